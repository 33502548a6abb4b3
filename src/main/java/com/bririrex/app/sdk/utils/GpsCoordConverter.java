/*
 * Converts a WGS-84 latitude and longitude to BD-09 in two stages. First, a polynomial-and-sine
 * offset, measured from the point lng 105 and lat 35, gives the GCJ-02 position. Then a small
 * polar perturbation plus fixed shifts gives BD-09. transformLat and transformLng return raw
 * offsets, which convertCoordinate scales to degrees using A and EE.
 */
package com.bririrex.app.sdk.utils;

/**
 * Converts a GPS (WGS-84) fix to the BD-09 datum of the geocoding reply (Baidu-style fields), by
 * way of the GCJ-02 offset.
 */
public class GpsCoordConverter {

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /** Gives {lat, lng} in BD-09. */
    public static double[] convertCoordinate(double lat, double lng) {
        // At lng 105 and lat 35 both arguments are 0, so transformLat gives -100 and transformLng
        // gives 300 before scaling.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // Divides by latitude-dependent factors built from A, EE and magic, which turn the raw
        // offsets into degrees to add to lat and lng.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        double x = lng + dLng;
        double y = lat + dLat;
        double xPi = Math.PI * 3000.0 / 180.0;
        // Rebuilds the point in polar form with tiny sine and cosine nudges to radius and angle,
        // which are driven by y and x.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
        // Latitude comes first: the sine component of the GCJ point plus 0.006, then the cosine
        // component plus 0.0065 as longitude.
        return new double[] { z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065 };
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
