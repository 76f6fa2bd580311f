package com.hp.sanmgr.cs.util;

import com.hp.jcore.security.JcoreInputStream;
import com.hp.jcore.security.JcoreOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *   
 *  This class is a convenience class for:
 *  1) instantiating JcoreInputStream/OutputStream
 *  2) JCE 1.2.1 based encryption streams
 *   
 */

public class CryptoStreams
{
  public final static int JCORE = 1;
  public final static int JCE121 = 2;
  private byte[] byte_KEY;
  private int implementor;
  
  public CryptoStreams(byte[] passwordKey) {
    // The key array is kept as passed, not copied, so later changes to it reach new streams.
    this.byte_KEY = passwordKey;
    implementor = JCORE;
  }
  
  public CryptoStreams(byte[] passwordKey,
                       int implementor) {
    this.byte_KEY = passwordKey;
    this.implementor = implementor;
  }
  
  //
  // Input stream versions
  //
  public InputStream getInputStream(InputStream is) {
    if (implementor == JCORE) {
      return new JcoreInputStream(is, byte_KEY);
    }
    else if (implementor == JCE121) {
      return new JCEInputStream(is, byte_KEY);
    }
    // An unknown implementor yields null, and the string helpers then return null.
    return null;
  }

  public InputStream getInputStream(File f) {
    // Any failure, including a missing file, yields null rather than an exception.
    FileInputStream file = null;
    try {
      return opened(getInputStream(file = new FileInputStream(f)), file);
    } catch (FileNotFoundException fnfe) {
      return null;
    } catch (Exception e) { // javax.crypto related errors
      return opened(null, file);
    }
  }

  public InputStream getInputStream(String f) {
    FileInputStream file = null;
    try {
      return opened(getInputStream(file = new FileInputStream(f)), file);
    } catch (FileNotFoundException fnfe) {
      return null;
    } catch (Exception e) { // javax.crypto related errors
      return opened(null, file);
    } 
  }
  
  // Closes the file when no stream was made on it.
  private static <T> T opened(T stream, Closeable file) {
    if (stream == null)
      close(file);
    return stream;
  }

  // Closes a file, if one was opened, ignoring a failure to close it.
  static void close(Closeable file) {
    try {
      if (file != null)
        file.close();
    } catch (IOException ioe) {
    }
  }

  //
  // Output stream versions
  //
  public OutputStream getOutputStream(OutputStream os) {
    if (implementor == JCORE) {
      return new JcoreOutputStream(os, byte_KEY);
    }
    else if (implementor == JCE121) {
      return new JCEOutputStream(os, byte_KEY);
    }
    return null;
  }

  public OutputStream getOutputStream(File f) {
    FileOutputStream file = null;
    try {
      return opened(getOutputStream(file = new FileOutputStream(f)), file);
    } catch (FileNotFoundException fnfe) {
      return null;
    } catch (Exception e) { // javax.crypto related errors
      return opened(null, file);
    }
  }

  public OutputStream getOutputStream(String f) {
    FileOutputStream file = null;
    try {
      return opened(getOutputStream(file = new FileOutputStream(f)), file);
    } catch (FileNotFoundException fnfe) {
      return null;
    } catch (Exception e) { // javax.crypto related errors
      return opened(null, file);
    } 
  }
  
  /**
   * Simple method that encrypts a string using a pass phrase
   * via the configured encryption streams, returned Base64 encoded.
   */
  public String getEncryptedString(String str) {
    try
    {
      // Encrypt and decrypt both use UTF-8, so a string survives the round trip.
      byte b[] = str.getBytes("UTF-8");
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      OutputStream cos = this.getOutputStream(bos);
      cos.write(b);
      // Close the encrypting stream before reading bos, so anything it still buffers reaches bos.
      cos.close();
      bos.close();
      byte[] encBytes = bos.toByteArray();
      return new String(Base64.encode(encBytes));
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  
  /**
   * Simple method that decrypts a Base64 encoded string using a pass
   * phrase via the configured encryption streams.
   */
  public String getDecryptedString(String str) {
    try
    {
      // Any exception, such as bad Base64 or a null str, prints its trace and returns null.
      byte[] encBytes = Base64.decode(str.toCharArray());
      ByteArrayInputStream bis = new ByteArrayInputStream(encBytes);
      InputStream cis = this.getInputStream(bis);
      int i;
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      // Read one byte at a time until end of stream.
      while ( (i = cis.read()) != -1)
        bout.write(i);
      cis.close();
      bout.close();
      byte[] decBytes = bout.toByteArray();
      return new String(decBytes, "UTF-8");
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return null;
    
  }
}
