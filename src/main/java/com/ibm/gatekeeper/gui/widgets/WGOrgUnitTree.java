package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.gui.common.CommonGui2;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.ResourcePaneCellRenderer;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;
import com.ibm.gatekeeper.gui.help.WGIContextHelp;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A JTree of organisational units built from a workload list element. In SINGLE_SEL the
 * highlighted row is the choice; in MULTI_SEL each node's OrgUnitNodeData selected flag is the
 * choice, toggled by a checkbox click or the space key.
 */
public class WGOrgUnitTree extends JTree implements WGIContextHelp
{
	public static final String	copyright = "\n\n" +
											"(C) Copyright (c) 1998, 2002. Sample Vendor Inc. All rights reserved." +
											"\n\n";

	public final static int 	SINGLE_SEL = 0;
	public final static int 	MULTI_SEL = 1;

////////////////////////////////////////////////////////////////////////////////////////////////////
	
//	Builds a workload list document from parallel vectors of OU dns and names.
//	No items are added when the two vectors differ in size.
	public static XMLDoc createWlListFromDnAndNameVectors(Vector dns, Vector names){
		XMLDoc wlList = new XMLDoc("wlList", null);
		wlList.getRootElement();
		// Items pair up by position (dns[i] with names[i]), so a size mismatch yields an empty
		// list rather than misaligned items.
		if (dns.size() == names.size()){
			for (int l = 0; l < dns.size(); l++) {
				String dn = (String) dns.elementAt(l);
				String ou = (String) names.elementAt(l);

				createOuWlListItem(wlList, dn, ou);
			}
		}
		return wlList;
	}// createWlListFromDnAndNameVectors

	////////////////////////////////////////////////////////////////////////////////////////////////////
	public void updateUI()
	{
		super.updateUI();

		//Replace highly default row height value with value based on tree font
		final Font font = UIManager.getDefaults().getFont("Tree.font");
		FontMetrics fm = this.getFontMetrics(font);
		int rowHeight = fm.getHeight();
		// Row height is never below 18 pixels; a font height of 15 gives 18, a height of 21 gives
		// 21.
		setRowHeight((rowHeight > 18) ? rowHeight : 18);
	}// updateUI

////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public static void createOuWlListItem(XMLDoc wlList, String dn, String ou) {
		String keyValue = "";
		int index;
		
		// keyValue is the text between the first "=" and the next ","; "ou=Sales,o=Co" gives
		// "Sales". With no "=", or no "," after it, keyValue stays empty.
		if ((index=ou.indexOf("=")) != -1 && ou.length() > index) {
			String temp = ou.substring(index+1);
			if ((index=temp.indexOf(",")) != -1 && temp.length() > index) {
				keyValue = temp.substring(0, index);
			} else {
				keyValue = "";
			}
		} // to compute keyValue

		// newNode opens wlListItem, so dn and nametodisplay are written as its children;
		// endNode("wlListItem") must come after them.
		Element wlListItem = wlList.newNode("wlListItem", null);
		wlListItem.setAttribute("keyValue", keyValue);
		wlListItem.setAttribute("oc", "wlOu");
		
		// add dn and name-to-display elements
		wlList.newNode("dn", null);
		wlList.nodeText(dn);
		wlList.endNode("dn");
		wlList.newNode("nametodisplay", null);
		wlList.nodeText(ou);
		wlList.endNode("nametodisplay");
		wlList.endNode("wlListItem");
	}// createOuWlListItem
	
////////////////////////////////////////////////////////////////////////////////////////////////////
	public WGOrgUnitTree(int selType)
	{
		super();

		this.selType = selType;
		
		// topTreeNode is set by its field initializer before the constructor body runs, so it is
		// non-null here. It is hidden by setRootVisible(false), so its children show as top-level
		// rows.
		setModel(new DefaultTreeModel(topTreeNode));
		// Selection is single in both modes; MULTI_SEL keeps its choices in the node data, and
		// each addSelectionPath there replaces the previous highlight.
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setShowsRootHandles(true);
		setRootVisible(false);
	}// Constructor
////////////////////////////////////////////////////////////////////////////////////////////////////
	public void addTreeUpdateFromGWCompleteListener(ActionListener al){
	
		// The vector is created on first use; listeners are called after every addTreeNodes that
		// has a non-null list.
		if (listeners == null)
			listeners = new Vector();
			
		listeners.addElement(al);
	
	}
