package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;

/**
 * Confirm button of RouterCfgActivity: shows the wait dialog and hands the typed router to the
 * camera; the answer comes back as event 262914 (onConnectResult).
 */
class RouterConfirmClickListener implements View.OnClickListener {
    final RouterCfgActivity activity;

    RouterConfirmClickListener(RouterCfgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideKeyboard();
        activity.progressDialog = WaitingDialog.create(activity, activity.getString(R.string.router_cfg_connecting));
        activity.progressDialog.showFor(25);
        activity.addRouter(activity.selectedIndex);
    }
}
