/*
 * Declares the Retrofit calls to the IPTV server: a login that returns the account object, five
 * catalogue lists chosen by the action parameter, and two calls that take a complete address.
 * Every catalogue call sends the same username and password as query parameters.
 */
package api;

import com.google.gson.JsonObject;

import java.util.List;

import model.Category;
import model.ChannelItem;
import model.Genre;
import model.Movie;
import model.Series;

import response.EpgResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/** The IPTV server's API. Calls without an address ask player_api.php on the configured server. */
public interface ApiService {
    @GET
    Call<EpgResponse> getEpg(@Url String url);

    @GET
    Call<JsonObject> getSeriesInfo(@Url String url);

    /** The account facts under user_info; auth is 1 for a known account. */
    @GET("player_api.php")
    Call<JsonObject> login(@Query("username") String username, @Query("password") String password);

    /**
     * The action is fixed in the path, and Retrofit appends username and password after it, so the
     * request ends in action=...&username=...&password=....
     */
    @GET("player_api.php?action=get_live_categories")
    Call<List<Category>> getCategories(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_live_streams")
    Call<List<ChannelItem>> getChannels(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_vod_streams")
    Call<List<Movie>> getMovies(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_series_categories")
    Call<List<Genre>> getGenres(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_series")
    Call<List<Series>> getSeries(@Query("username") String username, @Query("password") String password);
}
