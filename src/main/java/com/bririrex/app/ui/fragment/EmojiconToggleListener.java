package com.bririrex.app.ui.fragment;

import android.view.View;

/**
 * The emoji icon swaps keyboard and emoji panel.
 */
public class EmojiconToggleListener implements View.OnClickListener {
    final VEmojiconFragment fragment;

    public EmojiconToggleListener(VEmojiconFragment fragment) {
        this.fragment = fragment;
    }

    /** An open panel closes and the keyboard comes back; else the keyboard goes and the panel opens. */
    public void toggle() {
        if (fragment.isEmojiconsShown()) {
            fragment.updateTitle();
            fragment.toggleKeyboard(null);
        } else {
            fragment.openEmojicons(fragment.getView());
        }
    }

    @Override
    public void onClick(View v) {
        toggle();
    }
}
