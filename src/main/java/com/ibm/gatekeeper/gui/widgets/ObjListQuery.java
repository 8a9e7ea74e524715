package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.comm.IMsgListener;
import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.connMgr.AuthCmdFactory;
import com.ibm.gatekeeper.connMgr.CmdReqFactory;
import com.ibm.gatekeeper.connMgr.ThinConnMgr;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.LoginConnInfo;
import com.ibm.gatekeeper.gui.common.WGTaskManager;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.net.UnknownHostException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Runs a list query for a widget and hands the reply to listFromWG. The widget stays disabled
 * until that reply arrives. When the task named by the uniqueTaskID attribute needs its own
 * connection, the query goes over that connection. If that connection is not yet connected, a
 * login is sent first.
 */
public class ObjListQuery implements IMsgListener 
{
	private boolean useSecondaryConn = false;
	private int loginMsgID = -1;

	// Where the result is displayed
	private WGIListQuery widget = null;	

	private ThinConnMgr m_thinConnMgr = null;

	private Element cmdToListNode = null;

	// If not null, send a supplied command instead of sending a 
	// command to list.
	private MsgProcessor suppliedCmdReq = null;

	private static final String traceclass = "ObjListQuery::";

	public ObjListQuery(WGIListQuery widget,
		Element cmdToListNode,
		ThinConnMgr primaryThinConnMgr,
		Element xmlElement)
	{
		this(widget, cmdToListNode, null, primaryThinConnMgr, xmlElement);
	}

	public ObjListQuery(WGIListQuery widget, Element cmdToListNode,
		MsgProcessor suppliedCmdReq, ThinConnMgr primaryThinConnMgr,
		Element xmlElement)
	{
		LoginConnInfo loginInfo = null;
		int uniqueID;

		if (xmlElement != null)
		{
			String uniqueIDtext = xmlElement.getAttribute("uniqueTaskID");

			uniqueID = -1;

			// A missing or non-numeric uniqueTaskID leaves -1, which sends the query over the
			// primary connection.
			try
			{
				uniqueID = Integer.parseInt(uniqueIDtext);
			}
			catch (NumberFormatException nfe)
			{}

			if (uniqueID != -1)
			{
				if (WGTaskManager.actionRequiresConn(uniqueID))
				{
					// See if there's a conn for this task
					loginInfo = WGTaskManager.getLoginConnInfo(uniqueID);	
				}
			}
		}

		this.cmdToListNode = cmdToListNode;
		this.suppliedCmdReq = suppliedCmdReq;
		this.widget = widget;

		// Disable the widget until the results arrive
		((java.awt.Component)widget).setEnabled(false);

		// With no login info, the query goes straight over the primary connection.
		if (loginInfo == null)
		{
			sendCmd(primaryThinConnMgr);
		}
		else
		{
			AuthCmdFactory authCmdFactory = null;

			// Use the alterate connection to send the command
			try
			{
				// This is set before connecting, so msgReceived treats the reply that matches
				// loginMsgID as the login answer.
				useSecondaryConn = true;
				m_thinConnMgr = loginInfo.m_thinConnMgr;

				// Connect to the new gateway
				if (!m_thinConnMgr.isConnected())
				{	
					m_thinConnMgr.connect(loginInfo);

					// Authenticate to the new gateway
					authCmdFactory = new AuthCmdFactory(loginInfo.orgUnit, loginInfo.uid,
						loginInfo.pw);
	
					// Kept so msgReceived can tell the login reply from the query reply. The query
					// is sent only after the login reply arrives.
					loginMsgID = authCmdFactory.getMsgID();

					m_thinConnMgr.sendData(authCmdFactory, this);
				}
				else
					sendCmd(m_thinConnMgr);
			}
			catch (UnknownHostException uhe)
			{
				((java.awt.Component)widget).setEnabled(true);
				if (GuiTrace.isLogging())
					GuiTrace.trace(traceclass + "ObjListQuery(): " + uhe);
			}
			catch (java.io.IOException ioe)
			{
				((java.awt.Component)widget).setEnabled(true);
				if (GuiTrace.isLogging())
					GuiTrace.trace(traceclass + "ObjListQuery(): " + ioe);
			}
		}
	}

	/**
	 * Null when no command node was given.
	 */
	public String getObjectClassQueried()
	{
		String oc = null;

		if (cmdToListNode != null)
		{
			oc = cmdToListNode.getAttribute("oc");
		}

		return oc;
	}

