/**
 * Implements SSLightKeyRing by returning one static string that all instances share.
 */
public class trusted implements com.ibm.sslight.SSLightKeyRing {
    public static String keyRingData = "";
    
    public String getKeyRingData() {
        return trusted.keyRingData;
    }
}
