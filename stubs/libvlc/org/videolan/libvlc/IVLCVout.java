/*
 * Stand-in for LibVLC (not the real library): the video output of a player.
 */
package org.videolan.libvlc;

public interface IVLCVout {
    void detachViews();
}
