package com.bririrex.app.sdk.core.lang;

import java.util.Locale;

/**
 * One language of the language picker: the name shown and its Locale.
 */
public class LanguageItem {
    private final String name;
    private final Locale locale;

    public LanguageItem(String name, Locale locale) {
        this.name = name;
        this.locale = locale;
    }

    public String getName() {
        return name;
    }

    public Locale getLocale() {
        return locale;
    }
}
