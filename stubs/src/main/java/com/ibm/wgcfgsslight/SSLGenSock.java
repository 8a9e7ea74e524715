// Stands in for the SSL toolkit's SSLGenSock (the toolkit is not available), built on the JDK's
// javax.net.ssl: the streams and the closing of an SSL connection.
package com.ibm.wgcfgsslight;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class SSLGenSock
{
    SSLRecordLayer recordLayer;
    /**
     * The address still to connect to; null once connected and the handshake is done.
     */
    InetSocketAddress peer;
    private int soTimeout = 0;


    /**
       Sets the time in milliseconds that connecting and the handshake may take; 0 waits for ever.
       Reads after the handshake always wait for data.
    */
    public void setSoTimeout(int timeout)
    {
        soTimeout = timeout;
    }


    public InputStream getInputStream() throws IOException
    {
        open();
        return new SSLInputStream(recordLayer);
    }


    public OutputStream getOutputStream() throws IOException
    {
        open();
        return new SSLOutputStream(recordLayer);
    }


    public void close() throws IOException
    {
        recordLayer.conn.close();
    }


    // Connects and does the handshake unless that is done, then lets reads wait without a limit.
    synchronized void open() throws IOException
    {
        if (recordLayer.conn.isClosed()) {
            throw new SocketException("Socket is closed");
        }
        if (peer != null) {
            recordLayer.conn.connect(peer, soTimeout);
            recordLayer.conn.setSoTimeout(soTimeout);
            recordLayer.conn.startHandshake();
            recordLayer.conn.setSoTimeout(0);
            peer = null;
        }
    }
}
