/*
 * RecyclerView adapter over the static ChatStore.messages list. Each message's reply flag picks
 * the view type, and the view type picks the row layout. Binding copies the text and time into the
 * holder. The list is read live, so whoever changes it must notify the adapter afterwards.
 */
package core.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import asav.roomtemprature.R;
import core.app.chat.ChatMessage;
import core.app.chat.ChatStore;

/** Lists ChatStore.messages: replies in one row layout, the user's own messages in another. */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> {

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView message, time;

        public Holder(View view) {
            super(view);
            message = view.findViewById(R.id.message);
            time = view.findViewById(R.id.time);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 1 for replies and 0 for the user's messages; onCreateViewHolder relies on these two
        // values.
        return ChatStore.messages.get(position).reply ? 1 : 0;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts must contain the message and time ids that Holder looks up.
        int layout = viewType == 1 ? R.layout.chat_row_reply : R.layout.chat_row_me;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ChatMessage message = ChatStore.messages.get(position);
        holder.message.setText(message.message);
        holder.time.setText(message.time);
    }

    @Override
    public int getItemCount() {
        return ChatStore.messages.size();
    }
}
