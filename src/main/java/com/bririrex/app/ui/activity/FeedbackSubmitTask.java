/*
 * Sends feedback text through the SDK user manager off the main thread, with a masking progress
 * dialog around the call. onPreExecute shows the dialog with a timeout of 10. doInBackground
 * returns the manager's integer result. onPostExecute closes the dialog and shows a success or
 * failure toast.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ProgressDialog;

class FeedbackSubmitTask extends AsyncTask<Object, Object, Integer> {

    final SlideFeedbackActivity activity;
    final String text;
    /**
     * Set in onPreExecute and nulled right after dismissal, so onSubmitResult closes it at most
     * once.
     */
    ProgressDialog dialog = null;

    FeedbackSubmitTask(SlideFeedbackActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }
    
    protected Integer submitFeedback(Object... arg0) {
        int result = SdkContext.getInstance().userManager.submitFeedback(text);
        return result;
    }

    @Override
    protected Integer doInBackground(Object... arg0) {
        return submitFeedback(arg0);
    }
    
    protected void onSubmitResult(Integer result) {
        if (dialog != null) {
            // 提交服务器完成后关闭遮罩，释放资源
            dialog.dismiss();
            dialog = null;
        }
        
        // 0 is success: a success toast, then the activity finishes. Any other value only shows
        // the failure toast and leaves the activity open.
        if(result == 0) {
            ToastUtils.makeText(activity.getBaseContext(), R.string.feedback_msg_success, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            ToastUtils.makeText(activity.getBaseContext(), R.string.feedback_msg_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        onSubmitResult(result);
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.create(activity, activity.getResources().getString(R.string.feedback_loading));
        dialog.showWithTimeout(10);
    }
}
