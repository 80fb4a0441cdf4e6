/*
 * Enumerates the app's screens, pairing each with an optional title string resource and a flag
 * telling whether it goes on the back stack when shown. getFragmentTitle resolves the title
 * through the given Resources. instanceFragment maps each constant to a new fragment object and
 * can attach a Bundle as its arguments. The pager builds its pages and page titles from the songs
 * and artists constants.
 */
package guitar.hord.tabs.enums;

import android.content.res.Resources;
import android.os.Bundle;

import guitar.hord.tabs.R;
import guitar.hord.tabs.ui.fragments.ArtistFragment;
import guitar.hord.tabs.ui.fragments.ArtistListFragment;
import guitar.hord.tabs.ui.fragments.BaseFragment;
import guitar.hord.tabs.ui.fragments.MainFragment;
import guitar.hord.tabs.ui.fragments.SongFragment;
import guitar.hord.tabs.ui.fragments.SongListFragment;
import guitar.hord.tabs.ui.fragments.SplashFragment;

public enum FragmentEnum {
    //                 Enum constant                    Fragment title res ID     Fragment add to backstack
    SPLASH_FRAGMENT(0,                                   false),
    MAIN_FRAGMENT((R.string.fragment_title_main),        false),
    ARTISTS_FRAGMENT((R.string.fragment_title_artists),  false),
    SONGS_FRAGMENT((R.string.fragment_title_songs),      false),
    ARTIST_FRAGMENT((R.string.fragment_title_artist),    true),
    SONG_FRAGMENT(0,                                     true),
    ;

    // Fields ==========================================================================================================
    private int mFragmentResTitleId;        // string resource id of Fragment title
    private boolean mIsAddToBackStack;      // flag if Fragment should be added to backstack when it will be created

    // Constructor =====================================================================================================
    FragmentEnum(int fragmentResTitleId, boolean isAddToBackStack) {
        mFragmentResTitleId = fragmentResTitleId;
        mIsAddToBackStack = isAddToBackStack;
    }

    // Open methods ====================================================================================================
    public String getFragmentTitle(Resources resources){
        // Returns an empty string for id 0 without a lookup, since 0 is not a valid resource id.
        return mFragmentResTitleId == 0 ? "" : resources.getString(mFragmentResTitleId);
    }

    public boolean isAddToBackStack() {
        return mIsAddToBackStack;
    }

    /**
     * @return instance of Fragment which enum constant represents.
     */
    public BaseFragment instanceFragment() {
        BaseFragment result = null;

        // Every constant has its own case, so the default branch is not reached and each call
        // returns a new, non-null fragment.
        switch (this) {
            case SPLASH_FRAGMENT:
                result = new SplashFragment();
                break;
            case MAIN_FRAGMENT:
                result = new MainFragment();
                break;
            case ARTISTS_FRAGMENT:
                result = new ArtistListFragment();
                break;
            case SONGS_FRAGMENT:
                result = new SongListFragment();
                break;
            case ARTIST_FRAGMENT:
                result = new ArtistFragment();
                break;
            case SONG_FRAGMENT:
                result = new SongFragment();
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * @return instance of Fragment which enum constant represents and which contains in arguments data in the passed Bundle.
     */
    public BaseFragment instanceFragment(Bundle bundle) {
        BaseFragment result = this.instanceFragment();

        // Arguments are attached only when a bundle is given; with a null bundle, the fragment is
        // returned without arguments.
        if (result != null && bundle != null) {
            result.setArguments(bundle);
        }
        return result;
    }

}
