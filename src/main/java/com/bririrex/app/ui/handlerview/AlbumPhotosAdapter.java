/*
 * Supplies the album grid's cells from the view's photoList, one MediaGroup per position. getView
 * reuses cells through an AlbumPhotoViewHolder stored as the view tag and wires the shared click
 * and long-click listeners once, when the cell is inflated. On every call it then binds the
 * group's title, count, check state and thumbnail. Groups with items get their thumbnail loaded by
 * ThumbnailLoadTask on TaskExecutor; empty groups show a default icon.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.cache.entity.MediaGroup;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.widget.helper.PlayerUiHelper;

public class AlbumPhotosAdapter extends BaseAdapter {
    final AlbumPhotosModeView photosView;

    public AlbumPhotosAdapter(AlbumPhotosModeView view) {
        photosView = view;
    }

    @Override
    public int getCount() {
        return photosView.photoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions out of range return null instead of throwing.
        return position < photosView.photoList.size() && position >= 0 ? photosView.photoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the slot rather than the group when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumPhotoViewHolder vh;
        // A null convertView means no recycled cell is available, so a new one is inflated and its
        // holder filled once.
        if (convertView == null) {
            vh = new AlbumPhotoViewHolder(photosView);

            convertView = View.inflate(photosView.context, R.layout.view_album_list_item, null);
            vh.thumbView = (ImageView) convertView.findViewById(R.id.album_list_thumb);
            vh.iconView = (ImageView) convertView.findViewById(R.id.album_list_icon);
            vh.checkView = (ImageView) convertView.findViewById(R.id.album_list_check);
            vh.titleView = (TextView) convertView.findViewById(R.id.album_list_title);
            vh.countView = (TextView) convertView.findViewById(R.id.album_list_count);
            convertView.setTag(vh);
            // Listeners are attached only here, because a recycled view keeps them.
            convertView.setOnLongClickListener(photosView.longClickListener);
            convertView.setOnClickListener(photosView.clickListener);
            PlayerUiHelper.applyRipple(convertView);
        }
        else {
            vh = (AlbumPhotoViewHolder) convertView.getTag();
        }

        // The thumbnail's height is set to the view's itemWidth on every bind, including for
        // recycled cells.
        ViewGroup.LayoutParams params = vh.thumbView.getLayoutParams();
        params.height = photosView.itemWidth;
        vh.thumbView.setLayoutParams(params);

        // 设置item数据
        vh.position = position;
        // The holder's group is replaced on each bind, so the click listener always acts on the
        // group now shown.
        MediaGroup group = photosView.photoList.get(position);
        vh.group = group;
        // A recycled cell may still carry a check mark from another position, so every branch sets
        // visibility explicitly. The mark shows only in action mode and only for selected groups.
        if (photosView.inActionMode) {
            if (photosView.selectedPhotos.contains(group)) {
                vh.checkView.setVisibility(View.VISIBLE);
            }
            else {
                vh.checkView.setVisibility(View.GONE);
            }
        }
        else {
            vh.checkView.setVisibility(View.GONE);
        }
        String title = "";
        // Titles follow the same id rules as in the click listener. Any empty result, from an
        // unknown id or an empty album name, falls back to myphoto_unknown.
        if (group.id > 0) {
            title = photosView.photoManager.getAlbumName(group.id);
        }
        else if (group.id == -20) {
            title = photosView.activity.getString(R.string.drawer_album);
        }
        else if (group.id == -40) {
            title = photosView.activity.getString(R.string.drawer_capture);
        }
        else if (group.id == -10) {
            title = photosView.activity.getString(R.string.drawer_car);
        }
        else if (group.id == -30) {
            title = photosView.activity.getString(R.string.myphoto_share);
        }
        if (StringUtils.isEmpty(title)) {
            title = photosView.activity.getString(R.string.myphoto_unknown);
        }
        vh.titleView.setText(title);
        vh.countView.setText(String.valueOf(group.count));

        // 异步加载缩略图
        if (group.count > 0) {
            // Thumbnail loading runs off the UI thread and is given the holder that was just
            // bound.
            TaskExecutor.execute(new ThumbnailLoadTask(this, vh));
        }
        else {
            // Groups with a count of zero or less skip loading and show a fixed icon.
            vh.thumbView.setImageResource(R.drawable.icon_album_default);
        }
        return convertView;
    }

}
