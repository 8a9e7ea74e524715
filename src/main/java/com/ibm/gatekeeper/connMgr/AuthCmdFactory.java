/*
 * Builds an authentication request message: the MsgProcessor superclass starts with authReq as the
 * root element, then commonInit stamps a message ID and appends admid and password elements
 * holding the credentials, in that order.
 */
package com.ibm.gatekeeper.connMgr;

import com.ibm.gatekeeper.comm.Comm;
import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.common.XMLTagDefs;

public class AuthCmdFactory extends MsgProcessor
{
   final public static String copyright = "\n\n(C) Copyright (c) 1998, 2002. "+
                                          "Example Corp. All rights reserved.\n\n";

   public AuthCmdFactory(String admID, String passwd)
   {
      super(XMLTagDefs.authReq, null);
      commonInit(admID, passwd);
   }

   public AuthCmdFactory(String itsSuffix, String admID, String passwd)
   {
      super(XMLTagDefs.authReq, null);
      commonInit(admID, passwd);
      // The suffix attribute is set only when the suffix has non-whitespace text; null or blank
      // leaves it off.
      if (( itsSuffix != null ) && ( !itsSuffix.trim().equals("") ))
      rootElement.setAttribute("suffix", itsSuffix);
   }

   private void commonInit(String admID, String passwd)
   {
      // Each request gets a fresh ID from Comm.generateUniqueMsgID, stored as decimal text.
      rootElement.setAttribute("msgid", Integer.toString(
                               Comm.generateUniqueMsgID()) );
      newNode(XMLTagDefs.admid, null);
      nodeText(admID);
      endNode(XMLTagDefs.admid);
      newNode(XMLTagDefs.password, null);
      nodeText(passwd);
      endNode(XMLTagDefs.password);
   }
}
