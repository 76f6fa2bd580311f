/*
 * Checks the AppThresholds mapping between constant strings and the Oracle and Exchange threshold
 * classes in both directions. Unknown or null input must give null, and the full constant list
 * must hold 19 entries that are already sorted.
 */
package com.hp.sanmgr.cs.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class AppThresholdsTest {

    @Test
    public void classesAndConstantsOfBothApplications() {
        assertEquals(Oracle.Tablespace.class, AppThresholds.getThresholdClass("oracle_tablespace"));
        assertEquals(Exchange.Mailbox.class, AppThresholds.getThresholdClass("exchange_mailbox_store"));
        assertNull(AppThresholds.getThresholdClass("oracle_instance"));
        assertNull(AppThresholds.getThresholdClass(null));
        assertEquals("oracle_redolog", AppThresholds.getCasuConstant(Oracle.RedoLog.class));
        assertEquals("exchange_log_file", AppThresholds.getCasuConstant(Exchange.Log.class));
        assertNull(AppThresholds.getCasuConstant(Exchange.File.class));

        List all = new ArrayList(AppThresholds.getCasuConstants());
        assertEquals(19, all.size());
        // Sorting a second copy and comparing it checks the returned order without reordering the
        // list under test.
        List sorted = new ArrayList(all);
        Collections.sort(sorted);
        assertEquals(sorted, all);
        assertEquals("exchange_admin_group", all.get(0));
        assertEquals("oracle_tablespace", all.get(18));

        assertTrue(AppThresholds.isThresholdable("oracle_db"));
        assertTrue(AppThresholds.isThresholdable("exchange_org"));
        // Constants of both kinds are checked, so one that maps to no class must answer false.
        assertFalse(AppThresholds.isThresholdable("exchange_instance"));
    }
}
