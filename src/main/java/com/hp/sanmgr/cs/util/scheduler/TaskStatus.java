/*
 * Keeps one task's scheduling record: its schedule, listener, next start time in milliseconds,
 * lifecycle state and priority, with every accessor synchronized on the instance. The constructor
 * and setSchedule derive the start time from the schedule's next time, and computeNextStartTime
 * refreshes it later. isImmediate compares that time with the clock.
 */
package com.hp.sanmgr.cs.util.scheduler;

import com.hp.sanmgr.cs.util.scheduler.schedule.OneTimeSchedule;
import com.hp.sanmgr.cs.util.scheduler.schedule.RecurringSchedule;
import com.hp.sanmgr.cs.util.scheduler.schedule.ScheduleNotActiveException;

public class TaskStatus
{
    public static final int NORMAL = 100; // scheduled tasks
    public static final int URGENT = 300;

    public static final int READY = 1;  // uninitialized status, when a task is just added
    public static final int SCHEDULED = 2;
    public static final int ABORTED = 3;
    public static final int ABORTFAILED = 4;
    public static final int RUNNING = 10;

    private RecurringSchedule schedule;
    private Listener listener;
    /**
     * Epoch milliseconds of the next run; Long.MAX_VALUE when there is no active schedule, so it
     * is never earlier than a real start time.
     */
    private long start;
    private int state;
    private int priority;

  public TaskStatus(RecurringSchedule schedule, Listener listener)
  {
    this.schedule = schedule;
    this.listener = listener;
    try {
      if (schedule!=null && schedule.isActive()) start = schedule.getNextTime(null).getTime().getTime();
      else start = Long.MAX_VALUE;
    }
    catch (ScheduleNotActiveException snaEx) {
      start = Long.MAX_VALUE;
    }
    // A new status begins as READY with NORMAL priority, which isScheduled does not count.
    state = READY;
    priority = NORMAL;
  }

  public synchronized void setSchedule(RecurringSchedule schedule)
  {
    this.schedule = schedule;
    try {
      if (schedule!=null && schedule.isActive()) start = schedule.getNextTime(null).getTime().getTime();
      else start = Long.MAX_VALUE;
    }
    catch (ScheduleNotActiveException snaEx) {
      start = Long.MAX_VALUE;
    }
  }

  public synchronized void setState(int state)
  {
    this.state = state;
  }

  public synchronized int getState()
  {
    return state;
  }

  public synchronized void setPriority(int priority)
  {
    this.priority = priority;
  }

  public synchronized boolean isScheduled()
  {
    // RUNNING counts as scheduled too; READY, ABORTED and ABORTFAILED do not.
    return state == SCHEDULED || state == RUNNING;
  }

  public synchronized boolean isUrgent()
  {
    return priority == URGENT;
  }

  public synchronized boolean isImmediate()
  {
    // True when urgent or when start has already passed; a start of Long.MAX_VALUE never passes.
    return priority == URGENT || start < System.currentTimeMillis();
  }

  public synchronized boolean isRunning()
  {
    return state==RUNNING;
  }

  public synchronized boolean isAborted()
  {
    return state==ABORTED;
  }

  public synchronized boolean isAbortedFailed()
  {
    return state==ABORTFAILED;
  }

  public synchronized Listener getListener()
  {
    return listener;
  }

  public synchronized void setListener(Listener l)
  {
  listener = l;
  }

  public synchronized long getStartTime()
  {
    return start;
  }

  public synchronized void computeNextStartTime()
  {
    // With a null or inactive schedule, start keeps its old value rather than becoming
    // Long.MAX_VALUE as in setSchedule.
    if (schedule!=null && schedule.isActive()) {
      try { start = schedule.getNextTime(null).getTime().getTime(); }
      catch (ScheduleNotActiveException snaEx) {
        start = Long.MAX_VALUE;
      }
    }
  }

  public synchronized boolean isOneTimeTask()
  {
    return schedule instanceof OneTimeSchedule;
  }
}
