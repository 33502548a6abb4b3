/*
 * Sub-page with three switches. onCreateView copies their state from the shared config and
 * SdkConfig, then attaches click listeners implemented in separate classes that receive this
 * fragment. updateSyncVisibility shows the sub-settings container only while sync is enabled and
 * the first switch is on.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.config.manager.VConfigManager;
import com.bririrex.app.sdk.sync.SyncState;
import com.bririrex.app.ui.widget.helper.PlayerUiHelper;
import com.bririrex.app.ui.widget.switcher.Switch;

/**
 * General app toggles. The first two mirror settings.config; the third mirrors
 * SdkConfig.enableSoftDecode.
 */
public class SettingAppGeneralFragment extends AbsFragment {
    private View rootView;
    VConfigManager settings;
    private View subContainer;
    Switch autoSwitch, secondSwitch, thirdSwitch;
    
    /**
     * Only copies stored values into the switches. It runs before updateSyncVisibility, which
     * reads autoSwitch's checked state.
     */
    private void updateTitle() {
        autoSwitch.setChecked(settings.config.autoDownOnWifi);
        secondSwitch.setChecked(settings.config.backgroundDown);
        thirdSwitch.setChecked(SdkConfig.enableSoftDecode);
    }
    
    private void bindListeners() {
        autoSwitch.setOnClickListener(new SettingAppGeneralFirstToggleListener(this));
        
        secondSwitch.setOnClickListener(new SettingAppGeneralSecondToggleListener(this));


        thirdSwitch.setOnClickListener(new SettingAppSoftDecoderToggleListener(this));
    }
    
    /**
     * Package-visible, so the listener classes in this package can call it. For example, with
     * SyncState.enabled true and the first switch off, the container is GONE.
     */
    final void updateSyncVisibility() {
        boolean visible = SyncState.enabled && autoSwitch.isChecked();
        subContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    @Override
    protected boolean shouldConnect() {
        return false;
    }
    
    @Override
    protected String getTitle() {
        return getString(R.string.setting_app_general);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Assigned before updateTitle, which reads settings.config.
        settings = SdkContext.getInstance().config;
        rootView = inflater.inflate(R.layout.setting_app_general, null);
        PlayerUiHelper.applyScale(rootView);

        autoSwitch = (Switch) rootView.findViewById(R.id.setting_general_first_toggle);
        secondSwitch = (Switch) rootView.findViewById(R.id.setting_general_second_toggle);
        subContainer = rootView.findViewById(R.id.sub_setting_container);
        thirdSwitch = (Switch) rootView.findViewById(R.id.setting_soft_decoder_toggle);
        
        updateTitle();
        bindListeners();
        updateSyncVisibility();
        return rootView;
    }
}
