package com.bririrex.app.ui.widget;

/**
 * 判断当前是否允许操作 (TimeSeekbar 的触摸)
 */
public interface ActionLock {

    boolean canOperate();
}
