/*
 * Tests whether the line between two touch events stays within an angle of horizontal by comparing
 * vertical travel with tan(angle) times horizontal travel.
 */
package com.bririrex.app.ui.player;

import android.view.MotionEvent;

public class GestureUtils {
    /**
     * 手势是否在某一角度范围内，如在15度以内，都认定为水平(横向)。
     * <p/>
     * 注意：这里的angle可取整数，暂无精度要求。
     */
    public static boolean isWithinAngle(final MotionEvent start, final MotionEvent end, final int angle) {
        boolean result = false;
        double tan = Math.tan(Math.toRadians(angle));
        final float yDelta = Math.abs(end.getY() - start.getY());
        final float xDelta = Math.abs(end.getX() - start.getX());

        // The comparison is strict. With angle 15, tan is about 0.268, so 100 px across allows
        // under 26.8 px vertical, and no movement at all gives false.
        if (yDelta < Math.abs(tan * xDelta)) {
            result = true;
        }
        return result;
    }
}
