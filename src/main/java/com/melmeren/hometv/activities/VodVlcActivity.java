package com.melmeren.hometv.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.maven.hometv.R;

import java.util.ArrayList;

import base.BaseActivity;

import obfuse3.obfuse.StringPool;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

/** Plays the address it is given with LibVLC, under its title and image. */
public class VodVlcActivity extends BaseActivity {
    private LibVLC libVlc;
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_vlc);
        ((TextView) findViewById(R.id.vod_title)).setText(getIntent().getStringExtra(StringPool.lxcOqkTG()));
        Glide.with(this).load(getIntent().getStringExtra("image")).into((ImageView) findViewById(R.id.vod_image));
        libVlc = new LibVLC(this, new ArrayList<>());
        mediaPlayer = new MediaPlayer(libVlc);
        mediaPlayer.setEventListener(event -> {
            if (event.type == MediaPlayer.Event.EncounteredError) {
                Toast.makeText(this, R.string.error_generic, Toast.LENGTH_LONG).show();
            }
        });
        mediaPlayer.attachViews((VLCVideoLayout) findViewById(R.id.video), null, false, false);
        mediaPlayer.setMedia(new Media(libVlc, Uri.parse(getIntent().getStringExtra(StringPool.bC()))));
        mediaPlayer.play();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
        libVlc.release();
    }
}
