package com.bririrex.app.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 播放器状态层: one line of text over the picture for the loading, status, hint and wait messages,
 * and a mark that shows while the camera records (setActive).
 */
public class PlayerStatusRelativeLayout extends RelativeLayout {
	private TextView textView;
	private View activeMark;

	public PlayerStatusRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(0xFFFFFFFF);
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(CENTER_IN_PARENT);
		addView(textView, textParams);
		activeMark = new View(context);
		activeMark.setBackgroundColor(0xFFFF0000);
		int size = (int) (10 * context.getResources().getDisplayMetrics().density);
		LayoutParams markParams = new LayoutParams(size, size);
		markParams.addRule(ALIGN_PARENT_TOP);
		markParams.addRule(ALIGN_PARENT_RIGHT);
		addView(activeMark, markParams);
		activeMark.setVisibility(View.GONE);
	}

	/** Shows the layout; a non-null message is shown as its text. */
	public void startLoading(Object message) {
		setVisibility(View.VISIBLE);
		textView.setText(message == null ? "" : message.toString());
		if (message != null) textView.setVisibility(View.VISIBLE);
	}

	public void setActive(boolean active) {
		activeMark.setVisibility(active ? View.VISIBLE : View.GONE);
	}

	public void showStatus(boolean show, String status) {
		showText(show, status);
	}

	public void showHint(boolean show, String hint) {
		showText(show, hint);
	}

	public void showWaitHint(boolean show, String hint) {
		showText(show, hint);
	}

	private void showText(boolean show, String text) {
		textView.setText(text);
		textView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
