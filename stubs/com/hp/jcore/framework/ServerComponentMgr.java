// Stand-in for HP JCore's ServerComponentMgr: exports a service's components and binds them as <SERVICE_NAME>/<component>.
package com.hp.jcore.framework;

import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServerComponentMgr extends ComponentMgr {

    private final ServerFramework framework;

    /** Bound component names and their objects. */
    private final Map components = new LinkedHashMap();

    /** The objects exported here, unexported again at shutdown. */
    private final List exported = new ArrayList();

    ServerComponentMgr(ServerFramework framework) {
        this.framework = framework;
    }

    public ServerFramework getFramework() {
        return framework;
    }

    /**
     * Serves obj as the given component: exports it (a JCoreUnicastRemoteObject on its own port,
     * others on ServiceManager.getSuggestedRemotePort()) unless it is exported already, and binds
     * it. Failures are thrown as IllegalStateException.
     */
    public synchronized void addServerInterface(String component, Remote obj) {
        Remote stub;
        try {
            try {
                stub = UnicastRemoteObject.toStub(obj);
            } catch (NoSuchObjectException notExported) {
                int port = (obj instanceof JCoreUnicastRemoteObject)
                    ? ((JCoreUnicastRemoteObject) obj).getPort()
                    : ServiceManager.getSuggestedRemotePort();
                stub = UnicastRemoteObject.exportObject(obj, port);
                exported.add(obj);
            }
            framework.getRegistry().rebind(
                JCoreFramework.componentName(framework.getServiceName(), component), stub);
            components.put(component, obj);
        } catch (RemoteException e) {
            throw new IllegalStateException("Cannot serve component \"" + component + "\": " + e, e);
        }
    }

    /** Unbinds every component and unexports the objects exported here. */
    synchronized void removeAll() {
        for (Iterator i = components.keySet().iterator(); i.hasNext(); ) {
            String component = (String) i.next();
            try {
                framework.getRegistry().unbind(
                    JCoreFramework.componentName(framework.getServiceName(), component));
            } catch (NotBoundException e) {
            } catch (RemoteException e) {
            }
        }
        components.clear();
        for (Iterator i = exported.iterator(); i.hasNext(); ) {
            try {
                UnicastRemoteObject.unexportObject((Remote) i.next(), true);
            } catch (NoSuchObjectException e) {
            }
        }
        exported.clear();
    }
}
