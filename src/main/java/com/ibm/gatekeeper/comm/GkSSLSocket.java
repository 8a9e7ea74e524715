package com.ibm.gatekeeper.comm;

import com.ibm.gatekeeper.common.LocaleInfo;
import com.ibm.sslight.SSLightKeyRing;
import com.ibm.wgcfgsslight.SSLCert;
import com.ibm.wgcfgsslight.SSLContext;
import com.ibm.wgcfgsslight.SSLContextWithVersioning;
import com.ibm.wgcfgsslight.SSLException;
import com.ibm.wgcfgsslight.SSLGenSock;
import com.ibm.wgcfgsslight.SSLSocket;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;

/**
 * GkSSLSocket is the Gatekeeper SSL Socket class extending an
 * SSLContextWithVersioning object which provides support for SSL
 * connections to a host and port.  In particular, this class provides
 * access to the corresponding input and output streams for a single
 * connection to a server.
 */

public class GkSSLSocket
	extends SSLContextWithVersioning
{
	/**
	 * GkSSLSocket(SocketInfo) is the GkSSLSocket constructor which
	 * sets up a connection to a server, based on the specifications
	 * in the SocketInfo class.
	 * @param sInfo  defines the host IP address, the port, and the
	 * key ring class file and password.
	 * @exception IOException
	 */
	public GkSSLSocket(SocketInfo sInfo)
		throws IOException
	{
		super();
		socketInfo = new SocketInfo(sInfo); // deep copy the SocketInfo
		setupClassPath(socketInfo.SSLightClassFile);

		if ( SocketTrace.isLogging() ) SocketTrace.trace(traceclass + "GkSSLSocket(): " + " inside" +  " and parms are " + socketInfo.toString() );

		String buildDate = super.getToolkitVersion();

		SocketTrace.trace(traceclass + "GkSSLSocket():  JSkit verion=[" + buildDate + "]");

		// force this out to the console log for problem determination
		System.err.println(gkTag + " JSkit version: " + buildDate );

		if ( socketInfo.SSLightClassFile == null )
			socketInfo.SSLightClassFile = defaultClass;

		if ( socketInfo.SSLpw == null )
			socketInfo.SSLpw = defaultPw;

		// now use the key ring class to get the key rings

		CreateSSLContext();

		if ( SocketTrace.isLogging() ) TraceListOfEnabledCipherSuites();

		if ( SocketTrace.isLogging() ) SocketTrace.trace(traceclass + "GkSSLSocket():  trying to create SSLSocket");

		ssl_sock = new SSLSocket(socketInfo.host,
			   socketInfo.port,
				context,
				false,
				null); // no preference for cipher suites

		( (SSLGenSock) ssl_sock).setSoTimeout(1000);

		isSSLsetup = true;

		if ( SocketTrace.isLogging() ) {
			SocketTrace.trace(traceclass + "GkSSLSocket():  SSL connection established");
		}

		// dump out interesting data on the connection

		if ( SocketTrace.isLogging() )
			TraceSSLConnectionData();

		if ( SocketTrace.isLogging() )
			SocketTrace.trace(traceclass + "GkSSLSocket():  leaving ");

	}



	/**
	 * getOutputStream() is the public method used to get an
	 * outputstream for writing Gatekeeper messages.
	 * @return OutputStream
	 */
	public OutputStream getOutputStream()
		throws IOException
	{
		if ( SocketTrace.isLogging() )
			SocketTrace.trace(traceclass + "getOutputStream(): ");

		return ( (SSLGenSock) ssl_sock).getOutputStream();

	}

	/**
	 * getInputStream() is the public method used to get an
	 * inputstream buffer for reading Gatekeeper messages.
	 * @return InputStream
	 */
	public InputStream getInputStream()
		throws IOException
	{
		if ( SocketTrace.isLogging() )
			SocketTrace.trace(traceclass + "getInputStream(): ");

		return ( (SSLGenSock) ssl_sock).getInputStream();
	}

	/**
	 * close() is the public method used to close the Gatekeeper
	 * Socket.
	 * @exception IOException
	 */
	public void close()
		throws IOException
	{
		// try and trap hangup and other errors

		if ( SocketTrace.isLogging() ) SocketTrace.trace(traceclass + "close():  beginning to close");

		try {
			( (SSLGenSock) ssl_sock).close();
		} catch (Exception e) {
			if ( SocketTrace.isLogging() ) SocketTrace.trace(traceclass + "close():  exception caught e.toString()=" + e.toString() );
			if ( SocketTrace.isLogging() ) SocketTrace.trace(traceclass + "close():  exception caught e.toString()=" + e.getMessage() );
			if ( SocketTrace.isLogging() ) SocketTrace.trace(traceclass + "close():  exception caught calling e.printStackTrace()" );

			e.printStackTrace();
		}

		if ( SocketTrace.isLogging() ) SocketTrace.trace(traceclass + "close():  closed");
	}

	private void TraceSSLConnectionData() {
		//
		// dump out interesting data on the connection

		String cipher = ssl_sock.getCipherSuite();

		SocketTrace.trace(traceclass + "TraceSSLConnectionData():  SSL cipher suite:       " + cipher );

		cipher = ssl_sock.getCompressionMethod();

		SocketTrace.trace(traceclass + "TraceSSLConnectionData():  SSL compression method: " + cipher );

		// Display certificate information

		SSLCert certChain[] = ssl_sock.getPeerCertificateChain();
		if ( certChain != null ) {
				// key size, then the subject's CN, OU, O, C and L name components
				SocketTrace.trace(traceclass + "TraceSSLConnectionData():  SSL Peer Certificate info: " + certChain[0].getKeyInfo() + " bits");
				SocketTrace.trace(traceclass + "TraceSSLConnectionData():  SSL Peer Certificate info: SSLCert.CN " + certChain[0].getNameComponent(1, 3));
				SocketTrace.trace(traceclass + "TraceSSLConnectionData():  SSL Peer Certificate info: SSLCert.OU" + certChain[0].getNameComponent(1, 11));
				SocketTrace.trace(traceclass + "TraceSSLConnectionData():  SSL Peer Certificate info: SSLCert.O" + certChain[0].getNameComponent(1, 10));
				SocketTrace.trace(traceclass + "TraceSSLConnectionData():  SSL Peer Certificate info: SSLCert.C" + certChain[0].getNameComponent(1, 6));
				SocketTrace.trace(traceclass + "TraceSSLConnectionData():  SSL Peer Certificate info: SSLCert.L" + certChain[0].getNameComponent(1, 7));

				Date valid[] = certChain[0].getValidity();
				if ( valid != null ) {
					String result = "Valid From: " + valid[0] + " To: " +  valid[1];
					SocketTrace.trace(traceclass + "TraceSSLConnectionData():  SSL Peer Certificate info: " + result);

				}
		}



	}

	private void CreateSSLContext( ) {

		if ( SocketTrace.isLogging() ) SocketTrace.trace(traceclass + "CreateSSLContext():  inside ");
		context = new SSLContext();

		String keyRingData = null;

		// the key ring class name is the file name without its .class extension

		String truncatedName = StripClassExtension(new File(socketInfo.SSLightClassFile).getName());

		// now using the software, get the keyring data
		try {
			if ( SocketTrace.isLogging() ) SocketTrace.trace(traceclass + "CreateSSLContext():  getting keying by classname " + socketInfo.SSLightClassFile + " as just truncatedName=" + truncatedName);
			// now instanciate the class to get a hold on the cipher key material

			SSLightKeyRing ssk = (SSLightKeyRing) (Class.forName(truncatedName).newInstance());

			keyRingData = ssk.getKeyRingData();

		} catch (Exception e) {
			if ( SocketTrace.isLogging() ) SocketTrace.trace(traceclass + "CreateSSLContext():  missing key ring " + socketInfo.SSLightClassFile );
			return;
		}

		try {
			if ( SocketTrace.isLogging() ) SocketTrace.trace(traceclass + "CreateSSLContext():  importing key rings ");
			if ( SocketTrace.isLogging() ) dumpSSLpwAsHex(socketInfo.SSLpw);
			String trimmedPw = socketInfo.SSLpw.trim();
			if ( SocketTrace.isLogging() ) SocketTrace.trace(traceclass + "CreateSSLContext():  just trimmed the SSLpw");
			context.importKeyRings(keyRingData, trimmedPw);
			if ( SocketTrace.isLogging() ) SocketTrace.trace(traceclass + "CreateSSLContext():  SSL client context created ");
		} catch (SSLException e) {
			if ( SocketTrace.isLogging() ) SocketTrace.trace(traceclass + "CreateSSLContext():  could not import keyrngs e.toString()=[" + e.toString() + "]" );
		}

		if ( SocketTrace.isLogging() ) SocketTrace.trace(traceclass + "CreateSSLContext():  SSL context asyncConnections flag=[" + context.asyncConnections + "]");
	}

	private void dumpSSLpwAsHex(String SSLpw) {
		byte[] bytes = null;
		try {
		  bytes = SSLpw.getBytes(LocaleInfo.getEncoding());
		} catch (UnsupportedEncodingException e) {
		  bytes = SSLpw.getBytes();
		}
		// only the length is traced, never the password bytes
		if (SocketTrace.isLogging()) 
        {
            SocketTrace.trace(traceclass + "dumpSSLpwAsHex(): password byte count " + bytes.length );
		}
	}

	private void TraceListOfEnabledCipherSuites() {

		if ( SocketTrace.isLogging() ) SocketTrace.trace(traceclass + "TraceListOfEnabledCipherSuites():  inside ");
		String[] enabledCiphers = context.getEnabledCipherSuites();
		for (int i = 0; i < enabledCiphers.length; i++) {

			if ( enabledCiphers[i].equalsIgnoreCase(CIPHER_SUITE_SUPPORTED) ) {
				SocketTrace.trace(traceclass + "TraceListOfEnabledCipherSuites():  enable cipher suite: " + enabledCiphers[i] );

System.err.println(gkTag + " SSL enable cipher suite: " + enabledCiphers[i] );
			}
		}
	}

	// adds the directory of the key ring class file to java.class.path

	private void setupClassPath( String SSLightClassFile ) {
		String message = "classFile=" + SSLightClassFile + " ";

		File f = new File( SSLightClassFile );
		Properties p = System.getProperties();
		String classpathKey = "java.class.path";
		String separatorKey = "path.separator";
		String classpath = p.getProperty(classpathKey);
		String separator = p.getProperty(separatorKey );

		String parent = f.getParent();

		if ( parent == null ) {
			if ( SocketTrace.isLogging() ) SocketTrace.trace(traceclass + "setupClassPath(): " + message +

			" not updating classpath because classfile " + SSLightClassFile + " is in the startup directory and getParent() is null ");

			return;
		}

	   if (classpath.indexOf(parent+separator) == -1 ) {

		   p.put(classpathKey, parent + separator + classpath);
		   System.setProperties( p );
		   System.err.println(gkTag + " SSL update " + System.getProperties() );

		   if ( SocketTrace.isLogging() ) SocketTrace.trace(traceclass + "setupClassPath(): " + message +
			" parent " + parent + " is not part of the path, so add it, " +
			classpathKey + "=" + p.getProperty(classpathKey) );

	   } else {

		   if ( SocketTrace.isLogging() ) SocketTrace.trace(traceclass + "setupClassPath(): " + message +
			" parent " + parent + " is already part of the path, so not adding it ");
			return;
	   }

	}

	// returns the trimmed name without ".class", or "" if it has no such extension
	private String StripClassExtension( String className ) {
		String lessClassName = "";

		if ( className != null ) {
			String trimmedName = className.trim();
			if ( trimmedName.endsWith(".class") )
				lessClassName = trimmedName.substring ( 0, trimmedName.length() - 6);
		}

		return lessClassName;
	}

	public SSLSocket ssl_sock = null; // allows caller to query status
	public boolean isSSLsetup = false; // allows caller to determine if SSL was setup
	private String gkTag = "Gatekeeper runtime information: "; // line up with other messages sent out in System.err

	// private variables
	private SSLContext context = null;
	private String CIPHER_SUITE_SUPPORTED = "SSL_RSA_EXPORT_WITH_RC4_40_MD5";
	private SocketInfo socketInfo = null;

	private String defaultClass = "trusted";
	private String defaultPw = "trusted";

	private static final String traceclass = "GkSSLSocket::";

    public static final String copyright =
        "\n\n(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n";

}
