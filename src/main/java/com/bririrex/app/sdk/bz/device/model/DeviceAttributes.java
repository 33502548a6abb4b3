/*
 * Holds free-form device attributes in two public maps, one for string values, one for integers.
 */
package com.bririrex.app.sdk.bz.device.model;

import java.util.HashMap;

/**
 * 设备属性
 */
public class DeviceAttributes {

    public HashMap<String, String> stringAttributes     = new HashMap<String, String>();

    public HashMap<String, Integer> intAttributes       = new HashMap<String, Integer>();

}
