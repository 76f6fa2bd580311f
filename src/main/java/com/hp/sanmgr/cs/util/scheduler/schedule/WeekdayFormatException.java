package com.hp.sanmgr.cs.util.scheduler.schedule;

/**
 * Thrown when text does not name a weekday.
 */
public class WeekdayFormatException extends IllegalArgumentException
{
    public WeekdayFormatException(String message)
    {
        super(message);
    }
}
