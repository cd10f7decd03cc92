/*
 * Weather summary for the widget library: place name, update time, day, current icon, URL,
 * temperature and text, plus a forecast list whose first entry supplies the max and min. Builder
 * fills one instance step by step, and build hands that instance back.
 */
package cn.elmetra.weatherwidgetlib;

import java.util.List;

public class GeneralWeather {
    public String localizedName;
    public String updateTime;
    public String day;
    public int weatherIcon;
    public String weatherUrl;
    public String currentTemperature;
    public String weatherText;
    public String max;
    public String min;
    public List<GeneralForecast> forecasts;

    @Override
    public String toString() {
        return "{" +
                "localizedName='" + localizedName + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", day='" + day + '\'' +
                ", weatherIcon=" + weatherIcon +
                ", weatherUrl='" + weatherUrl + '\'' +
                ", currentTemperature='" + currentTemperature + '\'' +
                ", weatherText='" + weatherText + '\'' +
                ", max='" + max + '\'' +
                ", min='" + min + '\'' +
                ", forecasts=" + forecasts +
                '}';
    }

    /**
     * Each build method sets one field on a single shared instance and returns the builder for
     * chaining.
     */
    public static class Builder {
        private GeneralWeather mGeneralWeather = new GeneralWeather();

        public Builder buildLocalizedName(String _localizedName) {
            mGeneralWeather.localizedName = _localizedName;
            return this;
        }

        public Builder buildUpdateTime(String _updateTime) {
            mGeneralWeather.updateTime = _updateTime;
            return this;
        }

        public Builder buildWeatherText(String _weatherText) {
            mGeneralWeather.weatherText = _weatherText;
            return this;
        }

        public Builder buildWeatherIcon(int _weatherIcon) {
            mGeneralWeather.weatherIcon = _weatherIcon;
            return this;
        }

        public Builder buildWeatherUrl(String _weatherUrl) {
            mGeneralWeather.weatherUrl = _weatherUrl;
            return this;
        }

        public Builder buildCurrentTemperature(String _currentTemperature) {
            mGeneralWeather.currentTemperature = _currentTemperature;
            return this;
        }

        public Builder buildDay(String _day) {
            mGeneralWeather.day = _day;
            return this;
        }

        /**
         * max and min are copied from element 0, so the list must be non-null and non-empty or
         * this throws; for example, a first entry with max "25" and min "18" sets max "25" and min
         * "18".
         */
        public Builder buildForecasts(List<GeneralForecast> _forecasts) {
            mGeneralWeather.forecasts = _forecasts;
            mGeneralWeather.max = _forecasts.get(0).max;
            mGeneralWeather.min = _forecasts.get(0).min;
            return this;
        }

        /**
         * Returns the same instance on each call, so build methods called after build still change
         * the object already returned.
         */
        public GeneralWeather build() {
            return mGeneralWeather;
        }
    }
}
