package com.hp.sanmgr.cs.util;

/**
 * Checked failure of an id generator.
 */
public class IdGeneratorException extends Exception {

    public IdGeneratorException(String message) {
        super(message);
    }
}
