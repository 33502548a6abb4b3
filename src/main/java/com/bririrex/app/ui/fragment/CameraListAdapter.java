/*
 * Feeds the fragment's devices list to a list view, one row per device. A row is inflated and
 * wired only when no recycled view is passed; otherwise the CameraViewHolder in its tag is reused.
 * Each bind points the holder at the device for that position, so click listeners that read the
 * holder from a view's tag act on the row's current device. Cover images are decoded on a
 * background task, and rows without an existing cover file get a fixed background.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.update.DeviceChecks;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.widget.helper.PlayerUiHelper;

import java.io.File;

public class CameraListAdapter extends BaseAdapter {
    final CamerasFragment fragment;
    public CameraListAdapter(CamerasFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Count and items are read straight from fragment.devices, so any change to that list must
        // be followed by notifyDataSetChanged, as the delete and cover listeners do.
        return fragment.devices.size();
    }

    @Override
    public Object getItem(int arg1) {
        return fragment.devices.get(arg1);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when devices are removed or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView1, ViewGroup parent) {
        Device device = fragment.devices.get(position);
        CameraViewHolder viewHolder;
        View convertView = convertView1;
        if (convertView == null) {
            convertView = fragment.inflater.inflate(2130903086, null);
            viewHolder = new CameraViewHolder();
            viewHolder.container = (RelativeLayout)convertView.findViewById(2131558588);
            viewHolder.selectIcon = (ImageView)convertView.findViewById(2131558589);
            viewHolder.statusIcon = (ImageView)convertView.findViewById(2131558592);
            viewHolder.nameText = (TextView)convertView.findViewById(2131558593);
            viewHolder.actionIcon = (ImageView)convertView.findViewById(2131558594);
            viewHolder.moreIcon = (ImageView)convertView.findViewById(2131558596);
            viewHolder.badgeText = (TextView)convertView.findViewById(2131558597);
            viewHolder.editIcon = (ImageView)convertView.findViewById(2131558599);
            viewHolder.shareIcon = (ImageView)convertView.findViewById(2131558600);
            viewHolder.extraIcon = (ImageView)convertView.findViewById(2131558595);
            viewHolder.secondaryIcon = (ImageView)convertView.findViewById(2131558598);
            viewHolder.headerView = convertView.findViewById(2131558587);
            viewHolder.footerView = convertView.findViewById(2131558601);
            // Long-press on the row body is wired only for the DDPai device type. The container
            // gets the holder as its tag so the long-click listener can find the device.
            if (SdkConfig.deviceType == DeviceType.DDPai) {
                viewHolder.container.setTag(viewHolder);
                viewHolder.container.setOnLongClickListener(fragment.longClickListener);
            }
            // Each of these five icons gets the shared click listener and the holder as its tag.
            // statusIcon, extraIcon, secondaryIcon and the header view get no listener.
            viewHolder.selectIcon.setOnClickListener(fragment.clickListener);
            viewHolder.selectIcon.setTag(viewHolder);
            viewHolder.actionIcon.setOnClickListener(fragment.clickListener);
            viewHolder.actionIcon.setTag(viewHolder);
            viewHolder.moreIcon.setOnClickListener(fragment.clickListener);
            viewHolder.moreIcon.setTag(viewHolder);
            viewHolder.editIcon.setOnClickListener(fragment.clickListener);
            viewHolder.editIcon.setTag(viewHolder);
            viewHolder.shareIcon.setOnClickListener(fragment.clickListener);
            viewHolder.shareIcon.setTag(viewHolder);
            // The row itself also carries the holder, and the reuse branch below reads it back.
            convertView.setTag(viewHolder);
            PlayerUiHelper.applyStyle(convertView);
        } else {
            viewHolder = CameraViewHolder.class.cast(convertView.getTag());
        }

        viewHolder.device = device;
        // Only the last row shows its footer; visibility 0 is VISIBLE and 8 is GONE. Both branches
        // are needed because a recycled view keeps the value from its previous position.
        if (position == fragment.devices.size() - 1) {
            viewHolder.footerView.setVisibility(0);
        } else {
            viewHolder.footerView.setVisibility(8);
        }

        // A cover is loaded only when the path is non-empty and the file exists. Otherwise the
        // fixed background is set right away, which also clears an image left on a recycled row.
        if (!StringUtils.isEmpty(device.coverImgPath) && new File(device.coverImgPath).exists()) {
            ThumbnailLoadTask thumbnailLoad = new ThumbnailLoadTask(this, device, viewHolder.container);
            TaskExecutor.execute(thumbnailLoad);
        } else {
            viewHolder.container.setBackgroundResource(2130838654);
        }

        // The badge shows remoteFileNum only when it is positive; zero or a negative count hides
        // it.
        if (device.remoteFileNum > 0) {
            viewHolder.badgeText.setText(String.valueOf(device.remoteFileNum));
            viewHolder.badgeText.setVisibility(0);
        } else {
            viewHolder.badgeText.setVisibility(8);
        }

        viewHolder.nameText.setText(DeviceChecks.stripModelPrefix(device.ssid, device));
        if (device.isOnLine) {
            viewHolder.statusIcon.setImageResource(2130837710);
        } else {
            viewHolder.statusIcon.setImageResource(2130837709);
        }

        // The second action image is used when updateStatus is 1 without a valid bound phone, or
        // when the device is connected and a firmware package for it has been downloaded.
        if ((device.updateStatus != 1 || device.isBindedPhoneValid()) && (!device.isConnected || !SdkContext.getInstance().upgradeManager.hasDownloadedFile(device))) {
            viewHolder.actionIcon.setImageResource(2130837704);
        } else {
            viewHolder.actionIcon.setImageResource(2130837705);
        }

        // Devices that support sharing show editIcon and secondaryIcon, and both are hidden
        // otherwise, so recycled rows are reset either way.
        if (device.isSupportShare) {
            viewHolder.editIcon.setVisibility(0);
            viewHolder.secondaryIcon.setVisibility(0);
        } else {
            viewHolder.editIcon.setVisibility(8);
            viewHolder.secondaryIcon.setVisibility(8);
        }

        return convertView;
    }
}
