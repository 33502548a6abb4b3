/*
 * Carries one request's body, parameters and destination, and orders requests by due time for a
 * java.util.concurrent delay queue.
 */
package com.bririrex.app.sdk.api;

import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * 一条发往设备的请求: 目标地址与端口, 消息正文, 请求参数 data; sendTime 到时才从延迟队列取出
 */
public class SendRequest implements Delayed {

    public InetAddress address;

    public int port;

    public String message;

    public Object data;

    public long sendTime = System.currentTimeMillis();

    public byte[] toBytes() {
        return message == null ? new byte[0] : message.getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public long getDelay(TimeUnit unit) {
        // sendTime defaults to creation time, so a new request is due at once; with sendTime set
        // 500 ms ahead, getDelay in milliseconds starts near 500.
        return unit.convert(sendTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(Delayed o) {
        long diff = getDelay(TimeUnit.MILLISECONDS) - o.getDelay(TimeUnit.MILLISECONDS);
        return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
    }
}
