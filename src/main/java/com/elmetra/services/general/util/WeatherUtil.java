/*
 * Collapses a numeric condition code into one of the category constants declared here through a
 * chain of range tests, with DREARY as the fallback for any code no range claims.
 */
package com.elmetra.services.general.util;

public class WeatherUtil {
    /** 晴 */
    private static final int SUNNY = 1;
    /** 多云 */
    private static final int CLOUDY = 2;
    /** 阴 */
    private static final int DREARY = 3;
    /** 雾 */
    private static final int FOG = 4;
    /** 阵雨 */
    private static final int SHOWERS = 5;
    /** 雷阵雨 */
    private static final int T_STORMS = 6;
    /** 雨 */
    private static final int RAIN = 7;
    /** 雨夹雪 */
    private static final int RAIN_SNOW = 8;
    /** 雪 */
    private static final int SNOW = 9;
    /** 风 */
    private static final int WIND = 10;
    /** 沙尘 */
    private static final int DUST = 11;
    /**龙卷风*/
    private static final int TORNADO = 12;


    /**
     * 根据accu的返回code，获取天气类型标志
     * 1-晴
     * 2-多云
     * 3-阴
     * 4-雾
     * 5-阵雨
     * 6-雷阵雨
     * 7-雨
     * 8-雨夹雪
     * 9-雪
     * 10-风
     * 11-沙尘
     * 12-龙卷风
     */
    public static int getAccuIconType(int code) {
        // The default covers codes no branch names, such as 0, negatives, 9, 10 and anything above
        // 44.
        int type = DREARY;
        // && binds tighter than ||, so this reads as 1 to 2, 5, 30, or 33 to 34; e.g. 33 gives
        // SUNNY.
        if (code > 0 && code <= 2 || code == 5 || code == 30 || code > 32 && code <= 34) {
            // 晴
            type = SUNNY;
        } else if (code > 2 && code <= 4 || code > 5 && code <= 6) {
            // 多云
            type = CLOUDY;
        }else if (code > 34 & code <= 36) {
            // 35 36 多云
            type = CLOUDY;
        }else if (code == 11) {
            // 雾
            type = FOG;
        } else if (code > 11 && code <= 14 || code > 38 && code <= 40) {
            // 阵雨
            type = SHOWERS;
        } else if (code > 14 && code <= 17 || code > 40 && code <= 42) {
            // 雷阵雨
            type = T_STORMS;
        }else if (code == 18) {
            // 雨
            type = RAIN;
        } else if (code > 18 && code <= 24 || code > 42 && code <= 44) {
            // 雪
            type = SNOW;
        } else if (code > 24 && code <= 29) {
            // 雨夹雪
            type = RAIN_SNOW;
        }else if (code == 32) {
            // 风
            type = WIND;
        } else if (code > 6 && code <= 8 || code == 31 || code > 36 && code <= 38) {
            // 阴
            type = DREARY;
        }
        return type;
    }

}
