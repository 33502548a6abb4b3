package com.bririrex.app.sdk.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流
 */
public class IoUtils {

    /** 关闭 c (可为 null), 关闭时的错误记入日志 */
    public static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Logger.warn("IoUtils", "close", e);
            }
        }
    }

    /** 关闭 c (可为 null), 忽略错误 */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
