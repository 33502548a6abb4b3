/*
 * Carries the pixel width and height of a decoded picture.
 */
package com.bririrex.app.sdk.utils.decoder;

/**
 * 解码画面的宽高
 */
public class FrameSize {

    public int width;

    public int height;
}