	public Element getCmdToList()
	{
		return cmdToListNode;
	}

	/**
	 * Trimmed text of the first objecttype child. Null when the element, that child or its text is
	 * missing.
	 */
	public static String getObjectTypeFromElement(Element objElem)
	{
		String objType = null;

		if (objElem != null)
		{
			Element otElement = XMLDoc.getFirstChildElement(objElem, "objecttype");

			if (otElement != null)
			{
				String tempObjType = XMLDoc.getElementText(otElement);

				if (tempObjType != null)
					objType = tempObjType.trim();
			}
		}

		return objType;
	}

	/**
	 * Return the attribute values of the node.  For now, the default
	 * is to just build a string with all the information in the tree node.
	 */
	public static String getDisplayString(Element objElem)
	{
		Node currentNode;
		Element currentElement;
		String content = null;

		// Joins the trimmed text of each child element except dn, matched case-insensitively, with
		// each followed by a space. Children "a" and "b" give "a b ". Null or childless input
		// gives "".
		StringBuffer displayStrBuf = new StringBuffer();

		if (objElem != null && objElem.hasChildNodes())
		{
			currentNode = objElem.getFirstChild();

			while (currentNode != null)
			{
				if (currentNode instanceof Element)
				{
					currentElement = (Element)currentNode;

					if (!currentElement.getNodeName().equalsIgnoreCase("dn"))
					{
						content = XMLDoc.getElementText(currentElement);

						if (content != null)
						{
							String contentTokenElement = content.trim();

							displayStrBuf.append(contentTokenElement + " ");
						}
					}
				}

				currentNode = currentNode.getNextSibling();
			}
		}

		return displayStrBuf.toString();
	}

	public void msgSent(MsgProcessor msgProcessor)
	{}

	/**
	 * Any reply other than the login reply is taken as the query result and must be an XMLDoc,
	 * because it is cast to one. The widget is re-enabled and the secondary connection reference
	 * is dropped before the widget gets the data.
	 */
	public void msgReceived(MsgProcessor msgProcessor)
	{
		int msgID = msgProcessor.getMsgID();

		// If this was an authentication (successful), go ahead and
		// send the initial command.
		if (useSecondaryConn && msgID == loginMsgID)
		{
			// The login reply only triggers the real query, and the widget stays disabled.
			sendCmd(m_thinConnMgr);
		}
		else
		{
			int nHits = msgProcessor.getNHits();

			// The results arrive as an XMLDoc
			XMLDoc xmlDoc = (XMLDoc)msgProcessor;
			Element dataElement = xmlDoc.getRootElement();

			// Re-enable the widget
			((java.awt.Component)widget).setEnabled(true);

			// If needed, release the alternate gateway connection
			if (m_thinConnMgr != null)
			{
				m_thinConnMgr = null;
			}

			widget.listFromWG(dataElement, nHits);
		}
	}

	public void badMsgReceived(int uniqueMsgID)
	{
		// This only traces, and only when logging is on.
		if (GuiTrace.isLogging())
		{	
			GuiTrace.trace(traceclass + "badMsgReceived(): The query to the " +
				"gateway caused the parser to barf");
		}
	}

	/**
	 * A supplied command must be a CmdReqFactory, because it is cast back to one. Otherwise every
	 * attribute of cmdToListNode, such as oc, is copied onto the request root.
	 */
	private void sendCmd(ThinConnMgr primaryThinConnMgr)
	{
		CmdReqFactory cmdReqFact = null;

		// If a command was supplied, send it to the WG
		// instead of building one from the cmdToListNode.
		if (suppliedCmdReq != null)
		{
			// Cast the object back
			cmdReqFact = (CmdReqFactory)suppliedCmdReq;

		}
		else
		{
			cmdReqFact = new CmdReqFactory();
			Element reqElement = cmdReqFact.getRootElement();

			// Set the attributes from the objelement to the cmdrequest object
			NamedNodeMap attrs = cmdToListNode.getAttributes();

			if (attrs != null)
			{
				for (int i = 0; i < attrs.getLength(); i++)
				{
					Attr toCopy = (Attr)attrs.item(i);

					reqElement.setAttribute(toCopy.getName(), toCopy.getValue());
				}
			}
		}

		if (GuiTrace.isLogging())
			GuiTrace.trace(traceclass + "sendCmd(): " + cmdReqFact.toFormatedString());

		primaryThinConnMgr.sendData(cmdReqFact, this);
	}

	public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
}
