package com.hp.sanmgr.model;

import com.hp.clay.StorableObject;

/**
 * A storage device, known by its serial number and product id.
 */
public class StorageDevice extends StorableObject {

    private final String serialNumber;
    private final String productId;

    public StorageDevice(String serialNumber, String productId) {
        this.serialNumber = serialNumber;
        this.productId = productId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getProductId() {
        return productId;
    }
}
