/*
 * Opens a TCP connection to the endpoint's host and port and starts a thread that reads the stream
 * in 32 KB chunks and hands each chunk to the current data handler. setEndpoint must be called
 * before connect. The handler can be set or swapped at any time, because the reader fetches it
 * from a volatile field for every chunk. connect first closes any earlier socket, which ends that
 * socket's reader thread.
 */
package com.bririrex.app.sdk.transport.impl.tcp;

import com.bririrex.app.sdk.bz.stream.handler.DecodeDataHandler;
import com.bririrex.app.sdk.transport.endpoint.Endpoint;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 摄像头音视频流的TCP传输: 连接 host:port, 在接收线程里把读到的数据交给数据处理者
 */
public class TcpDataTransport {

    private static final String TAG = "TcpDataTransport";

    private Endpoint endpoint;
    private volatile DecodeDataHandler dataHandler;
    private Socket socket;

    public void setEndpoint(Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    public void setDataHandler(DecodeDataHandler dataHandler) {
        this.dataHandler = dataHandler;
    }

    public synchronized void connect() throws TransportException {
        disconnect();
        final Socket s = new Socket();
        try {
            // Waits at most 5000 ms. A null endpoint fails on this line with a
            // NullPointerException, which escapes uncaught.
            s.connect(new InetSocketAddress(endpoint.host, endpoint.port), 5000);
        } catch (IOException e) {
            try {
                // Frees the unconnected socket before the failure is rethrown as a
                // TransportException.
                s.close();
            } catch (IOException ignored) {
            }
            throw new TransportException("connect " + endpoint.host + ":" + endpoint.port + " failed", e);
        }
        socket = s;
        new Thread("tcp_data_read") {
            @Override
            public void run() {
                byte[] buf = new byte[32 * 1024];
                try {
                    InputStream in = s.getInputStream();
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        DecodeDataHandler h = dataHandler;
                        if (h != null) {
                            // The buffer is reused by the next read, so the handler must consume
                            // or copy the first n bytes before it returns.
                            h.onData(buf, n);
                        }
                    }
                } catch (IOException e) {
                    // disconnect closes the socket, which makes the blocked read throw. That
                    // expected exception is not logged.
                    if (!s.isClosed()) {
                        Logger.error(TAG, e);
                    }
                }
            }
        }.start();
    }

    public synchronized void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}
