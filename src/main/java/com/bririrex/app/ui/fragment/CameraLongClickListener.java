/*
 * Builds a CoverInfo for the long-pressed camera row and shows the cover option dialog.
 * CameraOptionsListener handles the choice, using this row and that CoverInfo.
 */
package com.bririrex.app.ui.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.device.status.CoverInfo;

/**
 * Long press on a camera row (DDPai builds): the cover picture dialog, handled by
 * CameraOptionsListener (0 clear, 1 and 2 passed to the main activity).
 */
class CameraLongClickListener implements View.OnLongClickListener {
    final CamerasFragment fragment;

    CameraLongClickListener(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // The row's CameraViewHolder is stored as the view tag, so this listener only fits views
        // tagged that way.
        CameraViewHolder viewHolder = (CameraViewHolder) v.getTag();
        CoverInfo coverInfo = new CoverInfo();
        coverInfo.key = "cover_" + viewHolder.device.bssid;
        // Colons are dropped only in the file name, so BSSID 11:22:33:44:55:66 gives
        // device_112233445566.jpg under deviceCoverDir. The key keeps the colons.
        coverInfo.coverImgPath = SdkConfig.deviceCoverDir + "device_" + viewHolder.device.bssid.replace(":", "") + ".jpg";
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.device_title_set_cover_dlg)
                .setItems(fragment.getResources().getStringArray(R.array.device_cover_options),
                        new CameraOptionsListener(this, viewHolder, coverInfo))
                .show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
