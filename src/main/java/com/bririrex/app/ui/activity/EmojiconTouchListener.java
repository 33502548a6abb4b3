/*
 * On any touch, disables the touched view and switches off the activity's input; returning false
 * leaves the event unconsumed for the view's other handlers.
 */
package com.bririrex.app.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class EmojiconTouchListener implements View.OnTouchListener {
    final EmojiconEditTextActivity activity;

    EmojiconTouchListener(EmojiconEditTextActivity emojiconEditTextActivity) {
        activity = emojiconEditTextActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.setEnabled(false);
        activity.setInputEnabled(false);
        return false;
    }
}
