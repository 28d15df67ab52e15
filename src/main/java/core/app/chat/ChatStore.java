/*
 * Static holder of the chat list shared by ChatAdapter, FeedbackReceiver and LayoutListener.
 */
package core.app.chat;

import java.util.ArrayList;
import java.util.List;

/** The feedback chat's messages, kept for the process. */
public final class ChatStore {
    public static final List<ChatMessage> messages = new ArrayList<>();
}
