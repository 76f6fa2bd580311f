/*
 * Builds an AuthorizedClientList both from a file path and from a ServerFramework whose profile
 * names that file, and checks that a missing file gives an empty list.
 */
package com.hp.sanmgr.cs.util;

import static org.junit.Assert.assertEquals;

import com.hp.jcore.framework.ServerFramework;
import com.hp.jcore.framework.ServiceDescriptor;
import com.hp.jcore.util.ProfileDictionary;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AuthorizedClientListTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String names(AuthorizedClientList list) {
        return Collections.list(list.getElements()).toString();
    }

    @Test(timeout = 60000)
    public void loadsFromFileAndFromServerProfile() throws Exception {
        File f = tmp.newFile("authorizedClients.dat");
        FileWriter w = new FileWriter(f);
        // The expected result shows that blank lines and entries containing '*' are dropped, names
        // are trimmed, and duplicates and file order are kept.
        w.write("hostA\n\n   \n*.lab.example\nhost*\n  hostB  \nhostA\n");
        w.close();

        assertEquals("[hostA, hostB, hostA]", names(new AuthorizedClientList(f.getPath())));

        String oldPort = System.getProperty("jcore.port");
        // The server listens on a free port taken from HostStatusTest, and the old jcore.port is
        // restored in the finally block even when the assertion fails.
        System.setProperty("jcore.port", String.valueOf(HostStatusTest.freePort()));
        ProfileDictionary profile = new ProfileDictionary();
        profile.setStringValue("AUTHORIZED_CLIENTS", f.getPath());
        ServiceDescriptor sd = new ServiceDescriptor();
        sd.setStringValue("SERVICE_NAME", "AclTest");
        ServerFramework server = new ServerFramework(profile, sd);
        try {
            // Read through the server profile, the same file gives the same three entries as when
            // read directly.
            assertEquals(3, new AuthorizedClientList(server).size());
        } finally {
            server.shutdown();
            HostStatusTest.restorePort(oldPort);
        }
    }

    @Test
    public void missingFileGivesEmptyList() {
        assertEquals(0, new AuthorizedClientList(new File(tmp.getRoot(), "none.dat").getPath()).size());
    }
}
