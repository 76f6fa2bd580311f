// Stand-in for HP JCore's SharedJCoreConnection: one client connection shared per UniqueID and SERVICE_NAME.
package com.hp.jcore.framework;

import com.hp.jcore.util.ProfileDictionary;

import java.util.HashMap;
import java.util.Map;

public class SharedJCoreConnection {

    /** The shared connections by UniqueID and SERVICE_NAME. */
    private static final Map connections = new HashMap();

    private ClientFramework framework;
    private int status = ClientFramework.LOGIN_NO_HOST;

    private SharedJCoreConnection() {
    }

    /**
     * The connection shared for sd's UniqueID and SERVICE_NAME. A connected one is returned as it
     * is; otherwise, when sd names a SERVER_HOST, it logs on there, waiting at most timeoutMs.
     */
    public static SharedJCoreConnection createConnection(ServiceDescriptor sd, long timeoutMs) {
        String key = sd.getStringValue("UniqueID") + "\n" + sd.getStringValue("SERVICE_NAME");
        SharedJCoreConnection jcc;
        synchronized (connections) {
            jcc = (SharedJCoreConnection) connections.get(key);
            if (jcc == null) {
                jcc = new SharedJCoreConnection();
                connections.put(key, jcc);
            }
        }
        synchronized (jcc) {
            if (!jcc.isConnected() && (sd.getStringValue("SERVER_HOST") != null)) {
                jcc.logon(sd, timeoutMs);
            }
        }
        return jcc;
    }

    private void logon(ServiceDescriptor sd, long timeoutMs) {
        ClientFramework cf = new ClientFramework(new ProfileDictionary(), sd);
        status = cf.waitForLogon(timeoutMs);
        if (status == ClientFramework.LOGIN_OK) {
            framework = cf;
        } else {
            cf.shutdown();
        }
    }

    public synchronized boolean isConnected() {
        return framework != null;
    }

    /** The result code of the last logon, for ClientFramework.getLoginResultMsg. */
    public synchronized int getConnectionStatus() {
        return status;
    }
}
