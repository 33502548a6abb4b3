package com.bririrex.app.sdk.model;

/**
 * 传输层收到的一条消息 (UdpTransportLayer 的接收队列元素)
 */
public class ReceivedMessage {
}
