// Stand-in for HP JCore's ServiceManager: the port remote objects are exported on.
package com.hp.jcore.framework;

public class ServiceManager {

    private ServiceManager() {}

    /**
     * The port for exporting remote objects: system property jcore.remotePort, default 0 (any
     * free port).
     */
    public static int getSuggestedRemotePort() {
        return Integer.getInteger("jcore.remotePort", 0).intValue();
    }
}
