package com.bririrex.stub.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * STAND-IN for the app's update server (www.dashcam.example, UpdateUrls): a small HTTP server on
 * 127.0.0.1 that serves the files a run puts in its folder (root), each at its path below it: the
 * version file (update/fw_version.xml, or update_inner/ when SdkConfig.innerServer), the packages it
 * names, and the update-source XML that a Custom_DOD camera reports with the package it names.
 * A GET is answered 200 with Content-Length; a Range request (bytes=from-to, as ParallelDownloader's
 * threads send) 206 with Content-Range; a file that is not there 404.
 * Runs and tests start it with start(root, port) (0: any free port) and point the app at it with the
 * setting UpdateUrls.use(server.url()) (or the system property bririrex.update.server with that value).
 */
public class UpdateServer implements HttpHandler {

    /** the folder whose files are served */
    public final File root;
    private final HttpServer server;

    private UpdateServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1:port (0 picks a free port), serving the files under root. */
    public static UpdateServer start(File root, int port) throws IOException {
        return new UpdateServer(root, port);
    }

    /** "http://127.0.0.1:port", the server the app's setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            File file = new File(root, ex.getRequestURI().getPath()).getCanonicalFile();
            if (!"GET".equals(ex.getRequestMethod()) || !file.isFile()
                    || !file.getPath().startsWith(root.getPath() + File.separator)) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] data = Files.readAllBytes(file.toPath());
            int from = 0, to = data.length - 1, status = 200;
            String range = ex.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=")) {
                String[] r = range.substring(6).split("-", 2);
                from = Integer.parseInt(r[0].trim());
                if (r.length > 1 && r[1].trim().length() > 0) {
                    to = Math.min(to, Integer.parseInt(r[1].trim()));
                }
                if (from > to) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
                status = 206;
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            }
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            ex.sendResponseHeaders(status, to - from + 1);
            OutputStream out = ex.getResponseBody();
            out.write(data, from, to - from + 1);
            out.close();
        } finally {
            ex.close();
        }
    }
}