////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void selectNodes(Vector selectedDns){

		// Dns with no node in the tree are skipped. MULTI_SEL marks every matching node;
		// SINGLE_SEL uses only the first dn. currNodeTreePath ends on the last node matched, which
		// the space key and the grayed-row revert rely on.
		if (selectedDns != null){
			
			if (selType == MULTI_SEL){
				for(int i = 0; i < selectedDns.size(); i++){
					DefaultMutableTreeNode temp = null;
					try {
						String dn = (String) selectedDns.elementAt(i);
						// Hashtable.get(null) throws NullPointerException, so a null dn is treated
						// as not found.
						temp = (DefaultMutableTreeNode) nodesInTreeTable.get(dn);
					}
					catch (NullPointerException ex1){
						temp = null;
					}
					
					if (temp != null) {
						((OrgUnitNodeData) temp.getUserObject()).setOrgUnitSelected(true);
						TreePath tp = new TreePath(temp.getPath());
						if (GuiTrace.isLogging()){
							GuiTrace.trace("WGOrgUnitTree::selectNodes(): adding the selection path " + 
								tp.toString() + ".");
						}
						addSelectionPath(tp);
						currNodeTreePath = tp;
					}
				}
			}
			else {

				if (selectedDns.size() > 0){
					String dn = (String) selectedDns.elementAt(0);
					DefaultMutableTreeNode temp = null;
					try {
						if (dn != null)
							temp = (DefaultMutableTreeNode) nodesInTreeTable.get(dn);
					}
					catch (NullPointerException ex1){
						temp = null;
					}

					if (temp != null){
						((OrgUnitNodeData) temp.getUserObject()).setOrgUnitSelected(true);
						TreePath tp = new TreePath(temp.getPath());
						if (GuiTrace.isLogging()){
							GuiTrace.trace("WGOrgUnitTree::selectNodes(): adding the selection path " 
								+ tp.toString() + ".");
						}
						setSelectionPath(tp);
						currNodeTreePath = tp;
					}
				}// if isEmpty
			}
		}// if selectedDns != null
		
		if (GuiTrace.isLogging()){
			GuiTrace.trace("WGOrgUnitTree::selectNodes(): Finished updating the selected item in the tree.");
		}
	}// selectNode

////////////////////////////////////////////////////////////////////////////////////////////////////
	// Builds the tree from the workload list and selects the given OUs.
	public void addTreeNodes(Element wlList, Vector ous)	{

		// Try to initialze the wlList
		this.wlList = wlList;
		
		// if the wlList was not set properly, don't do anything
		if (this.wlList != null)
		{
			// Try to initialze the OU vector
			if (ous != null){
					// The clone keeps the caller's vector untouched when getNewOus later clears
					// and refills newOuVector. A null ous keeps the previous selection.
					newOuVector = (Vector) ous.clone();
			}

			// Nodes must exist before the expansion below and the selection that follows.
			addTreeNodes();

			// Next expand the top level nodes of the tree
			if (topTreeNode.getChildCount() > 0){
				// walk the top level children of the root node, if it has children, expand it
				DefaultMutableTreeNode nextNode = (DefaultMutableTreeNode) topTreeNode.getFirstChild();
				// Only the direct children of the hidden root are expanded, and only when they
				// have children.
				while (nextNode != null)
				{
					// if this child has children then expand it !
					if (nextNode.getChildCount() > 0){
						TreePath nextPath = new TreePath(nextNode.getPath());
						this.expandPath(nextPath);
					} // if children
					nextNode = (DefaultMutableTreeNode) topTreeNode.getChildAfter(nextNode);
				} // while mode != null
			} // if root node has children
			// Reapplies the font-based row height and refreshes the tree after the changes above.
			updateUI();

			if (GuiTrace.isLogging()){
				GuiTrace.trace("WGOrgUnitTree::addTreeNodes(): About to show the items that should be selected.");
			}

			for(int i = 0; i < newOuVector.size(); i++){
				if (GuiTrace.isLogging()){
					GuiTrace.trace("WGOrgUnitTree::addTreeNodes(): the ou is " + 
						newOuVector.elementAt(i).toString() + ".");
				}
			}

			// If this is a single selection only we will highlight group
			if (selType == SINGLE_SEL) {
				singleSelInit(newOuVector);
			}
			else {
				multiSelInit(newOuVector);
			}

			// Listeners get a null event, so they must not read it.
			if (listeners != null)
				for(int i =0; i < listeners.size(); i++){
					((ActionListener) listeners.elementAt(i)).actionPerformed(null);
				}
		}// if wlList != null
		
	}// addTreeNodes
