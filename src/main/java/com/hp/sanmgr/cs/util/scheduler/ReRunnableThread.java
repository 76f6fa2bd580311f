package com.hp.sanmgr.cs.util.scheduler;

import com.hp.jcore.util.Abortable;

/** This calss provides a mechenism for tasks to run without
 *  having to be reinitialized at each time point;
 *    One must note that tasks must be separated clearly
 *   so that there is no internal state communicated between consecutive invocations of runnables
 */
public class ReRunnableThread extends Thread
{
  /**
   * Runs a series of tasks on one thread. After each pass it signals completion and blocks until
   * reRunNextTask() hands over the next task or end() stops it.
   */
  private Abortable abortable;
  private TaskStatus status;
  /**
   * rerunSwitch true means a new task or an end request is waiting. taskFinished true means the
   * current pass is done. Each object is also the monitor for its own wait/notify.
   */
  private SynObject rerunSwitch;
  private SynObject taskFinished;

  public ReRunnableThread(Abortable task, TaskStatus status, String name)
  {
    super(name);
    abortable    = task;
    this.status  = status;
    rerunSwitch  = new SynObject();
    taskFinished = new SynObject();
  }

  public ReRunnableThread(Abortable task, TaskStatus status) {
    this(task, status, "ReRunnable Thread");
  }

  public void run()
  {
    // Only end() sets abortable to null, so this loop exits only after end() has been called.
    while (hasTaskToRun()) {
      // make a local copy, the task might be set to null when
      // the thread is ended
      Abortable abortableTask = abortable;
      TaskStatus taskStatus = status;
      preprocess(abortableTask, taskStatus);

      try {
        abortableTask.run();
      }
      catch (Throwable t) {
        // in case the task throws exceptions it should not except for serious errors
        System.out.println("!! Serious error "+t.getMessage());
        t.printStackTrace();
        // ThreadDeath and VirtualMachineError are rethrown and end the thread. Any other throwable
        // is logged, and the loop carries on to the next hand-off.
        if (t instanceof ThreadDeath) throw ((ThreadDeath)t);
        else if (t instanceof VirtualMachineError) throw ((VirtualMachineError)t);
      }

      postprocess(abortableTask, taskStatus); // abortable is safe to change

      // An urgent run goes back to NORMAL priority and keeps its start time. A normal run moves on
      // to its next scheduled start.
      synchronized (abortableTask) {
        if (taskStatus != null) {
          if (taskStatus.isUrgent()) taskStatus.setPriority(TaskStatus.NORMAL);
          else taskStatus.computeNextStartTime();
        }
      }

      // Completion is signalled before blocking, so a waiter in waitForTaskFinish is released
      // before this thread waits for its next task.
      wakeUpWaitingThreads();
      waitForWakingThread();
    }
  }

  private synchronized boolean hasTaskToRun() {
    return abortable != null;
  }

  private void wakeUpWaitingThreads()
  {
    /*
     * We turn off the re-run switch BEFORE notifying other threads
     * This is to ensure that when others call schedule()/setState(TO_RUN)
     * the run() does not run more than once. An end() that came during the pass stays set.
     */
    synchronized (rerunSwitch) {
      if (abortable != null) rerunSwitch.set(false);
    }
    synchronized (taskFinished) {
      taskFinished.set(true);
      taskFinished.notifyAll();
    }
  }

  // blocks until the next task is handed over or the thread is ended
  private void waitForWakingThread()
  {
    synchronized (rerunSwitch) {
      while ( ! rerunSwitch.get()) {
        try {
          rerunSwitch.wait();
        }
        catch (InterruptedException iEx) {}
      }
    }
  }

  /**
   * Waits up to timeout ms for the current pass. If it does not finish, the task is aborted: on
   * success the status becomes ABORTED and its next start is computed, otherwise it becomes
   * ABORTFAILED. If the pass finished, the status becomes SCHEDULED.
   */
  public void waitForTaskFinish(long timeout)
  {
    synchronized (taskFinished) {
      long waitPeriod = timeout;

      boolean isNotOver = true;
      while ( ! taskFinished.get() && isNotOver) {
        long t1 = System.currentTimeMillis();
        try {taskFinished.wait(waitPeriod);} catch (InterruptedException iEx){}
        long t2 = System.currentTimeMillis();
        // Each wake-up only spends the time already elapsed. For example, with a timeout of 1000
        // and a wake-up after 300 ms, the next wait is 700 ms.
        waitPeriod = waitPeriod - (t2-t1);
        if (waitPeriod <= 0) isNotOver = false;
      }

      if ( ! taskFinished.get()) {
        if (abortable.abort()) {
          if (status!=null) {
            status.setState(TaskStatus.ABORTED);
            status.computeNextStartTime();
          }
        }
        else {
          if (status!=null) status.setState(TaskStatus.ABORTFAILED); // mark for removal
        }
      }
      else {
        if (status!=null) status.setState(TaskStatus.SCHEDULED);
      }
    }
  }

  public void waitForTaskFinish()
  {
    waitForTaskFinish(Long.MAX_VALUE);
  }

  /**
   * Note, this is the callee that should call
   * abortable.abort()  if the thread is blocked.
   * The callee of the abort() should not try to interrupt this thread
   */
  public void end()
  {
    // Clearing the task and raising the switch under the same lock lets the woken run loop see
    // null and exit.
    synchronized (rerunSwitch) {
      abortable = null;
      rerunSwitch.set(true);
      rerunSwitch.notifyAll();
    }
  }

  public void reRunNextTask(Abortable task, TaskStatus status)
  {
    // The flag is cleared so that the next waitForTaskFinish waits for this new pass.
    taskFinished.set(false);
    synchronized (rerunSwitch) {
      abortable = task;
      this.status = status;
      rerunSwitch.set(true);
      rerunSwitch.notifyAll();
    }
  }

  private void preprocess(Abortable abortable, TaskStatus status)
  {
    synchronized (abortable) {
      if (status==null) return;
      status.setState(TaskStatus.RUNNING);
    }
    Listener listener = status.getListener();
    if (listener!=null) {
      Object[] objects = new Object[1];
      // The listener gets the current time for urgent runs and the scheduled start for normal
      // ones.
      if (status.isUrgent()) objects[0] = new Long(System.currentTimeMillis());
      else objects[0] = new Long(status.getStartTime());
      try {
        listener.preProcess(abortable, objects);
      }
      catch (Throwable t) {
        t.printStackTrace();
        if (t instanceof ThreadDeath) throw ((ThreadDeath)t);
        else if (t instanceof VirtualMachineError) throw ((VirtualMachineError)t);
      }
    }
  }

  private void postprocess(Abortable abortable, TaskStatus status)
  {
    synchronized (abortable) {
      if (status==null) return;
      status.setState(TaskStatus.SCHEDULED);
    }
    Listener listener = status.getListener();
    if (listener!=null) {
      try {
        listener.postProcess(abortable, null);
      }
      catch (Throwable ex) {
        ex.printStackTrace();
        if (ex instanceof ThreadDeath) throw ((ThreadDeath)ex);
        else if (ex instanceof VirtualMachineError) throw ((VirtualMachineError)ex);
      }
    }
  }

  /**
   * A boolean flag with synchronized accessors.
   */
  public class SynObject
  {
  private boolean state = false;

  public SynObject() {this(false);}

  public SynObject(boolean state) {
  this.state=state;
    }

    public synchronized boolean get() {return state;}
    public synchronized void set(boolean state) {this.state=state;}
  }
}
