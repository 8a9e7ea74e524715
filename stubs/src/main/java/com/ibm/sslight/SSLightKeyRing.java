// Stands in for the SSL toolkit's key-ring interface (the toolkit is not available): a key-ring
// class such as "trusted" hands its key-ring data to SSLContext.importKeyRings.
package com.ibm.sslight;

public interface SSLightKeyRing
{
    /**
       Returns the key-ring data: the Base64 text of a PKCS#12 key store, or "" for none.
    */
    String getKeyRingData();
}
