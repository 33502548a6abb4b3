// Stand-in for libVLC's old Java API (org.videolan.libvlc.EventHandler): no native code.
package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Player events: callback(event, data) sends each registered handler a message whose what is the
 * event code and whose data is the bundle given.
 */
public class EventHandler {
    private static final EventHandler instance = new EventHandler();
    private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();

    public static EventHandler getInstance() {
        return instance;
    }

    public void addHandler(Handler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    public void callback(int event, Bundle data) {
        for (Handler h : handlers) {
            Message msg = h.obtainMessage(event);
            msg.setData(data != null ? data : new Bundle());
            h.sendMessage(msg);
        }
    }
}
