/*
 * Loads six display, event and audio parameters from the device in the background, then sets the
 * audio, event and display icons from host.settings on the UI thread. On code 0,
 * host.applySettings receives the query result during the background step, before onPostExecute
 * reads settings.
 */
package com.bririrex.app.ui.player;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.api.CommandResult;

class SettingsLoadTask extends AsyncTask<Object, Void, Integer> {
    final LiveMediaController host;

    SettingsLoadTask(LiveMediaController ctl) {
        host = ctl;
    }

    protected Integer fetchSettings(Object... args) {
        String[] keys = {"wdr_enable", "image_quality", "mic_switch",
                "event_before_time", "event_after_time", "display_mode"};
        CommandResult result = host.paramApi
                .queryParams(host.currentFile, keys);
        if (result.code == 0) {
            host.applySettings(result);
        }
        return result.code;
    }

    /**
     * Any failure code leaves the icons as they were. The event icon is on unless both times are
     * 0, so before 0 with after 5 still shows on; display mode 0 picks the first light icon and
     * any other value picks the second.
     */
    protected void applySettings(Integer result) {
        if (result == 0) {
            host.audioButton.setImageResource(host.settings.isOpenMIC
                    ? R.drawable.player_btn_audio_on
                    : R.drawable.player_btn_audio_off);
            boolean eventOn = !(host.settings.eventBefore == host.settings.eventAfter
                    && host.settings.eventBefore == 0);
            host.eventButton.setImageResource(eventOn
                    ? R.drawable.player_btn_event_on
                    : R.drawable.player_btn_event_off);
            if (host.settings.displayMode == 0) {
                host.optionsButton.setImageResource(R.drawable.player_btn_light);
            } else {
                host.optionsButton.setImageResource(R.drawable.player_btn_light2);
            }
        }
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return fetchSettings(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        applySettings(result);
    }
}
