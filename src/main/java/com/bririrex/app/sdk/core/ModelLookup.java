/*
 * Maps a manufacturer name to one of two fixed model entries, each carrying the interface type
 * that decides which device API is used.
 */
package com.bririrex.app.sdk.core;

/**
 * 已知的摄像头机型表: 厂商、型号与接口类型 (0: vyou 接口, 1: NVT 接口)
 */
public class ModelLookup {

    public static final ModelLookup VYOU_WIFI_NOR = new ModelLookup("vyou", "VYOU_WIFI_NOR", 0);

    public static final ModelLookup NVT_WIFI_NOR = new ModelLookup("NVT", "NVT_WIFI_NOR", 1);

    public final String mfgr;

    public final String model;

    public final int devApiType;

    private ModelLookup(String mfgr, String model, int devApiType) {
        this.mfgr = mfgr;
        this.model = model;
        this.devApiType = devApiType;
    }

    /** 按厂商查找机型, NVT 厂商为 NVT 接口, 其余为 vyou 接口 */
    public static ModelLookup findModel(String mfgr, String model) {
        // Only a case-insensitive match on the NVT manufacturer picks NVT. The model argument is
        // ignored, and any other or null manufacturer falls back to the vyou entry.
        if (NVT_WIFI_NOR.mfgr.equalsIgnoreCase(mfgr)) {
            return NVT_WIFI_NOR;
        }
        return VYOU_WIFI_NOR;
    }
}
