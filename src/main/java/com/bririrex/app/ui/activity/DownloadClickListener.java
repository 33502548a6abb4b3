/*
 * Handles taps on a download row's two clickable views, both of which carry the row's
 * DownloadViewHolder as their tag. Tapping the row opens a file already held locally in the player
 * or the image pager. For a file not held locally, the tap toggles its download: a queued item is
 * removed from activity.downloadManager, any other item is added. Tapping the checkbox toggles the
 * item in activity.checkedItems and keeps activity.selectionDialog shown only while that set is
 * non-empty.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.ui.util.ToastUtils;

/**
 * 下载界面点击项通用监听器
 */
 class DownloadClickListener implements View.OnClickListener {

    final DownloadActivity activity;

     DownloadClickListener(DownloadActivity descActivity) {
        activity = descActivity;
    }

    @Override
    public void onClick(View v) {
        DownloadViewHolder holder = (DownloadViewHolder) v.getTag();
        // Views without a holder tag are ignored.
        if(holder == null) {
            return;
        }
        switch (v.getId()) {
        case R.id.img_download_item://整个项点击
            if (activity.localItems.contains(holder.fileInfo)) {
                if (holder.fileInfo.isVideo()) {
                    Intent intent =  new Intent(activity, LocalPlayerActivity.class);
                    // Both viewers take an array of paths plus a start index; a one-element array
                    // at index 0 shows just this file.
                    intent.putExtra("extra", new String[] {holder.fileInfo.localUrl});
                    intent.putExtra("position", 0);
                    activity.startActivity(intent);
                } else {
                    Intent intent =  new Intent(activity, ImagePagerActivity.class);
                    intent.putExtra("imgs_extr", new String[] {holder.fileInfo.localUrl});
                    intent.putExtra("img_pos", 0);
                    activity.startActivityForResult(intent, 0);
                }
            } else {
                // The checked flag marks an item already queued, so a second tap cancels it.
                if(holder.fileInfo.checked) {//取消下载
                    activity.downloadManager.removeItem(holder.fileInfo);
                    holder.progressWheel.setVisibility(View.GONE);
                } else {//开始下载
                    // A notice toast comes first only for the Custom_NE device type, and only when
                    // the record info asks for it and the model is not the one excluded by name.
                    if(SdkConfig.deviceType == DeviceType.Custom_NE && activity.device.recordInfo.showNotice && !"DDPai X720".equalsIgnoreCase(activity.device.model)
                    		) {
                        ToastUtils.makeText(activity.context, R.string.ui_toast_power_key_notify, 0).show();
                    }
                    // The wheel appears only if the manager accepts the item.
                    if (activity.downloadManager.addItem(holder.fileInfo)) {
                        holder.progressWheel.setVisibility(View.VISIBLE);
                    }
                }
            }
            break;
        case R.id.img_check://CheckBox点击监听器
        	if (activity.localItems.contains(holder.fileInfo)) {
         		// Local files cannot be selected, so their box is forced back to off.
         		holder.checkBox.setImageResource(R.drawable.btn_checkbox_off_material);
         	} else {
         	        if (activity.checkedItems.contains(holder.fileInfo)) {
                         activity.checkedItems.remove(holder.fileInfo);
                         holder.checkBox.setImageResource(R.drawable.btn_checkbox_off_material);
                     } else {
                         activity.checkedItems.add(holder.fileInfo);
                         holder.checkBox.setImageResource(R.drawable.btn_checkbox_on_material);
                     }
                     // When the last item is unselected, the dialog closes and nothing more runs.
                     if(activity.checkedItems.isEmpty()) {
                         activity.selectionDialog.dismiss();
                         return;
                     }
                     if(!activity.selectionDialog.isShowing()) {
                         activity.selectionDialog.showAtBottom();
                     }
         	}
            break;
        default:
            break;
        }
    }
}
