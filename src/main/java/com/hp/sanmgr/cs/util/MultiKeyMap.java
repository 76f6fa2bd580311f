package com.hp.sanmgr.cs.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A multi-key map implementation for a HashMap Map.
 *
 * Note: this code is not as robust as it should be. It needs several more
 * checks in the various methods for different aspects of correctness. For
 * instance, check for List of List keys in the put method.
 */
public class MultiKeyMap extends HashMap {
   /**
    * Kept so that the sub-maps of nested entries are built with the same sizing as this map.
    */
   private static final int DEFAULT_INITIAL_CAPACITY = 10;
   private static final float DEFAULT_LOAD_FACTOR = 0.75F;
   private int initialCapacity = DEFAULT_INITIAL_CAPACITY;
   private float loadFactor = DEFAULT_LOAD_FACTOR;


   /**
    * Constructs an empty <tt>MultiKeyMap</tt> with the default initial capacity
    * (10) and the default load factor (0.75).
    */

   public MultiKeyMap() {
      // The one-argument constructor only sets initialCapacity and leaves loadFactor at 0.75.
      super(DEFAULT_INITIAL_CAPACITY, DEFAULT_LOAD_FACTOR);
   }


   /**
    * Constructs an empty <tt>MultiKeyMap</tt> with the specified initial capacity
    * and the default load factor (0.75).
    * @param  initialCapacity the initial capacity.
    * @throws IllegalArgumentException if the initial capacity is negative.
    */

   public MultiKeyMap(int initialCapacity) {
      super(initialCapacity, DEFAULT_LOAD_FACTOR);
      this.initialCapacity = initialCapacity;
   }


   /**
    * Constructs an empty <tt>MultiKeyMap</tt> with the specified initial capacity
    * and load factor.
    * @param  initialCapacity the initial capacity
    * @param  loadFactor      the load factor
    * @throws IllegalArgumentException if the initial capacity is negative
    *         or the load factor is nonpositive.
    */

   public MultiKeyMap(int initialCapacity, float loadFactor) {
      super(initialCapacity, loadFactor);
      this.initialCapacity = initialCapacity;
      this.loadFactor      = loadFactor;
   }


   /**
    * Constructs a new <tt>MultiKeyMap</tt> with the same mappings as the
    * specified <tt>MultiKeyMap</tt>.  The <tt>MultiKeyMap</tt> is created with
    * default load factor (0.75) and an initial capacity sufficient to hold the
    * mappings in the specified <tt>MultiKeyMap</tt>.
    * @param   source  source map whose mappings are to be placed in this map.
    * @throws  NullPointerException if the specified source map is null.
    */

   public MultiKeyMap(MultiKeyMap source) {
      // Copies share the source's MapEntry objects, and therefore its nested sub-maps. Sub-maps
      // created later use the default capacity and load factor, not the source's.
      super(source);
   }


   /**
    * Constructs a new <tt>MultiKeyMap</tt> with the same mappings as the
    * specified <tt>Map</tt>.  The <tt>MultiKeyMap</tt> is created with
    * default load factor (0.75) and an initial capacity sufficient to hold the
    * mappings in the specified <tt>Map</tt>.
    * @param   source  source map whose mappings are to be placed in this map.
    * @throws  NullPointerException if the specified source map is null.
    */

   // This is actually intended for internal, private use.  It is not
   // intended for public users of this class.
   protected MultiKeyMap(Map source) {
      super(source);
   }


   /**
    * Returns the value to which thes specified key maps, or <code>null</code> if this map
    * contains no mapping for the key.
    *
    * @param key - key with which the specified value is to be associated
    * @return the value to which the specified key maps to or <code>null</code>.
    */

   public Object get(Object key) {
      // Null keys are rejected instead of returning null.
      if (key == null) throw new IllegalArgumentException();
      MapEntry entry = getMapEntry(key);
      return (entry == null) ? null : entry.getValue();
   }


   /**
    * Returns the value to which the specified group of keys maps.  This is the
    * same thing as the get(Object key) method expect that it can specify several
    * levels.
    *
    * @param key - a List of keys with which the specified value is to be
    *              associated
    * @return the value to which the specified keys map to.
    */

   public Object get(List keys) {
      if (keys == null) throw new IllegalArgumentException();
      // A lookup stops at the first missing key and returns null, so it never adds keys.
      MapEntry entry = getMapEntry(this, keys);
      return (entry == null) ? null : entry.getValue();
   }


   private MapEntry getMapEntry(Object key) {
      // HashMap.get is used directly because every stored value is a MapEntry wrapper, while
      // get(Object) here unwraps it.
      return (MapEntry)super.get(key);
   }


   private MapEntry getMapEntry(Map map, List keys) {
      Object   myKey;
      Map      myMap;
      List     myKeys;

      // The last key is looked up in the innermost map; each earlier key selects a nested sub-map.
      if (keys.size() == 0) throw new IllegalArgumentException();
      if (keys.size() == 1) {
         myKey = keys.get(0);
         return (MapEntry)((map == this) ? super.get(myKey) : map.get(myKey));

      }

      // The list is copied so that removing the head leaves the caller's list untouched.
      myKeys = new ArrayList(keys);
      myKey = myKeys.remove(0);
      if (! map.containsKey(myKey)) return null;
      myMap = getMapForKey(map, myKey);
      return getMapEntry(myMap, myKeys);
   }


