package com.hp.sanmgr.cs.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Shared methods for working with TreeMaps containing other Collections.
 */
public abstract class TreeMapOfCollections implements Serializable {
    /**
     * Keys are held in TreeMap order, so all keys must be mutually comparable. Each value is a
     * Collection created by the subclass's put.
     */
    protected TreeMap m_treeMap = new TreeMap();

    /**
     * Writes each key and then its values to standard error, in key order. Values are printed
     * through toString, so every element must be non-null.
     */
    public void debugPrint() {
	Iterator iKey = keyIterator();

	System.err.println("****************** DEBUG PRINT OF TREEMAP  ***************");
	while (iKey.hasNext()) {
	    Object k = iKey.next();
	    System.err.println("Key: " + k);
	    Collection c = get(k);
	    Iterator iValues = c.iterator();
	    while (iValues.hasNext()) {
		Object v = iValues.next();
		System.err.println("   " + v.toString());
	    }
	}
	System.err.println("********************************************************");	
    }

    /**
     * Return the number of entries in the Collection associated with the
     * passed in key.
     * @param k [in] the key value used to retrieve the collection
     * @return int the size of the collection
     */
    public int getSize(Object k) {
	// A key with no mapping reports 0 instead of null, so callers need not test containsKey first.
	Collection c = (Collection) m_treeMap.get(k);

	if (c!=null)
	    return c.size();
	else
	    return 0;
    }

    /**
     * Return the number of keys in the TreeMapOfCollections.
     * @return int the number of keys 
     */
    public int getSize() {
	// Counts keys, not values: two keys holding 3 and 5 values give 2.
	return m_treeMap.size();
    }

    /**
     * Set a value in the TreeMapOfCollections.  Subclasses will override
     * the method to create the appropriate Collection type.
     * If the key exists in the TreeMap then the value wll be added to the
     * existing Collection.  Otherwise a new Collection is created and
     * value put into it.
     * @param o1 [in] an object used as the key
     * @param o2 [in] an object used as the value
     */
    public abstract void put(Object o1, Object o2);

    /**
     * Return an inverted TreeMapOfCollections with the value field
     * becoming a key and the key field added to the Collection
     * associated with the key.
     * @return TreeMapOfCollections containing inverted key-value pairs.
     */
    public abstract TreeMapOfCollections invert();

    /**
     * Return a java.util.Collection associated with the given key. If 
     * there isn't one null will be returned.
     * @param o1 [in] object containing the object to be used as the key.
     * @return Collection definded for the given key else null.
     */
    public Collection get(Object o1) {
	// A key can be present with an empty collection once remove(key, value) has taken its last
	// element, so a non-null result may still be empty.
	if (m_treeMap.containsKey(o1))
	    return (Collection) m_treeMap.get(o1);
	else
	    return null;
    }

    /**
     * Return an Iterator object associated with a key set
     * in the TreeMapOfCollections.
     * @return Iterator instance for key set.
     */
    public Iterator keyIterator() {
	return m_treeMap.keySet().iterator();
    }

    /**
     * Return an Iterator object for the Collection definded for the given
     * key.
     * @param o1 [in] object containing the object to be used as the key.
     * @return Iterator Instance if key exists, else empty Iterator.
     */
    public Iterator getIterator(Object o1) {
	Iterator it;
	// A missing key yields an iterator over a new empty HashSet, so callers can loop without a
	// null check. For an existing key the iterator runs over the stored collection itself.
	if (m_treeMap.containsKey(o1)) {
	    Collection c = (Collection) m_treeMap.get(o1);
	    it = c.iterator();
	} else {
	    HashSet hs = new HashSet();
	    it = hs.iterator();
	}
	return it;
    }

    /** 
     * Remove a key and all associated values from the TreeMapOfCollections.
     * @param o1 [in] an object used as the key.
     * @return Object: the value which corresponds to the key, else null if no
     *  mapping for the key.
     */
    public Object remove(Object o1) {
	// Returns the stored Collection that was removed, or null if the key had no mapping.
	return m_treeMap.remove(o1);
    }

    /**
     * Remove a value from the collection for a given key in the
     * TreeMapOfCollections.
     * @param o1 [in] an object used as the key.
     * @param o2 [in] an object used as the value.
     * @return boolean true if value removed else false
     */
    public boolean remove(Object o1, Object o2) {

	// The key stays in the map after its last value is removed, so getSize() still counts it.
	if (containsKey(o1)) {
	    Collection c = (Collection) m_treeMap.get(o1);
	    if (c.contains(o2))
		return c.remove(o2);
	}
	return false;
    }

    /**
     * Check to see if the TreeMapofCollections has this as a key.
     * @param o [in] an object used as the key.
     * @return true if the key exists else false 
     */
    public boolean containsKey(Object o) {
	return m_treeMap.containsKey(o);
    }
}
