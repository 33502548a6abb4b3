package com.bririrex.stub.camera;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Part of the camera STAND-IN (see CameraStandIn): the one address that the app's setting
 * NetConfig.cameraStandIn points at. The app comes to it as to an HTTP proxy for the camera's http,
 * and as to a SOCKS5 proxy for the camera's TCP ports (its live stream). A connection that opens
 * with the SOCKS version byte 5 is a TCP port of the camera; any other is handed on, byte for byte,
 * to the stand-in's http server.
 */
final class CameraPort extends Thread {

    private final CameraStandIn camera;
    private final int httpPort;
    private final ServerSocket socket;

    CameraPort(CameraStandIn camera, int httpPort) throws IOException {
        super("camera-standin-port");
        this.camera = camera;
        this.httpPort = httpPort;
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        setDaemon(true);
        start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        close(socket);
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                new Thread("camera-standin-connection") {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        Socket http = null;
        try {
            final InputStream in = client.getInputStream();
            int first = in.read();
            if (first == 5) {
                socks(new DataInputStream(in), client.getOutputStream());
            } else if (first >= 0) {
                http = new Socket("127.0.0.1", httpPort);
                final Socket server = http;
                final OutputStream up = http.getOutputStream();
                up.write(first);
                new Thread("camera-standin-request") {
                    @Override
                    public void run() {
                        copy(in, up);
                        try {
                            server.shutdownOutput();
                        } catch (IOException ignored) {
                        }
                    }
                }.start();
                copy(http.getInputStream(), client.getOutputStream());
            }
        } catch (IOException e) {
            // the app went away
        } finally {
            close(client);
            close(http);
        }
    }

    /**
     * SOCKS5 without authentication. A CONNECT to the camera's live stream port is answered with
     * frames as the app's decoder reads them (0x0a 0x0b 0x0c, frame type, 4-byte big-endian length,
     * data), 25 a second, until the app closes; any other port is refused.
     */
    private void socks(DataInputStream in, OutputStream out) throws IOException {
        in.readFully(new byte[in.readUnsignedByte()]); // the methods offered
        out.write(new byte[] {5, 0});
        byte[] head = new byte[4]; // version, CONNECT, reserved, address type
        in.readFully(head);
        in.readFully(new byte[head[3] == 1 ? 4 : head[3] == 4 ? 16 : in.readUnsignedByte()]);
        boolean stream = camera.avPort != 0 && in.readUnsignedShort() == camera.avPort;
        out.write(new byte[] {5, (byte) (stream ? 0 : 5), 0, 1, 0, 0, 0, 0, 0, 0});
        for (int n = 0; stream; n++) {
            byte[] data = camera.frame;
            int type = n == 0 ? 0 : 2; // an I-frame, then P-frames
            out.write(new byte[] {0x0a, 0x0b, 0x0c, (byte) type, (byte) (data.length >>> 24),
                    (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
            out.write(data);
            out.flush();
            camera.framesSent.incrementAndGet();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) {
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // one side closed
        }
    }

    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
