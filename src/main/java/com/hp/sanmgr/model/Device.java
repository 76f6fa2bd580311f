package com.hp.sanmgr.model;

import com.hp.clay.StorableObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * A managed host or switch: its name, its unique id and the IP adapters it is reached through.
 */
public class Device extends StorableObject {

    private final String name;
    private final String uniqueId;
    private final Collection ipAdapters;

    /**
     * @param ipAdapters the IpAdapter objects, kept in their order; null means none
     */
    public Device(String name, String uniqueId, Collection ipAdapters) {
        this.name = name;
        this.uniqueId = uniqueId;
        this.ipAdapters = (ipAdapters == null) ? new ArrayList() : new ArrayList(ipAdapters);
    }

    public String getName() {
        return name;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /** The IpAdapter objects of this device; not modifiable. */
    public Collection getIpAdapters() {
        return Collections.unmodifiableCollection(ipAdapters);
    }
}
