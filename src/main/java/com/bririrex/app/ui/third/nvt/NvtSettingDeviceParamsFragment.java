/*
 * Builds two single-choice lists, one for resolution and one for bitrate, from string-array
 * resources, and marks the entry that matches the device's current value. A tap writes the
 * matching value straight into the host activity's device.params and then asks the activity to
 * confirm, so the params already hold the pick before the user answers. The fragment must be
 * hosted by NvtDevSettingActivity with its device set.
 */
package com.bririrex.app.ui.third.nvt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.widget.ChoiceAdapter;

/**
 * Video parameters page of a Novatek (devApiType 1) camera, and the tables of its choices: the
 * position picked in a list (the label) and the value the camera takes for it. A pick goes into the
 * camera's params and the screen asks before applying it.
 */
public class NvtSettingDeviceParamsFragment extends AbsFragment {

    /**
     * The label arrays hold only the indexes 0 to 2; the value at the same index in the value
     * arrays is what gets stored.
     */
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the layout params the root declares in XML are not
        // applied.
        View rootView = inflater.inflate(R.layout.setting_fragment_device_nvt_parameters_layout, null);
        bindChoices((ListView) rootView.findViewById(R.id.nvt_resolution_list), R.array.recorder_options_primary_resolution,
                resolutionValues, true);
        bindChoices((ListView) rootView.findViewById(R.id.nvt_bitrate_list), R.array.recorder_options_secondary_bitrate,
                bitrateValues, false);
        return rootView;
    }

    private void bindChoices(ListView list, int arrayResId, final String[] values, final boolean resolution) {
        final NvtDevSettingActivity activity = (NvtDevSettingActivity) getActivity();
        final ChoiceAdapter adapter = new ChoiceAdapter(activity, arrayResId, R.layout.item_multiple_choice,
                JsonUtils.indexOfInt(resolution ? activity.device.params.resolution : activity.device.params.bitrate, values));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedIndex(position);
                if (resolution) {
                    activity.device.params.resolution = values[position];
                } else {
                    activity.device.params.bitrate = values[position];
                }
                activity.confirmApply();
            }
        });
    }
}
