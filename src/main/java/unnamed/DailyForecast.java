/*
 * Immutable row data for the daily list. rainAmount is a boxed Double, so it can be null, and
 * viewType picks between the plain and rain layouts. The temperatures are whole numbers, so any
 * rounding happens before construction.
 */
package unnamed;

/**
 * One item of the weather screen's daily list; viewType 1 uses the rain layout.
 */
public final class DailyForecast {
    public final String iconCode;
    public final Double rainAmount;
    public final long timestamp;
    public final int viewType;
    public final int temperature;
    public final int highTemp;
    public final int lowTemp;

    public DailyForecast(String iconCode, Double rainAmount, long timestamp, int viewType, int temperature, int highTemp, int lowTemp) {
        this.iconCode = iconCode;
        this.rainAmount = rainAmount;
        this.timestamp = timestamp;
        this.viewType = viewType;
        this.temperature = temperature;
        this.highTemp = highTemp;
        this.lowTemp = lowTemp;
    }
}
