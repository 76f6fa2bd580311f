/*
 * Exercises PropertyList, which loads each file in a folder ending in a suffix as a Properties
 * object and serves it by index or by file name. addSingleProperty stores a Properties object
 * under a name. When the name already exists, the old entry is removed and the new one appended,
 * so indices shift. A new name is simply appended.
 */
package com.hp.sanmgr.cs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertyListTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private void write(String name, String text) throws Exception {
        FileWriter w = new FileWriter(new File(tmp.getRoot(), name));
        w.write(text);
        w.close();
    }

    @Test
    public void loadsMatchingFilesByNameAndIndex() throws Exception {
        write("a.properties", "color=red\n");
        write("b.properties", "color=blue\n");
        write("notes.txt", "color=none\n");
        PropertyList list = new PropertyList();
        list.load(tmp.getRoot().getPath(), ".properties");

        assertEquals(2, list.getCount());
        // Load order follows the folder listing, which is not fixed. The loop therefore checks
        // each index against its own name instead of assuming a comes first.
        for (int i = 0; i < 2; i++) {
            String name = list.getFilename(i);
            assertEquals(i, list.getIndex(name));
            assertEquals(name.startsWith("a") ? "red" : "blue", list.getProperties(i).getProperty("color"));
            // getPathname is expected to join folder and name with a forward slash.
            assertEquals(tmp.getRoot().getPath() + "/" + name, list.getPathname(i));
        }
        assertEquals("blue", list.getProperties("b.properties").getProperty("color"));
        assertEquals(-1, list.getIndex("notes.txt"));
        // An index past the end gives null rather than an exception.
        assertNull(list.getProperties(2));
    }

    @Test
    public void addSinglePropertyReplacesSameName() throws Exception {
        write("a.properties", "color=red\n");
        write("b.properties", "color=blue\n");
        PropertyList list = new PropertyList();
        // Before any load, every name lookup returns -1.
        assertEquals(-1, list.getIndex("a.properties"));
        list.load(tmp.getRoot().getPath(), ".properties");

        Properties green = new Properties();
        green.setProperty("color", "green");
        list.addSingleProperty(green, "a.properties");
        list.addSingleProperty(new Properties(), "com.example.Other");

        assertEquals(3, list.getCount());
        assertEquals("green", list.getProperties("a.properties").getProperty("color"));
        assertEquals("blue", list.getProperties("b.properties").getProperty("color"));
        // a moved from the front to behind b, giving b, a, com.example.Other.
        assertEquals(1, list.getIndex("a.properties"));
        assertEquals(2, list.getIndex("com.example.Other"));

        PropertyList none = new PropertyList();
        // A folder that does not exist loads nothing and raises nothing.
        none.load(new File(tmp.getRoot(), "missing").getPath(), ".properties");
        assertEquals(0, none.getCount());
    }
}
