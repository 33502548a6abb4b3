package com.bririrex.app.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bririrex.app.sdk.event.EventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the SDK's managers: keeps the Context and a log TAG, has the start and stop hooks that
 * SdkContext calls, and carries the int-id event bus that all managers share.
 */
public abstract class BaseManager {

    private static final Map<Integer, List<EventListener>> listeners = new HashMap<Integer, List<EventListener>>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Context context;
    public String TAG = getClass().getSimpleName();

    public BaseManager(Context context) {
        this.context = context;
    }

    /** Forgets every listener of the bus, so that a new start of the SDK leaves only its own. */
    public static void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /** Called by SdkContext.startSdk once every manager is constructed. */
    public void init() {
    }

    /** Called when the SDK stops. */
    public void release() {
    }

    public void addListener(int event, EventListener listener) {
        synchronized (listeners) {
            List<EventListener> list = listeners.get(event);
            if (list == null) {
                list = new ArrayList<EventListener>();
                listeners.put(event, list);
            }
            if (!list.contains(listener)) list.add(listener);
        }
    }

    /** The int after the event id is the caller's delivery delay hint; delivery is at once. */
    public void addListener(int event, int delay, EventListener listener) {
        addListener(event, listener);
    }

    public void removeListener(int event, EventListener listener) {
        synchronized (listeners) {
            List<EventListener> list = listeners.get(event);
            if (list != null) list.remove(listener);
        }
    }

    public void removeListener(EventListener listener) {
        synchronized (listeners) {
            for (List<EventListener> list : listeners.values()) list.remove(listener);
        }
    }

    /** Hands the event to its listeners on the calling thread. */
    public void notifyEvent(int event, Object data) {
        List<EventListener> list;
        synchronized (listeners) {
            list = listeners.get(event);
            if (list == null) return;
            list = new ArrayList<EventListener>(list);
        }
        for (EventListener l : list) {
            l.onEvent(event, data);
        }
    }

    /** Hands the event to its listeners on the main thread. */
    public void postEvent(final int event, final Object data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyEvent(event, data);
            }
        });
    }

    public void updateState(int event, Object state, boolean async) {
        if (async) postEvent(event, state);
        else notifyEvent(event, state);
    }

    public void onStateChanged(int event, Object state) {
        updateState(event, state, true);
    }
}
