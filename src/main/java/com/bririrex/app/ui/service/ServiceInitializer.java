package com.bririrex.app.ui.service;

import com.bririrex.app.sdk.sync.SyncState;

/** Prepares the UI process for the background sync service: connect state goes out as broadcasts. */
public class ServiceInitializer {
    public static void init() {
        SyncState.isUiProcess = true;
    }
}
