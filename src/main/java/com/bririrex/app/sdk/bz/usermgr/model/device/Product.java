/*
 * Product model data: an inner name and an integer type.
 */
package com.bririrex.app.sdk.bz.usermgr.model.device;

/**
 * 终端设备的产品型号（上报云平台）。
 */
public class Product {
    public String innerName;
    public int type;
}
