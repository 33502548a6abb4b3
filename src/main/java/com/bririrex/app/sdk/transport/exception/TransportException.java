/*
 * Checked exception for transport failures, with an optional cause; TcpDataTransport.connect wraps
 * the socket's IOException in it.
 */
package com.bririrex.app.sdk.transport.exception;

/**
 * 传输层异常: 传输层初始化、启动或终端更新失败
 */
public class TransportException extends Exception {

    public TransportException(String message) {
        super(message);
    }

    public TransportException(String message, Throwable cause) {
        super(message, cause);
    }
}
