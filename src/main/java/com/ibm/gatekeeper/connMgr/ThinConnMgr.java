/*
 * Manages the client side of a gateway session on top of the Comm base class. The constructor
 * registers the top-level response tags and makes this object its own session listener. connect()
 * opens the socket and then sends an opening session element carrying the client locale and
 * version. The gateway's session reply fills the encoding, locale, version, build date and WES
 * flag that the getters report. Unsolicited gateway messages are passed to one optional listener
 * with a numeric type, and disconnect() sends the closing session tag before the base class drops
 * the socket.
 */
package com.ibm.gatekeeper.connMgr;

import com.ibm.gatekeeper.comm.Comm;
import com.ibm.gatekeeper.comm.IMsgListener;
import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.comm.SocketInfo;
import com.ibm.gatekeeper.common.LocaleInfo;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Element;

public class ThinConnMgr extends Comm implements IMsgListener {

// Public Members.
    // End of session.
    public static final String endSessionString = "</session>\n\n";
    public static final String errorString = "error";
    public static final String warningString = "warning";
    public static final String infoString = "info";
    public static final String typeString = "type";
    public static final String copyright  = "\n\n(C) Copyright (c) 1998, 2002. Sample Company. All rights reserved.\n\n";

// Private Members.
    private long      version    = 0L;
    private String    encoding   = "";
    private String    buildDate  = "";
    private boolean   isWes = false;
    private IUnsolicitedMsgListener m_unsolMsgListener = null;
    private static final String traceclass = "ThinConnMgr::"; // For trace msgs.

    public ThinConnMgr()
    {
        // Top-level tags whose responses are delivered to the message listeners.
        addTopLevelResponseTag("authrsp");
        addTopLevelResponseTag("cmdrsp");
        addTopLevelResponseTag("licenseagreementrsp");
        addTopLevelResponseTag("errno");
        addTopLevelResponseTag("timeout");
        addTopLevelResponseTag("unsolicitedmsg");

        // Registering itself here is what lets msgReceived see the session reply and unsolicited
        // messages.
        setSessionListener(this);
    }

    // Unsolicited Message Listeners.
    public void setUnsolicitedMsgListener(IUnsolicitedMsgListener newListener)
    {   
       // Only one listener is held; a later call replaces the earlier one, and null turns delivery
       // off.
       m_unsolMsgListener = newListener; 
    }

    /*
     * Send the msg and add the msgListener. when msg_id returned from gw,
     * the listener is used to notify who the msg is being sent to
     */
    public boolean sendData(MsgProcessor msg, IMsgListener thisListener)
    {
        if (ConnMgrTrace.isLogging () == true)
        {   
            // The cast needs msg to be an XMLDoc whenever tracing is on.
            ConnMgrTrace.trace (traceclass + "sendData(): " + ((XMLDoc) msg).toFormatedString());
        }
        return super.sendData (msg, thisListener);
    }

// Callbacks.
    public void msgSent (MsgProcessor xml)
    {
        // Nothing for now.
    }
    
