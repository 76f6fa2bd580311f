// Stand-in for HP JCore's AdminIF: the admin object a service binds and a client logs on to.
package com.hp.jcore.framework;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface AdminIF extends Remote {

    /** The server's service descriptor. */
    ServiceDescriptor getServerProperties() throws RemoteException;
}
