/*
 * Shows one artist passed in the fragment arguments: its name, an HTML bio that can be collapsed
 * to three lines and expanded with an animated arrow, and the list of that artist's songs.
 * initView fills the header and starts a song search by the artist's name. The response is
 * filtered down to songs whose authors include this artist's uri before it reaches SongsAdapter.
 * mDisposable holds the running request, which cancelRequest drops before a new search and on
 * onStop. One ObjectAnimator drives the bio height and the arrow rotation together through
 * onAnimationUpdate.
 */
package guitar.hord.tabs.ui.fragments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import guitar.hord.tabs.R;
import guitar.hord.tabs.adapters.SongsAdapter;
import guitar.hord.tabs.enums.FragmentEnum;
import guitar.hord.tabs.interfaces.annotations.IFragmentSettings;
import guitar.hord.tabs.interfaces.callbacks.ISongRecyclerViewCallback;
import guitar.hord.tabs.models.ArtistModel;
import guitar.hord.tabs.models.Author;
import guitar.hord.tabs.models.Song;
import guitar.hord.tabs.utils.IGuitarApiService;
import guitar.hord.tabs.utils.InternetUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Fragment to display full information about one artist
 */
@IFragmentSettings(layoutId = R.layout.fragment_artist)
public class ArtistFragment extends BaseFragment implements ISongRecyclerViewCallback, View.OnClickListener, ValueAnimator.AnimatorUpdateListener {
    /**
     * Number of bio lines shown while collapsed; a bio with this many lines or fewer gets no
     * toggle.
     */
    private static final int COLLAPSED_LINES_COUNT = 3;
    private static final long ANIMATION_DURATION = 200;
    private static final float ROTATION_IMAGE_DEGREE = 180f;
    public static final String ARTIST_KEY = "key_artist";
    /**
     * Measured line count of the bio; stays 0 until the posted layout check runs.
     */
    private int mBioLineCount = 0;
    /**
     * Collapsed bio height in pixels, line height times COLLAPSED_LINES_COUNT; for a 40 px line
     * that is 120 px.
     */
    private float mMinHeight;
    /**
     * State after the most recent toggle; onClick flips it before the animation starts, so
     * onAnimationUpdate reads the target state.
     */
    private boolean isCollapsed = true;
    private Disposable mDisposable;
    private IGuitarApiService mApiService;
    private TextView mInfoTextView;
    private ProgressBar mLoadingProgressBar;
    private TextView mBioTextView;
    private SongsAdapter mSongsAdapter;
    /**
     * Created only for bios longer than COLLAPSED_LINES_COUNT lines; no target or property is set
     * on it, so onAnimationUpdate applies the height by hand.
     */
    private ObjectAnimator mObjectAnimator;
    private ImageView mUpDownImageView;

