/*
 * Immutable data for one hourly row, the daily item's counterpart without high and low; rainAmount
 * is boxed and may be null.
 */
package unnamed;

/**
 * One item of the weather screen's hourly list; viewType 1 uses the rain layout.
 */
public final class HourlyItem {
    public final String iconCode;
    public final Double rainAmount;
    public final long timestamp;
    public final int viewType;
    public final int temperature;

    public HourlyItem(String iconCode, Double rainAmount, long timestamp, int viewType, int temperature) {
        this.iconCode = iconCode;
        this.rainAmount = rainAmount;
        this.timestamp = timestamp;
        this.viewType = viewType;
        this.temperature = temperature;
    }
}
