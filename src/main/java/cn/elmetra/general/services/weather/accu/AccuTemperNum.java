/*
 * One temperature value as a float, with its unit and unit type as strings.
 */
package cn.elmetra.general.services.weather.accu;

public class AccuTemperNum {
    public float Value;
    public String Unit;
    public String UnitType;

    @Override
    public String toString() {
        return "{" +
                "Value=" + Value +
                ", Unit='" + Unit + '\'' +
                ", UnitType='" + UnitType + '\'' +
                '}';
    }
}
