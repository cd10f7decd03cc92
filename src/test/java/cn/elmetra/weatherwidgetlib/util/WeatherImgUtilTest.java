/*
 * Pins WeatherImgUtil's mapping from weather codes 0 to 13 to icons and to each widget shape's
 * background. Comparing whole arrays means one wrong code fails the test. The map helper applies a
 * lookup to every code in order, so each array index equals its code.
 */
package cn.elmetra.weatherwidgetlib.util;

import org.junit.Test;

import cn.elmetra.weatherwidgetlib.R;

import static cn.elmetra.weatherwidgetlib.util.WeatherImgUtil.WidgetShape.HORIZONTAL;
import static cn.elmetra.weatherwidgetlib.util.WeatherImgUtil.WidgetShape.SQUARE;
import static cn.elmetra.weatherwidgetlib.util.WeatherImgUtil.WidgetShape.SVT;
import static cn.elmetra.weatherwidgetlib.util.WeatherImgUtil.WidgetShape.TINY;
import static cn.elmetra.weatherwidgetlib.util.WeatherImgUtil.WidgetShape.VERTICAL;
import static cn.elmetra.weatherwidgetlib.util.WeatherImgUtil.getIconByType;
import static cn.elmetra.weatherwidgetlib.util.WeatherImgUtil.getWeatherBgByCode;
import static org.junit.Assert.assertArrayEquals;

public class WeatherImgUtilTest {

    @Test
    public void mapsCodesToIconsAndToEachShapesBackgrounds() {
        // Both unknown codes, 0 and 13, fall back to the sunny icon. Codes 1 to 12 get distinct
        // icons, with code 1 using the same sunny icon.
        assertArrayEquals(new int[]{R.mipmap.icon_sunny, R.mipmap.icon_sunny, R.mipmap.icon_cloudy, R.mipmap.icon_dreary,
                R.mipmap.icon_fog, R.mipmap.icon_showers, R.mipmap.icon_t_storms, R.mipmap.icon_rain, R.mipmap.icon_rain_snow,
                R.mipmap.icon_snow, R.mipmap.icon_hurricane, R.mipmap.icon_dust, R.mipmap.icon_tornado, R.mipmap.icon_sunny},
                map(code -> getIconByType(code)));
        // Horizontal has only six distinct backgrounds. Codes 5 and 7 share rainy, while codes 8,
        // 10, 11 and 12 and the unknown codes fall back to sunny.
        assertArrayEquals(new int[]{R.mipmap.bg_sunny_horizontal, R.mipmap.bg_sunny_horizontal, R.mipmap.bg_cloudy_horizontal,
                R.mipmap.bg_dreary_horizontal, R.mipmap.bg_fog_horizontal, R.mipmap.bg_rainy_horizontal,
                R.mipmap.bg_lightning_horizontal, R.mipmap.bg_rainy_horizontal, R.mipmap.bg_sunny_horizontal,
                R.mipmap.bg_snowy_horizontal, R.mipmap.bg_sunny_horizontal, R.mipmap.bg_sunny_horizontal,
                R.mipmap.bg_sunny_horizontal, R.mipmap.bg_sunny_horizontal}, map(code -> getWeatherBgByCode(HORIZONTAL, code)));
        // Vertical follows exactly the same pattern with its own images.
        assertArrayEquals(new int[]{R.mipmap.bg_sunny_vertical, R.mipmap.bg_sunny_vertical, R.mipmap.bg_cloudy_vertical,
                R.mipmap.bg_dreary_vertical, R.mipmap.bg_fog_vertical, R.mipmap.bg_rainy_vertical,
                R.mipmap.bg_lightning_vertical, R.mipmap.bg_rainy_vertical, R.mipmap.bg_sunny_vertical,
                R.mipmap.bg_snowy_vertical, R.mipmap.bg_sunny_vertical, R.mipmap.bg_sunny_vertical,
                R.mipmap.bg_sunny_vertical, R.mipmap.bg_sunny_vertical}, map(code -> getWeatherBgByCode(VERTICAL, code)));
        int[] square = {R.mipmap.bg_sunny_square, R.mipmap.bg_sunny_square, R.mipmap.bg_cloudy_square,
                R.mipmap.bg_dreary_square, R.mipmap.bg_fog_square, R.mipmap.bg_rainy_square,
                R.mipmap.bg_lightning_square, R.mipmap.bg_rainy_square, R.mipmap.bg_sunny_square,
                R.mipmap.bg_snowy_square, R.mipmap.bg_sunny_square, R.mipmap.bg_sunny_square,
                R.mipmap.bg_sunny_square, R.mipmap.bg_sunny_square};
        // TINY reuses the square backgrounds, so both shapes are checked against the same array.
        assertArrayEquals(square, map(code -> getWeatherBgByCode(SQUARE, code)));
        assertArrayEquals(square, map(code -> getWeatherBgByCode(TINY, code)));
        // SVT alone has an image for the unknown codes 0 and 13. It also has a background for
        // every known code except 8, which shares snow with 9.
        assertArrayEquals(new int[]{R.mipmap.weather_bg_unknow, R.mipmap.weather_bg_sunny, R.mipmap.weather_bg_clouds,
                R.mipmap.weather_bg_dreary, R.mipmap.weather_bg_foggy, R.mipmap.weather_bg_showers,
                R.mipmap.weather_bg_storms, R.mipmap.weather_bg_rain, R.mipmap.weather_bg_snow, R.mipmap.weather_bg_snow,
                R.mipmap.weather_bg_feng, R.mipmap.weather_bg_dust, R.mipmap.weather_bg_tornado,
                R.mipmap.weather_bg_unknow}, map(code -> getWeatherBgByCode(SVT, code)));
    }

    /** The images for codes 0 to 13 (0 and 13 are unknown codes). */
    private static int[] map(java.util.function.IntUnaryOperator image) {
        // rangeClosed includes 13, giving 14 entries.
        return java.util.stream.IntStream.rangeClosed(0, 13).map(image).toArray();
    }
}
