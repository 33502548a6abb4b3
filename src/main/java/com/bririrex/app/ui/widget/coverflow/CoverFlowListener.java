/*
 * Callback a CoverFlow fires on each touch, before the gallery handles it.
 */
package com.bririrex.app.ui.widget.coverflow;

/**
 * CoverFlow 上的用户操作
 */
public interface CoverFlowListener {

    void onUserAction();
}
