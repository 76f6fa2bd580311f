package com.hp.sanmgr.cs.util.scheduler;

import com.hp.jcore.util.Abortable;

/**
 * Called by the worker thread around each run of a scheduled task. preProcess gets the run's
 * time (a Long, epoch ms) in args[0]; postProcess gets null args.
 */
public interface Listener
{
    void preProcess(Abortable task, Object[] args);

    void postProcess(Abortable task, Object[] args);
}
