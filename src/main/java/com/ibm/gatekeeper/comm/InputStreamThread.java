package com.ibm.gatekeeper.comm;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Enumeration;

import org.apache.xerces.framework.XMLParser;
import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

//======================================================================
/**
  * Reads from socket using an XML parser (SAX).
  * Sends events to an MsgDocHandler.
  * The MsgDocHandler receives responses, finds the message's originator,
  * and routes it to it.
  */
public class InputStreamThread extends Thread
{
	private static final String traceclass = "InputStreamThread::";

	/**
    * Handles communication management and message routing.
	* Runs at minimum priority.
	*/
    InputStreamThread(Comm comm) 
	{
		this.comm = comm;
        setPriority(Thread.MIN_PRIORITY);
    } // end constructor


	/**
	* Starts parsing the XML stream. The handler does the hard work.
	*/
	public void run() 
	{
		// With no socket at start, run ends at once and no listener is notified.
		if (comm.socket != null) 
		{
			int loopCnt = 1;
			int dropped = 0;
			// Reason passed to connDropped: 4 for socket or null failures, 5 when the response
			// could not be parsed.
			int dropType = 4;
			while (loopCnt == 1) 
			{
				dropped = 0;
				try 
				{
					// A fresh handler and parser on each pass, so no message state from an earlier
					// parse carries over.
					docHandler = new MsgDocHandler(comm);
					SAXParser parser = new SAXParser();
					// External entities and external DTDs are turned off, so the parser fetches
					// nothing named by the incoming stream.
					disableFeature(parser, "http://xml.org/sax/features/external-general-entities");
					disableFeature(parser, "http://xml.org/sax/features/external-parameter-entities");
					disableFeature(parser, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
					parser.setReaderFactory (new StreamingCharFactory ());
					parser.setContentHandler(docHandler);
					parser.setErrorHandler(docHandler);

					// Blocks until the stream ends or fails. One parse covers the whole
					// connection, not a single message.
					parser.parse(new InputSource(new BufferedInputStream(comm.socket.getInputStream())));

					// verify that the socket can still be processed.
					try
					{
						// Reached after a normal end of document. A throw here means the socket is
						// closed; otherwise the loop parses again.
						comm.socket.getInputStream();					
					} 
					catch (IOException e)
					{
if (CommTrace.isLogging()) { CommTrace.trace(traceclass+"run(): InputStreamThread - IOException - run() calling comm.socket.getInputStream() - The socket has been closed."); }
						loopCnt = 0;
						dropped = 1;
					}
					catch (NullPointerException e) // not sure how this can happen, but its possible
					{
						loopCnt = 0;
						dropped = 1;
if (CommTrace.isLogging()) { CommTrace.trace(traceclass+"run(): InputStreamThread - NullPointerException - run() calling comm.socket.getInputStream() - The socket has been closed."); }
					}

				} 
				catch (IOException e) 
				{
if (CommTrace.isLogging()) { CommTrace.trace(this, traceclass+"run(): InputStreamThread - IOException - *before* run() calls comm.socket.getInputStream()."); }
					loopCnt = 0;
					dropped = 1;
				} 
				catch (SAXException e) 
				{

					if (comm.socket != null && CommTrace.isLogging()) 
					{
						CommTrace.trace(this, traceclass+"run(): SAXException was thrown.");
						String s = traceclass+"run(): " + e.getMessage();
						CommTrace.trace(s);
					}
					// the response could not be parsed
					dropType = 5;			
					loopCnt = 0;
					dropped = 1;
				}
				catch (NullPointerException e)
				{
if (CommTrace.isLogging()) { CommTrace.trace(this, traceclass+"run(): NullPointerException was thrown."); }
					loopCnt = 0;
					dropped = 1;
				}

				// if dropped and the client did not cause it, notify all listeners
				if ((dropped == 1))
				{
					// attempt to close the socket
					try
					{
						// The socket is closed and cleared before listeners are told, so they
						// already see comm.socket as null.
						if (comm.socket != null)
							comm.socket.close();
					} 
					catch (IOException f) 
					{
						// nothing more we can do.
					}
					comm.socket = null;
					
					// A drop the client asked for through setClientDisconnect is expected, so
					// listeners are not notified.
					if (!getClientDisconnect())
					{
						// connection dropped. notify all listeners
						synchronized (comm.commListeners)
						{
                            // Listeners are the keys of commListeners, walked under its lock so
                            // registrations cannot change mid-notification.
                            for (Enumeration commE = comm.commListeners.keys(); commE.hasMoreElements(); )
                            {
                                CommListener cl = (CommListener)commE.nextElement();
									cl.connDropped(dropType);
							}
						}
					}
				} // endif dropped
			} // endwhile loopCnt == 1
		}// endif (comm.socket != null)
if (CommTrace.isLogging()) { CommTrace.trace(traceclass+"run(): InputStreamThread is ending."); }
	}  // end run()


	/**
	  * Turns off the given parser feature; features the parser does not know are skipped.
	  */
	private static void disableFeature(SAXParser parser, String feature)
	{
		try
		{
			parser.setFeature(feature, false);
		}
		catch (SAXException e)
		{
if (CommTrace.isLogging()) { CommTrace.trace(traceclass+"disableFeature(): " + feature + " - " + e.getMessage()); }
		}
	}

	/**
	  * Indicate to the InputStreamThread that this connection went down because the client hung up
	  * "flag" was set because of expected socket exceptions when comm is told to disconnect.
	  */
    public void setClientDisconnect(boolean flag)
    {
        synchronized (clientDisconnect)
        {
            clientDisconnect = new Boolean(flag);
        }
    }
    public boolean getClientDisconnect()
    {
		boolean flag = false;

        synchronized (clientDisconnect)
        {
			flag = clientDisconnect.booleanValue();
        }
		return(flag);
    }

	private Boolean clientDisconnect = new Boolean(false);
	
	private Comm 			comm;	 // the owning object
	private MsgDocHandler docHandler = null; // handler of the current parse

	public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
} // end class