    @Override
    protected void initView() {
        mInfoTextView = findViewById(R.id.info_text_view);
        mLoadingProgressBar = findViewById(R.id.progress_bar);
        mUpDownImageView = findViewById(R.id.up_down_image_view);

        // Without an ArtistModel in the arguments nothing is filled in and no search starts.
        if (getArguments() != null && getArguments().containsKey(ARTIST_KEY)) {
            ArtistModel artistModel = (ArtistModel) getArguments().getSerializable(ARTIST_KEY);
            if (artistModel != null) {
                TextView artistTextView = findViewById(R.id.artist_text_view);
                mBioTextView = findViewById(R.id.bio_text_view);

                artistTextView.setText(artistModel.getName());
                // A null or empty bio hides the bio text and never sets up the toggle.
                if (artistModel.getBio() == null || artistModel.getBio().isEmpty()) {
                    mBioTextView.setVisibility(View.GONE);
                } else {
                    findViewById(R.id.bio_layout).setVisibility(View.VISIBLE);
                    mBioTextView.setText(Html.fromHtml(artistModel.getBio()));
                    // Deferred with post so the line count is read after the text view has laid
                    // out the wrapped text.
                    mBioTextView.post(() -> {
                        mBioLineCount = mBioTextView.getLineCount();
                        if (mBioLineCount > COLLAPSED_LINES_COUNT) {
                            // getLineHeight is an int, so the product is a whole pixel count
                            // before it is stored as a float.
                            mMinHeight = mBioTextView.getLineHeight() * COLLAPSED_LINES_COUNT;
                            mBioTextView.setHeight((int) mMinHeight);
                            // The arrow becomes visible only here, in the same step that creates
                            // the animator onClick uses.
                            mUpDownImageView.setVisibility(View.VISIBLE);
                            mObjectAnimator = new ObjectAnimator();
                            mObjectAnimator.setDuration(ANIMATION_DURATION);
                            mObjectAnimator.addUpdateListener(this);
                        }
                    });
                    mUpDownImageView.setOnClickListener(this);
                }

                RecyclerView recyclerView = findViewById(R.id.recycler_view);
                mSongsAdapter = new SongsAdapter(this);
                recyclerView.setAdapter(mSongsAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

                mApiService = IGuitarApiService.create();
                // Offline, the search is skipped and the info text explains why; the song list
                // stays empty.
                if (InternetUtils.isNetworkEnable(getContext())) {
                    search(artistModel);
                } else {
                    mInfoTextView.setText(getResources().getString(R.string.no_internet_connection_text));
                }
            }
        }

        mApiService = IGuitarApiService.create();

    }

    private void search(ArtistModel artistModel) {
        if (InternetUtils.isNetworkEnable(getContext())) {
            //cancel last search request
            cancelRequest();

            //Start search new items
            mLoadingProgressBar.setVisibility(View.VISIBLE);
            // Songs are searched by the artist's name, which can also match other artists, hence
            // the uri filter below.
            mDisposable = mApiService.searchSongsForName(artistModel.getName())
                    .debounce(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(songsRetrofitModel -> {
                        // The "no data" text, set when the search started, shows when no song is
                        // left after filtering or the server returned none.
                        if (songsRetrofitModel.getSongs() != null && !songsRetrofitModel.getSongs().isEmpty()) {
                            List<Song> songList = new ArrayList<>();

                            // A song is kept when any of its authors has the artist's uri; the
                            // break stops a song with two matching authors from being added twice.
                            for (Song song : songsRetrofitModel.getSongs()) {
                                for (Author author : song.getAuthors()) {
                                    if (artistModel.getUri().equals(author.getUri())) {
                                        songList.add(song);
                                        break;
                                    }
                                }
                            }

                            // The info text keeps whatever text cancelRequest left; it is hidden
                            // only if at least one song survived the filter.
                            mInfoTextView.setVisibility(songList.isEmpty() ? View.VISIBLE : View.GONE);
                            mSongsAdapter.setSongModels(songList);
                        } else {
                            mInfoTextView.setVisibility(View.VISIBLE);
                            mInfoTextView.setText(getResources().getString(R.string.no_data_text));
                        }

                        mLoadingProgressBar.setVisibility(View.GONE);
                    }, throwable -> {
                        // On any error the error text is shown and the spinner stops.
                        mInfoTextView.setText(getResources().getString(R.string.error_loading_data_text));
                        mInfoTextView.setVisibility(View.VISIBLE);
                        mLoadingProgressBar.setVisibility(View.GONE);
                    });
        }
    }

    /**
     * Cancel loading data and set probably error result to view
     */
    private void cancelRequest() {
        // Shows "no data" and stops the spinner only when no songs are listed yet, so earlier
        // results stay on screen when a request is dropped.
        if (mSongsAdapter == null || mSongsAdapter.getSongList() == null || mSongsAdapter.getSongList().isEmpty()) {
            mInfoTextView.setVisibility(View.VISIBLE);
            mInfoTextView.setText(getResources().getString(R.string.no_data_text));
            mLoadingProgressBar.setVisibility(View.GONE);
        }
        // Disposing unsubscribes, so a response arriving later never reaches the views.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the request when the fragment stops.
        cancelRequest();
    }

    @Override
    public void onSongClick(Song song) {
        Bundle bundle = new Bundle();
        // The song travels as a Serializable under SONG_KEY, which SongFragment.initView reads
        // back.
        bundle.putSerializable(SongFragment.SONG_KEY, song);
        switchFragment(FragmentEnum.SONG_FRAGMENT, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels an animation still running so no more height or rotation updates reach the
        // views.
        if (mObjectAnimator != null && mObjectAnimator.isRunning()) {
            mObjectAnimator.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.up_down_image_view:
                // The target height comes from the state before the flip: collapsed goes to all
                // lines, expanded goes back to three. With 8 lines of 40 px, expanding animates to
                // 320 px and collapsing to 120 px.
                int height = mBioTextView.getLineHeight() * (isCollapsed ? mBioLineCount : COLLAPSED_LINES_COUNT);
                isCollapsed = !isCollapsed;
                // Cancelling first lets a click during an animation reverse it.
                if (mObjectAnimator.isRunning()) {
                    mObjectAnimator.cancel();
                }
                // Starts from the current height, so a reversal midway continues from where the
                // text is.
                mObjectAnimator.setIntValues(mBioTextView.getHeight(), height);
                mObjectAnimator.start();
                break;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        mBioTextView.setHeight((int) animation.getAnimatedValue());
        //set rotation over ANIMATION_DURATION time (0 to 180 degree for whole duration)
        float rotation = (float) animation.getCurrentPlayTime() / animation.getDuration();
        if (isCollapsed) {
            // The fraction is elapsed time over duration, so 100 ms of the 200 ms run gives 0.5.
            // isCollapsed already holds the target, so collapsing runs the fraction from 1 down to
            // 0, turning the arrow from 180 back to 0 degrees, while expanding goes from 0 to 180.
            rotation = 1f - rotation;
        }
        // Clamps to 0..1 so a play time outside the duration cannot over-rotate the arrow.
        rotation = rotation > 1f ? 1f : rotation < 0f ? 0f : rotation;
        mUpDownImageView.setRotation(rotation * ROTATION_IMAGE_DEGREE);
    }
}
