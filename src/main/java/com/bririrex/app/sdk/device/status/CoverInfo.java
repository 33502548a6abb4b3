package com.bririrex.app.sdk.device.status;

/**
 * A camera's cover picture that is ready: key is "cover_" + the camera's BSSID, coverImgPath the
 * picture's file.
 */
public class CoverInfo {

    public String key;

    public String coverImgPath;
}
