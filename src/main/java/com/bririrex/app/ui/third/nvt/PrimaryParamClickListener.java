/*
 * Handles a pick in the resolution popup. A position equal to the current resolution's index does
 * nothing. Otherwise, unless the controller is busy, the adapter's selection moves and
 * applySetting starts a type 4 change for that position.
 */
package com.bririrex.app.ui.third.nvt;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.ChoiceAdapter;

class PrimaryParamClickListener implements AdapterView.OnItemClickListener {

  final NvtLiveMediaController controller;
  final ChoiceAdapter adapter;

  public PrimaryParamClickListener(NvtLiveMediaController controller, ChoiceAdapter adapter) {
    this.controller = controller;
    this.adapter = adapter;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (position != JsonUtils.indexOfInt(controller.currentFile.params.resolution,
        NvtSettingDeviceParamsFragment.resolutionValues)) {
      if (controller.busy) {
        ToastUtils.makeText(controller.activity, R.string.recorder_busy_on_apply_settings,
            Toast.LENGTH_SHORT).show();
        return;
      }
      // The selection moves before the device answers; params.resolution changes only if
      // ApplySettingTask gets a zero result.
      adapter.setSelectedIndex(position);
      controller.applySetting(4, position, "");
    }
  }

}
