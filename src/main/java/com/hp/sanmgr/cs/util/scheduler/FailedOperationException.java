package com.hp.sanmgr.cs.util.scheduler;

/**
 * Thrown when the scheduler cannot carry out a request (thread off, abort failed).
 */
public class FailedOperationException extends Exception
{
    public FailedOperationException(String message)
    {
        super(message);
    }
}
