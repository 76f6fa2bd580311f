/*
 * Exercises TimeFormat, which splits a duration into days, hours, minutes, seconds and
 * milliseconds. It prints the result either as English words that leave out zero units, or through
 * a resource bundle pattern chosen by the largest non-zero unit.
 */
package com.hp.sanmgr.cs.util;

import static org.junit.Assert.*;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import org.junit.Test;

public class TimeFormatTest {

    @Test
    public void commentExamples() {
        // 90061 seconds is 86400 + 3600 + 60 + 1, one of each unit. Every unit is followed by a
        // space, including the last one.
        assertEquals("1 days 1 hours 1 minutes 1 seconds ", TimeFormat.getTimeFormatFromSecond(90061).toString());
        // 1500 minutes is 25 hours, so it prints as 1 day and 1 hour with no minutes.
        assertEquals("1 days 1 hours ", TimeFormat.getTimeFormatFromMinutes(1500).toString());
        TimeFormat t = TimeFormat.getTimeFormatFromMillis(90061500);
        assertEquals("1 days 1 hours 1 minutes 1 seconds 500 millis ", t.toString());
        assertEquals(1, t.getHours());
        assertEquals(500, t.getMillis());
        // Zero and negative durations both print as an empty string.
        assertEquals("", TimeFormat.getTimeFormatFromSecond(0).toString());
        assertEquals("", TimeFormat.getTimeFormatFromSecond(-5).toString());
    }

    @Test
    public void localizedFormStartsAtTheLargestUnit() {
        // Each key names the largest unit present, and its pattern fills in every smaller unit.
        // Zero units inside the range therefore show as 0, as in 1h 0m 5s 0ms.
        ResourceBundle rb = new ListResourceBundle() {
            protected Object[][] getContents() {
                return new Object[][] {
                    {"withDay", "{0}d {1}h {2}m {3}s {4}ms"}, {"withHour", "{0}h {1}m {2}s {3}ms"},
                    {"withMinute", "{0}m {1}s {2}ms"}, {"withSecond", "{0}s {1}ms"}, {"withMilli", "{0}ms"}};
            }
        };
        assertEquals("1d 1h 1m 1s 500ms", TimeFormat.getTimeFormatFromMillis(90061500).toString(rb));
        assertEquals("1h 0m 5s 0ms", TimeFormat.getTimeFormatFromSecond(3605).toString(rb));
        assertEquals("2m 3s 0ms", TimeFormat.getTimeFormatFromSecond(123).toString(rb));
        assertEquals("1s 500ms", TimeFormat.getTimeFormatFromMillis(1500).toString(rb));
        // With every unit at zero, the withMilli pattern is used, giving 0ms.
        assertEquals("0ms", TimeFormat.getTimeFormatFromMillis(0).toString(rb));
    }
}
