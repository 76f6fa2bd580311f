/*
 * Encrypts or decrypts a file on disk through CryptoStreams streams built from the key given at
 * construction. Each operation copies the source one byte at a time into absPath.tmp and closes
 * both streams. It then deletes the original and renames the temporary file into its place. The
 * File overloads only pass the absolute path on to the String versions.
 */
package com.hp.sanmgr.cs.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Encrypts or decrypts a file in place. It writes a sibling <path>.tmp file, which then replaces
 * the original. A failure throws an UncheckedIOException.
 */
public class FileCryption
{
    private CryptoStreams crypt_stream;

    public FileCryption( byte[] key)
    {
        crypt_stream = new CryptoStreams( key);
    }

    /**
     * The implementor value is only handed on to CryptoStreams, which decides what it selects.
     */
    public FileCryption( byte[] key, int implementor)
    {
        crypt_stream = new CryptoStreams( key, implementor);
    }

    public void encryptFile( String absPath)
    {
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try
        {
            // Output goes to the .tmp sibling, so the original stays intact until every byte has
            // been written.
            fos = new FileOutputStream( absPath + ".tmp");
            OutputStream cryptOut = crypt_stream.getOutputStream( fos);

            fis = new FileInputStream( absPath);
            int value;
            while( (value = fis.read()) != -1)
            {
                cryptOut.write( value);
            }

            // Both streams are closed before the delete and rename so no unflushed bytes are lost
            // and no open handle blocks the swap.
            cryptOut.close();
            fis.close();

            File tmp = new File( absPath + ".tmp");
            File org = new File( absPath);
            // A read-only original gives a read-only replacement, so the swap keeps that
            // permission.
            if( !org.canWrite())
                tmp.setReadOnly();
            // The delete comes first because renameTo onto an existing file can fail. If the
            // delete fails, the original is kept and an IOException is raised.
            if( !org.delete() || !tmp.renameTo( org))
                throw new IOException( "Cannot replace " + org + " with " + tmp);
        }
        catch( IOException ioe)
        {
            throw new UncheckedIOException( ioe);
        }
        finally
        {
            // after a success both are closed already
            CryptoStreams.close( fos);
            CryptoStreams.close( fis);
        }
    }

    public void encryptFile( File inputfile)
    {
        encryptFile(inputfile.getAbsolutePath());
    }

    public void decryptFile( String absPath)
    {
        FileInputStream fis = null;
        FileOutputStream tmpfos = null;
        try
        {
            fis = new FileInputStream( absPath);
            // Here the crypto stream wraps the input and the temporary file receives plain bytes,
            // the reverse of encryptFile's direction.
            InputStream cryptIn = crypt_stream.getInputStream( fis);

            tmpfos = new FileOutputStream( absPath + ".tmp");
            int value;
            while( (value = cryptIn.read()) != -1)
            {
                tmpfos.write( value);
            }

            cryptIn.close();
            tmpfos.close();

            File tmp = new File( absPath + ".tmp");
            File org = new File( absPath);
            if( !org.canWrite())
                tmp.setReadOnly();
            if( !org.delete() || !tmp.renameTo( org))
                throw new IOException( "Cannot replace " + org + " with " + tmp);
        }
        catch( IOException ioe)
        {
            throw new UncheckedIOException( ioe);
        }
        finally
        {
            CryptoStreams.close( fis);
            CryptoStreams.close( tmpfos);
        }
    }

    public void decryptFile( File inputfile)
    {
        decryptFile(inputfile.getAbsolutePath());
    }
}
