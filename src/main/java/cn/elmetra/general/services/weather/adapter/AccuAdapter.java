/*
 * Converts one Accu location, its current conditions and a list of daily forecasts into the app's
 * GeneralWeather. convert fills the builder from the location name and current conditions, then
 * calls convertForecasts. convertForecasts maps each daily entry, in list order, to one
 * GeneralForecast. The constructor arguments and their nested fields are read without null checks,
 * so all of them must be present before convert is called.
 */
package cn.elmetra.general.services.weather.adapter;

import cn.elmetra.general.services.util.AccuUtil;
import cn.elmetra.general.services.util.WeatherUtil;
import cn.elmetra.general.services.weather.GeneralForecast;
import cn.elmetra.general.services.weather.GeneralWeather;
import cn.elmetra.general.services.weather.accu.AccuCurrentconditions;
import cn.elmetra.general.services.weather.accu.AccuDailyForecasts;
import cn.elmetra.general.services.weather.accu.AccuLocation;
import cn.elmetra.general.services.weather.base.IWeatherAdapter;

import java.util.ArrayList;
import java.util.List;

public class AccuAdapter implements IWeatherAdapter{

	private AccuLocation accuLocation;
	private AccuCurrentconditions accuCurrentconditions;
	private List<AccuDailyForecasts> accuDailyForecastsList;

	public AccuAdapter(AccuLocation accuLocation, AccuCurrentconditions accuCurrentconditions, List<AccuDailyForecasts> accuDailyForecastsList) {
		this.accuLocation = accuLocation;
		this.accuCurrentconditions = accuCurrentconditions;
		this.accuDailyForecastsList = accuDailyForecastsList;
	}
	
	@Override
	public GeneralWeather convert() {
		 // The icon number is used twice: mapped through getAccuIconType for the icon and text,
		 // and kept raw as a string for weatherUrl, so icon 7 gives "7". The int cast drops the
		 // fraction toward zero, so 23.7 becomes "23" and -0.6 becomes "0", with no degree sign.
		 // The update text is the formatted observation time followed by three spaces and
		 // "Updated".
		 return new GeneralWeather.Builder()
				 .buildLocalizedName(accuLocation.LocalizedName)
				 .buildCurrentTemperature("" + (int)accuCurrentconditions.Temperature.Metric.Value)
				 .buildDay(AccuUtil.dateFormatEDM(accuCurrentconditions.LocalObservationDateTime))
				 .buildUpdateTime(AccuUtil.dateUpdateFormat(accuCurrentconditions.LocalObservationDateTime) + "   Updated")
				 .buildWeatherIcon(WeatherUtil.getAccuIconType(accuCurrentconditions.WeatherIcon))
				 .buildWeatherUrl("" + accuCurrentconditions.WeatherIcon)
				 .buildWeatherText(WeatherUtil.getWeatherText(WeatherUtil.getAccuIconType(accuCurrentconditions.WeatherIcon)))
				 .buildForecasts(convertForecasts())
				 .build();
	}

	@Override
	public List<GeneralForecast> convertForecasts() {
		List<GeneralForecast> generalForecastList = new ArrayList<>();
		// An empty daily list gives an empty forecast list.
		for (AccuDailyForecasts dailyForecasts : accuDailyForecastsList) {
			// Temperatures are truncated the same way and gain a degree sign, so a minimum of 12.9
			// gives "12°". The minimum is passed before the maximum, the icon comes from Day.Icon,
			// and the last argument is always empty.
			GeneralForecast generalForecast = new GeneralForecast(AccuUtil.dateFormatEEE(dailyForecasts.Date),
					 		(int)dailyForecasts.Temperature.Minimum.Value + "°",
					 		(int)dailyForecasts.Temperature.Maximum.Value + "°",
					 		WeatherUtil.getAccuIconType(dailyForecasts.Day.Icon),
					 		"" + dailyForecasts.Day.Icon,
					 		"");
			generalForecastList.add(generalForecast);
		}
		return generalForecastList;
	}

}
