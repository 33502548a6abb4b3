package com.a.b;

import java.util.Map;

/**
 * Stand-in for the obfuscated object-storage upload SDK's upload options (com.a.b.d):
 * field a holds the custom "x:" variables sent with the file.
 */
public class d {
    public Map<String, String> a;
}
