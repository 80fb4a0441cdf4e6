/*
 * Base for the app's fragments. The concrete class names its layout through the IFragmentSettings
 * annotation, the view is inflated once and kept in mCurrentView, and initView runs only on that
 * first inflation. Navigation requests are forwarded to the hosting app Activity.
 */
package guitar.hord.tabs.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import guitar.hord.tabs.enums.FragmentEnum;
import guitar.hord.tabs.interfaces.annotations.IFragmentSettings;
import guitar.hord.tabs.ui.activityes.Activity;

/**
 * Base fragment which have cache for view and layout id attached annotation
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected View mCurrentView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity stays null when the host is not the app's Activity, and both switchFragment
        // helpers call through it.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing the cached view means initView, and any work it starts, runs once per fragment
        // instance, not once per view creation.
        if (mCurrentView == null) {
            // Every subclass needs the IFragmentSettings annotation; without it getAnnotation
            // returns null and this line throws.
            mCurrentView = inflater.inflate(this.getClass().getAnnotation(IFragmentSettings.class).layoutId(), null);
            initView();
        }

        return mCurrentView;
    }

    /**
     * Called once after the layout is inflated
     */
    protected abstract void initView();

    protected <T extends View> T findViewById(int id) {
        // Returns null before the first onCreateView.
        return mCurrentView == null ? null : mCurrentView.findViewById(id);
    }

    public boolean onBackPressed() {
        return true;
    }

    protected void switchFragment(FragmentEnum fragmentEnum) {
        mActivity.switchFragment(fragmentEnum, null);
    }

    protected void switchFragment(FragmentEnum fragmentEnum, Bundle bundle) {
        mActivity.switchFragment(fragmentEnum, bundle);
    }
}
