package com.ibm.gatekeeper.comm;

import com.ibm.gatekeeper.wgRasMgr.WGRASMgr;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.io.IOException;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

//======================================================================
/**
  * A parsed stream of MSGs and data is sent here for routing.
  */
public class MsgDocHandler extends DefaultHandler
{
	private boolean isFirstElement = true;
	private Comm comm;
	private String currTopLevel = "";
	private MsgProcessor msgProcessor = null;

	private static final String traceclass = "MsgDocHandler::";

	/**
	 * One handler per parse. isFirstElement, currTopLevel and msgProcessor track state only for
	 * this stream.
	 */
	MsgDocHandler(Comm comm)
	{
		this.comm = comm;
	}


    // methods from DocumentHandler interface

    /**
	  * We're not using SAX in a typical way.
	  * Only traces the call.
	*/
	public void setDocumentLocator(Locator locator)
	{
if( CommTrace.isLogging() ) 
{ 
	String s = "setDocumentLocator was called";
	CommTrace.trace(this, traceclass+"setDocumentLocator(): " + s ); 
}
	}

	public void startDocument()
	{
if( CommTrace.isLogging() ) 
{ 
	CommTrace.trace( traceclass+"startDocument(): This is the start of the Doc" );
}
	}

	/**
	* Returns an identifiable time stamp for comparison to some other
	* time stamp in the same parent scope.
	* The knowledge of the scope is outside the scope of this method.
	**/
	private long getDateTimeStamp() 
	{
		// Milliseconds since the epoch, so the diff in traceTimeDiff is in milliseconds.
		Date dt = new Date();
		return dt.getTime();
	}
	private void traceTimeDiff( long s, long e, String txt )
	{
		String m = "timecheck for tracing " + txt + " start=[" + s + "] stop=[" + e+ "] and diff=[" + (e-s) + "]";
		WGRASMgr.trace("RASMgrTrace", "3", "WGRASMgr", "traceTimeDiff()", traceclass+"traceTimeDiff(): " + m);
		System.out.println("SYSTEMOUTPRINTLN "+m);
	}
    //-- traceTimeDiff


	public void characters(char ch[], int start, int length)
	{
		// SAX may split one text node over several calls, and each piece is passed on as it
		// arrives.
		String ltChars = new String( ch, start, length);
if (CommTrace.isLogging()) { CommTrace.trace(traceclass+"characters(): the chars are "+ltChars);}		
		if (msgProcessor != null)
		{
			((XMLDoc) msgProcessor).nodeText(ltChars);
		}
	} // end characters()
	
	
	public void endDocument()
	{
if( CommTrace.isLogging() ) 
{ 
	CommTrace.trace( traceclass+"endDocument(): This is the end of the Doc" );
}
	}

	/**
	  * Detects start of messages.
	  * Instantiates a new message processor if we're either
	  * expecting one of the tags passed in to the Comm object,
	  * or this is a <session> response.
	*/
	public void startElement(String uri, String localName, String currTopLevel, Attributes attributes)
	{
if (CommTrace.isLogging()) { CommTrace.trace(traceclass+"startElement(): start element "+currTopLevel);}
        // The currTopLevel parameter is the element name and shadows the field, which holds the
        // tag of the open message. The stream's first element goes only to sessionListener, built
        // from its start tag alone, so its children are not collected.
        if (isFirstElement)
		{
			// assume <session> not used in a nested message
			if (comm.sessionListener != null)
			{
                    // synchronized is order dependant where sessionListener is last
                synchronized (comm.sessionListener)
                {
                    msgProcessor = new MsgProcessor(currTopLevel, attributes);
				    comm.sessionListener.msgReceived(msgProcessor);
                    msgProcessor = null;
				}
			}
			isFirstElement = false;	
		}
		else if (!this.currTopLevel.equals(""))
		{
			// could be nesting - need to account for this
			if (msgProcessor != null)
				((XMLDoc) msgProcessor).newNode(currTopLevel, attributes);
        }
		else if (comm.topLevelTags != null)
        {
            // Outside an open message, an element starts one only when its lower-cased name is a
            // key of topLevelTags. Other elements are ignored.
            synchronized (comm.topLevelTags)
            {
                if (!comm.topLevelTags.isEmpty() && comm.topLevelTags.get(
                        currTopLevel.toLowerCase()) != null)
				{
if (CommTrace.isLogging()) { CommTrace.trace(traceclass+"startElement(): The new top level node is "+currTopLevel+".");}	
					// best we can do is hope this element is for the next response.
					this.currTopLevel = currTopLevel;

					msgProcessor = new MsgProcessor(currTopLevel, attributes);
				}
			}
		}
	} // end startElement()


