/*
 * Builds a titled dialog with a horizontal bar and a clickable message line. Callers move the bar
 * with setProgress and open the dialog with show(message), which applies the stored window size
 * only after showing. A tap on the message passes its current text to the PlayerMessageSink, if
 * one is set, and then dismisses the dialog.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Result dialog of a device command: a title, a bar and the message; tapping the message hands it
 * to the listener (to show the picture it names) and closes the dialog.
 */
public class InfoDialog extends Dialog implements View.OnClickListener {

	/**
	 * Optional; when it is null, a tap only closes the dialog.
	 */
	public PlayerMessageSink listener;
	private final ProgressBar progressBar;
	private final TextView messageView;
	/**
	 * WRAP_CONTENT until setSize is called; applied to the window on each show(String).
	 */
	private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

	public InfoDialog(Activity activity, int max, String title) {
		super(activity);
		setTitle(title);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(max);
		layout.addView(progressBar);
		messageView = new TextView(activity);
		messageView.setOnClickListener(this);
		layout.addView(messageView);
		setContentView(layout);
	}

	/**
	 * Takes effect on the next show(String), not on a dialog already open.
	 */
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}

	public void show(String message) {
		messageView.setText(message);
		show();
		// Runs after show so the stored size replaces the default window size; the inherited
		// show() skips this step.
		getWindow().setLayout(width, height);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// The sink gets the message text exactly as shown as its path argument.
			listener.showThumbnail(messageView.getText().toString());
		}
		dismiss();
	}
}
