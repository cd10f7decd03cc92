/*
 * Icon number and phrase for the Day or Night half of an AccuDailyForecasts entry.
 */
package cn.elmetra.general.services.weather.accu;

public class AccuDayState {
    public int Icon;
    public String IconPhrase;

    @Override
    public String toString() {
        return "{" +
                "Icon=" + Icon +
                ", IconPhrase='" + IconPhrase + '\'' +
                '}';
    }
}
