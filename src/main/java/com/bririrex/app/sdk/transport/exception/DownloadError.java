/*
 * Carries a numeric error code with the message of a download or upload failure; constructors
 * given only a code build the message from it.
 */
package com.bririrex.app.sdk.transport.exception;

/**
 * 下载/上传错误, 带错误码 (4097 大小不符, 4098 无内容长度 ...)
 */
public class DownloadError extends Exception {

    /**
     * Stays 0 when built with the message-only constructor.
     */
    public int code;

    public DownloadError(String message) {
        super(message);
    }

    public DownloadError(String message, int code) {
        super(message);
        this.code = code;
    }

    public DownloadError(int code) {
        super("download error:" + code);
        this.code = code;
    }

    public DownloadError(int code, Exception cause) {
        super("download error:" + code, cause);
        this.code = code;
    }
}
