package com.bririrex.app.ui.third.nvt;

import com.bririrex.app.R;
import com.bririrex.app.ui.fragment.AbsFragment;

/**
 * Video parameters page of a Novatek (devApiType 1) camera, and the tables of its choices: the
 * position picked in a list (the label) and the value the camera takes for it.
 */
public class NvtSettingDeviceParamsFragment extends AbsFragment {

    public static final int[] resolutionLabels = {0, 1, 2};
    public static final String[] resolutionValues = {"1920x1080", "1280x720", "640x480"};

    public static final int[] bitrateLabels = {0, 1, 2};
    public static final String[] bitrateValues = {"high", "middle", "low"};

    @Override
    protected boolean shouldConnect() {
        return false;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.menu_camera_all_settings);
    }
}
