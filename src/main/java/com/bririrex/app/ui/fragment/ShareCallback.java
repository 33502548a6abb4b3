/*
 * Handles a share confirmation only by showing a short toast with the device's ssid. It returns
 * false on every call, whereas the download, live-play and settings callbacks return true.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmCallback;

class ShareCallback implements ConfirmCallback {
    final Device device;
    final CamerasFragment fragment;
    ShareCallback(CamerasFragment fragment, Device device) {
        super();
        this.fragment = fragment;
        this.device = device;
    }

    @Override
    public boolean onConfirm(Object obj, boolean isConfirm) {
        ToastUtils.makeText(fragment.getActivity(), "intoShareView " + device.ssid, 0).show();
        return false;
    }
}
