package com.hp.sanmgr.cs.util;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This interface should be implemented by all remote Id Generators.
 * If a child interface will add more methods, it should extend this
 * interface, and the child's implementation should extend this
 * implementation or GenericIdGenerator.
 */
public interface IdGeneratorIF extends Remote {

    // Resets the requested Id's sequence number
    public void resetPattern(Class type, String letters,
                             String pattern, String seed)
        throws UncheckedIdGeneratorException, RemoteException;

    // Gets next Id for requested class
    public String getNextId(Class c)
        throws UncheckedIdGeneratorException, RemoteException;

    // Replaces unused ID back into pool.
    public void returnUnusedId(String id, Class ctype)
        throws UncheckedIdGeneratorException, RemoteException;

    /**
     * In IdGenerator the type is checked first, then the call passes to GenericIdGenerator.
     */
    public void setOffset(Class type, long offset)
        throws UncheckedIdGeneratorException, RemoteException;
}
