package com.bririrex.app.sdk.transport;

/**
 * 按传输类型创建设备的传输
 */
public class TransportFactory {

    public static Transport createTransport(int transportType) {
        return new Transport();
    }
}
