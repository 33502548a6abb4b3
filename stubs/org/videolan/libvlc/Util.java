// Stand-in for libVLC's old Java API (org.videolan.libvlc.Util): no native code.
package org.videolan.libvlc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

public class Util {

    public static LibVLC getLibVlcInstance(Context context) throws LibVlcException {
        return LibVLC.getInstance();
    }

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isICSOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isJelly_Bean_Mr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isJellyBeanMR1OrBefore() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /** A device without hardware back and home keys has an on-screen navigation bar. */
    public static boolean hasNavBar() {
        return !(KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK) && KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME));
    }

    /**
     * Cuts the black rows off the top and bottom of a width x height frame (letterbox bars). The
     * frame itself is returned when there is nothing to cut or when it is black throughout.
     */
    public static Bitmap cropBorders(Bitmap bitmap, int width, int height) {
        int top = 0;
        while (top < height && isBlackRow(bitmap, top, width)) {
            top++;
        }
        int bottom = height - 1;
        while (bottom > top && isBlackRow(bitmap, bottom, width)) {
            bottom--;
        }
        if (top == height || (top == 0 && bottom == height - 1)) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, top, width, bottom - top + 1);
    }

    private static boolean isBlackRow(Bitmap bitmap, int y, int width) {
        for (int x = 0; x < width; x++) {
            int c = bitmap.getPixel(x, y);
            if (Color.red(c) > 16 || Color.green(c) > 16 || Color.blue(c) > 16) {
                return false;
            }
        }
        return true;
    }
}
