// Stands in for the SSL toolkit's client SSLSocket (the toolkit is not available), built on the
// JDK's javax.net.ssl: a connection to a server that trusts what the SSLContext holds.
package com.ibm.wgcfgsslight;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLPeerUnverifiedException;

public class SSLSocket extends SSLGenSock
{
    /**
       Connects to host and port and does the handshake, unless the context has asyncConnections
       set, which leaves both to the first use of the streams.
       @param unused takes no meaning in this stand-in
       @param cipherSuites the suites to offer, or null for the default ones
    */
    public SSLSocket(String host, int port, SSLContext context, boolean unused, String[] cipherSuites)
        throws IOException
    {
        javax.net.ssl.SSLSocket conn = (javax.net.ssl.SSLSocket) context.socketFactory().createSocket();
        if (cipherSuites != null) {
            conn.setEnabledCipherSuites(cipherSuites);
        }
        recordLayer = new SSLRecordLayer(conn);
        peer = new InetSocketAddress(host, port);
        if (!context.asyncConnections) {
            open();
        }
    }


    public String getCipherSuite()
    {
        return recordLayer.conn.getSession().getCipherSuite();
    }


    /**
       The JDK's TLS never compresses.
    */
    public String getCompressionMethod()
    {
        return "NULL";
    }


    /**
       Returns the server's certificates, its own first, or null when the server is not verified.
    */
    public SSLCert[] getPeerCertificateChain()
    {
        try {
            Certificate[] chain = recordLayer.conn.getSession().getPeerCertificates();
            SSLCert[] certs = new SSLCert[chain.length];
            for (int i = 0; i < chain.length; i++) {
                certs[i] = new SSLCert((X509Certificate) chain[i]);
            }
            return certs;
        } catch (SSLPeerUnverifiedException e) {
            return null;
        }
    }
}
