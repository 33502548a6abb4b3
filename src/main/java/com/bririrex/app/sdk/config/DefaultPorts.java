/*
 * Mutable static TCP ports for the camera's audio and video stream.
 */
package com.bririrex.app.sdk.config;

/**
 * 摄像头音视频流的TCP端口
 */
public class DefaultPorts {

    public static int AV_PORT = 6000;

    /**
     * Copied from AV_PORT once at class load, so a later change to AV_PORT does not move it.
     */
    public static int LIVE_STREAM_PORT = AV_PORT;
}
