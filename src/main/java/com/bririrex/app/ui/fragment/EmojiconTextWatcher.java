package com.bririrex.app.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the length of the comment in the counter; the send button is enabled only with some text.
 */
class EmojiconTextWatcher implements TextWatcher {
    final VEmojiconFragment fragment;

    EmojiconTextWatcher(VEmojiconFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.counterText.setText(String.valueOf(s.length()));
        fragment.sendButton.setEnabled(s.length() > 0);
    }
}
