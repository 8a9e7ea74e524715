package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.connMgr.CmdReqFactory;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.connMgr.PreDefManager;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.IGuiAction;
import com.ibm.gatekeeper.gui.common.IReceiveCmdMessage;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;
import com.ibm.gatekeeper.gui.common.SendCmdMsg;
import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;
import com.ibm.gatekeeper.gui.common.WGIResourceUpdate;
import com.ibm.gatekeeper.gui.common.WGMessageBox;
import com.ibm.gatekeeper.gui.common.WGResourceUpdate;
import com.ibm.gatekeeper.wgRasMgr.WGRASMgr;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * An internal frame of the same type as a WGChangeFrame, complete with OU capabilities and ability to process: security and connection info,
 *         a resource pane node data structure and a Customization Module.
 * The only difference between a WGChangeFrame and a WGSingleChangeFrame is that a WGSingleChangeFrame can contain an ACL tab, and WGChangeFrames do not.
 */
public class WGSingleChangeFrame extends WGChangeFrame implements IReceiveCmdMessage 
{
  	private Element m_wlListItem;           //the wlListItem that provided the initial data
  	private boolean m_objReceivedFromGW;    //whether or not we've received the wlListItem from the gateway
  	private Hashtable m_defaultValTable;    //the hashtable of key-value pairs that describe the data for the object
  	private boolean m_finishedBuildingPanel;
  	private WGACLChangePanel m_aclChangePanel;
  	
  	/**
  	 * The only constructor.
  	 * @param action			allows the frame to signal regarding save-state
  	 * @param rpnd 			The resource pane node data structure, the object holding the representation of the tree node.
  	 * @param connMgr 	The connection manager (security and connection structure)
  	 * @param cust 			The customizer module
  	 */
	public WGSingleChangeFrame(IGuiAction action, ResourcePaneNodeData rpnd, ConnMgr connMgr, Element cust)
	{
		super(action, rpnd, connMgr, cust);
		// The listener lives in a shared registry. It is removed on close so a closed frame no
		// longer receives resource updates.
		WGResourceUpdate.addListener(resourceUpdate);
		addInternalFrameListener(new InternalFrameAdapter()
		{
        	public void internalFrameClosed(InternalFrameEvent event)
        	{
          		WGResourceUpdate.removeListener(resourceUpdate);
        	}
		});
	}
	
	/**
  	 * Creates a string that will uniquely identify the icon of the object
  	 */
  	public String createLookupIndex() 
  	{
    	// The lookup key is class name, then type name, then primary OU if present, then key
    	// value, all joined with no separator.
    	String temp = m_rpnd.getClassName() + m_rpnd.getTypeName();
    	if(m_rpnd.wlListItem != null)
    	{
      		//get the element
      		Element pouName = XMLDoc.getFirstChildElement(m_rpnd.wlListItem,"primaryou");
      		if(pouName != null)
      		{
        		String temp2 = XMLDoc.getElementText(pouName);
        		if(temp2 != null)
        		{
          			temp = temp + temp2;
        		}
      		}
    	}
    	temp = temp + m_rpnd.getKeyValue();
    	return temp;
  	}
  	
  	/**
  	 * Called if the parser failed to parse the result of the last host command transaction
  	 */
  	public void parserBarfed()
  	{
    	//change cursor and notify user that there was an unknown error
	    Cursor cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    	// The cursor is restored because a wait cursor may still be showing from apply.
    	changeCursor(cursor);
    	WGMessageBox.show(null, ResourceManager.getString("productTitle"), ResourceManager.getString("resultsUnknown"),0);
  	}

