package com.hp.sanmgr.cs.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Methods for working with a TreeMap containing ArrayLists
 * as the value associated with each key.
 */
public class TreeMapOfLists extends TreeMapOfCollections
                            implements Serializable {

    /**
     * Return an ArrayList for the given key.  If no entries exist
     * an empty *LIST* will be returned to emulate the sematics of
     * tree.get() when no entries exist.
     * @param o1 [in] an object contianing the key.
     * @return ArrayList instance.
     */
    public List getList(Object o1) {
	// The empty list for a missing key is not stored, so adding to it leaves this map unchanged.
	// Use put instead.
	List l = (List) get(o1);
	if (l == null)
	    l = new ArrayList();
	return l;
    }

    /**
     * Set a value in the TreeMapOfLists.
     * If the key exists in the TreeMap then the value wll be added to the
     * existing List.  Otherwise a new List is created and
     * value put into it.
     * @param o1 [in] an object used as the key
     * @param o2 [in] an object used as the value
     */
    public void put(Object o1, Object o2) {
	List l = null;

	// Duplicate values are kept, and each key's list keeps insertion order.
	if (m_treeMap.containsKey(o1))
	    l = (List) m_treeMap.get(o1);
	else {
	    l = new ArrayList();
	    m_treeMap.put(o1, l);
	}
	l.add(o2);
    }

    /**
     * Return an inverted TreeMapOfLists with the value field
     * becoming a key and the key field added to the List
     * associated with the key.
     * @return TreeMapOfCollections containing inverted key-value pairs.
     */
    public TreeMapOfCollections invert() {
	TreeMapOfLists tmoc = new TreeMapOfLists();

	Iterator iKey = keyIterator();

	while (iKey.hasNext()) {
	    Object k = iKey.next();
	    for (Iterator iv = getIterator(k); iv.hasNext(); )
		tmoc.put(iv.next(), k);
	}
	return tmoc;
    }

}
