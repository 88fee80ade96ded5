/*
 * Stand-in for LibVLC (not the real library): LibVLC's native code cannot load on the JVM, so this
 * folder holds plain Java classes with just the members the app calls.
 */
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

/** The engine instance: keeps the options it was created with. */
public class LibVLC {
    final List<String> options;

    public LibVLC(Context context, List<String> options) {
        this.options = options;
    }

    public void release() {
    }
}
