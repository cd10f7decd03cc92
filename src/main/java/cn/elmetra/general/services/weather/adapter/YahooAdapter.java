/*
 * Converts one Yahoo weather channel into the same GeneralWeather type that AccuAdapter produces.
 * convert reads the city, the current condition and its date from the channel, then calls
 * convertForecasts. convertForecasts maps each entry of item.forecast, in order, to a
 * GeneralForecast. The channel, its location, item and condition are dereferenced directly, so all
 * must be non-null.
 */
package cn.elmetra.general.services.weather.adapter;

import cn.elmetra.general.services.util.AccuUtil;
import cn.elmetra.general.services.util.WeatherUtil;
import cn.elmetra.general.services.weather.GeneralForecast;
import cn.elmetra.general.services.weather.GeneralWeather;
import cn.elmetra.general.services.weather.base.IWeatherAdapter;
import cn.elmetra.general.services.weather.yahoo.YahooWeatherChannel;
import cn.elmetra.general.services.weather.yahoo.YahooWeatherForecast;

import java.util.ArrayList;
import java.util.List;

public class YahooAdapter implements IWeatherAdapter{

	private YahooWeatherChannel mYahooWeatherChannel;

	public YahooAdapter(YahooWeatherChannel mYahooWeatherChannel) {
		this.mYahooWeatherChannel = mYahooWeatherChannel;
	}

	@Override
	public GeneralWeather convert() {
		// The condition code is mapped by getYahooIconType for the icon and text, and kept raw for
		// weatherUrl, so code 32 gives "32". The temperature is passed as given, with no int cast
		// or degree sign. Dates use the Yahoo formatters, and the update text gets the same "
		// Updated" suffix as in AccuAdapter.
		return new GeneralWeather.Builder()
				.buildLocalizedName(mYahooWeatherChannel.location.city)
				.buildCurrentTemperature(mYahooWeatherChannel.item.condition.temp)
				.buildUpdateTime(AccuUtil.dateUpdateYahooFormat(mYahooWeatherChannel.item.condition.date)  + "   Updated")
				.buildWeatherIcon(WeatherUtil.getYahooIconType(mYahooWeatherChannel.item.condition.code))
				.buildWeatherUrl("" + mYahooWeatherChannel.item.condition.code)
				.buildWeatherText(WeatherUtil.getWeatherText(WeatherUtil.getYahooIconType(mYahooWeatherChannel.item.condition.code)))
				.buildDay(AccuUtil.dateFormatYahooEDM(mYahooWeatherChannel.item.condition.date))
				.buildForecasts(convertForecasts())
				.build();
	}

	@Override
	public List<GeneralForecast> convertForecasts() {
		List<GeneralForecast> generalForecastList = new ArrayList<>();
		for (YahooWeatherForecast weatherForecast : mYahooWeatherChannel.item.forecast) {
			// Low and high are used without conversion and gain a degree sign, so a low of 12
			// gives "12°". The day label goes through the same dateFormatEEE used for Accu dates.
			// The forecast text fills the last argument, which AccuAdapter leaves empty.
			GeneralForecast generalForecast = new GeneralForecast(AccuUtil.dateFormatEEE(weatherForecast.day),
					  		weatherForecast.low + "°",
					  		weatherForecast.high + "°",
					  		WeatherUtil.getYahooIconType(weatherForecast.code),
					  		"" + weatherForecast.code,
					  		weatherForecast.text);
			generalForecastList.add(generalForecast);
		}
		return generalForecastList;
	}

}
