/*
 * Exercises the map-of-collections family: hash- and tree-backed maps whose values are lists or
 * sets, their invert results, and the shared free/getInstance pool. Each put adds to the key's
 * collection, so list maps keep duplicates and set maps drop them. For an absent key, getList and
 * getSet still hand back a collection. HashMapOfSets keeps that collection in the map, while both
 * list maps do not, as the asserts on "new" show. free returns an instance to a pool, and
 * getInstance draws from that pool by class.
 */
package com.hp.sanmgr.cs.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Test;

public class MapOfCollectionsTest {

    /**
     * Builds an expected set that can be compared by equals against whatever Set the maps return.
     */
    private static HashSet set(Object... values) {
        return new HashSet(Arrays.asList(values));
    }

    @Test
    public void hashMapsOfListsAndSets() {
        HashMapOfLists lists = (HashMapOfLists) HashMapOfLists.getInstance();
        lists.put("a", "x");
        lists.put("a", "x");
        lists.put("b", "y");
        assertEquals(Arrays.asList("x", "x"), lists.get("a"));
        // getTotalSize counts every stored value across all keys: two x under a plus one y under b
        // gives 3.
        assertEquals(3, lists.getTotalSize());
        assertTrue(lists.remove("a", "x"));
        assertFalse(lists.remove("c", "x"));
        assertEquals(Arrays.asList("x"), lists.getList("a"));
        // The hash invert uses each whole value list as the new key and lists the keys that hold
        // it, so b comes back under the key [y].
        assertEquals(Arrays.asList("b"), lists.invert().get(Arrays.asList("y")));
        lists.getList("new").add("z");
        assertFalse(lists.containsKey("new"));

        // Copying from the list map turns a's remaining [x] into {x}. The extra put of x then
        // changes nothing.
        HashMapOfSets sets = new HashMapOfSets(lists);
        sets.put("a", "x");
        assertEquals(set("x"), sets.get("a"));
        sets.getSet("new").add("z");
        assertEquals(set("z"), sets.get("new"));
        assertEquals(set("a"), sets.invert().get(set("x")));

        // The plain map also holds a non-collection value. The constructor skips it, so only k
        // survives, and its list 1, 1, 2 collapses to {1, 2}.
        HashMap plain = new HashMap();
        plain.put("k", Arrays.asList(1, 1, 2));
        plain.put("skipped", "not a collection");
        HashMapOfSets fromPlain = new HashMapOfSets(plain);
        assertEquals(1, fromPlain.getSize());
        assertEquals(set(1, 2), fromPlain.get("k"));

        // free empties the map and pools it, so the next getInstance for the same class returns
        // this very object.
        lists.free();
        assertTrue(lists.isEmpty());
        assertSame(lists, HashMapOfLists.getInstance());
        sets.free();
        assertSame(sets, HashMapOfSets.getInstance());
    }

    @Test
    public void getInstanceTakesOnlyItsOwnClassFromTheSharedPool() {
        HashMapOfLists lists = new HashMapOfLists();
        HashMapOfSets sets = new HashMapOfSets();
        // Both classes are freed, first in one order and later in the other. Each getInstance must
        // still return an object of its own class, whichever was freed last.
        lists.free();
        sets.free();
        assertSame(sets, HashMapOfSets.getInstance());
        assertSame(lists, HashMapOfLists.getInstance());
        sets.free();
        lists.free();
        assertSame(lists, HashMapOfLists.getInstance());
        assertSame(sets, HashMapOfSets.getInstance());
    }

    @Test
    public void treeMapsOfListsAndSets() {
        TreeMapOfLists lists = new TreeMapOfLists();
        lists.put("b", "2");
        lists.put("a", "1");
        lists.put("a", "2");
        lists.put("a", "2");
        // keyIterator follows key order, so a comes first even though b was put first.
        assertEquals("a", lists.keyIterator().next());
        assertEquals(Arrays.asList("1", "2", "2"), lists.get("a"));
        // Unlike the hash version, the tree invert maps each single value to the keys holding it.
        // a is repeated once for each of its two copies of 2.
        TreeMapOfCollections inverted = lists.invert();
        assertEquals(Arrays.asList("a"), inverted.get("1"));
        assertEquals(Arrays.asList("a", "a", "b"), inverted.get("2"));
        assertTrue(lists.remove("a", "1"));
        assertFalse(lists.remove("z", "1"));
        // The one-argument remove drops the key and returns what was left in its list.
        assertEquals(Arrays.asList("2", "2"), lists.remove("a"));
        lists.getList("new").add("z");
        assertFalse(lists.containsKey("new"));

        TreeMapOfSets sets = new TreeMapOfSets();
        sets.put("b", "2");
        sets.put("a", "2");
        sets.put("a", "2");
        assertEquals(set("2"), sets.get("a"));
        assertEquals(set("a", "b"), sets.invert().get("2"));
        assertTrue(sets.remove("a", "2"));
        // getSize counts keys: fromPlain earlier gave 1 for one key holding two values. Here 2
        // therefore means a stays as a key with an empty set after its only value is removed.
        assertEquals(Collections.EMPTY_SET, sets.getSet("a"));
        assertEquals(2, sets.getSize());
    }
}
