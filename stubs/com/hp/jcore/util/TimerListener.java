// Stand-in for HP JCore's TimerListener: what a MultiTimer calls each time it fires.
package com.hp.jcore.util;

import java.util.EventObject;

public interface TimerListener {

    void timerFired(EventObject evt);
}
