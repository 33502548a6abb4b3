/*
 * Static helpers for unit conversion, screen size, system UI flags and device traits, built on the
 * VLC library's version checks and the application instance.
 */
package com.bririrex.app.ui.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.bririrex.app.VApplication;

import org.videolan.libvlc.LibVlcUtil;
import org.videolan.libvlc.Util;

public class UiUtil {
    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel for positive values: 3dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @SuppressLint("NewApi")
    public static DisplayMetrics getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // When isJelly_Bean_Mr1OrLater is true, only width and height of a new DisplayMetrics are
        // set, from getRealSize, which counts system decorations; otherwise the resources' full
        // metrics come back.
        if (Util.isJelly_Bean_Mr1OrLater()) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            dm.widthPixels = size.x;
            dm.heightPixels = size.y;
        } else
            dm = context.getResources().getDisplayMetrics();

        return dm;
    }

    @SuppressLint("NewApi")
    public static void setNavBarVisibility(Activity activity,View anchor , boolean show, boolean allowLowProfile) {
        if (Util.isHoneycombOrLater() && Util.hasNavBar()) {
            int flag = 0;

            // Layout flags are added only on non-legacy devices with allowLowProfile, with
            // LAYOUT_STABLE added when isJellyBeanMR1OrBefore is true.
            if (!UiUtil.isLegacyDevice() && Util.isJellyBeanOrLater() && allowLowProfile) {
                flag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                if (Util.isJellyBeanMR1OrBefore()) {
                    flag |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                }
            }

            // When show is true, legacy devices get LOW_PROFILE and others HIDE_NAVIGATION; false
            // adds nothing, leaving just the layout flags or 0.
            flag |= show ? (UiUtil.isLegacyDevice() ? View.SYSTEM_UI_FLAG_LOW_PROFILE
                    : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) : 0;
            anchor.setSystemUiVisibility(flag);
        }
    }

    public static void setKeepScreenOn(Activity activity, boolean enabled) {
        // The mask is FLAG_KEEP_SCREEN_ON, so only that flag is set or cleared and other window
        // flags stay.
        activity.getWindow().setFlags(enabled ? WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON : 0,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static boolean isLegacyDevice() {
        // Legacy means no phone radio and an API level from 11 to 16 inclusive.
        return !hasTelephony()
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN);
    }

    public static boolean hasTelephony() {
        TelephonyManager manager = (TelephonyManager) VApplication.getInstance().getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        return (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
    }
    
    @SuppressLint("NewApi")
    public static boolean lacksMenuKey(){
        // True only on ICS or later without a permanent menu key.
        return LibVlcUtil.isICSOrLater() && !ViewConfiguration.get(VApplication.getInstance()).hasPermanentMenuKey();
    }
}
