/*
 * Collects free-text feedback. onCreate binds the input field, and the options menu adds a send
 * item. A send press trims the text and then either flags the field or hands the text to
 * FeedbackSubmitTask through TaskExecutor. The home item finishes the activity.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskExecutor;

/**
 * 意见反馈: one text field; the send menu item hands a non-empty text to FeedbackSubmitTask.
 */
public class SlideFeedbackActivity extends AbsActionbarActivity {
    private EditText feedbackInput;

    @Override
    protected boolean isSdkResumable() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_activity_feedback_layout);
        // feedbackInput is read by the send handler, so it has to be bound here before any menu
        // press can arrive.
        feedbackInput = (EditText) findViewById(R.id.feedback_input);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.feedback_send_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_feedback_send:
                // Trimming first means input made only of spaces counts as empty, so it gets the
                // error instead of being sent.
                String text = feedbackInput.getText().toString().trim();
                if (StringUtils.isEmpty(text)) {
                    feedbackInput.setError(getString(R.string.error_add_filed_empty));
                } else {
                    TaskExecutor.execute(new FeedbackSubmitTask(this, text));
                }
                // Returns true in both branches, so the press counts as handled even when nothing
                // is sent.
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
