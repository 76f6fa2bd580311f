package com.hp.sanmgr.cs.util;

import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 * Decrypts what JCEOutputStream wrote with the same key. Data that does not decrypt with the key
 * gives an IOException when read.
 */
public class JCEInputStream extends CipherInputStream {

    public JCEInputStream(InputStream is, byte[] key) {
        super(is, JCEOutputStream.cipher(Cipher.DECRYPT_MODE, key));
    }
}
