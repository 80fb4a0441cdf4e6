package guitar.hord.tabs.interfaces.callbacks;

import guitar.hord.tabs.models.Song;

import java.util.ArrayList;

/**
 * Interface for Songs ViewPager Fragment callbacks;
 */
public interface ISongViewPagerCallback extends IViewPagerCallback{

    /**
     * Returns the songs matching the given query text.
     */
    ArrayList<Song> getSongList(String query);
}
