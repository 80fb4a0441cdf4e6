/*
 * Shows one fragment at a time in a single container and keeps the toolbar in step with it.
 * switchFragment either pushes a back-stack entry named after the previous FragmentEnum or clears
 * the stack, and onBackPressed reads that name back to restore mCurrentFragmentEnum before
 * popping. Each fragment change starts a 400 ms fade, and title, subtitle, menu and up arrow
 * change at its midpoint. On the main fragment, SearchView text goes to MainFragment as a search
 * or a cancel. The launch counter is set up in onCreate before anything reads it.
 */
package guitar.hord.tabs.ui.activityes;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import guitar.hord.tabs.R;
import guitar.hord.tabs.enums.FragmentEnum;
import guitar.hord.tabs.sharedpreferences.SharedPreferences;
import guitar.hord.tabs.ui.fragments.BaseFragment;
import guitar.hord.tabs.ui.fragments.MainFragment;
import guitar.hord.tabs.utils.EventSenderUtils;
import guitar.hord.tabs.utils.KeyboardUtils;

public class Activity extends AppCompatActivity implements SearchView.OnQueryTextListener, FragmentManager.OnBackStackChangedListener, ValueAnimator.AnimatorUpdateListener {

    private FragmentManager mFragmentManager;
    /**
     * Enum of the fragment shown; the menu, search and back handling all branch on it.
     */
    private FragmentEnum mCurrentFragmentEnum;
    private BaseFragment mCurrentFragment;
    private Toolbar mToolbar;
    /**
     * Back-stack size seen at the last onBackStackChanged; comparing it with the new size tells a
     * pop from a push.
     */
    private int mBackStackCount;
    /**
     * Pending toolbar text: set when a fade starts, then applied and reset to null at the first
     * frame with a non-negative value, so it is applied only once.
     */
    private String mToolbarTitle;
    private String mToolbarSubtitle;
    boolean mIsArrowShowing = false;

    private ValueAnimator mValueAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        SharedPreferences.init(this);
        SharedPreferences.setUpLaunchCount();
        // The count was just incremented, so it is 1 on a fresh install; a conversion is sent on
        // launches 3, 6, 9 and so on, but not on 1, 2, 4 or 5.
        if (SharedPreferences.getLaunchCount() % 3 == 0 && SharedPreferences.getLaunchCount() != 0) {
            EventSenderUtils.sendConversion(this);
        }

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        mFragmentManager = getSupportFragmentManager();
        mFragmentManager.addOnBackStackChangedListener(this);

        // Animates from -1 to 1 over 400 ms; onAnimationUpdate uses the absolute value as the
        // toolbar's alpha, so the toolbar fades out to 0 at the midpoint and then back in to 1.
        mValueAnimator = new ValueAnimator();
        mValueAnimator.setDuration(400);
        mValueAnimator.setFloatValues(-1f, 1f);
        mValueAnimator.addUpdateListener(this);

