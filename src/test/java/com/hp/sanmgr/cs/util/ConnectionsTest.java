/*
 * Starts a ServerFramework on a free port before each test and checks
 * Connections.openSharedConnection against it. A device's adapters are tried in list order, so an
 * unresolvable first host falls through to localhost. A second call for the same device and
 * service returns the same connection. The failure cases, an empty adapter list and a service name
 * nothing serves, each raise an IOException with a fixed message.
 */
package com.hp.sanmgr.cs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.jcore.framework.ServerFramework;
import com.hp.jcore.framework.ServiceDescriptor;
import com.hp.jcore.framework.SharedJCoreConnection;
import com.hp.jcore.util.ProfileDictionary;
import com.hp.sanmgr.model.Device;
import com.hp.sanmgr.model.IpAdapter;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ConnectionsTest {

    private String oldPort;
    private ServerFramework server;

    @Before
    public void serve() throws Exception {
        // jcore.port is a process-wide system property, so the old value is saved here and put
        // back in restore.
        oldPort = System.getProperty("jcore.port");
        System.setProperty("jcore.port", String.valueOf(HostStatusTest.freePort()));
        ServiceDescriptor sd = new ServiceDescriptor();
        sd.setStringValue("SERVICE_NAME", "ConnectionsTest");
        // This service name must match the one passed to openSharedConnection for the connect test
        // to succeed.
        server = new ServerFramework(new ProfileDictionary(), sd);
    }

    @After
    public void restore() {
        server.shutdown();
        HostStatusTest.restorePort(oldPort);
    }

    @Test(timeout = 60000)
    public void connectsAdapterByAdapterAndSharesTheConnection() throws Exception {
        // ".invalid" is a reserved top-level domain, so the first adapter cannot resolve and the
        // call must go on to localhost.
        Device dev = new Device("dev1", "conn-1", Arrays.asList(new Object[] {
            new IpAdapter("nosuchhost.invalid"), new IpAdapter("localhost") }));

        SharedJCoreConnection jcc = Connections.openSharedConnection(dev, "ConnectionsTest", 10000);

        assertTrue(jcc.isConnected());
        // The second call returns the same shared object, not a new connection.
        assertSame(jcc, Connections.openSharedConnection(dev, "ConnectionsTest", 10000));
    }

    @Test(timeout = 60000)
    public void failsWithoutAdaptersOrAnswer() throws Exception {
        try {
            Connections.openSharedConnection(new Device("dev2", "conn-2", Collections.EMPTY_LIST), "ConnectionsTest", 1000);
            fail();
        } catch (IOException e) {
            assertEquals("Host has no adapters.", e.getMessage());
        }
        Device dev = new Device("dev3", "conn-3", Arrays.asList(new Object[] { new IpAdapter("localhost") }));
        try {
            // The host answers but serves no "NotServed" service; the message names the device and
            // that status.
            Connections.openSharedConnection(dev, "NotServed", 10000);
            fail();
        } catch (IOException e) {
            assertEquals("Unable to open JCore connection: [device=dev3, "
                + "status=Service not running on the server host]", e.getMessage());
        }
    }
}
