/*
 * Writes one device parameter in the background and mirrors the outcome in the controller's
 * settings and buttons. action selects the write: for 3 (display mode) and 5 (image quality) the
 * attributes are built from value, while 9 and 14 save the given DeviceAttributes unchanged.
 * doInBackground hands off to runInBackground, and onPostExecute hands off to applyResult on the
 * UI thread, where a code of 0 counts as success.
 */
package com.bririrex.app.ui.player;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.model.DeviceAttributes;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.ui.util.ToastUtils;

class ParamSetTask extends AsyncTask<Object, Void, Integer> {
    final LiveMediaController host;
    final int action;
    final DeviceAttributes param;
    final int value;

    ParamSetTask(LiveMediaController ctl, int cmd, DeviceAttributes attrs, int val) {
        host = ctl;
        action = cmd;
        param = attrs;
        value = val;
    }

    /**
     * Returns the save's code, with 0 meaning success; an action other than 3, 5, 9 or 14 saves
     * nothing and returns 0.
     */
    protected Integer runInBackground(Object... args) {
        int result = 0;
        switch (action) {
            case 3: {
                DeviceAttributes update = new DeviceAttributes();
                update.intAttributes.put("display_mode", value);
                result = host.paramApi.saveParam(host.currentFile, update).code;
                break;
            }
            case 5: {
                DeviceAttributes update = new DeviceAttributes();
                // Quality indexes 0, 1 and 2 become the strings high, middle and low.
                String qc = JsonUtils.mapIntToString(value, new int[]{0, 1, 2},
                        new String[]{"high", "middle", "low"});
                update.stringAttributes.put("image_quality", qc);
                result = host.paramApi.saveParam(host.currentFile, update).code;
                break;
            }
            case 9:
                result = host.paramApi.saveParam(host.currentFile, param).code;
                break;
            case 14:
                result = host.paramApi.saveParam(host.currentFile, param).code;
                break;
        }
        // Only a successful quality save also updates the image quality in the control API.
        if (result == 0 && action == 5) {
            SdkContext.getInstance().controlApi.updateImageQuality(value);
        }
        return result;
    }

    /**
     * The popup closes on any outcome. A msgRes of -1 means no toast; a non-zero code always
     * toasts operator_fail and leaves settings untouched.
     */
    protected void applyResult(Integer result) {
        if (host.popup != null) {
            host.popup.dismiss();
            host.popup = null;
        }
        int msgRes = -1;
        if (result == 0) {
            if (action == 3) {
                // Display mode 0 uses the first light icon, and every other value uses the second.
                host.settings.displayMode = value;
                if (host.settings.displayMode == 0) {
                    msgRes = -1;
                    host.optionsButton.setImageResource(R.drawable.player_btn_light);
                } else {
                    msgRes = -1;
                    host.optionsButton.setImageResource(R.drawable.player_btn_light2);
                }
            } else if (action == 5) {
                msgRes = -1;
                host.settings.graphicQC = value;
            } else if (action == 14) {
                // Action 14 flips the event window: when eventBefore is 0 both times become 5 and
                // the toast reports the window on, otherwise both become 0 and the toast reports
                // it off.
                if (host.settings.eventBefore == 0) {
                    host.settings.eventBefore = 5;
                    host.settings.eventAfter = 5;
                } else {
                    host.settings.eventBefore = 0;
                    host.settings.eventAfter = 0;
                }
                boolean isEventOpen = host.settings.eventBefore != 0;
                host.eventButton.setImageResource(isEventOpen
                        ? R.drawable.player_btn_event_on
                        : R.drawable.player_btn_event_off);
                msgRes = isEventOpen ? R.string.camera_open_break_tip : R.string.camera_close_break_tip;
            } else if (action == 9) {
                msgRes = -1;
                // Action 9 flips isOpenMIC and its icon without reading value.
                host.settings.isOpenMIC = !host.settings.isOpenMIC;
                host.audioButton.setImageResource(host.settings.isOpenMIC
                        ? R.drawable.player_btn_audio_on
                        : R.drawable.player_btn_audio_off);
            }
        } else {
            msgRes = R.string.operator_fail;
        }
        if (msgRes != -1) {
            ToastUtils.makeText(host.activity, msgRes, 0).show();
        }
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        applyResult(result);
    }
}
