/*
 * Click handler for the chat screen's send button. It ignores a second tap while a send is running
 * and checks the trimmed input. It then disables the button, clears the field and starts the
 * screen's SendFeedbackTask with the message, adapter and list it updates.
 */
package core.app;

import android.view.View;
import android.view.animation.AnimationUtils;

import asav.roomtemprature.Question;
import asav.roomtemprature.R;

/** Sends the typed message with SendFeedbackTask; an empty text only shakes the button. */
public class SendClickListener implements View.OnClickListener {
    public final Question question;

    public SendClickListener(Question question) {
        this.question = question;
    }

    @Override
    public void onClick(View view) {
        // isSending belongs to the Question screen; a tap during a send is dropped.
        if (question.isSending) {
            return;
        }
        String message = question.inputText.getText().toString().trim();
        if (message.isEmpty()) {
            question.sendButton.startAnimation(AnimationUtils.loadAnimation(question, R.anim.btn_slide_left));
            return;
        }
        question.sendButton.setEnabled(false);
        // Clearing the field also runs InputWatcher, which keeps the button disabled.
        question.inputText.setText("");
        question.new SendFeedbackTask(question, question.sendButton, Question.chatAdapter, message, question.chatList).execute();
    }
}
