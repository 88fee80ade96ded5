package com.melmeren.hometv.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.maven.hometv.R;

import base.BaseActivity;

import obfuse3.obfuse.StringPool;

/** Plays the address it is given with ExoPlayer, under its title and image. */
public class VodActivity extends BaseActivity {
    private SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod);
        ((TextView) findViewById(R.id.vod_title)).setText(getIntent().getStringExtra(StringPool.lxcOqkTG()));
        Glide.with(this).load(getIntent().getStringExtra("image")).into((ImageView) findViewById(R.id.vod_image));
        player = new SimpleExoPlayer.Builder(this).build();
        ((PlayerView) findViewById(R.id.player_view)).setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(getIntent().getStringExtra(StringPool.bC())));
        player.prepare();
        player.play();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
