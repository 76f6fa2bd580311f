package com.hp.sanmgr.cs.util;

import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts what is written with Blowfish, keyed with the given bytes (1 to 56 of them). Close it
 * to write the last, padded block.
 */
public class JCEOutputStream extends CipherOutputStream {

    public JCEOutputStream(OutputStream os, byte[] key) {
        super(os, cipher(Cipher.ENCRYPT_MODE, key));
    }

    /**
     * A bad key (empty, or longer than 56 bytes) is an IllegalArgumentException, so callers need
     * catch no checked exception.
     */
    static Cipher cipher(int mode, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "Blowfish"));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Cannot key the Blowfish cipher: " + e.getMessage(), e);
        }
    }
}
