/*
 * Runs the feedback chat screen. On create, LoadFeedbackTask POSTs a JSON object of device build
 * fields and the Android ID to getFb.php, parses the returned JSON array into the shared
 * ChatStore.messages list, and refreshes the static chatAdapter. SendFeedbackTask POSTs a
 * form-encoded message with the same device JSON to fb.php, and appends the message locally only
 * after the server answers with a JSON object. hideView and showView switch the welcome, loading
 * and chat list views between GONE and VISIBLE. The FeedbackReceiver is registered through
 * LocalBroadcastManager for action "101" between onStart and onStop.
 */
package asav.roomtemprature;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.app.ChatAdapter;
import core.app.FeedbackReceiver;
import core.app.InputWatcher;
import core.app.LayoutListener;
import core.app.SendClickListener;
import core.app.chat.ChatMessage;
import core.app.chat.ChatStore;
import app.core.util.ApiClient;
import app.core.util.LocationStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class Question extends AppCompatActivity {

    public RecyclerView chatList;
    /**
     * Static, so it can be reached without an instance of this activity; each onCreate replaces it
     * with a new adapter.
     */
    public static ChatAdapter chatAdapter;
    public ImageButton sendButton;
    public EditText inputText;
    public LinearLayout welcomeLayout, loadingLayout;
    /**
     * True from onPreExecute to onPostExecute of a SendFeedbackTask.
     */
    public boolean isSending = false;

    /**
     * Created in onCreate, which runs before onStart registers it, so registration never sees
     * null.
     */
    public BroadcastReceiver messageReceiver;

    /**
     * Changes only VISIBLE to GONE; a view that is INVISIBLE stays as it is.
     */
    public final void hideView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only GONE to VISIBLE; a view that is INVISIBLE stays hidden.
     */
    public final void showView(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);


        chatList = findViewById(R.id.chatList);
        sendButton = findViewById(R.id.sendBtn);
        inputText = findViewById(R.id.text);
        welcomeLayout = findViewById(R.id.welcome);
        loadingLayout = findViewById(R.id.loading);

        chatAdapter = new ChatAdapter();
        chatList.setAdapter(chatAdapter);
        chatList.setLayoutManager(new LinearLayoutManager(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // execute runs onPreExecute on this thread before it returns, so the welcome layout it
        // shows is hidden again on the next line.
        new LoadFeedbackTask().execute();
        hideView(welcomeLayout);
        sendButton.setOnClickListener(new SendClickListener(this));
        messageReceiver = new FeedbackReceiver(this);

        inputText.addTextChangedListener(new InputWatcher(this));


        // At this point ChatStore.messages still holds whatever an earlier load left, because the
        // new task clears the list only in onPostExecute.
        if (ChatStore.messages.size() > 0) {
            showView(welcomeLayout);
        } else {
            hideView(welcomeLayout);
        }

        final View rootView = findViewById(R.id.root);
        // The listener receives the root view and runs on every global layout pass.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, rootView));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes MainActivity inflate main_men instead of main_menu next time its
        // menu is built.
        LocationStore.setHasNotification(this, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("101"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }


    private class LoadFeedbackTask extends AsyncTask<Void, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            String TAG = "SWAG";
            Log.d(TAG, "onPreExecute: -----------------------------");
            // The welcome and loading views are shown and the list is hidden until a response
            // arrives.
            showView(welcomeLayout);
            showView(loadingLayout);
            hideView(chatList);
        }


        @Override
        public String doInBackground(Void... params) {

            try {

                String result = "";

                String myurl = ApiClient.baseUrl + "getFb.php";
                HttpsURLConnection conn = (HttpsURLConnection) new URL(myurl).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);

                String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                // Concatenation turns a null ID into the text "null", so the JSON field is never
                // null.
                androidId = "" + androidId;
                JSONObject deviceInfo = new JSONObject();

                try {

                    deviceInfo.put("BOARD", Build.BOARD);
                    deviceInfo.put("BRAND", Build.BRAND);
                    deviceInfo.put("CPU_ABI", Build.CPU_ABI);
                    deviceInfo.put("DEVICE", Build.DEVICE);
                    deviceInfo.put("DISPLAY", Build.DISPLAY);
                    deviceInfo.put("HOST", Build.HOST);
                    deviceInfo.put("ID", Build.ID);
                    deviceInfo.put("MODEL", Build.MODEL);
                    deviceInfo.put("PRODUCT", Build.PRODUCT);
                    deviceInfo.put("TAGS", Build.TAGS);
                    deviceInfo.put("TYPE", Build.TYPE);
                    deviceInfo.put("USER", Build.USER);
                    deviceInfo.put("ANDROID_ID", androidId);
                    deviceInfo.put("VERSION_SDK", Build.VERSION.RELEASE);
                    deviceInfo.put("VERSION_SDK_INT", Build.VERSION.SDK_INT);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                Log.d("TAG", "doInBackground: " + deviceInfo.toString());





                // The body is the bare JSON text, written in the platform default charset.
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(deviceInfo.toString());
                wr.flush();
                wr.close();


                // This sends the request. getInputStream below throws on error status codes, and
                // any exception makes the task return null.
                conn.getResponseCode();

                InputStream is = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));

                String inputLine;

                // readLine strips line endings, so multi-line responses are joined without
                // separators.
                while ((inputLine = br.readLine()) != null) {

                    result += inputLine;
                }


                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            hideView(loadingLayout);
            // The list is cleared before parsing. A JSONException partway through leaves only the
            // items added before it, and a null response leaves the list empty.
            ChatStore.messages.clear();

            Log.d("TAG", "onPostExecute: " + s);
            if (s != null) {
                try {
                    // Expects an array of objects with feedback, created_at and reply fields,
                    // where reply equal to 1 marks a reply.
                    JSONArray responseArray = new JSONArray(s);

                    for (int i = 0; i < responseArray.length(); i++) {

                        JSONObject item = responseArray.getJSONObject(i);
                        String msg = item.getString("feedback");
                        String time = item.getString("created_at");
                        boolean isReply = item.getInt("reply") == 1;

                        ChatMessage message = new ChatMessage(msg, time, isReply);

                        ChatStore.messages.add(message);

                    }


                } catch (JSONException e) {
                    Toast.makeText(Question.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(Question.this, "No Connection", Toast.LENGTH_SHORT).show();
            }
            // When there are no messages, the list stays hidden as set in onPreExecute, and the
            // welcome layout keeps its current visibility.
            if (ChatStore.messages.size() > 0) {
                showView(chatList);
                hideView(welcomeLayout);

            }

            chatAdapter.notifyDataSetChanged();

            String TAG = "SWAG";
            Log.d(TAG, "onPostExecute: " + s);
        }
    }

    /**
     * Inner class, so it can change isSending and show toasts on the activity. The message and the
     * views it updates are passed to the constructor.
     */
    public class SendFeedbackTask extends AsyncTask<String, Void, String> {

        public Context context;
        public ImageButton sendButton;
        public ChatAdapter chatAdapter;
        public String message;
        public RecyclerView chatList;


        public SendFeedbackTask(Context context, ImageButton sendButton, ChatAdapter chatAdapter, String message, RecyclerView chatList) {
            this.context = context;
            this.sendButton = sendButton;
            this.chatAdapter = chatAdapter;
            this.message = message;
            this.chatList = chatList;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            isSending = true;

        }


        @Override
        public String doInBackground(String... params) {


            String myurl = ApiClient.baseUrl + "fb.php";
            String result = "";

            try {

                HttpsURLConnection conn = (HttpsURLConnection) new URL(myurl).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);

                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                androidId = "" + androidId;
                JSONObject deviceInfo = new JSONObject();

                try {

                    deviceInfo.put("BOARD", Build.BOARD);
                    deviceInfo.put("BRAND", Build.BRAND);
                    deviceInfo.put("CPU_ABI", Build.CPU_ABI);
                    deviceInfo.put("DEVICE", Build.DEVICE);
                    deviceInfo.put("DISPLAY", Build.DISPLAY);
                    deviceInfo.put("HOST", Build.HOST);
                    deviceInfo.put("ID", Build.ID);
                    deviceInfo.put("MODEL", Build.MODEL);
                    deviceInfo.put("PRODUCT", Build.PRODUCT);
                    deviceInfo.put("TAGS", Build.TAGS);
                    deviceInfo.put("TYPE", Build.TYPE);
                    deviceInfo.put("USER", Build.USER);
                    deviceInfo.put("ANDROID_ID", androidId);
                    deviceInfo.put("VERSION_SDK", Build.VERSION.RELEASE);
                    deviceInfo.put("VERSION_SDK_INT", Build.VERSION.SDK_INT);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Map<String, String> dataMap = new HashMap<>();
                // Form fields: "e" is empty, "f" carries the message and "t" the device JSON;
                // ApiClient.encodeParams encodes them into the body, written as UTF-8.
                dataMap.put("e", "");
                dataMap.put("f", message);
                dataMap.put("t", deviceInfo.toString());

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(ApiClient.encodeParams(dataMap));

                writer.flush();
                writer.close();
                os.close();

                BufferedReader br = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));

                String line = null;

                while ((line = br.readLine()) != null) {
                    result += line;
                }
                // An empty response is returned as null, the same as a failure, so onPostExecute
                // reports No Connection.
                if (result.length() < 1) {
                    return null;
                }


                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }


        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            isSending = false;
            if (s != null) {
                Log.d("TAG", "onPostExecute: " + s);

                try {
                    // throws if the response is not a JSON object
                    new JSONObject(s);
                    // Timestamps the local copy in device time with the pattern h:mm a, for
                    // example 3:05 PM; the server's created_at is not used here.
                    SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
                    String currentDateTimeString = sdf.format(Calendar.getInstance().getTime());
                    // The sent text is added as a non-reply, and the list scrolls to its last
                    // index.
                    ChatStore.messages.add(new ChatMessage(message, currentDateTimeString, false));
                    chatAdapter.notifyDataSetChanged();
                    showView(chatList);
                    chatList.smoothScrollToPosition(ChatStore.messages.size() - 1);
                } catch (Exception e) {
                    Log.d("TAG", "onPostExecute: " + e);
                    Toast.makeText(Question.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    // A response that is not a JSON object shakes the send button and resets it
                    // through ApiClient.
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.btn_slide_left);
                    sendButton.startAnimation(shake);
                    ApiClient.resetButton(sendButton, context);
                }

            } else {
                // With no response, the button is reset without the shake animation.
                ApiClient.resetButton(sendButton, context);
                Toast.makeText(Question.this, "No Connection", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
