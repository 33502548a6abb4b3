package com.bririrex.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One page of the emoji panel: each cell shows the image emoji_&lt;code point&gt; and keeps the code
 * point as its tag for the panel's item click listener.
 */
class FaceGridAdapter extends BaseAdapter {
    final VFaceFragment fragment;
    final String[] faces;

    FaceGridAdapter(VFaceFragment fragment, String[] faces) {
        this.fragment = fragment;
        this.faces = faces;
    }

    @Override
    public int getCount() {
        return faces.length;
    }

    @Override
    public Object getItem(int position) {
        return faces[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView faceView = convertView == null ? new ImageView(fragment.getActivity()) : (ImageView) convertView;
        faceView.setImageResource(fragment.getResources().getIdentifier("emoji_" + faces[position], "drawable", fragment.packageName));
        faceView.setTag(faces[position]);
        faceView.setOnClickListener(fragment.itemClickListener);
        return faceView;
    }
}
