// Stand-in for HP Clay's StorableObject: objects kept in an in-memory repository.
package com.hp.clay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class StorableObject implements Serializable {

    /** The stored objects, in store order. */
    private static final List repository = new ArrayList();

    protected StorableObject() {
    }

    /** Adds this object to the repository; storing it again changes nothing. */
    public void store() {
        synchronized (repository) {
            for (Iterator i = repository.iterator(); i.hasNext(); ) {
                if (i.next() == this) {
                    return;
                }
            }
            repository.add(this);
        }
    }

    /**
     * The stored instances of the named class (and its subclasses), in store order; empty for a
     * class that cannot be loaded.
     */
    public static Vector loadAll(String className) {
        Vector v = new Vector();
        Class c;
        try {
            c = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return v;
        }
        synchronized (repository) {
            for (Iterator i = repository.iterator(); i.hasNext(); ) {
                Object o = i.next();
                if (c.isInstance(o)) {
                    v.addElement(o);
                }
            }
        }
        return v;
    }
}
