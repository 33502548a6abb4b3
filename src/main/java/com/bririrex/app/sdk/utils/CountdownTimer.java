/*
 * Timer whose worker thread takes the given name.
 */
package com.bririrex.app.sdk.utils;

import java.util.Timer;

/**
 * 命名的定时器
 */
public class CountdownTimer extends Timer {

    public CountdownTimer(String name) {
        super(name);
    }
}
