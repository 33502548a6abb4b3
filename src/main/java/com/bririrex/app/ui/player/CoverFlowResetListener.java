/*
 * Any user action on the cover flow sets the controller's refreshCount back to 0, as
 * ResetOnClickListener and SpinnerSelectListener also do.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.ui.widget.coverflow.CoverFlowListener;

class CoverFlowResetListener implements CoverFlowListener {
    final LiveMediaController host;

    CoverFlowResetListener(LiveMediaController h) {
        host = h;
    }

    @Override
    public void onUserAction() {
        host.refreshCount = 0;
    }
}
