/*
 * Storage page for one camera. For a connected device it inflates the storage layout, registers
 * for device-manager and state-handler events, and starts LoadStorageInfoTask on every resume.
 * Events post work to the main handler, where updateStatus turns storageInfo and the state
 * handler's keys into status text and warning, action and format visibility, and then another load
 * starts. updateChart rebuilds the pie from storageItems, and showFormatDialog asks for
 * confirmation before formatting. A disconnected device gets only a placeholder layout and none of
 * this wiring.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.d.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.device.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.device.model.RemoteResourceStats;
import com.bririrex.app.sdk.bz.device.model.ShowCameraInfo;
import com.bririrex.app.sdk.bz.record.service.VideoStateHandler;
import com.bririrex.app.sdk.event.EventListener;
import com.bririrex.app.sdk.utils.DateFormatter;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.activity.DeviceAssociationActivity;
import com.bririrex.app.ui.widget.ChartValueFormat;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;
import com.bririrex.app.ui.widget.dialog.DialogButtonStyle;
import com.bririrex.app.ui.widget.helper.PlayerUiHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * 设置->设备->存储
 *
 */
public class SettingDeviceStorageFragment extends AbsFragment implements EventListener {
	/**
	 * Camera being shown. It is set by the one-argument constructor or, if still null in
	 * onCreateView, taken from the hosting DeviceAssociationActivity.
	 */
	Device deviceInfo;
	/**
	 * Last loaded storage stats. It is null until the first load, which is why onEvent checks it
	 * before calling updateStatus.
	 */
	RemoteResourceStats storageInfo;
	/**
	 * Chart items, read in order by updateChart; item 0 also fills the percent text and the color
	 * mark.
	 */
	List<ShowCameraInfo> storageItems;
	private DeviceParamInfo storageStat;

	private TextView usedSizeText;
	private TextView remainSizeText;
	ConfirmDialog2 formatDialog;
	TextView formatHintText;
	private Button formatButton;
	private boolean showStatus;
	private View statusLayout;
	private TextView statusText;
	private View formatLayout;
	private DeviceConnectManager eventMgr;
	private VideoStateHandler statusMgr;
	private ViewGroup actionLayout;
	View loadingView;
	private ViewGroup warningLayout;

	/**
	 * Slice colors by item index; the last entry is reserved for items whose startTime is 0.
	 */
	private final int[] seriesColors = { 0xff00a1e9, 0xff00ff00, 0xffff00ff, 0xffffff00, 0xffa4c639, 0xffcccccc };
	/**
	 * The series and renderer are reused across loads; updateChart empties both before adding the
	 * new slices.
	 */
	CategorySeries series = new CategorySeries("");
	DefaultRenderer renderer = new DefaultRenderer();
	ChartValueFormat valueFormat = new ChartValueFormat();

	List<View> tabViews = new ArrayList<View>(4);
	ViewGroup legendLayout;
	View extraLayout;
	GraphicalView chartView;
	View hintView;
	ImageView colorIndicator;
	TextView percentText;

	/**
	 * Calls the no-argument constructor first so both managers are set, then stores the camera and
	 * its params.
	 */
	public SettingDeviceStorageFragment(Device deviceInfo) {
		this();
		this.deviceInfo = deviceInfo;
		storageStat = deviceInfo.params;
	}

	/** Android makes the page again this way; onCreateView takes the camera from the screen. */
	public SettingDeviceStorageFragment() {
		eventMgr = SdkContext.getInstance().deviceManager;
		statusMgr = SdkContext.getInstance().stateHandler;
	}

	@Override
	protected boolean shouldConnect() {
		return false;
	}

	@Override
	public boolean onEvent(int eventId, Object data) {
		VApplication.getInstance().handler.post(new Runnable() {
			@Override
			public void run() {
				if (storageInfo != null) {
					updateStatus();
				}
				loadStorageInfo();
			}
		});
		return false;
	}

	/**
	 * Registers this fragment for two device-manager ids and the six state-handler ids that
	 * updateStatus switches on. It is called only from the connected branch of onCreateView.
	 */
	private void updateTitle() {
		// 注册事件
		eventMgr.addListener(263171, this);
		eventMgr.addListener(263170, this);
		statusMgr.addListener(327937, this);
		statusMgr.addListener(327938, this);
		statusMgr.addListener(327939, this);
		statusMgr.addListener(327941, this);
		statusMgr.addListener(327940, this);
		statusMgr.addListener(327942, this);
	}

