package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.ui.fragment.EmojiconToggleListener;
import com.bririrex.app.ui.fragment.VEmojiconFragment;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;

/**
 * Full-screen comment editor, started for result by PaiUDetailActivity. It takes the current text
 * ("extra_spannable"), a hint ("extra_hit"), the length limit ("extra_max_length", a long) and the
 * reply target ("extra_commentId"); sending returns the text with "extra_submit" true and the
 * target echoed back (-1 without one). The comment box is a VEmojiconFragment with its emoji panel,
 * open at start with "extra_open_face".
 */
public class EmojiconEditTextActivity extends AbsActionbarActivity {
    private EmojiconEditText editText;
    /** Swaps keyboard and emoji panel (EmojiconClickListener). */
    EmojiconToggleListener popup;

    @Override
    protected boolean isSdkResumable() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emojicon_edit);
        final Intent intent = getIntent();
        VEmojiconFragment panel = (VEmojiconFragment) getSupportFragmentManager().findFragmentById(R.id.emojicon_panel);
        editText = panel.emojiconEditText;
        int maxLength = (int) intent.getLongExtra("extra_max_length", 110L);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        String text = intent.getStringExtra("extra_spannable");
        if (text != null) {
            editText.setString(text);
        }
        String hint = intent.getStringExtra("extra_hit");
        if (hint != null) {
            editText.setHint(hint);
        }
        panel.setSendListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("extra_submit", true);
                data.putExtra("extra_spannable", editText.getString());
                data.putExtra("extra_commentId", intent.getLongExtra("extra_commentId", -1L));
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        popup = new EmojiconToggleListener(panel);
        if (intent.getBooleanExtra("extra_open_face", false)) {
            popup.toggle();
        }
    }

    /** Turns the text input on or off (EmojiconTouchListener). */
    void setInputEnabled(boolean enabled) {
        editText.setEnabled(enabled);
    }
}
