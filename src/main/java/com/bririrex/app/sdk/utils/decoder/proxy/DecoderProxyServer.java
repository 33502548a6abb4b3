/*
 * Runs a loopback HTTP relay. init binds the server socket. start accepts connections on a
 * background thread and serves each one on a thread of its own. stop closes the socket, which ends
 * the accept loop. Each request line carries a target URL after "---", and its http or https
 * content is streamed back unchanged behind a bare 200 header. While a connection is served, its
 * socket is registered with ProxyStreamManager so it can be closed from outside; call init before
 * getPort and start.
 */
package com.bririrex.app.sdk.utils.decoder.proxy;

import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

/**
 * 本地http代理: "GET /---<url>" 取 url 的内容原样转发给播放器
 */
public class DecoderProxyServer {

    private static final String TAG = "DecoderProxyServer";

    private ServerSocket server;

    public void init() {
        try {
            server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            Logger.error(TAG, e);
        }
    }

    public int getPort() {
        // Gives -1 when init failed or after stop has cleared the socket.
        return server == null ? -1 : server.getLocalPort();
    }

    public void start() {
        new Thread("decoder_proxy") {
            @Override
            public void run() {
                // Without a successful init, server is null and the thread ends at once. Once stop
                // closes the socket, accept throws and the break below ends the loop.
                while (server != null && !server.isClosed()) {
                    try {
                        final Socket client = server.accept();
                        // One thread per connection keeps a long transfer from blocking the accept
                        // of the next one.
                        new Thread("decoder_proxy_conn") {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        }.start();
                    } catch (IOException e) {
                        break;
                    }
                }
            }
        }.start();
    }

    public void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
            server = null;
        }
    }

    private void serve(Socket client) {
        // Registering first lets ProxyStreamManager.reset close this socket in the middle of a
        // transfer, which makes the blocking reads below fail and end the thread.
        ProxyStreamManager.getInstance().add(client);
        InputStream in = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
            String line = reader.readLine();
            String header;
            // Remaining headers are read and discarded up to the blank line that ends the request
            // head.
            while ((header = reader.readLine()) != null && header.length() > 0) {
                // 跳过其余请求头
            }
            String path = line.split(" ")[1];
            String target = path.substring(path.indexOf("---") + 3);
            URL url = new URL(target);
            String protocol = url.getProtocol();
            // Schemes other than http and https are refused; the exception is logged in the catch
            // and the connection is closed.
            if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
                throw new IOException("unsupported scheme: " + protocol);
            }
            in = url.openStream();
            OutputStream out = client.getOutputStream();
            // No Content-Length is sent; Connection: close tells the client that the body ends
            // when the socket closes.
            out.write("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
            byte[] buf = new byte[32 * 1024];
            int n;
            // The body is copied in 32 KB chunks until the source reports end of stream.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
        } catch (Exception e) {
            Logger.error(TAG, e);
        } finally {
            // Both streams are closed and the socket unregistered on every path, whether the
            // transfer succeeds or fails.
            IoUtils.close(in);
            IoUtils.close(client);
            ProxyStreamManager.getInstance().remove(client);
        }
    }
}
