/*
 * Keeps one Entry per category in a Hashtable, with the categories' order in a Vector, and changes
 * both only inside synchronized methods. Each Entry pairs a TimedTask with its schedule and is
 * handed to the Scheduler as that task's Listener, so its postProcess can mark a one-time task as
 * spent. addTask, setSchedule and enable(true) put tasks into the Scheduler, while removeTask and
 * enable(false) take them out. Disabling records in parked which tasks were in the Scheduler, so
 * enabling restores just those. The execute, abort and isExecuting methods look up the entry and
 * call the Scheduler, turning FailedOperationException into false.
 */
package com.hp.sanmgr.cs.util.scheduler;

import com.hp.jcore.framework.JCoreUnicastRemoteObject;
import com.hp.jcore.framework.ServiceManager;
import com.hp.jcore.util.Abortable;
import com.hp.jcore.util.PropertyDB;
import com.hp.sanmgr.cs.util.ComponentEnablerIF;
import com.hp.sanmgr.cs.util.scheduler.schedule.DailySchedule;
import com.hp.sanmgr.cs.util.scheduler.schedule.OneTimeSchedule;
import com.hp.sanmgr.cs.util.scheduler.schedule.RecurringSchedule;
import com.hp.sanmgr.cs.util.scheduler.schedule.ScheduleNotActiveException;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The server behind MultiTaskScheduler_Stub. It holds one TimedTask per category, handed in by
 * its host through addTask, and runs them through the process-wide Scheduler. While disabled its
 * tasks are out of the Scheduler; enabling puts back those that were in it, except one-time tasks
 * that have run since.
 */
