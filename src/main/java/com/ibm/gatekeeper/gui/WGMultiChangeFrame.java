package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.connMgr.CmdReqFactory;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.IGuiAction;
import com.ibm.gatekeeper.gui.common.IReceiveCmdMessage;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;
import com.ibm.gatekeeper.gui.common.SendCmdMsg;
import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;
import com.ibm.gatekeeper.gui.common.WGMessageBox;
import com.ibm.gatekeeper.gui.common.WGResourceUpdate;
import com.ibm.gatekeeper.gui.help.ContextHelp;
import com.ibm.gatekeeper.gui.widgets.WGIControl;
import com.ibm.gatekeeper.gui.widgets.WGInfoField;
import com.ibm.gatekeeper.gui.widgets.WGWidget;
import com.ibm.gatekeeper.wgRasMgr.WGRASMgr;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Change frame that applies the checked attribute values to every object in m_rpnd through one
 * "ch" request marked multi_obj_op. OK sets a flag so the frame closes only after the gateway's
 * reply has been handled.
 */
public class WGMultiChangeFrame extends WGChangeFrame implements IReceiveCmdMessage
{
	/**
	 * Set by okButtonPushed and cleared when a request fails. When it is true, result() and applyButtonPushed() close the
	 * frame.
	 */
	private boolean m_okButtonPressed = false;
	/******************************************************************************
	 *      Creates a change frame for changing multiple objects at once.
	 *
	 * caller - interface to the object that created this dialog
	 * rsrcPaneNodeData - object representing nodes that will be multi changed.
	 *****************************************************************************/
	public WGMultiChangeFrame(IGuiAction caller, ResourcePaneNodeData rsrcPaneNodeData,
						 ConnMgr connMgr, Element cmdDocElem)
	{
		super(caller, rsrcPaneNodeData, connMgr, cmdDocElem);
		String title;
		// A null or blank predefined description falls back to the object class, so the title
		// always names something.
		String description = m_connMgr.getPreDef().getDescription(m_oc, m_ot);
		if ((description == null) || (description.trim().equals("")))
		{
			description = m_oc;
		}

		title  = new StringBuffer().append(ResourceManager.getString("multiChangeTitle"))
                               .append(" - ")
							   .append(description)
                               .toString();
		
		setTitle(title);
        
        getContentPane().add("North", m_funcDescrField);
        //determine if the class we are preparing to display contains an
        //OU part to its dn(it could be defined without one)
        Element fai = m_connMgr.getPreDef().getFieldAttributeInfo(m_oc, m_ot);
        // m_dnContainsOu decides in applyButtonPushed whether a checked "parent" field also counts
        // as moving the objects, besides "primaryou".
        if (fai != null)
        {
        	if (XMLDoc.getFirstChildElement(fai, "primaryou") != null)
        		m_dnContainsOu = true;
        }
		this.addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosed(InternalFrameEvent e) {
				// Removes the context help registered for each checkbox and drops the table when
				// the frame closes. The guard covers a frame whose panels never built the table.
				if (m_checkTable != null && !m_checkTable.isEmpty())
				{
					Enumeration check_enum = m_checkTable.elements();
					while (check_enum.hasMoreElements()) {
						ChangeAttrCheck cac = (ChangeAttrCheck)check_enum.nextElement();
						ContextHelp.removeHelp(cac);
					}
					m_checkTable.clear();
					m_checkTable = null;
				}			
			}
		});
	}	
	
	public String createLookupIndex()
	{
		return null;
	}
	
	public java.awt.Dimension getPreferredSize()
	{
		Dimension dim = super.getPreferredSize();
		if (dim == null)
			dim = new Dimension();
		// Adds room for the description field placed North, plus a 50 pixel margin. A null size
		// from the base class counts as 0 x 0.
		dim.height += m_funcDescrField.getPreferredSize().height + 50;
		return dim;
	}
	
	public void parserBarfed()
	{
		changeCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		WGMessageBox.show(null, ResourceManager.getString("productTitle"),
						  ResourceManager.getString("resultsUnknown"),
						  0);
	}
	
	/******************************************************************************
	 *      Handles the gateway's reply to the multiple change request.
	 *******************************************************************************/
	public void result(MsgProcessor msgMgr) {
		// Any code other than 0 or 254 is a failure. The gateway's text, or a generic message with
		// the code, is shown and OK and Apply are re-enabled. The resource pane is left unchanged
		// and the frame stays open even after OK.
		if (msgMgr.getRc() != 0 && msgMgr.getRc() != 254)
		{
			String msg = XMLDoc.getElementText(((XMLDoc) msgMgr).getRootElement());
			if (msg == null || msg.trim().length() == 0)
			{
				// No message text, produce a standard one
				msg = ResourceManager.getString("unknownGatewayError",
												new String[] {
													Integer.toString(msgMgr.getRc())
										        	});
			}
			msg = msg.trim();

			//Now leave the resource pane alone
										   
			changeCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			WGMessageBox.show(null, ResourceManager.getString("productTitle"),
							  msg, 0);
			m_okButton.setEnabled(true);            
			m_applyButton.setEnabled(true);            
			m_okButtonPressed = false;
			return;
		}
        // 254 is not treated as a failure. Its text is shown with message type 2 and the reply is
        // still processed below.
        if (msgMgr.getRc() == 254)
        {
            String msg = XMLDoc.getElementText(((XMLDoc) msgMgr).getRootElement());
            msg = (msg == null) ? "" : msg.trim();
            if (msg.length() > 0)
            {
                WGMessageBox.show(null, ResourceManager.getString("productTitle"),
                          msg, 2);
            }
        }
		Element wlListElem;

		wlListElem = XMLDoc.getFirstChildElement(((XMLDoc) msgMgr).getRootElement(), "wlList");
		if (wlListElem != null)
		{
			NodeList nl_cmdList = XMLDoc.getChildElements(wlListElem, "wlListItem");

			if ( (nl_cmdList != null) && (nl_cmdList.getLength() > 0) )
			{
				// rpnd only serves to compute each reply item's key value from its wlListItem.
				ResourcePaneNodeData rpnd = new ResourcePaneNodeData(null);
	
				for (int i=0, sz=nl_cmdList.getLength(); i<sz; i++)
				{
					Element cmdElem = (Element) nl_cmdList.item(i);
					rpnd.wlListItem = cmdElem;
                    ResourcePaneNodeData oldNodeData = null; 
                    // After a move, the old node is found in the table built by applyButtonPushed,
                    // keyed on the new dn. Otherwise it is found in m_rpnd under the item's key
                    // value.
                    if (m_oldObjByNewParentTable != null)
                    	oldNodeData = (ResourcePaneNodeData) m_oldObjByNewParentTable.get(rpnd.getKeyValue());
                    else
                    	oldNodeData = (ResourcePaneNodeData) m_rpnd.getObjects().get(rpnd.getKeyValue());
					Hashtable deletedOus = null;
					// A move is shown as remove then add in the resource tree, with no OU
					// deletions passed. A plain change compares the old and new item to find OUs
					// that no longer apply.
					if (m_oldObjByNewParentTable != null)
					{
						//this is a parent change request
						//first remove this entry from the existing resource tree
						WGResourceUpdate.updateResource (m_connMgr, 1, oldNodeData.wlListItem, null);
						//now add an equivalent entry in the parental context specified 
						//citing no antecedent new ous must be added and no deleted ous removed
						WGResourceUpdate.updateResource (m_connMgr, 0, cmdElem, null);
					}
					else
					{
						//We need to check to see if any old ous went away in our change.
						deletedOus = WGResourceUpdate.getDeletedOus(m_connMgr, cmdElem, oldNodeData.wlListItem);
		                //Update the OU tree and the resource tree
						WGResourceUpdate.updateResource (m_connMgr, 0, cmdElem, deletedOus);
					}
					
                    if (m_connMgr != null)
                    {
                           String arg1 = new StringBuffer("<")
                                               .append(m_connMgr.getLoginInfo().uid)
                                               .append(" ")
                                               .append(m_connMgr.getLoginInfo().orgUnit)
                                               .append(">")
                                               .toString();
                           WGRASMgr.message("WGCFG_0011I", arg1, rpnd.getKeyValue());
                    }
					
					// The node must be removed while it still carries its old item, then re-added
					// with the new one.
					if (m_oldObjByNewParentTable != null)
					{
						//remove the old entry keyed on the old dn
                        m_rpnd.removeObject(oldNodeData);
                        //now add a new one keyed on the newly parented dn
                        oldNodeData.wlListItem = cmdElem;
                        m_rpnd.addObject(oldNodeData);
					}
				}
				// The table belongs to one request. Clearing it makes a later Apply without a
				// parent change look nodes up in m_rpnd again.
				if (m_oldObjByNewParentTable != null)
				{
					m_oldObjByNewParentTable.clear();
					m_oldObjByNewParentTable = null;
				}
			}
		}
        // Closes only after an OK. The buttons are re-enabled either way.
        if (m_okButtonPressed) //if the 'ok' button has been pressed, close the window
        	cancelButtonPushed(null);
		m_okButton.setEnabled(true);            
		m_applyButton.setEnabled(true);            
		changeCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
		
	/**
	 * Builds the panel as the base class does, then drops the key field and info widgets. Each
	 * remaining control is wrapped in a ChangeAttrCheck so only checked attributes are sent.
	 */
	protected boolean createNewPanel(int index)
	{
		boolean retB = super.createNewPanel(index);
		// Cached once. applyButtonPushed also uses it to build the new dn of moved objects.
		if (m_keyField == null)
			m_keyField = m_connMgr.getPreDef().getKeyField(m_oc, m_ot);
		if (retB) // Add the checkbox for each widget to allow deselection of the widget. 
				// a widget is by default checked.
		{
			// remove key field, all info widgets.
			m_wgPanelArray[index].removeWidgetFromPanel(m_keyField);
			
			m_wgPanelArray[index].removeInfoWidgets();
			
			Hashtable widgetTbl = m_wgPanelArray[index].getCtrlTable();
			if (widgetTbl != null && !widgetTbl.isEmpty())
			{
				Enumeration et = widgetTbl.keys();
				while (et.hasMoreElements())
				{
					String tmpStr = et.nextElement().toString();
					WGIControl wgIC = (WGIControl) widgetTbl.get(tmpStr);
					Component comp = null;
					comp = new ChangeAttrCheck(wgIC);
					if (m_checkTable == null)
						m_checkTable = new Hashtable();
					// Keyed by attribute name, so a later panel with the same name replaces the
					// earlier checkbox.
					m_checkTable.put(tmpStr, comp);
					comp.addKeyListener(escEnterKeyAdapter);
				}
			}
		}
		return retB;
        }
        
	/******************************************************************************
	 * This function is called when the OK button has been pushed.
	 * We just do what apply does and then close after we hear back
	 * from the gateway.
	 *
	 * ae - event class describing the action that caused this function to be called
	 */
	protected void okButtonPushed(ActionEvent ae)
	{
		// The flag is set before applying so the close can wait for result().
		m_okButtonPressed = true;
		applyButtonPushed(ae);
	}
	
	
	/******************************************************************************
	 * This function is called when the Cancel button has been pushed.  
	 *
	 * ae - event class describing the action that caused this function to be called
	 */
	protected void cancelButtonPushed(ActionEvent ae)
	{
        try
        {
            // Closing fires the internalFrameClosed listener. A veto is ignored and the frame
            // stays open.
            setClosed(true);
        }
        catch (PropertyVetoException pve)
        {
        }
	}
	

	
	/******************************************************************************
	 * This function is called when the Apply button has been pushed 
	 *  
	 *
	 * ae - event class describing the action that caused this function to be called
	 *
	 */
	protected void applyButtonPushed(ActionEvent ae)
	{
		// Disable the OK and APPLY buttons.
		// Build up an xml doc
		// Send the message
		// If the results are good then Close on OK, otherwise enable all buttons 
		// and pop up a message.
		
		if (m_rpnd == null)
		{
			if (GuiTrace.isLogging())
			    GuiTrace.trace("WGMultiChangeFrame::applyButtonPushed(): "
					+ "Could not create the request to change the item because the nodeData is null");
			return;
		}

		// Every path below either re-enables these or closes the frame, unless a request is sent;
		// then result() does it.
		m_okButton.setEnabled(false);
		m_applyButton.setEnabled(false);
		String errMsg = null;
		boolean criticalFailure = false;
		// Build up table of attrs and widget values from only those widgets that are checked.
		Hashtable map = new Hashtable();
		String parentDN = null;
		if (m_checkTable != null && !m_checkTable.isEmpty())
		{
			Enumeration check_enum = m_checkTable.keys();
			while (check_enum.hasMoreElements())
			{
				String tmpStr = check_enum.nextElement().toString();
				
				ChangeAttrCheck cac = (ChangeAttrCheck)m_checkTable.get(tmpStr);
				if (cac.isSelected()) {
					WGIControl wgIC = cac.getWidget();
					// The first checked widget that is invalid or required but blank stops
					// everything. A message is shown, focus is returned to the widget later, and
					// the map is cleared so nothing is sent.
					if (!wgIC.isControlValid() || (wgIC.isRequired() && wgIC.getValue().trim().equals("")))
					{
						errMsg = wgIC.getInvalidText();
						if (errMsg == null)
						{
							errMsg = wgIC.getDescription();
							if (errMsg == null)
								errMsg = new String("bad things");
							errMsg = ResourceManager.getString("mustEnterValue", new String[] {errMsg});
						}
						WGMessageBox.show(null, ResourceManager.getString("productTitle"),
								  		errMsg, 0);
						if (wgIC instanceof WGWidget) //assure subsequent Enter pushes don't activate the next widget after this
							SwingUtilities.invokeLater(new WGDoRequestFocus((WGWidget) wgIC)); //asure focus (late)
						criticalFailure = true;
						map.clear();
						break;
					}
					// && binds first. "primaryou" always sets parentDN, and "parent" sets it only
					// when the dn has no OU. For wlUser when isWesGateway() is true, parentDN
					// stays null and moves are not tracked.
					if (tmpStr.equalsIgnoreCase("primaryou") || !m_dnContainsOu && tmpStr.equalsIgnoreCase("parent"))
					{
						if (!m_oc.equalsIgnoreCase("wlUser") || !m_connMgr.isWesGateway())
							parentDN = wgIC.getValue().trim();
					}		
					
					map.put(tmpStr, wgIC.getValue());
				}
			}
		}
		
		// Nothing is sent when no box is checked or validation failed.
		if (!map.isEmpty())
		{
			// Throw busy cursor up
			changeCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			CmdReqFactory cmdFactory = new CmdReqFactory();

			Element elem = ((XMLDoc) cmdFactory).getRootElement();
			elem.setAttribute("op", "ch");
			elem.setAttribute("oc", m_oc);
			// ot is sent only when it differs from oc.
			if (!m_oc.equals(m_ot))
				elem.setAttribute("ot", m_ot);
			elem.setAttribute("multi_obj_op", "1");
			// Example: with list attributes cn and mail this gives
			// "nameToDisplay:dn:ibm-wlOtherOu:primaryou:cn:mail". ibm-wlOtherOu is left out for
			// wlUser when isWesGateway() is true.
			StringBuffer formatStr = new StringBuffer();
			formatStr.append("nameToDisplay");
			formatStr.append(":dn");
			if (!m_oc.equalsIgnoreCase("wlUser") || !m_connMgr.isWesGateway())
				formatStr.append(":ibm-wlOtherOu");
			formatStr.append(":primaryou");
			
			Vector displayAttrs = m_connMgr.getPreDef().getAttrsInListPanel(m_oc, m_ot);
			
			for (int i = 0; i < displayAttrs.size(); i++)
			{
				formatStr.append(new StringBuffer().append(":").
								append(displayAttrs.elementAt(i).toString()).toString());
			}
			elem.setAttribute("format", formatStr.toString());			
			
			Enumeration k_enum = map.keys();
			while(k_enum.hasMoreElements())
			{
				String key = (String)k_enum.nextElement();
				cmdFactory.addElementAndText(key, map.get(key).toString());
			}
			
			m_oldObjByNewParentTable = null;
			// Adds one wlListItem per selected object, holding its key in m_rpnd as the dn.
			k_enum = m_rpnd.getObjects().keys();
			while(k_enum.hasMoreElements())
			{
				String key = k_enum.nextElement().toString();
				((XMLDoc) cmdFactory).newNode("wlListItem", null);
				((XMLDoc) cmdFactory).newNode("dn", null);
				((XMLDoc) cmdFactory).nodeText(key);
				((XMLDoc) cmdFactory).endNode("dn");
				((XMLDoc) cmdFactory).endNode("wlListItem");
				if (parentDN != null) //we want to keep a record of relocated objects
									  //this will aid in removal of deleted orgUnits in the transplanted items'
									  //OrigContext list(if there was any antecedent orgUnit involved in the move)
				{
					// The predicted new dn must match the key value of the reply item so that
					// result() finds the old node. Example: key field "uid", value "u1" and parent
					// "ou=a,o=b" give "uid=u1,ou=a,o=b".
					if (m_oldObjByNewParentTable == null)
						m_oldObjByNewParentTable = new Hashtable();
					ResourcePaneNodeData rpnd = (ResourcePaneNodeData) m_rpnd.getObjects().get(key);
					String uid = rpnd.getElementText(m_keyField);
					m_oldObjByNewParentTable.put(new StringBuffer().append(m_keyField).append("=").append(uid).append(",").append(parentDN).toString(), rpnd);
				}
			}
			// This frame is passed as the receiver of the reply.
			new SendCmdMsg(m_connMgr, cmdFactory, this, m_action).sendMsg();
		}
		else if (m_okButtonPressed && !criticalFailure)
		{												//if the 'ok' button has been pressed, close the window
														//there was no creation request
													    //and no messed up widgets entries
			cancelButtonPushed(null);
		}
		else
		{
			m_okButtonPressed = false;
			m_okButton.setEnabled(true);            
			m_applyButton.setEnabled(true);    
		}		
	}
	
	private WGInfoField m_funcDescrField = new WGInfoField(
	ResourceManager.getString("multiChangeDescr"));
	// Table with a checkbox per widget, containing the attr name as the key
	Hashtable	m_checkTable;
    /**
     * Maps the predicted new dn to the original node. It is non-null only between an Apply that
     * moves objects and its reply.
     */
    private Hashtable m_oldObjByNewParentTable = null;
	private String		m_keyField;
	private boolean		m_dnContainsOu = false;
	private static final String traceclass = "WGMultiChangeFrame::";

}
