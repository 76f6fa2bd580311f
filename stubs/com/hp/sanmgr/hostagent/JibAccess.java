// Stand-in for the host agent's SCSI gateway interface (ScsiGateway): answers a ping.
package com.hp.sanmgr.hostagent;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface JibAccess extends Remote {

    /** A line naming the host and the agent's uptime. */
    String ping() throws RemoteException;
}
