/*
 * An immutable value holding one feedback chat entry; time is already formatted text, and reply
 * picks the row layout.
 */
package core.app.chat;

/** One feedback chat message: the text, its time, and whether it is a reply to the user. */
public class ChatMessage {
    public final String message;
    public final String time;
    public final boolean reply;

    public ChatMessage(String message, String time, boolean reply) {
        this.message = message;
        this.time = time;
        this.reply = reply;
    }
}
