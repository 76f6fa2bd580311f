package com.hp.sanmgr.cs.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/******************************/
/* A single key may map to more than one object 
   during different references.  Backed by an ArrayList */

public class HashMapOfLists extends HashMapOfCollections implements Serializable {

	  /**
	   * Reuses a freed HashMapOfLists from the shared pool when one exists. Freed instances of other
	   * subclasses are left in the pool.
	   */
	  public static HashMapOfCollections getInstance(){
              HashMapOfLists r = null;
              synchronized(pool) {
                  for(Iterator i = pool.iterator(); r == null && i.hasNext(); ){
                      Object o = i.next();
                      if(o instanceof HashMapOfLists){ r = (HashMapOfLists)o; i.remove(); }
                  }
              }
              if(r == null) {
                  r = new HashMapOfLists();
              }
              return r;
          }

	public HashMapOfLists(HashMap hm) {
		super(hm);
	}

	public HashMapOfLists(HashMapOfCollections cloned) {
		super(cloned);
	}

	public HashMapOfLists() {
		
	}

	/**
	 * Duplicates are kept, in insertion order per key.
	 */
	public void put(Object k, Object v){
		List l = null;
		if(m_hashMap.containsKey(k)){
			l = (List)m_hashMap.get(k);
		}else{
			l = new ArrayList();
			m_hashMap.put(k,l);
		}
		l.add(v);		
	}

	/**
	 * For an unmapped key a new empty list is returned without storing it, so adding to it does
	 * not change this map.
	 */
	public List getList (Object k){
		List l = (List)get(k);
		if(l==null){
			l = new ArrayList();
		}
		return l;
	}
	
	/**
	 * Each whole list becomes a key in the result, mapping to the original keys that held an equal
	 * list.
	 */
	public HashMapOfCollections invert() {
		HashMapOfLists hmol = new HashMapOfLists();

		Object k;
		Iterator iKey = keyIterator();
		while (iKey.hasNext()) {
			k = iKey.next();
			Object v = m_hashMap.get(k);
			hmol.put(v,k);
		}
		return hmol;
	}    

}
