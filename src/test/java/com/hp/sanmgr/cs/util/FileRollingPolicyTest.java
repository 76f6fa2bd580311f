/*
 * Tests FileRollingPolicy. Each report is written to a fixed temp file in its own folder and then
 * renamed into a ring of ten numbered text files. Reflection points the output folder into a
 * temporary directory. The static ppu_device_list is cleared before and after each test because
 * tests share it. The PPU check compares each serial|model line with stored StorageDevices and
 * writes its report line by line to a remote output stream.
 */
package com.hp.sanmgr.cs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.jcore.util.RemoteOutputStreamIF;
import com.hp.sanmgr.model.StorageDevice;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileRollingPolicyTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FileRollingPolicy policy;

    @Before
    public void useTempOutputDir() throws Exception {
        policy = FileRollingPolicy.getInstance();
        // the report folders live under the working directory; point them into the temp folder
        Field dir = FileRollingPolicy.class.getDeclaredField("m_sOutputDir");
        dir.setAccessible(true);
        // The output folder field is set before any report is written in each test.
        dir.set(policy, tmp.getRoot().getPath() + File.separator);
        FileRollingPolicy.ppu_device_list.clear();
    }

    @After
    public void clearPpuList() {
        FileRollingPolicy.ppu_device_list.clear();
    }

    /**
     * Writes the text to the report's temp file, then requires the rename into the ring to
     * succeed.
     */
    private void report(int id, String text) throws Exception {
        Files.write(policy.retrieveFixedTempFile(id).toPath(), text.getBytes());
        assertTrue(policy.renameToFinal(id));
    }

    @Test
    public void tempFileIsRenamedIntoTheRing() throws Exception {
        File temp = policy.retrieveFixedTempFile(FileRollingPolicy.CAPACITY_ID);
        // The temp file sits in a folder named after the report, which exists by the time the file
        // is returned.
        assertEquals(new File(tmp.getRoot(), "CapacityUsage/CapacityUsage.tmp"), temp);
        assertTrue(temp.getParentFile().isDirectory());
        report(FileRollingPolicy.CAPACITY_ID, "capacity");
        assertFalse(temp.exists());
        assertEquals("capacity", new String(Files.readAllBytes(new File(temp.getParentFile(), "CapacityUsage0.txt").toPath())));

        // 7 is not a known report id: there is no temp file, and the rename reports failure.
        assertNull(policy.retrieveFixedTempFile(7));
        assertFalse(policy.renameToFinal(7));
    }

    @Test
    public void ringKeepsOneEmptySlotAcrossTheWrap() throws Exception {
        // Twelve reports into ten slots: runs 0-9 fill slots 0-9, then runs 10 and 11 wrap to
        // slots 0 and 1.
        for (int i = 0; i < 12; i++)
            report(FileRollingPolicy.LUN_ID, "run" + i);
        File dir = new File(tmp.getRoot(), "LunSize");
        List expected = new ArrayList();
        for (int slot = 0; slot < 10; slot++)
            if (slot != 2)
                expected.add("LunSize" + slot + ".txt");
        assertEquals(new TreeSet(expected), new TreeSet(Arrays.asList(dir.list())));
        assertEquals("run10", new String(Files.readAllBytes(new File(dir, "LunSize0.txt").toPath())));
        assertEquals("run11", new String(Files.readAllBytes(new File(dir, "LunSize1.txt").toPath())));
        assertEquals("run9", new String(Files.readAllBytes(new File(dir, "LunSize9.txt").toPath())));
        assertEquals(2, policy.getNextSequence("LunSize"));
    }

    /**
     * Replaces the PPU list with the given lines, runs the check with one remote stream as its
     * only argument, and returns every line written to it.
     */
    private List check(String[] ppuLines) {
        final List out = new ArrayList();
        FileRollingPolicy.ppu_device_list.clear();
        FileRollingPolicy.ppu_device_list.addAll(Arrays.asList(ppuLines));
        // The stream interface can be a lambda, so it has a single abstract method that takes the
        // line.
        RemoteOutputStreamIF stream = line -> out.add(line);
        FileRollingPolicy.testPPUConfiguration(new Object[] { stream }, null);
        return out;
    }

    @Test
    public void ppuLinesAreCheckedAgainstStoredDevices() {
        new StorageDevice("FRP-SN1", "HSV110").store();
        new StorageDevice("FRP-SN2", "HSG80").store();

        // The lines cover four cases: a match, an unknown serial, an empty serial (reported as ill
        // formatted), and a line with an extra field (reported as not matching).
        List out = check(new String[] { "FRP-SN1|HSV110", "FRP-SN9|HSV110", "|HSV110", "FRP-SN2|HSG80|x" });
        assertEquals(Arrays.asList(
            "-->The values FRP-SN9,HSV110 do not correspond to any device discovered by OVSAM",
            "   Make sure the values were entered properly in the PPU file",
            "-->Ill formatted entry: |HSV110",
            "-->The values FRP-SN2,HSG80 do not correspond to any device discovered by OVSAM",
            "   Make sure the values were entered properly in the PPU file",
            "--------------------------",
            "All other devices listed in the PPU file are valid StorageDevices that have been discovered."), out);

        out = check(new String[] { "FRP-SN2|HSG80", "FRP-SN1|HSV110" });
        assertEquals("All devices listed in the PPU file are valid StorageDevices and have been discovered.", out.get(1));
        out = check(new String[] { "FRP-SN1" });
        // The entry with no model adds one message before the separator, so the summary is third.
        assertEquals("None of the listed PPU devices are valid StorageDevices that have been discovered.", out.get(2));
        out = check(new String[0]);
        // With an empty list, only the separator and the summary are written.
        assertEquals(Arrays.asList("--------------------------", "There are no devices listed in the PPU file."), out);
    }
}
