/*
 * Sets up the application process: Dagger injection, preferences with default server settings, and
 * ExoPlayer helpers. onCreate must finish before anything reads PrefUtils, since it initialises
 * PrefUtils and fills in the defaults. getDownloadTracker builds one tracker on first call and
 * returns it on later calls.
 */
package com.melmeren.hometv;

import android.app.Application;
import android.net.Uri;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.maven.hometv.R;

import java.io.IOException;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import di.DaggerAppComponent;
import helpers.PrefUtils;
import helpers.UrlBuilder;

public class QuickPlayerApp extends Application implements HasAndroidInjector {
    @Inject
    DispatchingAndroidInjector<Object> androidInjector;
    private DownloadTracker downloadTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection fills androidInjector, which androidInjector() hands to dagger.android for
        // activities and fragments.
        DaggerAppComponent.factory().create(this).inject(this);
        // PrefUtils has to be initialised before the default loop below reads from it.
        PrefUtils.init(this);
        // The server address and the account are settings; the resources give their defaults.
        String[] keys = {UrlBuilder.SERVER, UrlBuilder.USER, UrlBuilder.PASSWORD};
        int[] defaults = {R.string.server_url, R.string.server_user, R.string.server_password};
        for (int i = 0; i < keys.length; i++) {
            // Only a missing value is written, so a server or account changed later in settings is
            // kept across restarts.
            if (PrefUtils.getString(keys[i]) == null) PrefUtils.putString(keys[i], getString(defaults[i]));
        }
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }

    public DownloadTracker getDownloadTracker() {
        // The tracker and its database provider are built once and reused for the life of the
        // process.
        if (downloadTracker == null) {
            downloadTracker = new DownloadTracker(new DefaultDownloadIndex(new ExoDatabaseProvider(this)));
        }
        return downloadTracker;
    }

    public RenderersFactory buildRenderersFactory(boolean preferExtensionDecoders) {
        // True makes extension decoders preferred over the platform ones; false still enables
        // them, but only as a fallback.
        return new DefaultRenderersFactory(this).setExtensionRendererMode(preferExtensionDecoders
                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
    }

    /** Finds streams that were downloaded with ExoPlayer, so they play from the device. */
    public static class DownloadTracker {
        private final DefaultDownloadIndex downloadIndex;

        DownloadTracker(DefaultDownloadIndex downloadIndex) {
            this.downloadIndex = downloadIndex;
        }

        /** The request of the finished download of this address, else null. */
        public DownloadRequest getDownloadRequest(Uri uri) {
            try {
                // The index is keyed by download id, so this lookup finds a download only if its
                // id is the stream address as a string.
                Download download = downloadIndex.getDownload(uri.toString());
                // A download that is queued, running or failed yields null, so only completed
                // files are reported.
                return download != null && download.state == Download.STATE_COMPLETED ? download.request : null;
            } catch (IOException e) {
                // A read error of the index is treated as not downloaded.
                return null;
            }
        }
    }
}
