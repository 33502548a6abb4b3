/*
 * Adapter for the album thumbnail grid, reading rows from AlbumThumbActivity.items and the
 * selection from its selectedItems. Each row view is inflated once, with an AlbumThumbHolder as
 * its tag and the activity's shared click and long-click listeners, and is then reused. Every bind
 * resizes the thumbnail to thumbSize, sets the favorite and selection markers, and queues a
 * background AlbumThumbTask on TaskExecutor, plus an AlbumDurationTask for videos.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.cache.entity.MediaItem;
import com.bririrex.app.sdk.utils.TaskExecutor;

public class ThumbAdapter extends BaseAdapter {

    final AlbumThumbActivity activity;

    public ThumbAdapter(AlbumThumbActivity albumactivity) {
        super();
        activity = albumactivity;
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, negatives included, yield null instead of throwing; getView does
        // not use this guard.
        return position < activity.items.size() && position >= 0 ? activity.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumThumbHolder holder;
        if (convertView == null) {
            holder = new AlbumThumbHolder(activity);
            convertView = View.inflate(activity, R.layout.albumthumb_imageview, null);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.imageView);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.selectedIcon);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.playIcon);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.typeIcon);
            holder.durationText = (TextView) convertView.findViewById(R.id.duration);
            
            // Listeners are attached only on inflation because the same activity listeners serve
            // every row; ThumbItemClickListener reads the holder back from this tag.
            convertView.setOnLongClickListener(activity.longClickListener);
            convertView.setOnClickListener(activity.clickListener);
            convertView.setTag(holder);
        } else {
            holder = (AlbumThumbHolder) convertView.getTag();
        }
        
        //外层列表控件高度不足以显示完整缩略图, 动态调整缩略图容器的高度为缩略图的宽度
        ViewGroup.LayoutParams params = holder.coverImage.getLayoutParams();
        params.height = activity.thumbSize;
        holder.coverImage.setLayoutParams(params);
        
        // A recycled view has its index, item and position tag overwritten here before the new
        // background tasks are queued, so the holder describes the row being bound.
        holder.index = position;
        MediaItem mInfo = activity.items.get(position);
        holder.item = mInfo;
        holder.coverImage.setTag(Integer.valueOf(position));
        // selectedIcon marks favorite items, while playIcon marks items in selectedItems.
        if (mInfo.favorite) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        if (activity.selectedItems.contains(mInfo)) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }
        
        if (mInfo.isVideo()) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.durationText.setVisibility(View.VISIBLE);
            TaskExecutor.execute(new AlbumDurationTask(this, mInfo, holder));
        } else  {
            holder.typeIcon.setVisibility(View.GONE);
            holder.durationText.setVisibility(View.GONE);
        }
        
        TaskExecutor.execute(new AlbumThumbTask(this, holder, position));
        return convertView;
    }

}
