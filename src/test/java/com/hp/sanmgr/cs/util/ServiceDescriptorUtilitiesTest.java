/*
 * Runs a real ServerFramework on a free port for each test. It checks that
 * ServiceDescriptorUtilities finds the service descriptor, its UniqueID and the DEMO_MODE flag,
 * both directly from the server's component manager and from a logged-on client. The jcore.port
 * system property is set before the server starts and restored afterwards, because it is shared by
 * the whole JVM.
 */
package com.hp.sanmgr.cs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hp.jcore.framework.ClientFramework;
import com.hp.jcore.framework.ServerFramework;
import com.hp.jcore.framework.ServiceDescriptor;
import com.hp.jcore.util.ProfileDictionary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServiceDescriptorUtilitiesTest {

    private String oldPort;
    private ServerFramework server;
    /**
     * Filled in by serve before the server is built. The first test expects this same object back
     * from the server side.
     */
    private ServiceDescriptor sd = new ServiceDescriptor();

    @Before
    public void serve() throws Exception {
        oldPort = System.getProperty("jcore.port");
        System.setProperty("jcore.port", String.valueOf(HostStatusTest.freePort()));
        sd.setStringValue("SERVICE_NAME", "SdTest");
        sd.setStringValue("UniqueID", "server-42");
        sd.setBooleanValue("DEMO_MODE", true);
        server = new ServerFramework(new ProfileDictionary(), sd);
    }

    @After
    public void restore() {
        server.shutdown();
        HostStatusTest.restorePort(oldPort);
    }

    private ClientFramework logOn() {
        ServiceDescriptor target = new ServiceDescriptor();
        target.setStringValue("SERVER_HOST", "localhost");
        target.setStringValue("SERVICE_NAME", "SdTest");
        ClientFramework cf = new ClientFramework(new ProfileDictionary(), target);
        // The client targets the SdTest service on localhost, and the test expects waitForLogon to
        // return 0.
        assertEquals(0, cf.waitForLogon());
        return cf;
    }

    @Test(timeout = 60000)
    public void descriptorOnServerAndThroughAdminOnClient() throws Exception {
        assertSame(sd, ServiceDescriptorUtilities.getServiceDescriptor(server.getComponentMgr()));
        assertEquals("server-42", ServiceDescriptorUtilities.getUniqueId(server.getComponentMgr()));

        ClientFramework cf = logOn();
        assertEquals("server-42", ServiceDescriptorUtilities.getUniqueId(cf.getComponentMgr()));
        assertTrue(ServiceDescriptorUtilities.inDemoMode(cf.getComponentMgr()));
        cf.shutdown();
    }

    @Test(timeout = 60000)
    public void clientGetsNullWhenTheServerIsGone() throws Exception {
        ClientFramework cf = logOn();
        // With the server gone, every lookup from the still-open client returns null instead of
        // throwing.
        server.shutdown();

        assertNull(ServiceDescriptorUtilities.getServiceDescriptor(cf.getComponentMgr()));
        assertNull(ServiceDescriptorUtilities.getUniqueId(cf.getComponentMgr()));
    }
}
