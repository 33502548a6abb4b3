/*
 * Builds a dialog in code with a message, a horizontal progress bar and a text line.
 * showWithProgress opens it at a starting value, then setProgress moves the bar and sets the text
 * together. Closing it is left to the caller.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Download progress: a message, a bar and a progress text; the code closes it. */
public class DownloadProgressDialog extends Dialog {

	private final ProgressBar progressBar;
	private final TextView progressText;

	public DownloadProgressDialog(Context context, int max, String message) {
		super(context);
		setCancelable(false);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// 16 dp converted to pixels; for example, density 2.0 gives 32 px.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		TextView messageView = new TextView(context);
		messageView.setText(message);
		layout.addView(messageView);
		// This style attribute makes the bar determinate instead of a spinner.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// max is fixed here and progress is read against it; for example, 50 of 200 fills a
		// quarter.
		progressBar.setMax(max);
		layout.addView(progressBar);
		progressText = new TextView(context);
		layout.addView(progressText);
		setContentView(layout);
	}

	/** Shows the dialog with the bar at the given progress. */
	public void showWithProgress(int progress) {
		progressBar.setProgress(progress);
		show();
	}

	public void setProgress(int progress, String text) {
		progressBar.setProgress(progress);
		// The text is separate from the bar, so the caller formats it, for example as a
		// percentage.
		progressText.setText(text);
	}
}
