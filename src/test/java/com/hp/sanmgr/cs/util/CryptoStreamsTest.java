/*
 * Checks CryptoStreams and FileCryption with both implementors, JCORE and JCE121. An encrypted
 * string must be Base64 text that differs from plain Base64 of the input, decrypt back only with
 * the same key, and differ between the two implementors. An unknown implementor code gives null
 * streams and strings. File encryption rewrites the file in place, and decryption restores it
 * exactly.
 */
package com.hp.sanmgr.cs.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CryptoStreamsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final byte[] KEY = "s3cret-key".getBytes();
    private static final String TEXT = "Grüße aus 東京, 100 % sure";
    private static final int[] IMPLEMENTORS = {CryptoStreams.JCORE, CryptoStreams.JCE121};

    @Test
    public void stringsRoundTripWithTheSameKeyOnly() throws Exception {
        CryptoStreams[] streams = {new CryptoStreams(KEY), new CryptoStreams(KEY, CryptoStreams.JCE121)};
        String[] seen = new String[2];
        for (int i = 0; i < 2; i++) {
            CryptoStreams cs = streams[i];
            String enc = cs.getEncryptedString(TEXT);
            // Only the Base64 alphabet with optional trailing padding is accepted.
            assertTrue(enc, enc.matches("[A-Za-z0-9+/]+=*"));
            // Comparing against the UTF-8 Base64 of the text rules out an output that is only
            // encoded.
            assertNotEquals(new String(Base64.encode(TEXT.getBytes("UTF-8"))), enc);
            assertEquals(TEXT, cs.getDecryptedString(enc));
            assertNotEquals(TEXT, new CryptoStreams("other-key".getBytes(), IMPLEMENTORS[i])
                                  .getDecryptedString(enc));
            seen[i] = enc;
        }
        // For the same key and text, the two implementors must give different output.
        assertNotEquals(seen[0], seen[1]);
    }

    @Test
    public void unknownImplementorOrUnusableKeyGivesNoStream() throws Exception {
        CryptoStreams unknown = new CryptoStreams(KEY, 99);
        assertNull(unknown.getInputStream(new ByteArrayInputStream(new byte[8])));
        assertNull(unknown.getOutputStream(new ByteArrayOutputStream()));
        assertNull(unknown.getEncryptedString(TEXT));
        // Blowfish takes 1 to 56 key bytes; the File form turns the failure into null.
        File f = tmp.newFile();
        // Only the key length matters here: 57 bytes is one over the limit.
        assertNull(new CryptoStreams(new byte[57], CryptoStreams.JCE121).getInputStream(f));
    }

    @Test
    public void fileCryptionRestoresTheFileByteForByte() throws Exception {
        byte[] data = new byte[3000];
        // i*7 cut to a byte gives a varied, repeating pattern that would be easy to spot if left
        // unencrypted.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
        File f = tmp.newFile("data.bin");
        for (int impl : IMPLEMENTORS) {
            Files.write(f.toPath(), data);
            FileCryption fc = new FileCryption(KEY, impl);
            fc.encryptFile(f);
            byte[] enc = Files.readAllBytes(f.toPath());
            // The encrypted file may be padded, so it is at least as long as the data.
            assertTrue(enc.length >= data.length);
            // ISO-8859-1 maps each byte to one char, so this checks that the first 64 plain bytes
            // do not appear anywhere in the encrypted file.
            assertFalse(new String(enc, "ISO-8859-1").contains(new String(data, 0, 64, "ISO-8859-1")));
            fc.decryptFile(f.getPath());
            assertArrayEquals(data, Files.readAllBytes(f.toPath()));
            // No ".tmp" file may be left next to the data file.
            assertFalse(new File(f.getPath() + ".tmp").exists());
        }
    }
}
