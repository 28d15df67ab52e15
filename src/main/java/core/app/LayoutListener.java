/*
 * Global layout listener on the chat screen's root view. It compares the root's height with the
 * height seen at the previous layout.
 */
package core.app;

import android.view.View;
import android.view.ViewTreeObserver;

import asav.roomtemprature.Question;
import core.app.chat.ChatStore;

/** Keeps the last chat message in view when the keyboard opens and the root view shrinks. */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Question question;
    public final View rootView;
    public int lastHeight;

    public LayoutListener(Question question, View rootView) {
        this.question = question;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        int height = rootView.getHeight();
        // lastHeight starts at 0, so the first layout never scrolls; a taller or equal height does
        // nothing.
        if (height < lastHeight && ChatStore.messages.size() > 0) {
            question.chatList.scrollToPosition(ChatStore.messages.size() - 1);
        }
        // Saved after the check, so each layout is compared with the one just before it.
        lastHeight = height;
    }
}
