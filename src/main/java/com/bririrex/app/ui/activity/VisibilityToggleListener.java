/*
 * Click handler that folds or unfolds the record list and flips the toggle arrow to match, or
 * hides the toggle when there are no files.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.R;

class VisibilityToggleListener implements View.OnClickListener {
    final SlideAboutActivity activity;

    VisibilityToggleListener(SlideAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if(activity.fileList.size() > 0) {
            activity.listLayout.setVisibility(activity.listLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            // The icon follows the visibility just set: the up drawable when visible, the down
            // drawable when gone.
            activity.toggleIcon.setImageDrawable(activity.getResources().getDrawable(
                    activity.listLayout.getVisibility() == View.VISIBLE ? R.drawable.slide_about_up : R.drawable.slide_about_down));
        } else {
            // With an empty fileList the toggle is hidden, and nothing in this class shows it
            // again.
            activity.toggleIcon.setVisibility(View.GONE);
        }
    }
}
