/*
 * Shows artist names in a RecyclerView and reports taps on rows. The owner passes a click callback
 * at construction, then supplies data through setArtistModels, which swaps in the list and
 * triggers a full rebind. Until a list is set, the item count is zero, so nothing is bound. Each
 * row is inflated from the artist item layout, and its holder caches the name view, so binding
 * only sets text and a click listener.
 */
package guitar.hord.tabs.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import guitar.hord.tabs.R;
import guitar.hord.tabs.interfaces.callbacks.IArtistRecyclerViewCallback;
import guitar.hord.tabs.models.ArtistModel;

import java.util.List;

public class ArtistsAdapter extends RecyclerView.Adapter<ArtistsAdapter.ViewHolder> {
    // Fields ==========================================================================================================
    private List<ArtistModel> mArtistModels;
    /**
     * Receives the tapped ArtistModel; click listeners call it without a null check, so it must be
     * non-null whenever rows can be tapped.
     */
    private IArtistRecyclerViewCallback mCallback;

    // Constructor =====================================================================================================
    public ArtistsAdapter(IArtistRecyclerViewCallback callback) {
        mCallback = callback;
    }

    // Open methods ====================================================================================================
    public void setArtistModels(List<ArtistModel> artistModels) {
        // Keeps the caller's own list reference, so changes the caller later makes to that list
        // are not announced to the view until another notify call.
        mArtistModels = artistModels;
        notifyDataSetChanged();
    }

    // Inherit methods =================================================================================================
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout's root parameters, which is why the holder
        // constructor sets width and height itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_artist, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mName.setText(mArtistModels.get(holder.getAdapterPosition()).getName());
        // The artist is looked up again when the click happens, using the holder's current adapter
        // position rather than the bind-time index, so a row that has moved still reports its own
        // artist.
        holder.itemView.setOnClickListener(v -> mCallback.onArtistClick(mArtistModels.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return mArtistModels != null ? mArtistModels.size() : 0;
    }

    // Get / Set ========================================================================================================
    public List<ArtistModel> getArtistList() {
        return mArtistModels;
    }

    // Classes =========================================================================================================
    class ViewHolder extends RecyclerView.ViewHolder {
        // Fields ======================================================================================================
        private TextView mName;

        // Constructor =================================================================================================
        ViewHolder(View itemView) {
            super(itemView);
            // Makes each row fill the list's width and size its height to its content, replacing
            // the parameters lost by inflating without a parent.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            mName = itemView.findViewById(R.id.name);
        }
    }
}
