// Stand-in for HP JCore's RemoteOutputStreamIF: a remote text stream a server writes report lines to.
package com.hp.jcore.util;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteOutputStreamIF extends Remote {

    void println(String line) throws RemoteException;
}
