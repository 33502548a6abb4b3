package com.bririrex.app.sdk.bz.uuid.model;

/**
 * Counts of the device UUID codes kept by UuidManager.
 */
public class UuidStats {
    public int total;
    public int unused;
    public int usedA;
    public int usedB;
}
