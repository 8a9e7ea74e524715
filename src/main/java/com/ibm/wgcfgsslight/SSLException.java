package com.ibm.wgcfgsslight;

import java.io.IOException;

/**
  An SSLException is thrown as a result of a problem in the SSLight API.
  It includes an error field which can be used to identify the specific
  cause of the problem, and includes methods that can be used to get
  more information about the specific problem encountered.
 */
public class SSLException extends IOException
{
    static final String JSKREL = new String(
        "src/com/ibm/gsk_sslight/src/SSLException.java, Java_SSL.SSLight, jsk4c, jsk4c000327");
    static final String FILEVER = new String("1.7");        /* v1.7 */
    static final String BUILDDATE = new String("00/04/21 07:45:48");
    

    /**
       Peer connection termination was encountered.
    */
    public final static int PEERCONNECTIONTERMINATION = 0;

    /**
       Improper format of an SSL message was encountered.
    */
    public final static int MESSAGEFORMAT = 1;

    /**
       There is an internal misunderstanding between one side
       of the SSL protocol and the other pertaining to what the current
       state of the connection is.
    */
    public final static int CONNECTIONESTABLISHMENT = 2;

    /**
       Problems were found with a peer certificate.
    */
    public final static int PEERCERTIFICATE = 3;

    /**
       There was a trust policy issue, such as a request and actual 
       supported level of protection did not match,  or a request and actual 
       cipher suite did not match.
    */
    public final static int TRUSTPOLICY = 4;

    /**
       A problem with a certificate was encountered. This could be for a peer
       certificate, a device certificate, or other type of certificate.
    */
    public final static int CERTIFICATE = 5;

    /**
       An attempt to perform a certain action resulted in a timeout.
    */
    public final static int TIMEREXPIRED = 6;

    /**
       A failure occurred when attempting to interface with something external
       to the SSLight implementation, such as another Java process or the
       runtime environment.
    */
    public final static int INTERFACEERROR = 7;

    /**
       An internal processing error occurred.  This indicates either an API
       programming error or a problem with the runtime environment.
    */
    public final static int INTERNALPROCESSINGERROR = 8;

    /**
       SSL protocol violation indicating an unexpected message was received.
    */
    public final static int UNEXPECTEDMESSAGE = 10;

    /**
       SSL protocol violation indicating that a message was received containing a bad MAC.
    */
    public final static int BADRECORDMAC = 20;

    /**
       SSL protocol violation indicating that a message was received that
       contained data that could not be decompressed.
    */
    public final static int DECOMPRESSIONFAILURE = 30;

    /**
       SSL handshake was not successful.  Most likely caused by incompatibility
       between the cipher suites supported by the client and server.
    */
    public final static int HANDSHAKEFAILURE = 40;

    /**
       No certificate was specified when authentication was required.
    */
    public final static int NOCERTIFCATE = 41;

    /**
       The certificate was badly formed.
    */
    public final static int BADCERTIFICATE = 42;

    /**
       The certificate type was unsupported, such as requiring a certificate
       which may not be used for signing or encrypting, or the certificate
       was unreadable.
    */
    public final static int UNSUPPORTEDCERTIFICATE = 43;

    /**
       The certificate was revoked by the certificate authority.
    */
    public final static int CERTIFICATEREVOKED = 44;

    /**
       The current date is beyond a certificate's validity period.
    */
    public final static int CERTIFICATEEXPIRED = 45;

    /**
       The sender was unable to process the certificate for an unknown reason.
    */
    public final static int CERTIFICATEUNKNOWN = 46;

    /**
       In one of the handshake messages, the value of one of the
       fields was out of range, or inconsistent with other fields.
       This sometimes results from SSL protocol version mismatch between
       the client and server.
    */
    public final static int ILLEGALPARAMETER = 47;

    
    // Non-SSL Protocol Error Values

    /**
       Certificate date is after validity period.
    */
    public final static int AFTERCERTIFICATEVALIDITYPERIOD = 1001;

