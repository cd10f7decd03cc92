/*
 * Pins the formatting helpers in AccuUtil, DateKt and WeatherUtil to exact outputs. These cover
 * times and day names from an ISO time with an offset, the short UTC stamp, Spanish day names, and
 * the mapping from accu condition codes to icon types. The default Locale is changed inside try
 * and restored in finally, so later tests run with the JVM's own locale.
 */
package com.elmetra.services.general.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    /**
     * A Wednesday at 07:30 in +08:00. The expected "07:30" shows that the local clock time is kept
     * and not converted to UTC.
     */
    private static final String WEDNESDAY = "2024-01-03T07:30:00+08:00";

    /** AccuUtil's formats, getUTC dropping the last digit (null for a time it can't read), and day names: zh and es mapped, others upper-cased. */
    @Test
    public void accuDatesAndDayNames() {
        assertEquals("07:30", AccuUtil.dateUpdateFormat(WEDNESDAY));
        assertEquals("Wed 03 Jan", AccuUtil.dateFormatEDM(WEDNESDAY));
        assertEquals("", AccuUtil.dateUpdateFormat("soon"));
        // At 07:35 the minute 35 loses its 5, giving 20240103073, the same stamp as any time from
        // 07:30 to 07:39.
        assertEquals("20240103073", AccuUtil.getUTC("Wed, 03 Jan 2024 07:35:12 GMT"));
        assertNull(AccuUtil.getUTC("2024-01-03 07:35"));
        Locale saved = Locale.getDefault();
        try {
            Locale[] locales = {Locale.US, Locale.FRENCH, Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE};
            // Both Chinese locales are expected to give the same day name.
            String[] days = {"Wed", "Mer.", "星期三", "星期三"};
            for (int i = 0; i < locales.length; i++) {
                Locale.setDefault(locales[i]);
                assertEquals(days[i], AccuUtil.dateFormatEEE(WEDNESDAY));
            }
            // The inputs carry the lower case and trailing period that getYahooDay must turn into
            // the capitalised short names.
            Locale.setDefault(new Locale("es"));
            assertEquals("Mié", AccuUtil.getYahooDay("mié."));
            assertEquals("Sáb", AccuUtil.getYahooDay("sáb."));
        } finally {
            Locale.setDefault(saved);
        }
    }

    /** Date.kt's getUTC: UTC yyyyMMddHHmm without its last digit. */
    @Test
    public void utcDropsLastDigit() {
        // The stamp is read between two clock readings, so a ten-minute boundary crossed during
        // the call still passes.
        String before = LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")).substring(0, 11);
        String utc = DateKt.getUTC();
        String after = LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")).substring(0, 11);
        assertTrue(utc.equals(before) || utc.equals(after));
    }

    /** WeatherUtil: each range of accu codes to its icon type, the rest dreary (3). */
    @Test
    public void accuIconTypeRanges() {
        // Pairs of code and expected type. Codes 0 and 45 lie outside the listed groups and 9 sits
        // in a gap; all three expect 3.
        int[][] codeType = {{1, 1}, {2, 1}, {5, 1}, {30, 1}, {33, 1}, {34, 1}, {3, 2}, {4, 2}, {6, 2}, {35, 2}, {36, 2},
                {11, 4}, {12, 5}, {14, 5}, {39, 5}, {40, 5}, {15, 6}, {17, 6}, {41, 6}, {42, 6}, {18, 7}, {19, 9}, {24, 9},
                {43, 9}, {44, 9}, {25, 8}, {29, 8}, {32, 10}, {7, 3}, {8, 3}, {31, 3}, {37, 3}, {38, 3}, {0, 3}, {9, 3}, {45, 3}};
        for (int[] c : codeType) assertEquals("code " + c[0], c[1], WeatherUtil.getAccuIconType(c[0]));
    }
}
