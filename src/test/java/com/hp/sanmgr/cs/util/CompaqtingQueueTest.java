/*
 * Exercises CompaqtingQueue: enqueue with a priority and a type, compaqt merging equal items,
 * dequeue by priority, merging at enqueue time, and starvation aging. The tests read the queue's
 * list field directly to get each element's date and priority. After compaqt they take the last
 * element as the merged or aged one.
 */
package com.hp.sanmgr.cs.util;

import static com.hp.sanmgr.cs.util.CompaqtingQueue.*;
import static org.junit.Assert.*;

import com.hp.sanmgr.cs.util.CompaqtingQueue.CQElement;

import java.util.Date;

import org.junit.Test;

public class CompaqtingQueueTest {

    @Test
    public void compaqtMergesDuplicatesThenDequeuesByPriority() throws Exception {
        CompaqtingQueue q = new CompaqtingQueue();
        q.enqueue("a", LOW_PRIORITY, 1);
        // The first entry's date is kept so the test can show that the merge keeps the oldest
        // date.
        Date oldest = ((CQElement) q.queue.getFirst()).getDate();
        // The sleep gives the second "a" a newer date than the first.
        Thread.sleep(20);
        q.enqueue("b", MEDIUM_PRIORITY, 4);
        q.enqueue("a", HIGH_PRIORITY, 2);
        assertEquals("a", q.front());
        assertEquals(3, q.size());
        assertTrue(q.contains("b"));

        q.compaqt();
        assertEquals(2, q.size());
        CQElement merged = (CQElement) q.queue.getLast();
        assertEquals(LOW_PRIORITY + HIGH_PRIORITY, merged.getPriority());
        assertEquals(oldest, merged.getDate());
        assertEquals(3, q.frontType());
        assertEquals("a", q.dequeue());
        assertEquals("b", q.dequeue());
        // On an empty queue, dequeue returns null and frontType returns NO_TYPE.
        assertNull(q.dequeue());
        assertEquals(NO_TYPE, q.frontType());

        // Passing true merges duplicates as they arrive, so the size is already 2 without calling
        // compaqt.
        CompaqtingQueue onEnqueue = new CompaqtingQueue(true);
        onEnqueue.enqueue("a", LOW_PRIORITY, 1);
        onEnqueue.enqueue("b", MEDIUM_PRIORITY, 4);
        onEnqueue.enqueue("a", HIGH_PRIORITY, 2);
        assertEquals(2, onEnqueue.size());
        assertEquals("a", onEnqueue.front());
        assertEquals(3, onEnqueue.frontType());

        q.enqueue("a");
        q.enqueue("b");
        q.enqueue("a");
        // remove drops every copy of "a", leaving only "b".
        q.remove("a");
        assertFalse(q.contains("a"));
        assertEquals(1, q.size());
    }

    @Test(timeout = 5000)
    public void starvingElementOvertakesAFresherOne() throws Exception {
        CompaqtingQueue q = new CompaqtingQueue(20);
        q.enqueue("old", LOW_PRIORITY);
        q.enqueue("fresh", MEDIUM_PRIORITY, NO_STARVATION, NO_TYPE);
        // After 300 ms, "old" (enqueued with aging allowed) must outrank "fresh", which opted out
        // with NO_STARVATION.
        Thread.sleep(300);
        q.compaqt();
        CQElement old = (CQElement) q.queue.getLast();
        assertEquals("old", q.dequeue());
        Thread.sleep(30);
        int raised = old.getPriority();
        assertTrue("priority " + raised, raised > MEDIUM_PRIORITY);
        Thread.sleep(100);
        assertEquals(raised, old.getPriority());
        assertEquals("fresh", q.dequeue());
    }
}
