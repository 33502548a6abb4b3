package com.bririrex.app.ui.widget.pulltorefresh;

/**
 * Where a pull starts a refresh: at the top of the list or past its end.
 */
public enum Mode {
    PULL_FROM_START, PULL_FROM_END
}
