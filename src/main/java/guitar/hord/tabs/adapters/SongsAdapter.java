/*
 * Lists songs in a RecyclerView and reports taps through a song callback. Each row shows the song
 * title and a comma-separated line of its authors' names. Data arrives through setSongModels,
 * which replaces the list and rebinds everything; with no list set, the count is zero. Rows come
 * from the song item layout, and the holder caches the title and artists views for binding.
 */
package guitar.hord.tabs.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import guitar.hord.tabs.R;
import guitar.hord.tabs.interfaces.callbacks.ISongRecyclerViewCallback;
import guitar.hord.tabs.models.Song;

import java.util.List;

public class SongsAdapter extends RecyclerView.Adapter<SongsAdapter.ViewHolder> {

    // Fields ==========================================================================================================
    private List<Song> mSongModels;
    private ISongRecyclerViewCallback mCallback;

    // Constructor =====================================================================================================
    public SongsAdapter(ISongRecyclerViewCallback callback) {
        mCallback = callback;
    }

    // Open methods ====================================================================================================
    public void setSongModels(List<Song> songModels) {
        // Stores the given list itself, so binding reads whatever the caller's list holds at that
        // moment, while changes the caller makes are not announced to the view.
        mSongModels = songModels;
        notifyDataSetChanged();
    }

    // Inherit methods =================================================================================================
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the holder constructor supplies the row's match-parent
        // width and wrap-content height.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_song, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mName.setText(mSongModels.get(holder.getAdapterPosition()).getTitle());

        // processing of the displaying artist(s) of song
        StringBuilder artists = new StringBuilder();
        // Puts a separator only between entries. Authors A, B and C give "A, B, C"; a single
        // author gives just that name; an empty author list leaves the artists line blank.
        for (int i = 0; i < mSongModels.get(holder.getAdapterPosition()).getAuthors().size(); i++) {
            artists.append(mSongModels.get(holder.getAdapterPosition()).getAuthors().get(i).getName());
            if (i < mSongModels.get(holder.getAdapterPosition()).getAuthors().size() - 1) {
                artists.append(", ");
            }
        }
        holder.mArtist.setText(artists.toString());

        // Resolves the song at click time from the holder's current position, not from the
        // position passed to this bind.
        holder.itemView.setOnClickListener(v -> mCallback.onSongClick(mSongModels.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be set up before any songs are
        // supplied.
        return mSongModels != null ? mSongModels.size() : 0;
    }

    // Get / Set ========================================================================================================
    public List<Song> getSongList() {
        return mSongModels;
    }

    // Classes =========================================================================================================
    class ViewHolder extends RecyclerView.ViewHolder {
        // Fields ======================================================================================================
        private TextView mName;
        private TextView mArtist;

        // Constructor =================================================================================================
        ViewHolder(View itemView) {
            super(itemView);
            // Row width matches the list, and height wraps the title and artists text.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            mName = itemView.findViewById(R.id.name);
            mArtist = itemView.findViewById(R.id.artists);
        }
    }
}
