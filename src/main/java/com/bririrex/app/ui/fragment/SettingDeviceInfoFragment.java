/*
 * Shows the camera's descriptive information, gives its title, and returns false from
 * shouldConnect.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.R;

/**
 * 摄像机描述信息界面
 */
public class SettingDeviceInfoFragment extends AbsFragment {
    
    @Override
    protected boolean shouldConnect() {
        return false;
    }
    
    @Override
    protected String getTitle() {
        return getString(R.string.menu_current_device_info);
    }
}
