/*
 * Reads and writes the app's single private preferences file through static helpers. get picks the
 * typed getter from the default value's class, while the two put overloads write a float or a
 * boolean and commit asynchronously with apply.
 */
package com.bririrex.app.sdk.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.bririrex.app.VApplication;

/**
 * The app's key/value preferences. Keys end in a type tag ("...tagboolean", "...tagfloat"); the
 * default value's type decides how a key is read.
 */
public class PrefStore {

    /**
     * Looked up on every call; Android caches one SharedPreferences instance per file name, so
     * repeated lookups share state.
     */
    private static SharedPreferences prefs() {
        return VApplication.getAppContext().getSharedPreferences("vyou_prefs", Context.MODE_PRIVATE);
    }

    /**
     * A Boolean, Float, Integer or Long default reads that type; anything else, null included,
     * reads a string. So get(key, 3) on a key stored as a float throws ClassCastException.
     */
    public static Object get(String key, Object defValue) {
        SharedPreferences p = prefs();
        if (defValue instanceof Boolean) return p.getBoolean(key, (Boolean) defValue);
        if (defValue instanceof Float) return p.getFloat(key, (Float) defValue);
        if (defValue instanceof Integer) return p.getInt(key, (Integer) defValue);
        if (defValue instanceof Long) return p.getLong(key, (Long) defValue);
        return p.getString(key, defValue == null ? null : defValue.toString());
    }

    public static void put(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