    /**
       Server application rejects acceptance of the session.
    */
    public final static int APPLICATIONREJECTED = 1002;

    /**
       Certificate date is before validity period.
    */
    public final static int BEFORECERTIFICATEVALIDITYPERIOD = 1003;

    /**
       Cipher Suite and Certificate Public Key Algorithm Not Compatible.
    */
    public final static int CIPHERSUITEANDCERTIFICATEPUBLICKEYALGINCOMPATIBLE = 1004;

    /**
       Server is anonymous.  Client requires authentication.
       This combination is not allowed.
    */
    public final static int CLIENTAUTHENTICATIONINVALIDWITHANONYMOUSSERVER = 1005;

    /**
       Connect timeout.
    */
    public final static int CONNECTTIMER = 1006;

    /**
       Could not satisfy the required cipher suite.
    */
    public final static int COULDNOTSATISFYREQUESTEDCIPHERSUITE = 1007;

    /**
       Could not validate signature with certificate public key.
    */
    public final static int COULDNOTVALIDATESIGNATURE = 1008;

    /**
       Explicit exception occurred.
    */
    public final static int EXCEPTIONOCCURRED = 1009;

    /**
       A failure occurred examining the message due to unrecognized or
       incorrect X509 format.
    */
    public final static int IMPROPERX509FORMAT = 1010;

    /**
       The length of a record is not consistent with the length specified
       in the header.
    */
    public final static int INCOMPATIBLELENGTHS = 1011;

   /**
      An invalid parameter was found.  This could be a bad certificate parameter,
      or another type of invalid parameter encountered as the SSL layer attempts
      to interface with its own classes.
      */
   public final static int INVALIDPARAMETER = 1012;

   /**
      The subject was neither a subject nor issuer.
   */
   public final static int ISSUERSUBJECTNOTEQUALTOSUBJECTISSUER = 1013;

    /**
       Encountered data was too long.
    */
    public final static int LENGTHTOOLONG = 1014;

    /**
       Encountered data was too short.
    */
    public final static int LENGTHTOOSHORT = 1015;

    /**
       No cipher suite was specified for the connection.
    */
    public final static int NOCIPHERSUITESPECIFIED = 1016;

    /**
       Server certificate chain is not trusted by the client.
    */
    public final static int PEERCERTIFICATECHAINNOTTRUSTED = 1017;

    /**
       A protocol violation was detected.
    */
    public final static int PROTOCOLVIOLATION = 1018;

    /**
       The cipher suite of the re-established session is wrong.
    */
    public final static int REESTABLISHEDSESSIONCIPHERSUITEWRONG = 1019;

    /**
       A server request found on the ServerKeyExchange and/or CertificateRequest is inconsistent
       with the selected cipher suite.
       */
    public final static int SERVERREQUESTNOTCONSISTENTWITHSELECTEDCIPHERSUITE = 1020;

    /**
       A format error was encountered while processing a certificate signature.
       */
    public final static int SIGNATUREFORMATINCORRECT = 1021;
    
    /**
       A length error was encountered while processing a certificate signature.
       */
    public final static int SIGNATURELENGTHINCORRECT = 1022;
    
    /**
       A signature error was encountered during processing of the server's key exchange message.
       */
    public final static int SIGNATUREPROBLEMONSERVERKEYEXCHANGE = 1023;

    /**
       The subject was not signed by the issuer.
    */
    public final static int SUBJECTNOTSIGNEDBYISSUER = 1024;

    /**
       The cipher suite was not supported.
    */
    public final static int UNSUPPORTEDCIPHERSUITE = 1025;

    /**
       The compression method was not supported.
    */
    public final static int UNSUPPORTEDCOMPRESSIONMETHOD = 1026;

    /**
       The public key algorithm was not supported.
    */
    public final static int UNSUPPORTEDPUBLICKEYALG = 1027;

    /**
       The signing algorithm was not supported.
    */
    public final static int UNSUPPORTEDSIGNINGALG = 1028;