   /**
    * Return a new MultiKeyMap containing all sub-keys of the specified key.
    * This is a convenience method to extract all the information for a single
    * key.  Ex: Suppose that the "first" and "second" keys both had a "size"
    * key and the "first" key had an "age" key also.  Example keys:
    *
    *    first.size:  10
    *    first.age:   35
    *    second.size: 20
    *
    * The MultiKeyMap returned by getSubMap("first") would be:
    *    size:10
    *    age:35
    *
    * Note that the entry for the root key itself is not part of the returned map.
    *
    * @param key the key to get all sub-key data for.
    * @return a MultiKeyMap containing all data associated with the root key
    */

   public MultiKeyMap getSubMap(Object key) {
      // The new map shares this map's capacity and load factor.
      MultiKeyMap         newMap = new MultiKeyMap(initialCapacity, loadFactor);
      Map                 subMap = containsKey(key) ? getMapEntry(key).getMap() : null;
      Iterator            iteration;
      Object              aKey;

      if (subMap != null) {
         iteration = subMap.keySet().iterator();

         while (iteration.hasNext()) {
            aKey = iteration.next();
            // The MapEntry objects are copied as they are, so deeper levels stay shared with this
            // map.
            newMap.putMapEntry(aKey, (MapEntry)subMap.get(aKey));
         }
      }

      return newMap;
   }

   /**
    * Copies all of the mappings from the specified map to this map. These
    * mappings will replace any mappings that this map had for any of
    * the keys currently in the specified map.
    *
    * @param map - Mappings to be stored in this map.
    * @throws IllegalArgumentException if the specified map is not a MultiKeyMap.
    */

   public void putAll(Map map) {
      MultiKeyMap      aMap;
      Iterator         iteration;
      Object           key;

      // Only a MultiKeyMap holds MapEntry wrappers, so other maps are rejected.
      if (map instanceof MultiKeyMap) {
         aMap = (MultiKeyMap)map;
      } else {
         throw new IllegalArgumentException();
      }

      iteration = aMap.keySet().iterator();

      while (iteration.hasNext()) {
         key = iteration.next();
         // The entries themselves are shared, not rewrapped, so nested sub-maps are common to both
         // maps.
         putMapEntry(key, aMap.getMapEntry(key));
      }
   }


   protected Object putMapEntry(Object key, MapEntry entry) {
      return super.put(key, entry);
   }

   /**
    * Associates the specified value with the specified key in this map. If the
    * map previously contained a mapping for this key, the old value is
    * replaced.
    *
    * @param key - key with which the specified value is to be associated.
    * @param value - value to be associated with the specified key.
    * @return previous entry associated with specified key, or <code>null</code>
    *         if there was no mapping for key.
    */

   public Object put(Object key, Object value) {
      if (key == null) throw new IllegalArgumentException();
      // The value is wrapped in a MapEntry that carries its own sub-map. The previous MapEntry is
      // returned, not the bare value.
      return super.put(key, new MapEntry(value, initialCapacity, loadFactor));
   }


   /**
    * Associates the specified value with the specified keys in this map. If the
    * map previously contained a mapping for this key(s), the old value is
    * replaced.  This is the same thing as the put(Object key, Object value)
    * method only it uses List keys for more flexibility.
    *
    * @param keys List of keys with which the specified value is to be associated.
    * @param value value to be associated with the specified key.
    * @return previous entry associated with specified key(s), or <code>null</code>
    *         if there was no mapping for key.
    */

   public Object put(List keys, Object value) {
      if (keys == null) throw new IllegalArgumentException();
      return put(this, keys, value);
   }


   // This is a recursive method that calls it self down to the bottom of the
   // List and then populates each of the specified entries with the
   // appropriate values.
   private Object put(Map map, List keys, Object value) {
      Object myKey;
      Map    myMap;
      List   myKeys;

      if (keys == null || keys.size() == 0) throw new IllegalArgumentException();

      // Example: put(["first","size"], 10) ensures this map has a "first" entry, then stores
      // "size" mapped to 10 in that entry's sub-map.
      if (keys.size() > 1) {
         myKeys = new ArrayList(keys);
         myKey  = myKeys.remove(0);
         myMap  = getMapForKey(map, myKey);
         return put(myMap, myKeys, value);
      } else {
         myKey  = keys.get(0);
         // A single-key list does not get the null check that put(Object, Object) applies.
         return (map == this) ? super.put(myKey, new MapEntry(value, initialCapacity, loadFactor)) : map.put(myKey, new MapEntry(value, initialCapacity, loadFactor));
      }
   }


   // This is private method that will return the Map for the specified keys.
   // If the key doesn't exist as one of the entries, a new entry is added to
   // the map and a new submap is created before returning it.
   private Map getMapForKey(Map map, Object key) {
      if (! map.containsKey(key)) {
         // An intermediate entry created here holds its own key as its value, so get("first")
         // returns "first" unless a value was put for it.
         if (map == this) super.put(key, new MapEntry(key, initialCapacity, loadFactor)); else map.put(key, new MapEntry(key, initialCapacity, loadFactor));
      }

      if (map instanceof MultiKeyMap) {
         // A MultiKeyMap's own get returns the unwrapped value, so the MapEntry is read through
         // HashMap.get instead.
         return ((MapEntry)super.get(key)).getMap();
      } else {
         return ((MapEntry)map.get(key)).getMap();
      }
   }
}
