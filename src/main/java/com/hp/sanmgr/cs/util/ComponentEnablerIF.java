package com.hp.sanmgr.cs.util;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 *  Very simple interface.  A component must implement this
 *  interface when it is linked into the CS framework.  
 *    
 */
public interface ComponentEnablerIF extends Remote {
  
  
  /**
   *  Called to enable/disable an already associated component.
   *  The component should return from this method immediately.
   *  Any syncronization necessary is up to the implementation
   *  of this interface.  
   */
  public void enable(boolean enable) throws RemoteException;
  
  
  /**
   *  An associated component is always either enabled or 
   *  disabled.  This method must return the current  
   *  state of the associated component.
   */
  public boolean isEnabled() throws RemoteException;
  

}
