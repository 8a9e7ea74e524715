/*
 * Wraps a parsed XML message and reads integer attributes from its root element. Each getter
 * returns -1 when the root is absent, the attribute is missing or its text is not a whole number.
 */
package com.ibm.gatekeeper.comm;

import com.ibm.gatekeeper.xml.XMLDoc;

import org.xml.sax.Attributes;

//======================================================================
/**
  * This is a helper class to process XML messages.
  * It extends XMLDoc. 
  */
public class MsgProcessor extends XMLDoc
{
	public static final String MSGID = "msgid";
	public static final String ID = "id";
	public static final String RC = "rc";
	public static final String NHITS = "nhits"; 

	public MsgProcessor()
	{
		super();
	}

	public MsgProcessor(String elementName, Attributes el)
	{
		super(elementName, el);
	}
	
	/**
	  * Return -1 by default
	*/
	public int getMsgID()
	{
		int msgid = -1;
		String sMsgID;
		if (rootElement != null)
		{
			// The message number is looked up without regard to case: under msgid first, and under
			// id only when msgid is missing or blank.
			sMsgID = XMLDoc.getAttrIgnoreCase(rootElement, MsgProcessor.MSGID);
			if ((sMsgID == null) || (sMsgID.trim().equals("")))
			{
				sMsgID = XMLDoc.getAttrIgnoreCase(rootElement, MsgProcessor.ID);
			}
			if (sMsgID != null)
			{
				try
				{
					// The text is not trimmed, so "42" gives 42 but " 42" or "abc" gives -1. An
					// unparsable msgid does not fall back to id.
					msgid = Integer.parseInt(sMsgID);
				}
				catch (NumberFormatException e)
				{
					msgid = -1;
				}
			}
		}
		return msgid;
	} // end getMsgID()
	
	/**
	  * Return -1 by default
	*/
	public int getRc()
	{
		int rc = -1;
		String rcStr;
		if (rootElement != null)
		{
			// Looked up by the exact name rc, unlike the case-insensitive lookup used for the
			// message number.
			rcStr = rootElement.getAttribute(RC);
			if (rcStr != null)
			{
				try
				{
					rc = Integer.parseInt(rcStr);
				}
				catch (NumberFormatException e)
				{
					rc = -1;
				}
			}
		}
		return rc;
	} // end getRc()
	
	/**
	  * Return -1 by default
	*/
	public int getNHits()
	{
		int nhits = -1;
		String nhitsStr;
		if (rootElement != null)
		{
			nhitsStr = rootElement.getAttribute(NHITS);
			if (nhitsStr != null)
			{
				try
				{
					nhits = Integer.parseInt(nhitsStr);
				}
				catch (NumberFormatException e)
				{
					nhits = -1;
				}
			}
		}
		return nhits;
	} // end getNhits()
	
    public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
} // end class
