/*
 * Exercises the static INI helpers of IniFileEditor against a temporary file and against single
 * lines. The first test seeds a file with comments, two sections and an empty value, writes
 * through writePrivateProfileString, then reads each key back with getPrivateProfileString using
 * "d" as the default. The second checks that a value holding equals signs survives a round trip,
 * and the third calls the line parsers directly. Every call passes only the path string, so writes
 * and reads meet only through the file on disk.
 */
package com.hp.sanmgr.cs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.text.ParseException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IniFileEditorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void getsAndSetsKeysAndSections() throws Exception {
        File f = tmp.newFile("app.ini");
        FileWriter w = new FileWriter(f);
        // Size carries a trailing comment after spaces, so the later read expecting "10" shows
        // that both are stripped from the value. Empty has no value at all.
        w.write("; app\n[Database]\nSize=10 ; MB\nName=main\n[Index]\nCache=128m\nEmpty=\n");
        w.close();
        String p = f.getPath();

        IniFileEditor.writePrivateProfileString(p, "Database", "Name", "other");
        IniFileEditor.writePrivateProfileString(p, "Database", "New", "5");
        IniFileEditor.writePrivateProfileString(p, "Index", "Last", "x");
        // Added is not yet in the file, so this write must create the section as well as the key.
        IniFileEditor.writePrivateProfileString(p, "Added", "K", "V");

        assertEquals("10", IniFileEditor.getPrivateProfileString(p, "Database", "Size", "d"));
        assertEquals("other", IniFileEditor.getPrivateProfileString(p, "Database", "Name", "d"));
        assertEquals("5", IniFileEditor.getPrivateProfileString(p, "Database", "New", "d"));
        assertEquals("x", IniFileEditor.getPrivateProfileString(p, "Index", "Last", "d"));
        assertEquals("V", IniFileEditor.getPrivateProfileString(p, "Added", "K", "d"));
        // missing key, key of another section, missing section, empty value
        assertEquals("d", IniFileEditor.getPrivateProfileString(p, "Database", "Cache", "d"));
        assertEquals("d", IniFileEditor.getPrivateProfileString(p, "Nowhere", "Size", "d"));
        // Empty= is present in the file, yet the default comes back, so an empty value is treated
        // as absent.
        assertEquals("d", IniFileEditor.getPrivateProfileString(p, "Index", "Empty", "d"));
        // the key added to Database went before the next section
        String text = new String(java.nio.file.Files.readAllBytes(f.toPath()));
        // The whole file text is the assert message, so a failure shows the rewritten file.
        assertTrue(text, text.indexOf("New=5") < text.indexOf("[Index]"));
    }

    @Test
    public void valueKeepsItsEqualsSigns() throws Exception {
        String p = tmp.newFile("eq.ini").getPath();
        // The file starts empty and the value holds two equals signs. Reading it back whole shows
        // that the key ends at the first equals sign and the rest is kept as the value.
        IniFileEditor.writePrivateProfileString(p, "Server", "Url", "http://h/?a=1&b=2");
        assertEquals("http://h/?a=1&b=2", IniFileEditor.getPrivateProfileString(p, "Server", "Url", "d"));
    }

    @Test
    public void parsesCommentsAndSections() throws Exception {
        assertTrue(IniFileEditor.isComment("# note"));
        assertTrue(IniFileEditor.isComment("; note"));
        // A line counts as a comment only when it starts with a marker; a key line with a trailing
        // "; note" is not one.
        assertFalse(IniFileEditor.isComment("a=1 ; note"));
        assertEquals("a=1", IniFileEditor.stripComment("a=1 ; note"));
        assertEquals("; note", IniFileEditor.getComment("a=1 ; note"));
        assertNull(IniFileEditor.getComment("a=1"));
        // Spaces around the equals sign and the trailing comment are both trimmed from the value.
        assertEquals("1", IniFileEditor.getValue("a = 1 ; note"));
        assertEquals("a", IniFileEditor.getKey(" a = 1"));
        assertEquals("Sec", IniFileEditor.getSection("[Sec] ; note"));
        assertNull(IniFileEditor.getSection("Sec=1"));
        // A line with nothing before the equals sign makes getKey throw NoSuchElementException
        // rather than return an empty key. A line naming two sections makes getSection throw
        // ParseException.
        try {
            IniFileEditor.getKey("=1");
            fail("a line without a key");
        } catch (java.util.NoSuchElementException expected) {
        }
        try {
            IniFileEditor.getSection("[a][b]");
            fail("two names in one section line");
        } catch (ParseException expected) {
        }
    }
}