////////////////////////////////////////////////////////////////////////////////////////////////////

	public WGOrgUnitTree getThis(){
		return this;
	}
////////////////////////////////////////////////////////////////////////////////////////////////////
	public String getErrorString() { return errorString; }
////////////////////////////////////////////////////////////////////////////////////////////////////

	// Get an updated OU vector based upon the GUI tree state
	public Vector getNewOus()
	{
		// Clear the previous result before rebuilding it
		if(!newOuVector.isEmpty())
			newOuVector.removeAllElements();
		// The returned vector is this tree's own, reused and refilled by every call. In MULTI_SEL
		// its order follows Hashtable enumeration, not the tree order.
		if(selType != SINGLE_SEL)
		{
			// Loop through the tree nodes building a new vector of selected OUs
			Enumeration e = nodesInTreeTable.elements();
			while(e.hasMoreElements())
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
				OrgUnitNodeData data = (OrgUnitNodeData)node.getUserObject();
				if(data.getOrgUnitSelected())
				{
					newOuVector.addElement(data.getDN());
				}// if org unit selected
			}// while more nodes
		}// if multiselect or not
		else
		{
			// Only one node is selected so get it directly
			TreePath path = getSelectionPath();
			if(path != null)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
				OrgUnitNodeData data = (OrgUnitNodeData)node.getUserObject();
				String dn = data.getDN();
				newOuVector.addElement(dn);
			}
		}// if single select
		return newOuVector;
	}// getNewOus

	// Adds the data of the selected OUs to the given vector
	public void getSelectedOuData(Vector newOUDataVector)
	{
		// Appends to the caller's vector without clearing it, so repeated calls accumulate
		// entries.
		if(selType != SINGLE_SEL)
		{
			// Loop through the tree nodes building a new vector of selected OUs
			Enumeration e = nodesInTreeTable.elements();
			while(e.hasMoreElements())
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
				OrgUnitNodeData data = (OrgUnitNodeData)node.getUserObject();
				if(data.getOrgUnitSelected())
				{
					newOUDataVector.addElement(data);
				}// if org unit selected
			}// while more nodes
		}// if multiselect or not
		else
		{
			// Only one node is selected so get it directly
			TreePath path = getSelectionPath();
			if(path != null)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
				OrgUnitNodeData data = (OrgUnitNodeData)node.getUserObject();
				newOUDataVector.addElement(data);
			}
		}// if single select
	}// getSelectedOuData

////////////////////////////////////////////////////////////////////////////////////////////////////

	// Return a current OU hashtable
	public Hashtable getOuHashtable()
	{
		if(GuiTrace.isLogging()){
			GuiTrace.trace("WGOrgUnitTree::getOuHashtable():" +
				" The ou table is empty " + nodesInTreeTable.isEmpty() + ".");
		}
		// This is the live dn-to-node table, not a copy; changes made by the caller affect the
		// tree's lookups.
		return nodesInTreeTable;
	}// getOuHashtable

////////////////////////////////////////////////////////////////////////////////////////////////////	
	// Expand the entire tree
	public void expandAll()
	{
		// getRowCount is re-read each pass, so rows revealed by an expansion are also visited and
		// every level ends up expanded.
		for (int i = 0; i < getRowCount(); i++)
		{
			expandPath(getPathForRow(i));
		}// for each row
	}// expandAll

////////////////////////////////////////////////////////////////////////////////////////////////////	
	// Set an individual item to be gray and not selectable
	public void setItemNotSelectable(String itemDN)
	{
		// Only marks the node data; no repaint is triggered here.
		if ((itemDN != null) &&
			(nodesInTreeTable != null) && (!nodesInTreeTable.isEmpty()))
		{
			DefaultMutableTreeNode node = 
				(DefaultMutableTreeNode) nodesInTreeTable.get(itemDN);
			if(node != null)
			{
				ResourcePaneNodeData data = 
						(OrgUnitNodeData) node.getUserObject();
				if(data != null)
				{
					data.setGrayed(true);
				}
			}// if node exists
		}// if item dn given and tree has nodes
	}// setItemNotSelectable

