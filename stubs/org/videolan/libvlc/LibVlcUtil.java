// Stand-in for libVLC's old Java API (org.videolan.libvlc.LibVlcUtil): no native code.
package org.videolan.libvlc;

import android.content.Context;
import android.os.Build;

public class LibVlcUtil {

    public static boolean isICSOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** This stand-in is plain Java, so every CPU fits it. */
    public static boolean hasCompatibleCPU(Context context) {
        return true;
    }

    /** hasCompatibleCPU never fails here, so there is no error to tell. */
    public static String getErrorMsg() {
        return null;
    }
}
