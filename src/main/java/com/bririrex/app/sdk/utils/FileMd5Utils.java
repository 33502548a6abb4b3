/*
 * Computes a file's MD5 digest by streaming it in 8 KB blocks and returns 32 lowercase hex
 * characters, or null on any exception.
 */
package com.bririrex.app.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 文件 MD5。
 */
public class FileMd5Utils {

    /** 文件的 MD5（小写十六进制），读取失败时为 null */
    public static String fileMd5(File file) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Masking with 0xff makes a negative byte print as two digits, for example -1 as
                // ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on success and on failure. closeQuietly accepts the null that remains when
            // opening failed.
            IoUtils.closeQuietly(in);
        }
    }
}