    public void msgReceived (MsgProcessor xml)
    {
        xml.getMsgID();

        Element  xmlRoot = ((XMLDoc) xml).getRootElement();
        // The tag name is matched case-insensitively, so "Session" and "SESSION" are handled here
        // too.
        if (xmlRoot.getNodeName().equalsIgnoreCase ("session"))
        {
            encoding = xmlRoot.getAttribute ("encoding");
            // A missing attribute falls back to the JVM default locale string, for example
            // "en_US".
            if ((encoding == null) || (encoding.length() == 0))
            {
                // We need to defult to something.
                encoding = Locale.getDefault().toString ();
            }

            // Only a five-character value is split into a locale: for "fr_FR", substring(0,2)
            // gives "fr" and substring(3) gives "FR", and the separator at index 2 is skipped.
            // Values of any other length are still stored, but the locale is left unchanged.
            if (encoding.length() == 5)
            {
                // Make sure the locale is proper.
                if (ConnMgrTrace.isLogging () == true)
                {
                    ConnMgrTrace.trace (traceclass + "msgReceived(): The locale" +
                                        " we got from the gateway is " +
                                        encoding + ".");
                }
                LocaleInfo.setLocale(new Locale (encoding.substring (0, 2), encoding.substring (3)));
            }

            // What version of the gateway are we talking to.
            String xmlVer= xmlRoot.getAttribute ("version");
            // A missing or non-numeric version throws here and is ignored, so the previous value,
            // initially 0, is kept.
            try {
                version = Long.parseLong(xmlVer);
            } catch (NumberFormatException e) {
                ;
            }

            buildDate = xmlRoot.getAttribute("builddate"); 

            String wesStr = xmlRoot.getAttribute("wes");

            // Only the value "1" after trimming marks a WES gateway; each session reply sets the
            // flag again, so a later reply without it clears it.
            if ((wesStr != null) && (wesStr.trim().equals("1"))) {
                isWes = true;
            } else {
                isWes = false;
            }

            ConnMgrTrace.trace (traceclass + "msgReceived(): " + XMLDoc.toString (xmlRoot));

            /* this is the acknowledgement that gw has received the
             * request.  It is the response to the xml doc session
             * we sent when openning the socket.  Refer to function 
             * connect of this class
             */
            System.err.println ("Gatekeeper runtime information: "
                                + " encoding request received from gateway " + socket.getHost()
                                + " is " + XMLDoc.toString (xmlRoot));
        }
        else if (xmlRoot.getNodeName().equalsIgnoreCase("unsolicitedmsg")) 
        {
            // With no listener set, unsolicited messages are dropped.
            if (m_unsolMsgListener != null) 
            {
                // Type 2 is the default, used for "error" and any unrecognised type; "warning"
                // maps to 1 and "info" to 0. A message with no type attribute, or with no text, is
                // never delivered.
                int msgType=2;
                String typeStr = XMLDoc.getAttrIgnoreCase (xmlRoot, ThinConnMgr.typeString);
                if (typeStr!=null) 
                {
                    typeStr = typeStr.trim();

                    if (typeStr.equals(ThinConnMgr.warningString)) {
                        msgType=1;
                    } else if (typeStr.equals(ThinConnMgr.infoString)) {
                        msgType=0;
                    }

                    String text = XMLDoc.getElementText(xmlRoot);
                    if (text!=null) {
                        text = text.trim();
                        ConnMgrTrace.trace (traceclass+"msgReceived(): we recieved an "+
                                            "unsolicited msg from the gw of type :type"+
                                            "\nThe msg is "+text+".");
                        m_unsolMsgListener.unsolicitedMsgReceived(msgType,text);
                    }
                }
             }
        }
    }

    public void badMsgReceived (int flags)
    {
        // Nothing for now.
    }

    /**
     * The base connect runs first so the socket exists before the session element is written. The
     * element is deliberately left unclosed; endSessionString, sent by disconnect(), closes it.
     * The packet looks like <session encoding="..." version="70102317"> after the XML header.
     */
    public synchronized void connect (SocketInfo socketInfo)
        throws IOException, UnknownHostException
    {
        // Connect through the base class.
        super.connect (socketInfo);
        // Then send the locale info.
        StringBuffer xmlPacket = new StringBuffer();
        xmlPacket.append(LocaleInfo.getXMLHeader());
        xmlPacket.append("<").append("session");
        xmlPacket.append(" ").append("encoding").append("=\"");
        xmlPacket.append(LocaleInfo.getAIXLocale()).append("\"");
        xmlPacket.append(" ").append("version").append("=\"");
        xmlPacket.append("70102317".trim()).append("\"");
        xmlPacket.append(">");
        ConnMgrTrace.trace(traceclass+"connect(): " + xmlPacket.toString ());
        System.err.println ("Gatekeeper runtime information: "
                            + " encoding request sent to gateway " + socketInfo.host
                            + " is " + xmlPacket.toString ());
        sendData (xmlPacket.toString());
    }

    public synchronized void disconnect ()
    {
        // Only a live connection gets the closing session tag, but the base disconnect runs in
        // every case.
        if (isConnected () == true)
        {

            // Mark the disconnect as client-initiated before sending the end of session.
            if (inputThread != null)
                inputThread.setClientDisconnect(true);
            // Send the end session string.
            sendData (endSessionString);
        }

        super.disconnect ();
    }

// Specific To Gateway.

    public long getGatewayVersion ()
    {
        return (version);
    }

    public String getGatewayEncoding ()
    {
        return (encoding);
    }

    public String getGatewayBuildDate ()
    {
        return (buildDate);
    }

    public boolean isWesGateway() {
        return isWes;
    }

    /**
     * Component 0 counts as installed even with no connection. Any other id counts as installed
     * only while connected, and its value is never checked.
     */
    public boolean isComponentInstalled (long cmpID)
    {
        if (cmpID == 0L)
        {
            return (true);
        }
        else
        if (isConnected () == true)
        {
            return (true);
        }
        else
            return (false);
    }

    public Vector getComponentList ()
    {
        // A new Vector holding ids 1, 2 and 4 is built on each call, so callers may change it
        // freely.
        Vector compList = new Vector ();

        compList.add (new Long (1L));
        compList.add (new Long (2L));
        compList.add (new Long (4L));

        return (compList);
    }
}
