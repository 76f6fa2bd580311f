package com.hp.sanmgr.cs.util.scheduler.schedule;

import com.hp.jcore.util.PropertyDB;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Enumeration;

/**
 * Schedule that fires on each day in the weekday set, at the start time and then every interval
 * seconds, up to the end of that day. An interval of 0 means once a day, at the start time.
 */
public class DailySchedule
    implements Cloneable, RecurringSchedule, Serializable
{
    // Property value key names
    public static final String ACTIVE_KEY     = "ACTIVE";
    public static final String STARTTIME_KEY  = "STARTTIME";
    public static final String INTERVAL_KEY   = "INTERVAL";
    public static final String WEEKDAYS_KEY   = "WEEKDAYS";
    
    /**
     * The maximum value in seconds of the interval.  Currently, the maximum
     * value allowed is 86400 seconds, or one day.
     */
    public static int MAX_INTERVAL = 86400;
    
    private boolean    active;
    private Time       startTime;
    private int        interval;
    private WeekdaySet daySet;
    
    
    /**
     * Initializes as an active schedule starting at the base time (i.e., 
     * 00:00:00) that repeats every hour on every day of the week.
     */    
    public DailySchedule()
    {
        // 3600 seconds, so hourly from midnight on every day.
        initSchedule(true, Time.MIN_TIME, 3600, WeekdaySet.createWeek());
    }
    
    
    /**
     * Initializes a daily schedule with the specified parameters.
     * 
     * @param active  indicates if the schedule is active or not
     * @param time  the start time of the schedule
     * @param interval  the interval value in seconds
     * @param ws  the set of weekdays
     */
    public DailySchedule(boolean active, Time time, int interval, WeekdaySet ws)
    {
        initSchedule(active, time, interval, ws);
    }
    
    
    /**
     * Initializes a DailySchedule instance using a property container object.
     * 
     * @param pdb  a property container object
     * @throws IllegalArgumentException if pdb is null or contains invalid
     *    property values
     */
    public DailySchedule(PropertyDB pdb)
    {
        if (pdb == null)
            throw new IllegalArgumentException();
     
        // Any parse or range failure becomes an IllegalArgumentException with no message. Missing
        // keys fall back to inactive, 00:00:00, interval 0 and an empty weekday set.
        try
        {
            initSchedule(
                parseActive(pdb), parseStartTime(pdb), parseInterval(pdb), parseWeekdaySet(pdb));
        }
        catch (Exception exc)
        {
            throw new IllegalArgumentException();
        }	
    }
    
    
    private boolean parseActive(PropertyDB pdb)
    {
        return pdb.getBoolean(null, ACTIVE_KEY, false);
    }
    
    
    private Time parseStartTime(PropertyDB pdb)
    {
        return Time.parse(pdb.getString(null, STARTTIME_KEY, "00:00:00"));
    }
    
    
    private int parseInterval(PropertyDB pdb)
    {
        return pdb.getInteger(null, INTERVAL_KEY, 0);
    }
    
    private WeekdaySet parseWeekdaySet(PropertyDB pdb)
    {
        return WeekdaySet.parse(pdb.getString(null, WEEKDAYS_KEY, ""), ",");
    }
    
    
    
    /**
     * Interval must be 0..MAX_INTERVAL. The weekday set is kept as passed, not copied, so
     * setWeekdays later clears and refills that same object.
     */
    private void initSchedule(
        boolean active, Time time, int interval, WeekdaySet ws)    
    {
        if (time == null)
            throw new IllegalArgumentException("Null start time specified.");
        if (ws == null)
            throw new IllegalArgumentException("Null weekday set specified.");
        if (interval < 0 || interval > MAX_INTERVAL)
            throw new IllegalArgumentException(
                "Illegal interval value specified.");
        this.active = active;
        this.startTime = time;
        this.interval = interval;
        this.daySet = ws;
    }
    
    
    /**
     * The base calendar is cloned and left unchanged. A null base means now.
     */
    public Calendar getNextTime(Calendar baseCal) 
        throws ScheduleNotActiveException
    {
        checkActiveState();    
        Calendar nextCal = (baseCal == null) ?
            Calendar.getInstance() : (Calendar) baseCal.clone();
        updateToNextTime(nextCal);
        return nextCal;
    }

    
    private void checkActiveState()
        throws ScheduleNotActiveException
    {
        if (!active)
            throw new ScheduleNotActiveException();
    }
    
    
    /**
     * Example: start 08:00, interval 3600, base Monday 09:30 with Monday in the set gives 10:00
     * Monday. Base 23:30 gives no slot left today, since 23:00 is the last, so the result is 08:00
     * on the next day in the set.
     */
    private void updateToNextTime(Calendar cal)
    {
        Weekday               startDay = Weekday.calendarDay(cal);
        Time                  fromTime = Time.calendarTime(cal);
        
        Time   nextTime = null;
        int    incDays = 0;
        
        // Check if start time has passed for the current day.  If not, just
        // determine what the next time is that is greater than or equal to
        // the start time according to the specified interval.
        if (daySet.contains(startDay))
            nextTime = calcNextTime(fromTime, false);
        
            
        // If today is not a valid day or the start time has passed for today,
        // take it from the beginning of the next valid day...
            
        if (nextTime == null)
        {
            // On later days a slot equal to the start time counts (equalOK true), so calcNextTime
            // returns the start time and the first day in the set is taken.
            fromTime = startTime;    // may as well just move up to start time
            ++incDays;
            startDay = startDay.next();
            // The header's ++incDays runs only for skipped days. The break leaves incDays at the
            // offset of the matching day. Example: base Friday, set {Monday} gives 3.
            for (Enumeration e = Weekday.daysStartingAt(startDay); e.hasMoreElements(); ++incDays)
            {
                Weekday day = (Weekday) e.nextElement();
                if (daySet.contains(day))
                {
                    nextTime = calcNextTime(fromTime, true);
                    if (nextTime != null)
                        break;
                }
            }
        }
        
        // The following condition should never be true, but add just in case.
        if (nextTime == null)
            nextTime = startTime;
            
        // Now increment the specified days and set time...        

        cal.add(Calendar.DATE, incDays);
        // The date is moved first, then the wall-clock time is set on the target date.
        // Milliseconds are zeroed so results are whole seconds.
        cal.set(Calendar.HOUR_OF_DAY, nextTime.hour());
        cal.set(Calendar.MINUTE, nextTime.minute());
        cal.set(Calendar.SECOND, nextTime.second());
        cal.set(Calendar.MILLISECOND, 0);
        
        // If the time read back differs from the requested one, as can happen across a
        // daylight-saving change, the calendar is rebuilt from midnight by adding the requested
        // seconds plus the current DST_OFFSET.
        if (cal.getTimeZone().useDaylightTime())
        {
            // Check to verify that time has not been changed using the calendar
            // incorrectly.  This situation can occur during intra-day daylight 
            // adjustments.  If a time change is detected, then move the time 
            // to 12:00 AM and increment by the corresponding number 
            // of milliseconds relative to the specified time (i.e., from 
            // 12:00 AM, so that daylight savings time is set appropriately).

            int theTime =
                cal.get(Calendar.HOUR_OF_DAY) * 3600 +
                cal.get(Calendar.MINUTE) * 60 +
                cal.get(Calendar.SECOND);
            if (theTime != nextTime.timeInSeconds())
            {                
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.add(
                    Calendar.MILLISECOND, 
                    nextTime.timeInSeconds() * 1000 + cal.get(Calendar.DST_OFFSET));
            }
        }
    }
    

    /**
     * Calculate the next incremental start time based on the fromTime input
     * value if the nextTime is greater than the fromTime value and the
     * equalOK value is false or if the nextTime is greater than or equal to
     * the fromTime value and equalOK is true.
     
     * @param fromTime  the time at which to calculate the next start time
     * @param equalOK  indicates whether times equal to the calculate start
     *                 time are ok or not (i.e., greater than or equal vs.
     *                 greater than)
     */
    private Time calcNextTime(Time fromTime, boolean equalOK)
    {
        int startSecs = startTime.timeInSeconds();
        int fromSecs = fromTime.timeInSeconds();
        
        // Slots are start, start+interval, ... below 86400. The first one after fromSecs (or equal
        // to it when equalOK) is returned, otherwise null. Example: start 900, interval 1800, from
        // 3600: slots 900, 2700, 4500 gives 4500 (01:15).
        if (interval == 0)
        {
            if (startSecs > fromSecs ||
                (equalOK && startSecs == fromSecs))
                return startTime;
        }
        else
            for (int x = startSecs; x < 86400; x += interval)
            {
                if (x > fromSecs ||
                    (equalOK && x == fromSecs) )
                    return new Time(x);
            }
        
        return null;
    }
    
    

    
    public boolean isActive()
    {
        return active;
    }

    
    /**
     * No other field is touched. An inactive schedule makes getNextTime throw.
     */
    public void setActive(boolean active)
    {
        this.active = active;
    } 
    
    
    public Time getStartTime()
    {
        return startTime;
    }
    
    
    public void setStartTime(Time time)
    {
        if (time == null)
            throw new IllegalArgumentException("Start time is null.");
        
        startTime = time;
    }        
    
    
    public void setInterval(int interval)
    {
        if (interval < 0)
            throw new IllegalArgumentException("Negative interval specified.");
        if (interval > MAX_INTERVAL)
            throw new IllegalArgumentException("Interval greater than max.");
        
        this.interval = interval; 
    }        
        
    
    public int getInterval()
    {
        return interval;
    }
    
    
    public void setWeekdays(WeekdaySet ws)
    {
        if (ws == null)
            throw new IllegalArgumentException("WeekdaySet is null.");
        if (ws == daySet)
            return;
        
        // The existing set is refilled with ws's days rather than replaced, so later changes to ws
        // do not reach this schedule.
        daySet.clear();
        for (Enumeration e = ws.days(); e.hasMoreElements(); )
            daySet.add((Weekday) e.nextElement());
    }
    

    public WeekdaySet getWeekdays()
    {
        // A copy, so callers cannot change the schedule through it.
        return (WeekdaySet) daySet.clone();
    }
    
        
    /**
     * Compares the same four fields that hashCode combines. Keep the two in step.
     */
    public boolean equals(Object obj)
    {
        if (obj == this) 
            return true;
        if (obj instanceof DailySchedule)
        {
            DailySchedule ds = (DailySchedule) obj;
            if (active == ds.active &&
                startTime.equals(ds.startTime) &&
                interval == ds.interval &&
                daySet.equals(ds.daySet))
                return true;
        }
        
        return false;
    }
    
    
    // True if the given schedule differs from this one only in its active state.
    public boolean enabledChange(DailySchedule ds)
    {
        boolean enabledChanged = false;
        // A null schedule counts as no change.
        if(ds!=null){
        	if( active!=ds.active 
        		&& startTime.equals(ds.startTime)
        		&& interval == ds.interval
        		&& daySet.equals(ds.daySet) )
        		enabledChanged = true;
        }
        return enabledChanged;
    }
    
    
    public int hashCode()
    {
        int result = 17;
        result = 37 * result + (active ? 1 : 0);
        result = 37 * result + startTime.hashCode();
        result = 37 * result + interval;
        result = 37* result + daySet.hashCode();
        
        return result;
    }
    
    
    public Object clone()
        throws CloneNotSupportedException
    {
        // Start time and day set are copied so the clone's set can change without affecting this
        // one.
        DailySchedule ds = (DailySchedule) super.clone(); 
        ds.startTime = (Time) startTime.clone();
        ds.daySet = (WeekdaySet) daySet.clone();
        return ds;
    }
    

    /**
     * Writes the keys the PropertyDB constructor reads. Weekdays are joined with "," to match
     * parseWeekdaySet.
     */
    public PropertyDB toPropertyDB(String name)
    {
        if (name == null)
            throw new IllegalArgumentException();	
        
        PropertyDB pdb = new PropertyDB(name);
        pdb.setBoolean(null, ACTIVE_KEY, active);
        pdb.setString(null, STARTTIME_KEY, startTime.toTimeString());
        pdb.setInteger(null, INTERVAL_KEY, interval);
        pdb.setString(null, WEEKDAYS_KEY, daySet.toStringList("", ",", ""));
        
        return pdb;
    }    
    
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[active=");
        sb.append(active);
        sb.append(", startTime=");
        sb.append(startTime.toTimeString());
        sb.append(", interval=");
        sb.append(interval + "");
        sb.append(", weekdays=[");
        sb.append(daySet.toStringList("", ", ", ""));
        sb.append("]]");
        
        return sb.toString();
    }        
}
