/*
 * Maps an integer weather code to drawable resource ids: one forecast icon per code, and a
 * background image chosen by widget shape. Codes 1 to 12 are named by the private constants.
 * getIconByType covers all twelve, while the background tables differ from shape to shape.
 * getWeatherBgByCode is the only public way to get a background and dispatches on WidgetShape to
 * one private table, so a new shape needs both an enum value and a branch there. Every lookup has
 * a default branch, so any int, including 0 or a negative code, yields a resource id.
 */
package cn.elmetra.weatherwidgetlib.util;

import cn.elmetra.weatherwidgetlib.R;

public class WeatherImgUtil {

    /**
     * The codes received with the weather data. Every switch below keys on these values, so they
     * must match what the data source sends.
     */
    private static final int SUNNY = 1;
    private static final int CLOUDY = 2;
    private static final int DREARY = 3;
    private static final int FOG = 4;
    private static final int SHOWERS = 5;
    private static final int T_STORMS = 6;
    private static final int RAIN = 7;
    private static final int RAIN_SNOW = 8;
    private static final int SNOW = 9;
    private static final int WIND = 10;
    private static final int DUST = 11;
    private static final int TORNADO = 12;

    /**
     * Picks the background table getWeatherBgByCode uses. TINY has no table of its own and shares
     * the square one.
     */
    public enum WidgetShape {
        HORIZONTAL,
        SQUARE,
        VERTICAL,
        TINY,
        SVT;

    }
    /**
     * the control of weather icon
     *
     * @param type the weather code
     */
    public static int getIconByType(int type) {
        int iconRes;
        // Each of the twelve known codes has its own icon. Any other value, such as 0 or 13, falls
        // through to the sunny icon, so callers always get a resource id.
        switch (type) {
            case SUNNY:
                iconRes = R.mipmap.icon_sunny;
                break;
            case CLOUDY:
                iconRes = R.mipmap.icon_cloudy;
                break;
            case DREARY:
                iconRes = R.mipmap.icon_dreary;
                break;
            case FOG:
                iconRes = R.mipmap.icon_fog;
                break;
            case SHOWERS:
                iconRes = R.mipmap.icon_showers;
                break;
            case T_STORMS:
                iconRes = R.mipmap.icon_t_storms;
                break;
            case RAIN:
                iconRes = R.mipmap.icon_rain;
                break;
            case RAIN_SNOW:
                iconRes = R.mipmap.icon_rain_snow;
                break;
            case SNOW:
                iconRes = R.mipmap.icon_snow;
                break;
            case WIND:
                // Code 10 (WIND) maps to icon_hurricane, and this table has no other icon for it.
                iconRes = R.mipmap.icon_hurricane;
                break;
            case DUST:
                iconRes = R.mipmap.icon_dust;
                break;
            case TORNADO:
                iconRes = R.mipmap.icon_tornado;
                break;
            default:
                iconRes = R.mipmap.icon_sunny;
                break;
        }

        return iconRes;
    }

    /**
     * 水平布局 widget
     */
    private static int getHorizontal(int weatherType){
        int bgRes;
        // SHOWERS and RAIN share the rainy background. RAIN_SNOW, WIND, DUST and TORNADO have no
        // case here and take the sunny default, so code 12 shows the tornado icon over a sunny
        // background.
        switch (weatherType){
            case SUNNY:
                bgRes = R.mipmap.bg_sunny_horizontal;
                break;
            case CLOUDY:
                bgRes = R.mipmap.bg_cloudy_horizontal;
                break;
            case DREARY:
                bgRes = R.mipmap.bg_dreary_horizontal;
                break;
            case FOG:
                bgRes = R.mipmap.bg_fog_horizontal;
                break;
            case SHOWERS:
                bgRes = R.mipmap.bg_rainy_horizontal;
                break;
            case T_STORMS:
                bgRes = R.mipmap.bg_lightning_horizontal;
                break;
            case RAIN:
                bgRes = R.mipmap.bg_rainy_horizontal;
                break;
            case SNOW:
                bgRes = R.mipmap.bg_snowy_horizontal;
                break;
            default:
                bgRes = R.mipmap.bg_sunny_horizontal;
                break;
        }

        return bgRes;
    }

