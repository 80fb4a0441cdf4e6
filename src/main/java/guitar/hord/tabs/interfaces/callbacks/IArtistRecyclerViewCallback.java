/*
 * Notifies a listener with the artist the user clicked.
 */
package guitar.hord.tabs.interfaces.callbacks;

import guitar.hord.tabs.models.ArtistModel;

public interface IArtistRecyclerViewCallback
{
    void onArtistClick(ArtistModel artistModel);
}
