package com.bririrex.app.sdk.event;

/** Receiver of the SDK's int-id events; returns true when it handled the event. */
public interface EventListener {
    boolean onEvent(int event, Object data);
}
