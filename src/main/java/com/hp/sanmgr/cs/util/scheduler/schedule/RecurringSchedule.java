package com.hp.sanmgr.cs.util.scheduler.schedule;

import java.util.Calendar;

/**
 * A schedule the dispatcher asks for a task's next start.
 */
public interface RecurringSchedule
{
    boolean isActive();

    /**
     * The first start after base (null meaning now). An inactive schedule throws.
     */
    Calendar getNextTime(Calendar base) throws ScheduleNotActiveException;
}
