package com.bririrex.app.ui.fragment;

import android.view.View;
import android.widget.EditText;

import com.bririrex.app.R;

/**
 * A tapped emoji (its code point is the cell's tag) goes into the comment box at the cursor, as text.
 */
class FaceItemClickListener implements View.OnClickListener {
    final VFaceFragment fragment;

    FaceItemClickListener(VFaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EditText editText = (EditText) fragment.getActivity().findViewById(R.id.tag_edit);
        String face = new String(Character.toChars(Integer.parseInt((String) v.getTag(), 16)));
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), face);
    }
}
