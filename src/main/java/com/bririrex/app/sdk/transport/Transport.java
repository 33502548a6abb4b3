/*
 * Talks to a camera over HTTP. send POSTs a JSON body to the endpoint's command path plus the API
 * name and returns the reply text, and download fetches a file below the base URL through
 * HttpDownloader. setEndpoint must come first, since every URL is rebuilt from the endpoint's
 * fields on each call.
 */
package com.bririrex.app.sdk.transport;

import com.bririrex.app.sdk.transport.callback.DownloadListener;
import com.bririrex.app.sdk.transport.endpoint.HttpEndpoint;
import com.bririrex.app.sdk.transport.http.HttpDownloader;
import com.bririrex.app.sdk.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 设备的http传输: 向命令路径发送命令并读回应答, 从设备下载文件
 */
public class Transport {

    public HttpEndpoint endpoint;

    public void setEndpoint(HttpEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    /** http://host[:port] */
    public String getBaseUrl() {
        return endpoint.scheme + "://" + endpoint.host + (endpoint.port == 80 ? "" : ":" + endpoint.port);
    }

    /** 以POST发送一条命令, body为请求正文, session非空时随请求带上; 返回应答正文 */
    public String send(String apiName, String body, String session) throws IOException {
        // The API name is appended with no separator, so the command path must end where names
        // begin.
        HttpURLConnection conn = (HttpURLConnection) new URL(getBaseUrl() + endpoint.commandPath + apiName).openConnection();
        // 5 s to connect and 10 s per read; a stalled camera surfaces as SocketTimeoutException,
        // which is an IOException.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (session != null) {
            conn.setRequestProperty("SessionId", session);
        }
        // The body is written and the stream closed before the response code is read, so the whole
        // request is sent first.
        OutputStream out = conn.getOutputStream();
        try {
            out.write(body.getBytes("UTF-8"));
        } finally {
            IoUtils.close(out);
        }
        // Any status other than 200, other 2xx codes included, throws with the code and API name
        // after releasing the connection.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            int code = conn.getResponseCode();
            conn.disconnect();
            throw new IOException("http " + code + " for " + apiName);
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            // All bytes are gathered before decoding once as UTF-8, so a multi-byte character
            // split across two 4096-byte reads stays intact.
            return buf.toString("UTF-8");
        } finally {
            IoUtils.close(in);
            conn.disconnect();
        }
    }

    /** 下载设备上的文件 fileName 到 dest */
    public void download(String fileName, File dest, DownloadListener listener) throws IOException {
        // The file name is joined to the base URL with a slash, so it must be a path from the
        // server root.
        new HttpDownloader().download(getBaseUrl() + "/" + fileName, dest, listener);
    }
}
