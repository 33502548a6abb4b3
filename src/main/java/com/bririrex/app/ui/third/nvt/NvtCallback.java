package com.bririrex.app.ui.third.nvt;

/**
 * Result of an NvtSession: 0 while the session holds, the failing command's code when it ends.
 */
public interface NvtCallback {
    void onResult(int result);
}
