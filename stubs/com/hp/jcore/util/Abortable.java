// Stand-in for HP JCore's Abortable: a Runnable whose run can be asked to stop.
package com.hp.jcore.util;

public interface Abortable extends Runnable
{
    /**
     * Asks a running run() to stop. True when it has stopped or was not running.
     */
    boolean abort();
}
