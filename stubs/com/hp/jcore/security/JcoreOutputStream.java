// Stand-in for HP JCore's JcoreOutputStream: encrypts with AES, keyed and seeded from a SHA-256 digest of the key bytes.
package com.hp.jcore.security;

import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class JcoreOutputStream extends CipherOutputStream {

    public JcoreOutputStream(OutputStream os, byte[] key) {
        super(os, cipher(Cipher.ENCRYPT_MODE, key));
    }

    // Any key bytes will do: the first half of their digest is the AES key, the second the IV.
    static Cipher cipher(int mode, byte[] key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(digest, 0, 16, "AES"),
                        new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32)));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES is not available: " + e.getMessage(), e);
        }
    }
}
