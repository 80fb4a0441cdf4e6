/*
 * Notifies a listener with the Song the user clicked.
 */
package guitar.hord.tabs.interfaces.callbacks;

import guitar.hord.tabs.models.Song;

public interface ISongRecyclerViewCallback {
    void onSongClick(Song song);
}
