/*
 * Shows one camera parameter editor chosen by mode: 0 is the volume bar, 1 is the light-mode row,
 * 3 is the screen options list and 4 is the record-quality list with an estimated duration.
 * onCreateView gets the device and mode, with the mode coming from the arguments after a rebuild.
 * updateTitle then finds the views, applyMode sets which section is visible, bindListeners
 * attaches the listeners and bindSettings fills the views from deviceInfo.params.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.d.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.device.model.DeviceParamInfo;
import com.bririrex.app.sdk.utils.DateFormatter;
import com.bririrex.app.ui.activity.DeviceAssociationActivity;
import com.bririrex.app.ui.widget.ChoiceAdapter;
import com.bririrex.app.ui.widget.VoiceSeekBar;
import com.bririrex.app.ui.widget.helper.PlayerUiHelper;

/**
 * 摄像机参数设置界面
 */
public class SettingDeviceParamsFragment extends AbsFragment {
    /** 选择的摄像机实例*/
    DeviceConnectManager camera;
    /** 当前显示的设置项 */
    int mode;
    /** 当前摄像机信息 */
    Device deviceInfo;
    private View rootView;
    private LayoutInflater inflater;
    protected VoiceSeekBar voiceBar;
    private ListView firstList;
    ChoiceAdapter timeAdapter;
    String durationFormat = "";
    
    private ListView optionList;
    private String[] optionNames;
    ChoiceAdapter optionAdapter;
	private View modeRow;
	private ListView timeList;
	TextView durationText, timeLabel;
	String[] timeNames;

    /**
     * The mode is kept in the arguments so a rebuilt copy can restore it. The device is fetched
     * again from the host activity.
     */
    public SettingDeviceParamsFragment(int mode, Device deviceInfo) {
        this();
        this.mode = mode;
        this.deviceInfo = deviceInfo;
        setArguments(new Bundle());
        getArguments().putInt("mode", mode);
    }

    /** Android makes the page again this way; onCreateView takes the camera from the screen. */
    public SettingDeviceParamsFragment() {
        this.camera = SdkContext.getInstance().deviceManager;
    }

    @Override
    protected boolean shouldConnect() {
        return false;
    }

    @Override
    protected String getTitle() {
		// Modes 1, 2 and any unknown value have no title and return null.
		if (0 == mode) {
			return getString(R.string.menu_camera_all_settings);
		} else if (4 == mode) {
			return getString(R.string.menu_camera_record_quality);
		} else if (3 == mode) {
			return getString(R.string.menu_camera_screen);
		} else {
			return null;
		}
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A null deviceInfo means the no-argument constructor was used. The host must then be a
		// DeviceAssociationActivity.
		if (deviceInfo == null) {
			deviceInfo = ((DeviceAssociationActivity) getActivity()).getCurrentDevice();
			mode = getArguments().getInt("mode");
		}
		rootView = inflater.inflate(R.layout.fragment_setting_params, null);
		// 调整所有view的大小
		PlayerUiHelper.adjustViewSize(rootView);
		this.inflater = inflater;
		updateTitle();
		return rootView;
	}

	/**
	 * Despite its name, this method does the view setup: it looks up the views, then calls
	 * applyMode, bindListeners and bindSettings in that order.
	 */
	private void updateTitle() {
		voiceBar = (VoiceSeekBar) rootView
				.findViewById(R.id.layout_voice_setting);
		timeList = (ListView) rootView.findViewById(R.id.lv_qualities);
		durationText = (TextView) rootView.findViewById(R.id.txt_duration);
		timeLabel = (TextView) rootView.findViewById(R.id.txt_time);
		optionList = (ListView) rootView.findViewById(R.id.lv_options);
		modeRow = rootView.findViewById(R.id.layout_light_mode);
		firstList = (ListView) rootView.findViewById(R.id.lv_light_mode);
		applyMode();
		bindListeners();
		bindSettings();
	}
    
	/** 根据模式控制布局可见性*/
	private void applyMode() {
		// Hides every section first and then shows at most one. Mode 2 or any unknown mode leaves
		// the page empty.
		voiceBar.setVisibility(View.GONE);
		modeRow.setVisibility(View.GONE);
		rootView.findViewById(R.id.layout_duration_container).setVisibility(
				View.GONE);
		rootView.findViewById(R.id.layout_options_container).setVisibility(View.GONE);
		switch (mode) {
		case 0:
			voiceBar.setVisibility(View.VISIBLE);
			break;
		case 1:
			modeRow.setVisibility(View.VISIBLE);
			break;
		case 3:
			rootView.findViewById(R.id.layout_options_container).setVisibility(View.VISIBLE);
			break;
		case 4:
			rootView.findViewById(R.id.layout_duration_container)
					.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void bindSettings() {
		durationFormat = getString(R.string.menu_camera_duration_format);
		// graphicQC is both the checked row and an index into timeNames, so it must lie within
		// menu_camera_speed_options.
		DeviceParamInfo settings = deviceInfo.params;
		voiceBar.setVoice(settings.sound);
		timeNames = getResources().getStringArray(
				R.array.menu_camera_speed_options);
		timeAdapter = new ChoiceAdapter(getActivity(), timeNames,
				R.layout.item_multiple_choice, settings.graphicQC);
		timeList.setAdapter(timeAdapter);
		// The value from computeRecordRatio is multiplied by 1000 before DateFormatter formats it
		// into the duration text.
		int video_bytecount = settings.computeRecordRatio(settings.graphicQC,
				false);
		String dd = getString(R.string.menu_camera_record_quality);
		String dd2 = String.format(durationFormat,
				String.valueOf(DateFormatter.formatDuration(video_bytecount * 1000)));
		// Builds the label "record quality: <option name>" for the current graphicQC.
		timeLabel.setText(dd + ": " + timeNames[settings.graphicQC]);
		durationText.setText(dd2);
		optionNames = getResources().getStringArray(R.array.menu_camera_screen_options);
		// displayMode picks the checked row in the screen options list.
		optionAdapter = new ChoiceAdapter(getActivity(), optionNames,
				R.layout.item_multiple_choice, settings.displayMode);
		optionList.setAdapter(optionAdapter);
	}
    
	private void bindListeners() {
		// A single listener instance is shared by both lists.
		ItemClickListener itemListener = new ItemClickListener(this);
		timeList.setOnItemClickListener(itemListener);
		optionList.setOnItemClickListener(itemListener);
		voiceBar.setOnVoiceChangeListener(new VoiceChangeListener(this));
	}
    
}
