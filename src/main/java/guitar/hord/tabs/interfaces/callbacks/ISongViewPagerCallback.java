package guitar.hord.tabs.interfaces.callbacks;

import guitar.hord.tabs.models.Song;

import java.util.ArrayList;

/**
 * Interface for Songs ViewPager Fragment callbacks;
 */
public interface ISongViewPagerCallback extends IViewPagerCallback{

    /**
     * Returns the listed songs that have an author with the given URI.
     */
    ArrayList<Song> getSongList(String authorUri);
}
