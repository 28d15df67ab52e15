/*
 * Process-wide static state with no synchronisation. The two final lists keep one identity, so
 * callers clear and refill them instead of replacing them.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The weather answer last parsed (current), the lists the weather screen shows and the range of
 * its daily temperatures.
 */
public abstract class WeatherState {
    public static CityInfo current;
    public static String std;
    public static ArrayList<Object> aqiList;
    public static final ArrayList<DailyForecast> dailyItems = new ArrayList<>();
    public static final ArrayList<HourlyItem> hourlyItems = new ArrayList<>();
    public static int maxTemp;
    public static int minTemp;
}
