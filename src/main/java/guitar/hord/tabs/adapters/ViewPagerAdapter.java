/*
 * Supplies a two-page pager, songs first and artists second, and acts as the hub for searching
 * across both pages. getItem builds each page from FragmentEnum, registers this adapter as the
 * list fragments' searching callback, and keeps the page as one of two search targets. onSearch
 * and onCancel then fan out to whichever targets exist, and getSongList delegates to the song-side
 * target. Finished searches come back through onSearchFinish and are relayed to the callback given
 * at construction.
 */
package guitar.hord.tabs.adapters;

import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import guitar.hord.tabs.enums.FragmentEnum;
import guitar.hord.tabs.interfaces.callbacks.ISearchingCallback;
import guitar.hord.tabs.interfaces.callbacks.ISongViewPagerCallback;
import guitar.hord.tabs.interfaces.callbacks.IViewPagerCallback;
import guitar.hord.tabs.models.Song;
import guitar.hord.tabs.ui.fragments.ArtistListFragment;
import guitar.hord.tabs.ui.fragments.BaseFragment;
import guitar.hord.tabs.ui.fragments.SongListFragment;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentPagerAdapter implements ISongViewPagerCallback, ISearchingCallback {

    // Fields ==========================================================================================================
    private static final FragmentEnum[] sFragmentConstantArray = {FragmentEnum.SONGS_FRAGMENT,
            FragmentEnum.ARTISTS_FRAGMENT};

    /**
     * Static and sized to the page array, so every instance shares these titles, and each new
     * adapter overwrites them with strings from its own Resources.
     */
    private static final String[] sPageTitles = new String[sFragmentConstantArray.length];

    private IViewPagerCallback mCallback;
    private ISongViewPagerCallback mSongCallback;
    private ISearchingCallback mSearchingCallback;

    public ViewPagerAdapter(FragmentManager fm, Resources resources, ISearchingCallback callback) {
        super(fm);

        mSearchingCallback = callback;

        // init titles of pages
        for (int i = 0; i < sFragmentConstantArray.length; i++) {
            sPageTitles[i] = sFragmentConstantArray[i].getFragmentTitle(resources);
        }
    }

    // Inherit methods =================================================================================================
    @Override
    public Fragment getItem(int position) {
        // The position indexes sFragmentConstantArray directly, so only 0 (songs) and 1 (artists)
        // are valid, and each call creates a new fragment.
        BaseFragment fragment = sFragmentConstantArray[position].instanceFragment();

        if (fragment instanceof ArtistListFragment) {
            ((ArtistListFragment) fragment).setSearchingCallback(this);
        }

        if (fragment instanceof SongListFragment) {
            ((SongListFragment) fragment).setSearchingCallback(this);
        }

        // A page that implements ISongViewPagerCallback becomes the song target. Any other page is
        // cast to IViewPagerCallback and becomes the general target, so every page created here
        // must implement one of the two.
        if (fragment instanceof ISongViewPagerCallback) {
            mSongCallback = (ISongViewPagerCallback) fragment;
        } else {
            mCallback = (IViewPagerCallback) fragment;
        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return sPageTitles[position];
    }

    @Override
    public int getCount() {
        return sFragmentConstantArray.length;
    }

    // Implementation of ISongViewPagerCallback ====================================================================================================
    @Override
    public void onSearch(String filter) {
        // Both targets stay null until getItem has created the pages, so a search made before that
        // reaches no page.
        if (mCallback != null)  {
            mCallback.onSearch(filter);
        }
        if (mSongCallback != null)  {
            mSongCallback.onSearch(filter);
        }
    }

    @Override
    public void onCancel() {
        if (mCallback != null) {
            mCallback.onCancel();
        }
        if (mSongCallback != null)  {
            mSongCallback.onCancel();
        }
    }

    @Override
    public ArrayList<Song> getSongList(String authorUri) {
        // Returns null while the song page does not exist yet, so callers must handle a missing
        // list.
        return mSongCallback != null ? mSongCallback.getSongList(authorUri) : null;
    }

    // Implementation of ISearchingCallback ============================================================================================
    @Override
    public void onSearchFinish() {
        // Search completion reported by either list page ends up here and is passed on to the
        // owner's callback, if one was given.
        if (mSearchingCallback != null) {
            mSearchingCallback.onSearchFinish();
        }
    }
}
