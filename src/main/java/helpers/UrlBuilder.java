package helpers;

import android.net.Uri;

/**
 * Server addresses built from the server-address, account-name and password settings.
 */
public class UrlBuilder {
    public static final String SERVER = "server_url";
    public static final String USER = "server_user";
    public static final String PASSWORD = "server_password";

    /** server/type/user/password/name, e.g. the live stream 101.m3u8. */
    public static String buildStreamUrl(String type, String name) {
        return PrefUtils.getString(SERVER) + type + "/" + account() + name;
    }

    /** The catch-up stream of a channel: duration minutes from start (yyyy-MM-dd:HH-mm). */
    public static String build(String id, String start, String duration, String ext) {
        return PrefUtils.getString(SERVER) + "timeshift/" + account() + duration + "/" + start + "/" + id + "." + ext;
    }

    public static String buildEpgUrl(String streamId) {
        return buildApiUrl("get_short_epg") + "&stream_id=" + Uri.encode(streamId);
    }

    public static String buildApiUrl(String action) {
        return PrefUtils.getString(SERVER) + "player_api.php?username=" + Uri.encode(PrefUtils.getString(USER))
                + "&password=" + Uri.encode(PrefUtils.getString(PASSWORD)) + "&action=" + action;
    }

    private static String account() {
        return Uri.encode(PrefUtils.getString(USER)) + "/" + Uri.encode(PrefUtils.getString(PASSWORD)) + "/";
    }
}
