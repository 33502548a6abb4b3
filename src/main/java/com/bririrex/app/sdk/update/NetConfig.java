package com.bririrex.app.sdk.update;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 摄像头通信的网络常量: http/命令端口, 组播组与端口; 以及启动时读取的摄像头替身地址设置。
 */
public class NetConfig {

    public static int httpPort = 80;

    public static int cmdPort = 5000;

    public static int MULTICAST_PORT = 5001;

    public static InetAddress MULTICAST_GROUP;

    static {
        try {
            MULTICAST_GROUP = InetAddress.getByName("239.0.0.1");
        } catch (UnknownHostException e) {
            // Left null when the group name cannot be resolved, so users must check it before
            // joining.
            MULTICAST_GROUP = null;
        }
    }

    /** 代码中写定的摄像头地址 */
    public static final List<String> CAMERA_HOSTS = Arrays.asList("193.168.0.1", "192.168.1.254", "203.0.113.1");

    /**
     * 摄像头替身的地址 "host:port" (运行与测试时为 127.0.0.1 上的替身), 为空时直连摄像头。
     * 默认取系统属性 camera.standin; 测试可在 SDK 启动前直接赋值。
     */
    public static String cameraStandIn = System.getProperty("camera.standin");

    /** 启动时读取设置: 发往摄像头地址的 http 请求和 TCP 连接 (直播流) 改由替身应答, 代码中的地址不变 */
    public static void applyCameraStandIn() {
        if (cameraStandIn == null || cameraStandIn.length() == 0) {
            return;
        }
        // Splits at the last colon: "host:9000" gives host "host" and port 9000. A value with no
        // colon makes substring throw.
        int colon = cameraStandIn.lastIndexOf(':');
        InetSocketAddress address = new InetSocketAddress(
                cameraStandIn.substring(0, colon), Integer.parseInt(cameraStandIn.substring(colon + 1)));
        final Proxy standIn = new Proxy(Proxy.Type.HTTP, address);
        final Proxy streamStandIn = new Proxy(Proxy.Type.SOCKS, address);
        final ProxySelector previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if ("http".equalsIgnoreCase(uri.getScheme()) && CAMERA_HOSTS.contains(uri.getHost())) {
                    return Collections.singletonList(standIn);
                }
                if ("socket".equalsIgnoreCase(uri.getScheme()) && CAMERA_HOSTS.contains(uri.getHost())) {
                    return Collections.singletonList(streamStandIn);
                }
                // Falls back to the earlier selector, or to a direct connection when there was
                // none.
                return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }
}
