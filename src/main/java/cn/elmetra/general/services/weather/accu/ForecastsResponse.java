/*
 * Wraps a list of daily forecasts with an updateTime; toString shows the list in brackets using
 * each entry's own toString.
 */
package cn.elmetra.general.services.weather.accu;

import java.util.List;

public class ForecastsResponse {
    public List<AccuDailyForecasts> DailyForecasts;
    public long updateTime;

    @Override
    public String toString() {
        return "{" +
                "DailyForecasts=" + DailyForecasts +
                ", updateTime=" + updateTime +
                '}';
    }
}
