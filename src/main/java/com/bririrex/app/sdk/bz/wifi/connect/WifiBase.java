package com.bririrex.app.sdk.bz.wifi.connect;

/**
 * Base of WifiConnector.
 */
public abstract class WifiBase {
}
