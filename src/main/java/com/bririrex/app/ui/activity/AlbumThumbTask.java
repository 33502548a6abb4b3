/*
 * Decodes an album thumbnail off the UI thread and puts it into the cell's cover image. The cover
 * ImageView's tag holds the position the cell is currently bound to. Both the background step and
 * the post step compare that tag with the position captured at construction, so work for a
 * recycled cell is skipped or discarded.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bririrex.app.sdk.cache.entity.MediaItem;
import com.bririrex.app.sdk.utils.Logger;

class AlbumThumbTask extends AsyncTask {
    final ThumbAdapter adapter;
    final AlbumThumbHolder holder;
    final int position;
    /**
     * Captured from the holder at construction; both checks below read its tag.
     */
    private ImageView coverImage;

    AlbumThumbTask(ThumbAdapter adapter, AlbumThumbHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.coverImage = holder.coverImage;
    }

    protected Bitmap loadThumbnail(Object... params) {
        // Returns early when the cell has been rebound to another position, or when the position
        // is past the end of the adapter's list, for example after items were removed.
        if (((Integer) this.coverImage.getTag()).intValue() != this.position
                || this.position >= this.adapter.getCount()) {
            Logger.info("AlbumThumbActivity",
                    "(Integer) holder.fileCoverImg.getTag():" + ((Integer) this.coverImage.getTag()) + ",position:" + this.position);
            return null;
        }
        try {
            MediaItem item = (MediaItem) this.adapter.getItem(this.position);
            return item.localUrl == null ? null : BitmapFactory.decodeFile(item.cacheImageUrl);
        } catch (OutOfMemoryError error) {
            // Decoding a large image can run out of memory; the error is caught, logged, and the
            // cell gets no bitmap.
            System.gc();
            Logger.error("AlbumThumbActivity", "OutOfMemoryError");
            return null;
        }
    }

    protected void showThumbnail(Bitmap thumb) {
        // Checks the tag again on the UI thread because the cell may have been rebound while
        // decoding. Integer.equals returns false for a null tag instead of throwing.
        if (Integer.valueOf(this.position).equals(this.coverImage.getTag())) {
            this.coverImage.setImageBitmap(thumb);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadThumbnail(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showThumbnail((Bitmap) result);
    }
}