  	/**
  	 * Called with the result of the last host command transaction
  	 */
  	public void result(MsgProcessor msg)
  	{
    	// rc 0 is success and 254 is a non-fatal warning. Both go on to reload the item. Any other
    	// code is an error: the frame stays open and the buttons are re-enabled so the user can
    	// retry.
    	if(msg.getRc() != 0  && msg.getRc() != 254)
    	{
      		//get the error message from the GW, change cursor, notify user and re-enable buttons
      		String txt = XMLDoc.getElementText(((XMLDoc)msg).getRootElement());
	      	// If the gateway sent no text, a generic message carrying the return code is shown
	      	// instead.
	      	if(txt == null || txt.trim().length() == 0)
	      	{
	        	String[] args = new String[1];
	        	args[0] = Integer.toString(msg.getRc());
	        	txt = ResourceManager.getString("unknownGatewayError",args);
	      	}
	      	txt = txt.trim();
      		Cursor cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	      	changeCursor(cursor);
	      	WGMessageBox.show(null, ResourceManager.getString("productTitle"), txt,0);
	      	m_okButtonPressed = false;
			m_okButton.setEnabled(true);		
	      	m_applyButton.setEnabled(true);
   		}
    	else
    	{	
	    	if(msg.getRc() == 254)
	      	{
	        	//non-fatal error - show a warning
	        	String txt = XMLDoc.getElementText(((XMLDoc)msg).getRootElement());
	        	txt = (txt == null) ? "" : txt.trim();
	        	if(txt.length()>0)
	           		WGMessageBox.show(null, ResourceManager.getString("productTitle"), txt,2);               
	      	}
	
	        //reload the data, and update the list item.
	    	Element rootElement = XMLDoc.getFirstChildElement(((XMLDoc)msg).getRootElement(),"wlList");
	    	if(rootElement != null)
	      	{
		        //we might have renamed the item. If so, delete the old item, add the new item
				Element wlListItemElement = XMLDoc.getFirstChildElement(rootElement,"wlListItem");
		        // The same key value means the item was edited in place, so the view is updated
		        // with the OUs it left. A different key means it was renamed or moved: the new
		        // item is announced as added (action 0) before the old one is announced as deleted
		        // (action 1).
		        if(m_wlListItem.getAttribute("keyValue").equals(wlListItemElement.getAttribute("keyValue")))
		        {
		           Hashtable deletedOUNames = WGResourceUpdate.getDeletedOus(m_connMgr, wlListItemElement, m_wlListItem);
		           WGResourceUpdate.updateResource(m_connMgr, 0, wlListItemElement, deletedOUNames);
		           m_wlListItem = wlListItemElement;
		        }
		        else
		        {
		           //the DNS have changed- the item has been renamed or moved
		           WGResourceUpdate.updateResource(m_connMgr, 0, wlListItemElement, null);
		           Element oldWLListItem = m_wlListItem;
		           // Reassign before the delete notice. This frame's own resource listener
		           // compares the deleted item's DN against m_wlListItem, so doing it afterwards
		           // would make the renamed frame dispose itself.
		           m_wlListItem = wlListItemElement;
		           WGResourceUpdate.updateResource(m_connMgr, 1, oldWLListItem, null);
		        }
		       // Keep the node data pointing at the latest item so later lookups use the current
		       // key and DN.
		       m_rpnd.wlListItem = m_wlListItem;
	       }
	       
	       //log a message
	       if(m_connMgr != null)
	       {
	          WGRASMgr.message("WGCFG_0011I", "<" + m_connMgr.getLoginInfo().uid +
	                            " " + m_connMgr.getLoginInfo().orgUnit + ">", new ResourcePaneNodeData(m_wlListItem).getKeyValue());
	       }    
	
	       //if the user pressed ok, close the window
	       if(m_okButtonPressed)
	         cancelButtonPushed(null);
	       else
	       {
		       // Apply without OK: rebuild the table from the item just returned so the fields
		       // show what the gateway stored.
		       m_defaultValTable = createDataTable();
		       setData();
		       m_okButton.setEnabled(true);
        	   m_applyButton.setEnabled(true);
	       }                  
           Cursor cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
           changeCursor(cursor);
         }
  	}
    
