package com.bririrex.app.ui.fragment;

/**
 * New scan results or download counts: refreshes online state and re-sorts the list.
 */
class UpdateListRunnable implements Runnable {
    final CamerasFragment fragment;

    UpdateListRunnable(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshDevices(true);
    }
}
