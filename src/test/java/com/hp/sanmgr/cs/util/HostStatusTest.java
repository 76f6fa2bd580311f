/*
 * Tests HostStatus against a host agent run in a separate JVM, and provides the free-port and
 * port-restore helpers other tests here use. Each test saves the jcore.port property and puts it
 * back afterwards, and stops any agent it started. Status output is captured through
 * setPrintStream and compared as text. Failures show as lines with "***" and set m_errors. The
 * host-list reader skips comments, blank lines and entries with no host, and drops anything after
 * a colon.
 */
package com.hp.sanmgr.cs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.sanmgr.hostagent.HostAgent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HostStatusTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String oldPort;
    private Process agent;

    /**
     * Binding to port 0 lets the system choose an unused port; closing the socket releases it for
     * the caller.
     */
    public static int freePort() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    /** Puts the jcore.port system property back as it was before a test. */
    public static void restorePort(String oldPort) {
        // System.setProperty rejects a null value, so a property that was absent is cleared
        // instead.
        if (oldPort == null) {
            System.clearProperty("jcore.port");
        } else {
            System.setProperty("jcore.port", oldPort);
        }
    }

    @Before
    public void savePort() {
        oldPort = System.getProperty("jcore.port");
    }

    @After
    public void restore() throws Exception {
        if (agent != null) {
            // waitFor after destroy makes the agent process exit before the next test runs.
            agent.destroy();
            agent.waitFor();
        }
        restorePort(oldPort);
    }

    /** Starts the stand-in host agent as its users do, on the given registry port. */
    private void startAgent(int port) throws Exception {
        // The class path comes from where HostAgent was loaded, so the child JVM can start that
        // class.
        String cp = new File(HostAgent.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        agent = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djcore.port=" + port, "-cp", cp, "com.hp.sanmgr.hostagent.HostAgent")
            .redirectErrorStream(true).start();
        // Reading the agent's first line blocks until it is ready, and that line must name the
        // port.
        String ready = new BufferedReader(new InputStreamReader(agent.getInputStream())).readLine();
        assertTrue(ready, ready.contains("port " + port));
    }

    private String status(HostStatus hs, String host) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush sends each println straight into the buffer that is returned.
        hs.setPrintStream(new PrintStream(out, true));
        hs.showStatus(host);
        return out.toString();
    }

    @Test(timeout = 60000)
    public void showsTheAgentsStatus() throws Exception {
        int port = freePort();
        startAgent(port);
        System.setProperty("jcore.port", String.valueOf(port));
        HostStatus hs = new HostStatus();

        String out = status(hs, "localhost");

        // Expected order: host line, then the -Dial- section with the local OS, agent version and
        // build, then the ScsiGateway section.
        assertTrue(out, out.startsWith("\nHost: localhost\n  -Dial-\n    O/S: "
            + System.getProperty("os.name") + " " + System.getProperty("os.version") + "\n    Version: "
            + HostAgent.VERSION + "\n    Build: " + HostAgent.BUILD + "\n  -ScsiGateway-\n    ScsiGateway on "));
        assertFalse(out, out.contains("***"));
        assertFalse(hs.m_errors);
    }

    @Test(timeout = 60000)
    public void hostWithoutAgentIsAnError() throws Exception {
        // nothing serves this port, so both sections fail at logon
        System.setProperty("jcore.port", String.valueOf(freePort()));
        HostStatus hs = new HostStatus();

        String out = status(hs, "localhost");

        // Splitting on the error text and subtracting one counts how often it appears: twice, once
        // per section.
        assertEquals(2, out.split("\\*\\*\\* java.lang.Exception: Connection Timeout \\(JCore login Error\\)").length - 1);
        assertTrue(hs.m_errors);
    }

    @Test
    public void readsHostListsSkippingCommentsAndPaths() throws Exception {
        File list = tmp.newFile("hosts");
        FileWriter w = new FileWriter(list);
        // The lines cover a comment, a blank line, a plain host, a padded host with a path after
        // the colon, and a path with no host.
        w.write("# managed hosts\n\nhostA\n  hostB : /opt/jcore \n:/only/a/path\n");
        w.close();

        assertEquals("[hostA, hostB]", new HostStatus().getHosts(list.getPath()).toString());
        // A file that does not exist gives an empty list, not an error.
        assertEquals(0, new HostStatus().getHosts(new File(tmp.getRoot(), "none").getPath()).size());
    }
}
