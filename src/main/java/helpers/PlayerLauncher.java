package helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.maven.hometv.R;
import com.melmeren.hometv.activities.VodActivity;
import com.melmeren.hometv.activities.VodVlcActivity;

import obfuse3.obfuse.StringPool;

/**
 * Plays a movie or an episode with the player a setting names, as the On demand screen does:
 * 0 the VLC screen, 1 the ExoPlayer screen, 2 MX Player, any other VLC; a missing player app is
 * offered for download instead.
 */
public class PlayerLauncher {

    public static void play(Activity activity, int playerType, String url, String title) {
        switch (playerType) {
            case 0:
            case 1:
                activity.startActivity(new Intent(activity, playerType == 0 ? VodVlcActivity.class : VodActivity.class)
                        .putExtra(StringPool.bC(), url)
                        .putExtra(StringPool.lxcOqkTG(), title));
                break;
            case 2:
                openExternal(activity, Uri.parse(url), StringPool.XbllH(), null, R.string.mx_player);
                break;
            default:
                openExternal(activity, Uri.parse(url), StringPool.uF(), StringPool.zd(), R.string.vlc_player);
        }
    }

    private static void openExternal(Activity activity, Uri uri, String packageName, String component, int nameId) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.important)
                    .setMessage(activity.getString(R.string.download_msg, activity.getString(nameId)))
                    .setPositiveButton(R.string.download, (dialog, which) -> openStore(activity, packageName))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setPackage(packageName).setDataAndTypeAndNormalize(uri, StringPool.uEPIz());
        if (component != null) intent.setComponent(new ComponentName(packageName, component));
        activity.startActivity(intent);
    }

    private static void openStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StringPool.phXWDM() + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StringPool.aKG() + packageName)));
        }
    }
}
