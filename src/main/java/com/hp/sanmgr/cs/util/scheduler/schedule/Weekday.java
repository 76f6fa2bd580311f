package com.hp.sanmgr.cs.util.scheduler.schedule;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The seven days of the week, one instance each, in Calendar's order (Sunday first). A day read
 * back from a stream resolves to the same instance, so identity comparisons hold after RMI.
 */
public final class Weekday
    implements Comparable, Serializable
{
    private static final String[] NAMES = {
        "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"
    };

    private static final Weekday[] DAYS = new Weekday[7];
    static
    {
        for (int x = 0; x < 7; x++)
            DAYS[x] = new Weekday(x);
    }

    public static final Weekday SUNDAY    = DAYS[0];
    public static final Weekday MONDAY    = DAYS[1];
    public static final Weekday TUESDAY   = DAYS[2];
    public static final Weekday WEDNESDAY = DAYS[3];
    public static final Weekday THURSDAY  = DAYS[4];
    public static final Weekday FRIDAY    = DAYS[5];
    public static final Weekday SATURDAY  = DAYS[6];

    private final int index;    // 0 for Sunday .. 6 for Saturday

    private Weekday(int index)
    {
        this.index = index;
    }

    private Object readResolve() throws ObjectStreamException
    {
        return DAYS[index];
    }

    public String name()
    {
        return NAMES[index];
    }

    public Weekday next()
    {
        return DAYS[(index + 1) % 7];
    }

    public int compareTo(Object obj)
    {
        return index - ((Weekday) obj).index;
    }

    public int hashCode()
    {
        return index;
    }

    public static Weekday calendarDay(Calendar cal)
    {
        return DAYS[cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
    }

    public static Enumeration days()
    {
        return daysStartingAt(SUNDAY);
    }

    /**
     * All seven days, from day on, wrapping past Saturday.
     */
    public static Enumeration daysStartingAt(Weekday day)
    {
        Vector v = new Vector(7);
        for (int x = 0; x < 7; x++)
            v.addElement(DAYS[(day.index + x) % 7]);
        return v.elements();
    }

    /**
     * Reads what name() writes, in any case.
     */
    public static Weekday parse(String text)
        throws WeekdayFormatException
    {
        if (text != null)
            for (int x = 0; x < 7; x++)
                if (NAMES[x].equalsIgnoreCase(text.trim()))
                    return DAYS[x];
        throw new WeekdayFormatException("Not a weekday: " + text);
    }
}
