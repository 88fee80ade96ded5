/*
 * Stand-in for LibVLC (not the real library): a player without a decoder. It keeps the media and
 * the playing state it is given. The first play() of a media buffers: it reports Buffering 0, then
 * opens the address; when the server answers it reports Buffering 100, else EncounteredError.
 * Events arrive on the main thread, as the app's listeners expect.
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;

import org.videolan.libvlc.util.DisplayManager;
import org.videolan.libvlc.util.VLCVideoLayout;

import java.net.HttpURLConnection;
import java.net.URL;

public class MediaPlayer {
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private EventListener listener;
    private Media media;
    private boolean opened;
    private boolean playing;
    private VLCVideoLayout videoLayout;
    private ScaleType scaleType;

    /**
     * The LibVLC argument is ignored in this stub, while LibVLC creates its player on that engine
     * instance.
     */
    public MediaPlayer(LibVLC libVLC) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void setMedia(Media media) {
        this.media = media;
        opened = false;
        playing = false;
    }

    public Media getMedia() {
        return media;
    }

    public void play() {
        if (media == null) return;
        playing = true;
        if (opened) return;
        opened = true;
        Media opening = media;
        send(new Event(Event.Buffering, 0f));
        new Thread(() -> {
            boolean ok;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(opening.getUri().toString()).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                ok = connection.getResponseCode() < 400;
                connection.disconnect();
            } catch (Exception e) {
                ok = false;
            }
            Event result = ok ? new Event(Event.Buffering, 100f) : new Event(Event.EncounteredError, 0f);
            mainThread.post(() -> {
                if (media == opening) send(result);
            });
        }).start();
    }

    private void send(Event event) {
        if (listener != null) listener.onEvent(event);
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        opened = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void release() {
        stop();
        media = null;
        listener = null;
    }

    public void attachViews(VLCVideoLayout layout, DisplayManager displayManager, boolean subtitles, boolean textureView) {
        videoLayout = layout;
    }

    public IVLCVout getVLCVout() {
        return () -> videoLayout = null;
    }

    /**
     * The scale is only stored in this stub, unlike LibVLC, which applies it to the video output.
     */
    public void setVideoScale(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public enum ScaleType {
        SURFACE_FILL
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class Event {
        public static final int Buffering = 259;
        public static final int EncounteredError = 266;

        public final int type;
        private final float buffering;

        Event(int type, float buffering) {
            this.type = type;
            this.buffering = buffering;
        }

        public float getBuffering() {
            return buffering;
        }
    }
}
