/*
 * Fetches an upload token from the SDK user manager in the background. Then, on the main thread,
 * it either starts uploading the resource at the activity's uploadIndex or gives up. The upload
 * runs through activity.uploader with activity.uploadListener, whose callbacks carry the sequence
 * on from there.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

class FetchTokenTask extends AsyncTask<Object, Object, String> {

    final UploadResActivity activity;
    final Resfrag resfrag;

    FetchTokenTask(UploadResActivity activity, Resfrag resfrag) {
        this.activity = activity;
        this.resfrag = resfrag;
    }

    protected String fetchToken(Object... arg0) {
        String token = SdkContext.getInstance().userManager.getUploadToken();
        return token;
    }

    @Override
    protected String doInBackground(Object... arg0) {
        return fetchToken(arg0);
    }

    protected void onTokenFetched(String upToken) {
        if (!StringUtils.isEmpty(upToken)) {
            // uploadIndex must be a valid index into resfrag.resobjs here, or get throws.
            ResObj obj = resfrag.resobjs.get(activity.uploadIndex);
            Logger.debug("UploadResActivity", "start to upload " + obj.localPath);
            // onStart is called by hand before uploadResObj, so the progress display shows this
            // object before the uploader reports on it.
            activity.uploadListener.onStart(obj);
            activity.uploader.uploadResObj(obj, activity.uploadListener);
        } else {
            // An empty token closes and nulls the progress dialog and shows a toast. No upload
            // starts, and uploadIndex is left unchanged.
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            Toast.makeText(activity, R.string.share_prepare_token_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        onTokenFetched(result);
    }
}
