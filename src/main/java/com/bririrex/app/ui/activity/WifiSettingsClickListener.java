package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.bririrex.app.sdk.SdkConfig;

class WifiSettingsClickListener implements View.OnClickListener {
    final DeviceSearchActivity activity;

    WifiSettingsClickListener(DeviceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (SdkConfig.isSpecialRom()) {
            Intent it = new Intent();
            it.addCategory("android.intent.category.LAUNCHER");
            it.setFlags(268435456);
            it.setAction("com.pateo.as.settings.SETTINGS");
            it.putExtra("start_flag", "wireless");
            this.activity.startActivity(it);
            return;
        }
        // On any other ROM, the standard Android Wi-Fi settings action is used.
        this.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }
}
