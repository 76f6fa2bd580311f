package com.hp.sanmgr.cs.util.scheduler;

import com.hp.jcore.util.PropertyDB;

import java.io.IOException;

/**
 * Holds a task's PropertyDB. set() keeps the new one and, when it has a file, writes it there, so
 * the marks a TimedTask sets survive a restart.
 */
public class Configuration
{
    private PropertyDB propDB;

    public Configuration(PropertyDB propDB)
    {
        this.propDB = propDB;
    }

    public synchronized PropertyDB get()
    {
        return propDB;
    }

    /**
     * A failed write is reported and the values stay in memory: the caller is a running task that
     * cannot handle it.
     */
    public synchronized void set(PropertyDB propDB)
    {
        this.propDB = propDB;
        if (propDB != null && propDB.getFilename() != null) {
            try {
                propDB.store(true);
            }
            catch (IOException ioEx) {
                System.err.println("cannot store " + propDB.getFilename() + ": " + ioEx);
            }
        }
    }
}
