/*
 * Exercises the scheduler end to end with real threads and the wall clock. CountingTask counts its
 * runs, await polls a condition for up to 8 seconds, startingIn builds a daily schedule a few
 * seconds ahead, and recorder turns listener calls into strings whose order the tests check. The
 * first four tests use the shared Scheduler.getInstance(); the last starts its own SchedulerThread
 * and shuts it down.
 */
package com.hp.sanmgr.cs.util.scheduler;

import static org.junit.Assert.*;

import com.hp.jcore.util.Abortable;
import com.hp.jcore.util.PropertyDB;
import com.hp.sanmgr.cs.util.scheduler.schedule.DailySchedule;
import com.hp.sanmgr.cs.util.scheduler.schedule.OneTimeSchedule;
import com.hp.sanmgr.cs.util.scheduler.schedule.Time;
import com.hp.sanmgr.cs.util.scheduler.schedule.WeekdaySet;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SchedulerTest
{
    /**
     * JUnit gives each test a fresh directory and deletes it afterwards; the first test keeps a
     * PropertyDB file there.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Counts its runs; each run sleeps (until aborted) for the given ms. */
    static class CountingTask extends TimedTask
    {
        /**
         * Atomic because runTask runs on scheduler threads while the test thread reads the count.
         */
        final AtomicInteger runs = new AtomicInteger();
        volatile long sleep;

        CountingTask(PropertyDB pdb, long sleep)
        {
            // The PropertyDB given here is where the task's last start and end marks are stored,
            // which the first test reads back from the file.
            super(new Configuration(pdb));
            this.sleep = sleep;
        }

        public void runTask()
        {
            runs.incrementAndGet();
            // The interrupt is swallowed so an aborted run still returns normally; the abort check
            // needs the 60 s sleep of the slow task to end within await's 8 s.
            try { Thread.sleep(sleep); } catch (InterruptedException aborted) {}
        }
    }

    static void await(Callable<Boolean> condition) throws Exception
    {
        // An 8 s deadline turns a stuck condition into a failed assertion well inside each test's
        // own timeout.
        long end = System.currentTimeMillis() + 8000;
        while ( ! condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** A daily schedule starting the given seconds from now; waits out the last seconds of a day. */
    static DailySchedule startingIn(int seconds, int interval) throws Exception
    {
        // 86400 - 20 is 23:59:40; past it the thread sleeps into the next day, so start below
        // stays under 86400 and the first slot is today.
        while (Time.calendarTime(Calendar.getInstance()).timeInSeconds() > 86400 - 20)
            Thread.sleep(500);
        // For example, at 10:00:00 (36000 s) with seconds 2, start is 36002, which is 10:00:02.
        int start = Time.calendarTime(Calendar.getInstance()).timeInSeconds() + seconds;
        return new DailySchedule(true, new Time(start), interval, WeekdaySet.createWeek());
    }

    static Listener recorder(final List events)
    {
        return new Listener() {
            // Only args[0] is recorded; the tests compare it with the slot's planned time in
            // milliseconds.
            public void preProcess(Abortable task, Object[] args) { events.add(task + " pre " + args[0]); }
            public void postProcess(Abortable task, Object[] args) { events.add(task + " post"); }
        };
    }

    @Test(timeout = 40000)
    public void runsTasksByScheduleAndOnRequest() throws Exception
    {
        Scheduler scheduler = Scheduler.getInstance();
        File file = tmp.newFile("daily.pdb");
        CountingTask daily = new CountingTask(new PropertyDB(file), 0);
        CountingTask once = new CountingTask(new PropertyDB("once"), 0);
        CountingTask slow = new CountingTask(new PropertyDB("slow"), 60000);
        List events = Collections.synchronizedList(new ArrayList());
        DailySchedule everySecond = startingIn(2, 1);
        // Read before scheduling so the expected "pre" event can carry the slot's time.
        long dailyStart = everySecond.getNextTime(null).getTimeInMillis();
        Calendar when = Calendar.getInstance();
        // The one-time run at +500 ms comes before the daily slot at least a second away, which
        // fixes the order of the first four events.
        when.add(Calendar.MILLISECOND, 500);

        scheduler.schedule(daily, everySecond, recorder(events));
        scheduler.schedule(once, new OneTimeSchedule(when), recorder(events));
        // An inactive schedule never becomes due by itself; this task runs only through execute.
        scheduler.schedule(slow, new DailySchedule(false, Time.MIN_TIME, 0, new WeekdaySet()), null);
        await(() -> events.size() >= 4);
        assertEquals(Arrays.asList(once + " pre " + when.getTimeInMillis(), once + " post",
                                   daily + " pre " + dailyStart, daily + " post"), events.subList(0, 4));
        // Once its single run is over, a one-time schedule is no longer scheduled.
        assertFalse(scheduler.isScheduled(once));
        assertEquals(1, once.runs.get());

        // The marks land in the task's PropertyDB and its file.
        PropertyDB stored = new PropertyDB(file);
        // The run may start later than the planned slot, never earlier.
        assertTrue(daily.getLastStartTime() >= dailyStart);
        // A second PropertyDB over the same file shows the marks reached the file, not just
        // memory.
        assertEquals(daily.getLastStartTime(), stored.getLong(null, TimedTask.LAST_COLLECTION_START_TIME, 0));
        assertEquals(daily.getLastEndTime(), stored.getLong(null, TimedTask.LAST_COLLECTION_END_TIME, 0));

        // With interval 1 the next run falls one second after dailyStart.
        await(() -> daily.runs.get() >= 2);    // the next slot, a second on

        // An inactive schedule runs only on request; abort ends the run.
        assertFalse(scheduler.isExecuting(slow));
        scheduler.execute(slow);
        await(() -> scheduler.isExecuting(slow));
        // The run sleeps 60 s, so only the abort can end it within await's limit.
        scheduler.abort(slow);
        await(() -> ! scheduler.isExecuting(slow));
        assertEquals(1, slow.runs.get());
        assertTrue(slow.getLastEndTime() >= slow.getLastStartTime());

        scheduler.remove(slow);
        scheduler.remove(daily);
        assertFalse(scheduler.isScheduled(daily));
        // Gives a run already under way time to finish before the count is taken.
        Thread.sleep(200);
        int runs = daily.runs.get();
        // 1.5 s spans more than one 1 s interval, so a removed task that still ran would change
        // the count.
        Thread.sleep(1500);
        assertEquals(runs, daily.runs.get());
    }

    @Test(timeout = 40000)
    public void urgentRunKeepsTheStartAndAnEarlierScheduleWakesTheDispatcher() throws Exception
    {
        Scheduler scheduler = Scheduler.getInstance();
        CountingTask task = new CountingTask(new PropertyDB("task"), 0);
        List events = Collections.synchronizedList(new ArrayList());
        // Interval 0 gives one run a day, at start.
        DailySchedule inTwo = startingIn(2, 0);
        long start = inTwo.getNextTime(null).getTimeInMillis();
        scheduler.schedule(task, inTwo, recorder(events));

        // Run on request two seconds before the scheduled slot.
        scheduler.execute(task);
        await(() -> events.size() == 2);
        Thread.sleep(300);
        // Only the requested run happened; the schedule itself has not yet fired.
        assertEquals(1, task.runs.get());      // back to normal priority, not run again
        await(() -> events.size() == 4);
        assertEquals(task + " pre " + start, events.get(2));
        // The last word of the first "pre" event is the time passed to the requested run; it lies
        // before the slot, and event 2 still carries the slot itself.
        assertTrue(Long.parseLong(((String) events.get(0)).replaceAll(".* ", "")) < start);

        // Next start is tomorrow; a one-time schedule in 300 ms replaces it.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MILLISECOND, 300);
        // Scheduling the same task again replaces its daily schedule, whose next slot is now a day
        // away.
        scheduler.schedule(task, new OneTimeSchedule(soon), null);
        await(() -> task.runs.get() == 3);
        await(() -> ! scheduler.isScheduled(task));
    }

    @Test(timeout = 40000)
    public void tasksDueTogetherAllRunOnTheChainedWorker() throws Exception
    {
        // Five rounds of 40 tasks whose one-time schedule is already due when added; each must run
        // exactly once and then leave the schedule.
        for (int round = 0; round < 5; round++) {
            Calendar now = Calendar.getInstance();
            CountingTask[] tasks = new CountingTask[40];
            for (int i = 0; i < tasks.length; i++) {
                tasks[i] = new CountingTask(new PropertyDB("t" + i), 0);
                Scheduler.getInstance().schedule(tasks[i], new OneTimeSchedule(now), null);
            }
            for (int i = 0; i < tasks.length; i++) {
                CountingTask task = tasks[i];
                await(() -> task.runs.get() == 1 && ! Scheduler.getInstance().isScheduled(task));
            }
        }
    }

    @Test(timeout = 20000)
    public void aThrowingOrEndedPassLeavesNothingBehind() throws Exception
    {
        TimedTask failing = new TimedTask(new Configuration(new PropertyDB("failing"))) {
            public void runTask() { throw new IllegalStateException("collection failed"); }
        };
        try {
            // run() lets the exception from runTask reach the caller.
            failing.run();
            fail("no exception");
        }
        catch (IllegalStateException expected) {
        }
        // abort() still returns true after a pass that threw.
        assertTrue(failing.abort());      // no longer running

        // end() while the pass runs: the worker exits after it.
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        ReRunnableThread worker = new ReRunnableThread(new Abortable() {
            public void run() { started.countDown(); try { release.await(); } catch (InterruptedException e) {} }
            public boolean abort() { return true; }
        }, null);
        worker.start();
        started.await();
        // end() is called while the pass blocks on release; the thread must finish that pass and
        // then exit within the 5 s join.
        worker.end();
        release.countDown();
        worker.join(5000);
        assertFalse(worker.isAlive());
    }

    @Test(timeout = 20000)
    public void schedulingTheOnlyTaskEarlierWakesTheSleepingDispatcher() throws Exception
    {
        SchedulerThread dispatcher = new SchedulerThread();
        // A daemon thread cannot keep the JVM alive if the test fails before shutdown.
        dispatcher.setDaemon(true);
        dispatcher.start();
        CountingTask task = new CountingTask(new PropertyDB("only"), 0);
        Calendar when = Calendar.getInstance();
        when.add(Calendar.HOUR, 1);
        dispatcher.schedule(task, new OneTimeSchedule(when), null);
        // TIMED_WAITING shows the dispatcher sleeping toward the time an hour off.
        await(() -> dispatcher.getState() == Thread.State.TIMED_WAITING);   // sleeping until then
        when = Calendar.getInstance();
        when.add(Calendar.MILLISECOND, 300);
        // Replacing the schedule with one due in 300 ms must wake the dispatcher; otherwise it
        // would sleep the full hour and the 20 s timeout would fail the test.
        dispatcher.schedule(task, new OneTimeSchedule(when), null);
        await(() -> task.runs.get() == 1);
        dispatcher.shutdown();
    }
}
