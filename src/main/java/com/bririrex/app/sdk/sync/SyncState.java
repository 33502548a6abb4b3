package com.bririrex.app.sdk.sync;

/** State of the background sync: whether it is on, whether this is the UI process, whether a sync runs. */
public class SyncState {
    public static final String EXTRA_CONNECT_STATE = "extra_connect_state";
    public static boolean enabled = false;
    public static boolean isUiProcess = false;
    static volatile boolean syncing = false;

    public static boolean isSyncing() {
        return syncing;
    }
}
