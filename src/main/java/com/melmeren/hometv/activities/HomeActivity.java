/*
 * Builds the home menu: seven buttons, six of which swap a new section fragment into the content
 * area, while the live button starts a separate activity chosen by a stored player setting.
 */
package com.melmeren.hometv.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.maven.hometv.R;
import com.melmeren.hometv.fragment.MoviesFragment;
import com.melmeren.hometv.fragment.OnDemandFragment;
import com.melmeren.hometv.fragment.PlayerFragment;
import com.melmeren.hometv.fragment.SeriesFragment;
import com.melmeren.hometv.fragment.UserInfoFragment;
import com.melmeren.hometv.fragment.UserSettingsFragment;

import base.BaseActivity;

import helpers.PrefUtils;

import obfuse3.obfuse.StringPool;

/** The home screen: a menu that opens live TV or shows one of the sections beside it. */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because each findViewById below looks in it.
        setContentView(R.layout.activity_home);
        findViewById(R.id.btn_live).setOnClickListener(v -> openLiveTv());
        // Each click builds a new fragment instance, so a section opens with fresh state every
        // time.
        findViewById(R.id.btn_movies).setOnClickListener(v -> show(new MoviesFragment()));
        findViewById(R.id.btn_series).setOnClickListener(v -> show(new SeriesFragment()));
        findViewById(R.id.btn_ondemand).setOnClickListener(v -> show(new OnDemandFragment()));
        findViewById(R.id.btn_player).setOnClickListener(v -> show(new PlayerFragment()));
        findViewById(R.id.btn_user_info).setOnClickListener(v -> show(new UserInfoFragment()));
        findViewById(R.id.btn_user_settings).setOnClickListener(v -> show(new UserSettingsFragment()));
    }

    private void show(Fragment fragment) {
        // replace removes whatever fragment was in home_content, and with no back stack entry,
        // Back leaves the activity instead of returning to the previous section.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_content, fragment).commit();
    }

    /** The live-player setting picks the screen: 0 VLC, 1 (default) ExoPlayer, 2 an external player. */
    private void openLiveTv() {
        int player = PrefUtils.prefs.getInt(StringPool.TOE(), 1);
        // Any value other than 0 or 2, for example 5, falls through to LiveActivity, the same as
        // the default 1.
        Class<?> screen = player == 0 ? LiveActivityVlc.class : player == 2 ? ExternalActivity.class : LiveActivity.class;
        startActivity(new Intent(this, screen));
    }
}
