/*
 * Exercises MultiTaskScheduler, which holds tasks by category name, each with its own schedule.
 * The first test publishes it as a server interface, reaches it from a client as a
 * MultiTaskScheduler_Stub, and drives every call over that connection: reading and setting
 * schedules, starting and aborting a run, disabling and enabling, and the false or null answers
 * for an unknown category. The second test runs locally and checks what enable(true) brings back
 * after enable(false). Both tests wait on conditions with SchedulerTest.await, using fixed sleeps
 * only to show that nothing happens.
 */
package com.hp.sanmgr.cs.util.scheduler;

import static com.hp.sanmgr.cs.util.scheduler.SchedulerTest.await;
import static org.junit.Assert.*;

import com.hp.jcore.framework.ClientFramework;
import com.hp.jcore.framework.ServerFramework;
import com.hp.jcore.framework.ServiceDescriptor;
import com.hp.jcore.util.ProfileDictionary;
import com.hp.jcore.util.PropertyDB;
import com.hp.sanmgr.cs.util.HostStatusTest;
import com.hp.sanmgr.cs.util.scheduler.SchedulerTest.CountingTask;
import com.hp.sanmgr.cs.util.scheduler.schedule.DailySchedule;
import com.hp.sanmgr.cs.util.scheduler.schedule.OneTimeSchedule;
import com.hp.sanmgr.cs.util.scheduler.schedule.Time;
import com.hp.sanmgr.cs.util.scheduler.schedule.WeekdaySet;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;

public class MultiTaskSchedulerTest
{
    /**
     * Read when the test object is built, before the test changes the property, so tearDown can
     * put it back.
     */
    private String oldPort = System.getProperty("jcore.port");
    private ServerFramework server;
    private ClientFramework client;

    @After
    public void tearDown()
    {
        // Either field may still be null if the test failed before creating it.
        if (client != null) client.shutdown();
        if (server != null) server.shutdown();
        HostStatusTest.restorePort(oldPort);
    }

