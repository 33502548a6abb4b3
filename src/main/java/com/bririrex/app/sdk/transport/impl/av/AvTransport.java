/*
 * Adapts the TCP data transport to a sink/start/stop interface: setSink installs the decode
 * handler, start opens the connection and its read thread, and stop closes the socket.
 */
package com.bririrex.app.sdk.transport.impl.av;

import com.bririrex.app.sdk.bz.stream.handler.DecodeDataHandler;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.impl.tcp.TcpDataTransport;

/**
 * 音视频流传输 (TransportFactory.getTransport(3)): 即TCP数据传输, 以 setSink/start/stop 调用
 */
public class AvTransport extends TcpDataTransport {

    public void setSink(DecodeDataHandler sink) {
        setDataHandler(sink);
    }

    public void start() throws TransportException {
        connect();
    }

    public void stop(boolean force) {
        disconnect();
    }
}
