package com.melmeren.hometv.activities;

import android.os.Bundle;

import com.maven.hometv.R;

import base.BaseActivity;

import helpers.PlayerLauncher;
import helpers.PrefUtils;

import obfuse3.obfuse.StringPool;

/** A movie's page: its poster and a play button for the movies player setting. */
public class MovieDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_details);
        String url = getIntent().getStringExtra(StringPool.nHEKJohHi());
        findViewById(R.id.btn_play).setOnClickListener(v ->
                PlayerLauncher.play(this, PrefUtils.prefs.getInt(StringPool.acxLj(), 1), url, null));
    }
}
