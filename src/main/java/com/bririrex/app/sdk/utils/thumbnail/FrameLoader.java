package com.bririrex.app.sdk.utils.thumbnail;

import com.bririrex.app.sdk.SdkConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Finds a thumbnail already in thumbDir for a moment: thumbnails are named after their media file,
 * with the yyyyMMddHHmmss stamp at characters 2 to 15 (e.g. G_20180305123000_thumb.JPG). The time
 * given is already shifted to local wall-clock time, so it is formatted as UTC.
 */
public class FrameLoader {

    /** The path of the thumbnail stamped with this second, or null. */
    public String getFrameUrl(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String stamp = format.format(new Date(time));
        File[] files = new File(SdkConfig.thumbDir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(stamp, 2)) {
                    return file.getAbsolutePath();
                }
            }
        }
        return null;
    }
}
