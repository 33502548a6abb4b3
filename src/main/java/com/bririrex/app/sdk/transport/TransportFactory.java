/*
 * Hands out a new HTTP command transport on each request and one stream transport shared by the
 * whole process.
 */
package com.bririrex.app.sdk.transport;

import com.bririrex.app.sdk.transport.impl.av.AvTransport;
import com.bririrex.app.sdk.transport.impl.tcp.TcpDataTransport;

/**
 * 按传输类型创建设备的传输
 */
public class TransportFactory {

    /**
     * The type is ignored; each call returns a new Transport with no endpoint set yet.
     */
    public static Transport createTransport(int transportType) {
        return new Transport();
    }

    private static TcpDataTransport streamTransport;

    /** 类型3: 摄像头音视频流的TCP传输, 全进程共用一个 */
    public static synchronized TcpDataTransport getTransport(int transportType) {
        // Created lazily under the class lock, so concurrent first calls still share one
        // AvTransport; the type argument is not consulted.
        if (streamTransport == null) {
            streamTransport = new AvTransport();
        }
        return streamTransport;
    }
}
