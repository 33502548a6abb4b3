/*
 * Puts a caller's view in an untitled dialog that closes on an outside touch. showAtBottom opens
 * it, then pins the window to the bottom edge at full width.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/** Action sheet: the given view shown across the bottom of the screen. */
public class PopupDialog extends Dialog {

	public PopupDialog(Activity activity, View contentView) {
		super(activity);
		// Window features have to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(contentView);
		setCanceledOnTouchOutside(true);
	}

	public void showAtBottom() {
		show();
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