    /**
       An unsupported value was found.
    */
    public final static int UNSUPPORTEDVALUE = 1029;

    /**
       Unsupported SSL Client or Server Version.
    */
    public final static int UNSUPPORTEDVERSION = 1030;

    /**
       The negotiated cipher algorithms to be used by the client and server
       have been determined to be inconsistent with the cipher suites from
       the client.
       */
    public final static int VERIFICATIONOFNEGOTIATEDCIPHERALGORITHMSFAILED = 1031;

    /**
       The client rejects an attempt by the server to perform a step-up
       rehandshake to obtain stronger cipher suites.
    */
    public final static int SERVERREJECTEDSTEPUP = 1032;

    /**
     * The category and error come from the constants above. Both stay 0 when the no-argument
     * constructor is used, and 0 is also the value of PEERCONNECTIONTERMINATION.
     */
    private int                         category;
    private int                         error;
    private Exception                   cause;
    /**
     * These hold copies made by createByte, not the caller's arrays. They stay null unless a
     * byte-taking constructor or setter stores them, and getByte1 or getByte2 then throws
     * NullPointerException.
     */
    private byte[]                      data1;
    private byte[]                      data2;
    /**
     * Extra integer read back through getInt1; it is 0 when not supplied.
     */
    private int                         value;
    /**
     * Milliseconds since the epoch, stamped by initialize; it stays 0 for the no-argument
     * constructor.
     */
    private long                        timeCreated;


    /**
       Creates a SSLException with no parameters.
       The category and error fields will be initialized to 0.
       To properly create an SSLException, 
       one of the parameterized constructors must be used.
    */
    public SSLException()
    {
    }


    /**
       Creates a SSLException based on the category and error parameters.
       @param category Specifies the specific category for the exception.
       @param error Specifies more information about the category.
    */
    SSLException(int category, int error)
    {
        initialize(category, error);
    }


    /**
       Creates a SSLException based on the category, error, and cause parameters.
       @param category Specifies the specific category for the exception.
       @param error Specifies more information about the category.
       @param cause The exception that caused this exception.
    */
    SSLException(int category, int error, Exception cause)
    {
        initialize(category, error);
        // This must follow initialize, which resets cause to null.
        this.cause = cause;
        initCause(cause);
    }


    /**
       Creates a SSLException based on the category, error, and data1 parameters.
       @param category Specifies the specific category for the exception.
       @param error Specifies more information about the category.
       @param data1 Additional data describing the problem.
       @param off1 The index of the first byte to use from data1.
       @param len1 The number of bytes to use from data1.
    */
    SSLException(int category, int error, byte[] data1, int off1, int len1)
    {
        initialize(category, error);
        // Set after initialize, which clears data1. It is null if the offset or length made the
        // copy fail.
        this.data1 = createByte(data1, off1, len1);
    }


    /**
       Creates a SSLException based on the category, error, data1, and data2 parameters.
       @param category Specifies the specific category for the exception.
       @param error Specifies more information about the category.
       @param data1 Additional data describing the problem.
       @param off1 The index of the first byte to use from data1.
       @param len1 The number of bytes to use from data1.
       @param data2 Additional data describing the problem.
       @param off2 The index of the first byte to use for data2.
       @param len2 The number of bytes to use for data2.
    */
    SSLException(int category, int error, byte[] data1, int off1, int len1, byte[] data2, int off2, int len2)
    {
        initialize(category, error);
        // Each array is clipped to its own length, independently of the other.
        this.data1 = createByte(data1, off1, len1);
        this.data2 = createByte(data2, off2, len2);
    }


    /**
       Creates a SSLException based on the category, error, and value parameters.
       @param category Specifies the specific category for the exception.
       @param error Specifies more information about the category.
       @param value Additional integer value describing the problem.
    */
    SSLException(int category, int error, int value)
    {
        initialize(category, error);
        // This must follow initialize, which resets value to 0.
        this.value = value;
    }

