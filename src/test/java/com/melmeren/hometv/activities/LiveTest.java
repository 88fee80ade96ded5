/*
 * Drives the default live screen under Robolectric and checks what plays by reading the URI of the
 * player's current media item. Each test starts the app, opens the live screen from the home
 * screen's live button and waits for its player before acting. Keys, clicks and long presses go
 * through the shared AppTest helpers, and idleFor or idleUntil advance time so delayed work can
 * run, such as number entry and programme info. Locks, favourites and category order are checked
 * both on screen and through the app database's DAO, and the saved password through PrefUtils.
 */
package com.melmeren.hometv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.maven.hometv.R;
import com.melmeren.hometv.AppTest;
import com.melmeren.hometv.database.AppDao;
import com.melmeren.hometv.database.AppDatabase;

import helpers.PrefUtils;

import obfuse3.obfuse.StringPool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Live TV on the ExoPlayer screen (the default live player). */
public class LiveTest extends AppTest {
    /**
     * Text the number field shows when the typed number matches no channel; it ends with a space,
     * and the assertion compares it exactly.
     */
    private static final String NO_DATA = "\u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a ";

    private LiveActivity openLive() throws InterruptedException {
        return openLive(startApp());
    }

    /**
     * Opens the live screen from a home screen the caller already has, so a test can change
     * settings there first; the wait for a non-null player matters because playing() dereferences
     * the player without a check.
     */
    private LiveActivity openLive(HomeActivity home) throws InterruptedException {
        click(home, R.id.btn_live);
        LiveActivity live = follow(LiveActivity.class);
        idleUntil(() -> live.playerView.getPlayer() != null);
        return live;
    }

    /**
     * Tests compare only the end of this URI, e.g. /101.m3u8 for the first channel of the first
     * category.
     */
    private static String playing(LiveActivity live) {
        return live.playerView.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /**
     * Fills and confirms the newest alert dialog, so it must be called right after the click that
     * opens the password prompt, or an older dialog would be filled.
     */
    private static void enterPassword(String password) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        dialog.findViewById(R.id.enter_password).performClick();
    }

