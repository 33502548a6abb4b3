/*
 * Each click on the attached view calls toggle on the popup held by EmojiconEditTextActivity.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

/**
 * 表情图标点击事件
 * 
 */
class EmojiconClickListener implements View.OnClickListener {
    final EmojiconEditTextActivity activity;

    EmojiconClickListener(EmojiconEditTextActivity emojiconEditTextActivity) {
        this.activity = emojiconEditTextActivity;
    }

    @Override
    public void onClick(View v) {
        activity.popup.toggle();
    }
}
