package com.a.a;

import org.json.JSONObject;

/**
 * Stand-in for the obfuscated object-storage upload SDK's callback (com.a.a.d): progress,
 * failure, and the server's reply (JSON with "hash", "key" and the "x:" variables).
 */
public abstract class d {
    public abstract void a(long offset, long total);

    public abstract void a(Exception e);

    public abstract void a(JSONObject reply);
}
