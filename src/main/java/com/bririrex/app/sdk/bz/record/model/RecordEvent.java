/*
 * Carries one integer recording state as an event payload.
 */
package com.bririrex.app.sdk.bz.record.model;

/**
 * 录像状态事件（VideoStateHandler 以 328193 发出）。
 */
public class RecordEvent {
    public int state;

    public RecordEvent(int state) {
        this.state = state;
    }
}
