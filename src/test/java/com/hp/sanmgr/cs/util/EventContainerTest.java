/*
 * Checks EventContainer. The date defaults to the creation time unless one is given. A container
 * is translatable only while it has a resource name. Serialization works with a Dbid but fails
 * with a RepositoryEvent.
 */
package com.hp.sanmgr.cs.util;

import static org.junit.Assert.*;

import com.hp.clay.Dbid;
import com.hp.clay.RepositoryEvent;

import java.io.ByteArrayOutputStream;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.util.Date;

import org.junit.Test;

public class EventContainerTest {

    @Test
    public void dateDefaultsAndTranslation() throws Exception {
        long before = System.currentTimeMillis();
        EventContainer e = new EventContainer(2, "disk full", new Dbid(7));
        // Taking a time before and after construction shows the default date is set during
        // construction.
        assertTrue(e.getDate().getTime() >= before);
        assertTrue(e.getDate().getTime() <= System.currentTimeMillis());
        assertFalse(e.getIsTranslatable());
        Date d = new Date(1000);
        // The given Date comes back as the same object, not a copy.
        assertSame(d, new EventContainer(d, 1, "t", null).getDate());

        EventContainer t = new EventContainer(1, "{0} is full", new String[] {"disk"}, new Dbid(3), "events");
        assertTrue(t.getIsTranslatable());
        // Clearing the resource turns translation off, and setting it again turns it back on.
        t.setResource(null);
        assertFalse(t.getIsTranslatable());
        t.setResource("events");
        assertTrue(t.getIsTranslatable());

        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(t);
        try {
            new ObjectOutputStream(new ByteArrayOutputStream())
                .writeObject(new EventContainer(1, "x", null, new RepositoryEvent()));
            fail();
        } catch (NotSerializableException expected) {
        }
    }
}
