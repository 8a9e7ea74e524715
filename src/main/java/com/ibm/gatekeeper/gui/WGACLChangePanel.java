package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.common.OcOtKey;
import com.ibm.gatekeeper.common.StringOperations;
import com.ibm.gatekeeper.common.WGObjectOperations;
import com.ibm.gatekeeper.connMgr.CmdReqFactory;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.connMgr.PreDefManager;
import com.ibm.gatekeeper.connMgr.ThinConnMgr;
import com.ibm.gatekeeper.gui.common.GenericTable;
import com.ibm.gatekeeper.gui.common.GenericTableModel;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.IReceiveCmdMessage;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.SendCmdMsg;
import com.ibm.gatekeeper.gui.common.TableSorter;
import com.ibm.gatekeeper.gui.common.WGGuiProperties;
import com.ibm.gatekeeper.gui.common.WGMessageBox;
import com.ibm.gatekeeper.gui.common.WGScrollPane;
import com.ibm.gatekeeper.gui.help.ContextHelp;
import com.ibm.gatekeeper.gui.widgets.ObjListQuery;
import com.ibm.gatekeeper.gui.widgets.WGButton;
import com.ibm.gatekeeper.gui.widgets.WGIListQuery;
import com.ibm.gatekeeper.gui.widgets.WGLabel;
import com.ibm.gatekeeper.gui.widgets.WGOrgUnitTree;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*	File Name:			WGACLChangePanel
	Description:	    The panel used to change the access control lists in the wap gateway.
*/


