package com.bririrex.app.ui.widget.viewflow;

import android.view.View;

/**
 * Told by a ViewFlow when it shows another item.
 */
public interface ViewFlowListener {
    void onFlowChanged(View view, int position);
}
