// Stands in for the SSL toolkit's SSLContext (the toolkit is not available), built on the JDK's
// javax.net.ssl: it holds the certificates an SSLSocket made with it trusts.
package com.ibm.wgcfgsslight;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.Enumeration;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SSLContext
{
    static final String JSKREL = "SSL toolkit stand-in on javax.net.ssl of Java " + System.getProperty("java.version");
    static final String FILEVER = "1.0";
    static final String BUILDDATE = "26/12/17 05:38:34";

    /**
       When true, an SSLSocket made with this context connects and does its handshake at the first
       use of its streams instead of in its constructor.
    */
    public boolean asyncConnections = false;

    /**
     * The trust made from the imported key ring; null until one is imported, which leaves the
     * JDK's default trust.
     */
    private TrustManager[] trustManagers = null;


    /**
       Imports a key ring: the Base64 text of a PKCS#12 key store, opened with the password.
       Every certificate in it becomes trusted, and only those.
       @exception SSLException the data is empty, or is not a key store that opens with the password.
    */
    public void importKeyRings(String keyRingData, String password) throws SSLException
    {
        if (keyRingData == null || keyRingData.length() == 0) {
            throw new SSLException(SSLException.CERTIFICATE, SSLException.INVALIDPARAMETER);
        }
        try {
            KeyStore ring = KeyStore.getInstance("PKCS12");
            ring.load(new ByteArrayInputStream(Base64.getMimeDecoder().decode(keyRingData)), password.toCharArray());

            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            for (Enumeration aliases = ring.aliases(); aliases.hasMoreElements(); ) {
                String alias = (String) aliases.nextElement();
                Certificate cert = ring.getCertificate(alias);
                if (cert != null) {
                    trusted.setCertificateEntry(alias, cert);
                }
            }
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(trusted);
            trustManagers = factory.getTrustManagers();
        } catch (GeneralSecurityException e) {
            throw new SSLException(SSLException.CERTIFICATE, SSLException.EXCEPTIONOCCURRED, e);
        } catch (IOException e) {
            throw new SSLException(SSLException.CERTIFICATE, SSLException.EXCEPTIONOCCURRED, e);
        } catch (IllegalArgumentException e) {
            throw new SSLException(SSLException.CERTIFICATE, SSLException.IMPROPERX509FORMAT, e);
        }
    }


    /**
       Returns the cipher suites a socket offers by default.
    */
    public String[] getEnabledCipherSuites()
    {
        return ((SSLSocketFactory) SSLSocketFactory.getDefault()).getDefaultCipherSuites();
    }


    // Makes client sockets that trust the imported key ring.
    SSLSocketFactory socketFactory() throws SSLException
    {
        try {
            javax.net.ssl.SSLContext jsse = javax.net.ssl.SSLContext.getInstance("TLS");
            jsse.init(null, trustManagers, null);
            return jsse.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new SSLException(SSLException.INTERNALPROCESSINGERROR, SSLException.EXCEPTIONOCCURRED, e);
        }
    }
}
