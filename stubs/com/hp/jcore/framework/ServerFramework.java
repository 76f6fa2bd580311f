// Stand-in for HP JCore's ServerFramework: serves a service's admin object and components from an RMI registry on jcore.port.
package com.hp.jcore.framework;

import com.hp.jcore.util.ProfileDictionary;

import java.rmi.AlreadyBoundException;
import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.rmi.server.UnicastRemoteObject;

public class ServerFramework extends JCoreFramework {

    private final ServiceDescriptor descriptor;
    private final String serviceName;
    private final Registry registry;
    private final ServerComponentMgr componentMgr;
    private Admin admin;

    /**
     * Binds the service's admin object under its SERVICE_NAME in the registry on jcore.port.
     * Failures are thrown as IllegalStateException.
     */
    public ServerFramework(ProfileDictionary profile, ServiceDescriptor sd) {
        super(profile);
        if ((sd == null) || (sd.getStringValue("SERVICE_NAME") == null)) {
            throw new IllegalArgumentException("The service descriptor names no SERVICE_NAME.");
        }
        descriptor = sd;
        serviceName = sd.getStringValue("SERVICE_NAME");
        int port = registryPort();
        try {
            registry = serverRegistry(port);
        } catch (RemoteException e) {
            throw new IllegalStateException("Cannot use the registry on port " + port + ": " + e, e);
        }
        componentMgr = new ServerComponentMgr(this);
        admin = new Admin(sd);
        try {
            bindAdmin(UnicastRemoteObject.exportObject(admin, ServiceManager.getSuggestedRemotePort()));
        } catch (RemoteException e) {
            try {
                UnicastRemoteObject.unexportObject(admin, true);
            } catch (NoSuchObjectException notExported) {
            }
            admin = null;
            throw new IllegalStateException("Cannot serve \"" + serviceName + "\": " + e, e);
        }
    }

    /** Binds the admin object unless a live one already serves the name. */
    private void bindAdmin(Remote stub) throws RemoteException {
        try {
            registry.bind(adminName(serviceName), stub);
        } catch (AlreadyBoundException e) {
            try {
                ((AdminIF) registry.lookup(adminName(serviceName))).getServerProperties();
            } catch (Exception gone) {
                registry.rebind(adminName(serviceName), stub);
                return;
            }
            throw new ExportException("\"" + serviceName + "\" is already served on this registry");
        }
    }

    public ProfileDictionary getProfile() {
        return profile;
    }

    public ServiceDescriptor getServiceDescriptor() {
        return descriptor;
    }

    public ServerComponentMgr getComponentMgr() {
        return componentMgr;
    }

    String getServiceName() {
        return serviceName;
    }

    Registry getRegistry() {
        return registry;
    }

    /** Unbinds and unexports the admin object and the components. */
    public synchronized void shutdown() {
        if (admin == null) {
            return;
        }
        componentMgr.removeAll();
        try {
            registry.unbind(adminName(serviceName));
        } catch (NotBoundException e) {
        } catch (RemoteException e) {
        }
        try {
            UnicastRemoteObject.unexportObject(admin, true);
        } catch (RemoteException e) {
        }
        admin = null;
    }

    private static class Admin implements AdminIF {
        private final ServiceDescriptor sd;

        Admin(ServiceDescriptor sd) {
            this.sd = sd;
        }

        public ServiceDescriptor getServerProperties() {
            return sd;
        }
    }
}
