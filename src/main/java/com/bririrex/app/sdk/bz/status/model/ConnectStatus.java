package com.bririrex.app.sdk.bz.status.model;

/**
 * Result of the last camera Wi-Fi connection attempt (errorCode 0: none yet, 3: connected).
 */
public class ConnectStatus {

    private static final ConnectStatus instance = new ConnectStatus();

    public int errorCode = 0;

    public static ConnectStatus getInstance() {
        return instance;
    }
}