////////////////////////////////////////////////////////////////////////////////////////////////////	
	// Set all items to be gray and not selectable except for the items specified
	public void setSelectableItems(Hashtable selectableItems)
	{
		// Only the keys (dns) are used; dns not in the tree are ignored. A null or empty table
		// leaves every item unchanged rather than graying all.
		if ((selectableItems != null) && (!selectableItems.isEmpty()) &&
			(nodesInTreeTable != null) && (!nodesInTreeTable.isEmpty()))
		{
			// Set all items in the tree to not selectable
			setAllItemsGrayedState(true);

			// Set the selectable items
			Enumeration e = selectableItems.keys();
			while(e.hasMoreElements())
			{
				String dn = (String)e.nextElement();
				DefaultMutableTreeNode node = 
					(DefaultMutableTreeNode) nodesInTreeTable.get(dn);
				if(node != null)
				{
					ResourcePaneNodeData data = 
							(OrgUnitNodeData) node.getUserObject();
					data.setGrayed(false);
				}// if node exists
			}// while more entries
			updateUI();
		}// if items given and tree has nodes
	}// setSelectableItems

////////////////////////////////////////////////////////////////////////////////////////////////////	
	// Set all items grayed state to the boolean passed in
	public void setAllItemsGrayedState(boolean grayedFlag)
	{
		if ((nodesInTreeTable != null) && (!nodesInTreeTable.isEmpty()))
		{
			Enumeration e = nodesInTreeTable.elements();
			while(e.hasMoreElements())
			{
				DefaultMutableTreeNode node = 
					(DefaultMutableTreeNode) e.nextElement();
				OrgUnitNodeData data = (OrgUnitNodeData) node.getUserObject();
				data.setGrayed(grayedFlag);
			}// while more entries
			updateUI();
		}// if tree has nodes
	}// setAllItemsGrayedState

////////////////////////////////////////////////////////////////////////////////////////////////////	
	public void setFirstValidItemSelected()
	{
		// Only visible rows are searched, so nodes under collapsed parents are never chosen. If
		// every visible row is grayed the selection is left unchanged.
		int rowCount = getRowCount();
		for(int i=0; i<rowCount; i++)
		{
			TreePath path = getPathForRow(i);
			if(path != null)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				if(!(((OrgUnitNodeData) node.getUserObject()).isGrayed()))
				{
					// found a non grayed node so set it to be selected
					setSelectionPath(path);
					break;
				}
			}// if good path
		}// for each row
	}// setFirstValidItemSelected
	
////////////////////////////////////////////////////////////////////////////////////////////////////	
	public String getHelp()				{	return helpID;	}
////////////////////////////////////////////////////////////////////////////////////////////////////
	public void setHelp(String helpID)	{	this.helpID = helpID;	}
////////////////////////////////////////////////////////////////////////////////////////////////////
	private void singleSelInit(Vector ous)
	{
		// setting default cell renderer
		setCellRenderer(new ResourcePaneCellRenderer());

		// Here the nodes are selected before the listeners below are added, so this initial
		// selection is not passed through the grayed-row check.
		selectNodes(ous);

		// Add for editing capability ignore he key space inputs
		addKeyListener(new KeyAdapter() 
		{	
			public void keyPressed(KeyEvent ke)
			{
				int keyCode = ke.getKeyCode();
				// Space is consumed here so it does no further work in single-selection mode.
				if(keyCode == KeyEvent.VK_SPACE)
					ke.consume();
			}//keyPressed
		});// addKeyListener

		// add the mouse listener for mouse click events
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
			
				switch (e.getClickCount())
				{
					// Ignore all other click counts
					default:
						break;

					// a single click selects the clicked row
					case 1:
						// only deal with left mouse button presses, ignore rest
						if (SwingUtilities.isLeftMouseButton(e))
						{
							// determine what row was selected
							int row = getRowForLocation(e.getPoint().x, e.getPoint().y);
							// if a row was selected continue
							if(row != -1)
							{
								// Clicks that hit no row (-1) leave the selection unchanged.
								setSelectionRow(row);
								e.consume();
							}
						}// if left mouse button
		        	break;
		        }// switch on selection count
			}// mouseClicked
		});

		// Create and add the tree selection listener so we can update the state on changes
		addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				TreePath selectedPath = e.getPath();
				if(selectedPath != null)
				{
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectedPath.getLastPathComponent();
					ResourcePaneNodeData selectedNodeData = (OrgUnitNodeData)node.getUserObject();

					// A grayed node cannot stay selected: the selection snaps back to the last
					// accepted path. With no earlier path the grayed node remains selected.
					if (selectedNodeData.isGrayed() && currNodeTreePath != null)
					{
						((JTree)getThis()).setSelectionPath(currNodeTreePath);
					}
					else
					{
						currNodeTreePath = selectedPath;
					}
				}// if it has data
			}// valueChanged
		});// addTreeSelectionListener
	}// singleSelInit

