/*
 * Shows a series' episodes and plays the one that is tapped. onCreate binds the adapter to two
 * parallel lists, titles and urls, and then fetches the series info asynchronously. The callback
 * fills both lists in the same order and refreshes the adapter, so a row's position indexes both
 * lists.
 */
package com.melmeren.hometv.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.maven.hometv.R;
import com.melmeren.hometv.remote.RetroConfection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiService;

import base.BaseActivity;

import helpers.PlayerLauncher;
import helpers.PrefUtils;
import helpers.UrlBuilder;

import obfuse3.obfuse.StringPool;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A series' page: its episodes from the series-info address, each played with the series player setting. */
public class SeriesDetailsActivity extends BaseActivity {
    private final List<String> titles = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_details);
        ListView episodes = findViewById(R.id.episodes);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, titles);
        episodes.setAdapter(adapter);
        // The tapped position picks the address and the title at the same index, and both go to
        // the player.
        episodes.setOnItemClickListener((parent, view, position, id) -> PlayerLauncher.play(this,
                PrefUtils.prefs.getInt(StringPool.UeqqbzB(), 1), urls.get(position), titles.get(position)));
        String url = getIntent().getStringExtra(StringPool.OY());
        // enqueue runs the request off the main thread and calls back on it, so the lists and the
        // adapter change only on the main thread.
        RetroConfection.getClient().create(ApiService.class).getSeriesInfo(url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An answer without a body, such as an error status, adds nothing, so the list
                // stays empty.
                if (response.body() == null) return;
                // Episodes come grouped by season: {"1": [...], "2": [...]}.
                for (Map.Entry<String, JsonElement> season : response.body().getAsJsonObject("episodes").entrySet()) {
                    for (JsonElement element : season.getValue().getAsJsonArray()) {
                        JsonObject episode = element.getAsJsonObject();
                        titles.add(episode.get("title").getAsString());
                        // The address ends in id plus container extension; for example, id 42 with
                        // extension mkv gives 42.mkv under the series stream type.
                        urls.add(UrlBuilder.buildStreamUrl("series", episode.get("id").getAsString()
                                + "." + episode.get("container_extension").getAsString()));
                    }
                }
                // The adapter reads the lists directly but is not told of the additions until this
                // call.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }
}
