package helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one settings store. init runs in the Application, so every screen finds prefs set.
 */
public class PrefUtils {

    public static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** A missing key gives null. */
    public static String getString(String key) {
        return prefs.getString(key, null);
    }

    /** Storing null removes the key. */
    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static void setInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
