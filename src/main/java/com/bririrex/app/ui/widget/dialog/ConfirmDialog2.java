package com.bririrex.app.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The app's confirm dialog: a message with a confirm button, or cancel and confirm buttons. Each
 * dialog has a tag and stays registered after it is dismissed, so callers find it again by tag
 * and show it once more instead of making a second one.
 */
public class ConfirmDialog2 extends Dialog implements View.OnClickListener {

	private static final List<ConfirmDialog2> dialogs = new ArrayList<ConfirmDialog2>();
	/** Tags whose dialog was confirmed with rememberChoice set. */
	private static final Set<String> confirmedTags = new HashSet<String>();

	/** A button click dismisses the dialog before its listener runs. */
	public boolean autoDismiss = false;
	/** Back key and a touch outside close the dialog. */
	public boolean cancelable = false;
	/** Once confirmed, later shows of a dialog with this tag confirm at once without showing. */
	public boolean rememberChoice = false;
	/** Showing drops the other dialogs with this tag. */
	public boolean singleInstance = false;
	/** The confirm button is drawn red. */
	public boolean warningStyle = false;

	private final String tag;
	private final TextView messageView;
	private final Button cancelButton;
	private final Button confirmButton;
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;

	public ConfirmDialog2(Context context, String tag) {
		super(context);
		this.tag = tag;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		messageView = new TextView(context);
		layout.addView(messageView);
		LinearLayout buttons = new LinearLayout(context);
		cancelButton = new Button(context);
		cancelButton.setText(android.R.string.cancel);
		cancelButton.setOnClickListener(this);
		buttons.addView(cancelButton);
		confirmButton = new Button(context);
		confirmButton.setText(android.R.string.ok);
		confirmButton.setOnClickListener(this);
		buttons.addView(confirmButton);
		layout.addView(buttons);
		setContentView(layout);
		synchronized (dialogs) {
			dialogs.add(this);
		}
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setButtonStyle(DialogButtonStyle style) {
		cancelButton.setVisibility(style == DialogButtonStyle.ONE_BUTTON_VIEW ? View.GONE : View.VISIBLE);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		confirmListener = listener;
	}

	public void setCancelListener(View.OnClickListener listener) {
		cancelListener = listener;
	}

	@Override
	public void show() {
		if (rememberChoice && confirmedTags.contains(tag)) {
			onClick(confirmButton);
			return;
		}
		if (singleInstance) {
			synchronized (dialogs) {
				Iterator<ConfirmDialog2> it = dialogs.iterator();
				while (it.hasNext()) {
					ConfirmDialog2 other = it.next();
					if (other != this && other.tag.equals(tag)) {
						other.dismiss();
						it.remove();
					}
				}
			}
		}
		setCancelable(cancelable);
		if (warningStyle) {
			confirmButton.setTextColor(Color.RED);
		}
		super.show();
	}

	@Override
	public void onClick(View v) {
		if (autoDismiss) {
			dismiss();
		}
		View.OnClickListener listener = v == confirmButton ? confirmListener : cancelListener;
		if (v == confirmButton && rememberChoice) {
			confirmedTags.add(tag);
		}
		if (listener != null) {
			listener.onClick(v);
		} else {
			dismiss();
		}
	}

	/** The latest registered dialog with the tag whose activity is still open, or null. */
	public static ConfirmDialog2 findByTag(String tag) {
		clearStale();
		synchronized (dialogs) {
			for (int i = dialogs.size() - 1; i >= 0; i--) {
				if (dialogs.get(i).tag.equals(tag)) {
					return dialogs.get(i);
				}
			}
		}
		return null;
	}

	/** Dismisses every registered dialog; they stay registered. */
	public static void dismissAll() {
		synchronized (dialogs) {
			for (ConfirmDialog2 dialog : dialogs) {
				dialog.dismiss();
			}
		}
	}

	/** Drops the dialogs whose activity is finishing. */
	public static void clearStale() {
		synchronized (dialogs) {
			Iterator<ConfirmDialog2> it = dialogs.iterator();
			while (it.hasNext()) {
				Context context = it.next().getContext();
				while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
					context = ((android.content.ContextWrapper) context).getBaseContext();
				}
				if (context instanceof Activity && ((Activity) context).isFinishing()) {
					it.remove();
				}
			}
		}
	}
}
