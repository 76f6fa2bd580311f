package com.hp.sanmgr.cs.util.scheduler;

import com.hp.jcore.util.Abortable;
import com.hp.jcore.util.PropertyDB;

/** Timed tasks used by scheduler should extend this class
 *  to provide a default policy to recording time stamps
 */
public class TimedTask implements Abortable
{
    public static final String LAST_COLLECTION_START_TIME = "LAST_COLLECTION_START_TIME";
    public static final String LAST_COLLECTION_END_TIME = "LAST_COLLECTION_END_TIME";
    public static final String TIME_OUT_DURATION = "TIME_OUT_DURATION";
    /**
     * Default timeout in ms when the config holds none: 1800000 ms = 30 minutes.
     */
    public static final int ABORTMAX = 1800000; // if a task does not finish within this period, we won't guarantee the thread to terminate after its task terminates

    /**
     * 10000 ms = 10 s that abort() waits for run() to return.
     */
    private static final int ABORT_GRACE_PERIOD = 10000;

    protected long lastCollectionStartTime = 0;
    protected long lastCollectionEndTime   = 0;
    protected Configuration config;
    protected long timeOutDuration;
    protected volatile boolean isRequestToAbort;
    private StateWrapper stateWrapper;

    public TimedTask(Configuration config)
    {
        this.config = config; // WE aSSUME THAT THE CALLER CANNOT CHANGE THE CONFIG DATA
        PropertyDB propDB = config.get();
        // Persisted times are read back from the config and default to 0.
        lastCollectionStartTime = propDB.getLong(null, LAST_COLLECTION_START_TIME, 0);
        lastCollectionEndTime = propDB.getLong(null, LAST_COLLECTION_END_TIME, 0);
        timeOutDuration = propDB.getLong(null, TIME_OUT_DURATION, ABORTMAX);
        isRequestToAbort = false;
        stateWrapper = new StateWrapper(false, null);
    }

    public void run()
    {
        // Records that a run is active and on which thread, so abort() can interrupt that thread
        // and wait for the end of run().
        synchronized (stateWrapper) {
            isRequestToAbort = false;
            stateWrapper.state = true;
            stateWrapper.thread = Thread.currentThread();
        }

        // Both marks are written to the config, before and after runTask(). A runTask() that
        // throws gets no end mark, but the run is still recorded as over.
        lastCollectionStartTime = markTime(LAST_COLLECTION_START_TIME);
        try {
            runTask();

            lastCollectionEndTime = markTime(LAST_COLLECTION_END_TIME);
        }
        finally {
            synchronized (stateWrapper) {
                stateWrapper.state = false;
                stateWrapper.thread = null;
                stateWrapper.notifyAll();
            }
        }
    }

    /* maybe we should make this final since we cannot check whether all the
     * inheriting classes will use run() and runTask() properly...
     */
    public boolean abort()
    {
        synchronized (stateWrapper) {
            if (stateWrapper.state) {
                try {
                    // Subclasses see the request through isRequestToAbort or through the
                    // interrupt. abort() succeeds only if run() returns within ABORT_GRACE_PERIOD.
                    isRequestToAbort = true; // make the worker thread to throw
                    stateWrapper.thread.interrupt();

                    // wait releases stateWrapper so the end of run() can clear the state and
                    // notify.
                    stateWrapper.wait(ABORT_GRACE_PERIOD);
                }
                catch (SecurityException ex) {
                    return false;
                }
                catch (InterruptedException iex) {
                    Thread.currentThread().interrupt();
                }

                // even though the task defines abort, if the task is taking too long (ABORT_GRACE_PERIOD), we don't wait for it to give us the control back
                // this is required because object locks are not interruptable (others can't get in, neither can this one, and nobody can lock it forever)

                // if the task finishes normally we should always be able to get the stateWrapper thread, unless the notifyAll comes in before the wait is called

                if (stateWrapper.state) {
                    // Still running after the grace period: false makes waitForTaskFinish mark the
                    // status ABORTFAILED, and the dispatcher then drops the task.
                    System.err.println("Possible thread leak, couldn't abort " + this);
                    return false;
                }
                else {
                    isRequestToAbort = false;
                    stateWrapper.thread = null;
                    stateWrapper.state = false;
                    return true;
                }
            }
            // A task that is not running counts as aborted.
            return true; // not even running
        }
    }

    /** this method should be overridden
     *  by the exact implementation specific sub-classes
      */
    public void runTask()
    {
    }

    public long getLastEndTime()
    {
        return lastCollectionEndTime;
    }

    public long getLastStartTime()
    {
        return lastCollectionStartTime;
    }

    public long getTimeOut()
    {
        return timeOutDuration;
    }

    /**
     * Stores the current time under parameterName, writes the config back, and returns the stored
     * time.
     */
    protected long markTime(String parameterName)
    {
        long now = System.currentTimeMillis();

        PropertyDB propDB = config.get();
        propDB.setLong(null, parameterName, now);
        config.set(propDB);

        return now;
    }

    private static class StateWrapper
    {
        boolean state;
        Thread thread;

        StateWrapper(boolean state, Thread th)
        {
            this.state = state;
            thread = th;
        }
    }
}
