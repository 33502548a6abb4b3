/*
 * Keeps one app configuration record both in memory and in the vconfig table, through
 * VConfigProvider. The constructor loads the first stored row or inserts a default one, then
 * counts one more use and saves it. Later calls change that same in-memory object and write it
 * back with updateConfig, which matches rows on the object's rowId. Language changes go through
 * setLocale, which only stores a locale that LocaleChecker accepted. getLocale rebuilds the locale
 * from the stored language and country.
 */
package com.bririrex.app.sdk.config.manager;

import android.content.Context;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.core.BaseManager;
import com.bririrex.app.sdk.core.locale.LocaleChecker;
import com.bririrex.app.sdk.config.model.VConfig;
import com.bririrex.app.sdk.config.provider.VConfigProvider;
import com.bririrex.app.sdk.utils.TaskExecutor;

import java.util.List;
import java.util.Locale;

/**
 * app配置管理类
 *
 */
public class VConfigManager extends BaseManager {
    public VConfig config;
    public VConfigProvider provider;

    public VConfigManager(Context application) {
        super(application);
        provider = new VConfigProvider(application);
        List<VConfig> configs = provider.queryConfigs();

        // Only the first row is used; any other rows are ignored.
        if (configs.size() > 0) {
            VConfig vconfig = configs.get(0);
            this.config = vconfig;
        } else {
            VConfig vconfig = new VConfig();
            this.config = vconfig;
            provider.insertConfig(vconfig);
            // Reading again after the insert gives the config its database rowId, because the new
            // object keeps rowId -1 and updateConfig matches rows by rowId; if this read finds
            // nothing, the unsaved default stays in use.
            configs = provider.queryConfigs();
            if (!configs.isEmpty()) {
                config = configs.get(0);
            }
        }
        // Runs on every construction, so useTimes counts how many times the manager was created.
        config.useTimes++;
        provider.updateConfig(config);
    }

    @Override
    public void release() {
        super.release();
        // Hands the current config to the apply method of the config object held by the shared SDK
        // context.
        SdkContext.getInstance().config.apply(config);
    }

    /** Reads the stored config row again; the current config when the table has none. */
    public VConfig load() {
        List<VConfig> configs = provider.queryConfigs();
        return configs.isEmpty() ? config : configs.get(0);
    }

    /** Makes vconfig the current config: its stored language is applied and the Wi-Fi side gets it as its settings. */
    public void apply(VConfig vconfig) {
        config = vconfig;
        // A null language means none was ever chosen, so the app locale is left as it is.
        if (config.language != null) {
            LocaleChecker.applyLocale(context, getLocale());
        }
        SdkContext.getInstance().wifiController.setSettings(config);
    }

    /** 设备设置页确认: 在后台把 dev 的分辨率和码率发给设备 */
    public void apply(final Device dev, Context context) {
        TaskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                SdkContext.getInstance().controlApi.setResolution(dev, dev.params.resolution);
                SdkContext.getInstance().controlApi.setBitrate(dev, dev.params.bitrate);
            }
        });
    }

    public boolean setLocale(Locale language) {
        // Nothing is stored when applying the locale fails, and false is returned.
        boolean flag = LocaleChecker.applyLocale(context, language);
        if (flag) {
            if (config != null) {
                config.language = language.getLanguage();
                config.country = language.getCountry();
                provider.updateConfig(config);
            } else {
                config = new VConfig();
                config.language = language.getLanguage();
                config.country = language.getCountry();
                provider.insertConfig(config);
            }
            this.locale = language;
        }
        return flag;
    }

    public Locale getLocale() {
        // Example: language "zh" with country "CN" gives zh_CN; with no stored language, the
        // device type's default locale is returned instead.
        if (config != null && config.language != null) {
            return new Locale(config.language, config.country);
        }
        return SdkConfig.deviceType.defaultLocale;
    }

    /**
     * 若SDK指定的语言与系统语言不同，则将其设置为APP的语言
     */
    public void syncSystemLocale() {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        String country = context.getResources().getConfiguration().locale.getCountry();
        // Example: a forced zh_CN against a system locale of zh_TW differs in country, so
        // setLocale runs; with no forced locale, nothing happens.
        if (SdkConfig.forcedLocale != null && (!SdkConfig.forcedLocale.getLanguage().equals(language) || !SdkConfig.forcedLocale.getCountry().equals(country))) {
            setLocale(SdkConfig.forcedLocale);
        }
    }

    public void incrementCrashNum() {
        // Does nothing while no config is loaded.
        if (config != null) {
            config.crashNum++;
            provider.updateConfig(config);
        }
    }

    /**
     * Last locale that setLocale applied successfully; null until then.
     */
    public Locale locale;
}