    public void changeCursor(Cursor cursor)
    {
       // The ACL panel is not part of m_wgPanelArray, so it needs its own cursor change.
       super.changeCursor(cursor);
       if(m_aclChangePanel != null)
         m_aclChangePanel.setCursor(cursor);
    }    

  	/**
  	 * Creates the panels that are members of the tabbed pane and fills them with the object's data
  	 */
  	protected void buildPanel()
  	{
    	//init variables that we control
    	m_objReceivedFromGW = false;
    	// Both flags are reset before the request is sent. The reply may arrive before or after
    	// super.buildPanel() finishes, and these flags decide which side fills the panels, so the
    	// data is set once the panels exist.
    	m_finishedBuildingPanel = false;
    	
    	//get the wlListItem element
    	if(m_rpnd != null)
		{
	   		m_wlListItem = m_rpnd.wlListItem;
	   		setTitle();  //set the title of the internal frame
		}
	
    	//go get an updated object,
    	getObjFromGW();
    	
        //get the default XML to make up this resource
	    super.buildPanel();
	
    	//create the <key, Values> if we have already received an update from the gateway
    	if (m_objReceivedFromGW)
    	{
      		//the hashtable to hold the values.  This is used by the panel to set the contents of the fields.  It's filled here to minimize cost
      		m_defaultValTable = createDataTable();

            //set the data
            setData();
		}
		else
			m_finishedBuildingPanel = true; //tell the method that receives the update from the GW that we've already got the panel built
			
		//create an ACL tab, if this object might have one
		createAclPanel();		
	}
	
	/**
	 * @see com.ibm.gatekeeper.gui.WGChangeFrame#createNewPanel(int)
	 */
	protected boolean createNewPanel(int index)
	{
		// Panels created after the data arrived are filled at creation time. Panels created
		// earlier get their values through setData().
		boolean retValue = super.createNewPanel(index);
		if(retValue && m_wgPanelArray[index] != null && m_defaultValTable != null)
			m_wgPanelArray[index].updateValues(m_defaultValTable);
		
		return retValue;			
	}

  	/**
  	 * Event handler that is called when ok is pushed - saves the data by calling applyButtonPush and hides the window
  	 */
  	protected void okButtonPushed(ActionEvent actionEvent)
  	{
    	//if we succeed, and were supposed to dispose of the frame, get rid of the window
    	m_okButtonPressed = true;
    	// The flag must be set before apply. Both result() and the no-change branch read it to
    	// decide whether to close the frame.
    	applyButtonPushed(actionEvent);
  	}

  	/**
  	 * Called when the cancel button is pushed - closes the window
  	 */
  	protected void cancelButtonPushed(ActionEvent actionEvent)
  	{
    	// If closing is vetoed, the frame just stays open.
    	try
    	{
      		this.setClosed(true);
    	}
    	catch (PropertyVetoException ex){}
  	}

