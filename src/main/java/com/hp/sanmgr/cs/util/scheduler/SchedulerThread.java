package com.hp.sanmgr.cs.util.scheduler;

import com.hp.sanmgr.cs.util.scheduler.schedule.RecurringSchedule;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Dispatcher thread. It picks the next task from the shared table, sleeps until its start time,
 * and runs it on a ReRunnableThread. Tasks that are already due are chained onto the same worker.
 */
public class SchedulerThread extends Thread
{
    /**
     * Callers interrupt the dispatcher only in SLEEPING or TO_SLEEP, the states in which it is
     * waiting on the table or on lock.
     */
    private static final int SLEEPING = 0;
    private static final int SEARCHING = 1;
    private static final int RUNNING = 2;
    private static final int TO_RUN = 3;
    private static final int TO_SLEEP = 4;

    /**
     * In ms. Bounds the joins and the worker wait during shutdown and at the end of runTask.
     */
    private static final int SHUTDOWN_GRACE_PERIOD = 100;

    private Hashtable taskHashTable;   // task -> taskStatus(schedule, Listener, priority)
    private Object lock;
    /**
     * Tasks seen in ABORTFAILED during a search. They are removed from the table when the search
     * ends.
     */
    private Vector badGuys;

    private volatile int state;  // what the thread is doing
    private volatile boolean isShutDown;

    private ReRunnableThread workerThread;
    private TimedTask runningTask;

    public SchedulerThread()
    {
        super("Scheduler Thread");
        badGuys = new Vector();
        taskHashTable = new Hashtable();
        lock = new Object();

        state = SLEEPING;
        isShutDown = false;
    }

    public SchedulerThread(Hashtable hashTable)
    {
        super("Scheduler Thread");
        badGuys = new Vector();
        lock = new Object();
        taskHashTable = hashTable;

        if (taskHashTable.size()>0) state = SEARCHING;
        else state = SLEEPING;

        isShutDown = false;
    }

    private int getSchedulerState()
    {
        // synchronized to ensure visibility (to coordinate with state machine
        // by other threads like user or ReRunnableThread) MUST!
        synchronized (lock) {
            return state;
        }
    }

    private void setState(int newState)
    {
        synchronized (lock) {
            state = newState;
        }
    }

    private void setShutDown(boolean b)
    {
        isShutDown = b;
    }

    private boolean isShutDown()
    {
        return isShutDown;
    }

    public int getNumTasks()
    {
        // synchronized to ensure visibility
        synchronized(taskHashTable) {
            return taskHashTable.size();
        }
    }

    public void printTasks()
    {
        synchronized(taskHashTable) {
            Enumeration enu = taskHashTable.keys();
            System.out.println("-----------------------");
            TimedTask sTask;
            while (enu.hasMoreElements()) {
                sTask = (TimedTask)enu.nextElement();
                System.out.println(""+sTask+" => ");
            }
            System.out.println("-----------------------");
        }
    }

    /**
     * This blocks if two threads try to schedule different tasks at the same time,
     * the second one has to wait for the first one to get updated about the task
     */
    public void schedule(TimedTask task, RecurringSchedule schedule, Listener listener)
    {
        if (isShutDown()) return;

        // atomicity of activity binding -- MUST
        // typically user of scheduler is explicitly synchronized
        // however, the worker thread may run multiple times with different
        // tasks, if we mistake the state of the worker thread, we may be executing
        // an wrong one

        synchronized (taskHashTable) {
            TaskStatus status = new TaskStatus(schedule, listener);
            status.setState(TaskStatus.SCHEDULED);
            taskHashTable.put(task, status);

            // if there was no task in the DB before now mightbe in sleeping state
            // the dispatcher is waiting on taskHashtable not wait-for-switch()
            // therefore we need to explicitly wake it up

            // in some case this only affects performance
            // but in some, it may prevent the dispather thread from running
            // at all
            // A task scheduled again may be the only one, with the dispatcher sleeping on lock.
            if (taskHashTable.size()==1) taskHashTable.notifyAll();
            switch (getSchedulerState()) {
                case SLEEPING:
                case TO_SLEEP:
                    interrupt();
            }
        }
    }