////////////////////////////////////////////////////////////////////////////////////////////////////
	private void multiSelInit(Vector ous)
	{
		// setting default cell renderer
		setCellRenderer(new OrgUnitTreeCellRenderer());

		// The listeners are added once; later calls only refresh the renderer and selection.
		if (!multiSelListenersAdded)
		{
		multiSelListenersAdded = true;

		// add the mouse listener for mouse click events
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
			
				switch (e.getClickCount())
				{
					// Ignore all other multiple clicks
					default:
						break;
					
					// a single click on the checkbox toggles the row's selection
					case 1:
						if (SwingUtilities.isLeftMouseButton(e))
						{
							// determine what row was selected
							int row = getRowForLocation(e.getPoint().x, e.getPoint().y);
							// if a row was selected continue
							if(row != -1)
							{
								// Get the rectangle covering the selected row and
								// change it to be a rectangle covering the checkbox for that row
								Rectangle r = getRowBounds(row);
								// The checkbox is taken as the 16x16 square at the row's top-left;
								// row bounds starting at x=40 accept clicks at x 40 to 55.
								r.setSize(16, 16);
								
								// Invoke an action for this row for this click position 
								// if the mouse event was inside the check box rectangle region !
								if(r.contains(e.getPoint()))
								{
									TreePath path = getPathForRow(row);
									DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
									OrgUnitNodeData data = (OrgUnitNodeData)node.getUserObject();
									if(!data.isGrayed())
									{
										data.setOrgUnitSelected(!data.getOrgUnitSelected());
										// Forces a repaint so the renderer shows the toggled
										// checkbox.
										treeDidChange();
									}// if not grayed
								}// if point is in checkbox
							}
						}
						else if(SwingUtilities.isRightMouseButton(e))
						{
							
						}// if right button not left button
		        	break;
		        }// switch on selection count
			}// mouseClicked
		});// addMouseListener

		// Create and add the tree selection listener
		addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				TreePath selectedPath = e.getPath();
				if(selectedPath != null)
				{
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectedPath.getLastPathComponent();
					ResourcePaneNodeData selectedNodeData = (OrgUnitNodeData)node.getUserObject();

					if (selectedNodeData.isGrayed() && currNodeTreePath != null)
					{
						((JTree)getThis()).setSelectionPath(currNodeTreePath);
					}
					else
					{
						currNodeTreePath = selectedPath;
					}
				}// if it has data
			}// valueChanged
		});// addTreeSelectionListener

		// Add a key listener to the tree which looks for space and toggles the selection
		addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent ke)
			{
				int keyCode = ke.getKeyCode();
				if(keyCode == KeyEvent.VK_SPACE)
				{
					// Space toggles the node of the last accepted selection, not necessarily the
					// row under the mouse.
					if(currNodeTreePath != null)
					{
						DefaultMutableTreeNode node = (DefaultMutableTreeNode)currNodeTreePath.getLastPathComponent();
						OrgUnitNodeData data = (OrgUnitNodeData)node.getUserObject();
						if(!data.isGrayed())
						{
							// toggle the selected state of the org unit data and update
							data.setOrgUnitSelected(!data.getOrgUnitSelected());
							treeDidChange();
						}// if not grayed
					}// if good path
				}// if key code was space
			}// keyPressed
		});// addKeyListener
		}// if listeners not yet added

		// select the current ous if there are any
		selectNodes(ous);
	}// multiSelInit

////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// The dn serves as the key of the workload list items
	//
	private void addTreeNodes()
	{
		// Items are processed in document order; a dn already in the table (a duplicate, or a
		// parent added early by AddNode) is skipped.
		wlListItemNodeList = XMLDoc.getChildElements(wlList, "wlListItem");
		if (wlListItemNodeList != null){
			for(int i = 0; i < wlListItemNodeList.getLength(); i++){
				Element temp = (Element)wlListItemNodeList.item(i);
				OrgUnitNodeData data = new OrgUnitNodeData(temp);
				String dn = data.getDN();

				DefaultMutableTreeNode wlListItemNode = null;
				try {
					wlListItemNode = (DefaultMutableTreeNode) nodesInTreeTable.get(dn);
				}
				catch (NullPointerException ex){
					wlListItemNode = null;				
				}

				if (wlListItemNode == null) {
					// i+1 limits the parent search to items after this one; earlier items are
					// already in the table.
					AddNode(data, (i+1));
				}
			}// for each org unit
		}// if org unit list
	}// addTreeNodes
