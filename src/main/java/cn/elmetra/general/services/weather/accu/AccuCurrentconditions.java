/*
 * Holds current conditions: observation and epoch times as strings, weather text and icon number,
 * a day-time flag, a nested AccuTemperature and an updateTime. toString embeds the temperature's
 * own text, so a null Temperature prints as null.
 */
package cn.elmetra.general.services.weather.accu;

public class AccuCurrentconditions {
    public String LocalObservationDateTime;
    public String EpochTime;
    public String WeatherText;
    public int WeatherIcon;
    public boolean IsDayTime;
    public AccuTemperature Temperature;
    public long updateTime;

    @Override
    public String toString() {
        return "{" +
                "LocalObservationDateTime='" + LocalObservationDateTime + '\'' +
                ", EpochTime='" + EpochTime + '\'' +
                ", WeatherText='" + WeatherText + '\'' +
                ", WeatherIcon=" + WeatherIcon +
                ", IsDayTime=" + IsDayTime +
                ", Temperature=" + Temperature +
                ", updateTime=" + updateTime +
                '}';
    }
}
