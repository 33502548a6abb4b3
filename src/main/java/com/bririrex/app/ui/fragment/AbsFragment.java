/*
 * Base for the app's fragments: onCreateView caches the host activity, its InputMethodManager and
 * support action bar, plus the Wi-Fi controller and its connector from SdkContext, and returns a
 * centered placeholder label. Subclasses supply shouldConnect and getTitle. On resume the title is
 * applied, a pending Wi-Fi reconnect is requested when shouldConnect is true, and the host is told
 * its settings changed; pause repeats only that last notice. A subclass that overrides
 * onCreateView without calling super leaves these cached fields null, so the title and reconnect
 * steps are skipped.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.wifi.WifiController;
import com.bririrex.app.sdk.bz.wifi.connect.WifiConnector;
import com.bririrex.app.ui.activity.AbsActionbarActivity;

/**
 * fragment基类
 */
public abstract class AbsFragment extends Fragment{
	protected WifiController sdkModule;
	protected WifiConnector wifiModule;
	protected ActionBar actionBar;
	protected InputMethodManager inputMethodManager;
	/** 当前视图的标题*/
	public String title = "";
	/** 当前视图的标志*/
	public int index = -1;
	/**
	 * Combined with getTitle() in updateTitle; setting it false hides the title even when getTitle
	 * returns text.
	 */
	private boolean titleEnabled = true;
	/**
	 * Stays null until onCreateView runs, so the two action-bar helpers below do nothing before
	 * then because instanceof is false for null.
	 */
	private Activity activity;

	/**
	 * The title is shown only when an action bar exists, getTitle() is non-null and titleEnabled
	 * is set; in every other case title display is turned off.
	 */
	private void updateTitle() {
		if(actionBar == null)
			return;
		if(getTitle() != null && titleEnabled){
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(getTitle());
		} else
			actionBar.setDisplayShowTitleEnabled(false);
	}
	
	/**
	 * 设置是否显示标题
	 * @param enable
	 */
	public void setTitleEnabled(boolean enable){
		titleEnabled = enable;
		// Applied immediately, not deferred to the next onResume.
		updateTitle();
	}

	/**
	 * 是否连接wifi
	 */
	protected abstract boolean shouldConnect();
	
	/**
	 * get自定义标题
	 */
	protected abstract String getTitle();

	/**
	 * Only acts when the host is an AbsActionbarActivity; any other host is ignored.
	 */
	public void resetActivityActionBar() {
		if(activity instanceof AbsActionbarActivity)
			((AbsActionbarActivity)activity).onLanguageChanged();
	}

	/**
	 * 更新actionbar
	 */
	public void updateActivityActionBar(){
		if(activity instanceof AbsActionbarActivity)
			((AbsActionbarActivity)activity).onSettingsChanged();
	}
	
	/** 返回键: true when the fragment handled it itself; by default it does not */
	public boolean handleBackPressed() {
		return false;
	}

	/** 是否有自定义菜单,默认没有 */
	public boolean hasCustomMenu() {
		return false;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		activity = getActivity();
		inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The cast throws ClassCastException if the host is not an AbsActionbarActivity, so every
		// subclass using super.onCreateView needs such a host.
		actionBar = ((AbsActionbarActivity) getActivity()).getSupportActionBar();
		sdkModule = SdkContext.getInstance().wifiController;
		wifiModule = sdkModule.connector;
		FrameLayout frame = new FrameLayout(getActivity());
		frame.setLayoutParams(layoutParams);
		// Converts 8 dp to pixels for the current screen, e.g. at density 2.0 this gives 16 px.
		int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		TextView textView = new TextView(getActivity());
		layoutParams.setMargins(padding, padding, padding, padding);
		textView.setLayoutParams(layoutParams);
		textView.setLayoutParams(layoutParams);
		textView.setGravity(Gravity.CENTER);
		textView.setText("CARD 1");
		frame.addView(textView);
		// Lets this fragment contribute items to the options menu.
		setHasOptionsMenu(true);
		return frame;
	}
	
	@Override
	public void onResume() {
		updateTitle();
		super.onResume();
		// wifiModule is null in subclasses that never ran super.onCreateView, so the check keeps
		// onResume from throwing there.
		if (shouldConnect() && wifiModule != null) {
			wifiModule.reconnectPending();
		}
		updateActivityActionBar();
	}

	@Override
	public void onPause() {
		super.onPause();
		updateActivityActionBar();
	}

}
