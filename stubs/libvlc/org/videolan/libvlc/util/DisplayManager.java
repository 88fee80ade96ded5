/*
 * Stand-in for LibVLC (not the real library): the display choice; this stand-in has one screen.
 */
package org.videolan.libvlc.util;

import android.content.Context;

public class DisplayManager {

    public DisplayManager(Context context, Object selectedRenderer, boolean textureView, boolean cloneMode,
                          boolean benchmark) {
    }
}
