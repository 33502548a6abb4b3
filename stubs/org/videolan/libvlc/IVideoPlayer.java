// Stand-in for libVLC's old Java API (org.videolan.libvlc.IVideoPlayer): no native code.
package org.videolan.libvlc;

/**
 * Told the size of the video by LibVLC when it is known.
 */
public interface IVideoPlayer {
    void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den);
}
