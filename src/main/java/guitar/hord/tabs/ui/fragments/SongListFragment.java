/*
 * Searches songs by name through the API service and lists the results, using a progress bar and
 * an info text for no connection, no data or load errors. onSearch, onCancel and onStop all pass
 * through cancelRequest, which disposes the one stored subscription and shows the no-data text
 * while the adapter is empty. Searches rely on the views, adapter and service built in initView.
 * getSongList filters the loaded songs by author, and a tapped song opens the song screen.
 */
package guitar.hord.tabs.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import guitar.hord.tabs.R;
import guitar.hord.tabs.adapters.SongsAdapter;
import guitar.hord.tabs.enums.FragmentEnum;
import guitar.hord.tabs.interfaces.annotations.IFragmentSettings;
import guitar.hord.tabs.interfaces.callbacks.ISearchingCallback;
import guitar.hord.tabs.interfaces.callbacks.ISongRecyclerViewCallback;
import guitar.hord.tabs.interfaces.callbacks.ISongViewPagerCallback;
import guitar.hord.tabs.models.Author;
import guitar.hord.tabs.models.Song;
import guitar.hord.tabs.utils.IGuitarApiService;
import guitar.hord.tabs.utils.InternetUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@IFragmentSettings(layoutId = R.layout.fragment_song_list)
public class SongListFragment extends BaseFragment implements ISongViewPagerCallback, ISongRecyclerViewCallback {
    private SongsAdapter mSongsAdapter;
    private TextView mInfoTextView;
    private ProgressBar mLoadingProgressBar;
    private IGuitarApiService mApiService;
    /**
     * Only the latest search is kept; each new search disposes the previous one first.
     */
    private Disposable mDisposable;
    /**
     * Optional; told when a search ends with either results or an error.
     */
    private ISearchingCallback mSearchingCallback;

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        mLoadingProgressBar = findViewById(R.id.progress_bar);
        mInfoTextView = findViewById(R.id.info_text_view);
        // Passing this fragment as the callback makes taps arrive in onSongClick.
        mSongsAdapter = new SongsAdapter(this);
        recyclerView.setAdapter(mSongsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mApiService = IGuitarApiService.create();
        // Only the text is set here; its visibility is not changed.
        if (!InternetUtils.isNetworkEnable(getContext())) {
            mInfoTextView.setText(getResources().getString(R.string.no_internet_connection_text));
        }
    }

    public void setSearchingCallback(ISearchingCallback searchingCallback) {
        mSearchingCallback = searchingCallback;
    }

    @Override
    public void onSearch(String filter) {
        // Disposing first stops an earlier, slower response from overwriting newer results.
        cancelRequest();
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        // The request is subscribed on the io scheduler, while both handlers run on the main
        // thread where views may be changed.
        mDisposable = mApiService.searchSongsForName(filter)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(songsRetrofitModel -> {
                            if (mSearchingCallback != null) {
                                mSearchingCallback.onSearchFinish();
                            }
                            // A null or empty song list shows the "no data" text and hides the
                            // list area. The adapter is still given that null or empty list.
                            mInfoTextView.setText(getResources().getString(R.string.no_data_text));
                            mInfoTextView.setVisibility(songsRetrofitModel.getSongs() == null || songsRetrofitModel.getSongs().isEmpty() ? View.VISIBLE : View.GONE);
                            mSongsAdapter.setSongModels(songsRetrofitModel.getSongs());
                            mLoadingProgressBar.setVisibility(View.GONE);
                        },
                        throwable -> {
                            if (mSearchingCallback != null) {
                                mSearchingCallback.onSearchFinish();
                            }
                            // The adapter is left untouched, so any earlier songs stay listed
                            // under the error text.
                            mInfoTextView.setVisibility(View.VISIBLE);
                            mInfoTextView.setText(getResources().getString(R.string.error_loading_data_text));
                            mLoadingProgressBar.setVisibility(View.GONE);

                        });
    }

    @Override
    public ArrayList<Song> getSongList(String authorUri) {
        ArrayList<Song> result = new ArrayList<>();
        for (Song song : mSongsAdapter.getSongList()) {
            for (Author songAuthor : song.getAuthors()) {
                if (songAuthor.getUri().equals(authorUri)) {
                    result.add(song);
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onCancel() {
        cancelRequest();
    }

    /**
     * Shows the no-data text whenever nothing is loaded, even while a request was in flight; an
     * absent or already disposed subscription is left alone.
     */
    private void cancelRequest() {
        if (mSongsAdapter == null || mSongsAdapter.getSongList() == null ||
                mSongsAdapter.getSongList().isEmpty()) {
            mInfoTextView.setVisibility(View.VISIBLE);
            mInfoTextView.setText(getResources().getString(R.string.no_data_text));
            mLoadingProgressBar.setVisibility(View.GONE);
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onStop() {
        // Drops a pending search so its handlers do not run after the fragment stops.
        super.onStop();
        cancelRequest();
    }


    @Override
    public void onSongClick(Song song) {
        // The song is passed as a Serializable under the song screen's key.
        Bundle args = new Bundle();
        args.putSerializable(SongFragment.SONG_KEY, song);
        switchFragment(FragmentEnum.SONG_FRAGMENT, args);
    }
}
