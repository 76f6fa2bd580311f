package com.hp.sanmgr.cs.util.scheduler.schedule;

/**
 * Thrown when the next time of an inactive schedule is asked for.
 */
public class ScheduleNotActiveException extends Exception
{
    public ScheduleNotActiveException()
    {
        super("schedule not active");
    }
}
