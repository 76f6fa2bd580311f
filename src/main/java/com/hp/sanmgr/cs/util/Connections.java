package com.hp.sanmgr.cs.util;

import com.hp.jcore.framework.ClientFramework;
import com.hp.jcore.framework.ServiceDescriptor;
import com.hp.jcore.framework.SharedJCoreConnection;
import com.hp.sanmgr.model.Device;
import com.hp.sanmgr.model.IpAdapter;

import java.io.IOException;
import java.util.Iterator;

public class Connections {
  
  public static final String HOSTAGENT = "HP SAN Manager HostAgent";
  
  // static class
  private Connections() {}
  
  
  /**
   * Open a shared JCore connection to the given service on the host,
   * first by the host's unique id and then through each of its IP
   * adapters.  ConnectTimeout is set to timeout.
   */
  public static SharedJCoreConnection openSharedConnection(Device host, String service, long timeout)
      throws IOException {
    
    boolean connected = false;
    SharedJCoreConnection jcc = null;
    ServiceDescriptor dscr = new ServiceDescriptor();
    Iterator adapters = null;
    
    if ((host == null) || (service == null))
      throw new IllegalArgumentException("Null host reference specified.");
    
    // UniqueID and SERVICE_NAME identify the shared connection, so an existing one is reused
    // before any adapter is tried.
    dscr.setStringValue("UniqueID",host.getUniqueId());  // unique key
    dscr.setStringValue("SERVICE_NAME", service);       // unique key
    
    jcc = SharedJCoreConnection.createConnection(dscr, timeout);
    
    // already has a connection?
    if ((jcc != null) && jcc.isConnected()) {
      return jcc;
    }
    
    // try each of the host's adapters
    adapters = host.getIpAdapters().iterator();
    
    // A host without adapters fails here without any address being tried.
    if (!adapters.hasNext())
      throw new IOException("Host has no adapters.");
      
    dscr.setStringValue("SERVICE_NAME", service);
    
    // UniqueID stays set and only SERVER_HOST changes per adapter. The first adapter that connects
    // wins.
    while (!connected && adapters.hasNext()) {
      
      dscr.setStringValue("SERVER_HOST", ((IpAdapter)adapters.next()).getIpAddress());
      jcc = SharedJCoreConnection.createConnection(dscr, timeout);
      
      if ((jcc != null) && jcc.isConnected()) {
        connected = true;
      }
    }
    
    if (!connected) {
      // The status reported is that of the last adapter tried, if it gave a connection object.
      String status = (jcc == null) ? "no connection" : ClientFramework.getLoginResultMsg(jcc.getConnectionStatus());
      String msg = "Unable to open JCore connection: " +
        "[device=" + host.getName() + ", " +
        "status=" + status + "]";
      throw new IOException(msg);
    }
    
    return jcc;
  }
}
