/*
 * Searches artists by the text it receives from the pager, lists the results through
 * ArtistsAdapter, and opens ArtistFragment for a clicked artist. Each search replaces the previous
 * request held in mDisposable. A request that finishes, whether it succeeds or fails, is reported
 * once to the ISearchingCallback so the owner can count finished tabs. Requests are dropped on
 * onCancel and onStop.
 */
package guitar.hord.tabs.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import guitar.hord.tabs.R;
import guitar.hord.tabs.adapters.ArtistsAdapter;
import guitar.hord.tabs.enums.FragmentEnum;
import guitar.hord.tabs.interfaces.annotations.IFragmentSettings;
import guitar.hord.tabs.interfaces.callbacks.IArtistRecyclerViewCallback;
import guitar.hord.tabs.interfaces.callbacks.ISearchingCallback;
import guitar.hord.tabs.interfaces.callbacks.IViewPagerCallback;
import guitar.hord.tabs.models.ArtistModel;
import guitar.hord.tabs.utils.IGuitarApiService;
import guitar.hord.tabs.utils.InternetUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Implement for find and display artist
 */
@IFragmentSettings(layoutId = R.layout.fragment_artist_list)
public class ArtistListFragment extends BaseFragment implements IViewPagerCallback, IArtistRecyclerViewCallback {
    private IGuitarApiService mApiService;
    /**
     * When unset, searches still run but no completion is reported.
     */
    private ISearchingCallback mSearchingCallback;
    private Disposable mDisposable;
    private ArtistsAdapter mArtistsAdapter;
    private TextView mInfoTextView;
    private ProgressBar mLoadingProgressBar;

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        mInfoTextView = findViewById(R.id.info_text_view);
        mLoadingProgressBar = findViewById(R.id.progress_bar);
        mArtistsAdapter = new ArtistsAdapter(this);
        recyclerView.setAdapter(mArtistsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        mApiService = IGuitarApiService.create();
        // The offline message is set once at creation; onSearch does not check the network and
        // reports failures through the error text.
        if (!InternetUtils.isNetworkEnable(getContext())) {
            mInfoTextView.setText(getResources().getString(R.string.no_internet_connection_text));
        }
    }

    /**
     * Implement this interface and set through setter for receive callbacks
     *
     * @param searchingCallback {@link ISearchingCallback} interface for implements
     */
    public void setSearchingCallback(ISearchingCallback searchingCallback) {
        mSearchingCallback = searchingCallback;
    }

    @Override
    public void onSearch(String text) {
        //cancel last search request
        cancelRequest();

        //Start search new items
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        // cancelRequest has already disposed any earlier request, so only the latest text's
        // results reach the list.
        mDisposable = mApiService.searchArtistsForName(text)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(artistsRetrofitModel -> {
                    // Reported here on success and below on error, so the callback sees one finish
                    // per completed request; a disposed request reports nothing.
                    if (mSearchingCallback != null) {
                        mSearchingCallback.onSearchFinish();
                    }
                    // The "no data" text is shown for a null or empty artist list.
                    mInfoTextView.setText(getResources().getString(R.string.no_data_text));
                    mInfoTextView.setVisibility(artistsRetrofitModel.getArtists() == null || artistsRetrofitModel.getArtists().isEmpty() ? View.VISIBLE : View.GONE);
                    // The adapter receives the list as returned, including null when the server
                    // sent none.
                    mArtistsAdapter.setArtistModels(artistsRetrofitModel.getArtists());
                    mLoadingProgressBar.setVisibility(View.GONE);
                }, throwable -> {
                    if (mSearchingCallback != null) {
                        mSearchingCallback.onSearchFinish();
                    }
                    mInfoTextView.setVisibility(View.VISIBLE);
                    mInfoTextView.setText(getResources().getString(R.string.error_loading_data_text));
                    mLoadingProgressBar.setVisibility(View.GONE);
                });
    }

    @Override
    public void onCancel() {
        cancelRequest();
    }

    /**
     * Cancel loading data and set probably error result to view
     */
    private void cancelRequest() {
        // "No data" is shown only while the list is empty, so earlier results stay visible when a
        // request is dropped.
        if (mArtistsAdapter == null || mArtistsAdapter.getArtistList() == null || mArtistsAdapter.getArtistList().isEmpty()) {
            mInfoTextView.setVisibility(View.VISIBLE);
            mInfoTextView.setText(getResources().getString(R.string.no_data_text));
            mLoadingProgressBar.setVisibility(View.GONE);
        }
        // Once disposed, neither handler runs, so onSearchFinish is not called for that request.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelRequest();
    }

    @Override
    public void onArtistClick(ArtistModel artistModel) {
        Bundle bundle = new Bundle();
        // The model is passed as a Serializable under ARTIST_KEY, which ArtistFragment.initView
        // reads back.
        bundle.putSerializable(ArtistFragment.ARTIST_KEY, artistModel);
        switchFragment(FragmentEnum.ARTIST_FRAGMENT, bundle);
    }
}
