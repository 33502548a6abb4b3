/*
 * Toggles the device's lock. onPreExecute shows the flipped state at once, the background step
 * asks setLockState for 0 when recordInfo.locked is true and 1 otherwise, and onPostExecute calls
 * onLockChanged with whatever recordInfo.locked then holds, whatever the code.
 */
package com.bririrex.app.ui.player;

import android.os.AsyncTask;

class ToggleSettingTask extends AsyncTask<Object, Void, Integer> {
    final LiveMediaController host;

    ToggleSettingTask(LiveMediaController ctl) {
        host = ctl;
    }

    protected Integer toggleRemote(Object... args) {
        return host.cameraApi.setLockState(host.currentFile,
                host.currentFile.recordInfo.locked ? 0 : 1).code;
    }

    protected void applyToggleResult(Integer result) {
        host.onLockChanged(host.currentFile.recordInfo.locked);
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return toggleRemote(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        applyToggleResult(result);
    }

    @Override
    protected void onPreExecute() {
        host.onLockChanged(!host.currentFile.recordInfo.locked);
    }
}
