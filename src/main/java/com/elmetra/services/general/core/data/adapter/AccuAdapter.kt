/*
 * Maps AccuWeather location results and weather replies onto the shared location, weather and
 * forecast beans behind GeneralAdapter. An instance built from locations alone serves
 * convertLocation only. convertWeather also needs the forecast and the current condition. It
 * converts every daily forecast first, so that today's max and min can be taken from the first
 * converted day. The private whole() helper produces every temperature string.
 */
package com.elmetra.services.general.core.data.adapter

import com.elmetra.services.general.bean.CurrentCondition
import com.elmetra.services.general.bean.DailyForecast
import com.elmetra.services.general.bean.Forecast
import com.elmetra.services.general.bean.GeneralForecast
import com.elmetra.services.general.bean.GeneralLocation
import com.elmetra.services.general.bean.GeneralWeather
import com.elmetra.services.general.bean.Location
import com.elmetra.services.general.bean.ValueDetail
import com.elmetra.services.general.bean.generalWeather
import com.elmetra.services.general.util.AccuUtil
import com.elmetra.services.general.util.WeatherUtil

/**
 * Converts AccuWeather locations, and for the weather the first location's forecast and current
 * condition, into the shared types. Temperatures are whole degrees; max and min carry "°".
 */
class AccuAdapter(
    private val locations: List<Location>,
    private val forecast: Forecast? = null,
    private val currentCondition: CurrentCondition? = null
) : GeneralAdapter {

    /**
     * Produces one GeneralLocation per result, in the same order. A missing administrative area,
     * country or position gives empty strings rather than null.
     */
    override fun convertLocation(): List<GeneralLocation> = locations.map {
        GeneralLocation(
            cityId = it.Key,
            cityName = it.LocalizedName,
            areaId = it.AdministrativeArea?.ID ?: "",
            areaName = it.AdministrativeArea?.LocalizedName ?: "",
            countryId = it.Country?.ID ?: "",
            countryName = it.Country?.LocalizedName ?: "",
            latitude = it.GeoPosition?.Latitude ?: "",
            longitude = it.GeoPosition?.Longitude ?: ""
        )
    }

    /**
     * Needs the forecast and the current condition. Today's max and min are those of the first
     * daily forecast.
     */
    override fun convertWeather(): GeneralWeather {
        // Only the first location is used, and an empty list throws IndexOutOfBoundsException
        // here.
        val location = locations[0]
        // checkNotNull throws IllegalStateException when the instance was built without a current
        // condition or, on the next line, without a forecast.
        val current = checkNotNull(currentCondition)
        val generalForecasts = checkNotNull(forecast).DailyForecasts.map { convertForecast(it) }
        return generalWeather {
            localizedName { location.LocalizedName }
            // The update text is the formatted observation time followed by three spaces and the
            // word Updated.
            updateTime { AccuUtil.dateUpdateFormat(current.LocalObservationDateTime) + "   Updated" }
            day { AccuUtil.dateFormatEDM(current.LocalObservationDateTime) }
            // Current and real-feel temperatures carry no degree sign, unlike the forecast values.
            currentTemperature { current.Temperature.Metric.whole() }
            realFeelTemperature { current.RealFeelTemperature.Metric.whole() }
            temperatureUnit { current.Temperature.Metric.Unit }
            // With no daily forecasts, max and min are not set at all.
            generalForecasts.firstOrNull()?.let { today ->
                max { today.max }
                min { today.min }
            }
            weatherIcon { WeatherUtil.getAccuIconType(current.WeatherIcon) }
            // weatherUrl holds only the icon number as text, so icon 7 gives the string "7".
            // weatherIcon holds the mapped type.
            weatherUrl { "${current.WeatherIcon}" }
            weatherText { current.WeatherText }
            humidity { current.RelativeHumidity }
            uvIndex { current.UVIndex }
            visibilityMetricValue { current.Visibility.Metric.Value }
            visibilityMetricUnit { current.Visibility.Metric.Unit }
            visibilityImperialValue { current.Visibility.Imperial.Value }
            visibilityImperialUnit { current.Visibility.Imperial.Unit }
            windDirectionDegrees { current.Wind.Direction.Degrees }
            windDirectionLocalized { current.Wind.Direction.Localized }
            windDirectionEnglish { current.Wind.Direction.English }
            windSpeedMetricValue { current.Wind.Speed.Metric.Value }
            windSpeedMetricUnit { current.Wind.Speed.Metric.Unit }
            windSpeedImperialValue { current.Wind.Speed.Imperial.Value }
            windSpeedImperialUnit { current.Wind.Speed.Imperial.Unit }
            forecasts { generalForecasts }
        }
    }

    /**
     * Each day gets whole-number max and min values with a degree sign, for both measured and
     * real-feel temperatures. It also gets the maximum's unit and the day part's icon, text and
     * wind.
     */
    private fun convertForecast(daily: DailyForecast) = GeneralForecast(
        day = AccuUtil.dateFormatEEE(daily.Date),
        max = "${daily.Temperature.Maximum.whole()}°",
        min = "${daily.Temperature.Minimum.whole()}°",
        realFeelmax = "${daily.RealFeelTemperature.Maximum.whole()}°",
        realFeelMin = "${daily.RealFeelTemperature.Minimum.whole()}°",
        temperatureUnit = daily.Temperature.Maximum.Unit,
        weatherIcon = WeatherUtil.getAccuIconType(daily.Day.Icon),
        weatherUrl = "${daily.Day.Icon}",
        weatherText = daily.Day.IconPhrase,
        windDirectionDegrees = daily.Day.Wind.Direction.Degrees,
        windDirectionLocalized = daily.Day.Wind.Direction.Localized,
        windDirectionEnglish = daily.Day.Wind.Direction.English,
        windSpeedValue = daily.Day.Wind.Speed.Value,
        windSpeedUnit = daily.Day.Wind.Speed.Unit
    )

    /**
     * Truncates toward zero through Float, so a Value of 23.9 gives "23" and -2.7 gives "-2", not
     * "-3".
     */
    private fun ValueDetail.whole() = "${Value.toFloat().toInt()}"
}
