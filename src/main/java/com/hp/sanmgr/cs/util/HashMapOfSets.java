package com.hp.sanmgr.cs.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/******************************/
/* A single key may map to more than one object 
   during different references.  Backed by a HashSet */

public class HashMapOfSets extends HashMapOfCollections implements Serializable {

    /**
     * Takes from the same pool as HashMapOfLists, but only a freed HashMapOfSets; instances of other
     * subclasses are left in the pool.
     */
    public static HashMapOfCollections getInstance(){
        HashMapOfSets r = null;
        synchronized(pool) {
            for(Iterator i = pool.iterator(); r == null && i.hasNext(); ){
                Object o = i.next();
                if(o instanceof HashMapOfSets){ r = (HashMapOfSets)o; i.remove(); }
            }
        }
        if(r == null) {
            r = new HashMapOfSets();
        }
        return r;
    }
    
    public HashMapOfSets(HashMap hm) {
        super(hm);
    }

    public HashMapOfSets(HashMapOfCollections cloned) {
        super(cloned);
    }

    public HashMapOfSets() {
        
    }

    /**
     * Adding an element already in the key's set leaves the set unchanged.
     */
    public void put(Object k, Object v){
        Set l = null;
        if(m_hashMap.containsKey(k)){
            l = (HashSet)m_hashMap.get(k);
        }else{
            l = new HashSet();
            m_hashMap.put(k,l);
        }
        l.add(v);		
    }
    
    /**
     * Unlike getList(), an unmapped key is stored with the new empty set, so later adds to it go
     * into this map.
     */
    public Set getSet (Object k){
        Set l = (Set)get(k);
        if(l==null){
            l = new HashSet();
            m_hashMap.put(k,l);
        }
        return l;
    }

    /**
     * The sets themselves become keys in the result. Changing such a set afterwards changes its
     * hash.
     */
    public HashMapOfCollections invert() {
        HashMapOfSets hmos = new HashMapOfSets();

        Object k;
        Iterator iKey = keyIterator();
        while (iKey.hasNext()) {
            k = iKey.next();
            Object v = m_hashMap.get(k);
            hmos.put(v,k);
        }
        return hmos;
    }
    
}
