/*
 * Groups up to four AccuTemperNum readings (minimum, maximum, metric and imperial); toString
 * prints any unset slot as null.
 */
package cn.elmetra.general.services.weather.accu;

public class AccuTemperature {
    public AccuTemperNum Minimum;
    public AccuTemperNum Maximum;
    public AccuTemperNum Metric;
    public AccuTemperNum Imperial;

    @Override
    public String toString() {
        return "{" +
                "Minimum=" + Minimum +
                ", Maximum=" + Maximum +
                ", Metric=" + Metric +
                ", Imperial=" + Imperial +
                '}';
    }
}