  	/**
  	 * Applies the changes made to the panel and sends the host command to the server
  	 */
  	protected void applyButtonPushed(ActionEvent actionEvent)
  	{
	    if(m_rpnd != null)
	    {				
	    	//disable the buttons
	      	m_okButton.setEnabled(false);
	      	m_applyButton.setEnabled(false);

			boolean errorFound = false;
			boolean somethingHasChanged = false;		

	      	//hashtable that will get all the changes  from all the panels
	      	Hashtable changeTable = new Hashtable();
			if((m_wgPanelArray != null) && (m_wgPanelArray.length > 0))
			{
				for(int i =0; i < m_wgPanelArray.length; ++i)
				{
					if(m_wgPanelArray[i] != null)
					{
				    	//check to see if there are any changes
				  		boolean panelChanged = m_wgPanelArray[i].addChResults(changeTable);
				  		
				  		//if any panel is invalid, don't continue
	      				if(m_wgPanelArray[i].isPanelValid() == false)
	      				{
	      					// One invalid panel cancels the whole send, even if earlier panels
	      					// changed. The loop stops, so later panels' changes are not collected.
	      					somethingHasChanged = false;
	      					m_tabbedPane.setSelectedIndex(i);
    	  								
	    					//if there is an invalid component, request focus for it
	    					if(m_wgPanelArray[i].getInvalidComponent() != null)
	    						SwingUtilities.invokeLater(new WGDoRequestFocus(m_wgPanelArray[i].getInvalidComponent()));						
	    				
	    					//an error was found, so don't close the window
		    				errorFound = true;		    								      	
			      	  		break;
      					}
				  		if(panelChanged)
				  			somethingHasChanged = true;
				  	}
				}
			}
				
			//if something has changed, send away!
			if(somethingHasChanged)
			{
				//create the command
				Cursor cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
				changeCursor(cursor);
				CmdReqFactory cmdFactory = new CmdReqFactory();
				cmdFactory.createChangeReq(m_oc, m_ot, m_rpnd.getKeyValue(), m_rpnd.getPrimaryOu());
				
				//iterate through the table of all the changed fields, adding them to the xml document that will be sent
				for(Enumeration keys = changeTable.keys(); keys.hasMoreElements();)
				{
					String keyName = (String)keys.nextElement();
					Object val = changeTable.get(keyName);
					// A String value becomes one element. A Vector adds one element per entry, all
					// with the same tag, so multi-valued fields repeat the tag. Values of other
					// types are not sent.
					if(val instanceof String)
						cmdFactory.addElementAndText(keyName, (String)val);
					else if(val instanceof Vector)
					{
						Vector vec = (Vector)val;
	  					if(GuiTrace.isLogging())
	  						GuiTrace.trace(traceclass + "applyButtonPushed(): There are multiple values to add for " + keyName + ".");	
						for(int i =0; i<vec.size(); ++i)
						{
							String value = (String)vec.elementAt(i);
		  					if(GuiTrace.isLogging())
		  						GuiTrace.trace(traceclass + "applyButtonPushed(): Adding the value " + value + ".");
							cmdFactory.addElementAndText(keyName, value);
						}
					}
				}
						
				//send the request
				SendCmdMsg sendMsg = new SendCmdMsg(m_connMgr, cmdFactory, this, m_action);
		    	// The buttons stay disabled until result() or parserBarfed() is called on this
		    	// frame with the reply.
		    	sendMsg.sendMsg();
			}
			else
			{
				//if no error was found, and the ok button was pressed, quit, else re-enable the button
				if(m_okButtonPressed && !errorFound)
					cancelButtonPushed(null);
				else
				{
					m_okButtonPressed = false;
					m_okButton.setEnabled(true);
			  		m_applyButton.setEnabled(true);
				}
			}  
	    }
	    else if(GuiTrace.isLogging())
	      GuiTrace.trace(traceclass + "applyButtonPushed(): Could not create the request to change the item because the nodeData is null");
  	}
  	
  	//holds if the OK button was pressed by the user
	private boolean m_okButtonPressed = false;
  	
  	private static final String traceclass = "WGSingleChangeFrame::";
  	
