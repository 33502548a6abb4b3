/*
 * Language picker sub-page. It builds LanguageItem entries from two string arrays through
 * LocaleChecker and shows them in a ListView through LanguageAdapter. It records the index of the
 * locale currently set in config. Item clicks go to SettingAppLanguageItemClickListener.
 * applyLocale stores a locale in config, reloads the error-code strings for the activity and
 * starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.core.lang.LanguageItem;
import com.bririrex.app.sdk.core.locale.LocaleChecker;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.util.ErrorCodeStrings;
import com.bririrex.app.ui.widget.helper.PlayerUiHelper;

import java.util.Locale;

public class SettingAppLanguageFragment extends AbsFragment {
    private ListView languageList;
    LayoutInflater inflater;
    private LanguageAdapter adapter;
    LanguageItem[] languages;
    private Locale currentLocale;
    int selectedIndex = 0;
    private SettingAppFramgent parentFragment;
    
    /**
     * Android recreates fragments through a public no-argument constructor; on that path
     * parentFragment stays null.
     */
    public SettingAppLanguageFragment() {
    }
    
    public SettingAppLanguageFragment(SettingAppFramgent pf) {
        parentFragment = pf;
    }
    
    void applyLocale(Locale locale) {
        SdkContext.getInstance().config.setLocale(locale);
        ErrorCodeStrings.loadCodes(getActivity());
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    
    /**
     * Only installs the item-click listener.
     */
    private void updateTitle() {
        languageList.setOnItemClickListener(new SettingAppLanguageItemClickListener(this));
    }
    
    /**
     * The first exact match wins, and Locale.equals requires language, country and variant to
     * match. With entries [en, zh] and current zh, selectedIndex becomes 1. A null locale or no
     * match leaves it at 0.
     */
    private void selectCurrentLanguage() {
        currentLocale = SdkContext.getInstance().config.getLocale();
        if (currentLocale == null) {
            return;
        } else {
            for (int i = 0; i < languages.length; i++) {
                if (languages[i].getLocale().equals(currentLocale)) {
                    selectedIndex = i;
                    break;
                }
            }
        }
    }
    
    @Override
    protected boolean shouldConnect() {
        return false;
    }
    
    @Override
    protected String getTitle() {
        return getString(R.string.setting_app_language);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        View contentView = this.inflater.inflate(R.layout.setting_language, null);
        PlayerUiHelper.applyScale(contentView);

        String[] languageNames = getActivity().getResources().getStringArray(R.array.languages);
        String[] languageLocales = getActivity().getResources().getStringArray(R.array.languages_locale);
        // The names and locales arrays are passed together, so their order defines the order of
        // the list entries and their indexes.
        languages = LocaleChecker.load(getActivity(), languageNames, languageLocales);

        languageList = (ListView) contentView.findViewById(R.id.language_list);
        adapter = new LanguageAdapter(this);
        languageList.setAdapter(adapter);
        
        updateTitle();
        selectCurrentLanguage();
        return contentView;
    }
}
