/*
 * One day's forecast: date strings, an AccuTemperature, and separate Day and Night icon states;
 * toString embeds each part's own text.
 */
package cn.elmetra.general.services.weather.accu;

public class AccuDailyForecasts {
    public String Date;
    public String EpochDate;
    public AccuTemperature Temperature;
    public AccuDayState Day;
    public AccuDayState Night;

    @Override
    public String toString() {
        return "{" +
                "Date='" + Date + '\'' +
                ", EpochDate='" + EpochDate + '\'' +
                ", Temperature=" + Temperature +
                ", Day=" + Day +
                ", Night=" + Night +
                '}';
    }
}
