// Stands in for the SSL toolkit's record layer (the toolkit is not available): the JDK's
// javax.net.ssl socket frames, encrypts and decrypts the records; SSLInputStream and
// SSLOutputStream read and write through this class.
package com.ibm.wgcfgsslight;

import java.io.IOException;
import java.io.OutputStream;

class SSLRecordLayer
{
    javax.net.ssl.SSLSocket conn;

    SSLRecordLayer(javax.net.ssl.SSLSocket conn)
    {
        this.conn = conn;
    }

    int read(byte[] b, int off, int len) throws IOException
    {
        return conn.getInputStream().read(b, off, len);
    }

    int available() throws IOException
    {
        return conn.getInputStream().available();
    }

    // The streams only send application data (type 23), which the JDK socket puts into records
    // itself; flush pushes out what was written.
    void write(byte type, byte[] b, int off, int len, boolean flush) throws IOException
    {
        OutputStream out = conn.getOutputStream();
        if (len > 0) {
            out.write(b, off, len);
        }
        if (flush) {
            out.flush();
        }
    }
}
