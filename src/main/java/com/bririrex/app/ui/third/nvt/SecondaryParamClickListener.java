/*
 * Handles a pick in the bitrate popup the same way the resolution listener does, but starts a type
 * 5 change.
 */
package com.bririrex.app.ui.third.nvt;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.ChoiceAdapter;

class SecondaryParamClickListener implements AdapterView.OnItemClickListener {

  final NvtLiveMediaController controller;
  final ChoiceAdapter adapter;

  public SecondaryParamClickListener(NvtLiveMediaController controller, ChoiceAdapter adapter) {
    this.controller = controller;
    this.adapter = adapter;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // With streamMode 0, position 0 is refused before any other check. Example: with streamMode 0,
    // tapping 0 only shows the error toast, while tapping 2, if it differs from the current
    // bitrate, starts applySetting(5, 2, "").
    if (controller.currentFile.params.streamMode == 0 && position == 0) {
      ToastUtils.makeText(controller.activity,
          R.string.recorder_bitrate_set_error, Toast.LENGTH_SHORT).show();
      return;
    } else if (position != JsonUtils.indexOfInt(controller.currentFile.params.bitrate,
        NvtSettingDeviceParamsFragment.bitrateValues)) {
      if (controller.busy) {
        ToastUtils.makeText(controller.activity, R.string.recorder_busy_on_apply_settings,
            Toast.LENGTH_SHORT).show();
        return;
      }
      adapter.setSelectedIndex(position);
      controller.applySetting(5, position, "");
    }
  }

}
