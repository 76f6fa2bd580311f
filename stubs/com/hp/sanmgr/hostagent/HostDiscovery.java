// Stand-in for the host agent's discovery interface (Dial_IfServer): the agent's version and its host data as XML.
package com.hp.sanmgr.hostagent;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface HostDiscovery extends Remote {

    String getVersion() throws RemoteException;

    /** The host's data: &lt;Host OsType=.. OsVersion=..&gt;&lt;DialAgent Version=.. Build=../&gt;&lt;/Host&gt;. */
    byte[] getHostData() throws RemoteException;
}