    /**
       Creates a SSLException based on the category, error, data1, and value parameters.
       @param category Specifies the specific category for the exception.
       @param error Specifies more information about the category.
       @param data1 Additional data describing the problem.
       @param off1 The index of the first byte to use from data1.
       @param len1 The number of bytes to use from data1.
       @param value Additional integer value describing the problem.
    */
    SSLException(int category, int error, byte[] data1, int off1, int len1, int value)
    {
        initialize(category, error);
        this.data1 = createByte(data1, off1, len1);
        // Both assignments must follow initialize, which clears data1 and value.
        this.value = value;
    }

    /**
       Returns the value of the category in the SSLException.
       @return int Category integer
    */
    public int getCategory()
    {
        return category;
    }


    /**
       Returns the value of the error in the SSLException.
       @return int Error ID integer
    */
    public int getError()
    {
        return error;
    }


    /**
       Returns the value of the int1 in the SSLException.
       @return int int1 integer
    */
    public int getInt1()
    {
        return value;
    }


    /**
       Returns the value of byte1 array in the SSLException.  A defensive copy
       is made and returned.
       @return byte[] byte1 array
    */
    public byte[] getByte1()
    {
        // Throws NullPointerException when data1 was never set.
        byte[] copyByte1 = new byte[data1.length];

        System.arraycopy(data1, 0, copyByte1, 0, data1.length);

        return copyByte1;
    }


    /**
       Returns the value of byte2 array in the SSLException.  A defensive copy
       is made and returned.
       @return byte[] byte2 array
    */
    public byte[] getByte2()
    {
        // Throws NullPointerException when data2 was never set.
        byte[] copyByte2 = new byte[data2.length];

        System.arraycopy(data2, 0, copyByte2, 0, data2.length);

        return copyByte2;
    }


    /**
     * Common setup for every parameterized constructor. It stamps the time and clears cause,
     * data1, data2 and value, so constructors set those only after calling it.
     */
    private void initialize(int cat, int id)
    {
        timeCreated = System.currentTimeMillis();

        setCategory(cat);
        error = id;
        cause = null;
        data1 = null;
        data2 = null;
        value = 0;
    }


    private void log()
    {
    }


    /**
     * Package code may change the category after construction, while error has no setter.
     */
    void setCategory(int cat)
    {
        category = cat;
    }


    /**
     * Overwrites any value given to the constructor.
     */
    void setInt1(int int1)
    {
        value = int1;
    }


    private void setByte1(byte[] b, int off_index, int len_byte)
    {
        data1 = createByte(b, off_index, len_byte);
    }


    private void setByte2(byte[] b, int off_index, int len_byte)
    {
        data2 = createByte(b, off_index, len_byte);
    }


    // Copies up to len_byte bytes starting at off_index; returns null if the copy fails.
    private byte[] createByte(byte[] b, int off_index, int len_byte)
    {
        byte[] copyB = null;
        int len_byte_new = 0;

        // An offset equal to b.length gives an empty array. A larger or negative offset makes
        // arraycopy throw, so the result is null. A null b throws NullPointerException here,
        // outside the try.
        if (off_index >= b.length) {    // Check off_index
            len_byte_new = 0;
        } else {                                // off_index ok

            // A length running past the end is cut down rather than rejected.
            if (b.length >= off_index + len_byte) { // Check len_byte
                len_byte_new = len_byte;
            } else {                            // len_byte too large

                // For example, with b.length 10, off_index 4 and len_byte 8, 4 + 8 = 12 exceeds
                // 10, so 6 bytes are copied.
                len_byte_new = b.length - off_index;
            }
        }


        // A negative length fails at the array size and a bad offset fails in arraycopy; both are
        // caught here.
        try {
            copyB = new byte[len_byte_new];

            System.arraycopy(b, off_index, copyB, 0, len_byte_new);
        } catch (Exception e) {
            // Bad offsets or lengths leave the field null instead of failing the constructor.
            copyB = null;
        }

        return copyB;
    }


}
