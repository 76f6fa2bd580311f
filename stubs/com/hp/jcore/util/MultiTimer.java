// Stand-in for HP JCore's MultiTimer: fires its listener every period on a shared daemon timer until stopped.
package com.hp.jcore.util;

import java.util.EventObject;
import java.util.Timer;
import java.util.TimerTask;

public class MultiTimer {

    // daemon, so running timers never keep the JVM alive
    private static final Timer timer = new Timer("MultiTimer", true);

    private final TimerTask task;

    public MultiTimer(long ms, final TimerListener listener) {
        task = new TimerTask() {
            public void run() {
                try {
                    listener.timerFired(new EventObject(MultiTimer.this));
                } catch (RuntimeException e) {
                    // a failing listener must not stop the shared timer thread
                    e.printStackTrace();
                }
            }
        };
        timer.schedule(task, ms, ms);
    }

    public void stop() {
        task.cancel();
    }
}
