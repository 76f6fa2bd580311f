// Stand-in for HP JCore's ClientComponentMgr: lists and looks up a service's components in its registry.
package com.hp.jcore.framework;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.util.Collections;
import java.util.Vector;

public class ClientComponentMgr extends ComponentMgr {

    private final ClientFramework framework;

    ClientComponentMgr(ClientFramework framework) {
        this.framework = framework;
    }

    public ClientFramework getFramework() {
        return framework;
    }

    /** The component names the service serves, sorted; empty when not logged on or unreachable. */
    public Vector listServerInterfaces() {
        Vector v = new Vector();
        Registry registry = framework.getRegistry();
        if (registry == null) {
            return v;
        }
        String prefix = JCoreFramework.componentName(framework.getServiceName(), "");
        try {
            String[] names = registry.list();
            for (int i = 0; i < names.length; i++) {
                if (names[i].startsWith(prefix)) {
                    v.addElement(names[i].substring(prefix.length()));
                }
            }
        } catch (RemoteException e) {
            framework.logStackTrace(e);
        }
        Collections.sort(v);
        return v;
    }

    /** The component's remote object; null when it is not bound or cannot be reached. */
    public Object getServerInterface(String component) {
        Registry registry = framework.getRegistry();
        if (registry == null) {
            return null;
        }
        try {
            return registry.lookup(JCoreFramework.componentName(framework.getServiceName(), component));
        } catch (NotBoundException e) {
            return null;
        } catch (RemoteException e) {
            framework.logStackTrace(e);
            return null;
        }
    }
}
