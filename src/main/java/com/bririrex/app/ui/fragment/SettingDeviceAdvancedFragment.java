/*
 * Shows and edits the camera's advanced settings: anti-fog level, recording switches, G-sensor
 * level, split duration, speed-limit mode and value, format and button match. onCreateView finds
 * the device and its params, then calls updateTitle. updateTitle finds every view and builds the
 * spinner adapters from string arrays. It then calls refreshViews to copy the values from settings
 * into the views, bindListeners to attach the listener classes (each holds this fragment) and
 * register for one device event, and refreshStatus to reload the settings in a task. The OK menu
 * item runs saveSettings, which sends a speed-limit change only if the pending choice differs from
 * the stored one.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.d.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.device.model.DeviceAttributes;
import com.bririrex.app.sdk.bz.device.model.DeviceParamInfo;
import com.bririrex.app.sdk.event.EventListener;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.activity.DeviceAssociationActivity;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.CountdownDialog;
import com.bririrex.app.ui.widget.helper.PlayerUiHelper;
import com.bririrex.app.ui.widget.switcher.Switch;

import java.text.MessageFormat;

public class SettingDeviceAdvancedFragment extends AbsFragment implements EventListener {
    private View rootView;
    /** 标题 */
    TextView titleText;
    /** 滑动条 */
    SeekBar brightnessBar;
    /** 亮度值 */
    TextView brightnessText;
    /** 压力感应器等级 */
    Spinner resolutionSpinner;
    /** 压力感应器等级布局 */
    private View resolutionRow;
    /** 行车记录设置 */
    private View recordRow;
    /** 录音开关 */
    Switch switchAudio;
    /** 循环录制开关 */
    Switch switchLoop;
    /** 停车录影开关 */
    Switch switchParking;
    /** 分隔时长选择 */
    Spinner qualitySpinner;
    /** 分隔时长布局 */
    private View qualityRow;
    /** 格式化按钮 */
    Button formatButton;
    /** 待参数设置进度对话框 */
    CountdownDialog progressDialog;
    /** 档位更改摘要 */
    private TextView summaryText;
    /** 第1选项 */
    RadioButton radioFirst;
    /** 第2选项 */
    private RadioButton radioSecond;
    /** 档位或自定义选择列表 */
    Spinner valueSpinner;
    /**
     * Format string for the anti-fog label. It is filled with the single integer settings.ridFog.
     */
    String brightnessFormat;
    /**
     * A pendingType of -1 means no speed-limit choice is pending. saveSettings then only shows the
     * "not modified" toast.
     */
    int pendingType = -1;
    int pendingValue = -1;
    DeviceConnectManager camera;
    /**
     * This is the same object as deviceInfo.params. It is set in the constructor, or in
     * onCreateView after Android rebuilds the fragment.
     */
    DeviceParamInfo settings;
    /** 档位或自定义选择列表 .选项 */
    private String[] firstOptions, secondOptions;
    /** 档位或自定义选择列表适配器 */
    ArrayAdapter<String> firstAdapter, secondAdapter;
    /**
     * One listener instance serves the format button, the match row, the three switches and both
     * radio buttons.
     */
    private View.OnClickListener clickListener;
    Device deviceInfo;
    String unknownText;
    /** 等待时间倒计时的格式(一个整数参数, 秒) */
    String waitTimeFormat;

    /**
     * Unlike the account page, this constructor saves no arguments. A rebuilt instance depends
     * entirely on the activity's current device.
     */
    public SettingDeviceAdvancedFragment(Device deviceInfo) {
        this();
        this.deviceInfo = deviceInfo;
        this.settings = deviceInfo.params;
    }

    /** Android makes the page again this way; onCreateView takes the camera from the screen. */
    public SettingDeviceAdvancedFragment() {
        this.camera = SdkContext.getInstance().deviceManager;
    }
    
    /** 自定义视图初始化，默认不做处理 */
    protected void initCustomViews(LayoutInflater inflater, View rootView) {
    }
    
    @Override
    protected boolean shouldConnect() {
        // Returns true only for devType 1.
        return deviceInfo.devType == 1;
    }

    /**
     * Handles only the event id registered in bindListeners. For that event it closes the progress
     * dialog. It always returns false.
     */
    @Override
    public boolean onEvent(int msgId, Object obj) {
        switch (msgId) {
            case 262146:
                // The dialog may never have been shown. Clearing the field afterwards stops a
                // later event from dismissing it a second time.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Runs after refreshViews has written the first values, so that first setProgress does not
     * reach the seek-bar listener. The addListener call at the end is undone by removeListener in
     * onDestroy.
     */
    private void bindListeners() {
        // Updates the label while dragging and sends anti_fog when the drag ends.
        brightnessBar.setOnSeekBarChangeListener(new AntiFogSeekBarListener(this));
        clickListener = new AdvancedClickListener(this);
        formatButton.setOnClickListener(clickListener);
        rootView.findViewById(R.id.layout_button_match).setOnClickListener(clickListener);
        switchAudio.setOnClickListener(clickListener);
        switchLoop.setOnClickListener(clickListener);
        switchParking.setOnClickListener(clickListener);
        radioFirst.setOnClickListener(clickListener);
        radioSecond.setOnClickListener(clickListener);
        resolutionSpinner.setOnItemSelectedListener(new GsensorItemSelectedListener(this));
        qualitySpinner.setOnItemSelectedListener(new RecordSplitItemSelectedListener(this));
        valueSpinner.setOnItemSelectedListener(new ModeItemSelectedListener(this));
        // 注册事件侦听器
        camera.addListener(262146, this);
    }
    
    final void loadSettings() {
        TaskExecutor.execute(new WaitTimeLoadTask(this));
    }

    /**
     * Copies settings into the views and decides visibility. It can run again after listeners are
     * attached.
     */
    final void refreshViews() {
        if (SdkConfig.customType == DeviceType.Custom_NE) {
        }

        // The button-match row is shown only when btnMatch is exactly 1.
        if (settings.btnMatch == 1) {// 是否支持按键匹配
            rootView.findViewById(R.id.layout_button_match).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.layout_button_match).setVisibility(View.GONE);
        }

        // 抗雾图像
        brightnessBar.setProgress(settings.ridFog);
        brightnessText.setText(String.format(brightnessFormat, settings.ridFog));
        // 录音
        switchAudio.setChecked(settings.ldcState == 1);
        // A value of 0 hides the whole switch row. Any other value shows it, but only 1 checks the
        // switch, so 2 shows the row with the switch off.
        if (settings.ldcState == 0)
            recordRow.setVisibility(View.GONE);
        else
            recordRow.setVisibility(View.VISIBLE);
        // 循环录制
        switchLoop.setChecked(settings.reservedC2 == 1);
        // The loop and parking rows follow the same rule: 0 hides the row and only 1 checks the
        // switch.
        rootView.findViewById(R.id.layout_divider_cyclic).setVisibility(
                settings.reservedC2 == 0 ? View.GONE : View.VISIBLE);
        // 停车录影
        switchParking.setChecked(settings.reservedD2 == 1);
        rootView.findViewById(R.id.layout_divider_overwriting).setVisibility(
                settings.reservedD2 == 0 ? View.GONE : View.VISIBLE);
        // 压力感应器等级
        if (settings.gSensor < 0) {
            resolutionRow.setVisibility(View.GONE);
        } else {
            resolutionRow.setVisibility(View.VISIBLE);
            // A non-negative gSensor is used directly as the spinner position, so it must index
            // the resolution options array.
            resolutionSpinner.setSelection(settings.gSensor);
        }
        // 视频分隔时长，自定义设备不显示
        if (settings.reservedK < 0 || DeviceType.Custom_NE == SdkConfig.customType) {
            qualityRow.setVisibility(View.GONE);
        } else {
            qualityRow.setVisibility(View.VISIBLE);
            // The split row is hidden when reservedK is negative or the build is Custom_NE.
            // Otherwise reservedK is the spinner position.
            qualitySpinner.setSelection(settings.reservedK);
        }
        // 限速设置
        if (settings.reservedI2.startIndex == -1) {
            // A startIndex of -1 hides the whole speed-limit section.
            rootView.findViewById(R.id.layout_speeding_setting).setVisibility(View.GONE);
            rootView.findViewById(R.id.txt_speeding_setting).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.layout_speeding_setting).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.txt_speeding_setting).setVisibility(View.VISIBLE);
            // 档位(TAG:1),并选中
            if (settings.reservedI2.startIndex == 0) {
                // Only startIndex 0 picks the first radio button and firstAdapter. Any other value
                // except -1 goes to the second branch.
                radioFirst.setChecked(true);
                valueSpinner.setAdapter(firstAdapter);
                // 档位
                valueSpinner.setSelection(indexOfOption(0, settings.reservedI2.currentOffset));
                // A currentOffset of 0 gives the manual text with gearDefault. Any other offset
                // gives the auto text with the offset itself: an offset of 60 shows "auto" with
                // 60.
                summaryText.setText(MessageFormat.format(
                        getString(R.string.menu_camera_speeding_setting_description),
                        settings.reservedI2.currentOffset == 0 ? getString(R.string.menu_camera_speeding_setting_manual) : getString(R.string.menu_camera_speeding_setting_auto),
                        settings.reservedI2.currentOffset == 0 ? settings.reservedI2.gearDefault : settings.reservedI2.currentOffset));
            } else {// 自定义(TAG:2)
                radioSecond.setChecked(true);
                valueSpinner.setAdapter(secondAdapter);
                valueSpinner.setSelection(indexOfOption(1, settings.reservedI2.currentOffset));
                // Same as the first branch, except that an offset of 0 shows customDefault.
                summaryText.setText(MessageFormat.format(
                        getString(R.string.menu_camera_speeding_setting_description),
                        settings.reservedI2.currentOffset == 0 ? getString(R.string.menu_camera_speeding_setting_manual) : getString(R.string.menu_camera_speeding_setting_auto),
                        settings.reservedI2.currentOffset == 0 ? settings.reservedI2.customDefault : settings.reservedI2.currentOffset));
            }
        }
        // 自定义设备隐藏部分设置项
        if (DeviceType.Custom_NE == SdkConfig.customType) {
            // These lines run last, so Custom_NE hides these rows even when btnMatch or gSensor
            // said to show them.
            rootView.findViewById(R.id.layout_button_match).setVisibility(View.GONE);
            rootView.findViewById(R.id.txt_button_match).setVisibility(View.GONE);
            resolutionRow.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected String getTitle() {
        return getString(R.string.menu_camera_highseed_settings);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only one model string, compared without regard to case, gets the OK item. On other
        // models saveSettings cannot be reached from the menu.
        if(deviceInfo.model.equalsIgnoreCase("DDPai X230")) {
            inflater.inflate(R.menu.menu_edit, menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // When rebuilt through the no-argument constructor, the device and its params come from
        // the host DeviceAssociationActivity.
        if (deviceInfo == null) {
            deviceInfo = ((DeviceAssociationActivity) getActivity()).getCurrentDevice();
            settings = deviceInfo.params;
        }
        rootView = inflater.inflate(R.layout.fragment_setting_advanced, null);
        // 调整所有view的大小
        PlayerUiHelper.adjustViewSize(rootView);
        // A hook for subclasses. It runs before updateTitle looks up the standard views.
        initCustomViews(inflater, rootView);
        updateTitle();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addListener call in bindListeners.
        camera.removeListener(this);
    }
    
    /**
     * Turns a stored value into a spinner position by comparing its decimal text with each option.
     * A value of 0, or no match, gives position 0. With options ["off","40","60"], the value 60
     * gives 2 and 50 gives 0.
     */
    int indexOfOption(int type, int value) {
        int i;
        if (value != 0) {
            String v = String.valueOf(value);
            if (type == 0) {
                for (i = 0; i < firstOptions.length; i++)
                    if (v.equals(firstOptions[i]))
                        return i;
                    else
                        continue;
            }
            else {
                for (i = 0; i < secondOptions.length; i++)
                    if (v.equals(secondOptions[i]))
                        return i;
                    else
                        continue;
            }
        }
        return 0;
    }
    
    /**
     * Does all the one-time view setup, not only the title. The format strings and adapters must
     * exist before refreshViews uses them.
     */
    private void updateTitle() {
        formatButton = (Button) rootView.findViewById(R.id.btn_format);
        // 标题
        titleText = (TextView) rootView.findViewById(R.id.txt_advanced_title);
        unknownText = getString(R.string.menu_camera_anti_shake_sensitivity_placeholder);
        brightnessFormat = getString(R.string.menu_camera_advanced_anti_fog_format);
        waitTimeFormat = getString(R.string.menu_camera_wait_time_format);
        /* 以下为支持抗雾选项 */
        brightnessText = (TextView) rootView.findViewById(R.id.txt_brightness_format);
        // The bar range is set to 0..255 just below, and refreshViews writes ridFog into it
        // unchanged.
        brightnessBar = (SeekBar) rootView.findViewById(R.id.sb_brightness);
        // 设置最大值
        brightnessBar.setMax(0xff);
        /* 以下为支持行车记录仪选项 */
        recordRow = rootView.findViewById(R.id.layout_recorder_switches);
        switchAudio = (Switch) rootView.findViewById(R.id.cb_driving_record_audio);
        switchLoop = (Switch) rootView.findViewById(R.id.cb_driving_record_cyclic);
        switchParking = (Switch) rootView.findViewById(R.id.cb_driving_record_overwriting);
        String[] abilities = getResources().getStringArray(R.array.menu_camera_advanced_resolution_options);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.item_spinner, abilities);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        resolutionRow = rootView.findViewById(R.id.layout_resolution_options);
        resolutionSpinner = (Spinner) rootView.findViewById(R.id.sp_resolution_options);
        resolutionSpinner.setAdapter(arrayAdapter);
        resolutionSpinner.setSelection(settings.gSensor);
        String[] qualityOptions = getResources()
                .getStringArray(R.array.menu_camera_advanced_quality_options);
        arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, qualityOptions);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        qualityRow = rootView.findViewById(R.id.layout_quality_options);
        qualitySpinner = (Spinner) rootView.findViewById(R.id.sp_quality_options);
        qualitySpinner.setAdapter(arrayAdapter);
        qualitySpinner.setSelection(settings.reservedK);
        /* 以下为限速选项 */
        summaryText = (TextView) rootView.findViewById(R.id.txt_speeding_description);
        radioFirst = (RadioButton) rootView.findViewById(R.id.rdo_speeding_manual);
        radioSecond = (RadioButton) rootView.findViewById(R.id.rdo_speeding_automatic);
        valueSpinner = (Spinner) rootView.findViewById(R.id.sp_speeding_value);
        // 获取档位或自定义选择列表选项
        firstOptions = getResources().getStringArray(R.array.menu_camera_advanced_speeding_manual_options);
        firstAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, firstOptions);
        firstAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        secondOptions = getResources().getStringArray(R.array.menu_camera_advanced_speeding_automatic_options);
        secondAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner,
                secondOptions);
        secondAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 默认选定第一种方式
        valueSpinner.setAdapter(firstAdapter);
        // firstAdapter stays in place unless startIndex is exactly 1. Values other than 0 and 1
        // get no selection here, and refreshViews handles them.
        if (settings.reservedI2.startIndex == 0) {// 档位(TAG:1)
            valueSpinner.setSelection(indexOfOption(0, settings.reservedI2.currentOffset));
        } else if (settings.reservedI2.startIndex == 1) {// 自定义(TAG:2)
            valueSpinner.setAdapter(secondAdapter);
            valueSpinner.setSelection(indexOfOption(1, settings.reservedI2.currentOffset));
        }
        // The order matters: values go in first, then listeners are attached, then a fresh load is
        // started.
        refreshViews();
        bindListeners();
        refreshStatus();
    }
    
    private void applyOption(int type, int value) {
		// Sends the chosen speed-limit mode and value through SettingSendTask.
		TaskExecutor.execute(new SettingSendTask(this, type, value));
    }
    
    void refreshStatus() {
    	// Reloads the advanced settings through AdvancedSettingsLoadTask.
    	TaskExecutor.execute(new AdvancedSettingsLoadTask(this));
    }

    /**
     * Reverse of indexOfOption: reads the option at position as an integer. Position 0,
     * non-numeric text, or a position outside the array (also caught) gives 0. Example: options
     * ["off","60"] and position 1 give 60.
     */
    int parseOption(int type, int position) {
        int v = 0;
        if (position != 0) {
            try {
                if (type == 0)
                    v = Integer.valueOf(firstOptions[position]);
                else
                    v = Integer.valueOf(secondOptions[position]);
            } catch (Exception e) {
                // 非数字选项按0处理
            }
        }
        return v;
    }
    /**
     * Both same-mode checks compare against currentOffset, so within one mode a send happens only
     * if the value changed. With startIndex 0 and offset 60: the pending pair (0,60) shows the
     * toast, (0,80) sends, and (1,60) sends because the mode changed.
     */
    private void saveSettings() {
        boolean ok = false;
        // Nothing is sent if no choice is pending, if settings is missing, or if the device
        // reports no speed-limit support (startIndex -1).
        if (-1 != pendingType && null != settings) {
            if (settings.reservedI2.startIndex == -1) {
                ok = false;
            } else if (settings.reservedI2.startIndex != pendingType) {
                ok = true;
            } else {// 0档位,1自定义
                ok = !((pendingType == 0 && pendingValue == settings.reservedI2.currentOffset)
                        || (pendingType == 1 && pendingValue == settings.reservedI2.currentOffset));
            }
        }
        if (ok)
            applyOption(pendingType, pendingValue);
        else
            ToastUtils.makeText(getActivity(), getString(R.string.all_setting_not_modify), Toast.LENGTH_SHORT).show();
    }

    /**
     * 下发配置
     */
    void sendConfig(int tag, DeviceAttributes newAttributes) {
    	// Sends a DeviceAttributes object together with its tag through SendConfigTask.
    	TaskExecutor.execute(new SendConfigTask(this, newAttributes, tag));
    }
    /** 设置已下发: 返回上一页 */
    final void onSettingFinished() {
        getActivity().onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The OK item returns true. Every other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_edit_ok:
                saveSettings();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
