// Stands in for the SSL toolkit's SSLCert (the toolkit is not available): a view of an X.509
// certificate from the JDK.
package com.ibm.wgcfgsslight;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAKey;
import java.security.interfaces.ECKey;
import java.security.interfaces.RSAKey;
import java.util.Date;
import java.util.Iterator;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

public class SSLCert
{
    // RFC 2253 keywords of the X.520 attribute ids (2.5.4.id) that have one.
    private static final String[] KEYWORDS = { null, null, null, "CN", null, null, "C", "L", "ST", "STREET", "O", "OU" };

    private X509Certificate cert;

    SSLCert(X509Certificate cert)
    {
        this.cert = cert;
    }


    /**
       Returns the size in bits of the certificate's public key, or 0 for a key of another kind
       than RSA, DSA or EC.
    */
    public int getKeyInfo()
    {
        PublicKey key = cert.getPublicKey();
        if (key instanceof RSAKey) {
            return ((RSAKey) key).getModulus().bitLength();
        }
        if (key instanceof DSAKey) {
            return ((DSAKey) key).getParams().getP().bitLength();
        }
        if (key instanceof ECKey) {
            return ((ECKey) key).getParams().getOrder().bitLength();
        }
        return 0;
    }


    /**
       Returns a component of the subject's name (name 1) or the issuer's (any other name), or null.
       @param id the X.520 attribute id: 3 CN, 6 C, 7 L, 10 O, 11 OU, ...
    */
    public String getNameComponent(int name, int id)
    {
        String dn = (name == 1 ? cert.getSubjectX500Principal() : cert.getIssuerX500Principal()).getName();
        String keyword = id < KEYWORDS.length ? KEYWORDS[id] : null;
        try {
            for (Iterator i = new LdapName(dn).getRdns().iterator(); i.hasNext(); ) {
                Rdn rdn = (Rdn) i.next();
                if (rdn.getType().equalsIgnoreCase(keyword) || rdn.getType().equals("2.5.4." + id)) {
                    return rdn.getValue().toString();
                }
            }
        } catch (InvalidNameException e) {
            // not reached: the JDK writes the name in RFC 2253 form
        }
        return null;
    }


    /**
       Returns the start and end of the validity period.
    */
    public Date[] getValidity()
    {
        return new Date[] { cert.getNotBefore(), cert.getNotAfter() };
    }
}
