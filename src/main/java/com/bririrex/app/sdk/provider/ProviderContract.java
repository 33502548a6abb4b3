package com.bririrex.app.sdk.provider;

import android.net.Uri;

/**
 * Base content URI of VYProvider (authority com.dod.apps.camera); each DAO appends its table path.
 */
public class ProviderContract {
    public static final Uri BASE_URI = Uri.parse("content://com.dod.apps.camera");
}