    /**
     * Reads the same database instance the app writes, through the application context, so tests
     * can check stored locks and favourites.
     */
    private static AppDao dao() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).dao();
    }

    @Test
    public void playsFirstChannelOfFirstCategoryWithItsInfoAndEpg() throws Exception {
        LiveActivity live = openLive();
        // The screen opens on the first of four categories: its three channels are listed, its
        // first channel plays, and that channel's number, name and group are shown.
        assertEquals(4, live.packagesRV.getCount());
        assertEquals(3, live.channelsRV.getCount());
        assertTrue(playing(live).endsWith("/live/demo/demo2026/101.m3u8"));
        assertEquals(View.VISIBLE, live.channelDetailsLayout.getVisibility());
        assertEquals("1", live.mChannelNumber.getText().toString());
        assertEquals("World News 24", live.mChannelName.getText().toString());
        assertEquals("News", live.mChannelGroup.getText().toString());
        // Programme info does not appear at once: the test lets 1.6 s pass and then polls until
        // the title is filled.
        idleFor(1600);
        idleUntil(() -> live.epgTitle.length() > 0);
        assertEquals("Morning News", live.epgTitle.getText().toString());
        assertEquals("Headlines of the day", live.epgDescription.getText().toString());
        assertEquals("08:00", live.epgStart.getText().toString());
        assertEquals("09:00", live.epgEnd.getText().toString());
        // The next channel has no EPG: its programme fields stay cleared.
        key(live, KeyEvent.KEYCODE_DPAD_UP);
        // Up moves forward to the next channel in the list, here the second one.
        assertEquals("City Report", live.mChannelName.getText().toString());
        idleFor(1600);
        // After idling and settle(), an empty title shows that the first channel's programme was
        // cleared rather than left on screen.
        settle();
        assertEquals("", live.epgTitle.getText().toString());
    }

    @Test
    public void keysZapWithWrapAndNumbersSelectAfterTheDelay() throws Exception {
        LiveActivity live = openLive();
        // Down from the first channel wraps to the last one (107), and Up from the last wraps back
        // to the first, so Down goes back through the list and Up forward.
        key(live, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(playing(live).endsWith("/107.m3u8"));
        key(live, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(playing(live).endsWith("/101.m3u8"));
        // A digit shows at once but selects only after a delay: after 3 s channel 1 still plays,
        // and after 5 s in total channel 2 (102) plays.
        key(live, KeyEvent.KEYCODE_2);
        assertEquals("2", live.search_key.getText().toString());
        idleFor(3000);
        assertTrue(playing(live).endsWith("/101.m3u8"));
        idleFor(2000);
        assertTrue(playing(live).endsWith("/102.m3u8"));
        // With three channels, 9 matches nothing, so the field shows NO_DATA instead of the digit.
        key(live, KeyEvent.KEYCODE_9);
        assertEquals(NO_DATA, live.search_key.getText().toString());
        // The next digit starts a new number; channel 0 selects nothing and zapping goes on.
        key(live, KeyEvent.KEYCODE_3);
        assertEquals("3", live.search_key.getText().toString());
        // Channel 3 is the last of the three, stream 107.
        idleFor(5000);
        assertTrue(playing(live).endsWith("/107.m3u8"));
        key(live, KeyEvent.KEYCODE_0);
        // Down then lands on 102, one below channel 3, so the 0 entry left the position on channel
        // 3.
        idleFor(5000);
        key(live, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(playing(live).endsWith("/102.m3u8"));
    }

    @Test
    public void playbackComesBackAfterTheScreenWasStopped() throws Exception {
        click(startApp(), R.id.btn_live);
        // The test builds the screen itself from the started intent with an ActivityController, so
        // it can drive the lifecycle step by step.
        ActivityController<LiveActivity> screen = Robolectric.buildActivity(LiveActivity.class, nextStartedActivity()).setup();
        LiveActivity live = screen.get();
        idleUntil(() -> live.playerView.getPlayer() != null);
        Player stopped = live.playerView.getPlayer();
        // Stopping and restarting must build a new player instance that again plays the first
        // channel; assertNotSame fails if the old player is reused.
        screen.pause().stop().restart().resume();
        assertNotSame(stopped, live.playerView.getPlayer());
        assertTrue(playing(live).endsWith("/101.m3u8"));
    }

    @Test
    public void searchFillsTheListAndBackClosesSearchMenusThenScreen() throws Exception {
        LiveActivity live = openLive();
        click(live, R.id.search_button);
        assertEquals(View.VISIBLE, live.searchView.getVisibility());
        // Submitting "Foot" narrows the channel list to one item, Football One.
        live.searchView.setQuery("Foot", true);
        idleUntil(() -> live.channelsRV.getCount() == 1);
        assertEquals("Football One", ((model.ChannelItem) live.channelsRV.getItemAtPosition(0)).getName());
        // Back closes in layers: the search view first, then the menu that Enter opened, and only
        // a third Back finishes the screen.
        key(live, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, live.searchView.getVisibility());
        key(live, KeyEvent.KEYCODE_ENTER);
        assertEquals(View.VISIBLE, live.menuLayout.getVisibility());
        key(live, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, live.menuLayout.getVisibility());
        key(live, KeyEvent.KEYCODE_BACK);
        assertTrue(live.isFinishing());
    }

    @Test
    public void aspectRatioCyclesThroughTheResizeModes() throws Exception {
        LiveActivity live = openLive();
        // Track selection stays disabled, and each click on the size button moves to the next
        // resize mode: first zoom, then fit.
        assertFalse(live.selectTracksButton.isEnabled());
        click(live, R.id.video_size);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, live.playerView.getResizeMode());
        click(live, R.id.video_size);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, live.playerView.getResizeMode());
    }

    @Test
    public void lockedChannelPlaysOnlyWithThePasswordSetInTheUserSettings() throws Exception {
        HomeActivity home = startApp();
        // Changes the password in user settings from 12345 to 67890 before the live screen opens,
        // so the lock check must use the new value.
        click(home, R.id.btn_user_settings);
        ((EditText) home.findViewById(R.id.et_OldPass)).setText("12345");
        ((EditText) home.findViewById(R.id.et_newPass)).setText("67890");
        ((EditText) home.findViewById(R.id.et_ConformPass)).setText("67890");
        click(home, R.id.save_button);
        LiveActivity live = openLive(home);
        // Locking the second channel (City Report, 102) is written to the database asynchronously;
        // the wait polls category "1" through the DAO until the flag is stored.
        longPress(live.channelsRV, 1);
        live.channelLockButton.performClick();
        idleUntil(() -> dao().getChannels("1").get(1).isLocked());
        live.channelsRV.performItemClick(null, 1, 1);
        // An empty password gives the wrong-password toast, the old password 12345 leaves channel
        // 1 playing, and only 67890 switches to 102.
        enterPassword("");
        assertEquals("Senha incorreta", ShadowToast.getTextOfLatestToast());
        live.channelsRV.performItemClick(null, 1, 1);
        enterPassword("12345");
        assertTrue(playing(live).endsWith("/101.m3u8"));
        live.channelsRV.performItemClick(null, 1, 1);
        enterPassword("67890");
        assertTrue(playing(live).endsWith("/102.m3u8"));
        // Unlocking asks for the password too.
        longPress(live.channelsRV, 1);
        live.channelLockButton.performClick();
        enterPassword("67890");
        idleUntil(() -> !dao().getChannels("1").get(1).isLocked());
        assertFalse(dao().getChannels("1").get(1).isLocked());
    }

    @Test
    public void withoutPasswordLockingAsksToCreateOneByTheRules() throws Exception {
        LiveActivity live = openLive();
        // No password exists yet, so locking the third category opens the create-password dialog
        // instead of locking.
        longPress(live.packagesRV, 2);
        live.categoryLockButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Each pair is typed into the same dialog, which stays open after a rejected try: empty
        // gives pass_not_empty, four digits give pass_only_5_digits, unequal entries give
        // pass_must_be_same, and 54321 is saved.
        String[][] tries = {{"", ""}, {"1234", "1234"}, {"12345", "12346"}, {"54321", "54321"}};
        int[] messages = {R.string.pass_not_empty, R.string.pass_only_5_digits, R.string.pass_must_be_same, R.string.password_saved};
        for (int i = 0; i < tries.length; i++) {
            ((EditText) dialog.findViewById(R.id.password)).setText(tries[i][0]);
            ((EditText) dialog.findViewById(R.id.confirm_password)).setText(tries[i][1]);
            dialog.findViewById(R.id.save_password).performClick();
            assertEquals(live.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        // A valid pair closes the dialog and stores 54321 under the preference key from
        // StringPool.Xl().
        assertFalse(dialog.isShowing());
        assertEquals("54321", PrefUtils.getString(StringPool.Xl()));
    }

    @Test
    public void lockedCategoryOpensOnlyWithThePassword() throws Exception {
        // With a password already stored, the lock acts at once instead of asking to create one.
        PrefUtils.putString(StringPool.Xl(), "54321");
        LiveActivity live = openLive();
        // The lock follows the category moved up in the popup.
        longPress(live.packagesRV, 3);
        live.categoryUpButton.performClick();
        live.categoryLockButton.performClick();
        // Position 2 now holds the moved category: opening it asks for the password, a wrong one
        // gives the toast, and the right one shows its two channels, led by Cartoon Land.
        live.packagesRV.performItemClick(null, 2, 2);
        enterPassword("wrong");
        assertEquals("Senha incorreta", ShadowToast.getTextOfLatestToast());
        live.packagesRV.performItemClick(null, 2, 2);
        enterPassword("54321");
        idleUntil(() -> "Cartoon Land".equals(((model.ChannelItem) live.channelsRV.getItemAtPosition(0)).getName()));
        assertEquals(2, live.channelsRV.getCount());
    }

    @Test
    public void favouriteAndCategoryOrderSurviveACatalogueReload() throws Exception {
        LiveActivity live = openLive();
        // Marks the first channel as favourite, then moves the third category up to position 1
        // (Sports).
        longPress(live.channelsRV, 0);
        live.favoriteButton.performClick();
        longPress(live.packagesRV, 2);
        live.categoryUpButton.performClick();
        assertEquals("Sports", ((model.Category) live.packagesRV.getItemAtPosition(1)).getName());
        // Waits until the DAO lists five stored states, so both changes are written before the
        // reload.
        idleUntil(() -> dao().getStates().size() == 5);
        // Setting the long under StringPool.LnFwbA() to 0 before reopening makes the second screen
        // start from a reloaded catalogue.
        PrefUtils.putLong(StringPool.LnFwbA(), 0L);
        live.finish();
        LiveActivity again = openLive();
        // After the reload, order and favourite come back from storage: Sports is still at
        // position 1, and the first channel of category "1" is still a favourite in the database.
        assertEquals("Sports", ((model.Category) again.packagesRV.getItemAtPosition(1)).getName());
        assertEquals("Football One", ((model.ChannelItem) again.channelsRV.getItemAtPosition(0)).getName());
        assertTrue(dao().getChannels("1").get(0).isFavorite());
    }
}
