/*
 * Exercises MultiKeyMap, which stores values under a single key or under a list of keys forming a
 * path, with getSubMap returning the map below one key. A plain key and a one-element list reach
 * the same entry, as x and y show. A path with a missing step gives null, and size counts
 * top-level keys: x, first, second and y make 4.
 */
package com.hp.sanmgr.cs.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class MultiKeyMapTest {

    @Test
    public void keysAndKeyListsSubMapsAndPutAll() {
        MultiKeyMap m = new MultiKeyMap();
        m.put("x", "one");
        m.put(Arrays.asList("first", "size"), 10);
        m.put(Arrays.asList("first", "age"), 35);
        m.put(Arrays.asList("second", "size"), 20);
        m.put(Arrays.asList("y"), 2);
        assertEquals("one", m.get("x"));
        assertEquals("one", m.get(Arrays.asList("x")));
        assertEquals(2, m.get("y"));
        assertEquals("first", m.get("first"));
        assertEquals(10, m.get(Arrays.asList("first", "size")));
        assertNull(m.get("none"));
        assertNull(m.get(Arrays.asList("first", "none")));
        assertEquals(4, m.size());

        MultiKeyMap first = m.getSubMap("first");
        assertEquals(2, first.size());
        assertEquals(35, first.get("age"));
        assertTrue(m.getSubMap("none").isEmpty());

        // putAll overwrites x and copies the nested paths. It accepts only another MultiKeyMap and
        // throws IllegalArgumentException for a plain HashMap.
        MultiKeyMap copy = new MultiKeyMap(4, 0.5F);
        copy.put("x", "old");
        copy.putAll(m);
        assertEquals("one", copy.get("x"));
        assertEquals(20, copy.get(Arrays.asList("second", "size")));
        try {
            copy.putAll(new HashMap());
            fail();
        } catch (IllegalArgumentException e) {
        }
    }
}
