/*
 * Immutable holder for one forecast slot. The constructor accepts pressure, seaLevel and
 * groundLevel but does not keep them, so only the temperatures and humidity can be read
 * afterwards.
 */
package unnamed;

/**
 * The "main" values of a forecast slot that the screens show.
 */
public final class TemperatureInfo {
    public final double temp;
    public final double feelsLike;
    public final double minTemp;
    public final double maxTemp;
    public final int humidity;

    public TemperatureInfo(double temp, double feelsLike, double minTemp, double maxTemp, int pressure, int seaLevel, int groundLevel, int humidity) {
        this.temp = temp;
        this.feelsLike = feelsLike;
        this.minTemp = minTemp;
        this.maxTemp = maxTemp;
        this.humidity = humidity;
    }

    public double getMinTemp() {
        return minTemp;
    }
}
