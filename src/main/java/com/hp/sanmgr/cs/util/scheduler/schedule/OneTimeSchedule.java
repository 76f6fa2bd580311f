package com.hp.sanmgr.cs.util.scheduler.schedule;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Always active, with one start time whatever the base. The dispatcher drops its task after one
 * run (TaskStatus.isOneTimeTask).
 */
public class OneTimeSchedule
    implements RecurringSchedule, Serializable
{
    private Calendar when;

    public OneTimeSchedule(Calendar when)
    {
        if (when == null)
            throw new IllegalArgumentException("Null time specified.");
        this.when = (Calendar) when.clone();
    }

    public boolean isActive()
    {
        return true;
    }

    public Calendar getNextTime(Calendar base)
    {
        return (Calendar) when.clone();
    }
}
