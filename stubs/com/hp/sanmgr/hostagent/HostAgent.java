// Stand-in for the host agent of a managed host: serves Dial_IfServer and ScsiGateway for service Connections.HOSTAGENT.
package com.hp.sanmgr.hostagent;

import com.hp.jcore.framework.ServerFramework;
import com.hp.jcore.framework.ServiceDescriptor;
import com.hp.jcore.util.ProfileDictionary;
import com.hp.sanmgr.cs.util.Connections;
import com.hp.sanmgr.cs.util.XMLUtility;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;

/**
 * Run on a host (java com.hp.sanmgr.hostagent.HostAgent): serves until stopped, on the registry
 * port jcore.port (default 1099).
 */
public class HostAgent {

    public static final String VERSION = "1.0";
    public static final String BUILD = "1";

    public static void main(String[] args) throws Exception {
        String host = hostName();
        ServiceDescriptor sd = new ServiceDescriptor();
        sd.setStringValue("SERVICE_NAME", Connections.HOSTAGENT);
        sd.setStringValue("UniqueID", host);

        ServerFramework framework = new ServerFramework(new ProfileDictionary(), sd);
        long started = System.currentTimeMillis();
        framework.getComponentMgr().addServerInterface("Dial_IfServer", new Discovery());
        framework.getComponentMgr().addServerInterface("ScsiGateway", new Gateway(host, started));

        System.out.println("HostAgent " + VERSION + " on " + host + ": serving \"" + Connections.HOSTAGENT
            + "\" on port " + Integer.getInteger("jcore.port", 1099));

        // The exported objects serve on RMI's threads; this one only waits.
        Object forever = new Object();
        synchronized (forever) {
            while (true) {
                forever.wait();
            }
        }
    }

    static String hostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            return "localhost";
        }
    }

    static class Discovery implements HostDiscovery {

        public String getVersion() {
            return VERSION;
        }

        public byte[] getHostData() {
            StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            xml.append("<Host OsType=\"").append(XMLUtility.encodeXML(System.getProperty("os.name")))
                .append("\" OsVersion=\"").append(XMLUtility.encodeXML(System.getProperty("os.version")))
                .append("\">\n");
            xml.append("  <DialAgent Version=\"").append(XMLUtility.encodeXML(VERSION))
                .append("\" Build=\"").append(XMLUtility.encodeXML(BUILD)).append("\"/>\n");
            xml.append("</Host>\n");
            try {
                return xml.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static class Gateway implements JibAccess {
        private final String host;
        private final long started;

        Gateway(String host, long started) {
            this.host = host;
            this.started = started;
        }

        public String ping() {
            long s = (System.currentTimeMillis() - started) / 1000;
            return "ScsiGateway on " + host + " up " + (s / 3600) + "h " + (s / 60 % 60) + "m " + (s % 60) + "s";
        }
    }
}
