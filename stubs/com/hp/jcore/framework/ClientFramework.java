// Stand-in for HP JCore's ClientFramework: logs on to a service by looking up its admin object in the RMI registry at SERVER_HOST:jcore.port.
package com.hp.jcore.framework;

import com.hp.jcore.util.ProfileDictionary;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.UnknownHostException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIClientSocketFactory;

public class ClientFramework extends JCoreFramework {

    /** Login result codes. */
    static final int LOGIN_OK = 0;
    static final int LOGIN_NO_HOST = 1;
    static final int LOGIN_UNKNOWN_HOST = 2;
    static final int LOGIN_UNREACHABLE = 3;
    static final int LOGIN_NO_SERVICE = 4;
    static final int LOGIN_FAILED = 5;
    static final int LOGIN_TIMEOUT = 6;
    static final int LOGIN_SHUTDOWN = 7;

    private static final String[] LOGIN_MESSAGES = {
        "Logged on",
        "No server host given",
        "Unknown server host",
        "No JCore registry answers on the server host",
        "Service not running on the server host",
        "Logon failed",
        "Logon timed out",
        "Framework shut down"
    };

    /** Milliseconds allowed for opening a connection to the registry. */
    private static final int CONNECT_TIMEOUT = 5000;

    private final String host;
    private final String service;
    private final int port;
    private final boolean verbose;
    private final ClientComponentMgr componentMgr;
    private final Thread logon;

    private Registry registry;
    private AdminIF admin;
    private int result = -1;

    /**
     * Starts logging on to the target's SERVICE_NAME at its SERVER_HOST; waitForLogon() gives
     * the result. The profile's VERBOSE prints the steps.
     */
    public ClientFramework(ProfileDictionary profile, ServiceDescriptor target) {
        super(profile);
        host = target.getStringValue("SERVER_HOST");
        service = target.getStringValue("SERVICE_NAME");
        port = registryPort();
        verbose = this.profile.getBooleanValue("VERBOSE", false);
        componentMgr = new ClientComponentMgr(this);
        logon = new Thread("JCore logon " + host + ":" + port) {
            public void run() {
                logon();
            }
        };
        logon.setDaemon(true);
        logon.start();
    }

    private void logon() {
        int rc;
        Registry r = null;
        AdminIF a = null;
        if ((host == null) || host.trim().equals("")) {
            rc = LOGIN_NO_HOST;
        } else if (service == null) {
            rc = LOGIN_NO_SERVICE;
        } else {
            say("logging on to \"" + service + "\" at " + host + ":" + port);
            try {
                r = LocateRegistry.getRegistry(host, port, new TimeoutSocketFactory(CONNECT_TIMEOUT));
                a = (AdminIF) r.lookup(adminName(service));
                rc = LOGIN_OK;
            } catch (NotBoundException e) {
                rc = LOGIN_NO_SERVICE;
            } catch (UnknownHostException e) {
                rc = LOGIN_UNKNOWN_HOST;
            } catch (ConnectException e) {
                rc = LOGIN_UNREACHABLE;
            } catch (ConnectIOException e) {
                rc = LOGIN_UNREACHABLE;
            } catch (RemoteException e) {
                rc = LOGIN_FAILED;
            } catch (ClassCastException e) {
                rc = LOGIN_FAILED;
            }
        }
        synchronized (this) {
            if (result == LOGIN_SHUTDOWN) {
                return;
            }
            if (rc == LOGIN_OK) {
                registry = r;
                admin = a;
            }
            result = rc;
            notifyAll();
        }
        say(getLoginResultMsg(rc));
    }

    private void say(String message) {
        if (verbose) {
            System.out.println("ClientFramework: " + message);
        }
    }

    /** Waits for the logon to end: 0 when logged on, else a result code for getLoginResultMsg. */
    public synchronized int waitForLogon() {
        while (result < 0) {
            try {
                wait();
            } catch (InterruptedException e) {
                return LOGIN_TIMEOUT;
            }
        }
        return result;
    }

    /** Waits at most ms for the logon to end; LOGIN_TIMEOUT when it has not. */
    synchronized int waitForLogon(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (result < 0) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return LOGIN_TIMEOUT;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                return LOGIN_TIMEOUT;
            }
        }
        return result;
    }

    public static String getLoginResultMsg(int rc) {
        if ((rc >= 0) && (rc < LOGIN_MESSAGES.length)) {
            return LOGIN_MESSAGES[rc];
        }
        return "Unknown login result " + rc;
    }

    public ClientComponentMgr getComponentMgr() {
        return componentMgr;
    }

    /** The service's admin object; null when not logged on. */
    public synchronized AdminIF getAdminInterface() {
        return admin;
    }

    synchronized Registry getRegistry() {
        return registry;
    }

    String getServiceName() {
        return service;
    }

    /** Logs off; remote objects already handed out stay usable. */
    public synchronized void shutdown() {
        registry = null;
        admin = null;
        result = LOGIN_SHUTDOWN;
        notifyAll();
    }

    /** Opens registry connections with a connect timeout, so an absent host fails in time. */
    private static class TimeoutSocketFactory implements RMIClientSocketFactory, Serializable {
        private final int timeout;

        TimeoutSocketFactory(int timeout) {
            this.timeout = timeout;
        }

        public Socket createSocket(String host, int port) throws IOException {
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(host, port), timeout);
            } catch (IOException e) {
                s.close();
                throw e;
            }
            return s;
        }

        public boolean equals(Object o) {
            return (o instanceof TimeoutSocketFactory) && (((TimeoutSocketFactory) o).timeout == timeout);
        }

        public int hashCode() {
            return timeout;
        }
    }
}
