package com.melmeren.hometv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;

import com.maven.hometv.R;
import com.melmeren.hometv.AppTest;

import helpers.PrefUtils;

import java.lang.reflect.Field;

import obfuse3.obfuse.StringPool;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.MediaPlayer;

/** Live TV on the VLC screen (job 4) and on the external-player screen (job 5). */
public class OtherLivePlayersTest extends AppTest {

    private static MediaPlayer player(LiveActivityVlc live) throws Exception {
        Field field = LiveActivityVlc.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(live);
    }

    private static String playing(LiveActivityVlc live) throws Exception {
        return player(live).getMedia().getUri().toString();
    }

    @Test
    public void vlcScreenPlaysChannelsWithBufferingAndReportsAFailedStream() throws Exception {
        PrefUtils.setInt(StringPool.TOE(), 0);
        click(startApp(), R.id.btn_live);
        LiveActivityVlc live = follow(LiveActivityVlc.class);
        idleUntil(() -> live.channelsRV.getCount() == 3);
        assertTrue(playing(live).endsWith("/live/demo/demo2026/101.m3u8"));

        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(playing(live).endsWith("/102.m3u8"));
        assertEquals(View.VISIBLE, live.loadingProgress.getVisibility());
        idleUntil(() -> live.loadingProgress.getVisibility() == View.GONE);
        assertTrue(player(live).isPlaying());

        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        idleUntil(() -> live.epgTitle.length() > 0);
        assertEquals("World News 24", live.mChannelName.getText().toString());
        assertEquals("Morning News", live.epgTitle.getText().toString());

        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(playing(live).endsWith("/107.m3u8"));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Erro na reprodu\u00e7\u00e3o", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, live.loadingProgress.getVisibility());
    }

    @Test
    public void externalScreenOffersTheDownloadThenHandsChannelsToMxPlayer() throws Exception {
        PrefUtils.setInt(StringPool.TOE(), 2);
        click(startApp(), R.id.btn_live);
        ExternalActivity external = follow(ExternalActivity.class);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        download.findViewById(R.id.yes_button).performClick();
        Intent store = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.mxtech.videoplayer.ad", store.getDataString());

        PackageInfo mxPlayer = new PackageInfo();
        mxPlayer.packageName = "com.mxtech.videoplayer.ad";
        shadowOf(external.getPackageManager()).installPackage(mxPlayer);
        external.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3));
        idleFor(5000);
        Intent play = nextStartedActivity();
        assertEquals("com.mxtech.videoplayer.ad", play.getPackage());
        assertEquals("video/*", play.getType());
        // The screen opens on "All": the third channel of the whole list.
        assertTrue(play.getDataString().endsWith("/live/demo/demo2026/103.m3u8"));
    }
}