    @Test(timeout = 40000)
    public void drivenThroughItsStubOverRmi() throws Exception
    {
        System.setProperty("jcore.port", "" + HostStatusTest.freePort());
        MultiTaskScheduler scheduler = new MultiTaskScheduler();
        CountingTask task = new CountingTask(new PropertyDB("collect"), 60000);
        // An empty WeekdaySet: the first stub reads below show this schedule yields no next start
        // time.
        scheduler.addTask("collect", task, new DailySchedule(false, Time.MIN_TIME, 0, new WeekdaySet()));
        ServiceDescriptor sd = new ServiceDescriptor();
        sd.setStringValue("SERVICE_NAME", "SchedulerTest");
        server = new ServerFramework(new ProfileDictionary(), sd);
        server.getComponentMgr().addServerInterface("Scheduler", scheduler);
        // The same descriptor gains SERVER_HOST and becomes the client's target, so the client
        // looks up the SchedulerTest service on localhost.
        sd.setStringValue("SERVER_HOST", "localhost");
        client = new ClientFramework(new ProfileDictionary(), sd);
        assertEquals(0, client.waitForLogon());
        Object remote = client.getComponentMgr().getServerInterface("Scheduler");
        // The remote object must be the stub class, so every call below crosses the connection.
        assertEquals(MultiTaskScheduler_Stub.class, remote.getClass());
        MultiTaskScheduler_Stub stub = (MultiTaskScheduler_Stub) remote;

        assertEquals(Arrays.asList("collect"), stub.getCategories());
        assertNull(stub.getNextStartTime("collect"));
        assertNull(stub.getLastStartTime("collect"));
        DailySchedule mondays = new DailySchedule(true, Time.parse("08:00:00"), 3600, WeekdaySet.parse("Monday", ","));
        // setSchedule takes the schedule in its PropertyDB form. The following reads check that it
        // comes back equal and that the next start matches one computed locally from the same
        // schedule.
        assertTrue(stub.setSchedule("collect", mondays.toPropertyDB("collect")));
        assertEquals(mondays, stub.getSchedule("collect"));
        assertEquals(mondays.getNextTime(null), stub.getNextStartTime("collect"));

        // The run is still going when isExecuting is polled, and abort ends it. The last start and
        // end times the stub reports must match what the task itself recorded.
        assertTrue(stub.execute("collect"));
        await(() -> stub.isExecuting("collect"));
        assertTrue(stub.isExecuting());
        assertTrue(stub.abort("collect"));
        await(() -> ! stub.isExecuting("collect"));
        assertEquals(task.getLastStartTime(), stub.getLastStartTime("collect").getTimeInMillis());
        assertEquals(task.getLastEndTime(), stub.getLastEndTime("collect").getTimeInMillis());

        // With task.sleep at 0 and a schedule covering every weekday, three runs show the schedule
        // repeating.
        task.sleep = 0;
        PropertyDB everySecond = new DailySchedule(true, Time.MIN_TIME, 1, WeekdaySet.createWeek()).toPropertyDB("s");
        assertTrue(stub.setSchedule("collect", everySecond));
        await(() -> task.runs.get() >= 3);
        // While disabled, execute refuses. After 200 ms for any run already under way, the run
        // count stays frozen over the next 1.5 s.
        stub.enable(false);
        assertFalse(stub.isEnabled());
        assertFalse(stub.execute("collect"));
        Thread.sleep(200);
        int runs = task.runs.get();
        Thread.sleep(1500);
        assertEquals(runs, task.runs.get());
        // Enabling again puts the task back, so the count grows past the frozen value.
        stub.enable(true);
        await(() -> task.runs.get() > runs);

        PropertyDB bad = new PropertyDB("bad");
        // Funday names no weekday, so setSchedule rejects this schedule and returns false.
        bad.setString(null, DailySchedule.WEEKDAYS_KEY, "Funday");
        assertFalse(stub.setSchedule("collect", bad));
        assertFalse(stub.setSchedule("none", everySecond));
        // Each call on an unknown category must return false; any true fails this single assert.
        assertFalse(stub.execute("none") || stub.abort("none") || stub.isExecuting("none") || stub.removeTask("none"));
        assertNull(stub.getSchedule("none"));
        assertNull(stub.getNextStartTime("none"));
        assertNull(stub.getLastEndTime("none"));
        // Removing the only category also takes its task off the shared Scheduler.
        assertTrue(stub.removeTask("collect"));
        assertEquals(0, stub.getCategories().size());
        assertFalse(Scheduler.getInstance().isScheduled(task));
    }

    @Test(timeout = 20000)
    public void enablePutsBackOnlyWhatItTookOut() throws Exception
    {
        MultiTaskScheduler scheduler = new MultiTaskScheduler();
        CountingTask once = new CountingTask(new PropertyDB("once"), 500);
        CountingTask later = new CountingTask(new PropertyDB("later"), 0);
        // A one-time schedule at the current instant, so the task runs right away.
        scheduler.addTask("once", once, new OneTimeSchedule(Calendar.getInstance()));
        await(() -> once.runs.get() == 1);
        scheduler.enable(false);     // taken out while running: it has run once when put back
        // later is added while the scheduler is disabled, and it must not run until enable(true).
        scheduler.addTask("later", later, new OneTimeSchedule(Calendar.getInstance()));
        // Waits for once to finish, then leaves time in which later would have run if disabling
        // did not hold it back.
        await(() -> once.getLastEndTime() != 0);
        Thread.sleep(300);
        assertEquals(0, later.runs.get());
        scheduler.enable(true);
        await(() -> later.getLastEndTime() != 0);
        Thread.sleep(300);
        // once ran exactly one time, so enable(true) did not start it again, and execute on it now
        // returns false.
        assertEquals(1, once.runs.get());
        assertFalse(scheduler.execute("once"));
    }
}
