/*
 * Handles a tap in either list of SettingDeviceParamsFragment. The list is told apart by its
 * adapter, and a tap on the current choice is ignored. Otherwise one attribute is built and saved
 * to the camera on an AsyncTask. On a zero code the new position is stored in the device params
 * and the adapter selection, and the quality case also updates its label and recording duration
 * text. A non-zero code shows a save-failed toast.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.device.model.DeviceAttributes;
import com.bririrex.app.sdk.utils.DateFormatter;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.util.ToastUtils;

/**
 * Shared by the record-quality list (image_quality "high"/"middle"/"low") and the screen option
 * list (display_mode) of SettingDeviceParamsFragment: a new choice is saved on the camera and, once
 * accepted, kept in the device params and marked in the list.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final SettingDeviceParamsFragment fragment;

    ItemClickListener(SettingDeviceParamsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Only the list backed by timeAdapter counts as quality; any other list is treated as the
        // screen option list.
        final boolean quality = parent.getAdapter() == fragment.timeAdapter;
        if (position == (quality ? fragment.deviceInfo.params.graphicQC : fragment.deviceInfo.params.displayMode)) {
            return;
        }
        final DeviceAttributes attrs = new DeviceAttributes();
        if (quality) {
            // Positions 0, 1 and 2 map to high, middle and low, so tapping the second row sends
            // image_quality "middle".
            attrs.stringAttributes.put("image_quality", JsonUtils.mapIntToString(position, new int[]{0, 1, 2},
                    new String[]{"high", "middle", "low"}));
        } else {
            attrs.intAttributes.put("display_mode", position);
        }
        TaskExecutor.execute(new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... args) {
                // Only the response code is passed on; 0 means the camera accepted the change.
                return fragment.camera.saveParam(fragment.deviceInfo, attrs).code;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // A result that arrives after the fragment is hidden is dropped, so params and
                // list keep their old values.
                if (!fragment.isVisible()) {
                    return;
                }
                if (result != 0) {
                    ToastUtils.makeText(fragment.getActivity(), R.string.comm_msg_save_failed, 0).show();
                } else if (quality) {
                    fragment.deviceInfo.params.graphicQC = position;
                    fragment.timeAdapter.setSelectedIndex(position);
                    fragment.timeLabel.setText(fragment.getString(R.string.menu_camera_record_quality) + ": "
                            + fragment.timeNames[position]);
                    // The record ratio for the new position is scaled by 1000 before
                    // formatDuration, and the result fills durationFormat.
                    fragment.durationText.setText(String.format(fragment.durationFormat, String.valueOf(DateFormatter.formatDuration(
                            fragment.deviceInfo.params.computeRecordRatio(position, false) * 1000))));
                } else {
                    fragment.deviceInfo.params.displayMode = position;
                    fragment.optionAdapter.setSelectedIndex(position);
                }
            }
        });
    }
}
