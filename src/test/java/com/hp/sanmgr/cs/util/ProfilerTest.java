/*
 * Exercises Profiler, which counts mark calls per label and per call path. A dump prints "Count n"
 * followed by the label for each count. Nothing is written until dumpResults, unless the profiler
 * was built to dump by itself every so many marks.
 */
package com.hp.sanmgr.cs.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProfilerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * split treats part as a regex. The -1 limit keeps trailing empty pieces, so a match at the
     * very end is still counted.
     */
    private static int count(String text, String part) {
        return text.split(part, -1).length - 1;
    }

    /**
     * Marking from this helper gives a different call path than marking directly in the test, so
     * the same label lands in two separate counts.
     */
    private static void markFromHere(Profiler p) {
        p.mark("here");
    }

    @Test
    public void countsPerLabelAndCallPath() {
        StringWriter out = new StringWriter();
        Profiler p = new Profiler(new PrintWriter(out));
        for (int i = 0; i < 3; i++) markFromHere(p);
        p.mark("here");
        // A mark without a label is reported as Unnamed, making the third count.
        p.mark();
        assertEquals("", out.toString());
        p.dumpResults();
        String dump = out.toString();
        assertEquals(3, count(dump, "Count "));
        assertTrue(dump, dump.contains("Count 3\nhere\n"));
        assertTrue(dump, dump.contains("Count 1\nhere\n"));
        assertTrue(dump, dump.contains("Count 1\nUnnamed\n"));
    }

    @Test
    public void dumpsToAFileOrEveryNthMark() throws Exception {
        File f = new File(tmp.getRoot(), "profile.txt");
        // Two dumps into the same file leave a single Count 2 block, so each dump replaces the
        // file contents rather than appending.
        Profiler p = new Profiler(f);
        for (int i = 0; i < 2; i++) {
            markFromHere(p);
            p.dumpResults();
        }
        String dump = new String(Files.readAllBytes(f.toPath()));
        assertEquals(1, count(dump, "Count "));
        assertTrue(dump, dump.startsWith("Count 2\nhere\n"));

        StringWriter out = new StringWriter();
        // This profiler dumps every second mark. The output is empty before each of the first two
        // marks and appears after the second one.
        Profiler auto = new Profiler(true, 2, new PrintWriter(out));
        for (int i = 0; i < 2; i++) {
            assertEquals("", out.toString());
            markFromHere(auto);
        }
        assertTrue(out.toString(), out.toString().startsWith("Count 2\nhere\n"));
    }
}
