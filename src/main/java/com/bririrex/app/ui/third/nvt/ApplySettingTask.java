/*
 * Runs one device setting change off the UI thread, then updates the controller's state and icons
 * on the UI thread. doInBackground picks the camera or parameter API call by type and returns the
 * device's result code. onPostExecute treats 0 as success: it copies the accepted value into
 * currentFile.params or flips the matching settings flag, then shows a toast. The controller's
 * busy flag is set by applySetting before this task starts and cleared here, and any open popup is
 * dismissed whatever the outcome.
 */
package com.bririrex.app.ui.third.nvt;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.api.CommandResult;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.ui.util.ToastUtils;

/**
 * Applies one setting to the device. Types: 4 resolution, 5 bitrate, 9 audio, 10 LED,
 * 11 mic, 12 flip, 13 manual record.
 */
class ApplySettingTask extends AsyncTask<Object, Object, Integer> {

  /**
   * Owner whose APIs, currentFile, settings, icons, popup and busy flag this task reads and
   * writes.
   */
  final NvtLiveMediaController controller;
  final int type;
  /**
   * Position picked in the resolution or bitrate list, used as an index into the matching values
   * array, so it must lie inside it.
   */
  final int index;
  /**
   * A "0" or "1" String for types 9 to 12; an Integer for type 13, where any nonzero value starts
   * recording and 0 stops it.
   */
  final Object value;

  public ApplySettingTask(NvtLiveMediaController controller, int type, int index, Object value) {
    this.controller = controller;
    this.type = type;
    this.index = index;
    this.value = value;
  }

  @Override
  protected Integer doInBackground(Object... params) {
    CommandResult result = null;
    // a bitrate change needs the stream stopped first and restarted afterwards
    boolean stopstream = type == 5;
    if (stopstream) {
      result = controller.cameraApi.setStreamSwitch(controller.currentFile, "0");
      // If switching the stream off fails, no bitrate is sent and that failure code goes straight
      // to onPostExecute.
      if (result.code != 0) {
        return result.code;
      }
    }
    if (type == 4) {
      // The list position is turned into the device's string form through the label and value
      // tables.
      String size = JsonUtils.mapIntToString(index, NvtSettingDeviceParamsFragment.resolutionLabels,
          NvtSettingDeviceParamsFragment.resolutionValues);
      result = controller.cameraApi.setResolution(controller.currentFile, size);
    } else if (type == 5) {
      String bitrate = JsonUtils.mapIntToString(index, NvtSettingDeviceParamsFragment.bitrateLabels,
          NvtSettingDeviceParamsFragment.bitrateValues);
      result = controller.cameraApi.setBitrate(controller.currentFile, bitrate);
    } else if (type == 9) {
      result = controller.paramApi.setAudioSwitch(controller.currentFile, (String) value);
    } else if (type == 10) {
      result = controller.paramApi.setLedSwitch(controller.currentFile, (String) value);
    } else if (type == 11) {
      result = controller.paramApi.setMicSwitch(controller.currentFile, (String) value);
    } else if (type == 12) {
      result = controller.paramApi.setFlipSwitch(controller.currentFile, (String) value);
    } else if (type == 13) {
      // sendCommand also stops the player and restarts playback after the record command.
      result = controller.sendCommand(((Integer) value).intValue() != 0, true);
    }
    // Stays -1 only when no branch matched the type, so onPostExecute then reports failure.
    int code = -1;
    if (result != null) {
      code = result.code;
      if (code == 0 || stopstream) {
        if (type == 1) {
          SdkContext.getInstance().controlApi.setCaptureMode(index);
        }
        // After a bitrate change, accepted or refused, the stream is switched back on and playback
        // is restarted. A failure to switch it on returns that code; a refused bitrate keeps its own.
        if (stopstream) {
          // Example: setBitrate returns 3, the stream is switched on with code 0, playback
          // restarts through sendCommand(true, false), and 3 is returned, so a failure toast
          // follows.
          CommandResult result2 = controller.cameraApi.setStreamSwitch(controller.currentFile, "1");
          if (result2.code != 0) {
            return result2.code;
          }
          controller.sendCommand(true, false);
        }
      }
    }
    return code;
  }

  @Override
  protected void onPreExecute() {
    // Disabling the record button for the whole command stops a second tap from queuing another
    // record task; the end of onPostExecute enables it again.
    if (type == 13) {
      controller.recordButtonIcon.setEnabled(false);
    }
  }

  @Override
  protected void onPostExecute(Integer result) {
    // Cleared first so the controls accept new changes whether this one succeeded or not.
    controller.busy = false;
    if (controller.popup != null) {
      controller.popup.dismiss();
      controller.popup = null;
    }
    if (result == 0) {
      if (type == 4) {
        // Only a zero result updates currentFile.params, so the next popup preselects the value
        // the device accepted.
        controller.currentFile.params.resolution =
            NvtSettingDeviceParamsFragment.resolutionValues[index];
      } else if (type == 5) {
        controller.currentFile.params.bitrate =
            NvtSettingDeviceParamsFragment.bitrateValues[index];
      } else if (type == 9) {
        // The toggles flip the local flag instead of reading it back; this matches the device
        // because the value sent was the opposite of the flag at click time.
        controller.settings.audioSwitch = !controller.settings.audioSwitch;
        controller.audioButton.setImageResource(controller.settings.audioSwitch
            ? R.drawable.vt_icon_setting_audio_off
            : R.drawable.vt_icon_setting_audio_on);
      } else if (type == 11) {
        controller.settings.isOpenMIC = !controller.settings.isOpenMIC;
        controller.micToggleIcon.setImageResource(controller.settings.isOpenMIC
            ? R.drawable.vt_mic_bg_hover
            : R.drawable.vt_mic_bg);
      } else if (type == 10) {
        controller.settings.ledSwitch = !controller.settings.ledSwitch;
        controller.ledToggleIcon.setImageResource(controller.settings.ledSwitch
            ? R.drawable.vt_led_bg_hover
            : R.drawable.vt_led_bg);
      } else if (type == 12) {
        controller.settings.flipSwitch = !controller.settings.flipSwitch;
        controller.flipToggleIcon.setImageResource(controller.settings.flipSwitch
            ? R.drawable.vt_switch_bg_hover
            : R.drawable.vt_switch_bg);
      } else if (type == 13) {
        controller.recordButtonIcon.setImageResource(R.drawable.vt_record_state_bg_off);
      }
      ToastUtils.makeText(controller.activity, R.string.recorder_succeed_on_apply_settings,
          Toast.LENGTH_SHORT).show();
    } else {
      // -11 gets its own message only for a record command; for other types it falls through to
      // the generic failure toast.
      if (type == 13 && result == -11) {
        ToastUtils.makeText(controller.activity, R.string.recorder_can_paised_tips,
            Toast.LENGTH_SHORT).show();
      } else {
        ToastUtils.makeText(controller.activity, R.string.recorder_failure_on_apply_settings,
            Toast.LENGTH_SHORT).show();
      }
    }
    if (type == 13) {
      controller.recordButtonIcon.setEnabled(true);
    }
  }

}
