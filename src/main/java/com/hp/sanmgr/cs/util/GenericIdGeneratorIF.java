/*
 * Declares the remote operations of an id generator whose state is selected by a caller-supplied
 * key: register or reset the key with a pattern and seed, draw ids, set an offset, hand an id
 * back, and deregister. Every method declares RemoteException, as a Remote interface requires.
 */
package com.hp.sanmgr.cs.util;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface GenericIdGeneratorIF extends Remote
{
    /**
     * Each register and reset overload takes the same key, pattern and seed; the four-argument
     * forms add a letters string.
     */
    void register(Object key, String pattern, String seed)
         throws UncheckedIdGeneratorException, RemoteException ;

    void register(Object key, String pattern, String seed, String letters)
         throws UncheckedIdGeneratorException, RemoteException ;

    void reset(Object key, String pattern, String seed)
         throws UncheckedIdGeneratorException, RemoteException ;

    void reset(Object key, String pattern, String seed, String letters)
         throws UncheckedIdGeneratorException, RemoteException ;

    String getNextId(Object key)
         throws UncheckedIdGeneratorException, RemoteException ;

    void setOffset(Object key, long offset)
        throws UncheckedIdGeneratorException, RemoteException ;

    void recycleId(Object key, String id)
         throws UncheckedIdGeneratorException, RemoteException ;

    void deregister(Object key) throws UncheckedIdGeneratorException, RemoteException;
}
