/*
 * Receives Firebase Cloud Messaging messages and new tokens. A data message whose "type" is
 * "chat", in any letter case, has its "body" sent to in-app receivers as a local broadcast with
 * action "101", and LocationStore records that a notification is waiting. New tokens go into the
 * private preferences file "_", which getFbToken also reads.
 */
package asav.roomtemprature.notification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.util.LocationStore;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FMService extends FirebaseMessagingService {
    public String logTag = "TAG";

    public static String getFbToken(Context context){
        // Returns the string "empty" when nothing is stored under "fb".
        return context.getSharedPreferences("_", MODE_PRIVATE).getString("fb", "empty");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages that carry no data entries are ignored here.
        if (remoteMessage.getData().size()>0){
            Log.d(logTag, "onMessageReceived: "+remoteMessage.getData());
            String type = remoteMessage.getData().get("type");
            if (type!=null && type.equalsIgnoreCase("chat")){
                String body = remoteMessage.getData().get("body").toString();
                // A local broadcast reaches only receivers registered inside this app process.
                LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent("101").putExtra("body", body));
                LocationStore.setHasNotification(getApplicationContext(), true);
            }
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // apply saves in the background, so the token may not yet be on disk when this method
        // returns.
        getSharedPreferences("_", MODE_PRIVATE).edit().putString("fb_new", token).apply();

    }
}
