/*
 * Static helpers for comparing dotted version strings, checking and masking 11-digit phone
 * numbers, and checking external storage.
 */
package com.bririrex.app.sdk.utils;

/**
 * 常用工具：版本号比较、手机号校验。
 */
public class CommonUtils {

    /**
     * 按数字段比较两个版本号（如 "1.2.10" 与 "1.3"），非数字字符作分隔。
     * @return 负数表示 v1 较旧，0 表示数字段相同，正数表示 v1 较新
     */
    public static int versionCompare(String v1, String v2) {
        // Each run of non-digits becomes one dot, and leading and trailing dots are dropped, so
        // "v1.2-beta3" yields the parts 1, 2, 3.
        String[] a = v1.replaceAll("[^0-9]+", ".").replaceAll("^\\.+|\\.+$", "").split("\\.");
        String[] b = v2.replaceAll("[^0-9]+", ".").replaceAll("^\\.+|\\.+$", "").split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            // Missing or empty parts count as 0, so "1.2" equals "1.2.0". A part too large for a
            // long throws NumberFormatException.
            long x = i < a.length && a[i].length() > 0 ? Long.parseLong(a[i]) : 0;
            long y = i < b.length && b[i].length() > 0 ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                // "1.2.10" against "1.3" stops at index 1, where 2 < 3, and gives -1.
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /** 手机号中间 4 位打码（138****1234）；其他文字原样返回 */
    public static String maskPhoneNumber(String text) {
        if (!isPhoneNumber(text)) {
            return text;
        }
        // Keeps the first 3 and last 4 digits, so 13800001234 becomes 138****1234.
        return text.substring(0, 3) + "****" + text.substring(7);
    }

    /** 11 位手机号 */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** 外部存储已挂载可写 */
    public static boolean isStorageAvailable() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }
}
