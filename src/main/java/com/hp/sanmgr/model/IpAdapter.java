package com.hp.sanmgr.model;

import java.io.Serializable;

/**
 * An IP adapter of a device: the address (or host name) it answers on.
 */
public class IpAdapter implements Serializable {

    private final String ipAddress;

    public IpAdapter(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
