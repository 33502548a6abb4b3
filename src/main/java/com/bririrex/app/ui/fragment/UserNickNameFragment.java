/*
 * Screen for editing a user's nickname. onCreateView fills the edit box from user.nickName and
 * caps it at 20 characters. The save menu item first runs updateTitle, which rejects empty text
 * with an error or else hides the keyboard, and only on success calls saveNickName. Saving writes
 * the new text into the user object at once and hands the previous value to SaveNickNameTask, run
 * through TaskExecutor.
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
 * 用户信息-昵称
 *
 */
public class UserNickNameFragment extends AbsFragment {
    User user;
    private EmojiconEditText nickEditText;

    /** Android makes the page again this way, for the logged-in user whose profile is edited. */
    public UserNickNameFragment() {
        this(SdkContext.getInstance().userManager.user);
    }

    public UserNickNameFragment(User user){
        this.user = user;
    }
    
    @Override
    protected boolean shouldConnect() {
        return false;
    }

    /**
     * Returns false and shows the empty-field error on the box when the text is null or empty per
     * StringUtils.isEmpty; only valid input hides the soft keyboard.
     */
    private boolean updateTitle() {
        boolean result = true;
        Editable nick = nickEditText.getText();
        if(nick == null || StringUtils.isEmpty(nick.toString())){
            result = false;
            nickEditText.setError(getString(R.string.error_add_filed_empty));
        }else{
            inputMethodManager.hideSoftInputFromWindow(nickEditText.getWindowToken(), 0);
        }
        return result;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting_user_nick);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_gen, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_user_nick_set, null);
        nickEditText = (EmojiconEditText)view.findViewById(R.id.user_info_nick);
        nickEditText.setString(user.nickName);
        nickEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // The save item counts as handled even when validation fails, so it never reaches the
            // superclass.
            case R.id.menu_save:
                if(updateTitle()){
                    saveNickName();
                }
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void saveNickName() {
        // The old nickname is captured before the field is overwritten, so the task, which gets
        // this fragment, can reach both the old and the new value.
        final String orgValue = user.nickName;
        user.nickName = nickEditText.getString();
        TaskExecutor.execute(new SaveNickNameTask(this, orgValue));
    }
}
