/*
 * Builds a JSON object from the package name and the two string parameters, encodes it through
 * WeatherUtils.encrypt and POSTs it over HTTPS to reportUrl on a worker thread. Any exception is
 * printed and the task still returns null.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Code 0: sends one reading (temperature, label) to the report address when web reporting is on.
 * A failed upload is dropped.
 */
public final class ReportUploadTask extends AsyncTask<String, Void, Void> {
    public final Context context;
    public final int code;

    public ReportUploadTask(Context context, int code) {
        this.context = context;
        this.code = code;
    }

    @Override
    public final Void doInBackground(String... params) {
        try {
            JSONObject data = new JSONObject();
            data.put("pk", context.getPackageName());
            // params must hold at least two values, temperature first and label second; fewer
            // throws ArrayIndexOutOfBoundsException, which the catch swallows.
            data.put("temp", params[0]);
            data.put("label", params[1]);
            HttpsURLConnection conn = (HttpsURLConnection) new URL(WeatherUtils.reportUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            os.write(WeatherUtils.encrypt(data.toString()).getBytes(StandardCharsets.UTF_8));
            os.close();
            InputStream in = conn.getInputStream();
            // The body is read to the end to complete the exchange, and its content is discarded.
            while (in.read() != -1) {
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
