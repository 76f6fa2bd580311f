package com.hp.sanmgr.cs.util;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Methods for working with a TreeMap containing HashSets
 * as the value associated with each key.
 */

public class TreeMapOfSets extends TreeMapOfCollections 
                            implements Serializable {
    /**
     * Return an HashSet for the given key.  If no entries exist
     * an empty *SET* will be returned to emulate the sematics of
     * tree.get() when no entries exist.
     * @param o1 [in] an object contianing the key.
     * @return Set instance.
     */
    public Set getSet(Object o1) {
	// The empty set for a missing key is not stored, so adding to it leaves this map unchanged.
	Set s = (Set) get(o1);
	if (s == null)
	    s = new HashSet();
	return s;
    }

    /**
     * Set a value in the TreeMapOfSets.
     * If the key exists in the TreeMap then the value wll be added to the
     * existing HashSet.  Otherwise a new HashSet is created and
     * value put into it.
     * @param o1 [in] an object used as the key
     * @param o2 [in] an object used as the value
     */
    public void put(Object o1, Object o2) {
	HashSet hs = null;

	// Values go into a HashSet, so duplicates under one key collapse and order within a key is not
	// kept. Values need consistent equals and hashCode.
	if (m_treeMap.containsKey(o1))
	    hs = (HashSet) m_treeMap.get(o1);
	else {
	    hs = new HashSet();
	    m_treeMap.put(o1, hs);
	}
	hs.add(o2);
    }

    /**
     * Return an inverted TreeMapOfSets with the value field
     * becoming a key and the key field added to the Set
     * associated with the key.
     * @return TreeMapOfCollections containing inverted key-value pairs.
     */
    public TreeMapOfCollections invert() {
	TreeMapOfCollections tmoc = new TreeMapOfSets();

	Iterator iKey = keyIterator();

	while (iKey.hasNext()) {
	    Object k = iKey.next();
	    for (Iterator iv = getIterator(k); iv.hasNext(); )
		tmoc.put(iv.next(), k);
	}
	return tmoc;
    }
}
