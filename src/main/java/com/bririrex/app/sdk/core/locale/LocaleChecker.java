package com.bririrex.app.sdk.core.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.bririrex.app.sdk.core.lang.LanguageItem;

import java.util.Locale;

/** Applies a Locale to the app's resources, and the build's forced start-up language. */
public class LocaleChecker {

    /** Applies the build's language code, if it has one, at start-up. */
    public static void check(Context context, String localeCode) {
        if (!TextUtils.isEmpty(localeCode)) {
            applyLocale(context, new Locale(localeCode));
        }
    }

    /**
     * Pairs each language name with its locale code ("zh_CN", "en"; language and country split at
     * '_' or '-'), in the order of the two arrays.
     */
    public static LanguageItem[] load(Context context, String[] names, String[] localeCodes) {
        LanguageItem[] items = new LanguageItem[names.length];
        for (int i = 0; i < names.length; i++) {
            String[] parts = localeCodes[i].split("[_-]");
            Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
            items[i] = new LanguageItem(names[i], locale);
        }
        return items;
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
