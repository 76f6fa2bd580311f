// Stand-in for HP JCore's JcoreInputStream: decrypts what JcoreOutputStream wrote with the same key bytes.
package com.hp.jcore.security;

import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

public class JcoreInputStream extends CipherInputStream {

    public JcoreInputStream(InputStream is, byte[] key) {
        super(is, JcoreOutputStream.cipher(Cipher.DECRYPT_MODE, key));
    }
}
