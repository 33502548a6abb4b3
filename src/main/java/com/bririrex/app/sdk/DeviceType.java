package com.bririrex.app.sdk;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Brand variant of the build: its camera model name, its start-up locale code, its default locale and the
 * (lower-case) Wi-Fi SSID prefixes of its cameras.
 */
public enum DeviceType {
    DDPai("DDPai", "", Locale.SIMPLIFIED_CHINESE, "ddpai_"),
    Youmera("Youmera", "", Locale.US, "youmera_"),
    Autoculus("Autoculus", "en", Locale.US, "autoculus_"),
    Custom_eroad("eroad", "", Locale.US, "eroad_"),
    Custom_NE("NE", "", Locale.US, "ne_"),
    Custom_philips("Philips", "en", Locale.US, "philips_"),
    Custom_kupai("kupai", "zh", Locale.SIMPLIFIED_CHINESE, "kupai_"),
    Custom_SOOCOO("SOOCOO", "", Locale.US, "soocoo_"),
    Custom_DOD("DOD", "", Locale.US, "dod_");

    public final String modelName;
    /** Language forced at start-up; empty keeps the phone's own. */
    public final String localeCode;
    public final Locale defaultLocale;
    public final List<String> prefixes;

    DeviceType(String modelName, String localeCode, Locale defaultLocale, String... prefixes) {
        this.modelName = modelName;
        this.localeCode = localeCode;
        this.defaultLocale = defaultLocale;
        this.prefixes = Arrays.asList(prefixes);
    }
}
