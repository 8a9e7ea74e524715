/*
 * Opens one connection, either through GkSSLSocket or through a plain java.net.Socket, chosen by
 * the usingSSL flag of a private copy of the given SocketInfo. The constructor settles the port
 * and connects at once, so a GkSocket exists only after its connection is open. The stream, close
 * and trace calls all branch on the same flag. The socket field for the other branch stays null
 * throughout. Trace text is built only when SocketTrace reports that logging is on.
 */
package com.ibm.gatekeeper.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

//======================================================================
/**
 * Provides the basic socket methods and knows about SSL, i.e. a socket
 * using SSL looks differently than one not using SSL.
 * The caller has to use SocketInfo - this class will use GkSSLSocket or Socket based on
 * parameters in SocketInfo.
 */
public class GkSocket 
{
	public GkSocket(SocketInfo sockInfo) throws IOException, UnknownHostException
	{
		// Works on a copy, so the port substitution below never changes the caller's object. A
		// null argument leaves the copy at its defaults: a plain connection to an empty host on
		// port 9555.
		socketInfo = new SocketInfo(sockInfo);	

		// A negative port is replaced by DEFAULT_PORT_NUMBER_SSL or DEFAULT_PORT_NUMBER_NON_SSL,
		// chosen by usingSSL. Zero and positive ports are kept
		// as given.
		if( socketInfo.port < 0 ) {
			// Field initializers have already run, so both defaults are set here. For example,
			// port -1 with SSL becomes 9559, and without SSL it becomes 9555.
			socketInfo.port = socketInfo.usingSSL ? DEFAULT_PORT_NUMBER_SSL : DEFAULT_PORT_NUMBER_NON_SSL;
		}
if( SocketTrace.isLogging() )
{
	String s = "GkSocket SocketInfo ctor:\n" + socketInfo.toString();
	SocketTrace.trace( "GkSocket::GkSocket(): " + s );
}
		if( socketInfo.usingSSL ) 
		{
			ssl_sock = new GkSSLSocket( socketInfo );
			if( SocketTrace.isLogging() )
			{
				SocketTrace.trace( "GkSocket::GkSocket(): " + socketInfo.toString() + " created successfully" );
			} 
		} 
		else 
		{
			// Connects during construction. A failed lookup or connect propagates as an exception,
			// and no GkSocket is created.
			sock = new Socket(socketInfo.host, socketInfo.port);
			if( SocketTrace.isLogging() )
			{
				SocketTrace.trace( "GkSocket::GkSocket(): " + socketInfo.toString() + " created successfully" );
			}
		}

		
	}

	public boolean isSSLSocket()
	{
		return( socketInfo.usingSSL );
	}
	public void traceSocketInfo()
	{
  		if( socketInfo.usingSSL ) 
  		{
if( SocketTrace.isLogging() )
{
    String s = "in SSL \n" + socketInfo.toString();
	SocketTrace.trace( "GkSocket::traceSocketInfo(): " + s );
}
			
  		} 
  		else 
  		{
if( SocketTrace.isLogging() )
{
	String s = "in NON-SSL \n" + socketInfo.toString();
	SocketTrace.trace( "GkSocket::traceSocketInfo(): " + s );
}
			
  		}
	}	
	
	/**
	* use getOutputStream
	* @returns OutputStream
	*/
	public OutputStream getOutputStream() throws IOException
	{
		OutputStream os = null;

  		if( socketInfo.usingSSL ) 
  		{
if( SocketTrace.isLogging() ) { SocketTrace.trace( "GkSocket::getOutputStream():  SSL" ); }
			os = ssl_sock.getOutputStream();
  		} 
  		else 
  		{
if( SocketTrace.isLogging() ) { SocketTrace.trace( "GkSocket::getOutputStream():  NON-SSL" ); }
			os = sock.getOutputStream();
  		}
		return(os);
	}

	/**
	* use getInputStream
	* @returns InputStream
	*/
	public InputStream getInputStream() throws IOException
	{
		InputStream is = null;

  		if( socketInfo.usingSSL ) 
  		{
if( SocketTrace.isLogging() ) { SocketTrace.trace( "GkSocket::getInputStream():  SSL" ); }
			is = ssl_sock.getInputStream();
  		} 
  		else 
  		{
if( SocketTrace.isLogging() ) { SocketTrace.trace( "GkSocket::getInputStream():  NON-SSL" ); }
			is = sock.getInputStream();
  		}
		return(is);
	}

	/**
	* use close
	*/
	public void close() throws IOException
	{
  		if( socketInfo.usingSSL ) 
  		{
if( SocketTrace.isLogging() ) { SocketTrace.trace( "GkSocket::close():  SSL" ); }
			ssl_sock.close();
  		} 
  		else 
  		{
if( SocketTrace.isLogging() ) { SocketTrace.trace( "GkSocket::close():  NON-SSL" ); }
			sock.close();
  		}
// Reached only when the close call above did not throw.
if( SocketTrace.isLogging() ) { SocketTrace.trace( "GkSocket::close():  closed" ); }
	}

    public String getHost ()
    {
        return (socketInfo.host);
    }

	private static final String traceclass = "GkSocket::";

	private GkSSLSocket ssl_sock = null;
	private Socket		sock = null;

	private SocketInfo  socketInfo = null;

	/**
	 * These are instance fields, not constants, so the constructor reads them from this object
	 * when it fills in a negative port.
	 */
	public    int		DEFAULT_PORT_NUMBER_NON_SSL = 9555;
	public    int		DEFAULT_PORT_NUMBER_SSL	  = 9559;

	public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";


}
