/*
 * Confirm action for deleting the current pager image: deletes it through activity.mediaCache,
 * toasts the outcome, then finishes the activity or drops the path and shows a neighbouring page.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

class ImagePagerDeleteListener implements View.OnClickListener {
    final ImagePagerActivity activity;
    final ConfirmDialog2 dialog;

    ImagePagerDeleteListener(ImagePagerActivity imagePagerActivity, ConfirmDialog2 dialog) {
        activity = imagePagerActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(activity.mediaCache.deleteImageByPath(activity.imageUrls[activity.pager.getCurrentItem()])) {
            ToastUtils.makeText(activity, R.string.ui_delfile_success, 0).show();
        } else {
            ToastUtils.makeText(activity, R.string.ui_delfile_failture, 0).show();
        }
        // The path leaves the list whatever the delete returned; only the toast differs.
        if(activity.imageUrls.length <= 1) {
            activity.finish();
        }else {
            int pos = activity.pager.getCurrentItem();
            String[] imageUrls2 = new String[activity.imageUrls.length -1];
            // Two copies skip the current index: with 4 paths and pos 1, index 0 is kept, then
            // indices 2..3 move to 1..2.
            System.arraycopy(activity.imageUrls, 0, imageUrls2, 0, pos);
            System.arraycopy(activity.imageUrls, pos+1, imageUrls2, pos, activity.imageUrls.length -pos-1);
            activity.imageUrls = imageUrls2;
            // This must run before showPage, so the pager rebuilds from the shorter array.
            activity.pager.getAdapter().notifyDataSetChanged();
            // Deleting the last page steps back one: with 4 paths and pos 3, the new length is 3,
            // so page 2 is shown.
            if(pos >= imageUrls2.length) {
                activity.showPage(pos-1);
            }else {
                activity.showPage(pos);
            }
        }
        dialog.dismiss();
    }
    
}
