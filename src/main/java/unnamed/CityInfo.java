/*
 * Immutable holder of one forecast answer's city and its slots, with helpers that render sunrise
 * and sunset as the city's local clock time.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The city of a forecast answer with its forecast slots. timezoneOffset, sunrise and sunset are in
 * seconds as received.
 */
public final class CityInfo {
    public final String name;
    public final double lat;
    public final double lon;
    public final String countryCode;
    public final long population;
    public final long timezoneOffset;
    public final long sunrise;
    public final long sunset;
    public final List<HourlyForecast> forecasts;

    public CityInfo(String name, double lat, double lon, String countryCode, long population, long timezoneOffset, long sunrise, long sunset, List<HourlyForecast> forecasts) {
        this.name = name;
        this.lat = lat;
        this.lon = lon;
        this.countryCode = countryCode;
        this.population = population;
        this.timezoneOffset = timezoneOffset;
        this.sunrise = sunrise;
        this.sunset = sunset;
        this.forecasts = forecasts;
    }

    /** Sunrise on the city's clock, "HH:mm". */
    public String getSunrise() {
        return cityTime(sunrise);
    }

    public String getSunset() {
        return cityTime(sunset);
    }

    /**
     * Adds the city's offset to the UTC epoch seconds and formats the sum as UTC, which gives the
     * city's wall-clock time whatever the device zone is; for example, 3600 s with an offset of
     * 7200 gives 10800 s, shown as "03:00".
     */
    private String cityTime(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Multiplying by 1000 turns the seconds into the milliseconds Date expects.
        return format.format(new Date((seconds + timezoneOffset) * 1000));
    }
}
