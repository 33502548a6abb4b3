package com.bririrex.app.ui;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Robolectric's WifiManager, except that reconnect() does not join the last enabled network by
 * itself: the test says when (and whether) the phone joins, e.g. a hotspot that refuses the password.
 * (Only the shadow's own join step is replaced, no WifiManager method, so screens left over from
 * other tests keep working.)
 */
@Implements(WifiManager.class)
public class PhoneWifiManager extends ShadowWifiManager {

    @Override
    protected void connect(WifiConfiguration config, WifiManager.ActionListener listener) {
    }
}
