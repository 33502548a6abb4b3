/*
 * Saves the activity's resource fragment once the per-object uploads are over, then reports the
 * outcome. In the background it removes every object in finishedUploads from resources.resobjs and
 * saves the rest through the uploader. On the main thread it closes the progress dialog, then
 * either shares and finishes or resets the upload state for another attempt.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.util.ShareHelper;

import java.text.MessageFormat;

class SubmitResTask extends AsyncTask<Object, Object, Integer> {
    final UploadResActivity activity;

    SubmitResTask(UploadResActivity activity) {
        this.activity = activity;
    }

    protected Integer submitResources(Object... arg0) {
        // finishedUploads is the list UploadCallback fills on upload errors. After this removal,
        // resobjs holds only the objects not in it.
        activity.resources.resobjs.removeAll(activity.finishedUploads);
        int result = activity.uploader.saveFrag(activity.resources);
        return result;
    }

    @Override
    protected Integer doInBackground(Object... arg0) {
        return submitResources(arg0);
    }

    protected void onSubmitDone(Integer result) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }

        // 0 means the fragment was saved.
        if (result == 0) {
            // The toggle icon's tag must be a Boolean. When it is true, the share uses the title,
            // the description, the first remaining object's local path and a link ending in the
            // resource id, so resobjs needs at least one object.
            if ((Boolean) activity.toggleIcon.getTag()) {
                String shareUrl = "http://www.videoshare.example:8020/app/res/"+ activity.resources.id;
                Logger.debug("UploadResActivity", "the share url is :"+ shareUrl);
                
                ShareHelper.getInstance().shareText(activity.getBaseContext(), activity.resources.title, activity.resources.des,
                        activity.resources.resobjs.get(0).localPath,shareUrl);
            }
            //存在无法上传的资源
            if(activity.finishedUploads.size() > 0){
                // Example: 5 objects with 2 in finishedUploads leave 3 in resobjs, so the message
                // is formatted with 3 and 2.
                Toast.makeText(activity, MessageFormat.format(activity.getString(R.string.share_submit_ok_with_failure),
                        activity.resources.resobjs.size(),activity.finishedUploads.size()), Toast.LENGTH_LONG).show();
                      
            } else {
                Toast.makeText(activity, R.string.share_submit_ok, Toast.LENGTH_LONG).show();
            }
            activity.finish();

        } else {
            // A non-zero result sets uploadIndex back to 0 and empties finishedUploads so the next
            // run starts over, and shows the token-failure string.
            activity.uploadIndex = 0;
            activity.finishedUploads.clear();
            Toast.makeText(activity, R.string.share_prepare_token_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        onSubmitDone(result);
    }
}
