/*
 * Screen for editing a user's signature, stored in user.des. The edit box starts from that value
 * with a 40-character cap. The save menu item validates through updateTitle, and only then does
 * saveSignature write the new text into the user and run SaveSignatureTask with the previous
 * value.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;

/**
 * 用户信息-个人说明
 *
 */
public class UserSignatureFragment extends AbsFragment {
	User user;
	private EmojiconEditText signatureEditText;

	/** Android makes the page again this way, for the logged-in user whose profile is edited. */
	public UserSignatureFragment() {
		this(SdkContext.getInstance().userManager.user);
	}

	public UserSignatureFragment(User user) {
		this.user = user;
	}

	@Override
	protected boolean shouldConnect() {
		return false;
	}

	/**
	 * Null or empty text fails: the empty-field error goes on the box and the keyboard stays open.
	 * Non-empty text hides the keyboard and returns true.
	 */
	private boolean updateTitle() {
		boolean result = true;
		Editable signature = signatureEditText.getText();
		if (signature == null || StringUtils.isEmpty(signature.toString())) {
			result = false;
			signatureEditText.setError(getString(R.string.error_add_filed_empty));
		} else {
			inputMethodManager.hideSoftInputFromWindow(signatureEditText.getWindowToken(), 0);
		}
		return result;
	}

	@Override
	protected String getTitle() {
		return getString(R.string.setting_user_signatrue);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.action_gen, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_user_signature_set, null);
		signatureEditText = (EmojiconEditText) view.findViewById(R.id.user_info_signature);
		signatureEditText.setString(user.des);
		// Input is capped at 40 characters, twice the nickname limit.
		signatureEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40) });
		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		// Handled is true whether or not validation passed, so the superclass never sees the save
		// item.
		case R.id.menu_save:
			if (updateTitle()) {
				saveSignature();
			}
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	private void saveSignature() {
		// user.des changes before the background task starts, and the old text is kept for
		// SaveSignatureTask.
		final String orgValue = user.des;
		user.des = signatureEditText.getString();
		TaskExecutor.execute(new SaveSignatureTask(this, orgValue));
	}
}
