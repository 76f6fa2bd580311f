package com.hp.sanmgr.cs.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A value of a MultiKeyMap together with the sub-map of its next key level. The sub-map is a plain
 * HashMap whose values are MapEntry objects too.
 */
public class MapEntry implements Serializable {

    private Object value;
    private HashMap map;

    public MapEntry(Object value, int initialCapacity, float loadFactor) {
        this.value = value;
        this.map = new HashMap(initialCapacity, loadFactor);
    }

    public Object getValue() {
        return value;
    }

    public Map getMap() {
        return map;
    }
}
