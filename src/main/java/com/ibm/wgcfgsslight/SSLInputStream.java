package com.ibm.wgcfgsslight;

import java.io.IOException;
import java.io.InputStream;

/**
  An SSLInputStream is a class that extends InputStream.
  Overridden read and close methods are provided to handle
  reads from the socket using SSL.
*/

public class SSLInputStream extends InputStream
{
    static final String JSKREL = new String(
        "src/com/ibm/gsk_sslight/src/SSLInputStream.java, Java_SSL.SSLight, jsk4c, jsk4c000327");
    static final String FILEVER = new String("1.3");        /* v1.3 */
    static final String BUILDDATE = new String("00/04/21 07:45:49");


    /**
     * Reused buffer for read(). Reads are synchronized, so two callers never share it at once.
     */
    private byte[]                 one_byte;
    private SSLRecordLayer         recordLayer;


    // Constructor
    SSLInputStream(SSLRecordLayer r)
    {
       recordLayer   = r;

       one_byte = new byte[1];
    }


    /**
       Closes the SSLInputStream.  Closes the underlying SSL socket
       connection.
    */
    public void close() throws IOException
    {
        SSLRecordLayer rl = recordLayer;
        // recordLayer is null once closed, so a second close does nothing.
        if (rl == null) {
            return;
        }

        rl.conn.close();   // Close the socket connection

        // After this, every read and available call throws IOException.
        recordLayer = null;
    }


    /**
       Reads from SSL socket connection into a buffer.
       @return int The number of bytes read.
    */
    public int read(byte b[]) throws IOException
    {
            // A null b fails with NullPointerException on b.length. An empty b returns 0
            // because a zero length reads nothing below.
            return (read(b, 0, b.length));
    }


    /**
       Reads from SSL socket connection.
       @return int The byte read.
    */
    public synchronized int read() throws IOException
    {
        // Masking keeps a byte 0xFF as 255, distinct from -1 for end of stream.
        if (read(one_byte, 0, 1) == -1)
        return(-1);
        else
        return(one_byte[0] & 0xFF);
    }


    /**
       Reads from SSL socket connection and fills a buffer with the contents.
    */
    public synchronized int read(byte b[], int off_index, int len_byte) throws IOException
    {
        SSLRecordLayer rl = recordLayer;
        if (rl == null || b == null || len_byte < 0) {
            throw new IOException();
        }
        if (len_byte == 0) {
            return 0;
        }

        return rl.read(b, off_index, len_byte);
    }


    /**
       Returns the number of bytes available to be read from the SSL socket 
       connection.
       @return int The number of bytes available.
    */
    public int available() throws IOException
    {
        SSLRecordLayer rl = recordLayer;
        if (rl == null) {
            throw new IOException();
        }

        return rl.available();
    }


}
