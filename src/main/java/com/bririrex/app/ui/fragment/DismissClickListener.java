/*
 * Closes the given confirmation dialog when its button is tapped and does nothing else, whereas
 * SettingConfirmClickListener also triggers the delete.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;

class DismissClickListener implements View.OnClickListener {
    final ConfirmDialog2 dialog;
    final SettingAppFramgent fragment;

    DismissClickListener(SettingAppFramgent fragment, ConfirmDialog2 dialog) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
