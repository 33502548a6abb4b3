/*
 * List click handler for the language page: the clicked row's position indexes fragment.languages,
 * and that entry's locale goes to applyLocale, so rows must follow the array's order.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class SettingAppLanguageItemClickListener implements AdapterView.OnItemClickListener {

    final SettingAppLanguageFragment fragment;

    SettingAppLanguageItemClickListener(final SettingAppLanguageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        fragment.applyLocale(fragment.languages[position].getLocale());
    }

}
