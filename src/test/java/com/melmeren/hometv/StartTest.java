/*
 * Checks the app's start: a good login stores account values in preferences and fills the Room
 * catalogue with counts matching the server's data. A failed login or unreachable server leaves
 * the splash showing a message and starts nothing. A catalogue time only a minute old stops the
 * catalogue from being fetched again.
 */
package com.melmeren.hometv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.maven.hometv.R;
import com.melmeren.hometv.activities.SplashScreen;
import com.melmeren.hometv.database.AppDao;
import com.melmeren.hometv.database.AppDatabase;

import helpers.PrefUtils;
import helpers.UrlBuilder;

import obfuse3.obfuse.StringPool;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void logsInStoresAccountLoadsCatalogueAndOpensHome() throws Exception {
        startApp();
        assertEquals("2030-12-31 23:59:59", PrefUtils.getString(StringPool.QftkFQ()));
        assertEquals("demo", PrefUtils.getString(StringPool.lFNT()));
        AppDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).dao();
        // These fixed counts are the sizes of the server's categories, channels, movies, genres
        // and series.
        assertEquals(3, dao.getCategories().size());
        assertEquals(7, dao.getChannels().size());
        assertEquals(5, dao.getMovies(null).size());
        assertEquals(2, dao.getGenres().size());
        assertEquals(3, dao.getSeries(null).size());
    }

    @Test
    public void wrongAccountOrNoServerIsToldAndTheSplashStays() throws Exception {
        PrefUtils.putString(UrlBuilder.PASSWORD, "wrong");
        assertSplashStaysWith(R.string.login_failed);
        // The password is set back so that the second case fails only on the server address, which
        // is expected to give server_unreachable.
        PrefUtils.putString(UrlBuilder.PASSWORD, "demo2026");
        PrefUtils.putString(UrlBuilder.SERVER, "http://127.0.0.1:9/");
        assertSplashStaysWith(R.string.server_unreachable);
    }

    private void assertSplashStaysWith(int messageId) throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        TextView message = splash.findViewById(R.id.splash_message);
        // The message appears asynchronously, so the test waits for the exact string first. Then
        // it checks that the splash stayed open and launched no activity.
        idleUntil(() -> message.getText().toString().equals(splash.getString(messageId)));
        assertEquals(splash.getString(messageId), message.getText().toString());
        assertFalse(splash.isFinishing());
        assertNull(nextStartedActivity());
    }

    @Test
    public void aCatalogueLessThanADayOldIsNotLoadedAgain() throws Exception {
        // Stores a catalogue time 60,000 ms (one minute) ago under LnFwbA. The app still reaches
        // home, but zero channels show that the catalogue was not loaded.
        PrefUtils.putLong(StringPool.LnFwbA(), System.currentTimeMillis() - 60_000);
        startApp();
        assertEquals(0, AppDatabase.getInstance(RuntimeEnvironment.getApplication()).dao().getChannels().size());
    }
}
