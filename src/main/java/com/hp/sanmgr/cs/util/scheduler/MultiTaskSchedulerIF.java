package com.hp.sanmgr.cs.util.scheduler;

import com.hp.jcore.util.PropertyDB;
import com.hp.sanmgr.cs.util.scheduler.schedule.RecurringSchedule;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Vector;

/**
 * Remote control of a set of scheduled tasks, one per category. MultiTaskScheduler_Stub carries
 * the hash of each signature here: keep names and types as they are. An unknown category answers
 * false or null.
 */
public interface MultiTaskSchedulerIF extends Remote
{
    /** Aborts every running task; false if one could not be aborted. */
    public boolean abort() throws RemoteException;

    public boolean abort(String category) throws RemoteException;

    /** Runs every task at once; false if one could not be started. */
    public boolean execute() throws RemoteException;

    public boolean execute(String category) throws RemoteException;

    public Vector getCategories() throws RemoteException;

    /** The end of the task's last run, null before one. */
    public Calendar getLastEndTime(String category) throws RemoteException;

    /** The start of the task's last run, null before one. */
    public Calendar getLastStartTime(String category) throws RemoteException;

    /** The schedule's next time, null when it is not active. */
    public Calendar getNextStartTime(String category) throws RemoteException;

    public RecurringSchedule getSchedule(String category) throws RemoteException;

    /** True if any task is running. */
    public boolean isExecuting() throws RemoteException;

    public boolean isExecuting(String category) throws RemoteException;

    public boolean removeTask(String category) throws RemoteException;

    /** Schedules the task by the DailySchedule pdb holds; false if pdb is not a valid one. */
    public boolean setSchedule(String category, PropertyDB pdb) throws RemoteException;
}
