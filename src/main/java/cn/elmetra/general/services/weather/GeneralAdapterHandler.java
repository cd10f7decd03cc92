/*
 * Turns a weather adapter's converted result into a JSON string with Gson, after passing that
 * result's toString text to GeneralLog.error.
 */
package cn.elmetra.general.services.weather;

import cn.elmetra.general.services.util.GeneralLog;
import cn.elmetra.general.services.weather.base.IWeatherAdapter;

import com.google.gson.Gson;

public class GeneralAdapterHandler {
    public static String convert(IWeatherAdapter adapter) {
        GeneralLog.error(GeneralAdapterHandler.class,adapter.convert().toString());
        return new Gson().toJson(adapter.convert());
    }
}
