/*
 * A click on the attached view only sets the controller's refreshCount back to 0.
 */
package com.bririrex.app.ui.player;

import android.view.View;

class ResetOnClickListener implements View.OnClickListener {
    final LiveMediaController host;

    ResetOnClickListener(LiveMediaController h) {
        host = h;
    }

    @Override
    public void onClick(View v) {
        host.refreshCount = 0;
    }
}
