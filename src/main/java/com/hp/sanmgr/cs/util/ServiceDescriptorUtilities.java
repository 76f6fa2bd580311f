/*
 * Finds the server's ServiceDescriptor for a ComponentMgr, reading it directly on the server side
 * or through the client framework's admin interface. Demo mode and the unique id are both read
 * from that descriptor, and demo mode is looked up once and then cached in static fields.
 */
package com.hp.sanmgr.cs.util;

import com.hp.jcore.framework.AdminIF;
import com.hp.jcore.framework.ClientFramework;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.framework.JCoreFramework;
import com.hp.jcore.framework.ServerComponentMgr;
import com.hp.jcore.framework.ServerFramework;
import com.hp.jcore.framework.ServiceDescriptor;

import java.rmi.RemoteException;

/**
  *Utility methods handling ServiceDesciptor manipulation
 */
public class ServiceDescriptorUtilities
{

	// Demo Mode
	private static boolean DemoModeSet = false;
	private static boolean InDemoMode = false;

	// Special License Mode
	private static boolean specialLicMode = false;
        private static boolean inSpecialLicMode = false;

	public static ServiceDescriptor getServiceDescriptor(ComponentMgr manager)
	{

		// On the server side the descriptor comes straight from the framework, with no remote
		// call.
		if (manager instanceof ServerComponentMgr)
        {
			ServerComponentMgr scm =
	           (ServerComponentMgr)manager;
			ServerFramework csf = (ServerFramework)(scm.getFramework());
			return csf.getServiceDescriptor();
		}

		JCoreFramework frameWork = manager.getFramework();

		if (frameWork instanceof ClientFramework) {

			ClientFramework cf = (ClientFramework)frameWork;

			AdminIF af = cf.getAdminInterface();
			ServiceDescriptor sd = null;

			// On the client side getServerProperties is a remote call; a RemoteException is logged
			// and turned into a null result, the same as having no descriptor.
			try {
				sd = af.getServerProperties();
			} catch (RemoteException re) {
				cf.logStackTrace(re);
				return null;
			}

			return sd;

		}

		// Any other kind of framework has no descriptor.
		return null;

	}

	public static boolean inDemoMode(ComponentMgr manager)
	{

		// The answer is cached after the first call, so later calls return it whatever manager
		// they pass.
		if (!DemoModeSet)
		{
			ServiceDescriptor sd = getServiceDescriptor(manager);
			InDemoMode = (sd == null) ? true : sd.getBooleanValue("DEMO_MODE", false);
			DemoModeSet = true;
		}

		// Without a ServiceDescriptor demo mode is assumed; if DEMO_MODE
		// isn't in the ServiceDescriptor it defaults to false
		return InDemoMode;
	}

	public static boolean inSpecialLicMode(ComponentMgr manager) {
		return false;
	}



        /**
         * Method to get the uniqueID of that server, or null without a ServiceDescriptor
         *
         */
        public static String getUniqueId(ComponentMgr manager) {
           ServiceDescriptor sd = getServiceDescriptor(manager);
           // The id is read from the descriptor's UniqueID entry.
           return (sd == null) ? null : sd.getStringValue("UniqueID");
        }

}