    public void updateSchedule(TimedTask task, RecurringSchedule schedule, Listener listener)
    {
        if (isShutDown()) return;

        synchronized (taskHashTable) {
            TaskStatus status = (TaskStatus)taskHashTable.get(task);
            if (status!=null) {
                status.setListener(listener);
                status.setSchedule(schedule);
                // A changed schedule can move the start earlier, so a sleeping dispatcher is
                // interrupted to search again.
                switch (getSchedulerState()) {
                    case SLEEPING:
                    case TO_SLEEP:
                        interrupt();
                        break;
                }
            }
        }
    }

    public void remove(TimedTask task)
    {
        if (isShutDown()) return;

        synchronized (taskHashTable) {
            TaskStatus status = (TaskStatus)taskHashTable.get(task);
            if (status != null)  {
                taskHashTable.remove(task);

                switch (getSchedulerState()) {
                    case SLEEPING:
                    case TO_SLEEP:
                        interrupt();
                        break;
                }
            }
        }
    }

  public boolean isScheduled(TimedTask task)
  {
    synchronized(taskHashTable) {
      TaskStatus status = (TaskStatus)taskHashTable.get(task);
      if (status!=null) return true;
      else return false;
    }
  }

  public void execute(TimedTask task)
  {
    if (isShutDown()) return;

    synchronized (taskHashTable) {
      try {
        TaskStatus status = (TaskStatus)taskHashTable.get(task);
        if (status != null) {
          // URGENT makes getNextTask choose this task ahead of start times. The worker resets it
          // to NORMAL after the run.
          status.setPriority(TaskStatus.URGENT);

          switch (getSchedulerState()) {
            case SLEEPING:
            case TO_SLEEP:
            interrupt();
            }
          }
          else {
            System.out.println("cannot find the task: "+ task );
          }
        }
        catch (Exception x) {
          System.out.println("Scheduler task excpetion: "+ task + x.getMessage());
        }
      }
    }

    public void abort(TimedTask task) throws FailedOperationException
    {
    if (isShutDown()) return;

    synchronized (taskHashTable) {
      TaskStatus status = (TaskStatus)taskHashTable.get(task);
        // if the task is being aborted so soon after scheduling
        // we will lose it
        if (status!=null && status.isRunning()) {
            // Only a task in RUNNING state is aborted. Otherwise this returns without doing
            // anything.
            if ( ! task.abort())
          throw new FailedOperationException("abort failed");
        }
      }
    }

  public void shutdown()
  {
    setShutDown(true);
      // Up to three tries, 10 ms apart, to catch the dispatcher sleeping or running. In the other
      // states it retries. After three tries it returns, and the run loop stops at its next
      // isShutDown check.
      for (int i=0; i<3; i++) {
      boolean isWoken = false;
      synchronized (lock) {
        // the following code does not have blocking semantics
        // therefore a separate loop is going to perform a sleep-check
          switch (state) {
            case SLEEPING:
            case TO_SLEEP:
            // sleeping
              interrupt();
            isWoken = true;
            break;

            case RUNNING:
            // the reason that we synchronize here is because:
            // => workerThread does not lose its reference to worker thread
            // => therefore we do not get null.abort()
            // => and we do not scheduler thread trying to join a dead worker thread
            runningTask.abort(); // give attempts even if we know the worker thread is dead
            workerThread.waitForTaskFinish(SHUTDOWN_GRACE_PERIOD);
            workerThread.end(); // the worker thread must be dead before we wake up other threads!
            isWoken = true;
            break;
          }

        }
        // interrupting sleeping thread does not provide clean blocking
        // semantics therefore we perform a separate sleep; it is out of lock, which the
        // dispatcher needs to exit
        if (isWoken) {
          try {
            join(SHUTDOWN_GRACE_PERIOD);
          }
          catch (InterruptedException iEx) {}
          return;
        }
        try { Thread.sleep(10); } catch (InterruptedException iEx) {}
      }
    }

