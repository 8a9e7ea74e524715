package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.connMgr.ThinConnMgr;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 This class represents an interface that every widget containing list of values should implement with the method defined below.
 */

public interface WGIListQuery
{

 /**
  * Get the list of values from the payload on the widget
  *
  * @param messageConfigList The node list representing the message configuration for the context element
  * @param threadConnMgr The net interface
  * @param context The XML tag       
  */
  public void getListFromWG( NodeList messageConfigList, ThinConnMgr threadConnMgr, Element context );

 /**
  * Get the list of values from the payload on the widget
  *
  * @param context The XML tag
  * @param sequence Sequence number of the call.   
  */
  public void listFromWG( Element context, int sequence );

  public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Vendor Ltd. All rights reserved.\n\n";
}
