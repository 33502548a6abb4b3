/*
 * Caps the size typed into sizeEditText at the space currently available, in whole megabytes.
 */
package com.bririrex.app.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class CacheSizeWatcher implements TextWatcher {
    final SettingAppStorageFragment fragment;

    CacheSizeWatcher(SettingAppStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            if (this.fragment.storageInfo != null) {
                // The byte count is divided by 1024 twice; for example, 5,368,709,120 bytes gives
                // 5120. Empty or non-numeric text throws NumberFormatException, which the empty
                // catch swallows, so the text stays as typed.
                int maxMb = (int) ((this.fragment.storageInfo.getAvailableSpace() / 1024L) / 1024L);
                if (Integer.parseInt(this.fragment.sizeEditText.getText().toString()) > maxMb) {
                    this.fragment.sizeEditText.setText(String.valueOf(maxMb));
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
