/*
 * Robolectric tests for the Question chat screen, run against the StandInServer. The screen loads
 * this device's messages into the static ChatStore.messages list, which Question.chatAdapter
 * shows, sends new messages, and receives pushed replies through FMService. Because the list is
 * static it is cleared before each test, and the screen is torn down after each one.
 */
package asav.roomtemprature;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;


import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import app.core.util.LocationStore;
import asav.roomtemprature.notification.FMService;
import core.app.chat.ChatMessage;
import core.app.chat.ChatStore;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    /**
     * Base URL of the StandInServer; paths such as fb.php are appended to it.
     */
    private String server;
    /**
     * Kept so that tearDown can end the screen's lifecycle.
     */
    private ActivityController<Question> controller;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startShared();
        ChatStore.messages.clear();
    }

    @After
    public void tearDown() {
        // LocalBroadcastManager outlives the test: stop the screen so its receiver goes
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Same polling as OlderWeatherTest.waitFor: up to 300 rounds of a 30 ms sleep followed by a
     * main-looper idle.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private Question openLoaded() throws InterruptedException {
        controller = Robolectric.buildActivity(Question.class).setup();
        Question question = controller.get();
        // The loading layout is gone once the screen has its messages.
        waitFor(() -> question.loadingLayout.getVisibility() == View.GONE);
        return question;
    }

    private static ChatMessage last() {
        // Throws if the list is empty.
        return ChatStore.messages.get(ChatStore.messages.size() - 1);
    }

    @Test
    public void loadingShowsTheStoredMessagesOfThisDevice() throws Exception {
        // The "" + prefix turns a null id into the text "null", so the request always carries a
        // string.
        String androidId = "" + Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Stores a message for this device directly on the server: f is the text and t is a JSON
        // object naming the ANDROID_ID, both form-encoded.
        HttpsURLConnection post = (HttpsURLConnection) new URL(server + "fb.php").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("f=" + URLEncoder.encode("Stored earlier", "UTF-8") + "&t="
                    + URLEncoder.encode("{\"ANDROID_ID\":\"" + androidId + "\"}", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());

        Question question = openLoaded();

        assertEquals("Stored earlier", last().message);
        // reply false marks the device's own message rather than an answer.
        assertFalse(last().reply);
        assertEquals(ChatStore.messages.size(), Question.chatAdapter.getItemCount());
        assertEquals(View.VISIBLE, question.chatList.getVisibility());
        assertEquals(View.GONE, question.welcomeLayout.getVisibility());
    }

    @Test
    public void sendingAddsTheMessageAndEmptyTextCannotBeSent() throws Exception {
        Question question = openLoaded();
        int before = ChatStore.messages.size();

        // Whitespace-only text keeps the send button disabled.
        question.inputText.setText("   ");
        assertFalse(question.sendButton.isEnabled());
        question.inputText.setText("Is the sensor right?");
        assertTrue(question.sendButton.isEnabled());
        question.sendButton.performClick();

        // Sending is asynchronous; once the message is in the list, the input has been cleared and
        // isSending is back to false.
        waitFor(() -> ChatStore.messages.size() == before + 1);
        assertEquals("Is the sensor right?", last().message);
        assertEquals("", question.inputText.getText().toString());
        assertFalse(question.isSending);
    }

    @Test
    public void chatPushWhileQuestionIsOpenShowsTheBody() throws Exception {
        Question question = openLoaded();
        int before = ChatStore.messages.size();

        FMService service = Robolectric.setupService(FMService.class);
        // Calls the push handler directly with a chat-type message; the idle runs whatever the
        // handler posts to the main thread.
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "chat").addData("body", "We fixed it").build());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 1, ChatStore.messages.size());
        assertEquals("We fixed it", last().message);
        assertTrue(last().reply);
        // The new entry, at index before, is a reply and uses view type 1.
        assertEquals(1, Question.chatAdapter.getItemViewType(before));
        assertEquals(View.VISIBLE, question.chatList.getVisibility());
        assertTrue(LocationStore.hasNotification(question));
    }
}
