/*
 * Maps each key to a collection of values, and subclasses pick the collection type by implementing
 * put, which every constructor uses to copy entries in. A key stays present until it is removed as
 * a whole, so a key can map to an empty collection. free empties an instance and parks it in a
 * static pool shared by all subclasses. Each subclass's getInstance takes only instances of its
 * own type from that pool.
 */
package com.hp.sanmgr.cs.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

/********************************************************/
/* A single key may map to more than one object         */
/* during different references.                         */
/* intended to be abstract parent of HashMapOfLists and */ 
/*  HashMapOfSets.                                      */
/********************************************************/


public abstract class HashMapOfCollections implements Serializable {

    /**
     * Every read casts the value to Collection, so each entry must hold one; entries are added
     * only through put.
     */
    protected HashMap m_hashMap;
    
    protected static LinkedList pool = new LinkedList();
    /**
     * After free, a later getInstance may hand this instance out again, so the caller must drop
     * its reference; clearing first means a reused map starts empty.
     */
    public void free(){
        
        m_hashMap.clear();
        synchronized(pool){
            pool.add(this);
        }
        
    }
    
    /**
     * Only values that are collections are copied, element by element through put; other values
     * are skipped, and a key with an empty collection is not added: {a=[1,2], b=[], c="x"} yields
     * only a mapped to 1 and 2.
     */
    public HashMapOfCollections(HashMap hm){
        m_hashMap = new HashMap();
        for(Iterator iKey = hm.keySet().iterator(); iKey.hasNext(); ){
            Object k = iKey.next();
            Object v = hm.get(k);
            if (v instanceof Collection){
                Collection c = (Collection)v;
                for(Iterator ii = c.iterator(); ii.hasNext(); ) {
                    Object vv = ii.next();
                    put(k,vv);
                }
            }
        }
    }

    /**
     * Copies element by element, so the two maps share no collections; keys mapped to empty
     * collections in the source are dropped.
     */
    public HashMapOfCollections(HashMapOfCollections cloned) {
        m_hashMap = new HashMap();
        for(Iterator iKey = cloned.keyIterator(); iKey.hasNext(); ){
            Object k = iKey.next();
            for(Iterator iValues = cloned.get(k).iterator(); iValues.hasNext(); ) {
                Object v = iValues.next();
                put(k,v);
            }
        }
    }

    public HashMapOfCollections() {
        m_hashMap = new HashMap();
    }

    public void debugPrint() {
        Iterator iKey;
        Iterator iValues;
        Object k, v;
        Collection c;

        iKey = keyIterator();
        System.err.println("****************** DEBUG PRINT OF HASHMAP  ***************"  );
        while (iKey.hasNext()) {
            k = iKey.next();
            System.err.println("Key: "+ k);
            c = get(k);
            iValues = c.iterator();
            while (iValues.hasNext()) {
                v = iValues.next();
                System.err.println("   "+ v.toString());
            }
        }
        System.err.println("********************************************************"  );
    }

    public void clear() {
        Iterator iKey;
        Collection c;

        // Each stored collection is emptied before the map is cleared, so collections handed out
        // earlier by get become empty too.
        iKey = keyIterator();
        while (iKey.hasNext()) {
            Object key = iKey.next();
            c = get(key);
            c.clear();
        }
        m_hashMap.clear();
    }

    public String toString(){
        String rtnStr = "";
        Iterator iKey;
        Iterator iValues;
        Object k, v;
        Collection c;

        iKey = keyIterator();
        while (iKey.hasNext()) {
            k = iKey.next();
            // Each key starts a new line and its values follow on that line, each after three
            // spaces: key a with values 1 and 2 gives a newline, then "Key: a   1   2".
            rtnStr = rtnStr+'\n'+"Key: "+ k;
            c = get(k);
            iValues = c.iterator();
            while (iValues.hasNext()) {
                v = iValues.next();
                rtnStr = rtnStr+ "   "+ v.toString();
            }
        }
        return rtnStr;
    }

    /**
     * Returns 0 both for an unmapped key and for a key whose collection was emptied by remove(k,
     * v).
     */
    public int getSize(Object k) {
        Collection c;

        c = (Collection) m_hashMap.get(k);
        if(c!=null){
            return c.size();
        } else {
            return 0;
        }
    }

    public int getTotalSize() {
        Iterator keys;
        Object k;
        Collection c;
        int size;

        keys = m_hashMap.keySet().iterator();
        size = 0;
        while (keys.hasNext()) {
            k = keys.next();
            c = (Collection) m_hashMap.get(k);
            // List values count once per occurrence, so a list holding x twice adds 2.
            size+=c.size();
        }
        return size;
    }

    // return number of keys
    public int getSize() {
        return m_hashMap.size();
    }

    /** return null if key not mapped **/
    public Collection get(Object k){
        if(m_hashMap.containsKey(k)){
            // Returns the stored collection itself, so changes made through it change this map.
            return (Collection)m_hashMap.get(k);
        }
        return null;
    }

    public abstract void put(Object k, Object v);

    public abstract HashMapOfCollections invert();

    public Iterator keyIterator(){
        return m_hashMap.keySet().iterator();
    }

    /** return an Iterator over the elements of a given key **/
    public Iterator getIterator(Object k){
        if(m_hashMap.containsKey(k)){
            return ((Collection)m_hashMap.get(k)).iterator();
        }else{
            // An unmapped key yields an empty iterator rather than null.
            return (new HashSet()).iterator();
        }
    }

    // completely remove the collection mapped by key
    public Object remove(Object k){
        return m_hashMap.remove(k);
    }

    // removes the object from the collection mapped by key;
    // the key stays mapped even when its collection becomes empty.
    public boolean remove(Object k, Object v){
        Collection c;
        if(containsKey(k)) {
            c = (Collection)m_hashMap.get(k);
            if(c.contains(v)) {
                return c.remove(v);

            } else {

                return false;

            }

        } else {

            return false;

        }
    }

    public boolean containsKey(Object k){
        return m_hashMap.containsKey(k);
    }

    public boolean isEmpty()
    {
        // A key whose collection is empty still makes this false.
        return m_hashMap.isEmpty();
    }
}
