/*
 * Static helpers that display messages through one shared Toast. Each path posts a ToastRunnable
 * to the application's main-thread handler, so callers on any thread can use it, and the Toast is
 * created and reused there. Text that StringUtils.isEmpty rejects posts nothing.
 */
package com.bririrex.app.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.utils.StringUtils;

public class ToastUtils {
	private static Context appContext;
	private static int toastPadding = 0;

	Toast toast;
	static ToastUtils instance;
	
	public void show(){
		
	}

	public static synchronized ToastUtils makeText(Context context, int resId, int duration) {
		toastPadding = context.getResources().getDimensionPixelSize(R.dimen.mini_padding);
		
		// Resolves the resource to a string, so both overloads end in the same posting path.
		return makeText(context, context.getResources().getText(resId).toString(), duration);
	}

	public static synchronized ToastUtils makeText(Context context, String text, int duration) {
		return makeToast(context, text, duration, true);
	}

	@SuppressLint("ShowToast")
	private static synchronized ToastUtils makeToast(Context context, String text, int duration, boolean async) {
		// makeText is the only caller and passes true, so this is the branch that runs.
		if (async) {
			if (instance == null) {
				instance = new ToastUtils();
			}
			
			// The instance is still created and returned, so chained show() calls never see null.
			if(StringUtils.isEmpty(text)) {
				return instance;
			}
			//异步
			VApplication.getInstance().mainThreadHandler
			.post(new ToastRunnable(context, text, duration));
			
		} else {
			if (instance == null) {
				instance = new ToastUtils();
				instance.toast = Toast.makeText(context, text, duration);
			}
			instance.toast.setText(text);
		}
		
		return instance;
	}

	public static synchronized void showLongRes(int resId) {
		makeText(getContext(), getContext().getString(resId), Toast.LENGTH_LONG).show();
	}

	public static synchronized void showLong(String text) {
		makeText(getContext(), text, Toast.LENGTH_LONG).show();
	}

	public static synchronized void showShortRes(int resId) {
		makeText(getContext(), getContext().getString(resId), Toast.LENGTH_SHORT).show();
	}

	public static synchronized void showShort(String text) {
		makeText(getContext(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取上下文
	 */
	private static Context getContext() {
		// Caches the application context on first use for the resource-id and text helpers.
		if (appContext == null) {
			appContext = VApplication.getAppContext();
		}
		return appContext;
	}

}
