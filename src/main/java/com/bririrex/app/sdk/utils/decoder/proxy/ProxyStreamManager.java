/*
 * Keeps one process-wide list of the relay's open connections so that reset can close all of them
 * at once. add, remove and reset are all synchronized on the single instance, so connection
 * threads and a reset caller don't clash.
 */
package com.bririrex.app.sdk.utils.decoder.proxy;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 代理中正在转发的流; reset() 关闭全部
 */
public class ProxyStreamManager {

    private static final ProxyStreamManager instance = new ProxyStreamManager();

    private final List<Closeable> streams = new ArrayList<Closeable>();

    public static ProxyStreamManager getInstance() {
        return instance;
    }

    synchronized void add(Closeable stream) {
        streams.add(stream);
    }

    synchronized void remove(Closeable stream) {
        streams.remove(stream);
    }

    public synchronized void reset() {
        for (Closeable c : streams) {
            try {
                // A failing close is ignored so the remaining streams still get closed.
                c.close();
            } catch (IOException ignored) {
            }
        }
        streams.clear();
    }
}
