/*
 * Holds one slot of a forecast answer as parsed; every field is set once in the constructor.
 */
package unnamed;

/**
 * One forecast slot. time is in ms of the city's wall clock (formatted as UTC); precipitation is
 * the 3-hour rain, null when none is given.
 */
public final class HourlyForecast {
    public final long time;
    public final String conditionCode;
    public final String main;
    public final String description;
    public final String iconCode;
    public final int visibility;
    public final double windSpeed;
    /**
     * The only non-final field, so the direction can be changed after parsing.
     */
    public int windDirection;
    public final double gusts;
    public final TemperatureInfo temps;
    /**
     * Boxed, so a missing rain value is null rather than 0.
     */
    public final Double precipitation;

    public HourlyForecast(long time, String conditionCode, String main, String description, String iconCode, int visibility, double windSpeed, int windDirection, double gusts, TemperatureInfo temps, Double precipitation) {
        this.time = time;
        this.conditionCode = conditionCode;
        this.main = main;
        this.description = description;
        this.iconCode = iconCode;
        this.visibility = visibility;
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
        this.gusts = gusts;
        this.temps = temps;
        this.precipitation = precipitation;
    }
}
