/*
 * Binds rows directly from the shared static ReportColumnKeys.entries list, so that list must be
 * filled and ordered before the adapter is attached or notified, and its size is the item count.
 * The location is parsed once at construction and shown on every row, while unit and correction
 * value are read on each bind, so a rebind reflects changed settings.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import asav.roomtemprature.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * TempHistory's list of ReportColumnKeys.entries: each reading in the chosen unit (with the room
 * correction applied when showCorrection is set), its date and time, and the stored location.
 */
public final class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {
    public final boolean showCorrection;
    public final String location;

    public HistoryAdapter(boolean showCorrection, String weatherData) {
        this.showCorrection = showCorrection;
        // Any parse failure, including a null weatherData, leaves the name empty, which later
        // hides the location line.
        String name = "";
        try {
            // The stored weather data is the answer, "@", then the location JSON.
            name = new JSONObject(weatherData.split("@")[1]).getString("location");
        } catch (Exception e) {
        }
        this.location = name;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView tempText;
        public final TextView dateText;
        public final TextView locationText;

        public Holder(View view) {
            super(view);
            tempText = view.findViewById(R.id.tempText);
            dateText = view.findViewById(R.id.dateText);
            locationText = view.findViewById(R.id.locationText);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Context context = holder.itemView.getContext();
        // Entries are cast to Reading without a check.
        Reading reading = (Reading) ReportColumnKeys.entries.get(position);
        // The correction is applied to the stored Celsius value before any unit conversion below.
        float temp = showCorrection
                ? WeatherUtils.getCorrectedTemperature(reading.temperature, context, PrefsHelper.getCorrectionValue(context))
                : reading.temperature;
        // Any unit string other than f or F shows Celsius.
        boolean fahrenheit = AppSettings.getTemperatureUnit(context).equalsIgnoreCase("f");
        // One decimal place, so 23.46 shows as "23.5 °C"; String.format uses the default locale,
        // so the decimal separator may be a comma.
        holder.tempText.setText(String.format("%.1f %s", fahrenheit ? WeatherUtils.celsiusToFahrenheit(temp) : temp, fahrenheit ? "°F" : "°C"));
        // The pattern has no explicit locale, so month names and AM/PM follow the device language,
        // in 12-hour time.
        holder.dateText.setText(new SimpleDateFormat("dd MMM yyyy, hh:mm a").format(new Date(reading.timeMillis)));
        holder.locationText.setText(location);
        // An empty location hides the view, so no blank line is left in the row.
        holder.locationText.setVisibility(location.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return ReportColumnKeys.entries.size();
    }
}
