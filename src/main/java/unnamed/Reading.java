/*
 * Immutable value for one stored reading; ReadingRepository.getReadings builds one per row from
 * the ID, TEMPERATURE and DATE_TIME columns.
 */
package unnamed;

/**
 * One row of report_table: a temperature in degrees Celsius and the time it was taken.
 */
public final class Reading {
    public final int id;
    public final float temperature;
    public final long timeMillis;

    public Reading(int id, float temperature, long timeMillis) {
        this.id = id;
        this.temperature = temperature;
        this.timeMillis = timeMillis;
    }
}
