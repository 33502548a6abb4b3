package com.bririrex.app.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具: decoding at a given size and saving bitmaps.
 */
public class ImageUtils {

    /**
     * Decodes the image at about width x height: with crop, cut to exactly that size from the
     * centre; without, scaled to fit inside it. Null when the file is no image.
     */
    public static Bitmap decodeCroppedBitmap(String path, int width, int height, boolean crop) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = crop ? Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight())
                : Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        if (!crop || (w == width && h == height)) {
            return scaled;
        }
        return Bitmap.createBitmap(scaled, (w - width) / 2, (h - height) / 2, Math.min(width, w), Math.min(height, h));
    }

    /** Writes the bitmap as JPEG (quality 90), creating the folder; false when there is nothing to write or it fails. */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Logger.error("ImageUtils", "save " + path, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.error("ImageUtils", e);
                }
            }
        }
    }
}
