/*
 * Supplies one ImageView per TimeSpan to a Gallery-based CoverFlow and decodes each picture from a
 * file or from the app's assets when its view is built. setItems and setSize both notify the
 * gallery so it rebuilds its views, and every getView call decodes the picture again; nothing is
 * cached.
 */
package com.bririrex.app.ui.widget.coverflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bririrex.app.sdk.bz.playback.service.TimeSpan;
import com.bririrex.app.sdk.utils.IoUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * CoverFlow 的缩略图: 每项一张 TimeSpan.path 的图片
 */
@SuppressWarnings("deprecation")
public class CoverFlowAdapter extends BaseAdapter {

    private final Context activity;
    /**
     * Starts empty so getCount returns 0 before setItems. setItems must not be given null, or
     * getCount throws.
     */
    private TimeSpan[] items = new TimeSpan[0];
    /**
     * WRAP_CONTENT until setSize gives a pixel size.
     */
    private int width = Gallery.LayoutParams.WRAP_CONTENT;
    private int height = Gallery.LayoutParams.WRAP_CONTENT;

    public CoverFlowAdapter(Context activity) {
        this.activity = activity;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        notifyDataSetChanged();
    }

    public void setItems(TimeSpan[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not stay stable across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled ImageView is reused, but its layout params, scale type and bitmap are always
        // reset, since setSize may have changed the size.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        view.setLayoutParams(new Gallery.LayoutParams(width, height));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // path must not be null, because decode calls startsWith on it.
        view.setImageBitmap(decode(items[position].path));
        return view;
    }

    /** A path under /assets/ names a picture packed in the app: the live spot at the timeline's end. */
    private Bitmap decode(String path) {
        // Example: "/assets/live.png" is opened as the asset "live.png"; any other path is read
        // from the file system.
        if (!path.startsWith("/assets/")) {
            // decodeFile yields null for a missing or undecodable file, which leaves the ImageView
            // blank.
            return BitmapFactory.decodeFile(path);
        }
        InputStream in = null;
        try {
            in = activity.getAssets().open(path.substring("/assets/".length()));
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // An asset that cannot be opened also gives null and the same blank view.
            return null;
        } finally {
            // Closes the stream whether decoding returned or open threw.
            IoUtils.closeQuietly(in);
        }
    }
}