	/** 
	  * Detects end of messages.
	  * Routes message to proper MsgListener using msgID.
	*/
	public void endElement(String uri, String localName, String currTopLevel )
	{
		// Every end tag reaches the open message first, including the closing tag of the message
		// itself.
		if (msgProcessor != null)
		{
			((XMLDoc) msgProcessor).endNode(currTopLevel);
		}
		
if (CommTrace.isLogging()) { CommTrace.trace(traceclass+"endElement(): end element "+currTopLevel);}

        // The message ends when the end tag matches the open top-level tag, ignoring case.
        if (currTopLevel.equalsIgnoreCase(this.currTopLevel))
		{
			if (comm.msgListeners != null)
			{
                synchronized (comm.msgListeners)
                {
                    // Get the original object before the remove.
					Integer i = new Integer(this.msgProcessor.getMsgID());
					// Looked up by message id. When no listener is registered for that id,
					// sessionListener receives the message.
					IMsgListener mp = null;
					if (!comm.msgListeners.isEmpty())
						mp = (IMsgListener) comm.msgListeners.get(i);
                    if (mp == null)
                    {
                        mp = comm.sessionListener;
                    }
					if (mp != null)
					{
	                    if (WGRASMgr.getLoggerByName("ConnMgrTrace").isLogging)
        	            {
                	        WGRASMgr.trace("ConnMgrTrace", "1", "", "",
							traceclass+"endElement(): "+((XMLDoc) msgProcessor).toFormatedString());
						}	
						mp.msgReceived(msgProcessor);
						// The registration is removed after delivery, so each id is answered once.
						// Removing an id that was never registered has no effect.
						comm.msgListeners.remove(i);
					}
				}
				// Cleared so the next matching top-level tag can open a new message.
				msgProcessor = null;
				this.currTopLevel = "";
			}
		}
	}  // end endElement()
		
	/**
	  * unused
	  */
	public void ignorableWhitespace (char ch[], int start, int length)
	{
	}

	/**
	  * unused
	  */
	public void processingInstruction (String target, String data)
	{
	}

	/**
	  * A fatal error in the parser has occurred.
	  */
	public void sendFatalErrorMsg()
	{
       	// Only a started message with a listener registered for its id is reported.
       	// sessionListener is not used here.
       	if (currTopLevel != null && msgProcessor != null && comm.msgListeners != null)
       	{
            synchronized (comm.msgListeners)
            {
                if (!comm.msgListeners.isEmpty())
				{
					// getMsgID gives -1 when the message has no usable id.
					Integer i = new Integer(this.msgProcessor.getMsgID());
					IMsgListener mp = (IMsgListener) comm.msgListeners.get(i);
               	    if (mp != null)
    	            {
						mp.badMsgReceived(this.msgProcessor.getMsgID());
						comm.msgListeners.remove(i);
					}
				}
			}
		}
	} // end sendFatalErrorMsg()


    // methods from ErrorHandler interface
	/**
 	  * Give a warning of a potential problem in the parser.
	  * No one should have to take action on this
	  * @param exception the Punishment the ErrorHandler dishes out.
 	  */
	public void warning (SAXParseException exception)
		throws SAXException
	{
		// see fatalError() for explanation.
		boolean isSocketOpen = false;
        // Same socket check as fatalError: nothing is reported once the socket is gone.
        if (comm.socket != null)
        {
            try
            {
		        comm.socket.getInputStream();
				isSocketOpen = true;
            }
            catch (IOException e)
            {
            }
		}
		if (isSocketOpen)
		{
if (CommTrace.isLogging()) { CommTrace.trace(traceclass+"warning(): The parser registered a warning.");}
if (CommTrace.isLogging()) { CommTrace.trace(traceclass+"warning(): "+exception.toString());}
			WGRASMgr.message("WGCFG_0013W");
		}
	}  // end warning()
 
	/**
 	  * Report a recoverable parser error.
	  * This isn't a big enough deal to report up.
	  * No one should have to take action on this
	  * @param exception the Punishment the ErrorHandler dishes out.
 	  */
	public void error (SAXParseException exception)
		throws SAXException
	{
		// see fatalError() for explanation.
		boolean isSocketOpen = false;
        if (comm.socket != null)
        {
            try
            {
		        comm.socket.getInputStream();
				isSocketOpen = true;
            }
            catch (IOException e)
            {
            }
		}
		if (isSocketOpen)
		{
if (CommTrace.isLogging()) { CommTrace.trace(traceclass+"error(): The parser registered an error.");}
if (CommTrace.isLogging()) { CommTrace.trace(traceclass+"error(): "+exception.toString());}
			WGRASMgr.message("WGCFG_0013E");
		}
	} // end error()
	

	/**
	  * SAX would expect us to undo anything we might have done
	  * to this point in the parse; nothing was done in startElement().
	  * The situation with the bad parses is the reported exception
	  * has been known to be an IO thrown by the input stream on a
	  * decent message followed by a badly formed message.
	*/
	public void fatalError (SAXParseException exception)
		throws SAXException
	{
		// getInputStream on a closed socket may throw on some platforms,
		// so only report the error while the socket is still usable.
		boolean isSocketOpen = false;
		// Treats the socket as open only when it exists and getInputStream does not throw.
		if (comm.socket != null)
		{
			try
			{
		        comm.socket.getInputStream();
				isSocketOpen = true;
			} 
			catch (IOException e)
			{
			}
		}
		
		// Writing to Comm while InputStreamThread is reading at the same time can
		// yield back a fatalError
        if (isSocketOpen && exception.toString().toLowerCase().indexOf("</session>") == -1)
        {
// Reached only while the socket is open and the error text does not mention </session>.
if (CommTrace.isLogging()) { CommTrace.trace(traceclass+"fatalError(): The parser registered a fatal error.");}
if (CommTrace.isLogging()) { CommTrace.trace(traceclass+"fatalError(): "+exception.toString());}
			WGRASMgr.message("WGCFG_0014E");
			// The open message's listener gets badMsgReceived and loses its registration.
			sendFatalErrorMsg();
		}
	}  // end fatalError()
	
public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";

} // end class
