/*
 * Converts date-time strings between the fixed patterns declared below and turns weekday names
 * into localized labels. Formatters come from getSdf, which caches one ThreadLocal per pattern in
 * a ConcurrentHashMap, so each thread reuses its own SimpleDateFormat instead of sharing one;
 * these cached formatters all use Locale.US and the device's default time zone. Parse failures are
 * caught in every parsing method: most return an empty string, getUTC(String) returns null and
 * dateFormatEEE returns its input unchanged.
 */
package com.elmetra.services.general.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccuUtil {

    /**
     * Keyed by pattern alone, so each pattern must be used with a single locale; every caller of
     * getSdf passes Locale.US.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> sdfMap = new ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>>();

    /**
     * EEE',' gives a weekday followed by a literal comma, and 'GMT' is literal text that must
     * appear in the input but sets no zone.
     */
    private static final String ACCU_UTC_TIME = "EEE',' dd MMM yyyy HH:mm:ss 'GMT'";
    private static final String ACCU_EEE_TIME = "E";
    private static final String ACCU_EDM_TIME = "EEE dd MMM";
    private static final String ACCU_UPDATE_TIME = "HH:mm";
    private static final String YAHOO_UTC_TIME = "EEE',' dd MMM yyyy hh:mm aa";
    public static final String FORMAT_TIME = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String ACCU_FORMAT_TIME = "yyyyMMddHHmm";

    /**
     * Each of these returns the calling thread's own instance from getSdf.
     */
    private static SimpleDateFormat accuTimeFormat() { return getSdf(ACCU_FORMAT_TIME, Locale.US); }//本地时间
    private static SimpleDateFormat accuUpdateFormat() { return getSdf(ACCU_UPDATE_TIME, Locale.US); }//更新时间
    private static SimpleDateFormat dateTimeFormat() { return getSdf(FORMAT_TIME, Locale.US); }

    //accu时区转换
    private static SimpleDateFormat accuUTCFormat() { return getSdf(ACCU_UTC_TIME, Locale.US); }
    private static SimpleDateFormat accuEDMFormat() { return getSdf(ACCU_EDM_TIME, Locale.US); }
    private static SimpleDateFormat accuEEEFormat() { return getSdf(ACCU_EEE_TIME, Locale.US); }

    //yahoo时区转换
    private static SimpleDateFormat yahooUTCFormat() { return getSdf(YAHOO_UTC_TIME, Locale.US); }


    private static SimpleDateFormat getSdf(final String pattern, final Locale locale) {
        ThreadLocal<SimpleDateFormat> tl = sdfMap.get(pattern);
        // The second lookup under the class lock stops two threads racing on a new pattern from
        // each storing a ThreadLocal; each thread then gets its own formatter on its first get.
        if (tl == null) {
            synchronized (AccuUtil.class) {
                tl = sdfMap.get(pattern);
                if (tl == null) {
                    tl = new ThreadLocal<SimpleDateFormat>(){
                        @Override
                        protected SimpleDateFormat initialValue() {
                            return new SimpleDateFormat(pattern, locale);
                        }
                    };
                    sdfMap.put(pattern, tl);
                }
            }
        }
        return tl.get();
    }

    /**
     * Built per call with the default locale, so weekday text follows the device language.
     */
    public static SimpleDateFormat getDefaultEEEFormat() {
        return new SimpleDateFormat(ACCU_EEE_TIME, Locale.getDefault());
    }

    /**
     * Reduces a 12-hour timestamp to 24-hour clock time, e.g. a time part of 02:30 PM becomes
     * 14:30.
     */
    public static String dateUpdateYahooFormat(String updateTime) {
        Date date = null;
        try {
            date = yahooUTCFormat().parse(updateTime);
            updateTime = accuUpdateFormat().format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            updateTime = "";
        }
        return updateTime;
    }

    public static String dateUpdateFormat(String updateTime) {
        Date date = null;
        try {
            // parse reads from the start and ignores trailing text after the seconds, such as an
            // offset, so the clock digits carry over unchanged.
            date = dateTimeFormat().parse(updateTime);
            updateTime = accuUpdateFormat().format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            updateTime = "";
        }
        return updateTime;
    }

    /**
     * 格式化成Sun 06 May
     */
    public static String dateFormatYahooEDM(String EDMTime) {
        Date date = null;
        try {
            date = yahooUTCFormat().parse(EDMTime);
            EDMTime = accuEDMFormat().format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            EDMTime = "";
        }
        return EDMTime;
    }


    /**
     * 格式化成Sun 06 May
     */
    public static String dateFormatEDM(String EDMTime) {
        Date date = null;
        try {
            date = dateTimeFormat().parse(EDMTime);
            EDMTime = accuEDMFormat().format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            EDMTime = "";
        }
        return EDMTime;
    }

    /**
     * 格式化成Sun
     */
    public static String dateFormatEEE(String EEETime) {
        Date date = null;
        try {
            // Each branch parses the input and formats its weekday in the default locale; Spanish
            // and Chinese go through tables that give an empty string for unknown text, and other
            // languages get a capital first letter. A parse failure throws before reassignment, so
            // the input comes back unchanged.
            if(Locale.getDefault().getLanguage().equalsIgnoreCase("ES")){
                date = dateTimeFormat().parse(EEETime);
                EEETime = getDayBySpain(getDefaultEEEFormat().format(date));
                return EEETime;
            }else if(Locale.getDefault().getLanguage().equalsIgnoreCase("ZH")){
                date = dateTimeFormat().parse(EEETime);
                EEETime = getDayByChinese(getDefaultEEEFormat().format(date));
                return EEETime;
            }else{
                date = dateTimeFormat().parse(EEETime);
                EEETime = toUpperCaseFirstPos(getDefaultEEEFormat().format(date));
                return EEETime;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return EEETime;
        }
    }

    /**
     * 第一个元素大写
     */
    public static String toUpperCaseFirstPos(String str) {
        // An empty string throws at charAt(0); e.g. mon becomes Mon.
        if(Character.isUpperCase(str.charAt(0))){
            return str;
        }else{
            return (new StringBuilder())
                    .append(Character.toUpperCase(str.charAt(0)))
                    .append(str.substring(1))
                    .toString();
        }
    }

    /**
     * 将accu时间字符串转换为yyyyMMddHHm格式
     */
    public static String getUTC(String time) {
        Date localDate = null;
        try {
            // Both parse and format run in the default zone, so the clock digits carry over
            // unchanged; a parse failure yields null.
            localDate = accuUTCFormat().parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        String localTime = accuTimeFormat().format(localDate);
        // Dropping the last character leaves 11 digits ending in the tens digit of the minute,
        // e.g. minute 37 leaves 3.
        localTime = localTime.substring(0, localTime.length() - 1);
        return localTime;
    }


    /**
     * 时区转换成UTC
     */
    public static String getUTC() {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        int timeZone =cal.get(Calendar.ZONE_OFFSET);
        int dstOffset =cal.get(Calendar.DST_OFFSET);
        // Subtracting the zone and daylight offsets makes the default-zone format print UTC clock
        // digits; e.g. an offset of 28,800,000 ms with no DST moves the time back eight hours.
        cal.add(Calendar.MILLISECOND, -(timeZone+dstOffset));
        Date currentTime = cal.getTime();
        String localTime = accuTimeFormat().format(currentTime);
        localTime = localTime.substring(0, localTime.length() - 1);
        return localTime;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Only Spanish is remapped, so an unknown Spanish label becomes an empty string; other
     * languages get the input back.
     */
    public static String getYahooDay(String EEETime){
        if(Locale.getDefault().getLanguage().equalsIgnoreCase("ES")){
            return getDayBySpain(EEETime);
        }else{
            return EEETime;
        }
    }

    /**
     * Keys must match exactly, lowercase with a trailing period; any other text, including an
     * already capitalized form, gives an empty string.
     */
    private static String getDayBySpain(String EEETime){
        switch (EEETime) {
            case "lun.":
                return "Lun";
            case "mar.":
                return "Mar";
            case "mié.":
                return "Mié";
            case "jue.":
                return "Jue";
            case "vie.":
                return "Vie";
            case "sáb.":
                return "Sáb";
            case "dom.":
                return "Dom";
        }

        return "";
    }

    /**
     * Simplified 周 and traditional 週 short forms both map to the full 星期 form; other text gives an
     * empty string.
     */
    private static String getDayByChinese(String EEETime) {
        switch (EEETime) {
            case "周日":
            case "週日":
                return "星期日";
            case "周一":
            case "週一":
                return "星期一";
            case "周二":
            case "週二":
                return "星期二";
            case "周三":
            case "週三":
                return "星期三";
            case "周四":
            case "週四":
                return "星期四";
            case "周五":
            case "週五":
                return "星期五";
            case "周六":
            case "週六":
                return "星期六";
        }

        return "";
    }

    /**
     * 是否为美国
     */
    public static boolean isUSA(String countryCode){
        // Case-insensitive, so us also counts; a null code throws.
        if(countryCode.equalsIgnoreCase("US")){
            return true;
        }else{
            return false;
        }
    }

}
