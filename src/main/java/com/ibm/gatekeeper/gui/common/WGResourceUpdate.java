package com.ibm.gatekeeper.gui.common;

import com.ibm.gatekeeper.common.StringOperations;
import com.ibm.gatekeeper.connMgr.ThinConnMgr;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * Class for WGResourceUpdate 
 */
public class WGResourceUpdate
{

	// Constants
	public static final int UPDATE = 0;
	/**
	 * Passed unchanged to each listener as the flag argument of updateResource.
	 */
	public static final int REMOVE = 1;

	/**     
	 * Return the OUs that have been deleted in the updated resource      
	 */     
    public static Hashtable getDeletedOus(ThinConnMgr thinMgr, Element oldResource, Element newResource)
	{
		// get all of the ous in the old resource
		Hashtable oldOuhash = getOuTableFromWlListItem(thinMgr, oldResource);

		// get all of the ous in the new resource
		Hashtable newOuhash = getOuTableFromWlListItem(thinMgr, newResource);

		// for all of the keys in the old ous, delete any that are in the new hash
		Enumeration enumeration = oldOuhash.keys();
		while (enumeration.hasMoreElements())
		{
			String key = (String)enumeration.nextElement();
			newOuhash.remove(key);
		}

		// The result holds OUs present in newResource but not in oldResource. For example, old
		// {A,B} and new {B,C} returns {C}.
		return newOuhash;
	} 

	/**     
	 * Get the OUs from a descriptor item for a Resource   
	 */     
    public static Hashtable getOuTableFromWlListItem(ThinConnMgr thinMgr, Element oldResource)
	{
		Hashtable ouHash = new Hashtable();
		String tagName = "ou";

		long version = thinMgr.getGatewayVersion();
		// Gateways at or above this version hold the other OUs in ibm-wlOtherOu; older ones use
		// "ou".
		if (version >= 6010000L)
		{
		    tagName = "ibm-wlOtherOu";
		}


		if ( (oldResource != null) && (oldResource.hasChildNodes()) )
		{
			boolean primaryOuTagFound = false;
			boolean otherOuTagFound   = false;

			NodeList nodeList = oldResource.getChildNodes();

			for (int i = 0; i < nodeList.getLength(); i++)
			{
				Node node = nodeList.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE)
				{
					Element element = (Element)node;
					if (element.getTagName().equalsIgnoreCase("primaryou"))
					{
						String ou = XMLDoc.getElementText(element);

						if (ou == null)
						{
							ou = "";
						}

						// The primary OU is stored even when empty, under the key "".
						ou = ou.trim();

						// put OU in hash table
						ouHash.put(ou, ou);

						primaryOuTagFound = true;
					}
					else
					// check for the other OUs tag of this gateway version
					if ( element.getTagName().equalsIgnoreCase( tagName ))  
					{
						String temp = XMLDoc.getElementText(element);

						if (temp != null)
						{
							temp = temp.trim();

							if (!temp.equals(""))
							{
								// Other OUs is a delimited list of OUs, so we will have to parse it
								Vector dnVector = StringOperations.getDNVectorFromString(temp);

								for (int j = 0; j < dnVector.size(); j++)
								{
									String ou = dnVector.elementAt(j).toString();
									ouHash.put(ou, ou);
								}
							}
						}

						otherOuTagFound = true;
					}

					// since we only have the primary and other ous, after we have finished looking at them,
					// we do not need to look at the rest of the elements
					if (primaryOuTagFound && otherOuTagFound)
					{
						break;
					}
				}
			}
		}

		return ouHash;
	} 

	/**     
	 * Add a WGResourceUpdate Listener 
	 */     
    public static void addListener(WGIResourceUpdate listener)
	{
		// The listener is both key and value, so adding it twice keeps a single entry. A null
		// listener is rejected by Hashtable.
		listenerHashtable.put(listener, listener);
	} 

	/**     
	 * Remove a WGResource Listener
	 */    
    public static void removeListener(WGIResourceUpdate listener)
	{
		listenerHashtable.remove(listener);

		System.gc(); // try to cleanup after the Object
	} 


	/**     
	 * Update a Resource
	 */     
    public static void updateResource(ThinConnMgr thinMgr, int flag, Element newAttrDesc, Hashtable oldOuTable)
	{
		// Get OUs for resource
		Hashtable newOuTable   = getOuTableFromWlListItem(thinMgr, newAttrDesc);

		// go through the list of listeners and update them with the changes
		Enumeration enumeration = listenerHashtable.elements();
		while (enumeration.hasMoreElements())
		{
			WGIResourceUpdate listener = (WGIResourceUpdate)enumeration.nextElement();
			
			// Every listener receives the same newOuTable instance, which is cleared after the
			// loop. A listener must copy it if it needs the contents later.
			listener.updateResource(flag, newAttrDesc, newOuTable, oldOuTable);
		}

		// clear the hashtable since we don't need it anymore
		if (!newOuTable.isEmpty())
		{
            newOuTable.clear();
            newOuTable = null;
		}
	} 

	//==============================================================================================
	// Static Variables
	//==============================================================================================
  
   private static Hashtable listenerHashtable = new Hashtable();

	//===============================================================================================
    // Copyright notice
	//===============================================================================================

	public static final String copyright = 
		"\n\n(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n"; 

}
