package com.ibm.gatekeeper.comm;

import com.ibm.gatekeeper.xml.XMLDoc;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Comm is the class that provides the services for sending and receiving 
 * Gatekeeper messages.
 */

public class Comm {

    /**
     * sendData(String) sends the string to Gatekeeper.
     * @param msg  a String version of the msg to send to Gatekeeper
     * @return boolean, true is data was successfully sent, else false.
     */
    public boolean sendData(String msg) {
        boolean sent                   = false;

        // get an OutputStream for writing
        try {
            if( outputStream == null ) {
                outputStream = socket.getOutputStream();
            }

            // write data to stream
            byte[] bytes = null;
            try {
              bytes = msg.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
              bytes = msg.getBytes();
            }

            outputStream.write(bytes);
            outputStream.flush();
            sent = true;
        } catch (IOException e) {
        } catch (NullPointerException e2) {

			// the connection is gone, reset the connection state

			outputStream = null;
			inputThread = null;
			socket = null;
		}



        return sent;
    }

    /**
     * sendData(MsgProcessor, IMsgListener) transmits the message.
     * @param mproc  the MsgProcessor to process the response.
     * @param listener  a reference to a msgListener. 
     * @return boolean, true if the data is successfully sent, else false
     */

    public boolean sendData(MsgProcessor mproc,
                                  IMsgListener listener) {

        boolean sent                      = false;
        boolean utf8Encoding              = false;

        // Implement listener
        if( msgListeners == null ) msgListeners = new Hashtable();

        int msgID = mproc.getMsgID();

        // If the msgListener is not the sessionListener.  Add a callback
        if( msgID != -1 )
            msgListeners.put( new Integer(msgID), listener );

        // get an OutputStream for writing
        try {
            if( outputStream == null ) {
                outputStream = socket.getOutputStream();
            }

            try 
            {
                // Use OutputStreamWriter to get correct encoding and speed.
                OutputStreamWriter writer = null;
                writer = new OutputStreamWriter(outputStream, "UTF-8");
                ((XMLDoc) mproc).toString(writer);
                writer.flush();
                utf8Encoding = true;
            }
            catch(UnsupportedEncodingException e) 
            {
                utf8Encoding = false;
            }

            if(!utf8Encoding) { 
                OutputStreamWriter writer = null;
                writer = new OutputStreamWriter(outputStream);
                ((XMLDoc) mproc).toString(writer);
                writer.flush();
                // the message has been written with the default encoding
                utf8Encoding = true;
            }

            if (CommTrace.isLogging()) {
                String body = ((XMLDoc) mproc).toString();
                CommTrace.trace("Comm::sendData(MsgProcessor,IMsgListener): " + body );
            }

            if (CommHexTrace.isLogging())
            {
                byte[] bytes = null;
                try {
                  bytes = ((XMLDoc) mproc).toString().getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {                  
                  bytes = ((XMLDoc) mproc).toString().getBytes();
                }

                if (bytes != null)
                {
                  StringBuffer buffer = new StringBuffer();
                  for(int i = 0; i < bytes.length; i++)
                  {
                    buffer.append(Long.toHexString(
                      (new Byte((byte)bytes[i])).shortValue() & 0xff) + " ");
                  }
                  CommHexTrace.trace("Comm::sendData(MsgProcessor,IMsgListener): "
                    + buffer.toString());
                }
            }

            // Tell this listener that its msgs are being sent
            // If the msgProcessor does not have a msgID assigned
            // the msgListener is the sessionListener.
            listener.msgSent(mproc);
            sent = true;
        } catch ( IOException e1 ) {
            if(!utf8Encoding)
                msgListeners.remove(new Integer(msgID));
        } catch ( NullPointerException e2 ) {

            if(!utf8Encoding)
                msgListeners.remove(new Integer(msgID));

			// the connection is gone, reset the connection state

			outputStream = null;
			socket = null;
			inputThread = null;

        } catch ( OutOfMemoryError e3 ) {
            if(!utf8Encoding)
                msgListeners.remove(new Integer(msgID));
        } 
        return sent;
    }

    /**
     * setSessionListener(IMsgListener) sets up the callback listener for
     * messages without a msgID.
     * @param sessionlistener  an IMsgListener for calling back
     *           when there is no msgId.
     ***/
    public void setSessionListener(IMsgListener sessionlistener) {
        if( sessionListener == null ) {
            sessionListener = sessionlistener;
        } else 
        {
            synchronized ( sessionListener )
            {
                sessionListener = sessionlistener;
            }
        }
    }

    /**
     * addCommListener(CommListener) adds a communication listener
     * to a list of listeners to signal when the connection is dropped.
     * @param listener  a CommListener callback for when a comm failure occurs.
     */
	public void addCommListener(CommListener listener) {
        if( commListeners == null ) commListeners = new Hashtable();
		synchronized(commListeners) {
			commListeners.put(listener, listener);
		}
	}

    /**
     * removeCommListener(CommListener) removes a communication listener
     * from the list of listeners to signal when the connection is dropped.
     * @param listener  a CommListener callback for when a comm failure occurs.
     */
	public void removeCommListener(CommListener listener)
    {
        if( commListeners != null )
        {
            synchronized( commListeners )
            {
                if( ! commListeners.isEmpty() )
                    commListeners.remove( listener );
            }
        }
    }

    /**
     * addTopLevelResponseTag(String) adds a top-level response message tag.
     * @param tag  a String for the tag associated with the top level
     *    response message.
     */
    public void addTopLevelResponseTag( String tag ) {

        if( topLevelTags == null ) topLevelTags = new Hashtable();

        synchronized( topLevelTags ) {
            topLevelTags.put( tag, tag );
        }
    }

    /**
     * removeTopLevelResponseTag(String) removes a top-level response message tag.
     * @param tag  a String for the tag associated with the top level
     *    response message.
     */
    public void removeTopLevelResponseTag(String tag)
    {
        if( topLevelTags != null )
        {
            synchronized( topLevelTags )
            {
                if( ! topLevelTags.isEmpty() )
                    topLevelTags.remove( tag );
            }
        }
    }


    /**
     * connect(SocketInfo) is public method used to create a connection the
     * Gatekeeper Server.
     * @param sInfo  SocketInfo class contains the information needed to create
     *   a socket connection to the Gatekeeper Server.
     * @exception  IOException
     * @exception  UnknownHostException
     */
    public synchronized void connect(SocketInfo sInfo)
        throws IOException, UnknownHostException
    {
        cleanUp();

        socket = new GkSocket(sInfo);

       // Now that we have a socket, setup the input stream thread.
        if( socket != null ) {
            if( CommTrace.isLogging() )
            {
                CommTrace.trace( "Comm::connect(): Successfully connected to "+ sInfo.host + "." );
            }
            inputThread = new InputStreamThread(this);
            inputThread.start();
        } else {
            if( CommTrace.isLogging() )
            {
                CommTrace.trace( "Comm::connect(): connection to " + sInfo.host + " failed.");
            }

		}
    }


    /**
     * isConnected() returns a boolean as to whether the communication thread exists.
     * This is an optimized guess of the socket state.  This does not force communications
     * to occur.  If a network failure is imminent, this call may still return true
     * though the network socket is no longer connected.
     * @return boolean, true if input thread exists, otherwise false
     */
    public synchronized boolean isConnected() {
        boolean connected = false;

        if (inputThread != null && socket != null )
        {
            connected = true;
        }                  

        return connected;
    }

    /**
     * disconnect() closes the connection and clears the listeners.
     */

    public synchronized void disconnect() {
        // just clean up and set state to off
        cleanUp();
    }

    /**
     * generateUniqueMsgID () static public method that returns a unique
     * int to associate with a MsgProcessor.  Callbacks are implemented on
     * a MsgID basis.  If the same MsgID is returned for 2 outbound messages,
     * both MsgListeners will be notified when a single response is
     * received.  The ID wraps to 0 after Integer.MAX_VALUE.
     * @return int  an int that can be used as a MsgID
     */
    static public int generateUniqueMsgID() {
        synchronized( Comm.class ) {
            Integer It = genMsgid;
            int  i = It.intValue();     // increment the Int value
            if( i < Integer.MAX_VALUE ) {
                genMsgid = new Integer(i + 1);
            } else {
                genMsgid = new Integer(0);
            }
            return genMsgid.intValue();
        }
    }

    /**
     * cleanUp() is a local method used to close the socket connection, 
     * notify the comm listeners, and nullify the connection variables of
     * this class.
     ***/
    private synchronized void cleanUp() {
        try {
            if( inputThread != null && socket != null ) {
                GkSocket tmp = socket;  // make socket garbage collectible
                socket = null;          // make socket garbage collectible
                try { tmp.close(); } catch( IOException e ) { }
            }
            if( msgListeners != null ) 
            {
                synchronized( msgListeners )
                   {
                    if( ! msgListeners.isEmpty() )
                        msgListeners.clear();
                }
            }
			if( commListeners != null )
			{
				synchronized( commListeners )
				{
					Enumeration eCommListeners = commListeners.keys();
					CommListener commListener;
					while( eCommListeners.hasMoreElements() ) {
						commListener = (CommListener)eCommListeners.nextElement();
						commListener.connDropped(CommListener.DISCONN_CALLED);
					}
				}
			}
        } catch (NullPointerException e2) {
        }

        socket = null;
        inputThread = null;
        outputStream = null;
    }

    public  GkSocket                socket              = null;
    public  Hashtable              topLevelTags           = null;

    public  Hashtable              msgListeners           = null;
    public  Hashtable              commListeners          = null;

    public  IMsgListener           sessionListener       = null;

    // generateUniqueMsgID() variables

    private static Integer         genMsgid               = new Integer(0);

    protected InputStreamThread           inputThread       = null;
    private OutputStream          outputStream       = null;

    private static final String traceclass = "Comm::";

    public static final String copyright = 
        "\n\nLicensed Materials - Property of IBM\n" + 
        "IBM SecureWay Wireless Gateway Administration Client\n"+
        "(C) Copyright IBM Corp. 1998, 2002.  All rights reserved.\n\n"+
        "US Government Users Restricted Rights - Use, duplication, or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

}
