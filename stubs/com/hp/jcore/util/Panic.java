// Stand-in for HP JCore's Panic: reports a fatal error and ends the program.
package com.hp.jcore.util;

public class Panic {

    private Panic() {
    }

    /**
     * Prints the message and the throwable's stack trace to standard error and exits with 1.
     */
    public static void panic(String message, Throwable t) {
        System.err.println("PANIC: " + message);
        if (t != null)
            t.printStackTrace();
        System.exit(1);
    }
}
