/*
 * Hosts the search tabs in a ViewPager and forwards search text and cancel requests to them
 * through ViewPagerAdapter. The tabs report back through onSearchFinish, and the count of those
 * reports decides when isSearchingDone turns true again.
 */
package guitar.hord.tabs.ui.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import guitar.hord.tabs.R;
import guitar.hord.tabs.adapters.ViewPagerAdapter;
import guitar.hord.tabs.interfaces.annotations.IFragmentSettings;
import guitar.hord.tabs.interfaces.callbacks.ISearchingCallback;

/**
 * Fragment to display a pager of search tabs
 */
@IFragmentSettings(layoutId = R.layout.fragment_main)
public class MainFragment extends BaseFragment implements ISearchingCallback {
    private ViewPagerAdapter mViewPagerAdapter;
    private String mSearchQuery = null;
    private boolean mIsSearchingDone = true;
    private int mMaxSearchingCount;
    private int mSearchingCount;

    @Override
    protected void initView() {
        ViewPager viewPager = findViewById(R.id.view_pager);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), getResources(), this);
        // Number of finish reports needed, one less than the tab count; with 3 tabs, searching
        // counts as done after 2 reports.
        mMaxSearchingCount = mViewPagerAdapter.getCount() - 1;
        viewPager.setAdapter(mViewPagerAdapter);
    }

    public boolean isSearchingDone() {
        return mIsSearchingDone;
    }

    public void setSearchingText(String text) {
        mSearchQuery = text;
        // The query is stored and the counter reset even for null or empty text, but only
        // non-empty text starts a search and clears the done flag.
        mSearchingCount = 0;

        if (text != null && !text.isEmpty()) {
            mIsSearchingDone = false;
            mViewPagerAdapter.onSearch(text);
        }
    }

    public void cancelSearchRequest() {
        // Marked done at once, without waiting for tab reports.
        mIsSearchingDone = true;
        mViewPagerAdapter.onCancel();
    }

    public String getSearchQuery() {
        return mSearchQuery;
    }

    @Override
    public void onSearchFinish() {
        // Reset only by setSearchingText; reports past the threshold keep the flag true.
        mSearchingCount++;
        // Searching counts as done once enough tabs have reported.
        if (mSearchingCount >= mMaxSearchingCount) {
            mIsSearchingDone = true;
        }
    }
}