    /**
     * What happens if a schedule request comes when DISPATCHER IS BUSY DISPATCHING
     * ALREADY GOT THE SWITCH SEE switch(int)
     */
    public void run()
    {
        while ( ! isShutDown()) {
            long now;
            long start;
            ScheduledTask sTask;
            TaskStatus status;

            synchronized (taskHashTable) {
                // While the table is empty, waits for schedule() to notify. An interrupt returns
                // only if shutdown has been requested.
                while (taskHashTable.size()==0) {
                    try {
                        setState(SLEEPING); // member lock
                        taskHashTable.wait(); // here if the hashtable is modified and we woke we have to restart because the first task may have been removed
                    }
                    catch (InterruptedException inEx) {
                        if (isShutDown()) return;
                    }
                }

                // may happen if all the tasks got removed before it could be run
                if (taskHashTable.size()==0) { System.out.println("\n*******SERIOUS ERRORS*******"); continue; }

                setState(SEARCHING);
                now = System.currentTimeMillis();
                sTask = getNextTask(now);
                status = sTask.getStatus();
                start = status.getStartTime();
                // A normal task whose start lies ahead is slept on. An urgent or due task runs
                // now. A start of Long.MAX_VALUE (no active schedule) means sleeping until
                // interrupted.
                if (!status.isUrgent() && start > now) setState(TO_SLEEP);
                else setState(TO_RUN);
            }

            // switch to dispatching mode synchronously
            if (getSchedulerState()==TO_RUN) {
                // we cannot prevent immediate request not be delayed for interval
                // units of time (because the dispatcher might be waiting
                // before synchronize the next time, the state should have been switched
                // to DISPATCHING
                try { runTask(sTask); } catch (OutOfMemoryError memEx) {memEx.printStackTrace(); throw memEx;}
                continue;
            }
            else {
                // the scheduler might have found a higher priority task
                // if that's the case, stop sleeping and go find that task first
                // do we consider scenarios that more than one task got awaken at the same time
                // and all of them have urgent priority??

                // do check interrupted!!
                boolean isInterrupted =false;
                synchronized (lock) {
                    setState(SLEEPING);
                    // Sleeps start - now ms, which is always positive here: start is the value
                    // read at the decision. An interrupt from a table change skips the run and
                    // searches again. A timeout runs the chosen task.
                    try {lock.wait(start-now);}
                    catch (InterruptedException inEx) {isInterrupted = true;}
                }
                // A table change just after the timeout interrupts while the state is still
                // SLEEPING; the state leaves it under the table lock that such changes hold.
                synchronized (taskHashTable) {
                    if (Thread.interrupted()) isInterrupted = true;
                    if ( !isInterrupted ) setState(TO_RUN);
                }
                if ( !isInterrupted ) runTask(sTask);
            }
        } // while loop ends because we set isShutDown to true;
    }

