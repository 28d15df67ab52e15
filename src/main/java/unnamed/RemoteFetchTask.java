/*
 * Runs a GET of the greet address on a worker thread and reads the whole body as UTF-8. The
 * trimmed text goes to onPostExecute on the main thread, which writes it to the default
 * preferences. A non-200 answer or an I/O failure yields null and leaves the stored value as it
 * was.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the welcome image address (SERVER + "greet", the answer's text; empty for none) and
 * stores it as GREET_URL for the next splash.
 */
public final class RemoteFetchTask extends AsyncTask<Void, Void, String> {
    public final Context context;
    public final Activity activity;

    public RemoteFetchTask(Context context, Activity activity) {
        // Keeping the application context lets the preference write outlive the activity that
        // started the task.
        this.context = context.getApplicationContext();
        this.activity = activity;
    }

    @Override
    public final String doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(WeatherUtils.SERVER + "greet").openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Stops at end of stream, where read returns -1; with a non-empty buffer, read never
            // returns 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8").trim();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public final void onPostExecute(String greetUrl) {
        // An empty answer is not null, so it is stored too and replaces any earlier address.
        if (greetUrl != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("GREET_URL", greetUrl).apply();
        }
    }
}
