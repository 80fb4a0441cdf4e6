/*
 * Declares the two name searches of the chords service as Retrofit GET calls, each answered as an
 * RxJava 2 Observable of a Gson-parsed reply, and builds the client that serves them.
 */
package guitar.hord.tabs.utils;

import guitar.hord.tabs.models.ArtistsRetrofitModel;
import guitar.hord.tabs.models.SongsRetrofitModel;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Search calls of the chords service.
 */
public interface IGuitarApiService {
    /**
     * System property that holds the service's base URL, ending in "/".
     */
    String BASE_URL_PROPERTY = "guitar.api.url";

    @GET("songs")
    Observable<SongsRetrofitModel> searchSongsForName(@Query("name") String name);

    @GET("artists")
    Observable<ArtistsRetrofitModel> searchArtistsForName(@Query("name") String name);

    /**
     * Reads the property at each call, so it must be set before the client is built, falling back
     * to port 8080 on localhost; Retrofit rejects a base URL not ending in "/", which the relative
     * paths need.
     */
    static IGuitarApiService create() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://localhost:8080/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(IGuitarApiService.class);
    }
}