  	/**
  	 * Obtain (from the GW) an updated version of the object on which we're operating.  This will be used in conjuction with the static version built by the superclass
  	 */
  	private void getObjFromGW()
  	{
    	CmdReqFactory updateReqDoc = new CmdReqFactory();
    	Element rootElement = updateReqDoc.getRootElement();
    	rootElement.setAttribute("op", "ls");
    	rootElement.setAttribute("keyValue", m_rpnd.getKeyValue());
    	rootElement.setAttribute("suffix", m_rpnd.getParentOu());
    	rootElement.setAttribute("oc", m_oc);
	    rootElement.setAttribute("ot", m_ot);
    	
    	SendCmdMsg sendMsg = new SendCmdMsg(m_connMgr, updateReqDoc, new IReceiveCmdMessage()
    	{
    		public void parserBarfed()
    		{
    		}

    		public void result(MsgProcessor msg)
    		{
    			// Only rc 0 replaces the item and fills the panels. Any other code, 254 included,
    			// leaves the initial node data in place and shows the gateway text as an error.
    			if(msg.getRc() == 0)
    			{
    				//take the updated wlListItem, if the gateway sent one
    				Element listElement = XMLDoc.getFirstChildElement(((XMLDoc)msg).getRootElement(),"wlList");
    				if(listElement != null)
    				{
    					Element wlListItemElement = XMLDoc.getFirstChildElement(listElement,"wlListItem");
    					if(wlListItemElement != null)
    						m_wlListItem = wlListItemElement;
    				}
    				if(GuiTrace.isLogging())
    					GuiTrace.trace(traceclass + "getObjFromGW(): Just got the stuff from the gateway");

    				//if the panel is already built, fill it now
    				if(m_finishedBuildingPanel)
    				{
    					m_defaultValTable = createDataTable();
    					setData();
    				}
    				m_objReceivedFromGW = true;
    				WGSingleChangeFrame.this.setTitle();

    				//pick the frame icon for WAP services that may use encryption
    				if((m_oc.equalsIgnoreCase("ibm-wlWapService") || m_oc.equalsIgnoreCase("wlWapService")) && m_ot.equalsIgnoreCase("browse"))
    				{
    					String useEncryption = m_rpnd.getElementText("useencryption");
    					if(useEncryption != null && useEncryption.trim().equals("1"))
    						WGInternalFrameIcons.initIcon(getThis(), m_oc + "secureBrowse");
    				}
    				if((m_oc.equalsIgnoreCase("ibm-wlWapService") || m_oc.equalsIgnoreCase("wlWapService")) && m_ot.equalsIgnoreCase("wap-tcp"))
    				{
    					String useEncryption = m_rpnd.getElementText("useencryption");
    					if(useEncryption != null && useEncryption.trim().equals("1"))
    						WGInternalFrameIcons.initIcon(getThis(), m_oc + "securewaptcpApplication");
    					else
    						WGInternalFrameIcons.initIcon(getThis(), m_oc + "waptcpApplication");
    				}
    			}
    			else
    			{
    				//get the error message from the GW, change cursor and notify user
    				String txt = XMLDoc.getElementText(((XMLDoc)msg).getRootElement());
    				if(txt == null || txt.trim().length() == 0)
    				{
    					String[] args = new String[1];
    					args[0] = Integer.toString(msg.getRc());
    					txt = ResourceManager.getString("unknownGatewayError",args);
    				}
    				txt = txt.trim();
    				Cursor cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    				changeCursor(cursor);
    				WGMessageBox.show(null, ResourceManager.getString("productTitle"), txt,0);
    			}
    		}
    	}, m_action);
    	sendMsg.sendMsg();
  	}
    
    WGIResourceUpdate resourceUpdate = new WGIResourceUpdate()
    {
       public void updateResource(int action, Element wlListItem, Hashtable addedTable, Hashtable deletedTable)
       {
          //close this frame if its object was deleted
          if(action == 1)
          {
            ResourcePaneNodeData rpnd = new ResourcePaneNodeData(wlListItem);
            String deletedDN = rpnd.getDN();
            if(deletedDN != null)
            {
              ResourcePaneNodeData myrpnd = new ResourcePaneNodeData(m_wlListItem);
              if(deletedDN.trim().equals(myrpnd.getDN().trim()))
                dispose();
            }
          }
       }
    };  
  	
