/*
 * Storage sub-page where the user sets the cache limit in megabytes, with a pie chart of used and
 * free space. onCreateView binds the views, fills the input with the configured size and sets up
 * the chart renderer; onStart posts StorageRefreshRunnable. Text edits go to CacheSizeWatcher. The
 * menu confirm runs updateTitle: it validates the input, caps it at the total space, saves the
 * config, asks the state handler to check storage and reloads through StorageInfoLoadTask.
 * refreshChart rebuilds the series and their renderers, one per slice, on every call.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.config.manager.VConfigManager;
import com.bririrex.app.sdk.bz.storage.model.StorageDetail;
import com.bririrex.app.sdk.device.status.StorageUsage;
import com.bririrex.app.sdk.bz.wifi.connect.WifiScanner;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.activity.AlbumThumbActivity;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.ChartValueFormat;
import com.bririrex.app.ui.widget.helper.PlayerUiHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class SettingAppStorageFragment extends AbsFragment implements View.OnClickListener {
	private TextView usedText;
	EditText sizeEditText;
	private ImageView warningIcon;
	private TextView hintText;
	private TextView pathText;
	StorageUsage storageInfo;
	private View warningView;
	private VConfigManager settings;
	WifiScanner storage;
	StorageDetail sdCardInfo;
	ViewGroup pathContainer;
	ImageView imgDelete, videoDelete;
	GraphicalView chart;
	/**
	 * The series and renderer are created once and reused; refreshChart clears both before
	 * refilling them.
	 */
	CategorySeries series = new CategorySeries("");
	DefaultRenderer renderer = new DefaultRenderer();
	/**
	 * Holds the photo, video and traffic thumbnail frames, refilled on each onCreateView after
	 * clear().
	 */
	List<View> thumbViews = new ArrayList<View>(3);
	TextView imgLabel, videoLabel;
	View thumbContainer;
	private boolean overLimit;
	View.OnClickListener clickListener = new PieChartClickListener(this);
	
	/**
	 * Picks one of three hints. Below 50 it shows the minimum hint with 50 formatted in, e.g. 30.
	 * At 50 or more with enough space it shows the normal hint and hides the warning icon, e.g.
	 * 200. Otherwise it shows the over-limit hint.
	 */
	private void updateHint(long newProposeLimit) {
		if (newProposeLimit < 50) {
			hintText.setText(String.format(getString(R.string.setting_app_traffic_below_size_hint), 50));
			warningIcon.setVisibility(View.VISIBLE);
		} else if (!storageInfo.isSpaceInsufficient(newProposeLimit)) {
			hintText.setText(getString(R.string.setting_app_traffic_normal_hint));
			warningIcon.setVisibility(View.GONE);
		} else {
			hintText.setText(getString(R.string.setting_app_traffic_over_hint));
			warningIcon.setVisibility(View.VISIBLE);
		}
	}
	
	final void repaintChart() {
		chart.repaint();
	}
	
	/**
	 * Loading runs through TaskExecutor instead of inline on the calling thread.
	 */
	final void refreshStorage() {
		TaskExecutor.execute(new StorageInfoLoadTask(this));
	}
	
	private void bindTextWatcher() {
		sizeEditText.addTextChangedListener(new CacheSizeWatcher(this));
	}
	
	/**
	 * Renderer colors and label size are set only while no chart exists yet. Every series.add is
	 * followed by exactly one addSeriesRenderer, because achartengine pairs renderer i with value
	 * i. Outside simple mode there are four slices, in simple mode three.
	 */
	final void refreshChart() {
		if (chart == null) {
			renderer.setTitleLabelsColor(getResources().getColor(R.color.black));
			renderer.setLabelsColor(getResources().getColor(R.color.black2));
			renderer.setLabelsTextSize(getResources().getDimensionPixelSize(R.dimen.mapabsolute_isoverlay_padding));
		}
		
		ChartValueFormat format = new ChartValueFormat();
		
		series.clear();
		renderer.removeAllRenderers();
		// Converts the megabyte limit to bytes. The 1024L literals make the product long, e.g. 500
		// becomes 524288000.
		storageInfo.occupiedSpace = settings.config.storageSize * 1024L * 1024L;
		series.add(getString(R.string.setting_app_thumb_image), storageInfo.primarySize);
		Logger.info("SettingAppStorageFragment", "sdCardInfo.imgSize = " + storageInfo.primarySize);
		SimpleSeriesRenderer imgRenderer = new SimpleSeriesRenderer();
		imgRenderer.setChartValuesFormat(format);
		imgRenderer.setColor(Color.GREEN);
		renderer.addSeriesRenderer(imgRenderer);
		
		series.add(getString(R.string.setting_app_thumb_video), storageInfo.secondarySize);
		Logger.info("SettingAppStorageFragment", "sdCardInfo.videoSize = " + storageInfo.secondarySize);
		SimpleSeriesRenderer videoRenderer = new SimpleSeriesRenderer();
		videoRenderer.setChartValuesFormat(format);
		videoRenderer.setColor(0xff00A1E9);
		renderer.addSeriesRenderer(videoRenderer);
		
		if (!SdkConfig.isSimpleMode()) {
			long os = storageInfo.getOtherUsedSpace();
			series.add(getString(R.string.setting_app_thumb_other), os);
			Logger.info("SettingAppStorageFragment", "sdCardInfo.getOtherSpace = " + storageInfo.getOtherUsedSpace());
			SimpleSeriesRenderer otherRenderer = new SimpleSeriesRenderer();
			otherRenderer.setColor(Color.YELLOW);
			otherRenderer.setDisplayBoundingPoints(true);
			otherRenderer.setChartValuesFormat(format);
			renderer.addSeriesRenderer(otherRenderer);
		}


		// getUsableSpace() is called again for the log line, so the logged value comes from a
		// separate call.
		series.add(getString(R.string.setting_app_thumb_surplus), storageInfo.getUsableSpace());
		Logger.info("SettingAppStorageFragment", "sdCardInfo.getPhysicLeftSize = " + storageInfo.getUsableSpace());
		SimpleSeriesRenderer realRenderer = new SimpleSeriesRenderer();
		realRenderer.setHighlighted(true);
		realRenderer.setChartValuesFormat(format);
		// When the configured limit does not fit, the free slice turns red, the warning layout
		// shows and overLimit is set.
		if (storageInfo.isSpaceInsufficient(settings.config.storageSize)) {
			realRenderer.setColor(Color.RED);
			warningView.setVisibility(View.VISIBLE);
			overLimit = true;
		} else {
			realRenderer.setColor(Color.LTGRAY);
			warningView.setVisibility(View.GONE);
			overLimit = false;
		}
		updateHint(settings.config.storageSize);
		
		renderer.addSeriesRenderer(realRenderer);
	}
	
	/**
	 * Empty input shows the below-minimum hint and is invalid. A number under 50 is invalid too,
	 * e.g. "49" fails and "50" passes. Values of 50 or more pass even when space is insufficient;
	 * updateHint reports that case elsewhere.
	 */
	private boolean checkInput() {
		String input = sizeEditText.getText().toString();
		boolean inputValid = true;
		if (!StringUtils.isEmpty(input)) {
			long newProposeLimit = Long.valueOf(input);
			if (newProposeLimit < 50) {
				inputValid = false;
				updateHint(newProposeLimit);
			}
		} else {
			updateHint(0);
			inputValid = false;
		}
		return inputValid;
	}
	
	@Override
	protected boolean shouldConnect() {
		return false;
	}
	
	@Override
	protected String getTitle() {
		return getString(R.string.setting_app_storage);
	}
	
	/**
	 * Saves only input that checkInput accepts. A value above the total space in megabytes is
	 * capped and written back to the field. For example, a total of 34359738368 bytes gives 32768,
	 * so 40000 becomes 32768. After that the config is persisted, the state handler checks storage
	 * and a background reload starts.
	 */
	protected void updateTitle() {
		if (checkInput()) {
			long newSize = Long.valueOf(sizeEditText.getText().toString());
			if (storageInfo != null) {
				int everything = (int) (storageInfo.getTotalSpace() / 1024L / 1024L);
				if (newSize > everything) {
					newSize = everything;
					sizeEditText.setText(String.valueOf(newSize));
				}
			}
			settings.config.storageSize = newSize;
			settings.provider.updateConfig(settings.config);
			SdkContext.getInstance().stateHandler.checkStorage();
			refreshStorage();
			inputMethodManager.hideSoftInputFromWindow(sizeEditText.getWindowToken(), 0);
			ToastUtils.makeText(getActivity(), R.string.app_save_succeed, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both icons open AlbumThumbActivity in delete mode; the type extra is 0 for the photo
		// icon and 1 for the video icon.
		case R.id.photo_delete_iv: {
			Intent intent = new Intent(getActivity(), AlbumThumbActivity.class);
			intent.putExtra("key_delete_mode_id", true);
			intent.putExtra("key_delete_mode_type", 0);
			startActivity(intent);
			break;
		}
		case R.id.video_delete_iv: {
			Intent intent = new Intent(getActivity(), AlbumThumbActivity.class);
			intent.putExtra("key_delete_mode_id", true);
			intent.putExtra("key_delete_mode_type", 1);
			startActivity(intent);
			break;
		}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu holding simple_confirm, which is the save path, is inflated only outside simple
		// mode.
		if (!SdkConfig.isSimpleMode()) {
			inflater.inflate(R.menu.simple, menu);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View contentView = inflater.inflate(R.layout.setting_app_storage, null);
		PlayerUiHelper.applyScale(contentView);

		thumbContainer = contentView.findViewById(R.id.sdcard_photo_video_news_lay);
		settings = SdkContext.getInstance().config;
		storage = SdkContext.getInstance().wifiController.scanner;
		storageInfo =  new  StorageUsage(); 
		sizeEditText = (EditText) contentView.findViewById(R.id.cache_space_input);
		hintText = (TextView) contentView.findViewById(R.id.cache_space_or_contraint_left_hint);
		warningIcon = (ImageView) contentView.findViewById(R.id.cache_space_warning);
		usedText = (TextView) contentView.findViewById(R.id.cache_used_detail);
		warningView = contentView.findViewById(R.id.cache_space_warning_layout);
		thumbViews.clear();
		thumbViews.add(contentView.findViewById(R.id.photo_thumb_frame));
		thumbViews.add(contentView.findViewById(R.id.video_thumb_frame));
		thumbViews.add(contentView.findViewById(R.id.traffic_thumb_frame));
		imgLabel = (TextView) contentView.findViewById(R.id.photo_delete_label);
		videoLabel = (TextView) contentView.findViewById(R.id.video_delete_label);
		imgDelete = (ImageView) contentView.findViewById(R.id.photo_delete_iv);
		videoDelete = (ImageView) contentView.findViewById(R.id.video_delete_iv);
	    imgDelete.setOnClickListener(this);
	    videoDelete.setOnClickListener(this);
		pathContainer = (RelativeLayout) contentView.findViewById(R.id.sdcard_directory_lay);
		pathText = (TextView) contentView.findViewById(R.id.sdcard_directory_path);
	    // Shows the parent directory of SdkConfig.storagePath, not the path itself.
	    pathText.setText(new File(SdkConfig.storagePath).getParent());
		
		//set up chart
		renderer.setStartAngle(270);
		renderer.setDisplayValues(true);
		renderer.setShowLegend(false);
		renderer.setZoomEnabled(false);
		renderer.setPanEnabled(false);
		
		sizeEditText.setText(String.valueOf(settings.config.storageSize));
		// Sets an initial over-limit hint from the stored size before any refresh has run.
		if (storageInfo.isSpaceInsufficient(settings.config.storageSize)) {
			hintText.setText(getString(R.string.setting_app_traffic_delete_over_hint));
			warningIcon.setVisibility(View.VISIBLE);
		}
		usedText.setText(String.valueOf(TaskExecutor.formatSize(storageInfo.getTotalSpace())));
		
		bindTextWatcher();

		if (SdkConfig.isSimpleMode()) {
			contentView.findViewById(R.id.separator1).setVisibility(View.GONE);
		}
		return contentView;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.simple_confirm:
			updateTitle();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	@Override
	public void onPause() {
		// Hides the soft keyboard before pausing so it does not stay open once the page leaves.
		inputMethodManager.hideSoftInputFromWindow(sizeEditText.getWindowToken(), 0);
		super.onPause();
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onStart() {
		super.onStart();
 		// Posting defers the storage refresh until after onStart returns.
 		VApplication.getInstance().handler.post(new  StorageRefreshRunnable(this));
	}
	
	@Override
	public void setInitialSavedState(SavedState savedState) {
		super.setInitialSavedState(savedState);
	}
	
}
