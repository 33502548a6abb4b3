package com.bririrex.app.sdk.bz.uuid.db;

import android.net.Uri;

import com.bririrex.app.sdk.provider.ProviderContract;

/**
 * Content URI of the uuid table, used by VYProvider to build the URI of an inserted row.
 */
public class UuidDao {
    public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("devuuid").build();
}
