/*
 * Every call passes RECEIVER_NOT_EXPORTED, so the receiver gets no broadcasts sent by other apps.
 * The caller keeps ownership of the receiver and must unregister it itself.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * From Android 13 a receiver registered at run time must say whether other apps may reach it;
 * the app's own broadcasts need no export.
 */
public final class ReceiverCompat {

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
