/*
 * Shows the splash layout for half a second each time the fragment resumes, then switches to the
 * main screen and shows the toolbar. The runnable is posted in onResume and removed in onPause, so
 * leaving early restarts the full wait on return.
 */
package guitar.hord.tabs.ui.fragments;

import android.os.Handler;

import guitar.hord.tabs.R;
import guitar.hord.tabs.enums.FragmentEnum;
import guitar.hord.tabs.interfaces.annotations.IFragmentSettings;

@IFragmentSettings(layoutId = R.layout.fragment_splash)
public class SplashFragment extends BaseFragment {
    private Handler mSwitchFragmentHandler = new Handler();
    private Runnable mSwitchFragmentRunnable;
    /**
     * Delay in milliseconds, as postDelayed takes it.
     */
    private static final long SPLASH_SHOWING_TIME = 500;

    @Override
    protected void initView() {
        mSwitchFragmentRunnable = () -> {
            cancelHandler();
            switchFragment(FragmentEnum.MAIN_FRAGMENT);
            mActivity.setToolbarVisibility(true);
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        mSwitchFragmentHandler.postDelayed(mSwitchFragmentRunnable, SPLASH_SHOWING_TIME);
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelHandler();
    }

    private void cancelHandler() {
        mSwitchFragmentHandler.removeCallbacks(mSwitchFragmentRunnable, null);
        // Also clears any other message still queued on this handler.
        mSwitchFragmentHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
