package com.hp.sanmgr.cs.util;

/**
 * Refusal of an id generator, carrying a reason code and its detail, e.g.
 * "901001: Invalid ID type". Unchecked, so it also reaches remote clients as itself.
 */
public class UncheckedIdGeneratorException extends RuntimeException {

    public UncheckedIdGeneratorException(int code, String detail) {
        super(code + ": " + detail);
    }
}
