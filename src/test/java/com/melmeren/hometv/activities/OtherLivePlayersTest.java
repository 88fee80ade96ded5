/*
 * Runs the live screens that open when the preference under StringPool.TOE() is 0 (the VLC screen)
 * or 2 (the external-player screen). On the VLC screen, the private mediaPlayer field is read by
 * reflection to see which URI is set and whether it plays; the external screen is checked through
 * the intents it starts. Both screens share lockMovedCategory, which covers creating a first
 * password and locking a category after moving it up. One test edits the server's live_streams
 * list and restores it in a finally block, so later tests see the full catalogue.
 */
package com.melmeren.hometv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import com.maven.hometv.R;
import com.melmeren.hometv.AppTest;

import helpers.PrefUtils;

import java.lang.reflect.Field;

import model.Category;

import obfuse3.obfuse.StringPool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.MediaPlayer;

/** Live TV on the VLC screen and on the external-player screen. */
public class OtherLivePlayersTest extends AppTest {

    /**
     * Reads the screen's private mediaPlayer field; a missing field or denied access becomes an
     * AssertionError, so the test fails at once without declaring checked exceptions.
     */
    private static MediaPlayer player(LiveActivityVlc live) {
        try {
            Field field = LiveActivityVlc.class.getDeclaredField("mediaPlayer");
            field.setAccessible(true);
            return (MediaPlayer) field.get(live);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The URI of the media last set on the player, e.g. ending in /102.m3u8 after one Up from
     * channel 1.
     */
    private static String playing(LiveActivityVlc live) {
        return player(live).getMedia().getUri().toString();
    }

    /** With no password yet, locking asks to create one; then the lock falls on the category moved up. */
    private static void lockMovedCategory(ListView categories, Button up, Button lock) {
        longPress(categories, 3);
        up.performClick();
        lock.performClick();
        AlertDialog create = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) create.findViewById(R.id.password)).setText("54321");
        ((EditText) create.findViewById(R.id.confirm_password)).setText("54321");
        create.findViewById(R.id.save_password).performClick();
        assertEquals("54321", PrefUtils.getString(StringPool.Xl()));
        // The first lock click only opened the create dialog, so this second click is what locks
        // the category now at position 2, while the one pushed down to position 3 stays unlocked.
        lock.performClick();
        assertTrue(((Category) categories.getItemAtPosition(2)).isLocked());
        assertFalse(((Category) categories.getItemAtPosition(3)).isLocked());
    }

    @Test
    public void vlcScreenPlaysChannelsWithBufferingAndReportsAFailedStream() throws Exception {
        // 0 under StringPool.TOE() makes the live button open the VLC screen.
        PrefUtils.setInt(StringPool.TOE(), 0);
        click(startApp(), R.id.btn_live);
        LiveActivityVlc live = follow(LiveActivityVlc.class);
        idleUntil(() -> live.channelsRV.getCount() == 3);
        assertTrue(playing(live).endsWith("/live/demo/demo2026/101.m3u8"));

        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(playing(live).endsWith("/102.m3u8"));
        // The progress bar shows as soon as play() starts buffering, and it hides once the
        // buffering-complete event arrives after the stream answers.
        assertEquals(View.VISIBLE, live.loadingProgress.getVisibility());
        idleUntil(() -> live.loadingProgress.getVisibility() == View.GONE);
        assertTrue(player(live).isPlaying());

        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        idleUntil(() -> live.epgTitle.length() > 0);
        assertEquals("World News 24", live.mChannelName.getText().toString());
        assertEquals("Morning News", live.epgTitle.getText().toString());

        // Down from channel 1 wraps to the last channel, 107, whose stream does not answer
        // successfully, so the screen shows the playback-error toast and hides the progress bar.
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(playing(live).endsWith("/107.m3u8"));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Erro na reprodu\u00e7\u00e3o", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, live.loadingProgress.getVisibility());
        lockMovedCategory(live.packagesRV, live.categoryUpButton, live.categoryLockButton);
    }

    @Test
    public void vlcNumbersStartOverAfterOnePastTheListAndPlaybackReturnsAfterAStop() throws Exception {
        PrefUtils.setInt(StringPool.TOE(), 0);
        click(startApp(), R.id.btn_live);
        ActivityController<LiveActivityVlc> screen = Robolectric.buildActivity(LiveActivityVlc.class, nextStartedActivity()).setup();
        LiveActivityVlc live = screen.get();
        idleUntil(() -> live.channelsRV.getCount() == 3);
        // 9 is past the three channels, so 3 starts a new number instead of making 93.
        key(live, KeyEvent.KEYCODE_9);
        key(live, KeyEvent.KEYCODE_3);
        assertEquals("3", live.search_key.getText().toString());
        idleFor(5000);
        assertTrue(playing(live).endsWith("/107.m3u8"));
        key(live, KeyEvent.KEYCODE_0);
        idleFor(5000);
        // After the 0, Down still goes from channel 3 to 102.
        key(live, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(playing(live).endsWith("/102.m3u8"));

        // Pausing and stopping the screen stops the player, and after restart and resume it plays
        // again without further input.
        screen.pause().stop();
        assertFalse(player(live).isPlaying());
        screen.restart().resume();
        idleUntil(() -> player(live).isPlaying());
        assertTrue(player(live).isPlaying());
    }

    @Test
    public void vlcFirstPlayWaitsForACategoryWithChannels() throws Exception {
        // Keeps the original list and builds one without category "1", so the first category has
        // no channels.
        JsonArray channels = server.data.getAsJsonArray("live_streams"), others = new JsonArray();
        for (JsonElement channel : channels) {
            if (!channel.getAsJsonObject().get("category_id").getAsString().equals("1")) others.add(channel);
        }
        server.data.add("live_streams", others);
        try {
            PrefUtils.setInt(StringPool.TOE(), 0);
            click(startApp(), R.id.btn_live);
            LiveActivityVlc live = follow(LiveActivityVlc.class);
            idleUntil(() -> live.packagesRV.getCount() == 4);
            settle();
            // Nothing plays until a category with channels is chosen; opening position 2 then
            // plays its first channel, 103.
            live.packagesRV.performItemClick(null, 2, 2);
            idleUntil(() -> player(live).getMedia() != null);
            assertTrue(playing(live).endsWith("/103.m3u8"));
        } finally {
            // server.data is shared and read on each request, so the full list must be put back
            // for the other tests.
            server.data.add("live_streams", channels);
        }
    }

    @Test
    public void externalScreenOffersTheDownloadThenHandsChannelsToMxPlayer() throws Exception {
        // 2 under StringPool.TOE() opens the external-player screen, which first offers the
        // download while the player is not installed.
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

        // After a number past the list, "04" starts over and plays 4 s after its last digit.
        key(external, KeyEvent.KEYCODE_9);
        key(external, KeyEvent.KEYCODE_0);
        idleFor(500);
        key(external, KeyEvent.KEYCODE_4);
        idleFor(3000);
        // 3 s after the 4 nothing has started; after 1.5 s more the 104 stream is handed over.
        assertNull(nextStartedActivity());
        idleFor(1500);
        assertTrue(nextStartedActivity().getDataString().endsWith("/104.m3u8"));
        // Channel 0 selects nothing, and zapping goes on from channel 4.
        key(external, KeyEvent.KEYCODE_0);
        idleFor(5000);
        key(external, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(nextStartedActivity().getDataString().endsWith("/103.m3u8"));
        // The same password and lock flow is checked with this screen's own up and lock buttons.
        lockMovedCategory(external.packagesRV, external.upButton, external.categoryLockButton);
    }
}
