/*
 * Abstract contract for a device transport: init with an endpoint, then start, then send requests
 * or download files, and finally shutdown.
 */
package com.bririrex.app.sdk.transport;

import com.bririrex.app.sdk.api.CommandResult;
import com.bririrex.app.sdk.api.SendRequest;
import com.bririrex.app.sdk.transport.callback.DownloadListener;
import com.bririrex.app.sdk.transport.endpoint.Endpoint;
import com.bririrex.app.sdk.transport.exception.TransportException;

import java.io.File;

/**
 * 数据传输层的基类: init/start/shutdown 生命周期, 发送请求与下载文件
 */
public abstract class TransportLayer {

    /**
     * Flags for subclasses to record the lifecycle; nothing in this class sets or reads them.
     */
    protected boolean initialized = false;

    protected boolean started = false;

    public abstract void init(Endpoint endpoint) throws TransportException;

    public abstract void start() throws TransportException;

    public abstract void shutdown();

    /**
     * Declares no checked exception, so failures must come back inside the CommandResult or as
     * unchecked exceptions.
     */
    public abstract CommandResult send(SendRequest request);

    /**
     * Returns nothing and throws no checked exception, so progress, completion and errors reach
     * the caller only through the listener.
     */
    public abstract void download(String url, File saveFile, DownloadListener downloadListener);
}
