/*
 * Text watcher on the chat input, bound to the Question screen whose send button it toggles.
 */
package core.app;

import android.text.Editable;
import android.text.TextWatcher;

import asav.roomtemprature.Question;

/** Enables the send button while the input holds text. */
public class InputWatcher implements TextWatcher {
    public final Question question;

    public InputWatcher(Question question) {
        this.question = question;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming keeps the button disabled for spaces or newlines alone. This runs after every
        // edit, including the clearing done by SendClickListener.
        question.sendButton.setEnabled(s.toString().trim().length() > 0);
    }
}
