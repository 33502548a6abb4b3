/*
 * Text input bar that switches between the soft keyboard and an emoji panel. onViewCreated finds
 * the views and binds the focus, toggle-icon and text-watcher helpers. openEmojicons hides the
 * keyboard and shows a VFaceFragment in R.id.emojicons, and updateTitle returns to the keyboard by
 * hiding that panel. emojiShown records the active mode, and the optional stateListener is told on
 * each switch. The send listener comes from outside through setSendListener, which needs
 * onViewCreated to have run first.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.ui.util.TextTagUtil;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.app.ui.fragment.VFaceFragment;

public class VEmojiconFragment extends AbsFragment {
	private ImageView emojiToggleIcon;
	Button sendButton;
	public TextView counterText;
	public EmojiconEditText emojiconEditText;
	private Context context;
	private FragmentManager fragmentManager;
	/**
	 * True while the emoji panel is the active input; isEmojiconsShown returns this value.
	 */
	boolean emojiShown = false;
	private View.OnClickListener toggleClickListener;
	private View.OnClickListener sendClickListener;
	private TextWatcher textWatcher;
	private InputMethodManager inputMethodManager2;
	private VFaceFragment emojiconsFragment;

	private void bindEvents() {
		emojiconEditText.setOnFocusChangeListener(new EmojiconFocusListener(this));
		toggleClickListener = new EmojiconToggleListener(this);
		emojiToggleIcon.setOnClickListener(toggleClickListener);

		textWatcher = new EmojiconTextWatcher(this);
		emojiconEditText.addTextChangedListener(textWatcher);
	}

	/**
	 * sendButton is assigned in onViewCreated, so calling this earlier throws a
	 * NullPointerException.
	 */
	public void setSendListener(View.OnClickListener listener) {
		sendClickListener = listener;
		sendButton.setOnClickListener(sendClickListener);
	}

	public void openEmojicons(View parentView) {
		// A null view makes this a no-op: no flag change and no callback.
		if (parentView != null) {
			emojiShown = true;
			if (stateListener != null) {
				stateListener.onToggle();
			}
			emojiconEditText.requestFocus();
			emojiToggleIcon.setImageResource(R.drawable.tag_keyboard);
			inputMethodManager2.hideSoftInputFromWindow(parentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			showEmojiconsFragment();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_emojicons, container, false);
	}

	@Override
	public void onViewCreated(View parentView, Bundle savedInstanceState) {
		super.onViewCreated(parentView, savedInstanceState);
		context = parentView.getContext();
		fragmentManager = getFragmentManager();
		// The input method service comes from the view's context and serves both openEmojicons and
		// toggleKeyboard.
		inputMethodManager2 = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		emojiToggleIcon = (ImageView) parentView.findViewById(R.id.tag_emojicon_toggle);
		sendButton = (Button) parentView.findViewById(R.id.tag_post);
		emojiconEditText = (EmojiconEditText) parentView.findViewById(R.id.tag_edit);
		counterText = (TextView) parentView.findViewById(R.id.tag_text_count);

		bindEvents();
	}

	@Override
	protected String getTitle() {
		return null;
	}

	@Override
	protected boolean shouldConnect() {
		return false;
	}

	private EmojiconStateListener stateListener;

	public void setStateListener(EmojiconStateListener stateListener) {
		this.stateListener = stateListener;
	}

	public void toggleKeyboard(View view) {
		inputMethodManager2.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Leaves emoji mode: restores the smiley icon, clears the flag, notifies the listener, hides
	 * the panel if it was ever created, and returns focus to the text box.
	 */
	public void updateTitle() {
		emojiToggleIcon.setImageResource(R.drawable.ic_smiley);
		emojiShown = false;
		if (stateListener != null) {
			stateListener.onToggle();
		}
		if (emojiconsFragment != null)
			fragmentManager.beginTransaction().hide(emojiconsFragment).commit();
		emojiconEditText.requestFocus();
	}

	public void showEmojiconsFragment() {
		emojiShown = true;
		TextTagUtil.hasVisibleText(emojiconEditText.getText().toString());
		// The panel is created and placed only once; later calls show the same instance again.
		if (emojiconsFragment == null) {
			emojiconsFragment = new VFaceFragment();
			fragmentManager.beginTransaction().replace(R.id.emojicons, emojiconsFragment).commit();
		} else
			fragmentManager.beginTransaction().show(emojiconsFragment).commit();
	}

	public boolean isEmojiconsShown() {
		return emojiShown;
	}
}
