package com.bririrex.app.sdk.bz.devmgr.db;

import android.net.Uri;

import com.bririrex.app.sdk.provider.ProviderContract;

/**
 * Content URI of the vdev (cameras) table, used by VYProvider to build the URI of an inserted row.
 */
public class DeviceDao {
    public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("device").build();
}
