// Stand-in for HP JCore's JCoreFramework: base of the server and client frameworks, on Java RMI on this machine.
package com.hp.jcore.framework;

import com.hp.jcore.util.ProfileDictionary;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.util.HashMap;
import java.util.Map;

public abstract class JCoreFramework {

    /** Registries made by this JVM, by port. */
    private static final Map registries = new HashMap();

    static {
        initRmi();
    }

    protected final ProfileDictionary profile;

    protected JCoreFramework(ProfileDictionary profile) {
        this.profile = (profile == null) ? new ProfileDictionary() : profile;
    }

    public void logStackTrace(Throwable t) {
        t.printStackTrace();
    }

    /** Remote objects are exported on the loopback name unless told otherwise. */
    private static void initRmi() {
        if (System.getProperty("java.rmi.server.hostname") == null) {
            System.setProperty("java.rmi.server.hostname", "localhost");
        }
    }

    /** The registry port: system property jcore.port, default 1099. */
    static int registryPort() {
        return Integer.getInteger("jcore.port", Registry.REGISTRY_PORT).intValue();
    }

    /** The name a service's admin object is bound under. */
    static String adminName(String service) {
        return service;
    }

    /** The name a service's component is bound under. */
    static String componentName(String service, String component) {
        return service + "/" + component;
    }

    /**
     * The registry a server framework binds in: one per port per JVM, made here if the port is
     * free, else the registry already listening on it on this machine. A registry made here
     * stays for the JVM's life (it does not keep the JVM running).
     */
    static Registry serverRegistry(int port) throws RemoteException {
        synchronized (registries) {
            Registry registry = (Registry) registries.get(Integer.valueOf(port));
            if (registry != null) {
                return registry;
            }
            try {
                registry = LocateRegistry.createRegistry(port);
            } catch (ExportException e) {
                registry = LocateRegistry.getRegistry("localhost", port);
                registry.list();
                return registry;
            }
            registries.put(Integer.valueOf(port), registry);
            return registry;
        }
    }
}
