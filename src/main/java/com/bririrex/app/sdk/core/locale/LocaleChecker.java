package com.bririrex.app.sdk.core.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/** Applies a Locale to the app's resources, and the build's forced start-up language. */
public class LocaleChecker {

    /** Applies the build's language code, if it has one, at start-up. */
    public static void check(Context context, String localeCode) {
        if (!TextUtils.isEmpty(localeCode)) {
            applyLocale(context, new Locale(localeCode));
        }
    }

    /** Returns true when the locale differed and has been applied. */
    public static boolean applyLocale(Context context, Locale locale) {
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        if (locale == null || locale.equals(config.locale)) {
            return false;
        }
        Locale.setDefault(locale);
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return true;
    }
}
