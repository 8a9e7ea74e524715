package com.ibm.gatekeeper.gui.common;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
* The <code>WGIResourceUpdate</code> interface is implemented by objects
* that are interested in getting resource update events.
*/
public interface WGIResourceUpdate 
{
  /** copyright attribute   */
  public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n";

  /**
  * Called when the requested resource update has been completed.
  *
  * @param action The kind of update event that occured, e.g., ADD, MODIFY, etc.
  * @param resourceEl The Resource Element that is to be updated.
  * @param addAttrTable The attributes to associate with the addition (or null).
  * @param ouAddNodeElNamesTable The table containing indexed lookup to the element
  *        that may be added (or null).
  */
  public void updateResource(
    int action, 
    Element resourceEl, 
    Hashtable addAttrTable, 
    Hashtable ouAddNodeElNamesTable); 
}