    /**
     *垂直布局 widget
     */
    private static int getVertical(int weatherType){
        int bgRes;
        // Same case set as the horizontal table: codes 8, 10, 11, 12 and unknown values get the
        // sunny vertical background.
        switch (weatherType){
            case SUNNY:
                bgRes = R.mipmap.bg_sunny_vertical;
                break;
            case CLOUDY:
                bgRes = R.mipmap.bg_cloudy_vertical;
                break;
            case DREARY:
                bgRes = R.mipmap.bg_dreary_vertical;
                break;
            case FOG:
                bgRes = R.mipmap.bg_fog_vertical;
                break;
            case SHOWERS:
                bgRes = R.mipmap.bg_rainy_vertical;
                break;
            case T_STORMS:
                bgRes = R.mipmap.bg_lightning_vertical;
                break;
            case RAIN:
                bgRes = R.mipmap.bg_rainy_vertical;
                break;
            case SNOW:
                bgRes = R.mipmap.bg_snowy_vertical;
                break;
            default:
                bgRes = R.mipmap.bg_sunny_vertical;
                break;
        }

        return bgRes;
    }

    /**
     * 正方形 widget
     */
    private static int getSquare(int weatherType){
        int bgRes;
        // Same case set again. This table also serves TINY and any shape without its own branch.
        switch (weatherType){
            case SUNNY:
                bgRes = R.mipmap.bg_sunny_square;
                break;
            case CLOUDY:
                bgRes = R.mipmap.bg_cloudy_square;
                break;
            case DREARY:
                bgRes = R.mipmap.bg_dreary_square;
                break;
            case FOG:
                bgRes = R.mipmap.bg_fog_square;
                break;
            case SHOWERS:
                bgRes = R.mipmap.bg_rainy_square;
                break;
            case T_STORMS:
                bgRes = R.mipmap.bg_lightning_square;
                break;
            case RAIN:
                bgRes = R.mipmap.bg_rainy_square;
                break;
            case SNOW:
                bgRes = R.mipmap.bg_snowy_square;
                break;
            default:
                bgRes = R.mipmap.bg_sunny_square;
                break;
        }

        return bgRes;
    }


    /**
     * 用于切换背景
     */
    public static int getWeatherBgByCode(WidgetShape shape,
                                         int weatherCode) {
        // SQUARE, TINY and the default branch all resolve through getSquare. A null shape throws
        // NullPointerException, as any switch on a null enum does.
        switch (shape) {
            case HORIZONTAL:
                return getHorizontal(weatherCode);
            case VERTICAL:
                return getVertical(weatherCode);
            case SQUARE:
                return getSquare(weatherCode);
            case TINY:
                return getSquare(weatherCode);
            case SVT:
                return getSVT(weatherCode);
            default:
                return getSquare(weatherCode);

        }
    }

    /**
     * SVT widget
     */
    private static int getSVT(int weatherType){
        int bgRes;
        // Unlike the other background tables, this one covers all twelve codes. RAIN_SNOW and SNOW
        // share one image, and unknown codes get weather_bg_unknow rather than the sunny image.
        switch (weatherType){
            case SUNNY:
                bgRes = R.mipmap.weather_bg_sunny;
                break;
            case CLOUDY:
                bgRes = R.mipmap.weather_bg_clouds;
                break;
            case DREARY:
                bgRes = R.mipmap.weather_bg_dreary;
                break;
            case FOG:
                bgRes = R.mipmap.weather_bg_foggy;
                break;
            case SHOWERS:
                bgRes = R.mipmap.weather_bg_showers;
                break;
            case T_STORMS:
                bgRes = R.mipmap.weather_bg_storms;
                break;
            case RAIN:
                bgRes = R.mipmap.weather_bg_rain;
                break;
            case RAIN_SNOW:
                bgRes = R.mipmap.weather_bg_snow;
                break;
            case SNOW:
                bgRes = R.mipmap.weather_bg_snow;
                break;
            case WIND:
                bgRes = R.mipmap.weather_bg_feng;
                break;
            case DUST:
                bgRes = R.mipmap.weather_bg_dust;
                break;
            case TORNADO:
                bgRes = R.mipmap.weather_bg_tornado;
                break;
            default:
                bgRes = R.mipmap.weather_bg_unknow;
                break;
        }

        return bgRes;
    }
}
