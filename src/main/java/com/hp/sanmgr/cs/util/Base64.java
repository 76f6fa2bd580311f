package com.hp.sanmgr.cs.util;

/**
 * Base64 text for binary data (the standard alphabet, with padding).
 */
public class Base64 {

    public static char[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data).toCharArray();
    }

    /**
     * Throws IllegalArgumentException for text that is not Base64.
     */
    public static byte[] decode(char[] data) {
        return java.util.Base64.getDecoder().decode(new String(data));
    }
}
