package com.bririrex.app.sdk.bz.config.db;

import android.net.Uri;

import com.bririrex.app.sdk.provider.ProviderContract;

/**
 * Content URI of the vconfig (app settings) table, used by VYProvider to build the URI of an inserted row.
 */
public class VConfigDao {
    public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("vconfig").build();
}