////////////////////////////////////////////////////////////////////////////////////////////////////
//
// Adds the node for the given item, first adding its parent when that
// appears later in the workload list
//
	private DefaultMutableTreeNode AddNode(OrgUnitNodeData data, int childOrientedIndexToStart)
	{
		OrgUnitNodeData dataToUse = data;
		String dn = dataToUse.getDN();
		// A null parent dn finds no match in the search below, so the node goes under the hidden
		// root.
		String parentDn = getParentDN(dataToUse);

		DefaultMutableTreeNode parentNode = null;

		if (parentDn != null) {
			if (!nodesInTreeTable.isEmpty())
				parentNode = (DefaultMutableTreeNode) nodesInTreeTable.get(parentDn);
		}

		// When the parent is neither in the table nor among the later items, the node is attached
		// to the hidden root.
		if (parentNode == null) {
			for(int i = childOrientedIndexToStart; i < wlListItemNodeList.getLength(); i++){
				Element temp = (Element)wlListItemNodeList.item(i);
				OrgUnitNodeData tempData = new OrgUnitNodeData(temp);
				if (tempData.getDN().equals(parentDn)) {
					// The parent is added first, recursively, so a chain of parents listed later
					// in the document is built from the top down.
					parentNode = AddNode(tempData, (i+1));
					break;
				}
			}
		}

		// create the new node and cache it by dn
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(dataToUse);
		// Every node is recorded by dn; the public lookups and the duplicate check depend on this.
		nodesInTreeTable.put(dn, node);
		
		if (parentNode != null)
		{
			CommonGui2.addANodeToATreeWithResourcePaneNodeData(parentNode, node);
		}
		else
		{
			CommonGui2.addANodeToATreeWithResourcePaneNodeData(topTreeNode, node);
		}
		
		return node;
	}
	
////////////////////////////////////////////////////////////////////////////////////////////////////
//
// Uses the primary ou, otherwise strips the leading "ou=<cn>," from the dn
//
	private String getParentDN(OrgUnitNodeData info){

		// obtain dni of node and split parent dn and dn
		String dn = info.getPrimaryOu();
		// An empty primary OU is handled like a missing one.
		if (dn == null || dn.equalsIgnoreCase("")) {
			dn = null;

			Element tempEnt = XMLDoc.getFirstChildElement(info.wlListItem, "cn");
			if (tempEnt != null) {
				String cn = XMLDoc.getElementText(tempEnt);
				if (cn != null) {
					cn = cn.trim();

					String fullDn = info.getDN();
					String cnIndicator = "ou=" + cn + ",";
	
					// The prefix is removed by length alone. For dn "ou=Sales,ou=East,o=Co" and cn
					// "Sales", "ou=Sales," is 9 characters, leaving "ou=East,o=Co".
					if (cnIndicator.length() <= fullDn.length())
					try {
						dn = fullDn.substring(cnIndicator.length()); 	
					} catch (StringIndexOutOfBoundsException ex) {
						dn = null;
					}
				}
			}
		}

		return dn;
	}

////////////////////////////////////////////////////////////////////////////////////////////////////

	private String helpID = null;
	private Vector	listeners = null;

	/**
	 * Hidden root that holds all top-level org unit nodes.
	 */
	private DefaultMutableTreeNode topTreeNode = new DefaultMutableTreeNode(new OrgUnitNodeData(null));	

	private Element wlList = null;
	private NodeList wlListItemNodeList = null;
	private Hashtable nodesInTreeTable = new Hashtable();
	/**
	 * Path of the last selection that was not grayed; null until one is accepted.
	 */
	TreePath currNodeTreePath = null;
	private int selType;
	private boolean multiSelListenersAdded = false;

	private Vector newOuVector = new Vector();
	
	private String errorString = "";
	private static final String traceclass = "WGOrgUnitTree::";
}// WGOrgUnitTree
////////////////////////////////////////////////////////////////////////////////////////////////////
