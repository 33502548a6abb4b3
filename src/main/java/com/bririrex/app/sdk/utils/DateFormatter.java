package com.bririrex.app.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期时间格式化, 以及线程休眠
 */
public class DateFormatter {

    /** yyyy-MM-dd HH:mm:ss */
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    /** HH:mm:ss of a time that already carries the zone offset (formatted in GMT) */
    public static String formatClock(long time) {
        return gmt("HH:mm:ss").format(new Date(time));
    }

    /** yyyy-MM-dd HH:mm:ss of a time that already carries the zone offset (formatted in GMT) */
    public static String formatDateTime(long time) {
        return gmt("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /** yyyyMMddHHmmss of a time that already carries the zone offset (formatted in GMT), as the camera names its files */
    public static String formatStamp(long time) {
        return gmt("yyyyMMddHHmmss").format(new Date(time));
    }

    /** same as formatClock */
    public static String formatTime(long time) {
        return formatClock(time);
    }

    /** HH:mm:ss in the default zone */
    public static String formatTime(Date date) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(date);
    }

    private static SimpleDateFormat gmt(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return sdf;
    }

    /** 时长文字: mm:ss, or H:mm:ss from one hour on */
    public static String formatDuration(long ms) {
        long sec = ms / 1000;
        if (sec >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
        }
        return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
    }

    /** 休眠 ms 毫秒, 被中断时提前返回 */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // 提前返回
        }
    }
}
