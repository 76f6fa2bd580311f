package com.hp.sanmgr.model;

import com.hp.clay.StorableObject;

/**
 * A customer of the management server; IdGenerator hands out its ids.
 */
public class Customer extends StorableObject {

    public Customer() {
    }
}
