/*
 * Stores a time of day as a count of seconds from 0 to 86399, checked in the constructor. parse
 * and calendarTime build one from HH:mm:ss text or from a Calendar, and hour, minute, second and
 * toTimeString split the count back out. equals and hashCode use the count alone.
 */
package com.hp.sanmgr.cs.util.scheduler.schedule;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A time of day in whole seconds, 00:00:00 to 23:59:59.
 */
public class Time
    implements Cloneable, Serializable
{
    public static final Time MIN_TIME = new Time(0);

    private int seconds;

    public Time(int secondsOfDay)
    {
        // 86400 is 24 × 3600, so 23:59:59 (86399) is the largest accepted value.
        if (secondsOfDay < 0 || secondsOfDay >= 86400)
            throw new IllegalArgumentException("Time out of range: " + secondsOfDay);
        seconds = secondsOfDay;
    }

    /**
     * Reads HH:mm:ss, what toTimeString writes.
     *
     * @throws IllegalArgumentException if the text is not a time of day in that form
     */
    public static Time parse(String text)
    {
        // Exactly two digits per field: "8:00:00" and "08:00" are both rejected, as is null.
        if (text == null || !text.matches("\\d\\d:\\d\\d:\\d\\d"))
            throw new IllegalArgumentException("Not HH:mm:ss: " + text);
        int hour = Integer.parseInt(text.substring(0, 2));
        int minute = Integer.parseInt(text.substring(3, 5));
        int second = Integer.parseInt(text.substring(6, 8));
        // The regex allows only digits, so only the upper limits need checking: "24:00:00" fails,
        // and "08:30:15" gives 8×3600 + 30×60 + 15 = 30615.
        if (hour > 23 || minute > 59 || second > 59)
            throw new IllegalArgumentException("Not HH:mm:ss: " + text);
        return new Time(hour * 3600 + minute * 60 + second);
    }

    /**
     * Milliseconds are dropped; the result is always in range.
     */
    public static Time calendarTime(Calendar cal)
    {
        return new Time(
            cal.get(Calendar.HOUR_OF_DAY) * 3600 +
            cal.get(Calendar.MINUTE) * 60 +
            cal.get(Calendar.SECOND));
    }

    public int hour()
    {
        return seconds / 3600;
    }

    public int minute()
    {
        // For 30615: 30615 / 60 = 510, and 510 % 60 = 30.
        return seconds / 60 % 60;
    }

    public int second()
    {
        return seconds % 60;
    }

    public int timeInSeconds()
    {
        return seconds;
    }

    public String toTimeString()
    {
        StringBuffer sb = new StringBuffer(8);
        append(sb, hour()).append(':');
        append(sb, minute()).append(':');
        return append(sb, second()).toString();
    }

    private static StringBuffer append(StringBuffer sb, int value)
    {
        // Pads single digits so each field is two characters: 30615 prints as "08:30:15", which
        // parse reads back.
        if (value < 10)
            sb.append('0');
        return sb.append(value);
    }

    public boolean equals(Object obj)
    {
        return obj instanceof Time && ((Time) obj).seconds == seconds;
    }

    public int hashCode()
    {
        return seconds;
    }

    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException exc)
        {
            // Should never happen
            throw new Error("Time clone operation failed.");
        }
    }
}
