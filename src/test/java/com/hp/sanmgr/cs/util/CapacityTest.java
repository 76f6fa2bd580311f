/*
 * Checks how Capacity prints a byte amount: elastic units picked by size with up to two decimals,
 * fixed units with thousands separators, and the N/A and Unlicensed states. It also checks that
 * CapacitySummarizer reads a Capacity's byte amount and gives 0 for a plain string.
 */
package com.hp.sanmgr.cs.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class CapacityTest {

    @Test
    public void textsInElasticAndFixedUnits() {
        assertEquals("1.5 KB", new Capacity(1536).toString());
        assertEquals("0 Bytes", new Capacity(0).toString());
        // 2.25 × 2^30 bytes falls in the GB range and prints with two decimals.
        assertEquals("2.25 GB", new Capacity(2.25 * 1073741824.0).toString());
        assertEquals("3 MB", new Capacity(3 * 1048576, Capacity.MEGABYTES).toString());
        assertEquals("1,536 Bytes", new Capacity(1536, Capacity.BYTES).toString());
        assertEquals("1,536", new Capacity(1536, Capacity.BYTES_NOLABEL).toString());
    }

    @Test
    public void naUnlicensedScientificAndSummary() {
        Capacity c = new Capacity(-1);
        assertEquals("N/A", c.toString());
        c.addByteAmount(2048);
        assertEquals("2 KB", c.toString());
        c.addByteAmount(-4096);
        // 2048 - 4096 = -2048, and a negative amount prints N/A, as the starting -1 does.
        assertEquals("N/A", c.toString());
        c.setByteAmount(10);
        c.setUnlicensed();
        assertEquals("Unlicensed", c.toString());
        // With GIGABYTES fixed, this amount prints as a byte count in E notation rather than in
        // GB.
        assertEquals("2E18 Bytes", new Capacity(2e18, Capacity.GIGABYTES).toString());
        // 999 × 2^50 bytes shows the PB unit.
        assertEquals("999 PB", new Capacity(999 * 1.125899906842624E15).toString());

        CapacitySummarizer summarizer = new CapacitySummarizer();
        assertEquals(1536.0, summarizer.extractDouble(new Capacity(1536)), 0.0);
        assertEquals(0.0, summarizer.extractDouble("1536"), 0.0);
    }
}
