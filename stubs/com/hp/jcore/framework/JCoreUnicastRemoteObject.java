// Stand-in for HP JCore's JCoreUnicastRemoteObject: a remote object exported when a server framework serves it.
package com.hp.jcore.framework;

import java.rmi.RemoteException;
import java.rmi.server.RemoteServer;

public class JCoreUnicastRemoteObject extends RemoteServer {

    private final int port;

    /**
     * Keeps the port; the object is exported on it by ServerComponentMgr.addServerInterface, so
     * an instance used in-process holds no RMI resources.
     */
    protected JCoreUnicastRemoteObject(int port) throws RemoteException {
        this.port = port;
    }

    int getPort() {
        return port;
    }
}
