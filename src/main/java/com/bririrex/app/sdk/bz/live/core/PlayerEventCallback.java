/*
 * Receives each device event as an integer type plus an untyped parameter.
 */
package com.bririrex.app.sdk.bz.live.core;

/**
 * 直播/回放中设备事件的回调 (ControlApi.registerListener)
 */
public interface PlayerEventCallback {

    void onEvent(int eventType, Object param);
}
