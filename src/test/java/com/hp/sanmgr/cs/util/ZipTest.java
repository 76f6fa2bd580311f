/*
 * Exercises Zip, which writes the files it is given into one archive. processFiles takes paths and
 * walks folders down to their nested files, processList reads paths one per line from a text file,
 * and close finishes the archive. Paths that do not exist add no entry.
 */
package com.hp.sanmgr.cs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    /**
     * Collects entry names with any folder part cut off, so the check does not depend on how Zip
     * stores paths. The TreeSet gives a sorted, stable string to compare.
     */
    private TreeSet names(File zip) throws Exception {
        TreeSet names = new TreeSet();
        ZipFile zf = new ZipFile(zip);
        for (ZipEntry e : Collections.list(zf.entries())) {
            names.add(e.getName().substring(e.getName().lastIndexOf('/') + 1));
        }
        zf.close();
        return names;
    }

    @Test
    public void zipsFilesAndWalksFolders() throws Exception {
        File a = write("a.txt", "alpha alpha alpha");
        write("dir/b.txt", "beta");
        write("dir/sub/c.txt", "gamma");
        Zip z = new Zip();
        z.setOutputFile(new File(tmp.getRoot(), "out.zip").getPath());
        // dir holds b.txt and sub/c.txt, so two levels must be walked; missing contributes
        // nothing.
        z.processFiles(new String[] { a.getPath(), new File(tmp.getRoot(), "dir").getPath(),
                                      new File(tmp.getRoot(), "missing").getPath() });
        z.close();
        assertEquals("[a.txt, b.txt, c.txt]", names(new File(tmp.getRoot(), "out.zip")).toString());
    }

    @Test
    public void listFileAndNameChange() throws Exception {
        File a = write("a.txt", "alpha");
        // Spaces around a path on a line are trimmed before use, and the second listed path does
        // not exist.
        File list = write("list.txt", "  " + a.getPath() + "  \n" + new File(tmp.getRoot(), "nope") + "\n");
        Zip z = new Zip();
        z.setOutputFile(new File(tmp.getRoot(), "listed").getPath());
        // A name given without .zip gets the extension appended.
        assertTrue(z.getOutputFile().endsWith("listed.zip"));
        z.processList(list.getPath());
        z.close();
        assertEquals("[a.txt]", names(new File(tmp.getRoot(), "listed.zip")).toString());
    }
}
