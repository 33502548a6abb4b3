package com.bririrex.app.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化, 以及线程休眠
 */
public class DateFormatter {

    /** yyyy-MM-dd HH:mm:ss */
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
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
