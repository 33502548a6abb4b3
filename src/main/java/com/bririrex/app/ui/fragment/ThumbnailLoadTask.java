/*
 * Decodes a device's cover image file on a background thread and sets it as the background of a
 * list row's container on the main thread. When decoding yields no bitmap, a fixed drawable is
 * used instead. The adapter starts one task for each bound row whose cover file exists.
 */
package com.bririrex.app.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.RelativeLayout;

import com.bririrex.app.sdk.bz.device.model.Device;

class ThumbnailLoadTask extends AsyncTask<Object, Void, Bitmap> {
    final CameraListAdapter adapter;
    final Device device;
    final RelativeLayout layout;

    ThumbnailLoadTask(CameraListAdapter adapter, Device device, RelativeLayout layout) {
        super();
        this.adapter = adapter;

        this.device = device;
        this.layout = layout;
    }

    protected Bitmap decodeThumbnail(Object ... params) {
        Bitmap bitmap = null;
        try {
            // The path is read when the task runs, not when it was created. decodeFile gives null
            // for a file it cannot decode, which leads to the fallback background.
            bitmap = BitmapFactory.decodeFile(device.coverImgPath);
        } catch (OutOfMemoryError e) {
            // An out-of-memory error during decoding is caught and a garbage collection is
            // requested. The method then returns null, so the row gets the fallback background.
            System.gc();
        }

        return bitmap;
    }

    protected void showThumbnail(Bitmap bitmap) {
        if (bitmap != null) {
            layout.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
            layout.setBackgroundResource(2130838654);
        }
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
       return decodeThumbnail(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showThumbnail(result);
    }
}
