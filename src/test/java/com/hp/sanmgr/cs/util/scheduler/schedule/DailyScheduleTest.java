/*
 * Checks DailySchedule's next-time arithmetic against fixed dates in January 2024, its round trips
 * through PropertyDB and Java serialization, and the parsing of Weekday, WeekdaySet and Time. at
 * builds the calendars compared, and schedule builds active schedules from text.
 */
package com.hp.sanmgr.cs.util.scheduler.schedule;

import static org.junit.Assert.*;

import com.hp.jcore.util.PropertyDB;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.Enumeration;

import org.junit.Test;

public class DailyScheduleTest
{
    /** January 2024: the 8th is a Monday. */
    private static Calendar at(int day, String time)
    {
        Calendar cal = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so two calendars built here compare
        // equal exactly when date and time agree.
        cal.clear();
        cal.set(2024, Calendar.JANUARY, day);
        int secs = Time.parse(time).timeInSeconds();
        // For "09:30:00", secs is 34200: hour 9, minute 570 % 60 = 30, second 0.
        cal.set(Calendar.HOUR_OF_DAY, secs / 3600);
        cal.set(Calendar.MINUTE, secs / 60 % 60);
        cal.set(Calendar.SECOND, secs % 60);
        return cal;
    }

    private static DailySchedule schedule(String start, int interval, String days)
    {
        return new DailySchedule(true, Time.parse(start), interval, WeekdaySet.parse(days, ","));
    }

    @Test
    public void commentExamples() throws Exception
    {
        DailySchedule hourly = schedule("08:00:00", 3600, "Monday,Wednesday");
        Calendar base = at(8, "09:30:00");
        // Slots run 08:00, 09:00, 10:00 on Monday 8th, so after 09:30 comes 10:00.
        assertEquals(at(8, "10:00:00"), hourly.getNextTime(base));
        // getNextTime leaves the calendar it is given unchanged.
        assertEquals(at(8, "09:30:00"), base);
        // After the last Monday slot the next is Wednesday 10th at the day's start time.
        assertEquals(at(10, "08:00:00"), hourly.getNextTime(at(8, "23:30:00")));
        // From Friday 12th the next Monday is the 15th.
        assertEquals(at(15, "08:00:00"), schedule("08:00:00", 3600, "Monday").getNextTime(at(12, "10:00:00")));
        // Half-hour slots from 00:15 are 00:15, 00:45, 01:15; 01:15 is the first after 01:00.
        assertEquals(at(8, "01:15:00"), schedule("00:15:00", 1800, "Monday").getNextTime(at(8, "01:00:00")));
    }

    @Test
    public void nextTimeRules() throws Exception
    {
        DailySchedule once = schedule("08:00:00", 0, "Monday,Tuesday");
        assertEquals(at(8, "08:00:00"), once.getNextTime(at(8, "07:59:59")));
        // A base equal to the start time yields the next day's start, so the result is strictly
        // later than the base.
        assertEquals(at(9, "08:00:00"), once.getNextTime(at(8, "08:00:00")));
        // A base exactly on a slot yields the following slot, 11:00.
        assertEquals(at(8, "11:00:00"), schedule("08:00:00", 3600, "Monday").getNextTime(at(8, "10:00:00")));
        // Across the week's end: Saturday 13th to Sunday 14th, and a whole week on.
        assertEquals(at(14, "08:00:00"), schedule("08:00:00", 0, "Sunday").getNextTime(at(13, "09:00:00")));
        // After Saturday 13th's slot has passed, the next Saturday is a full week on.
        assertEquals(at(20, "08:00:00"), schedule("08:00:00", 0, "Saturday").getNextTime(at(13, "09:00:00")));

        // A schedule made inactive throws ScheduleNotActiveException instead of giving a time.
        once.setActive(false);
        try {
            once.getNextTime(at(8, "07:00:00"));
            fail("inactive schedule gave a time");
        }
        catch (ScheduleNotActiveException expected) {
        }
    }

    @Test
    public void propertyDbAndSerializedForms() throws Exception
    {
        DailySchedule ds = schedule("06:30:15", 900, "Friday,Sunday,Monday");
        PropertyDB pdb = ds.toPropertyDB("ds");
        assertEquals(ds, new DailySchedule(pdb));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(ds);
        out.close();
        DailySchedule back = (DailySchedule) new ObjectInputStream(
            new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(ds.getWeekdays(), back.getWeekdays());
        assertEquals(ds, back);

        // An unknown weekday name in the stored weekdays makes the PropertyDB constructor throw.
        pdb.setString(null, DailySchedule.WEEKDAYS_KEY, "Monday,Funday");
        try {
            new DailySchedule(pdb);
            fail("bad weekday accepted");
        }
        catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void weekdaysAndTimes()
    {
        // Days enumerate from Sunday in ascending order; next() steps to the following one, and
        // parse takes each name as written or upper-cased.
        Enumeration days = Weekday.days();
        Weekday previous = (Weekday) days.nextElement();
        assertSame(Weekday.SUNDAY, previous);
        while (days.hasMoreElements()) {
            Weekday day = (Weekday) days.nextElement();
            assertTrue(previous.compareTo(day) < 0);
            assertSame(day, previous.next());
            assertSame(day, Weekday.parse(day.name()));
            assertSame(day, Weekday.parse(day.name().toUpperCase()));
            previous = day;
        }
        // next() wraps from Saturday back to Sunday.
        assertSame(Weekday.SUNDAY, Weekday.SATURDAY.next());
        WeekdaySet monday = WeekdaySet.parse("Monday", ",");
        DailySchedule schedule = new DailySchedule(true, Time.MIN_TIME, 0, monday);
        schedule.setWeekdays(monday);     // the set it was built with
        assertEquals(WeekdaySet.parse("Monday", ","), schedule.getWeekdays());
        try {
            Weekday.parse("Mon");
            fail("bad weekday accepted");
        }
        catch (WeekdayFormatException expected) {
        }

        assertEquals("07:05:09", Time.parse("07:05:09").toTimeString());
        // Each entry breaks the HH:MM:SS form or its ranges, so each must make parse throw
        // IllegalArgumentException.
        String[] bad = { "24:00:00", "12:60:00", "7:05:09", "07:05", "ab:cd:ef", "" };
        for (int i = 0; i < bad.length; i++) {
            try {
                Time.parse(bad[i]);
                fail("accepted " + bad[i]);
            }
            catch (IllegalArgumentException expected) {
            }
        }
    }
}
