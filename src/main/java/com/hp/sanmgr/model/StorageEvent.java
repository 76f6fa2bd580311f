package com.hp.sanmgr.model;

import com.hp.clay.StorableObject;

/**
 * An event reported by storage; IdGenerator hands out its ids.
 */
public class StorageEvent extends StorableObject {

    public StorageEvent() {
    }
}
