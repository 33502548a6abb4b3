// Stand-in for libVLC's old Java API (org.videolan.libvlc.LibVLC): no native code, nothing is
// decoded or drawn. It keeps what it is handed (media, surface, options, position) and hands it
// back; media facts and frames come from android.media.MediaMetadataRetriever where it can read
// the source.
package org.videolan.libvlc;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.Surface;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LibVLC {
    private static LibVLC instance;

    private final List<String> mediaList = new ArrayList<String>();
    private String mrl;
    private boolean playing;
    private boolean video;
    private boolean videoShown;
    private boolean paused;
    private long time;
    private long length;
    private int networkCaching = -1; // -1: libVLC's own default
    private boolean iomx;
    private Surface surface;
    private IVideoPlayer videoPlayer;

    public static synchronized LibVLC getInstance() throws LibVlcException {
        if (instance == null) {
            instance = new LibVLC();
        }
        return instance;
    }

    public void setNetworkCaching(int networkCaching) {
        this.networkCaching = networkCaching;
    }

    public void resetNetworkCaching() {
        networkCaching = -1;
    }

    public void setIomx(boolean iomx) {
        this.iomx = iomx;
    }

    public void attachSurface(Surface surface, IVideoPlayer player, int width, int height) {
        this.surface = surface;
        this.videoPlayer = player;
        showVideo();
    }

    public void detachSurface() {
        surface = null;
        videoPlayer = null;
        videoShown = false;
    }

    /**
     * Makes mrl the current media and starts it; returns its index in the media list. The
     * attached player is told the video size when the source tells it.
     */
    public int readMedia(String mrl, boolean novideo) {
        if (!mediaList.contains(mrl)) {
            mediaList.add(mrl);
        }
        this.mrl = mrl;
        video = !novideo;
        videoShown = false;
        time = 0;
        length = 0;
        MediaMetadataRetriever r = open(mrl);
        if (r != null) {
            length = number(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int w = (int) number(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = (int) number(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            close(r);
            if (!novideo && videoPlayer != null && w > 0 && h > 0) {
                videoPlayer.setSurfaceSize(w, h, w, h, 1, 1);
            }
        }
        play();
        return mediaList.indexOf(mrl);
    }

    // Events 260/261/262 are libVLC's MediaPlayerPlaying/Paused/Stopped.
    public void play() {
        playing = true;
        paused = false;
        EventHandler.getInstance().callback(260, null);
        showVideo();
    }

    /**
     * Event 274 is libVLC's MediaPlayerVout: the picture of a playing media with video starts on the
     * attached video view (once, until the media or the view changes or playback stops).
     */
    private void showVideo() {
        if (playing && video && videoPlayer != null && !videoShown) {
            videoShown = true;
            EventHandler.getInstance().callback(274, null);
        }
    }

    public void pause() {
        playing = false;
        paused = true;
        EventHandler.getInstance().callback(261, null);
    }

    public void stop() {
        playing = false;
        paused = false;
        videoShown = false;
        EventHandler.getInstance().callback(262, null);
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPause() {
        return paused;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public long getLength() {
        return length;
    }

    /** Writes the frame of the current media at the current time to file as a PNG. */
    public boolean snapshot(String file, int width, int height) {
        Bitmap frame = mrl == null ? null : frame(mrl, time * 1000, width, height);
        if (frame == null) {
            return false;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A width x height ARGB_8888 frame of mrl as bytes, or null when no frame can be read. */
    public byte[] getThumbnail(String mrl, int width, int height) {
        Bitmap frame = frame(mrl, -1, width, height);
        if (frame == null) {
            return null;
        }
        ByteBuffer buf = ByteBuffer.allocate(frame.getByteCount());
        frame.copyPixelsToBuffer(buf);
        return buf.array();
    }

    private static Bitmap frame(String mrl, long timeUs, int width, int height) {
        MediaMetadataRetriever r = open(mrl);
        if (r == null) {
            return null;
        }
        Bitmap frame = r.getFrameAtTime(timeUs);
        close(r);
        if (frame == null) {
            return null;
        }
        if (width > 0 && height > 0) {
            frame = Bitmap.createScaledBitmap(frame, width, height, true);
        }
        return frame.copy(Bitmap.Config.ARGB_8888, false);
    }

    private static MediaMetadataRetriever open(String mrl) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            if (mrl.startsWith("file://")) {
                r.setDataSource(Uri.parse(mrl).getPath());
            } else {
                r.setDataSource(mrl, new HashMap<String, String>());
            }
            return r;
        } catch (RuntimeException e) {
            close(r);
            return null;
        }
    }

    private static void close(MediaMetadataRetriever r) {
        try {
            r.release();
        } catch (Exception e) {
            // nothing to free
        }
    }

    private static long number(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
