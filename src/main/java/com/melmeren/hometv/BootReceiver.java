/*
 * Opens the splash screen when the device finishes booting.
 */
package com.melmeren.hometv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melmeren.hometv.activities.SplashScreen;

import helpers.PrefUtils;

import obfuse3.obfuse.StringPool;

/** Starts the app after boot when the run-on-start setting is on. */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcasts are ignored, and a setting that was never stored reads as false, so
        // nothing starts until it is turned on.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && PrefUtils.prefs.getBoolean(StringPool.UBxmHWbR(), false)) {
            // A receiver has no task of its own, so NEW_TASK is needed to start an activity from
            // it.
            context.startActivity(new Intent(context, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
