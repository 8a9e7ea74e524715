package com.ibm.wgcfgsslight;

import java.io.IOException;
import java.io.OutputStream;

/**
  An SSLOutputStream is an class that extends OutputStream.
  It provides overriden write, flush and close methods
  to operate against an SSL connection.
*/

public class SSLOutputStream extends OutputStream
{
   static final String JSKREL = new String(
      "src/com/ibm/gsk_sslight/src/SSLOutputStream.java, Java_SSL.SSLight, jsk4c, jsk4c000327");
   static final String FILEVER = new String("1.3");        /* v1.3 */
   static final String BUILDDATE = new String("00/04/21 07:45:49");
   
   /**
    * Reused by write(int), which is synchronized so callers do not overwrite each other's byte.
    */
   private byte[]       one_byte= new byte[1];
   private SSLRecordLayer          recordLayer;

   // Constructor
   SSLOutputStream(SSLRecordLayer r)
   {
        recordLayer   = r;
   }


   /**
      Closes the SSLOutputStream.  Closes the underlying SSL socket connection.
   */
   public void close() throws IOException
   {
        if (recordLayer == null) {
            return;
        }

        recordLayer.conn.close();   // Close the socket connection
        // A null recordLayer marks this stream closed; later write and flush calls throw
        // IOException, and a later close does nothing.
        recordLayer = null;
   }


   /**
      Flushes the SSLOutputStream.  Flushes the underlying SSL socket connection.
   */
   public synchronized void flush() throws IOException
   {
        // Flushing is a zero-length application-data write, so it shares the closed-state check
        // and record path of write.
        SSLRecordLayer rl = recordLayer;
        if (rl == null) {
            throw new IOException();
        }

        // 23 is the SSL application data record type
        rl.write((byte) 23, null, 0, 0, true);
    }


   /**
      Writes to the underlying SSL socket connection.
      @param value The byte to write.
   */
   public synchronized void write(int value) throws IOException
   {
      // Only the low 8 bits are kept, so 0x1FF is sent as 0xFF.
      one_byte[0] = (byte)value;

      write(one_byte, 0, 1);
        
    }


   /**
      Writes to the underlying SSL socket connection.
      @param b buffer
   */
    public void write(byte[] b) throws IOException
   {
      // A null b fails with NullPointerException on b.length.
      write(b, 0, b.length);
    }


   /**
      Writes to the underlying SSL socket connection.
      @param b buffer
      @param offset_index Starting point in buffer to write from
      @param len_byte Number of bytes to write from the buffer
   */
   public synchronized void write(byte[] b, int offset_index, int len_byte) throws IOException
   {
        // Only the closed state is checked here. The buffer, offset and length go to the record
        // layer as given, unlike the input stream's read.
        SSLRecordLayer rl = recordLayer;
        if (rl == null) {
            throw new IOException();
        }

        // 23 is the SSL application data record type
        rl.write((byte) 23, b, offset_index, len_byte, true);
    }


}
