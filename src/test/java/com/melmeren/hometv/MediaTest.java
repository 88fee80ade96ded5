/*
 * Robolectric tests that drive the app from its home screen through the movie, series, on-demand
 * and player-settings sections, checking what each screen shows or starts. Expected lists come
 * from the same catalogue.json the server answers with, read through names, so the tests follow
 * the data instead of fixed titles. Grids are laid out at 1280x720 before they are read, and
 * idleUntil waits let database and network results arrive. The player choice is set by writing an
 * integer preference under a StringPool key before opening the screen that reads it.
 */
package com.melmeren.hometv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.maven.hometv.R;
import com.melmeren.hometv.activities.*;
import com.melmeren.hometv.fragment.*;

import helpers.PrefUtils;
import helpers.UrlBuilder;

import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obfuse3.obfuse.StringPool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.MediaPlayer;

/** Home, movies, series, on demand, player settings and the VOD players. */
public class MediaTest extends AppTest {
    /**
     * Package that the outside-player path targets; the install test registers a package under
     * this name so the stream is handed to it.
     */
    private static final String MX = "com.mxtech.videoplayer.ad";

    /** Names of the stand-in server's items under key that pass the filter. */
    private static List<String> names(String key, Predicate<JsonObject> filter, boolean sort) throws Exception {
        // The path is relative to the working directory, so the tests must run from the module
        // folder that holds stubs/.
        List<String> out = new ArrayList<>();
        try (FileReader in = new FileReader("stubs/data/catalogue.json")) {
            for (JsonElement e : new JsonParser().parse(in).getAsJsonObject().getAsJsonArray(key)) {
                if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject().get("name").getAsString());
            }
        }
        // Passing null sorts by natural string order; callers pass false where the screen keeps
        // the file's order, as the on-demand grid does.
        if (sort) out.sort(null);
        return out;
    }

    private static Predicate<JsonObject> in(String category) {
        // Compares category_id as a string, so ids "1" and "2" match exactly; an item with no
        // category_id would throw.
        return item -> item.get("category_id").getAsString().equals(category);
    }

    private static String base() {
        return PrefUtils.getString(UrlBuilder.SERVER);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View open(HomeActivity home, int button) {
        click(home, button);
        // Returns the view of whichever fragment the click placed in home_content, which is the
        // section just opened.
        return home.getSupportFragmentManager().findFragmentById(R.id.home_content).getView();
    }

    /** 1280x720, so a grid has its cards and a spinner reports its choice. */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1280, 720);
    }

    private static List<String> shown(RecyclerView grid) {
        layout(grid);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder card = grid.findViewHolderForAdapterPosition(i);
            // A card that has not been laid out gives null, so a half-drawn grid never equals the
            // expected list and idleUntil keeps waiting.
            out.add(card == null ? null : ((TextView) card.itemView.findViewById(R.id.movie_name)).getText().toString());
        }
        return out;
    }

    private static void assertShown(List<String> expected, RecyclerView grid) throws Exception {
        // Waits for up to 10 s and then asserts, so a timeout reports the list that was actually
        // on screen.
        idleUntil(() -> shown(grid).equals(expected));
        assertEquals(expected, shown(grid));
    }

    private static void tap(RecyclerView grid, int position) {
        // Layout comes first because findViewHolderForAdapterPosition has no holder for a position
        // that has not been bound yet.
        layout(grid);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void tapRadio(RadioGroup group, int index) {
        group.getChildAt(index).performClick();
        idle();
    }

    private static void search(View section, String text) {
        ((SearchView) section.findViewById(R.id.search_view)).setQuery(text, true);
        idle();
    }

    private static Intent started(Class<?> screen) {
        // Takes the intent off the application's started queue, so the next call sees the one
        // after it.
        Intent intent = nextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void playOnDemand(HomeActivity home, int position) throws Exception {
        RecyclerView grid = open(home, R.id.btn_ondemand).findViewById(R.id.movies_list_recycler);
        // Waits until the grid has more than position items, so the tap that follows has a card to
        // hit.
        idleUntil(() -> grid.getAdapter().getItemCount() > position);
        tap(grid, position);
    }

    /** The channel's catch-up: 1380 minutes from about 23 hours ago. */
    private static void assertCatchUp(String id, String url) throws Exception {
        // Fixes the server, the account path and the 1380-minute duration (23 h × 60), captures
        // the start time and requires <id>.m3u8 at the end.
        Matcher m = Pattern.compile(Pattern.quote(base() + "timeshift/demo/demo2026/1380/")
                + "(\\d{4}-\\d\\d-\\d\\d:\\d\\d-\\d\\d)/" + id + "\\.m3u8").matcher(url);
        assertTrue(url, m.matches());
        long start = new SimpleDateFormat("yyyy-MM-dd:HH-mm").parse(m.group(1)).getTime();
        // The start, parsed in the default time zone, must be within 120,000 ms (2 minutes) of now
        // minus 82,800,000 ms (23 hours).
        assertTrue(url, Math.abs(start - (System.currentTimeMillis() - 23 * 3600_000L)) < 120_000);
    }

    @Test
    public void homeOpensEachSectionAndLiveTvByTheLiveSetting() throws Exception {
        HomeActivity home = startApp();
        click(home, R.id.btn_live);
        // No live setting has been stored yet, so this shows that the default choice opens
        // LiveActivity.
        started(LiveActivity.class);
        int[] buttons = {R.id.btn_movies, R.id.btn_series, R.id.btn_ondemand, R.id.btn_player, R.id.btn_user_info,
                R.id.btn_user_settings};
        Class<?>[] sections = {MoviesFragment.class, SeriesFragment.class, OnDemandFragment.class, PlayerFragment.class,
                UserInfoFragment.class, UserSettingsFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            assertEquals(sections[i], home.getSupportFragmentManager().findFragmentById(R.id.home_content).getClass());
        }

        // Settings 0, 1 and 2 map in that order to the VLC live screen, the built-in live screen
        // and the outside player.
        Class<?>[] screens = {LiveActivityVlc.class, LiveActivity.class, ExternalActivity.class};
        for (int setting = 0; setting < screens.length; setting++) {
            PrefUtils.setInt(StringPool.TOE(), setting);
            click(home, R.id.btn_live);
            started(screens[setting]);
        }
    }

    @Test
    public void moviesSeriesAndLiveTvOpenOnAllWhenThePanelHasNoCategories() throws Exception {
        // The server object is static and shared by every test, so the original arrays are kept
        // and put back in finally.
        JsonElement categories = server.data.get("live_categories"), genres = server.data.get("series_categories");
        server.data.add("live_categories", new JsonArray());
        server.data.add("series_categories", new JsonArray());
        try {
            HomeActivity home = startApp();
            for (int button : new int[] {R.id.btn_movies, R.id.btn_series}) {
                RadioGroup all = open(home, button).findViewById(R.id.pac_content);
                // With no categories left, only the All button remains; its id is 0 and it must be
                // the checked one.
                idleUntil(() -> all.getChildCount() == 1);
                assertEquals(0, all.getCheckedRadioButtonId());
            }
            PrefUtils.setInt(StringPool.TOE(), 0);
            click(home, R.id.btn_live);
            ListView vlc = follow(LiveActivityVlc.class).findViewById(R.id.channels);
            PrefUtils.setInt(StringPool.TOE(), 1);
            click(home, R.id.btn_live);
            ListView exo = follow(LiveActivity.class).findViewById(R.id.channels_rv);
            // Both live screens fall back to the full channel list, which must hold 7 channels in
            // each.
            idleUntil(() -> vlc.getCount() == 7 && exo.getCount() == 7);
            assertEquals(7, vlc.getCount());
            assertEquals(7, exo.getCount());
        } finally {
            server.data.add("live_categories", categories);
            server.data.add("series_categories", genres);
        }
    }

    @Test
    public void moviesShowCategoryAllAndSearchAndPlayWithTheMoviesSetting() throws Exception {
        // Movie setting 0 makes the play button start VodVlcActivity.
        PrefUtils.setInt(StringPool.acxLj(), 0);
        HomeActivity home = startApp();
        View movies = open(home, R.id.btn_movies);
        RecyclerView grid = movies.findViewById(R.id.rv_movies);
        RadioGroup categories = movies.findViewById(R.id.pac_content);

        // The grid opens on category 1; radio ids here equal their index, so the checked id is 1
        // and index 0 is All.
        assertShown(names("vod_streams", in("1"), true), grid);
        assertEquals(4, categories.getChildCount());
        assertEquals(1, categories.getCheckedRadioButtonId());

        tapRadio(categories, 0);
        assertShown(names("vod_streams", m -> true, true), grid);
        tapRadio(categories, 2);
        assertShown(names("vod_streams", in("2"), true), grid);

        search(movies, "in");
        // A case-insensitive substring match, so titles with "In" or "in" anywhere are expected.
        List<String> found = names("vod_streams", m -> m.get("name").getAsString().toLowerCase().contains("in"), true);
        assertShown(found, grid);

        tap(grid, 1);
        MovieDetailsActivity details = follow(MovieDetailsActivity.class);
        click(details, R.id.btn_play);
        Intent play = started(VodVlcActivity.class);
        // The second match plays as movie 203 with the mkv extension, under the bC extra.
        assertEquals(base() + "movie/demo/demo2026/203.mkv", play.getStringExtra(StringPool.bC()));
    }

    @Test
    public void seriesShowGenreAllAndSearchAndPlayAnEpisodeWithTheSeriesSetting() throws Exception {
        PrefUtils.setInt(StringPool.UeqqbzB(), 0);
        HomeActivity home = startApp();
        View series = open(home, R.id.btn_series);
        RecyclerView grid = series.findViewById(R.id.rv_movies);
        RadioGroup genres = series.findViewById(R.id.pac_content);

        // Series open on genre 11, the button at index 1; index 0 shows every series and index 2
        // shows genre 12.
        assertShown(names("series", in("11"), true), grid);
        assertEquals(3, genres.getChildCount());
        assertEquals(1, genres.getCheckedRadioButtonId());

        tapRadio(genres, 0);
        assertShown(names("series", s -> true, true), grid);
        tapRadio(genres, 2);
        assertShown(names("series", in("12"), true), grid);

        search(series, "harbour");
        assertShown(List.of("Harbour Lights"), grid);

        tap(grid, 0);
        SeriesDetailsActivity details = follow(SeriesDetailsActivity.class);
        ListView episodes = details.findViewById(R.id.episodes);
        idleUntil(() -> episodes.getAdapter().getCount() == 4);
        assertEquals(4, episodes.getAdapter().getCount());
        // The third episode, titled Return, plays as series stream 3013, and its title goes in the
        // lxcOqkTG extra.
        assertEquals("Return", episodes.getAdapter().getItem(2));
        episodes.performItemClick(null, 2, 2);
        Intent play = started(VodVlcActivity.class);
        assertEquals(base() + "series/demo/demo2026/3013.mkv", play.getStringExtra(StringPool.bC()));
        assertEquals("Return", play.getStringExtra(StringPool.lxcOqkTG()));
    }

    @Test
    public void onDemandListsCatchUpChannelsAndPlaysTheirLast23Hours() throws Exception {
        HomeActivity home = startApp();
        RecyclerView grid = open(home, R.id.btn_ondemand).findViewById(R.id.movies_list_recycler);
        // Catch-up channels are those with tv_archive equal to 1, kept in file order because the
        // grid shows server order.
        List<String> catchUp = names("live_streams", c -> c.has("tv_archive") && c.get("tv_archive").getAsInt() == 1, false);
        assertEquals(3, catchUp.size());
        assertShown(catchUp, grid);

        // No on-demand setting is stored, so the default starts VodActivity; position 1 is
        // Football One, stream 103.
        tap(grid, 1);
        Intent play = started(VodActivity.class);
        assertEquals("Football One", play.getStringExtra(StringPool.lxcOqkTG()));
        assertCatchUp("103", play.getStringExtra(StringPool.bC()));
    }

    @Test
    public void playerSettingsAreSavedRestoredAndReadByTheScreens() throws Exception {
        HomeActivity home = startApp();
        View settings = open(home, R.id.btn_player);
        int[] spinners = {R.id.spinner_live, R.id.spinner_movies, R.id.spinner_series, R.id.spinner_ondemand};
        String[] readBy = {StringPool.TOE(), StringPool.acxLj(), StringPool.UeqqbzB(), StringPool.aOUIq()};
        int[] chosen = {2, 0, 2, 0}, saved = {1, 1, 1, 1};
        for (int i = 0; i < spinners.length; i++) {
            Spinner spinner = settings.findViewById(spinners[i]);
            // Each spinner starts on 1, the default that an unset key gives.
            assertEquals(1, spinner.getSelectedItemPosition());
            spinner.setSelection(chosen[i]);
            // The layout call lets the spinner report the selection to its listener, which stores
            // the choice.
            layout(spinner);
            idle();
            saved[i] = chosen[i];
            // After each change, all four keys are checked, so a spinner that wrote another
            // section's key would fail here.
            for (int j = 0; j < readBy.length; j++) assertEquals(saved[j], PrefUtils.prefs.getInt(readBy[j], 1));
        }

        // Reopening the section must restore each spinner from the stored values.
        View again = open(home, R.id.btn_player);
        for (int i = 0; i < spinners.length; i++) {
            assertEquals(chosen[i], ((Spinner) again.findViewById(spinners[i])).getSelectedItemPosition());
        }
        // Live setting 2 opens the outside player screen, and on-demand setting 0 opens the VLC
        // player.
        click(home, R.id.btn_live);
        started(ExternalActivity.class);
        playOnDemand(home, 0);
        started(VodVlcActivity.class);
    }

    @Test
    public void vodPlayersPlayTheGivenAddressUnderItsTitle() throws Exception {
        String url = base() + "movie/demo/demo2026/201.mp4";
        // The same intent goes to both players, so each must read the address from bC and the
        // title from lxcOqkTG.
        Intent intent = new Intent().putExtra(StringPool.bC(), url).putExtra(StringPool.lxcOqkTG(), "The Long Report");

        VodActivity exo = Robolectric.buildActivity(VodActivity.class, intent).setup().get();
        assertEquals("The Long Report", ((TextView) exo.findViewById(R.id.vod_title)).getText().toString());
        Player player = ((PlayerView) exo.findViewById(R.id.player_view)).getPlayer();
        assertEquals(url, player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getPlayWhenReady());

        VodVlcActivity vlc = Robolectric.buildActivity(VodVlcActivity.class, intent).setup().get();
        assertEquals("The Long Report", ((TextView) vlc.findViewById(R.id.vod_title)).getText().toString());
        // mediaPlayer is private, so reflection is the only way the test can reach the VLC
        // player's media.
        java.lang.reflect.Field field = VodVlcActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer media = (MediaPlayer) field.get(vlc);
        assertEquals(url, media.getMedia().getUri().toString());
        assertTrue(media.isPlaying());
    }

    @Test
    public void missingPlayerAppsAreOfferedForDownloadAndInstalledOnesGetTheStream() throws Exception {
        // On-demand setting 2 sends streams to the outside player, which is not installed yet.
        PrefUtils.setInt(StringPool.EdGkqd(), 2);
        HomeActivity home = startApp();
        String offer = home.getString(R.string.download_msg, home.getString(R.string.mx_player));

        playOnDemand(home, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // While the player app is missing, nothing starts; a dialog offers the download, and its
        // yes button opens the store address.
        assertNull(nextStartedActivity());
        assertEquals(offer, ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        dialog.findViewById(R.id.yes_button).performClick();
        assertTrue(nextStartedActivity().getDataString().endsWith("details?id=" + MX));

        PrefUtils.setInt(StringPool.acxLj(), 2);
        RecyclerView grid = open(home, R.id.btn_movies).findViewById(R.id.rv_movies);
        idleUntil(() -> grid.getAdapter().getItemCount() == 1);
        tap(grid, 0);
        MovieDetailsActivity details = follow(MovieDetailsActivity.class);
        click(details, R.id.btn_play);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNull(nextStartedActivity());
        // The movie path uses a standard alert dialog, so its message and positive button are
        // checked instead of custom views.
        assertEquals(offer, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(nextStartedActivity().getDataString().endsWith("details?id=" + MX));

        PackageInfo mx = new PackageInfo();
        mx.packageName = MX;
        // Once the package is installed, play hands the stream straight to that app and no dialog
        // appears.
        shadowOf(home.getPackageManager()).installPackage(mx);
        click(details, R.id.btn_play);
        Intent external = nextStartedActivity();
        assertEquals(MX, external.getPackage());
        assertEquals(base() + "movie/demo/demo2026/201.mp4", external.getDataString());
        playOnDemand(home, 2);
        external = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals(MX, external.getPackage());
        assertEquals("video/*", external.getType());
        // On-demand position 2 is stream 105, sent as a view intent with a video MIME type and a
        // 23-hour catch-up address.
        assertCatchUp("105", external.getDataString());
    }

    @Test
    public void vlcPlayerShowsAnErrorWhenTheServerRefusesTheAddress() throws Exception {
        // Movie 201 is served as mp4, so asking for an mkv address is refused and the player must
        // show the generic error toast.
        Intent intent = new Intent().putExtra(StringPool.bC(), base() + "movie/demo/demo2026/201.mkv");
        VodVlcActivity vlc = Robolectric.buildActivity(VodVlcActivity.class, intent).setup().get();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(vlc.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast());
    }
}