        switchFragment(FragmentEnum.SPLASH_FRAGMENT, null);
    }

    /**
     * The toolbar's up arrow acts exactly like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Returns its argument unchanged and does nothing when there is no action bar.
     */
    private boolean showBackArrow(boolean isShow) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(isShow);
            getSupportActionBar().setDisplayShowHomeEnabled(isShow);
        }
        return isShow;
    }

    public void setToolbarVisibility(boolean isVisible) {
        if (mToolbar != null) {
            mToolbar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void switchFragment(FragmentEnum fragmentEnum, Bundle args) {
        BaseFragment fragment = fragmentEnum.instanceFragment(args);
        // Does nothing when instanceFragment yields null.
        if (fragment != null) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            mCurrentFragment = fragment;
            if (fragmentEnum.isAddToBackStack()) {
                // The entry is named after the fragment being left, so popping it tells
                // onBackPressed which FragmentEnum comes back; mCurrentFragmentEnum must already
                // be set by an earlier switch.
                transaction.addToBackStack(mCurrentFragmentEnum.name());
            } else {
                // A fragment kept off the back stack becomes a new root: every entry is popped, so
                // back from it goes to the fragment or finishes.
                mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            mCurrentFragmentEnum = fragmentEnum;
            // Slide animations for enter and exit, followed by the pair used when the back stack
            // is popped.
            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left);
            transaction.replace(R.id.container, mCurrentFragment);
            transaction.commitAllowingStateLoss();
            // The transaction runs later, so mBackStackCount may still hold the size from before
            // this switch.
            setToolbarTitle();
        }
    }

    public void setToolbarTitle(String title, String subtitle) {
        // A null title leaves the toolbar as it is; a null subtitle clears any old subtitle.
        if (getSupportActionBar() != null && title != null) {
            getSupportActionBar().setTitle(title);
            if (subtitle != null) {
                getSupportActionBar().setSubtitle(subtitle);
            } else {
                getSupportActionBar().setSubtitle("");
            }
        }
    }

    public void resetToolbar(String title, String subtitle, boolean isArrowShowing) {
        mIsArrowShowing = isArrowShowing;
        startToolbarAnimation(title, subtitle);
    }

    private void setToolbarTitle() {
        // Uses the title of mCurrentFragmentEnum, so callers must update that field first.
        if (mCurrentFragmentEnum != null) {
            resetToolbar(mCurrentFragmentEnum.getFragmentTitle(getResources()), null, mBackStackCount > 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean isCustomMenuCreated = false;

        // Only the main fragment gets the search menu; invalidateOptionsMenu in onAnimationUpdate
        // rebuilds this after each fragment change.
        switch (mCurrentFragmentEnum) {
            case MAIN_FRAGMENT: {
                getMenuInflater().inflate(R.menu.fragment_main_menu, menu);

                // Set up the search hint and query listener of the SearchView
                MenuItem menuItem = menu.findItem(R.id.search_view);
                SearchView searchView = (SearchView) menuItem.getActionView();
                searchView.setQueryHint(getResources().getString(R.string.search_hint_text));
                searchView.setOnQueryTextListener(this);

                isCustomMenuCreated = true;
                break;
            }
            default:
                isCustomMenuCreated = super.onCreateOptionsMenu(menu);
                break;
        }

        return isCustomMenuCreated;
    }

    @Override
    public void onBackPressed() {
        if (mFragmentManager.getBackStackEntryCount() > 0) {
            // The top entry is named after the fragment shown before the push: going from fragment
            // A to a pushed fragment B and pressing back sets the enum back to A.
            mCurrentFragmentEnum = FragmentEnum.valueOf(mFragmentManager.getBackStackEntryAt(mFragmentManager.getBackStackEntryCount() - 1).getName());
            mFragmentManager.popBackStack();
        } else if (mCurrentFragment == null || mCurrentFragment.onBackPressed()) {
            finish();
        }
    }

    @Override
    public void onBackStackChanged() {
        // The last fragment the manager lists becomes current and is cast to BaseFragment.
        mCurrentFragment = (BaseFragment) mFragmentManager.getFragments().get(mFragmentManager.getFragments().size() - 1);
        int oldValue = mBackStackCount;
        mBackStackCount = mFragmentManager.getBackStackEntryCount();
        // Only a shrinking stack refreshes the title here, because pushes already did so in
        // switchFragment: going from 2 to 1 refreshes it, while going from 1 to 2 does not.
        if (oldValue > mFragmentManager.getBackStackEntryCount()) {
            setToolbarTitle();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting hides the keyboard, then runs the same logic as typing.
        KeyboardUtils.hideKeyboard(this);
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        boolean result = false;
        switch (mCurrentFragmentEnum) {
            case MAIN_FRAGMENT: {
                if (mCurrentFragment != null && mCurrentFragment instanceof MainFragment) {
                    String oldQuery = ((MainFragment) mCurrentFragment).getSearchQuery();
                    // Text equal to the query of a search still in progress is ignored; null text,
                    // a finished search, no earlier query or changed text all go through.
                    if (newText == null || ((MainFragment) mCurrentFragment).isSearchingDone() || oldQuery == null || !oldQuery.equals(newText)) {
                        // Three or more characters start a search, as with "abc"; shorter or null
                        // text, such as "ab", cancels the pending request.
                        if (newText != null && newText.length() >= 3) {
                            ((MainFragment) mCurrentFragment).setSearchingText(newText);
                        } else {
                            ((MainFragment) mCurrentFragment).cancelSearchRequest();
                        }
                    }
                }
                // Text counts as handled only on the main fragment; on any other fragment the
                // method returns false.
                result = true;
                break;
            }
        }
        return result;
    }

    private void startToolbarAnimation(String title, String subTitle) {
        mToolbarTitle = title;
        mToolbarSubtitle = subTitle;
        // Null text becomes empty so that onAnimationUpdate, which skips null pending text, still
        // applies it and clears the old title.
        if (mToolbarTitle == null) {
            mToolbarTitle = "";
        }
        if (mToolbarSubtitle == null) {
            mToolbarSubtitle = "";
        }
        if (mValueAnimator != null) {
            mValueAnimator.start();
        } else {
            cancelToolbarAnimation();
        }
    }

    private void cancelToolbarAnimation() {
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(mToolbarTitle);
            getSupportActionBar().setSubtitle(mToolbarSubtitle);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        if (mToolbar != null) {
            // For example, a value of -0.6 gives alpha 0.6 while fading out, and 0.6 gives alpha
            // 0.6 while fading in.
            mToolbar.setAlpha(Math.abs(value));
        }
        // Runs at the first frame with a non-negative value, when the toolbar is almost
        // transparent; clearing the pending text afterwards stops it from running again in the
        // same fade.
        if (value >= 0 && (mToolbarTitle != null || mToolbarSubtitle != null) && getSupportActionBar() != null) {
            invalidateOptionsMenu();
            setToolbarTitle(mToolbarTitle, mToolbarSubtitle);
            // The arrow shows whenever the fragment manager holds a back-stack entry at this
            // frame.
            showBackArrow(mFragmentManager.getBackStackEntryCount() > 0);
            mToolbarTitle = null;
            mToolbarSubtitle = null;
        }
    }
}
