package com.bririrex.app.ui.player;

/** 控制层显示/隐藏回调: ControlOverlay tells its listeners when it is shown or hidden. */
public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