	@Override
	protected String getTitle() {
		return getString(R.string.storage);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// After the no-argument constructor deviceInfo is still null here, so the camera comes
		// from the host activity; the cast requires a DeviceAssociationActivity host.
		if (deviceInfo == null) {
			deviceInfo = ((DeviceAssociationActivity) getActivity()).getCurrentDevice();
			storageStat = deviceInfo.params;
		}
		View view = null;
		// Disconnected cameras get only the placeholder: no views are looked up and no listeners
		// are registered. onResume checks isConnected for the same reason.
		if (!deviceInfo.isConnected) {
			view = inflater.inflate(R.layout.fragment_disconnect_default, null);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		} else {
			view = inflater.inflate(R.layout.fragment_setting_device_storage, null);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			PlayerUiHelper.initView(view);
			warningLayout = (ViewGroup) view.findViewById(R.id.status_layout1);
			formatHintText = (TextView) view.findViewById(R.id.format_hint_text);
			formatButton = (Button) view.findViewById(R.id.format_button);
			formatLayout = view.findViewById(R.id.format_hint_layout);
			loadingView = view.findViewById(R.id.loading_img);
			actionLayout = (ViewGroup) view.findViewById(R.id.action_layout);
			actionLayout.setVisibility(View.GONE);
			statusLayout = view.findViewById(R.id.status_layout);
			statusText = (TextView) view.findViewById(R.id.status_text);

			tabViews.clear();
			tabViews.add(view.findViewById(R.id.space_tab_view));
			tabViews.add(view.findViewById(R.id.legend_tab_view));
			tabViews.add(view.findViewById(R.id.format_tab_view));

			remainSizeText = (TextView) view.findViewById(R.id.remain_size_text);
			usedSizeText = (TextView) view.findViewById(R.id.used_size_text);
			legendLayout = (LinearLayout) view.findViewById(R.id.legend_layout);
			extraLayout = view.findViewById(R.id.extra_layout);
			legendLayout.setVisibility(View.GONE);
			extraLayout.setVisibility(View.GONE);

			renderer.setStartAngle(270);
			renderer.setDisplayValues(true);
			renderer.setShowLegend(false);
			renderer.setZoomEnabled(false);
			renderer.setPanEnabled(false);

			hintView = view.findViewById(R.id.space_text);
			hintView.setVisibility(View.GONE);
			colorIndicator = (ImageView) view.findViewById(R.id.color_mark);
			percentText = (TextView) view.findViewById(R.id.percent_text);
			updateTitle();
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		statusMgr.removeListener(this);
		eventMgr.removeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads only for connected cameras, because for others the storage views were never looked
		// up.
		if (deviceInfo.isConnected) {
			loadStorageInfo();
		}
	}

	final void loadStorageInfo() {
		TaskExecutor.execute(new LoadStorageInfoTask(this));
	}

	final void updateChart() {
		// Label colors and text size are applied only while no chart view exists, so they are set
		// once per chart.
		if (chartView == null) {
			renderer.setTitleLabelsColor(getResources().getColor(R.color.gray_ele_title));
			renderer.setLabelsColor(getResources().getColor(R.color.gray_ele_unselected));
			renderer.setLabelsTextSize(getResources().getDimensionPixelSize(R.dimen.textsize_12));
		}
		series.clear();
		renderer.removeAllRenderers();
		// Slice names: isRemain items use the have-used string. Otherwise a startTime of 0 gives
		// the free string, and any other startTime, in seconds, is multiplied by 1000L into a
		// millisecond Date and then formatted.
		for (int i = 0; i < storageItems.size(); i++) {
			ShowCameraInfo info = storageItems.get(i);
			String name = "";
			if (info.isRemain) {
				name = getString(R.string.home_title_have_used);
				series.add(name, info.size);
			} else {
				if (info.startTime == 0) {
					name = getString(R.string.home_title_free);
				} else {
					name = DateFormatter.format(new Date(info.startTime * 1000L));
				}
				series.add(name, info.size);
			}
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setChartValuesFormat(valueFormat);
			// An item with startTime 0 always takes the last color (0xffcccccc). Every other item
			// takes the color at its own index, so item 2 gets 0xffff00ff.
			if (info.startTime == 0) {
				r.setColor(seriesColors[seriesColors.length - 1]);
			} else {
				r.setColor(seriesColors[i]);
			}
			renderer.addSeriesRenderer(r);

			// Only the first slice sets the percent text and color mark; for example, a free first
			// item shows the free label, its formatted size and its slice color.
			if (i == 0) {
				percentText.setText(name + " " + valueFormat.format(info.size));
				colorIndicator.setBackgroundColor(r.getColor());
			}
		}

	}

	final void updateFormatButton() {
		// A full card hides the format button and shows the format hint; any other card gets the
		// reverse.
		if (storageInfo.isFull) {
			formatButton.setVisibility(View.GONE);
			formatLayout.setVisibility(View.VISIBLE);
		} else {
			formatButton.setVisibility(View.VISIBLE);
			formatLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * chartView must already be set, because its listener is attached without a null check.
	 */
	final void bindListeners() {
		chartView.setOnClickListener(new ChartClickListener(this));

		formatButton.setOnClickListener(new FormatClickListener(this));
	}

	final void showFormatDialog() {
		// A new dialog is built only when none exists or the previous one is closed, so repeated
		// taps do not stack dialogs.
		if (formatDialog == null || !formatDialog.isShowing()) {
			formatDialog = new ConfirmDialog2(getActivity(), "format_sdcard_dlg");
			formatDialog.setButtonStyle(DialogButtonStyle.TWO_BUTTON_VIEW);
			formatDialog.setMessage(getString(R.string.format_sdcard_title));
			formatDialog.setConfirmListener(new FormatConfirmListener(this));
			formatDialog.setCancelListener(new FormatCancelListener(this));

			formatDialog.autoDismiss = true;
			formatDialog.show();
		}
	}

	final void updateStatus() {
		// Low space reported by storageInfo is checked first; any state key found afterwards can
		// overwrite the text.
		String text = "";
		showStatus = false;
		if (storageInfo.hasRemain()) {
			if (storageInfo.isLowSpace()) {
				showStatus = true;
				text = getString(R.string.device_status_low_space);
				warningLayout.setVisibility(View.VISIBLE);
			}
		}
		// Keys are visited in the map's iteration order, and each matching case overwrites text
		// and showAction, so with several states the last key visited wins; unknown keys change
		// nothing.
		boolean showAction = true;
		// 更新状态
		for (int state : statusMgr.stateMap.keySet()) {
			switch (state) {
			case 327937:
				showStatus = true;
				text = getString(R.string.device_status_no_sdcard);
				showAction = false;
				warningLayout.setVisibility(View.GONE);
				break;
			case 327938:
				showStatus = true;
				text = getString(R.string.device_status_sdcard_error);
				formatHintText.setText(MessageFormat.format(getString(R.string.device_sdcard_format_hint_default), getString(R.string.device_name_default)));
				warningLayout.setVisibility(View.VISIBLE);
				showAction = false;
				break;
			case 327939:
				showStatus = true;
				text = getString(2131100038);
				warningLayout.setVisibility(View.VISIBLE);
				showAction = true;
				break;
			case 327940:
				showStatus = true;
				text = getString(R.string.device_status_format_failed);
				formatHintText.setText(MessageFormat.format(getString(R.string.device_sdcard_format_hint_default), getString(R.string.device_name_default)));
				warningLayout.setVisibility(View.VISIBLE);
				showAction = false;
				break;
			case 327941:
				showStatus = true;
				text = getString(R.string.device_status_format);
				warningLayout.setVisibility(View.GONE);
				showAction = false;
				break;
			case 327942:
				text = getString(R.string.device_status_low_space);
				showStatus = true;
				warningLayout.setVisibility(View.VISIBLE);
				showAction = true;
				break;
			default:
				break;
			}
		}
		// Example: a stateMap holding only 327941 shows the format status text and hides both the
		// warning and action views before updateFormatButton runs.
		if (showStatus) {
			statusLayout.setVisibility(View.VISIBLE);
			statusText.setText(text);
		} else {
			statusLayout.setVisibility(View.GONE);
		}
		if (showAction) {
			actionLayout.setVisibility(View.VISIBLE);
		} else {
			actionLayout.setVisibility(View.GONE);
		}
		updateFormatButton();
		// A full card overrides everything above: the action and status views are hidden and
		// showStatus is reset, after updateFormatButton has already shown the format hint.
		if (storageInfo.isFull) {
			actionLayout.setVisibility(View.GONE);
			statusLayout.setVisibility(View.GONE);
			showStatus = false;
		}
	}

}