  	/**
  	 * Builds the hashtable that holds keys and mapped values for the elements that make up this resource.  The key is the XML tag name
  	 * The WGChangePanels typically have, for each field, an associated name.
  	 * The value mapped to the key is the trimmed text of the element; the values of a repeated
  	 * element are joined by a space, the separator the list fields read.
  	 */
  	private Hashtable createDataTable()
  	{
    	Hashtable valueTable = new Hashtable();
    
    	//process the XML document, grabbing each element and adding it as an item in the hashtable
    	for(Node child = m_wlListItem.getFirstChild(); child != null; child = child.getNextSibling())
    	{
      		if(child.getNodeType() == Node.ELEMENT_NODE)
      		{
       			String tagName = child.getNodeName();
        		String value = XMLDoc.getElementText((Element)child);
       			Object entryItem = null;
       
       			if(value == null)
          			value = "";
           
       			if(tagName != null)
       			{
          			value = value.trim();
          			// The lookup is skipped while the table is still empty.
          			if(!valueTable.isEmpty())
        				entryItem = valueTable.get(tagName);          			
          			if(entryItem == null || entryItem instanceof String)
          			{
          				if(entryItem != null)
          					value = entryItem + " " + value;
	    	      		valueTable.put(tagName,value);
	        	  		if(GuiTrace.isLogging())
	          	  			GuiTrace.trace(traceclass + "createDataTable(): Found " + tagName + ".");
          			}
          			else if(entryItem instanceof Element)
          			{
            			Element entryElem = (Element)entryItem;
            			XMLDoc tempDoc = new XMLDoc(tagName, null);
            			Element tagElem = tempDoc.getRootElement();
            			Text textNode = ((DocumentImpl)tempDoc).createTextNode(value);
            			tagElem.appendChild(textNode);
            			entryElem.appendChild(tagElem);
	        	  		if(GuiTrace.isLogging())
	          	  			GuiTrace.trace(traceclass + "createDataTable(): Found another instance of " + tagName + ".");
          			}
       			}
      		}
    	}
    
    	return valueTable;
  	}
  	
  	/**
	 * Given the object class of a resource, this tells you how far back in an object's DN you must back to get a nice DN that you could parse. 
	 * Used to display title information on the title bar of this frame.
	 * 0 means that you should use the current object name.
	 * Anything more means that you should go back to the nth ancestor to get a nice name
	 * Used by setTitle()
	 */
	private int howManyAncestorsBackHasNiceNameToAppend(String oc, String ot)
	{
		//if the object class hasn't been defined, or if it's an "ou" object, we don't want to back up from the current name
    	int retVal = 0;
    	if((oc != null) && (!(oc.equalsIgnoreCase(""))))
		{		  	
			if(oc.equalsIgnoreCase("wlOu"))
				return retVal;
		
			//we know that an ip-wdp device has a
			//good name two parents away
			if((ot != null) && ot.equalsIgnoreCase("ip-wdp"))
				return 2;


			boolean foundGoodType = false;
			String ancestorOC = oc;
			PreDefManager pdm = m_connMgr.getPreDef();

			//keep going up the object classes until there is no parent or the parent is of type "ou"
			while((!foundGoodType) && (retVal < 10))
			{		
				String newAncestorOC = pdm.getImmediateParentObjectClass(ancestorOC);
				if((newAncestorOC == null) || newAncestorOC.equalsIgnoreCase("wlOU"))
					foundGoodType = true;
				else
				{
					ancestorOC = newAncestorOC;
					++retVal;		
				}
			}
		}

    	return retVal;
	}

