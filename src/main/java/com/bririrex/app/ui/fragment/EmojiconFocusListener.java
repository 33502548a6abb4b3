package com.bririrex.app.ui.fragment;

import android.view.View;

/**
 * The comment box taking focus brings up the keyboard, unless the emoji panel is open in its place.
 */
class EmojiconFocusListener implements View.OnFocusChangeListener {
    final VEmojiconFragment fragment;

    EmojiconFocusListener(VEmojiconFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !fragment.isEmojiconsShown()) {
            fragment.toggleKeyboard(v);
        }
    }
}
