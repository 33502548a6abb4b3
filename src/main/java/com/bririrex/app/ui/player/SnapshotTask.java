/*
 * Captures a snapshot in the background. In live mode (playMode 1) the device takes it through
 * controlApi.snapshot and the result arrives later through SnapshotCallback; otherwise the player
 * saves the current frame to filePath and the file is added to mediaManager. onPostExecute toasts
 * a failure or shows a local frame's thumbnail.
 */
package com.bririrex.app.ui.player;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.ui.activity.AbsPlayerActivity;
import com.bririrex.app.ui.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class SnapshotTask extends AsyncTask<Object, Void, Integer> {
    final LiveMediaController host;
    /**
     * Fixed when the task is built: imagePath, then A_, a local yyyyMMddHHmmss stamp and .jpg, so
     * tasks built in the same second share a path.
     */
    String filePath = SdkConfig.imagePath
            + "A_"
            + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";

    SnapshotTask(LiveMediaController ctl) {
        host = ctl;
    }

    protected Integer takeSnapshot(Object... args) {
        int result;
        if (host.playMode == 1) {
            SnapshotCallback cb = new SnapshotCallback(this);
            result = SdkContext.getInstance().controlApi.snapshot(
                    host.currentFile, cb).code;
        } else {
            boolean ok = host.player.takeSnapshot(filePath);
            File f = new File(filePath);
            // Success needs both a true return from takeSnapshot and the file on disk.
            if (ok && f.exists()) {
                SdkContext.getInstance().mediaManager.addImageFile(f);
                result = 0;
            } else {
                result = -1;
            }
        }
        return result;
    }

    protected void showSnapshotResult(Integer result) {
        if (result != 0) {
            ToastUtils.makeText(host.activity,
                    host.activity.getString(R.string.get_recode_fail), 1).show();
        } else {
            // A live snapshot leaves no local file here, so no thumbnail is shown for it.
            if (host.playMode != 1 && ((AbsPlayerActivity) host.activity).isResumed()
                    && !host.activity.isFinishing()) {
                ((AbsPlayerActivity) host.activity).showThumbnail(filePath);
            }
        }
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return takeSnapshot(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showSnapshotResult(result);
    }
}