    /**
     * Creates the title of the internal frame so that it uniquely identifies the node (nice name and dn)
     */
    private void setTitle()
    {
    	if (m_wlListItem != null)
    	{
			//create a buffer that will be used for building the title
	    	StringBuffer title = new StringBuffer();

			//add the description of the object to the title
			String description = m_oc;
			// The title becomes the class description, then " - " with the key field's text, then
			// " - " with an ancestor's name when one applies.
			PreDefManager pdm = m_connMgr.getPreDef();
			if(pdm != null)
				description = pdm.getDescription(m_oc, m_ot);
			title.append(description);


			//we add the nice name so that the user knows what this object was called.  We also add the name of an ancestor, just to provide some context
			//if they're using the table view
			if(pdm != null)
			{
				//get the keyfield, and if we've got one, get its value
				String niceName = null;
				String keyfield = pdm.getKeyField(m_oc,m_ot);
				if((keyfield != null) && (!(keyfield.equals(""))))
				{
					Element keyElem = XMLDoc.getFirstChildElement(m_wlListItem, keyfield);
					if(keyElem != null)
					{
						String value = XMLDoc.getElementText(keyElem);
						if(value != null)
						{	
							niceName = value.trim();
							title.append(" - ");
							title.append(niceName);
						}
					}
				
					//get the immediate parent object type of the current object
					String immediateParentOC = pdm.getImmediateParentObjectClass(m_oc);

					//get the parent DN so that we can grab some context
					String prevNodeDN = m_rpnd.getParent();
    	    		if((prevNodeDN != null) && (!(prevNodeDN.trim().equalsIgnoreCase(""))))
					{		

						//find the name of the ancestor
						String ancName = null;
						int curPos = 0;
						int rdnNumber = howManyAncestorsBackHasNiceNameToAppend(m_oc, m_ot);
						// With 0 (a wlOu or an unknown class), no ancestor is appended.
						if(rdnNumber > 0)
						{
		    				//skip x number of RDNs, to go back to the previous nice name - well, not nice name, but one with usable context
		    	  			prevNodeDN = prevNodeDN.trim();
		    	  	
		    	  			// Each pass moves past the next '='. The text from there up to the
		    	  			// following ',' is the ancestor's value. Example: parent
		    	  			// "cn=a,ou=b,o=c" with rdnNumber 2 stops after the '=' at index 7,
		    	  			// giving substring(8, 9) = "b".
		    	  			for(int i =0; i < rdnNumber; ++i)
		    	  			{
			    				//get the little piece of that buffer that we want
								curPos = prevNodeDN.indexOf("=",curPos);
			    				++curPos;
			   				}
							ancName = prevNodeDN.substring(curPos, prevNodeDN.indexOf(",",curPos));			  
							title.append(" - ");
							title.append(ancName);
						}												
					}
				}
			}
			else
			{
				// Without predefined class data, the key value alone identifies the item.
				title.append(" - " + m_rpnd.getKeyValue());
			}
			
			//set the label
			setTitle(title.toString());
		}
	}

    /**
     * Go through each panel, and set the data via the default value table
     */
    private void setData()
    {
    	//if there are no panels, there is no data to set
    	if((m_wgPanelArray == null) || (m_wgPanelArray.length <= 0))
    		return;
    	//for all the panels, update the values of all the components
		for(int i=0; i < m_wgPanelArray.length; ++i)
		{
			if(m_wgPanelArray[i] != null)
				m_wgPanelArray[i].updateValues(m_defaultValTable);			
		}
    } 
    
	/**
	 * Build the panel that is logically in charge of ACLs for the guts of an object
	 */
	private void createAclPanel()
	{
		// Only wlAdmin objects that have a child list get an ACL tab. The null check keeps a
		// repeated buildPanel from adding a second tab.
		if( (m_aclChangePanel == null) && m_oc.equalsIgnoreCase("wlAdmin") && (m_rpnd.childWlList != null))
		{
			m_aclChangePanel = new WGACLChangePanel(m_connMgr, XMLDoc.cloneElement(m_rpnd.childWlList));
			m_aclChangePanel.addKeyListener(escEnterKeyAdapter);
			m_aclChangePanel.addChangeListener(new ActionListener()
			{
				// ACL changes are broadcast as an update (action 0) of this item directly, without
				// going through apply.
				public void actionPerformed(ActionEvent actionE)
				{
					WGResourceUpdate.updateResource(m_connMgr, 0, m_wlListItem, null);
				}
			});
			m_tabbedPane.addTab(ResourceManager.getString("ACLs"), m_aclChangePanel);
		}
	}
}
