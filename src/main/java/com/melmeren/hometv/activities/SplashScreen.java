/*
 * Runs the login and the catalogue refresh on a worker thread with blocking Retrofit calls, and
 * goes back to the main thread only to open the home screen or to show an error. Account facts and
 * the last refresh time go into PrefUtils. The catalogue goes into the Room database, and the
 * saved per-channel and per-category states are carried over.
 */
package com.melmeren.hometv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.maven.hometv.R;
import com.melmeren.hometv.database.AppDatabase;
import com.melmeren.hometv.remote.RetroConfection;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import api.ApiService;

import base.BaseActivity;

import helpers.PrefUtils;
import helpers.UrlBuilder;

import model.Category;
import model.ChannelItem;
import model.ChannelState;
import model.Genre;
import model.Movie;
import model.Series;

import obfuse3.obfuse.StringPool;

import retrofit2.Call;

/**
 * The launcher: logs in with the configured account, stores the account facts, loads the
 * catalogue into Room when it is missing or a day old, then opens the home screen. When the login
 * fails it says why and stays.
 */
public class SplashScreen extends BaseActivity {
    public static final String SERVER_DATE = "yyyy-MM-dd HH:mm:ss";

    /** A server date in another pattern; a date that does not parse is returned as it is. */
    public static String formatDate(String serverDate, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US)
                    .format(new SimpleDateFormat(SERVER_DATE, Locale.US).parse(serverDate));
        } catch (ParseException e) {
            return serverDate;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // start does blocking network and database work, which must not run on the main thread, so
        // it gets a plain thread.
        new Thread(this::start).start();
    }

    private void start() {
        ApiService api = RetroConfection.getClient().create(ApiService.class);
        String user = PrefUtils.getString(UrlBuilder.USER);
        String password = PrefUtils.getString(UrlBuilder.PASSWORD);
        try {
            JsonObject account = body(api.login(user, password)).getAsJsonObject("user_info");
            if (account.get("auth").getAsInt() != 1) {
                fail(R.string.login_failed);
                return;
            }
            PrefUtils.putString(StringPool.lFNT(), account.get("username").getAsString());
            PrefUtils.putString(StringPool.QftkFQ(), account.get("exp_date").getAsString());
            PrefUtils.putString(StringPool.hUijmQDM(), account.get("created_at").getAsString());
            PrefUtils.putString(StringPool.g(), account.get("is_trial").getAsString());
            // 0 means no refresh was ever stored, so the first run always loads the catalogue.
            long lastUpdate = PrefUtils.prefs.getLong(StringPool.LnFwbA(), 0L);
            // Example: a refresh stored 25 hours ago is 90,000,000 ms old, which is more than
            // 86,400,000, so the catalogue reloads; one stored 23 hours ago is kept.
            if (lastUpdate == 0L || System.currentTimeMillis() - lastUpdate >= TimeUnit.DAYS.toMillis(1)) {
                loadCatalogue(api, user, password);
                // The time is saved only after loadCatalogue returns, so a failed load is tried
                // again on the next start.
                PrefUtils.putLong(StringPool.LnFwbA(), System.currentTimeMillis());
            }
            // Activity calls must run on the main thread; finish removes the splash so Back does
            // not return to it.
            runOnUiThread(() -> {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            });
        } catch (IOException | RuntimeException e) {
            // Network errors and runtime failures, such as a missing JSON field, all end here with
            // the same message.
            fail(R.string.server_unreachable);
        }
    }

    /** Replaces the catalogue and applies the saved states: type 1 to channels, 2 to categories. */
    private void loadCatalogue(ApiService api, String user, String password) throws IOException {
        List<Category> categories = body(api.getCategories(user, password));
        List<ChannelItem> channels = body(api.getChannels(user, password));
        List<Movie> movies = body(api.getMovies(user, password));
        List<Genre> genres = body(api.getGenres(user, password));
        List<Series> series = body(api.getSeries(user, password));
        // Position 0 is the "All" entry's place in the lists.
        for (int i = 0; i < categories.size(); i++) categories.get(i).position = i + 1;
        for (int i = 0; i < genres.size(); i++) genres.get(i).position = i + 1;
        AppDatabase database = AppDatabase.getInstance(this);
        List<ChannelState> states = database.dao().getStates();
        // A state of type 1 matches a channel through its stream id as text; a state of any other
        // type matches a category by id.
        for (ChannelState state : states) {
            if (state.type == 1) {
                for (ChannelItem channel : channels) {
                    if (channel.streamId.toString().equals(state.id)) {
                        channel.favorite = state.favorite;
                        channel.locked = state.locked;
                        channel.position = state.position;
                    }
                }
            } else {
                for (Category category : categories) {
                    if (category.id.equals(state.id)) {
                        category.position = state.position;
                        category.locked = state.locked;
                    }
                }
            }
        }
        // The states were read before the tables are cleared and are written back after the
        // insert, so they survive the wipe.
        database.clearAllTables();
        database.dao().insertCatalogue(categories, channels, movies, genres, series);
        database.dao().saveStates(states);
    }

    private static <T> T body(Call<T> call) throws IOException {
        T body = call.execute().body();
        // A null body, such as one from an error status, becomes an IOException, so callers handle
        // it like a network failure.
        if (body == null) throw new IOException("empty answer");
        return body;
    }

    private void fail(int messageId) {
        // fail is called from the worker thread, so the text and the toast are posted to the main
        // thread.
        runOnUiThread(() -> {
            ((TextView) findViewById(R.id.splash_message)).setText(messageId);
            Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
        });
    }
}
