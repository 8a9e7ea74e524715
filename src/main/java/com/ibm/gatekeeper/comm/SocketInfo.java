/*
 * Holds the settings needed to open a connection, as public mutable fields. USAGE documents the
 * command-line parameters, and toParmsString writes the current settings back in that form. The
 * copy constructor and equals let callers duplicate a setting and test whether two settings
 * describe the same connection. toString gives a trace form with the password masked.
 */
package com.ibm.gatekeeper.comm;

import com.ibm.gatekeeper.common.StringOperations;

//======================================================================
/**
 * A helper class to hold info about a socket. Useful to be moved around
 * and used to create a socket (GkSocket or GkSSLSocket)
 */
public class SocketInfo 
{
	static public final String HOST		= "-host";
	static public final String PORT		= "-port";
	static public final String SSLFN		= "-sslfn";
	static public final String SSLPW		= "-sslpw"; // not encrypted
	static public final String SSLEPW		= "-sslepw"; // encrypted
	static public final String DOUBLEQUOTES      = "\"";
	static public final String SPACE		= " ";
	static public final String OR       	= " | ";
	static public final String NEWLINE   	= "\n";
	static public final String TAB       	= "\t";
	
	static public final String USAGE =	TAB +	HOST  	+ " <host> "   		+ NEWLINE +
										TAB +	PORT		+ " <port> "		+ NEWLINE +  
										TAB +	"and optionally the following two" + NEWLINE +
										TAB +	TAB + SSLFN	+ " <filename to ssl>" + NEWLINE +
										TAB +	TAB + SSLPW 	+ " <password to ssl> "+ OR + SSLEPW + " <encrypted password to ssl>"  + NEWLINE;

	public String			host  = "";
	/**
	 * Matches GkSocket's non-SSL default port.
	 */
	public int				port	= 9555; 
	public boolean			usingSSL = false;
	public boolean			performHostLookup = true;

	public String   		SSLightClassFile = "";
	public String   		SSLpw = "";
	
	public SocketInfo()
	{
	}
	public SocketInfo(SocketInfo si)
	{
		// A null source leaves every field at its default.
		if( si != null )
		{
			host = si.host;
			port = si.port;
			performHostLookup = si.performHostLookup;
			usingSSL = si.usingSSL;
			SSLightClassFile = si.SSLightClassFile;
			SSLpw = si.SSLpw;
		}
	}
	
	/**
	 * Overloads rather than overrides Object.equals, so collections and calls through an Object
	 * reference do not use it. Strings are compared after trimming, so "host " matches "host". A
	 * null argument or a null field throws NullPointerException.
	 */
	public boolean equals(SocketInfo socketInfo)
	{
		boolean we_match = false;
		if( host.trim().equals( socketInfo.host.trim() ) )
		{
			if( port == socketInfo.port )
			{
				if( usingSSL == socketInfo.usingSSL )
				{
					if( performHostLookup == socketInfo.performHostLookup )
					{
						if( SSLightClassFile.trim().equals( socketInfo.SSLightClassFile.trim() ) )
						{
							if( SSLpw.trim().equals( socketInfo.SSLpw.trim() ) )
							{
								we_match = true;
							}
						}
					}
				}
			}
		}
		return( we_match );
	}
	public String toString()
	{
		// the password is masked since this text is written to the trace
		String txt =
						"host=" 					+ host + "\n" +
						"port=" 					+ port + "\n" +
						"usingSSL=" 				+ usingSSL + "\n" +
						"performHostLookup=" 		+ performHostLookup + "\n" +
						"SSLightClassFile=" 		+ SSLightClassFile  + "\n" +
						"pw=" 						+ ((SSLpw == null || SSLpw.equals("")) ? "" : "********")  + "\n" ;
		return(txt);				
	}
	/*
	* 	Only represents the parms that SocketInfo holds.
	*/
	public String toParmsString()
	{
		StringBuffer parms_sb = new StringBuffer();
	
		if( (host != null) && !host.equals("") )
		{
			parms_sb.append( " " + HOST + " " +  host );
		}

		// Only a positive port is written; zero and negative ports are left out.
		if( port > 0 )
		{
			parms_sb.append( " " + PORT + " " +  port );
		}
	
		// The file name and password are written only for SSL connections, even when they are set
		// on a plain one.
		if( usingSSL )
		{
			if( (SSLightClassFile != null) && !SSLightClassFile.equals("") )
			{
				parms_sb.append( " " + SSLFN + " " +  StringOperations.getEncodedFileNameParm(SSLightClassFile) );
			}
			// The password is written only in encrypted form, under -sslepw and never as plain
			// -sslpw. For example, host h, port 9559, SSL and a password give "-host h -port 9559
			// -sslepw" followed by the encrypted text.
			if( (SSLpw != null) && !SSLpw.equals("") )
			{
				String epw = StringOperations.EncryptString( SSLpw );
				parms_sb.append( " " + SSLEPW + " " +  epw );
			}
		}
		return( parms_sb.toString().trim() );
	}
	public String getUsageStatement()
	{
		return( USAGE );
	}

}
