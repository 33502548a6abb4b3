/*
 * Holds one reverse-geocoding result: the formatted address, business names, city code, address
 * parts and coordinates. getAddress returns the formatted address unchanged.
 */
package com.bririrex.app.sdk.bz.location.model;

import java.util.ArrayList;

/**
 * 逆地理编码结果（LocationDao 解析）。
 */
public class FetchResult {
    public String formattedAddress;
    public ArrayList<String> businesses;
    public int cityCode;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;
    public double lat;
    public double lng;

    public String getAddress() {
        return formattedAddress;
    }
}
