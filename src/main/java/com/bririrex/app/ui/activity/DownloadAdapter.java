/*
 * Feeds the download activity's mediaItems into a ListView, one row per item, each backed by a
 * reusable DownloadViewHolder. A bound row shows the item's name, time, size and type, plus a
 * checkbox that mirrors activity.checkedItems. Queued items not yet on disk also get a progress
 * wheel read from activity.downloadManager. The row's two clickable children carry the holder as
 * their tag, so DownloadClickListener can act on the item. Each bind also starts a
 * ThumbnailLoadTask that fills the thumbnail later. The adapter keeps no list of its own and reads
 * the activity's fields on every call.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.cache.entity.DownloadTaskInfo;
import com.bririrex.app.sdk.cache.entity.MediaItem;
import com.bririrex.app.sdk.utils.DateFormatter;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.widget.progresswheel.ProgressWheel;

import java.util.Date;

/**
 * 下载列表适配器
 */
 class DownloadAdapter extends BaseAdapter {

    final DownloadActivity activity;
    
    DownloadAdapter(DownloadActivity downloadActivity) {
        activity = downloadActivity;
    }

    
    @Override
    public int getCount() {
        // A null list counts as empty, which also makes notifyDataSetChanged show the empty-list
        // hint.
        return activity.mediaItems == null ? 0 : activity.mediaItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.mediaItems == null ? null : activity.mediaItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadViewHolder holder;
        // For a new row, inflate once, cache the child views in a holder and keep it as the row's
        // tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new DownloadViewHolder(activity);
            convertView = View.inflate(activity.context, R.layout.listitem_download_wrap, null);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.img_thumbnail_download);
            holder.progressWheel = (ProgressWheel) convertView.findViewById(R.id.pw_loading);
            holder.doneIcon = (ImageView) convertView.findViewById(R.id.iv_done_flag);
            holder.flagIcon = (ImageView) convertView.findViewById(R.id.iv_pinned_flag);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_type_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.sizeText = (TextView) convertView.findViewById(R.id.tv_size);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
            // Both clickable children share the activity's listener and each gets the holder as
            // its own tag; DownloadClickListener reads that tag in onClick.
            convertView.findViewById(R.id.img_download_item).setOnClickListener(activity.clickListener);
            convertView.findViewById(R.id.img_check).setOnClickListener(activity.clickListener);
            convertView.findViewById(R.id.img_download_item).setTag(holder);
            convertView.findViewById(R.id.img_check).setTag(holder);
            // The activity gains one holder per inflated row, not one per item.
            activity.holders.add(holder);
        } else {
            holder = (DownloadViewHolder) convertView.getTag();
        }

        // Position and item are rewritten on every bind because a recycled holder still points at
        // its previous row; ThumbnailLoadTask compares against this item when it finishes.
        holder.position = position;
        MediaItem fileInfo = activity.mediaItems.get(position);
        boolean onDisk = fileInfo.onDisk;
        holder.fileInfo = fileInfo;
        if (position == activity.mediaItems.size() - 1) {// 最后一项的下分割线
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        if (fileInfo.pinned) {
            holder.flagIcon.setVisibility(View.VISIBLE);
        } else {
            holder.flagIcon.setVisibility(View.GONE);
        }
        // 显示加载进度
        if (!onDisk && fileInfo.checked) {
            holder.progressWheel.setVisibility(View.VISIBLE);
            // The manager is asked for the task of this media kind, and its progress is used only
            // when that task's local file equals this item's localUrl.
            DownloadTaskInfo task = activity.downloadManager.getDownloadInfo(fileInfo.isVideo());
            if (task != null && task.localFile.equals(fileInfo.localUrl)) {
                int progress = task.getProgress();
                holder.progressWheel.setText(progress + "%");
                // The wheel works in degrees, so the percentage is scaled in integer math: 45%
                // gives 45 * 360 / 100 = 162.
                holder.progressWheel.setProgress(progress * 360 / 100);
            } else {// 尚无对应的下载信息
                holder.progressWheel.setText(activity.getString(R.string.ui_loading_not));
                holder.progressWheel.setProgress(0);
            }
        } else {
            // The wheel is reset here too, so a recycled row never keeps another item's progress.
            holder.progressWheel.setVisibility(View.GONE);
            holder.progressWheel.setText(activity.getString(R.string.ui_loading_not));
            holder.progressWheel.setProgress(0);
        }

        // The checkbox image comes from membership in activity.checkedItems.
        if (activity.checkedItems.contains(fileInfo)) {
            holder.checkBox.setImageResource(R.drawable.btn_checkbox_on_material);
        } else {
            holder.checkBox.setImageResource(R.drawable.btn_checkbox_off_material);
        }

        if (fileInfo.isVideo()) {// 视频文件
            holder.typeIcon.setImageResource(R.drawable.ddpai_video_icon_thumbnail);
        } else {// 照片文件
            holder.typeIcon.setImageResource(R.drawable.ddpai_icon_thumbnail);
        }

        holder.nameText.setText(FileUtils.getFileName(fileInfo.localUrl));

        holder.timeText.setText(DateFormatter.format(new Date(fileInfo.createTime)));
        holder.sizeText.setText(TaskExecutor.formatFileSize(fileInfo.fileSize));

        // This runs after the progress and checkbox steps and overrides them. A finished file
        // shows the done icon and a hidden wheel, and its checkbox is off and INVISIBLE, which
        // keeps its layout space.
        if (onDisk) {// 已经完全下载
            holder.progressWheel.setVisibility(View.GONE);
            holder.doneIcon.setVisibility(View.VISIBLE);
            holder.checkBox.setImageResource(R.drawable.btn_checkbox_off_material);
            holder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            holder.doneIcon.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
        }

        // A task starts on every bind, recycled rows included; the task drops its bitmap if the
        // holder has moved on to another item.
        TaskExecutor.execute(new ThumbnailLoadTask(this, holder));
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The empty-list hint is updated before the list itself is refreshed.
        activity.findViewById(R.id.tv_list_hint).setVisibility(getCount() > 0 ? View.GONE : View.VISIBLE);
        super.notifyDataSetChanged();
    }
}
