/*
 * Receiver for the open feedback chat screen. Each broadcast that carries a body adds a reply
 * message, stamped with the local time, to ChatStore. It then refreshes the shared chat adapter,
 * swaps the welcome view for the chat list and scrolls to the new last message.
 */
package core.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import asav.roomtemprature.Question;
import core.app.chat.ChatMessage;
import core.app.chat.ChatStore;

/** Local broadcast "101" from FMService: shows the pushed reply ("body") in the open chat. */
public class FeedbackReceiver extends BroadcastReceiver {
    public final Question question;

    public FeedbackReceiver(Question question) {
        this.question = question;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String body = intent.getStringExtra("body");
        // A broadcast without a body changes nothing.
        if (body == null) {
            return;
        }
        // Uses the device's default locale, so the am/pm text follows its language.
        String time = new SimpleDateFormat("h:mm a").format(Calendar.getInstance().getTime());
        // True marks it as a reply, so ChatAdapter draws it with the reply layout.
        ChatStore.messages.add(new ChatMessage(body, time, true));
        Question.chatAdapter.notifyDataSetChanged();
        question.hideView(question.welcomeLayout);
        question.showView(question.chatList);
        question.chatList.smoothScrollToPosition(ChatStore.messages.size() - 1);
    }
}
