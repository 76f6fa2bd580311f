/*
 * Exercises ModuleSequencer, which reads each file with the given suffix in a folder and treats it
 * as one node or, with [sections], as several. It loads each node's class through the class loader
 * it was given and calls the named method in priority order. Steps records every call in a shared
 * static list, so each test clears the list, runs start and compares the recorded order. A
 * one-time node gets a done flag written back into its file, which is why a second run skips it.
 * Nodes whose class or method cannot be found are passed over, and the run continues.
 */
package com.hp.sanmgr.cs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.jcore.util.JarClassLoader;
import com.hp.jcore.util.PropertyDB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModuleSequencerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The methods the configured nodes name; each records its call. */
    public static class Steps {
        /**
         * Shared by all nodes and all tests; each test clears it before start so that only that
         * run's calls are compared.
         */
        static final List calls = new ArrayList();

        public static void first() {
            calls.add("first");
        }

        /**
         * This is an instance method, and its node sets static=false, so the sequencer has to
         * obtain a Steps object before calling it.
         */
        public void second() {
            calls.add("second");
        }

        public static void once() {
            calls.add("once");
        }
    }

    private void write(File dir, String name, String text) throws Exception {
        FileWriter w = new FileWriter(new File(dir, name));
        w.write(text);
        w.close();
    }

    @Test
    public void runsNodesInPriorityOrderAndOneTimeNodesOnce() throws Exception {
        File dir = tmp.newFolder("modules");
        String steps = Steps.class.getName();
        // A file without sections is a single node.
        write(dir, "single.cfg", "# one node\nclassName=" + steps + "\nmethodName=first\npriority=5\n");
        // Priorities 1, 2, 3, 5 and 9, plus Unsorted last, give the order once, Broken, NoMethod,
        // first, second, Unsorted. Broken names a missing class and NoMethod a missing method, so
        // neither adds to the recorded calls.
        write(dir, "multi.cfg",
            "[Late]\nclassName=" + steps + "\nmethodName=second\nstatic=false\npriority=9\n"
            + "[Once]\nclassName=" + steps + "\nmethodName=once\noneTime=true\npriority=1\n"
            + "[Broken]\nclassName=no.such.Module\nmethodName=run\npriority=2\n"
            + "[NoMethod]\nclassName=" + steps + "\nmethodName=absent\npriority=3\n"
            // an unparsable priority keeps the default and sorts last
            + "[Unsorted]\nclassName=" + steps + "\nmethodName=first\npriority=soon\n");
        // This file has the wrong suffix; if it were read, an extra first would appear in the
        // list.
        write(dir, "ignored.txt", "className=" + steps + "\nmethodName=first\n");

        Steps.calls.clear();
        new ModuleSequencer(dir.getPath(), ".cfg", getClass().getClassLoader()).start();
        assertEquals("[once, first, second, first]", Steps.calls.toString());
        // Reading multi.cfg back shows done=true written under Once only. The unparsable priority
        // is kept as written, not replaced by a number.
        PropertyDB stored = new PropertyDB(new File(dir, "multi.cfg"));
        assertEquals(true, stored.getBoolean("Once", "done", false));
        assertEquals(false, stored.getBoolean("Late", "done", false));
        assertEquals("soon", stored.getString("Unsorted", "priority"));

        Steps.calls.clear();
        // Same folder again: Once now has done=true, so only it drops out of the list.
        new ModuleSequencer(dir.getPath(), ".cfg", getClass().getClassLoader()).start();
        assertEquals("[first, second, first]", Steps.calls.toString());
    }

    @Test
    public void negativePriorityRunsBeforeNodesWithoutOne() throws Exception {
        File dir = tmp.newFolder("modules");
        String steps = Steps.class.getName();
        // Default has no priority and Negative has -5. once running first shows that -5 sorts
        // ahead of the default.
        write(dir, "order.cfg", "[Default]\nclassName=" + steps + "\nmethodName=first\n"
            + "[Negative]\nclassName=" + steps + "\nmethodName=once\npriority=-5\n");

        Steps.calls.clear();
        new ModuleSequencer(dir.getPath(), ".cfg", getClass().getClassLoader()).start();
        assertEquals("[once, first]", Steps.calls.toString());
    }

    @Test
    public void loadsJarFilesThroughJarClassLoader() throws Exception {
        File src = tmp.newFolder("src");
        // The class is compiled into a scratch folder that is not on the test class path, so it
        // can only be found inside the jar.
        write(src, "JarModule.java", "public class JarModule { public static void run() {"
            + " System.setProperty(\"ModuleSequencerTest.jar\", \"ran\"); } }");
        // run returns 0 on success; getSystemJavaCompiler needs a JDK rather than a bare runtime.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
            "-d", src.getPath(), new File(src, "JarModule.java").getPath()));
        File jar = new File(tmp.getRoot(), "module.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        out.putNextEntry(new JarEntry("JarModule.class"));
        out.write(Files.readAllBytes(new File(src, "JarModule.class").toPath()));
        out.close();

        File dir = tmp.newFolder("modules");
        // jarFiles starts with a blank entry before the comma, which has to be passed over.
        write(dir, "jar.cfg", "className=JarModule\nmethodName=run\njarFiles= ," + jar.getPath() + "\n");
        try {
            new ModuleSequencer(dir.getPath(), ".cfg", getClass().getClassLoader()).start();
            // The plain class loader cannot see the jar, so the node does nothing and the property
            // stays unset. Only the run with JarClassLoader loads JarModule and sets it.
            assertEquals(null, System.getProperty("ModuleSequencerTest.jar"));
            new ModuleSequencer(dir.getPath(), ".cfg", new JarClassLoader(getClass().getClassLoader())).start();
            assertEquals("ran", System.getProperty("ModuleSequencerTest.jar"));
        } finally {
            // The property belongs to the whole JVM, so it is cleared even when an assert fails.
            System.clearProperty("ModuleSequencerTest.jar");
        }
    }
}