public class MultiTaskScheduler extends JCoreUnicastRemoteObject
    implements MultiTaskSchedulerIF, ComponentEnablerIF
{
    /**
     * getCategories hands out a copy of this, so callers cannot change the order.
     */
    private Vector categories;   // in the order added
    private Hashtable entries;   // category -> Entry
    private boolean enabled;
    private Scheduler scheduler;

    public MultiTaskScheduler() throws RemoteException
    {
        super(ServiceManager.getSuggestedRemotePort());
        categories = new Vector();
        entries = new Hashtable();
        enabled = true;
        scheduler = Scheduler.getInstance();
    }

    /**
     * Puts task under category, replacing what was there, and schedules it unless disabled.
     */
    public synchronized void addTask(String category, TimedTask task, RecurringSchedule schedule)
        throws FailedOperationException
    {
        // A null schedule is accepted here; getNextStartTime then answers null for the category.
        if (category == null || task == null)
            throw new IllegalArgumentException("Null category or task.");
        // Removing first also takes the old task out of the Scheduler, and the category moves to
        // the end of the order: with [a, b], addTask("a") gives [b, a].
        removeTask(category);
        Entry entry = new Entry(task, schedule);
        entries.put(category, entry);
        categories.addElement(category);
        // spent starts false, so a parked entry is scheduled by the next enable(true).
        if (enabled)
            scheduler.schedule(task, schedule, entry);
        else
            entry.parked = true;
    }

    public synchronized boolean removeTask(String category)
    {
        Entry entry = entry(category);
        if (entry == null)
            return false;
        entries.remove(category);
        categories.removeElement(category);
        // A failed Scheduler removal is only printed; the category is already gone from both
        // tables and true is still returned.
        try {
            scheduler.remove(entry.task);
        }
        catch (FailedOperationException foEx) {
            System.err.println("MultiTaskScheduler: " + category + ": " + foEx.getMessage());
        }
        return true;
    }

    public synchronized Vector getCategories()
    {
        return new Vector(categories);
    }

    /**
     * The task runs by new DailySchedule(pdb) from now on.
     */
    public synchronized boolean setSchedule(String category, PropertyDB pdb)
    {
        Entry entry = entry(category);
        if (entry == null || pdb == null)
            return false;
        DailySchedule schedule;
        try {
            // A pdb that is not a valid DailySchedule throws IllegalArgumentException, and the old
            // schedule stays in place.
            schedule = new DailySchedule(pdb);
        }
        catch (IllegalArgumentException badSchedule) {
            return false;
        }
        entry.schedule = schedule;
        // Clearing spent lets a task whose one-time run already happened be put back by
        // enable(true) under its new schedule.
        entry.spent = false;
        // While disabled, the Scheduler is not touched; the new schedule is used when enable(true)
        // runs.
        if ( ! enabled) {
            entry.parked = true;
            return true;
        }
        try {
            // entry.schedule is already the new one at this point, so getSchedule returns it
            // whatever this call does.
            scheduler.schedule(entry.task, schedule, entry);
            return true;
        }
        catch (FailedOperationException foEx) {
            return false;
        }
    }

    public synchronized RecurringSchedule getSchedule(String category)
    {
        Entry entry = entry(category);
        return entry == null ? null : entry.schedule;
    }

    public synchronized Calendar getNextStartTime(String category)
    {
        Entry entry = entry(category);
        // The isActive check and the catch both give null; RecurringSchedule allows getNextTime to
        // throw for an inactive schedule.
        if (entry == null || entry.schedule == null || ! entry.schedule.isActive())
            return null;
        try {
            return entry.schedule.getNextTime(null);
        }
        catch (ScheduleNotActiveException snaEx) {
            return null;
        }
    }

    /**
     * Not synchronized; Hashtable's own locking covers the lookup, and calendar() turns a time of
     * 0 into null.
     */
    public Calendar getLastStartTime(String category)
    {
        Entry entry = entry(category);
        return entry == null ? null : calendar(entry.task.getLastStartTime());
    }

    public Calendar getLastEndTime(String category)
    {
        Entry entry = entry(category);
        return entry == null ? null : calendar(entry.task.getLastEndTime());
    }

    /**
     * False when disabled, or when the task is not in the Scheduler (a one-time task that ran).
     */
    public synchronized boolean execute(String category)
    {
        Entry entry = entry(category);
        return entry != null && execute(entry.task);
    }

    public synchronized boolean execute()
    {
        // The &= goes on through every task after a false, so each one is still tried; with no
        // tasks the answer is true.
        boolean result = true;
        for (Enumeration e = entries.elements(); e.hasMoreElements(); )
            result &= execute(((Entry) e.nextElement()).task);
        return result;
    }

    private boolean execute(TimedTask task)
    {
        try {
            // A task that the Scheduler dropped or that was taken out on disable is refused here,
            // without calling Scheduler.execute.
            if ( ! enabled || ! scheduler.isScheduled(task))
                return false;
            scheduler.execute(task);
            return true;
        }
        catch (FailedOperationException foEx) {
            return false;
        }
    }

    /**
     * Not synchronized: an abort can wait for the task to end.
     */
    public boolean abort(String category)
    {
        Entry entry = entry(category);
        return entry != null && abort(entry.task);
    }

    public boolean abort()
    {
        // Every task gets an abort, running or not; the result is false if Scheduler.abort threw
        // for any of them, and true with no tasks.
        boolean result = true;
        for (Enumeration e = entries.elements(); e.hasMoreElements(); )
            result &= abort(((Entry) e.nextElement()).task);
        return result;
    }

    private boolean abort(TimedTask task)
    {
        try {
            scheduler.abort(task);
            return true;
        }
        catch (FailedOperationException foEx) {
            return false;
        }
    }

    public boolean isExecuting(String category)
    {
        Entry entry = entry(category);
        return entry != null && isExecuting(entry.task);
    }

    public boolean isExecuting()
    {
        // Returns at the first running task; with no tasks the answer is false.
        for (Enumeration e = entries.elements(); e.hasMoreElements(); )
            if (isExecuting(((Entry) e.nextElement()).task))
                return true;
        return false;
    }

    private boolean isExecuting(TimedTask task)
    {
        try {
            // A task not in the Scheduler counts as not executing, and isExecuting is not asked
            // about it.
            return scheduler.isScheduled(task) && scheduler.isExecuting(task);
        }
        catch (FailedOperationException foEx) {
            return false;
        }
        catch (NullPointerException npEx) {
            // The dispatcher dropped a one-time task between the two calls.
            return false;
        }
    }

    public synchronized void enable(boolean enable)
    {
        // Without this check a second disable would set every parked to false, because the tasks
        // are no longer scheduled, and the next enable would restore none.
        if (enable == enabled)
            return;
        // The flag changes before the loop, so a task that fails below leaves the flag at its new
        // value anyway.
        enabled = enable;
        for (Enumeration e = entries.elements(); e.hasMoreElements(); ) {
            Entry entry = (Entry) e.nextElement();
            try {
                if ( ! enable) {
                    // A one-time task that the Scheduler already dropped gets false here and stays
                    // out after enabling.
                    entry.parked = scheduler.isScheduled(entry.task);
                    scheduler.remove(entry.task);
                }
                else if (entry.parked && ! entry.spent) {
                    scheduler.schedule(entry.task, entry.schedule, entry);
                    // parked is cleared only after schedule() succeeds; on failure it stays true
                    // and the error is printed.
                    entry.parked = false;
                }
            }
            catch (FailedOperationException foEx) {
                System.err.println("MultiTaskScheduler: enable(" + enable + "): " + foEx.getMessage());
            }
        }
    }

    public synchronized boolean isEnabled()
    {
        return enabled;
    }

    private Entry entry(String category)
    {
        // Hashtable.get throws on a null key, so a null category is answered here as unknown.
        return category == null ? null : (Entry) entries.get(category);
    }

    private static Calendar calendar(long time)
    {
        // A time of 0 means the task has not run yet; callers then return null.
        if (time == 0)
            return null;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal;
    }

    /**
     * A category's task and schedule. As the task's Listener it sees a one-time task's run, after
     * which the Scheduler drops it.
     */
    private static class Entry implements Listener
    {
        TimedTask task;
        /**
         * volatile: postProcess reads it on the worker thread without the lock, while setSchedule
         * writes it under the lock.
         */
        volatile RecurringSchedule schedule;
        boolean parked;             // to be put back into the Scheduler when enabled
        /**
         * Set by the worker thread in postProcess and read under the lock in enable.
         */
        volatile boolean spent;     // a one-time task that has run

        Entry(TimedTask task, RecurringSchedule schedule)
        {
            this.task = task;
            this.schedule = schedule;
        }

        public void preProcess(Abortable task, Object[] args)
        {
        }

        public void postProcess(Abortable task, Object[] args)
        {
            // Uses the schedule current at the end of the run, so only a run under a
            // OneTimeSchedule marks the entry spent.
            if (schedule instanceof OneTimeSchedule)
                spent = true;
        }
    }
}