public class WGACLChangePanel extends JPanel implements WGIListQuery
	{
	
	public static final String HIDDEN_TABLE_DATA_KEY = "hiddenTableDataKey";
	
	/**
	* Constructor for the WGACLChangePanel.  Because this constructor is called, the panel will be in view only,
	* and not editable.
	*/
	public WGACLChangePanel (ConnMgr connMgr_IN, Hashtable aclHashtable_IN)
		{
		// viewOnly must be set before layoutPanel(), which leaves out the edit and delete controls
		// when it is true. In view-only mode the acl table is supplied directly and no formatting
		// thread runs.
		connMgr = connMgr_IN;
		aclHashtable = aclHashtable_IN;
		viewOnly = true;
		
		init();
		layoutPanel();
		}
	
	/**
	* Constructor for the WGACLChangePanel.  Because this constructor is called, the panel will be editable.
	*/
	public WGACLChangePanel(ConnMgr connMgr_IN,Element aclWlList_IN)
		{
	 	connMgr = connMgr_IN;
	 	aclWlList = aclWlList_IN;
	 	thread = new FormatDataThread(this, aclWlList);
	 	
	 	init();
	 	layoutPanel();
		}
		
	/**
	* This method is called when the host panel attempts to change the cursor in the entire panel.  The cursor
	* is also set on the tree, the table, the buttons and the button panels.
	*/	
	public void setCursor(Cursor cursor_IN)
		{
		super.setCursor(cursor_IN);
		
		tree.setCursor(cursor_IN);
		editButton.setCursor(cursor_IN);
		deleteButton.setCursor(cursor_IN);
		rightPaneButtonPanel.setCursor(cursor_IN);
		leftPaneButtonPanel.setCursor(cursor_IN);
		table.setCursor(cursor_IN);
		}	

	/**
	* This method is called when the host panel may be going away.  All necessary throwaway items (i.e., the context sensitive
	* help is removed here).
	*/
	public void cleanUp()
		{
		ContextHelp.removeHelp(editButton);
		ContextHelp.removeHelp(deleteButton);
		}
			
	/**
	* This method allows other classes to add key listeners to the components of this panel.
	*/
	public void addKeyListener(KeyListener kListener_IN)
		{
		editButton.addKeyListener(kListener_IN);
		deleteButton.addKeyListener(kListener_IN);
		tree.addKeyListener(kListener_IN);
		// This listener is kept so the table's key handler can forward non-Enter keys to it.
		keyListenerVector.addElement(kListener_IN);
		}

	/**
	* This method adds a listener to this class which is informed of any changes in the acl list.
	*/
	public void addChangeListener(ActionListener changeListener_IN)
		{
		aclChangeListenerVector.addElement(changeListener_IN);
		}
	
	/**
	* This method builds the XML command to get the list of ous and starts a query whose results
	* are received in listFromWG().
	*/
	public void getListFromWG(NodeList selectedOus_IN, ThinConnMgr connMgr_IN, Element componentList_IN)
		{
		MsgProcessor aclResultMsgProc = new MsgProcessor("cmdToList",null);
		Element aclCommand = ((XMLDoc)aclResultMsgProc).getRootElement();
		
		aclCommand.setAttribute("format","keyValue:dn:cn:primaryou:nametodisplay");
		aclCommand.setAttribute("oc", "wlOu");
		aclCommand.setAttribute("op","ls");
		
		Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		// The wait cursor stays until UpdateTree resets it after the reply.
		tree.setCursor(waitCursor);

		new ObjListQuery(this, aclCommand, connMgr_IN, componentList_IN);
		}
		
	/**
	* This method is called when the aclResultMsgProc is received back in this class.  The the list fromthe result message processor
	* is then added to the tree.
	*/		
	public void listFromWG(Element returnXml_IN, int rc_IN)
		{
		// The tree is updated through invokeLater so it changes on the event dispatch thread
		// whatever thread delivers the reply.
		SwingUtilities.invokeLater(new UpdateTree(returnXml_IN));
		}		
		
	/**
	* This method is used to return this class.
	*/
	public WGACLChangePanel getThis()
		{
		return this;
		}		
		
	/**
	* Initializes needed class variables.
	*/
	private void init()
		{
		// Access level display texts are read from the predef only when the table has not been
		// built yet.
		if (accessLevelDispValTable == null)
			createAccessDisplayTextTable();		
		
		//	Add a UpdateTreeFromGWCompleteListener so that the Panes can be resized after the tree has finished
		// updating,
		tree.addTreeUpdateFromGWCompleteListener
			(
			new ActionListener()
				{
				public void actionPerformed(ActionEvent e)
					{
					splitPane.resetToPreferredSizes();
					}
				}
			);

		tree.addTreeSelectionListener
			(
			new TreeSelectionListener()
				{
				public void valueChanged(TreeSelectionEvent e_IN)
					{
					// getSelectedOu() returns "" when nothing is selected, which finds no table
					// and clears the rows.
					String ou = getSelectedOu();
						
					editButton.setEnabled(false);
						
					updateTable(ou);
						
					// The old selection belongs to the previous ou's rows, so it is removed after
					// the rebuild.
					int index = table.getSelectedRow();
						
					if(index != -1)
						{
						table.removeRowSelectionInterval(index, index);
						}
					}
				}
			);

		// This is called after the tree listeners are in place, so the reply's tree update and
		// selection reach them.
		getListFromWG(null, connMgr, null);//this will set up the adminprofile tree.
		
		//	Setup the table.
		tableModel = new GenericTableModel();
		addColumnsToTableModel(tableModel);
		
		tableSorter = new TableSorter(tableModel);
		table.setModel(tableSorter);
		tableSorter.addMouseListenerToHeaderInTable(table);
		tableSorter.sortByColumn(0);

		table.addMouseListener(new MouseAdapter()
			{
			public void mouseClicked(MouseEvent e)
			 	{
				// Get sorted index.
				int index = table.rowAtPoint(e.getPoint());
				// Only a double click opens the editor. Single clicks are handled by the selection
				// listener.
				switch (e.getClickCount()) 
					{
					case 2:
						displayObject(index);
						break;
					}
				}
			});
			
		table.addKeyListener(new KeyAdapter()
			{
			public void keyPressed(KeyEvent e)
				{
				int keyCode = e.getKeyCode();

				if(keyCode == KeyEvent.VK_ENTER)
					{
					displayObject(table.getSelectedRow());
	
					// Consume the Event, b/c displaying of the Edit Dialog has the Focus !!
					e.consume();
					}
				else
					{
					// Keys other than Enter are passed on to the listeners given to
					// addKeyListener(). The table is not registered with those listeners directly.
					if ((keyListenerVector == null) || (keyListenerVector.size() <= 0))
						{
						return;
						}

					for (int i = 0; i < keyListenerVector.size(); i++)
						{
						KeyListener listener = (KeyListener)keyListenerVector.elementAt(i);
						listener.keyPressed(e);
						}
					}
				}
			});
		
		table.addListSelectionListener(selListener);
	
		// With single selection, getSelectedRow() names the one row that edit and change act on.
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}

	/**
	* This method is called to update the access text box, as well as the members in the table, when a new ou is selected from the 
	* tree.
	*/
	private void updateTable(String ou_IN)
		{		
		//	Wait until the acl list has been formatted.
		if ((thread != null) && (thread.isAlive()))
			{
			// This blocks the caller until the list has been formatted. Otherwise the table would
			// be built from an aclHashtable that is still null or only partly filled.
			try{thread.join();} catch (InterruptedException ie){}
			}
		
		// Clearing the reference lets later selections skip the join.
		thread = null;

		//	Setup the table.
		GenericTableModel aModel = new GenericTableModel();
		addColumnsToTableModel(aModel);

		if((aclHashtable != null) && (!aclHashtable.isEmpty()))
			{
			Object obj = aclHashtable.get(ou_IN);
				
			if((obj != null) && (obj instanceof Hashtable))
				{
				if (GuiTrace.isLogging())
					GuiTrace.trace(traceclass + "updateTable(): Found the selected ou in the hashtable: " + ou_IN + ".");

				Hashtable ouTable = (Hashtable)obj;
					
				int rowIndex = 0;
				Enumeration objectHashtablesEnum = ouTable.elements();
				while (objectHashtablesEnum.hasMoreElements())
					{
					obj = objectHashtablesEnum.nextElement();
					if(obj instanceof Hashtable)
						{
						// rowIndex advances only when a row was accepted, so rejected items leave
						// no gaps.
						boolean b = addRowToTableModel(aModel, rowIndex, (Hashtable)obj);
						if(b)
							{
							rowIndex++;
							}
						}
					}
				}
			}
			
		// The delete button and access text follow whether the ou has any rows, so an ou with no
		// rows shows "noAccess".
		if (aModel.getRowCount() > 0)
			{
			accessLabel.setValue(ResourceManager.getString("hasAccess"));

			deleteButton.setEnabled(true);
			}
		else
			{
			accessLabel.setValue(ResourceManager.getString("noAccess"));
	
			deleteButton.setEnabled(false);
			}

		// The shared model is updated in place, so the sorter and table keep the same model.
		// Indexes are reallocated before sorting because the row count may have changed.
		tableModel.update(aModel);
		tableSorter.reallocateIndexes();
		tableSorter.sortByColumn(tableSorter.getSortColumn(), tableSorter.isSortAscending());
		}

	/**
	* This method adds a row to the table model from a given hashtable.
	*/
	private boolean addRowToTableModel(GenericTableModel model_IN, int rowIndex_IN, Hashtable attributeTable_IN)
		{
		PreDefManager preDefMgr = connMgr.getPreDef();
			
		if ((attributeTable_IN == null) || (attributeTable_IN.isEmpty()) ||
			(model_IN == null) || (rowIndex_IN < 0) || (preDefMgr == null))
			{
			return true;
			}
			
		StringBuffer key2Buffer = new StringBuffer();
		String ot = null;
		//	The row is setup to have three colums. The first one is the filter listed in the title row, the second one is the values within the
		// first key. the last one is all values that do not fall under the first filter value.
		{
		String oc = (String)attributeTable_IN.get("oc");
		ot = (String)attributeTable_IN.get("ot");
		// An item without oc gives no row. ot falls back to oc for description and filter lookups.
		if (oc == null)
			return false;
			
		if (ot == null)
			ot = oc;
		}
		
		boolean showOnlyWap = WGGuiProperties.getGuiPropertyAsBool("showOnlyWap", false);
		boolean isWesGateway = connMgr.isWesGateway();
		if(showOnlyWap)
			{
			boolean isWapObject = connMgr.getPreDef().isWapObject((String)attributeTable_IN.get("oc"), ot);
			if (!isWapObject)
				return false;
			}
		
		// On a WES gateway, only types whose WES attribute is "0" are shown.
		if(isWesGateway)
			{
			String wesAttrib = connMgr.getPreDef().getWesAttribute((String)attributeTable_IN.get("oc"), ot);
			if(!wesAttrib.equals("0"))
				return false;
			}
			
		Enumeration keys = attributeTable_IN.keys();
		while(keys.hasMoreElements())
			{
			String key = (String)keys.nextElement();
			String value = (String)attributeTable_IN.get(key);

			// Column 0 shows the predef description of the type, or the raw oc. Column 1 shows the
			// display text for the access level, or the raw level. Every other key except ot goes
			// into column 2 as key=value pairs joined by commas.
			if(key.equalsIgnoreCase("oc"))
				{
				String temp = preDefMgr.getDescription(value, ot);
				if (temp != null)
					value = temp;
				model_IN.setValueAt(value, rowIndex_IN, 0);
				if (GuiTrace.isLogging())
					GuiTrace.trace(traceclass + "addRowToTableModel(): Setting the value at 0," + rowIndex_IN + " " + key + "=" + value + ".");
				}
			else if(key.equalsIgnoreCase("accesslevel"))
				{
				String accessLevel = null;
				if ((accessLevelDispValTable != null) && (!accessLevelDispValTable.isEmpty()))
					{
					Object obj = accessLevelDispValTable.get(value);
					if (obj != null)
						accessLevel = obj.toString();
					}

				if (accessLevel == null)
					accessLevel = new String(value);
					
				model_IN.setValueAt(accessLevel, rowIndex_IN, 1);
				if (GuiTrace.isLogging())
					GuiTrace.trace(traceclass + "addRowToTableModel(): Setting the value at 1," + rowIndex_IN + " " + key + "=" + value + ".");
				}
			else if(!key.equals("ot"))
				{
				if (key2Buffer.toString().length() > 0)
					key2Buffer.append(",");
					
				key2Buffer.append(key + "=" + value);
				}
			}

		// Column 2 always gets at least one space, never an empty string.
		if (key2Buffer.toString().length() == 0)
			key2Buffer.append(" ");
		model_IN.setValueAt(key2Buffer.toString(), rowIndex_IN, 2);
		if (GuiTrace.isLogging())
			GuiTrace.trace(traceclass + "addRowToTableModel(): Setting the value at 2," + rowIndex_IN + " " + key2Buffer.toString() + ".");

		//	Hide the values needs to be stored at this point.  Can't be retrived later.
		model_IN.setHiddenRowData(HIDDEN_TABLE_DATA_KEY, attributeTable_IN, rowIndex_IN);
		
		return true;
		}

	/**
	* This method adds columns to the table model.
	*/
	private void addColumnsToTableModel(GenericTableModel aModel_IN)
		{
		aModel_IN.addColumn(ResourceManager.getString("device"), "");
		aModel_IN.addColumn(ResourceManager.getString("accesslevel"), "");
		aModel_IN.addColumn(ResourceManager.getString("other"), "");
		}
		
	/**
	* Layout all the components on the panel.  All labels will be outside the border.
	*/
	private void layoutPanel()
		{
		//	Setup the right side which contains the table of results.
		rightPane.setLayout(new BorderLayout());
	
		rightPane.add("North", accessLabel);
		rightPane.add("Center", tableScrollPane);

		if (!viewOnly)
			{
			rightPaneButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			rightPaneButtonPanel.add(editButton);
				// The button starts disabled and is enabled by the table selection listener.
				editButton.setEnabled(false);
				editButton.addActionListener
					(
					new ActionListener()
						{
						public void actionPerformed(ActionEvent e)
							{
							displayObject(table.getSelectedRow());
							}
						}
					);

			editButton.setHelp("#H2129");
			WGWidgetFactory.addHelp(editButton);				

			rightPane.add("South", rightPaneButtonPanel);
			}

		//	Setup the left side which contains the adminprofile tree.
		leftPane.setLayout(new BorderLayout());

		leftPane.add("Center", treeScrollPane);

		if (!viewOnly)
			{
			leftPaneButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			leftPaneButtonPanel.add(deleteButton);
				// The button starts disabled. updateTable() and enablePanel() enable it when the
				// ou has entries.
				deleteButton.setEnabled(false);
				deleteButton.addActionListener
					(
					new ActionListener()
						{
						public void actionPerformed(ActionEvent e)
							{
							// Send remove command to Wap Gateway
							sendRmCmd();
							}
						}
					);
						

			deleteButton.setHelp("#H2128");
			WGWidgetFactory.addHelp(deleteButton);				

			leftPane.add("South", leftPaneButtonPanel);
			}

		this.setLayout(new BorderLayout());
		this.add("Center", splitPane);
		}

	/**
	* This method allows a user to edit a line item.
	*/
	final void displayObject(int index)
		{
		//	Display notebook for edit item here.
		if(index != -1)
			{
			if ((tableModel != null) && (tableSorter != null) && (!viewOnly))
				{
				// index is a row in the sorted view; indexes maps it back to the model row that
				// holds the hidden data.
				Hashtable selectedRowObjectHashtable = (Hashtable)tableModel.getHiddenRowData(HIDDEN_TABLE_DATA_KEY, tableSorter.indexes[index]);
								
				if (selectedRowObjectHashtable != null)
					{
					String dialogTitle = ResourceManager.getString("editACLItemPanelTitle");
					String oc = (String)selectedRowObjectHashtable.get("oc");
					String ot = (String)selectedRowObjectHashtable.get("ot");
					
					// The edit dialog is opened later on the event thread, from a separate
					// Runnable.
					SwingUtilities.invokeLater(new DisplayEditPanel(ContextHelp.getHelpWindowOwner(), dialogTitle, selectedRowObjectHashtable, getSelectedOu(), oc, ot));		
					}
				}
			}
		}

	/**
	* Enables all the components on the panel.
	*/
	private void enablePanel()
		{
		tree.setEnabled(true);
		table.setRowSelectionAllowed(true);
		
		int[] indices = table.getSelectedRows();

		if((indices == null) || (indices.length == 0))
			{
			editButton.setEnabled(false);
			}
		else
			{
			editButton.setEnabled(true);
			}
			
		Hashtable aclOuTable = null;
		aclOuTable = (Hashtable)aclHashtable.get(getSelectedOu());
		
		if(aclOuTable != null)
			deleteButton.setEnabled(true);			
		}		
		
	/**
	* Disable all editing on the panel.
	*/
	private void disablePanel()
		{
		tree.setEnabled(false);
		
		deleteButton.setEnabled(false);			
		editButton.setEnabled(false);
		table.setRowSelectionAllowed(false);
		}	
		
	/**
	* Send the change command for the acl item.
	*/
	private void sendChCmd()
		{
		String ou = getSelectedOu();
			
		Element oldAclItemElement = (Element)orignalListItemsTable.get(ou);

		if(oldAclItemElement != null)
			{
			// The panel stays disabled, with a wait cursor, until one of the reply callbacks calls
			// enablePanel().
			disablePanel();

			String keyValue = oldAclItemElement.getAttribute("keyValue");
		
			CmdReqFactory cmdReqFactory = new CmdReqFactory();
			
			cmdReqFactory.createChangeReq("wlAcl", "wlAcl", keyValue, null);
			
			Hashtable ouTable = (Hashtable)aclHashtable.get(ou);
			Enumeration keys;
			if(ouTable != null && !ouTable.isEmpty())
				{
				keys = ouTable.keys();
				while (keys.hasMoreElements()) 
					{
					String tag = (String)keys.nextElement();
					Object value = ouTable.get(tag);
					
					if(value instanceof String)
						{
						String attributeValue = (String)value;
						// dn, objecttype and objectclass are left out of the change request.
						// Nested tables each become one admoc element.
						if(!tag.equalsIgnoreCase("dn"))
							{
							if ((tag.equalsIgnoreCase("objecttype")) || (tag.equalsIgnoreCase("objectclass")))
								{
								; // should not be adding either of these
								}
							else
								cmdReqFactory.addElementAndText(tag, attributeValue);
							}
						}
					else if(value instanceof Hashtable)
						{
						addAdmocToCmdReq(cmdReqFactory, (Hashtable)value);
						}
					}
				}
	
			SendCmdMsg aSendCmdMsg = new SendCmdMsg (connMgr, cmdReqFactory, 
				new IReceiveCmdMessage()
					{
					public void parserBarfed()
						{
						WGMessageBox.show(null, ResourceManager.getString("productTitle"), ResourceManager.getString("resultsUnknown"), 0);

						enablePanel();
						Cursor normalCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
						setCursor(normalCursor);
						}
		
					public void result(MsgProcessor aMsgProcessor)
						{
						if(aMsgProcessor.getRc() == 0)
							{
							Hashtable ouTable = (Hashtable)aclHashtable.get(getSelectedOu());
							if (ouTable != null)
								{
								String oc = (String)replaceAclItemTable.get("oc");
								String ot = (String)replaceAclItemTable.get("ot");
								String newAdmocItem = oc+oc;
								if (ot != null)
									newAdmocItem = oc+ot;
								
								// Keyed oc+ot, with ot defaulting to oc, as the parsed entries are.
								ouTable.put(newAdmocItem, replaceAclItemTable);
									
								// The edited row is rewritten in place at the model row behind the
								// selected view row, and then the view is re-sorted.
								addRowToTableModel(tableModel, tableSorter.indexes[table.getSelectedRow()], replaceAclItemTable);
								tableSorter.sortByColumn(tableSorter.getSortColumn(), tableSorter.isSortAscending());							
								}
								
							// The edited item is cleared only after a successful change.
							replaceAclItemTable = null;
							sendChangeEvent();
							}
						else		// There is a problem with the wap gateway. 
							{
							String msg;
							XMLDoc doc = (XMLDoc)aMsgProcessor;
							msg = XMLDoc.getElementText(doc.getRootElement());
							if ( (msg == null) || (msg.trim().length() ==0) )
								{
								String[] args = new String[1];
								args[0] = Integer.toString(aMsgProcessor.getRc());
								msg = ResourceManager.getString("unknownGatewayError", args);
								}
							WGMessageBox.show(null, ResourceManager.getString("productTitle"), msg, 0);
							}
								
						enablePanel();
						Cursor normalCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
						setCursor(normalCursor);											
						}
					});
			
			Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
			setCursor(waitCursor);
			
			aSendCmdMsg.sendMsg();
			}
		}	

	/**
	* Add the admoc attribute to the command being sent.
	*/
	private void addAdmocToCmdReq(CmdReqFactory cmdReqFactory_IN, Hashtable aclTable_IN)
		{
		if (replaceAclItemTable != null)
			{
			String oc = (String)replaceAclItemTable.get("oc");
			String ot = (String)replaceAclItemTable.get("ot");
			
			String tempOc = (String)aclTable_IN.get("oc");
			String tempOt = (String)aclTable_IN.get("ot");
				
			// An entry is swapped for the edited one when oc matches (ignoring case) and either
			// the edited item has no ot, or both have an ot and they match. All other entries are
			// sent unchanged.
			if( (oc.equalsIgnoreCase(tempOc)) && (ot == null))
				aclTable_IN = replaceAclItemTable;
			else if ( (oc.equalsIgnoreCase(tempOc)) && (ot != null) && (tempOt != null) )
				{
				if( ot.equalsIgnoreCase(tempOt))
					aclTable_IN = replaceAclItemTable;
				}
				
			StringBuffer valuePairs = new StringBuffer();
									
			Enumeration keys = aclTable_IN.keys();
			while (keys.hasMoreElements()) 
				{
				String tag = (String)keys.nextElement();
				
				String tempValue = (String)aclTable_IN.get(tag);
				// The pairs are joined with commas only between them; for example, {oc=dev,
				// accesslevel=2} gives "oc=dev,accesslevel=2". The order follows Hashtable
				// enumeration and is not fixed. All values must be Strings.
				valuePairs.append(tag+"="+tempValue);

				if( keys.hasMoreElements())
					valuePairs.append(",");
				}
				
			cmdReqFactory_IN.addElementAndText("admoc", valuePairs.toString());
			}
		}
					
	/**
	* Remove a acl ou from the WAP gateway.
	*/
	private void sendRmCmd()
		{
		PreDefManager preDef = connMgr.getPreDef();
		if(preDef != null)
			{
			disablePanel();

			String ou = getSelectedOu();
			
			Element oldAclItemElement = (Element)orignalListItemsTable.get(ou);

			if(oldAclItemElement != null)
				{		
				CmdReqFactory cmdReqFactory = new CmdReqFactory();
				cmdReqFactory.getRootElement().setAttribute("op", "rm");
				
				cmdReqFactory.getRootElement().setAttribute("oc", "wlAcl");
				
				cmdReqFactory.getRootElement().setAttribute("ot", "wlAcl");
				
				String keyValue = oldAclItemElement.getAttribute("keyValue");
				cmdReqFactory.getRootElement().setAttribute("keyValue", keyValue);

				//	Set the suffix from the parent element.
				Element validElement = XMLDoc.getFirstChildElement(oldAclItemElement, "parent");
				// The suffix attribute is set from the trimmed text of the parent child, and is
				// left out when that child or its text is missing.
				if (validElement != null)
					{
					String admou = XMLDoc.getElementText(validElement);
			 		
					if (admou != null)
						{
						admou = admou.trim();
					 	cmdReqFactory.getRootElement().setAttribute("suffix", admou);
					 	}
				 	}
			
				SendCmdMsg aSendCmdMsg = new SendCmdMsg (connMgr, cmdReqFactory, 
					new IReceiveCmdMessage()
						{
						public void parserBarfed()
							{
							WGMessageBox.show(null, ResourceManager.getString("productTitle"), ResourceManager.getString("resultsUnknown"), 0);
	
							enablePanel();
							Cursor normalCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
							setCursor(normalCursor);
							}
							
						public void result(MsgProcessor aMsgProcessor)
							{
							if(aMsgProcessor.getRc() == 0)
								{
								//remove the parent in the aclHashtable
								String ou = getSelectedOu();
								// With the ou removed, updateTable() shows an empty table, the
								// "noAccess" text and a disabled delete button.
								aclHashtable.remove(ou);
								updateTable(ou);
									
								sendChangeEvent();
								}
							else		// There is a problem with the wap gateway. 
								{
								String msg;
								XMLDoc doc = (XMLDoc)aMsgProcessor;
								msg = XMLDoc.getElementText(doc.getRootElement());
								if ( (msg == null) || (msg.trim().length() ==0) )
									{
									String[] args = new String[1];
									args[0] = Integer.toString(aMsgProcessor.getRc());
									msg = ResourceManager.getString("unknownGatewayError", args);
									}
								WGMessageBox.show(null, ResourceManager.getString("productTitle"), msg, 0);
								}
								
							enablePanel();
							Cursor normalCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
							setCursor(normalCursor);
							}
						});						

				Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
				setCursor(waitCursor);
				
				aSendCmdMsg.sendMsg();
				}
			}
		}

	/**
	* Return the current selected ou from the tree.
	*/
	private String getSelectedOu()
		{
		// The first of the tree's selected ous is used, and "" when there is none.
		String ou = "";

		Vector vector = tree.getNewOus();
		
		if((vector != null) && (vector.size() > 0))
			{
			ou = (String)vector.elementAt(0);
			}

		return ou;
		}
		
	/**
	* Send the change event to all listeners.
	*/	
	private void sendChangeEvent()
		{
		for(int i = 0; i < aclChangeListenerVector.size(); i++)
			{
			ActionListener actionListener = (ActionListener)aclChangeListenerVector.elementAt(i);
			// Listeners receive a null event and must not read it.
			actionListener.actionPerformed(null);
			}
		}
		
	/**
	* Creates an access level table from the predef.  The key is the numeric equivalent for the access level, the 
	* value is the display value for the acl item.
	 **/
	private void createAccessDisplayTextTable()
		{
		PreDefManager preDef  = connMgr.getPreDef();
		
		if(preDef != null)
			{		
			Element element = preDef.getACLPanel("wlAcl", "wlAcl", "mk", "admoc", "wlUser", null);
	
			if(element != null)
				{	
				NodeList nodeList = XMLDoc.getChildElements(element, "attr");
	
				if((nodeList != null) && (nodeList.getLength() > 0))
					{
					for(int i = 0; i < nodeList.getLength(); i++)
						{
						element = (Element)nodeList.item(i);

						String tag = element.getAttribute("tag");

						// Only the first accesslevel attribute is used. If it has no buttons, the
						// table stays null and raw levels are shown.
						if((tag != null) && (tag.equalsIgnoreCase("accesslevel")))
							{
							NodeList nList = XMLDoc.getChildElements(element, "button");
	
							if((nList != null) && (nList.getLength() > 0))
								{
								accessLevelDispValTable = new Hashtable();
								for(int j = 0; j < nList.getLength(); j++)
									{
									element = (Element)nList.item(j);

									String accessLevel = element.getAttribute("unix_value");
									String dispText = XMLDoc.getElementText(element);
									
									// Buttons with an empty unix_value or blank text are skipped.
									// Keys are the unix_value strings, and values are the trimmed
									// button text.
									if(((accessLevel != null) && !accessLevel.equals("")) && ((dispText != null) && (!dispText.trim().equals(""))))
										accessLevelDispValTable.put(accessLevel, dispText.trim());
									}
								}
							return;
							}
						}
					}
				}
			}
		}
		
	/** Boolean flag indicating whether this panel allows view-only **/
	private boolean viewOnly = false;
	
	/** The tree used to select the ou's **/
	private WGOrgUnitTree tree = new WGOrgUnitTree(0);

	/** The scroll panes used to scroll the tree**/
	private WGScrollPane treeScrollPane = new WGScrollPane(tree);

	/**	The pnale used to store the left side of the tree and the right side of the table**/
	private JPanel leftPane = new JPanel();
	private JPanel rightPane = new JPanel();

	/** The table where the acl list is displayed **/
	GenericTable table = new GenericTable();

	/** The scroll panes used to scroll the table **/
	private WGScrollPane tableScrollPane = new WGScrollPane(table);
	
	/**	The objects used to sort, and load the data in the table **/
	private TableSorter tableSorter;
	private GenericTableModel tableModel;
	
	/** The label used to provide information about the roles that the ou has permission to view..*/
	private WGLabel accessLabel = new WGLabel(ResourceManager.getString("noAccess"));
	
	/** The buttons used to either edit a roles attributes, or delete a role.**/
	private WGButton editButton = new WGButton(ResourceManager.getString("edit"));
	private WGButton deleteButton = new WGButton(ResourceManager.getString("delete"));

	/**	The panels used to hold the buttons associated with the different panels**/
	private JPanel rightPaneButtonPanel = new JPanel();
	private JPanel leftPaneButtonPanel = new JPanel();

	/** The object used to resize the different panels	**/
	private JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPane, rightPane);
		
	/**	The acl list information given to this panel at startup**/
	private Element aclWlList;

	/**	A table with all the items from the device stored.	**/
	private Hashtable orignalListItemsTable = new Hashtable();
	
	private ConnMgr connMgr;
	
	/**	A thread that is used to format the acl list.**/
	private FormatDataThread thread = null;
	
	/**	The master table used to store the acl information this panel is friendly with.**/
	private Hashtable aclHashtable;

	/**	Table that holds the information returned by the user information panel.	**/
	private Hashtable replaceAclItemTable = null;
	
	/**	A vector of all listeners that need to be informed when the overall list has changed.*/
	private Vector aclChangeListenerVector = new Vector();
	
	/**	Stores all default access right.
	 * The Table  is Hashtable of Hashtable with keys from oc+ot concatenated, 
	 * and the value is a hashtable with the atributes and values.
	 */
	private Hashtable defaultAccessTable = null;
	
	private Hashtable accessLevelDispValTable = null;
	
	/**	For each ou, a table with OcOtKey keys and WGObjectOperations values.
	 */
	private Hashtable aclHashtableToSendToAdminProfile = new Hashtable();
	
	private static final String traceclass = "WGACLChangePanel::";
	
	 Vector keyListenerVector = new Vector();

	ListSelectionListener selListener =
		new ListSelectionListener()
			{
			public void valueChanged(ListSelectionEvent e)
				{
				if (table == null)
					return;

				int[] indices = table.getSelectedRows();
				boolean allowRowSelect = table.getRowSelectionAllowed();

				// Edit stays off while row selection is disallowed, which disablePanel() does
				// while a command is waiting for its reply.
				if((indices == null) || (indices.length == 0) || (allowRowSelect == false))
					{
					editButton.setEnabled(false);
					}
				else
					{
					editButton.setEnabled(true);
					}
				}
			};		
		
	public class DisplayEditPanel extends Object implements Runnable
		{
		public DisplayEditPanel(JFrame f_IN, String title_IN, Hashtable valuesTable_IN, String ou_IN, String panelOc_IN, String panelOt_IN)
			{
			m_f = f_IN;
			m_title = title_IN;
			m_valueTable = valuesTable_IN;
			m_admou = ou_IN;
			m_panelOc = panelOc_IN;
			m_panelOt = panelOt_IN;
			}

		public void run()
			{
			WGEditPanelDlg dlg  = new WGEditPanelDlg(m_f, m_title, m_valueTable, connMgr, m_admou, "wlAcl", "wlAcl", "mk", "admoc", m_panelOc, m_panelOt);
			if(dlg.isItemChanged())
				{
				Hashtable hashtable = dlg.getResult();
				if ((hashtable != null) && (!hashtable.isEmpty()))
					{
					boolean continueChange = false;

					String adminTableString = (String)hashtable.get("admoc");
					if(adminTableString != null)
						{
						Vector adminTableVector = StringOperations.stringVectorFromSepList(adminTableString, ",");

						// A change is sent only when the dialog's admoc result has more than one
						// comma-separated pair. A single pair, or a missing one, sends nothing.
						if((adminTableVector != null) && (adminTableVector.size() > 1))
							{
							continueChange = true;

							//	This is a multi entry, replace the oc and ot in the original table with the new one, and call the change method.
							replaceAclItemTable = (Hashtable)m_valueTable.clone();
							
							for(int i = 0; i < adminTableVector.size(); i++)
								{
								String adminString = (String)adminTableVector.elementAt(i);
								Vector vector = StringOperations.stringVectorFromSepList(adminString, "=");

								if((vector != null) && (vector.size() == 2))
									{
									String tagName = (String)vector.elementAt(0);
									String value = (String)vector.elementAt(1);
									
									// Each tag=value pair overrides the matching key in a copy of
									// the original row. replaceAclItemTable must be set before
									// sendChCmd(), because addAdmocToCmdReq() adds no admoc
									// elements while it is null.
									replaceAclItemTable.put(tagName, value);
									}
								}
							}
						}

					if(continueChange)
						sendChCmd();
					}
				}
			// This runs whether or not anything changed.
			dlg.cleanUp();
			}

		private JFrame		m_f;
		private String		m_title;
		private String		m_admou;
		private Hashtable	m_valueTable;
		private String 		m_panelOc;
		private String		m_panelOt;

		private final String traceclass = "DisplayEditPanel::";
		}

	public static class FormatDataThread extends Thread
		{
		private WGACLChangePanel panel;
		private Element aclWlList = null;
		private final String traceclass = "FormatDataThread::";

		public FormatDataThread(WGACLChangePanel panel_IN, Element listElement_IN)
			{
			panel = panel_IN;
			aclWlList = listElement_IN;

			setPriority(Thread.MIN_PRIORITY);
			// The thread starts itself here, so it fills aclHashtable while the editable
			// constructor goes on into init(). Readers must join it first, as updateTable() and
			// UpdateTree do.
			start();
			}
		
		public void run()
			{
			if (panel.defaultAccessTable == null)
				createDefaultAccessTable();

			// The table is replaced, not cleared, and is filled entry by entry as it is parsed.
			// Reading it before the thread ends gives a partial list.
			panel.aclHashtable = new Hashtable();

			NodeList nodeList = null;
			if (aclWlList != null)
				nodeList = getACLs();

			Element element = null;
			if((nodeList != null) && (nodeList.getLength() > 0))
				{
				for(int i = 0; i < nodeList.getLength(); i++)
					{
					element = (Element)nodeList.item(i);

					addACLItem(element);
					}
				}
			}

		private void createDefaultAccessTable()
			{
			PreDefManager preDef = panel.connMgr.getPreDef();
			if(preDef != null)
				{
				// Only panels tagged admoc with a non-empty oc add defaults. An empty ot is
				// treated as equal to oc.
				NodeList nodeList = preDef.getPanelsByScreenID("wlAcl", "wlAcl", "mk");

				if((nodeList != null) && (nodeList.getLength() > 0))
					{
					panel.defaultAccessTable = new Hashtable();

					for(int i = 0; i < nodeList.getLength(); i++)
						{
						Element element = (Element)nodeList.item(i);

						String tagName = element.getAttribute("tag");
						String oc, ot, keyValue;
						
						if((tagName != null) && (tagName.equalsIgnoreCase("admoc")))
							{
							oc = element.getAttribute("oc");
							ot = element.getAttribute("ot");

							if((oc != null) && (!oc.equals("")))
								{
								if((ot == null) || (ot.equals("")))
									{
									ot = oc;
									}
								if (GuiTrace.isLogging())
									GuiTrace.trace(traceclass + "createDefaultAccessTable(): Getting the access for oc=" + oc + " and ot=" + ot + ".");

								NodeList attrList = XMLDoc.getChildElements(element, "attr");

								if((attrList != null) && (attrList.getLength() > 0))
									{
									//	Get minimun access level from first attribute
									String minvalue = null;
									
									Vector tagVector = new Vector();

									for(int j = 0; j < attrList.getLength(); j++)
										{
										element = (Element)attrList.item(j);
										
										tagName = element.getAttribute("tag");
										if ((tagName != null) && (tagName.equalsIgnoreCase("accesslevel")))
											{
											Element buttonElement = XMLDoc.getFirstChildElement(element, "button");
											
											if (buttonElement != null)
												{
												minvalue = buttonElement.getAttribute("unix_value");
												if (GuiTrace.isLogging())
													GuiTrace.trace(traceclass + "createDefaultAccessTable(): got the minvalue=" + minvalue + ".");
												}

											//	Find the check boxes for this field.
											NodeList attrNodeList = XMLDoc.getChildElements(element, "attr");
											if ((attrNodeList != null) && (attrNodeList.getLength() > 0))
												{
												for(int k = 0; k < attrNodeList.getLength(); k++)
													{
													Element checkElement = (Element)attrNodeList.item(k);
													String opType = checkElement.getAttribute("op_type");
													if ((opType != null) && (opType.equalsIgnoreCase("checkbox")))
														{
														keyValue = checkElement.getAttribute("tag");
														if ((keyValue != null) && (!keyValue.equals("")))
															{
															tagVector.addElement(keyValue);
															if (GuiTrace.isLogging())
																GuiTrace.trace(traceclass + "createDefaultAccessTable(): got a check with a key of " + keyValue + ".");
															}
														}
													}
												}
											}
										}
									// A type is given a default only when its accesslevel
									// attribute has a button. The first button's unix_value is the
									// minimum level. If several accesslevel attributes exist, the
									// last one wins.
									if(minvalue != null)
										{
										if (GuiTrace.isLogging())
											GuiTrace.trace(traceclass + "createDefaultAccessTable(): " + "Building the new table entry");
										Hashtable hashtable = new Hashtable();

										hashtable.put("accesslevel", minvalue);
										hashtable.put("oc", oc);
										// "ot" is stored only when it differs from oc, which
										// matches entries whose type equals their class. The key
										// is still oc+ot; for example, oc "dev" with no ot gives
										// key "devdev".
										if( !(oc.equalsIgnoreCase(ot)))
											hashtable.put("ot", ot);

										if(tagVector.size() > 0)
											{
											for(int k = 0; k < tagVector.size(); k++)
												{
												// Each checkbox under the access level defaults to
												// "0", meaning not granted.
												hashtable.put((String)tagVector.elementAt(k), "0");
												}
											}
											
										panel.defaultAccessTable.put(oc+ot, hashtable);										
										}
									}
								}
							}
						}
					}
				}
			}

		private NodeList getACLs()
			{
			NodeList nodeList = null;

			nodeList = XMLDoc.getChildElements(aclWlList, "wlListItem");

			return nodeList;
			}

		private void addACLItem(Element aclElement_IN)
			{
			if(aclElement_IN != null)
				{
				Element admouElement = XMLDoc.getFirstChildElement(aclElement_IN, "admou");

				if(admouElement != null)
					{
					//	Get a infomation tbale with the defautl values and add all new values to the old table.
					Hashtable hashtable = (panel.defaultAccessTable != null) ? (Hashtable)panel.defaultAccessTable.clone() : new Hashtable();
					
					 Hashtable adminToAddTable = new Hashtable();
					
					String elementText = XMLDoc.getElementText(admouElement);
					String ou;

					if(elementText != null)
						{
						ou = elementText.trim();
						// Every list item with admou text is recorded here, even one with no admoc
						// child. sendChCmd() and sendRmCmd() take their keyValue and parent from
						// this element, and they do nothing for an ou missing from this table.
						panel.orignalListItemsTable.put(ou, aclElement_IN);						
						}
					else
						return;

					for (Node nd = aclElement_IN.getFirstChild(); nd != null; nd = nd.getNextSibling()) 
						{
						if (nd.getNodeType() == Node.ELEMENT_NODE)
							{
							Element element = (Element)nd;
							elementText = XMLDoc.getElementText(element);
							
							if (GuiTrace.isLogging())
								GuiTrace.trace(traceclass + "addACLItem(): The current element is "+element.getNodeName()+".  With a value of "+elementText+".");
							if((element.getNodeName().equalsIgnoreCase("admoc") && (elementText != null)))//data in each entry
								{
								// The admoc text holds entries separated by spaces, and each entry
								// holds key=value pairs separated by commas. For example,
								// "oc=dev,accesslevel=2,read=1 oc=usr,ot=adm,accesslevel=1"
								// becomes two entries keyed "devdev" and "usradm".
								Vector vector = StringOperations.stringVectorFromSepList(elementText.trim(), " ");
								for (int i=0; i<vector.size(); i++)
									addACLToOuHashtable(hashtable, adminToAddTable, StringOperations.stringVectorFromSepList((String)vector.elementAt(i),","));
									
								if(!hashtable.isEmpty())
									{
									if (GuiTrace.isLogging())
										GuiTrace.trace(traceclass+"addACLItem(): The ou is "+ou+".");
									
									// The ou is added only once an admoc element has been seen and
									// the table is not empty.
									panel.aclHashtable.put(ou, hashtable);
									panel.aclHashtableToSendToAdminProfile.put(ou, adminToAddTable);
									}
								}
							else if(elementText != null)
								{
								elementText = elementText.trim();
								// Child elements other than admoc are stored as String values
								// beside the entry tables. sendChCmd() sends these back as plain
								// elements, apart from dn. They still appear when they follow the
								// admoc element, because the same table object was already stored.
								hashtable.put(element.getNodeName(), elementText);
								if (GuiTrace.isLogging())
									GuiTrace.trace(traceclass+"addACLItem(): Adding the "+element.getNodeName()+".  With a value of "+elementText+".");
								
								}
							}
						}
					}
				}
			}

		private void addACLToOuHashtable(Hashtable hashtable_IN, Hashtable adminrptocToAddTable_IN, Vector vector_IN)
			{
			String oc = "";
			String ot = null;
			
			if((vector_IN != null) && (vector_IN.size() > 0))
				{
				Hashtable itemParentHashtable = new Hashtable();
				OcOtKey ocOtKey = new OcOtKey();
				WGObjectOperations wgObjectOperations = new WGObjectOperations();
				for(int j = 0; j < vector_IN.size(); j++)
					{
					Vector vector2 = StringOperations.stringVectorFromSepList((String)vector_IN.elementAt(j), "=");

					if((vector2 != null) && (vector2.size() == 2))
						{
						String key = (String)vector2.elementAt(0);
						String value = (String)vector2.elementAt(1);
												
						if (key.equalsIgnoreCase("oc"))
							{
							oc = value;
							ocOtKey.setOc(value);
							}
						if (key.equalsIgnoreCase("ot"))
							{
							ot = value;
							ocOtKey.setOt(value);
							}
						if (key.equalsIgnoreCase("accesslevel"))
							wgObjectOperations.addOp(value);
						
						// Besides the access level value, every key whose value is "1" becomes an
						// operation, except objectclass and objecttype. For example, read=1 adds
						// "read", and accesslevel=1 adds both "1" and "accesslevel".
						if ( (!key.equalsIgnoreCase("objectclass")) && 
							 (!key.equalsIgnoreCase("objecttype")) )
							{
							if (value.equalsIgnoreCase("1"))
								wgObjectOperations.addOp(key);							
							}							
						
						if (GuiTrace.isLogging())
							GuiTrace.trace(traceclass + "addACLToOuHashtable(): Adding the key=" + key + " and value=" + value + " to the table.");				
						itemParentHashtable.put(key, value);
						}
					}
				
				// The defaulted ot is used only for the hashtable key. The OcOtKey keeps no ot
				// when the entry gave none.
				if (ot == null)
					ot = oc;
					
				if(!itemParentHashtable.isEmpty())
					{
					if (GuiTrace.isLogging())
						GuiTrace.trace(traceclass + "addACLToOuHashtable(): The oc is " + oc + " and ot is " + ot + ".");
			
					// The key is oc+ot, with ot defaulting to oc, so it overwrites the default
					// entry built for the same type. Pairs that do not split into exactly two
					// parts were dropped above.
					hashtable_IN.put(oc+ot, itemParentHashtable);
					adminrptocToAddTable_IN.put(ocOtKey, wgObjectOperations);
					}
				}
			}
		}
		

	/**
	* This is a private class that is used to fill the tree with the ou list.
	*/
	private class UpdateTree implements Runnable
		{
		//	Stores the acl list to delay update the tree.
		Element list;
		
		//	Constructor
		public UpdateTree(Element list_IN)
			{
			list = list_IN;
			}
			
		//	Updates the tree with the most current acl list.				
		public void run()
			{			
			// The tree is built only when the reply has a wlList child. The cursor is reset either
			// way, which undoes the wait cursor set in getListFromWG().
			Element wlList_ACLic = XMLDoc.getFirstChildElement(list, "wlList"); 

			if(wlList_ACLic != null)
				{
				//	Add the nodes to the tree
				tree.addTreeNodes(wlList_ACLic, new Vector());

				tree.expandAll();

				// The selectable items come from aclHashtable, so the formatting thread has to
				// finish before the tree is told which ous are valid.
				if ((thread != null) && (thread.isAlive()))
					{
					try{thread.join();}catch (InterruptedException ie){}
					}
					
				thread = null;

				tree.setSelectableItems(aclHashtable);

				tree.setFirstValidItemSelected();
				}
	
			Cursor cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
			setCursor(cursor);
			}
				
		private final String traceclass = "UpdateTree::";
		}
		
	}
