package com.bririrex.app.sdk.bz.device;

import com.bririrex.app.sdk.bz.device.model.Device;

/**
 * The camera whose Wi-Fi the phone is on, as last reported to the keep-alive service
 * (ShakeHandsService): set when the camera's Wi-Fi connects, cleared when it drops.
 */
public class HandshakeCache {
    public volatile Device device;

    public void update(Device device) {
        this.device = device;
    }

    public void clear() {
        this.device = null;
    }
}