 /**
  * Caller must hold the taskHashTable lock. The first key seeds the candidate, and is returned at
  * once if it is urgent; in ABORTFAILED it is dropped like any other and any later key replaces
  * it. Later keys count only in SCHEDULED or ABORTED: the first urgent one wins, otherwise the
  * earliest start. Returns null only when the table is empty.
  */
 private ScheduledTask getNextTask(long now)
 {
     Enumeration tasks = taskHashTable.keys();
     if ( ! tasks.hasMoreElements()) return null;

     TimedTask nextTask = (TimedTask)tasks.nextElement();
     TaskStatus nextStatus = (TaskStatus)taskHashTable.get(nextTask);
     if (nextStatus.getState() == TaskStatus.ABORTFAILED) badGuys.addElement(nextTask);
     else if (nextStatus.isUrgent()) return new ScheduledTask(nextTask, nextStatus);

     long minStartTime = nextStatus.getStartTime();

     TimedTask task;
     TaskStatus status;
     long time;
     boolean isSearchFinished = false;

     while (tasks.hasMoreElements() && !isSearchFinished) {
         task = (TimedTask)tasks.nextElement();
         status = (TaskStatus)taskHashTable.get(task);

         switch (status.getState()) {
             case TaskStatus.SCHEDULED:
             case TaskStatus.ABORTED:
                 if (status.isUrgent()) {
                     nextTask = task;
                     nextStatus = status;
                     isSearchFinished = true;
                 }
                 else {
                     time = status.getStartTime();
                     if (time < minStartTime || nextStatus.isAbortedFailed()) {
                         nextTask = task;
                         nextStatus = status;
                         minStartTime = time;
                     }
                 }
                 break;

             case TaskStatus.ABORTFAILED:
                 badGuys.addElement(task);
                 break;

             default:
                 break;
         }
     }

     // ABORTFAILED tasks leave the table here, so they are never chosen again.
     removeAbortFailedTasks();
     return new ScheduledTask(nextTask, nextStatus);
 }

  private void removeAbortFailedTasks()
  {
    Enumeration enu = badGuys.elements();
    TimedTask st;
    while (enu.hasMoreElements()) {
      st = (TimedTask)enu.nextElement();
      taskHashTable.remove(st);
    }
    badGuys.removeAllElements();
  }

  /**
   * Starts a fresh worker, then loops. Each pass waits up to the task's timeout (the worker aborts
   * on expiry), drops one-time tasks, and hands the worker any task already due. The worker is
   * ended when nothing is due.
   */
  private void runTask(ScheduledTask sTask)
  {
    boolean finished = false;

    synchronized (lock) {
      state = RUNNING;
        workerThread = new ReRunnableThread(sTask.getTask(), sTask.getStatus());
        runningTask = sTask.getTask();
        workerThread.start();
    }

    while ( ! finished) {
      /*
       * The workerThread should not be synchronized here
       * because that it takes time to wake one up
       * for which the workerThread heavily depends
       * therefore there leaves the risk that
       * the scheduler thread may be requested to shutdown before
       * the workerThread is "woken up"
       */
      workerThread.waitForTaskFinish(sTask.getTask().getTimeOut());

      if (isShutDown()) {
        workerThread.end();
        // One-time tasks run once and are then removed.
        if (sTask.getStatus().isOneTimeTask()) remove(sTask.getTask());
        break;
      }

        if (sTask.getStatus().isOneTimeTask()) remove(sTask.getTask());
        // Only tasks whose start time has passed are chained. Anything later goes back to the run
        // loop.
        sTask = checkTaskWaitingToRun();
        if (sTask == null) {
          workerThread.end();
          finished = true;
        }
        else {
          workerThread.reRunNextTask(sTask.getTask(), sTask.getStatus());
          runningTask = sTask.getTask();
        }
    }

    // The join is bounded so that a stuck worker cannot hold up the dispatcher.
    try {workerThread.join(SHUTDOWN_GRACE_PERIOD);} catch (InterruptedException iEx) {System.out.println("SEMANTIC ERROR");}
    synchronized(lock) {
      state = SEARCHING;
      workerThread = null;
      runningTask = null;
    }
  }

  private ScheduledTask checkTaskWaitingToRun()
  {
    ScheduledTask sTask = null;
    synchronized (taskHashTable) {
      sTask = getNextTask(System.currentTimeMillis());
    }

    // The test uses only the start time, so an urgent task with a future start is left to the run
    // loop, which runs it at once.
    if (sTask!=null && sTask.getStatus().getStartTime()<=System.currentTimeMillis())
      return sTask;
    return null;
  }

  private class ScheduledTask
  {
    private TimedTask task;
    private TaskStatus status;

    public ScheduledTask(TimedTask task, TaskStatus status)
    {
      this.task = task;
      this.status = status;
    }

    public TimedTask getTask()
    {
      return task;
    }

    public TaskStatus getStatus()
    {
      return status;
    }
  }
}
