package com.bririrex.app.sdk.utils;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具: file names and paths, copy, delete, directory size.
 */
public class FileUtils {

    /** The part after the last '/'. */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The part before the last '/', without it. */
    public static String getUrlPath(String url) {
        int index = url.lastIndexOf('/');
        return index < 0 ? "" : url.substring(0, index);
    }

    /** The name without its last extension. */
    public static String stripExtension(String fileName) {
        int index = fileName.lastIndexOf('.');
        return index < 0 ? fileName : fileName.substring(0, index);
    }

    /** The thumbnail's name of a media file, its name without extension: the thumbnail thread adds the
     * camera's "_T.jpg" and the local thumbDir and "_thumb.JPG" to it. */
    public static String getThumbPath(String localPath) {
        return stripExtension(getFileName(localPath));
    }

    /** Encodes a URL path for a request; '/' stays. */
    public static String encodeUrl(String path) {
        return Uri.encode(path, "/");
    }

    /** True when the file existed and has been deleted. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }

    public static void mkdirs(String dir) {
        new File(dir).mkdirs();
    }

    public static void copy(String srcPath, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(destPath);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Logger.error("FileUtils", "copy " + srcPath + " to " + destPath, e);
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                Logger.error("FileUtils", e);
            }
        }
    }

    /** Total size in bytes of the files under a directory (or of one file). */
    public static long getDirSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }
}
