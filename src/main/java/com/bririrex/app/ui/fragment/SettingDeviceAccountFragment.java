/*
 * Lets the user change either the camera's Wi-Fi name (its SSID) or its Wi-Fi password, depending
 * on whether settingType is "setting_username" or "setting_password". onCreateView first finds the
 * device and the type. initViews then shows only the matching section and caps field lengths, and
 * fillHints pre-fills the name and the hints. The OK menu item runs updateTitle. updateTitle
 * checks the input and, if it passes, calls saveAccount, which hands an AccountSaveTask to
 * TaskExecutor. The input fields are assigned in initViews, so updateTitle, fillHints and
 * hideKeyboard all need onCreateView to have run first.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.d.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.update.DeviceChecks;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.activity.DeviceAssociationActivity;
import com.bririrex.app.ui.widget.helper.PlayerUiHelper;

import java.text.MessageFormat;

public class SettingDeviceAccountFragment extends AbsFragment {
    private View rootView;
    /** 用户名编辑框 */
    EditText usernameInput;
    /** 当前设置项 */
    String settingType = "setting_username";
    /** 密码输入框 */
    private EditText passwordInput;
    /** 确认密码输入框 */
    private EditText confirmInput;
    /** 摄像头连接管理器 */
    DeviceConnectManager camera;
    /** 当前摄像机信息 */
    Device deviceInfo;

    /**
     * Puts settingType into the arguments so a copy rebuilt through the no-argument constructor
     * can read it back in onCreateView. The Device is not stored there, so a rebuilt copy gets it
     * from the host activity instead.
     */
    public SettingDeviceAccountFragment(Device deviceInfo, String settingType) {
        this();
        this.settingType = settingType;
        this.deviceInfo = deviceInfo;
        setArguments(new Bundle());
        getArguments().putString("settingType", settingType);
    }

    /** Android makes the page again this way; onCreateView takes the camera from the screen. */
    public SettingDeviceAccountFragment() {
        this.camera = SdkContext.getInstance().deviceManager;
    }
    
	/** 在后台把账号设置保存到摄像机 */
	private void saveAccount(String userName, String password) {
		AccountSaveTask accountSaveTask = new AccountSaveTask(this, userName,
				password);
		TaskExecutor.execute(accountSaveTask);
	}
    
    /** 初始化本界面主要参数，设置EditView等等 */
	private void initViews() {
		// The view edt_old_pwd is the first password field and edt_pwd is the confirmation,
		// because updateTitle requires the two to be equal.
		usernameInput = (EditText) rootView.findViewById(R.id.edt_name);
        passwordInput = (EditText) rootView.findViewById(R.id.edt_old_pwd);
        confirmInput = (EditText) rootView.findViewById(R.id.edt_pwd);
        /* 设置最大名称及密码长度，名称的最大长度需扣除WIFI名称前缀的长度 */
        usernameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                32 - deviceInfo.filtedWifiHead.length()) });
        // Both password fields are capped at 32 characters. The name gets 32 minus the Wi-Fi
        // prefix length: a 6-character filtedWifiHead leaves 26 characters for the name.
        passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                32) });
        confirmInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                32) });
        /* 先隐藏用户名设置布局和密码设置布局，再根据当前要设置的选项显示对应的布局 */
        rootView.findViewById(R.id.layout_name_settings).setVisibility(View.GONE);
        rootView.findViewById(R.id.layout_pwd_settings).setVisibility(View.GONE);
        // Any other settingType leaves both sections hidden. In that case getTitle returns null
        // and updateTitle does nothing.
        if (settingType.equals("setting_username")) {
			rootView.findViewById(R.id.layout_name_settings).setVisibility(
					View.VISIBLE);
			Logger.log("SettingDeviceAccountFragment", "currSettingView is SETTING_NAME");
		} else if (settingType.equals("setting_password")) {
			rootView.findViewById(R.id.layout_pwd_settings).setVisibility(
					View.VISIBLE);
			Logger.log("SettingDeviceAccountFragment", "currSettingView is SETTING_PASSWORD");
		}
        confirmInput.setOnKeyListener(new EnterKeyListener(this));
        usernameInput.addTextChangedListener(new UsernameInputWatcher(this));
	}
    
    /** 填充默认值 */
    private void fillHints() {
        // The name field shows the SSID without its model prefix. updateTitle adds the prefix back
        // with withModelPrefix, so the user edits only the part after it.
        usernameInput.setText(DeviceChecks.stripModelPrefix(deviceInfo.ssid, deviceInfo));
        usernameInput.setHint(getActivity().getString(R.string.menu_camera_account_hint));
        passwordInput.setHint(getActivity().getString(R.string.all_password_length8));
        confirmInput.setHint(getActivity().getString(R.string.all_confirm_password));
    }
    
	/** 在后台执行账号检查任务 */
	final void reloadAccount() {
		AccountCheckTask accountCheckTask = new AccountCheckTask(this);
		TaskExecutor.execute(accountCheckTask);
	}
    
    @Override
    protected boolean shouldConnect() {
        return false;
    }

    @Override
    protected String getTitle() {
       // Returns null when settingType matches neither known value.
       return  settingType.equals("setting_username") ?
                getActivity().getString( R.string.menu_camera_SSID_setting)
                : settingType.equals("setting_password")?
                getActivity().getString( R.string.menu_camera_password_setting)
                        : null;
    }
	/**
	 * Called from the OK menu item. It checks the input for the current settingType and saves only
	 * if the check passes. On failure it sets an error on the failing field and focuses it, and
	 * nothing is sent.
	 */
	protected void updateTitle(){
		if (settingType.equals("setting_username")) {
			// 名称设置
			String userName = usernameInput.getText().toString().trim();
			if (StringUtils.isEmpty(userName)) {
				userName = "";
			}
			// The full name is built first, but the 5-character minimum applies only to the typed
			// part. So "abcd" is rejected even though the prefix would make the full name longer.
			String fullName = DeviceChecks.withModelPrefix(userName, deviceInfo);
			// 名称至少需要5个字符
			if (userName.length() < 5) {
				usernameInput.setError(MessageFormat.format(
						getString(R.string.menu_camera_SSID_length_limit),
						5));
				usernameInput.requestFocus();
			} else {
				hideKeyboard();
				// A name change sends the device's current wifiPwd, so the password stays as it
				// is.
				saveAccount(fullName, deviceInfo.wifiPwd);
			}
		} else if (settingType.equals("setting_password")) {
			// Unlike the name, the password is not trimmed, so spaces count toward its length.
			String password = passwordInput.getText().toString();
			if (StringUtils.isEmpty(password))
				password = "";
			String confirmPassword = confirmInput.getText().toString();
			if (StringUtils.isEmpty(confirmPassword))
				confirmPassword = "";
			// 密码设置
			if (password.length() < 8) {
				// A 7-character password stops here, before the two fields are compared.
				passwordInput.setError(MessageFormat.format(
						getString(R.string.password_error_length),
						8));
				passwordInput.requestFocus();
			} else if (!password.equals(confirmPassword)) {
				confirmInput.setError(getActivity().getString(
						R.string.two_password_not_equal));
				confirmInput.requestFocus();
			} else {
				hideKeyboard();
				// A password change keeps the current SSID. confirmPassword equals password at
				// this point.
				saveAccount(deviceInfo.ssid, confirmPassword);
			}
		}
	}
	
    /**
     * Called before saving and from onPause. It hides the keyboard for each of the three fields.
     */
    public void hideKeyboard() {
        // 隐藏软键盘
        inputMethodManager.hideSoftInputFromWindow(usernameInput.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(confirmInput.getWindowToken(), 0);
    }
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_edit, menu);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A null deviceInfo means Android rebuilt the fragment with the no-argument constructor.
		// The host must be a DeviceAssociationActivity, or the cast fails.
		if (deviceInfo == null) {
			deviceInfo = ((DeviceAssociationActivity) getActivity()).getCurrentDevice();
			settingType = getArguments().getString("settingType");
		}
		rootView = inflater.inflate(R.layout.fragment_setting_account, null);
		// 调整所有view的大小
		PlayerUiHelper.adjustViewSize(rootView);
		// initViews must come first, because fillHints uses the fields it assigns.
		initViews();
		fillHints();
		return rootView;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The OK item is handled here and returns true. Every other item goes to the superclass.
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.menu_edit_ok:
			updateTitle();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	/** 账号设置结束: 返回上一页 */
	final void onSettingFinished() {
		getActivity().onBackPressed();
	}

	@Override
	public void onPause() {
		// Hides the keyboard before the page goes to the background.
		hideKeyboard();
		super.onPause();
	}
}
