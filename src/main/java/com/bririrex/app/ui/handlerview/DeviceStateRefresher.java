/*
 * Wraps one call to VideoDownLockView.updateButtons in a Runnable so it can be posted and run
 * later.
 */
package com.bririrex.app.ui.handlerview;

/**
 * 设备状态变化后 (事件 263170/263171) 在界面线程刷新加锁按钮
 */
class DeviceStateRefresher implements Runnable {
    final VideoDownLockView videoView;

    DeviceStateRefresher(VideoDownLockView view) {
        videoView = view;
    }

    @Override
    public void run() {
        videoView.updateButtons();
    }
}
