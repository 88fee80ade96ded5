/*
 * Tests the settings and account panels of HomeActivity against the test server, whose JSON in
 * server.data supplies the expected values. Each test starts the app and clicks views by id. It
 * then checks toasts, dialogs, values read through PrefUtils and the Room tables behind AppDao.
 * Tests that edit server.data put the original value back in a finally block, so a failed
 * assertion still restores it.
 */
package com.melmeren.hometv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.maven.hometv.R;
import com.melmeren.hometv.activities.HomeActivity;
import com.melmeren.hometv.activities.SplashScreen;
import com.melmeren.hometv.database.AppDao;
import com.melmeren.hometv.database.AppDatabase;

import helpers.PrefUtils;
import helpers.UrlBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import obfuse3.obfuse.StringPool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {
    /**
     * MIME type the installer intent must carry. Compared with Intent.getType() rather than
     * derived from the downloaded file.
     */
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /** The stand-in's record of the configured account. */
    private static JsonObject account() {
        // Picks the account whose username equals the one saved under UrlBuilder.USER, so the
        // expectations follow whatever account the app is configured with. If no entry matches, it
        // throws instead of returning null, so tests fail with a clear message.
        for (JsonElement e : server.data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("username").getAsString().equals(PrefUtils.getString(UrlBuilder.USER))) return a;
        }
        throw new AssertionError("configured account not in the stand-in's data");
    }

    private static JsonObject update() {
        // Returns the "update" member of server.data itself, not a copy, as Gson's getAsJsonObject
        // does. Edits made through it therefore change server.data directly, which
        // sameVersionShowsTheServersMessage relies on.
        return server.data.getAsJsonObject("update");
    }

    private static HomeActivity openSettings() throws InterruptedException {
        // Leaves the settings panel's views reachable through home.findViewById for the helpers
        // below.
        HomeActivity home = startApp();
        click(home, R.id.btn_user_settings);
        return home;
    }

    private static String text(HomeActivity home, int id) {
        // EditText extends TextView, so this reads input fields as well as labels.
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static String changePassword(HomeActivity home, String old, String password, String confirm) {
        ((EditText) home.findViewById(R.id.et_OldPass)).setText(old);
        ((EditText) home.findViewById(R.id.et_newPass)).setText(password);
        ((EditText) home.findViewById(R.id.et_ConformPass)).setText(confirm);
        click(home, R.id.save_button);
        // The result is the latest toast overall. A save that showed no toast would return the
        // previous call's message, so consecutive calls must expect different texts.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks reset and enters the password in the dialog it shows; returns that dialog. */
    private static AlertDialog enterResetPassword(HomeActivity home, String password) {
        click(home, R.id.btn_resetApp);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        dialog.findViewById(R.id.enter_password).performClick();
        // Lets the work queued by the click run before the caller inspects the result. That result
        // is either a second dialog or a toast.
        idleFor(0);
        return dialog;
    }

    @Test
    public void userInfoShowsTheLoggedInAccount() throws Exception {
        HomeActivity home = startApp();
        click(home, R.id.btn_user_info);
        // The screen must show exp_date, created_at and is_trial exactly as the server sends them,
        // with no reformatting.
        JsonObject account = account();
        assertEquals(account.get("exp_date").getAsString(), text(home, R.id.tv_expireDate));
        assertEquals(account.get("created_at").getAsString(), text(home, R.id.tv_createDate));
        assertEquals(account.get("is_trial").getAsString(), text(home, R.id.tv_isTrial));
    }

    @Test
    public void passwordChangeSavesTheNewPasswordAndClearsTheFields() throws Exception {
        HomeActivity home = openSettings();
        // The accepted old password here is "12345". On success the new one is stored under
        // StringPool.Xl(), and all three fields are emptied.
        assertEquals(home.getString(R.string.password_saved), changePassword(home, "12345", "54321", "54321"));
        assertEquals("", text(home, R.id.et_OldPass));
        assertEquals("", text(home, R.id.et_newPass));
        assertEquals("", text(home, R.id.et_ConformPass));
        assertEquals("54321", PrefUtils.getString(StringPool.Xl()));
    }

    @Test
    public void passwordRulesRefuseWithTheirMessages() throws Exception {
        HomeActivity home = openSettings();
        // Only this call gives a wrong old password. Each later call uses "12345", so each one
        // isolates a single rule. "abcd" trips the length message, while the six-character
        // "abcdef" passes that check and reaches the match check with "abcdeg".
        assertEquals(home.getString(R.string.wrong_old_password), changePassword(home, "54321", "abcdef", "abcdef"));
        assertEquals(home.getString(R.string.pass_not_empty), changePassword(home, "12345", "", ""));
        assertEquals(home.getString(R.string.pass_only_5_digits), changePassword(home, "12345", "abcd", "abcd"));
        assertEquals(home.getString(R.string.pass_must_be_same), changePassword(home, "12345", "abcdef", "abcdeg"));
        // No refused attempt may store anything under the password key.
        assertNull(PrefUtils.getString(StringPool.Xl()));
    }

    @Test
    public void newerVersionDownloadsTheApkAndStartsTheInstaller() throws Exception {
        HomeActivity home = openSettings();
        click(home, R.id.btn_checkUpdate);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A yes button labelled with R.string.update identifies the newer-version dialog.
        assertEquals(home.getString(R.string.update), ((TextView) dialog.findViewById(R.id.yes_button)).getText().toString());
        dialog.findViewById(R.id.yes_button).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The download runs in the background, so the test waits until an activity start has been
        // recorded.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = nextStartedActivity();
        assertNotNull("installer not started", installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(APK_TYPE, installer.getType());
        Uri apk = installer.getData();
        assertEquals("content", apk.getScheme());
        assertEquals("com.maven.hometv.fileprovider", apk.getAuthority());
        // The file the provider serves under that URI (reading through the ContentResolver would need
        // --add-opens java.base/java.io on JDK 17 for Robolectric's ParcelFileDescriptor.close).
        File handedOver = null;
        for (File file : app.getFilesDir().listFiles()) {
            // Maps each top-level file in the app's files directory to its provider URI. The file
            // whose URI equals the intent's data is the one handed to the installer; if several
            // matched, the last one found would win.
            if (FileProvider.getUriForFile(app, apk.getAuthority(), file).equals(apk)) handedOver = file;
        }
        assertNotNull("no app file behind " + apk, handedOver);
        // The stand-in builds the APK per request (a zip with its latest version): open it whole.
        try (ZipFile zip = new ZipFile(handedOver)) {
            // The server builds the download as a zip whose version.txt holds latest_version.
            // Matching that text proves the saved file is the bytes from this request.
            ZipEntry entry = zip.getEntry("version.txt");
            assertNotNull("not the served APK", entry);
            assertEquals(update().get("latest_version").getAsString(),
                    new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void sameVersionShowsTheServersMessage() throws Exception {
        // The original element is kept so the finally block can put it back exactly, type
        // included.
        JsonElement latest = update().get("latest_version");
        // With latest_version set to 7.3, the app is expected to answer with the server's message
        // as a toast and open no dialog.
        update().addProperty("latest_version", "7.3");
        try {
            HomeActivity home = openSettings();
            click(home, R.id.btn_checkUpdate);
            String message = update().get("message").getAsString();
            // The check runs asynchronously, so the test waits for the toast.
            idleUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(message, ShadowToast.getTextOfLatestToast());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            update().add("latest_version", latest);
        }
    }

    @Test
    public void resetClearsTheAccountAndCatalogueAndLogsInAgain() throws Exception {
        HomeActivity home = openSettings();
        AlertDialog passwordDialog = enterResetPassword(home, "12345");
        AlertDialog resetDialog = ShadowAlertDialog.getLatestAlertDialog();
        // Comparing references tells the password dialog apart from the confirmation dialog that
        // the correct password opens.
        assertTrue(resetDialog != passwordDialog && resetDialog.isShowing());
        assertEquals(home.getString(R.string.reset), ((TextView) resetDialog.findViewById(R.id.yes_button)).getText().toString());
        resetDialog.findViewById(R.id.yes_button).performClick();
        idleFor(0);

        AppDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).dao();
        // All four keys must be absent after the reset; one of them, QftkFQ, is later compared
        // with the account's exp_date.
        for (String key : new String[] {StringPool.lFNT(), StringPool.QftkFQ(), StringPool.hUijmQDM(), StringPool.g()}) {
            assertNull(key, PrefUtils.getString(key));
        }
        // The default is -1, so this passes only if the reset writes 0 under LnFwbA; removing the
        // key would fail.
        assertEquals(0L, PrefUtils.prefs.getLong(StringPool.LnFwbA(), -1L));
        assertEquals(0, dao.getCategories().size());
        assertEquals(0, dao.getChannels().size());
        assertTrue(home.isFinishing());

        // The finishing home screen starts the splash. Once the splash finishes, the new
        // HomeActivity follows, and by then the login and catalogue load must have refilled
        // everything.
        SplashScreen splash = follow(SplashScreen.class);
        idleUntil(splash::isFinishing);
        follow(HomeActivity.class);
        assertEquals(account().get("exp_date").getAsString(), PrefUtils.getString(StringPool.QftkFQ()));
        // A positive time shows that the catalogue load time was written again.
        assertTrue(PrefUtils.prefs.getLong(StringPool.LnFwbA(), 0L) > 0L);
        assertEquals(server.data.getAsJsonArray("live_categories").size(), dao.getCategories().size());
        assertEquals(server.data.getAsJsonArray("live_streams").size(), dao.getChannels().size());
    }

    @Test
    public void wrongResetPasswordIsRefused() throws Exception {
        HomeActivity home = openSettings();
        AlertDialog passwordDialog = enterResetPassword(home, "54321");
        // Since no second dialog was created, the latest dialog is still the password dialog, now
        // dismissed.
        assertSame(passwordDialog, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(passwordDialog.isShowing());
        assertEquals("Senha incorreta", ShadowToast.getTextOfLatestToast());
        assertEquals(account().get("exp_date").getAsString(), PrefUtils.getString(StringPool.QftkFQ()));
        assertFalse(AppDatabase.getInstance(home).dao().getCategories().isEmpty());
        assertFalse(home.isFinishing());
        // No activity may be started, so the app neither restarts nor moves on.
        assertNull(nextStartedActivity());
    }

    @Test
    public void runOnStartIsSavedAndTheBootReceiverFollowsIt() throws Exception {
        HomeActivity home = openSettings();
        Application app = RuntimeEnvironment.getApplication();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Exactly one manifest receiver must handle BOOT_COMPLETED. It is created through its
        // no-argument constructor and called directly, the way the system would deliver the
        // broadcast.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
        assertEquals(1, receivers.size());
        BroadcastReceiver receiver = (BroadcastReceiver)
                Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance();

        receiver.onReceive(app, boot);
        assertNull("started with the setting off", nextStartedActivity());

        click(home, R.id.runonstart);
        assertTrue(PrefUtils.prefs.getBoolean(StringPool.UBxmHWbR(), false));
        // Reopening the settings rebuilds the panel, so the checked box must come from the saved
        // preference under UBxmHWbR.
        click(home, R.id.btn_user_settings);
        assertTrue("saved checkbox not restored", ((CheckBox) home.findViewById(R.id.runonstart)).isChecked());
        receiver.onReceive(app, boot);
        Intent start = nextStartedActivity();
        // With the setting on, the boot broadcast must launch SplashScreen, not HomeActivity.
        assertEquals(SplashScreen.class.getName(), start.getComponent().getClassName());

        click(home, R.id.runonstart);
        assertFalse(PrefUtils.prefs.getBoolean(StringPool.UBxmHWbR(), true));
        receiver.onReceive(app, boot);
        assertNull("started with the setting off", nextStartedActivity());
    }
}
