package com.hp.sanmgr.cs.util.scheduler;

import com.hp.sanmgr.cs.util.scheduler.schedule.RecurringSchedule;

import java.util.Hashtable;

/**
 * Process-wide singleton in front of one SchedulerThread. The task table outlives shutdown(), so
 * restart() resumes with the same tasks.
 */
public class Scheduler
{
  static private Scheduler scheduler = new Scheduler(); //singleton object

  private Hashtable taskHashTable;   // <Timedtask, TaskStatus>
  private SchedulerThread schedulerThread;

  private Scheduler()
  {
  taskHashTable = new Hashtable();
    schedulerThread = new SchedulerThread(taskHashTable);
    // Daemon, so the dispatcher does not keep the JVM alive.
    schedulerThread.setDaemon(true);
    schedulerThread.start();
  }

  public static Scheduler getInstance()
  {
    return scheduler;
  }

  public int getNumTasks()
  {
  // synchronized to ensure visibility
  synchronized(taskHashTable) {
    return taskHashTable.size();
  }
  }

  /**
   * This blocks if two threads try to schedule different tasks at the same time,
   * the second one has to wait for the first one to get updated about the task
   */
  public synchronized void schedule(TimedTask task, RecurringSchedule schedule, Listener listener) throws FailedOperationException
  {
    if (schedulerThread==null)
      throw new FailedOperationException("scheduler thread off");

    boolean isScheduleUpdate = false;
    // synchronized to avoid caching
    synchronized(taskHashTable) {
      // A task already in the table gets its schedule and listener replaced. Otherwise a new
      // status is created.
      isScheduleUpdate = taskHashTable.get(task)!=null;
    }

    if (isScheduleUpdate) {
      schedulerThread.updateSchedule(task, schedule, listener);
    }
    else {
      schedulerThread.schedule(task, schedule, listener);
    }
  }

  public void remove(TimedTask task) throws FailedOperationException
  {
    SchedulerThread thread = schedulerThread;   // shutdown() may null the field meanwhile
    if (thread==null)
      throw new FailedOperationException("scheduler thread off");

    thread.remove(task);
  }

  public void execute(TimedTask task) throws FailedOperationException
  {
    SchedulerThread thread = schedulerThread;
    if (thread==null)
      throw new FailedOperationException("scheduler thread off");

    thread.execute(task);
  }

  public boolean isExecuting(TimedTask task)
  {
    synchronized(taskHashTable) {
      TaskStatus status = (TaskStatus)taskHashTable.get(task);
      // Precondition: the task is currently in the table.
      return status.isRunning();
    }
  }

  /** returns true if the task is waiting to be scheduled
   *  Note this implementation is defective. if task is immediate
   *  and if this scheduled task request judt came in, it can still return false
   *  because it takes some time to run the task even after the scheduler
   *  has been notified of the execute request.
   */
  public boolean isPending(TimedTask task)
  {
    synchronized(taskHashTable) {
      TaskStatus status = (TaskStatus)taskHashTable.get(task);
      // Pending means execute() marked the task URGENT and it has not started running yet.
      if (status.isUrgent() && !status.isRunning()) return true;
      else return false;
    }
  }

  public synchronized void abort(TimedTask task) throws FailedOperationException
  {
  if (schedulerThread==null)
    throw new FailedOperationException("scheduler thread off");

    schedulerThread.abort(task);
  }

  public boolean isAborted(TimedTask task)
  {
    synchronized(taskHashTable) {
      TaskStatus status = (TaskStatus)taskHashTable.get(task);
      return status.isAborted();
    }
  }

  public synchronized void shutdown() throws FailedOperationException
  {
  if (schedulerThread==null)
    throw new FailedOperationException("scheduelr thread off");

  schedulerThread.shutdown();
    // A null thread means off: schedule, remove, execute, abort, shutdown and isScheduled throw
    // until restart().
    schedulerThread = null;
  }

    public synchronized void restart() throws FailedOperationException
    {
    if (schedulerThread!=null)
      throw new FailedOperationException("scheduler thread already on");

    // The new thread shares the existing table and starts in SEARCHING if tasks remain.
    schedulerThread = new SchedulerThread(taskHashTable);
    schedulerThread.setDaemon(true);
    schedulerThread.start();
  }

  public boolean isScheduled(TimedTask task) throws FailedOperationException
  {
    SchedulerThread thread = schedulerThread;
    if (thread==null)
      throw new FailedOperationException("scheduler thread off");

    return thread.isScheduled(task);
  }

  public synchronized void printTasks()
  {
    if (schedulerThread != null)
      schedulerThread.printTasks();
  }
}
