/*
 * Tests IdGenerator, which issues ids per model class from patterns, and GenericIdGenerator, which
 * does the same per registered name. In a pattern '#' takes a digit and '%' a letter from the
 * given alphabet, and characters such as space, '-' and '/' are copied. The seed must fill exactly
 * the '#' and '%' slots. Ids count up with a carry from the digits into the letter. A returned id
 * is issued again before new ones, and an exhausted pattern refuses more ids until it is reset.
 * Errors are UncheckedIdGeneratorException with a message starting with a numeric code. The last
 * two tests use the generator through a framework client and from IdGeneratorTestHarness in a
 * child JVM.
 */
package com.hp.sanmgr.cs.util;

import static org.junit.Assert.*;

import com.hp.jcore.framework.ClientFramework;
import com.hp.jcore.framework.ServerFramework;
import com.hp.jcore.framework.ServiceDescriptor;
import com.hp.sanmgr.model.Customer;
import com.hp.sanmgr.model.StorageEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

public class IdGeneratorTest {

    /**
     * Like Runnable but allowed to throw checked exceptions, so lambdas can wrap calls that
     * declare Exception.
     */
    interface Call { void run() throws Exception; }

    private IdGenerator gen;

    /**
     * Passes only if the call throws UncheckedIdGeneratorException whose message starts with the
     * code and ": ". Any other exception propagates and fails the test.
     */
    static void refused(int code, Call call) throws Exception {
        try {
            call.run();
            fail("not refused, expected " + code);
        } catch (UncheckedIdGeneratorException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(code + ": "));
        }
    }

    // The generator is one per JVM, so each test starts both sequences afresh.
    @Before
    public void startSequences() throws Exception {
        gen = (IdGenerator) IdGenerator.getIdGenerator(IdGenerator.class);
        // Resetting both sequences to the defaults makes each test start at O-100001 and
        // SE-100001.
        gen.resetPattern(Customer.class, GenericIdGenerator.DEFAULT_LETTERS,
                         IdGenerator.DEFAULT_CUST_PATTERN, IdGenerator.DEFAULT_CUST_SEED);
        gen.resetPattern(StorageEvent.class, GenericIdGenerator.DEFAULT_LETTERS,
                         IdGenerator.DEFAULT_SE_PATTERN, IdGenerator.DEFAULT_SE_SEED);
    }

    @Test
    public void customerAndStorageEventIds() throws Exception {
        assertSame(gen, IdGenerator.getIdGenerator(IdGenerator.class));
        assertEquals("O-100001", gen.getNextId(Customer.class));
        assertEquals("O-100002", gen.getNextId(Customer.class));
        assertEquals("SE-100001", gen.getNextId(StorageEvent.class));
        gen.returnUnusedId("O-100001", Customer.class);
        // Returning the same id twice queues it only once: after it is reissued, the next id is
        // 100003.
        gen.returnUnusedId("O-100001", Customer.class);
        assertEquals("O-100001", gen.getNextId(Customer.class));
        assertEquals("O-100003", gen.getNextId(Customer.class));
        gen.setOffset(Customer.class, 41);
        // After setOffset(41), the next id is O-100042 whatever was issued before.
        assertEquals("O-100042", gen.getNextId(Customer.class));
        gen.resetPattern(Customer.class, "XYZ", "C-%-###", "Y999");
        // '%' takes a letter from "XYZ". Seed Y999 gives C-Y-999, and the next id carries into the
        // letter: C-Z-000.
        assertEquals("C-Y-999", gen.getNextId(Customer.class));
        assertEquals("C-Z-000", gen.getNextId(Customer.class));
        refused(901001, () -> gen.getNextId(String.class));
        refused(901001, () -> gen.returnUnusedId("O-1", Object.class));
        refused(901001, () -> IdGenerator.getIdGenerator(String.class));
    }

    @Test
    public void exhaustedPatternIsResetBack() throws Exception {
        gen.resetPattern(Customer.class, "XYZ", "C%###", "Z998");
        assertEquals("CZ998", gen.getNextId(Customer.class));
        assertEquals("CZ999", gen.getNextId(Customer.class));
        // Z999 is the last id the pattern can make, so further requests are refused with 901006
        // until a reset.
        refused(901006, () -> gen.getNextId(Customer.class));
        gen.resetPattern(Customer.class, GenericIdGenerator.DEFAULT_LETTERS,
                         IdGenerator.DEFAULT_CUST_PATTERN, IdGenerator.DEFAULT_CUST_SEED);
        assertEquals("O-100001", gen.getNextId(Customer.class));
    }

    @Test
    public void genericPatternRules() throws Exception {
        GenericIdGenerator g = GenericIdGenerator.getIdGenerator();
        g.register("carry", "ID %#-##", "A998", "ABC");
        assertEquals("ID A9-98", g.getNextId("carry"));
        assertEquals("ID A9-99", g.getNextId("carry"));
        // The carry from A9-99 zeroes all digits and moves the letter from A to B; '-' and the
        // space stay in place.
        assertEquals("ID B0-00", g.getNextId("carry"));
        g.reset("carry", "R-####", "0099");
        assertEquals("R-0099", g.getNextId("carry"));
        assertEquals("R-0100", g.getNextId("carry"));
        // Registering a name that is already registered is refused.
        refused(901007, () -> g.register("carry", "###", "000"));
        g.deregister("carry");
        // After deregister, both getNextId and deregister treat the name as unknown.
        refused(901008, () -> g.getNextId("carry"));
        refused(901008, () -> g.deregister("carry"));

        g.register("end", "%###", "C998", "ABC");
        assertEquals("C998", g.getNextId("end"));
        assertEquals("C999", g.getNextId("end"));
        refused(901006, () -> g.getNextId("end"));
        g.deregister("end");

        // 901004 covers rejected patterns: "##", one with '*', and "%%##".
        refused(901004, () -> g.register("bad", "##", "00"));
        refused(901004, () -> g.register("bad", "#*##", "000"));
        refused(901004, () -> g.register("bad", "%%##", "AA00"));
        // 901005 covers a seed that does not fit: wrong length, a non-digit in a digit slot, or a
        // letter outside the alphabet.
        refused(901005, () -> g.register("bad", "###", "12"));
        refused(901005, () -> g.register("bad", "###", "12a"));
        refused(901005, () -> g.register("bad", "%###", "D123", "ABC"));
        // 901003 covers rejected alphabets: only two letters, a repeated letter, or a digit.
        refused(901003, () -> g.register("bad", "%###", "A123", "AB"));
        refused(901003, () -> g.register("bad", "%###", "A123", "ABA"));
        refused(901003, () -> g.register("bad", "%###", "A123", "AB1"));
    }

    @Test
    public void resetAndOffsetKeepThePatternWhole() throws Exception {
        GenericIdGenerator g = GenericIdGenerator.getIdGenerator();
        g.register("k", "A-###", "123");
        assertEquals("A-123", g.getNextId("k"));
        refused(901004, () -> g.reset("k", "B-#*#", "000"));
        refused(901005, () -> g.reset("k", "B-####", "000"));
        // A refused reset keeps the old pattern and position, so numbering continues at 124.
        assertEquals("A-124", g.getNextId("k"));
        // A null seed keeps the current position under the new pattern, so the next id is 125.
        g.reset("k", "B/###", null);
        assertEquals("B/125", g.getNextId("k"));
        g.deregister("k");

        g.register("low", "ID-%###", "a998", "abc");
        // A null pattern keeps the pattern and changes only the seed; a lowercase alphabet works
        // too.
        g.reset("low", null, "b998");
        assertEquals("ID-b998", g.getNextId("low"));
        g.setOffset("low", 3);
        assertEquals("ID-b001", g.getNextId("low"));
        g.setOffset("low", 2000);
        assertEquals("ID-c998", g.getNextId("low"));
        g.deregister("low");
    }

    @Test(timeout = 30000)
    public void servedThroughTheJCoreStandIn() throws Exception {
        String oldPort = System.getProperty("jcore.port");
        System.setProperty("jcore.port", String.valueOf(HostStatusTest.freePort()));
        ServerFramework server = null;
        ClientFramework client = null;
        try {
            // Server and client use one descriptor, and the port comes from the system property
            // set above. The server exports gen as "IdGenerator", and the client looks it up by
            // that name.
            ServiceDescriptor sd = new ServiceDescriptor();
            sd.setStringValue("SERVICE_NAME", "IdService");
            sd.setStringValue("SERVER_HOST", "localhost");
            server = new ServerFramework(null, sd);
            server.getComponentMgr().addServerInterface("IdGenerator", gen);
            client = new ClientFramework(null, sd);
            assertEquals(0, client.waitForLogon());
            final IdGeneratorIF remote =
                (IdGeneratorIF) client.getComponentMgr().getServerInterface("IdGenerator");
            assertEquals("O-100001", remote.getNextId(Customer.class));
            // Remote and local calls draw from one sequence.
            assertEquals("O-100002", gen.getNextId(Customer.class));
            remote.returnUnusedId("O-100002", Customer.class);
            assertEquals("O-100002", remote.getNextId(Customer.class));
            remote.setOffset(Customer.class, 99);
            assertEquals("O-100100", remote.getNextId(Customer.class));
            refused(901001, () -> remote.getNextId(String.class));
        } finally {
            // The finally block shuts down the client, then the server, and restores the port even
            // when an assertion fails.
            if (client != null) client.shutdown();
            if (server != null) server.shutdown();
            HostStatusTest.restorePort(oldPort);
        }
    }

    // Run as a user would: the in-process generator is not exported, so the JVM ends by itself.
    @Test(timeout = 60000)
    public void harnessPrintsItsIdsAndEnds() throws Exception {
        // The child runs with this JVM's class path, and its error output is merged into standard
        // output.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-cp", System.getProperty("java.class.path"), IdGeneratorTestHarness.class.getName())
            .redirectErrorStream(true).start();
        boolean ended = p.waitFor(30, TimeUnit.SECONDS);
        // A child that has not ended after 30 seconds is killed before the assertion, so it is not
        // left running.
        if (!ended) p.destroyForcibly();
        assertTrue("harness did not end", ended);
        List lines = new ArrayList();
        BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line; (line = in.readLine()) != null; ) lines.add(line);
        // 201 lines: one line first, then 200 numbered ids from [0] to [199], starting at O-100001
        // in the child's own generator.
        assertEquals(201, lines.size());
        assertEquals("[0] O-100001", lines.get(1));
        assertEquals("[199] O-100200", lines.get(200));
    }
}
