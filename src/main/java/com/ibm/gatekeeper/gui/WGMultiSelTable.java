package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.common.StringOperations;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.connMgr.ThinConnMgr;
import com.ibm.gatekeeper.gui.common.CommonGui;
import com.ibm.gatekeeper.gui.common.GenericListItemData;
import com.ibm.gatekeeper.gui.common.GenericTable;
import com.ibm.gatekeeper.gui.common.GenericTableModel;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.IFindCmdReceiver;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.TableSorter;
import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;
import com.ibm.gatekeeper.gui.common.WGMessageBox;
import com.ibm.gatekeeper.gui.common.WGScrollPane;
import com.ibm.gatekeeper.gui.widgets.ObjListQuery;
import com.ibm.gatekeeper.gui.widgets.WGIListQuery;
import com.ibm.gatekeeper.gui.widgets.WGWidget;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 *
 * Widget showing a table of resources with a check box on each row.
 *
 */
public final class WGMultiSelTable extends WGWidget implements WGIListQuery, IFindCmdReceiver {


	////////////////////////////////////////////////////////////////////////////
	//	constructor
	/////////////
	public WGMultiSelTable() {
		super();
		init();
		mnemonicCtrl = table;
	}


	////////////////////////////////////////////////////////////////////////////
	//	public methods
	/////////////
	/**
	 * generic way of checking whether the user has changed the data.
	 */
	public final boolean hasChanged() {
		boolean result = false;

		// have any of the parents got selected in the last interaction?
		if (parentChangedToSelected) {
			result = true;
		} else {
			// get a copy of the original values.
			Hashtable hashtable = (Hashtable)originalValue.clone();

			Vector checkedData = getCheckedData();
			int numCheckedData = checkedData.size();

			// at this point, hashtable should be of equal size to the
			// number of checked items - otherwise somethings changed.
			if (hashtable.size() == numCheckedData) {

				// go through each item in the checkedData list and see if it
				// exists in the hashtable. If not, we've got a change.
				for (int i=0; i<numCheckedData; i++) {
					GenericListItemData thisItem =
						(GenericListItemData)checkedData.elementAt(i);
					// Comparison uses the data value string, the same key that setValue stores in
					// originalValue.
					String thisValue = thisItem.getDataValue().toString();
					// Each match is removed from the clone, so a value checked twice fails the
					// second lookup. For example, original {a, b} and checked {a, c} have equal
					// sizes, but c is not found, so this reports a change.
					if (!hashtable.isEmpty() && hashtable.get(thisValue) != null) {
						// we've found the checked item in the hashtable, now
						// just remove it from it to indicate we've processed it
						hashtable.remove(thisValue);
					} else {
						// we didn't find it in the cloned hashtable, we've got
						// a change.
						result = true;
						break;
					}

				}

				// if there's anything left in hashtable at this point, it
				// wasnt' checked and we therefore have a change.
				if (!hashtable.isEmpty()) {
					// Anything still left in the clone was in the original value but is no longer
					// checked.
					result = true;
				}
			} else {
				// if there isn't anything to compare, we've got a change.
				result = true;
			}
		}

		return result;
	}




	/**
	 * Returns the data values of the checked rows, in display order, joined
	 * by the separator.
	 */
	public final String getValue() {
		StringBuffer retVal = new StringBuffer();

		GenericListItemData itemData = null;
		int numRows = tableModel.getRowCount();
		TableSorter sorter = (TableSorter)table.getModel();

		Boolean isChecked = null;
		for (int row = 0; row < numRows; row++){
			// Rows are walked in view order, and sorter.indexes maps each view row to its model
			// row, so the joined value follows the current sort rather than the order the rows
			// were added.
			isChecked = (Boolean)tableModel.getValueAt(sorter.indexes[row], 0);
			if (isChecked.booleanValue()) {
				if (retVal.length() > 0) {
					retVal.append(separator);
				}
				// The data value is joined, not the display text shown in column 1.
				itemData = (GenericListItemData)tableModel.getHiddenRowData(HIDDEN_DATA_KEY, sorter.indexes[row]);
				retVal.append(itemData.getDataValue());
			}
		}

		return retVal.toString();
	}

	public final void setValue(String value) {
		// A null or blank value clears the baseline and unchecks every row; the rows themselves
		// are kept.
		if ((value == null) || (value.trim().equals(""))) {
			if (!originalValue.isEmpty()) {
				originalValue.clear();
			}
			uncheckAll();
		} else {
			// remove any leading/trailing whitespace
			value = value.trim();
			if (GuiTrace.isLogging()){
				GuiTrace.trace(this, "WGMultiSelTable::setValue(): This is the value that was passed in " + value +  ".");
			}

			Vector currValue = null;
			// For these hot attributes the value is parsed as a list of DNs instead of being split
			// on the separator.
			if (hotAttribute.equalsIgnoreCase("dn") || hotAttribute.equalsIgnoreCase("keyValue")) {
				currValue = StringOperations.getDNVectorFromString(value);
			} else {
				currValue = StringOperations.stringVectorFromSepList(value, separator);
			}

			if (!originalValue.isEmpty()) {
				originalValue.clear();
			}

			int length = currValue.size();
			String thisValue = null;
			for (int i=0; i<length; i++){
				thisValue = currValue.elementAt(i).toString();
				// Keys are the individual value strings. They form the baseline that hasChanged
				// compares the checked rows against.
				originalValue.put(thisValue, thisValue);
				// A value with no existing row gets a new checked row that uses the value as both
				// its display text and its data.
				selectOrAddRow(thisValue, null);
			}
		}

		// If stuff is on the list enable "Check All" and "UnCheck All" buttons.
		if (tableModel.getRowCount() > 0){
			checkAllButton.setButtonState(MultiSelTableButton.BUTTON_ENABLED);
			uncheckAllButton.setButtonState(MultiSelTableButton.BUTTON_ENABLED);
		} else {
			checkAllButton.setButtonState(MultiSelTableButton.BUTTON_DISABLED);
			uncheckAllButton.setButtonState(MultiSelTableButton.BUTTON_DISABLED);
		}

		// Write out the JTable.
		refreshTable();
	}

	public void setReadOnly(boolean readOnly) {
		// dispose of an open find dialog when the widget becomes read only
		this.readOnly = readOnly;
		// An open find dialog is disposed as soon as the widget becomes read-only.
		if((readOnly == true) && (findDlg != null)){
			findDlg.dispose();
			findDlg = null;
		}
		super.setReadOnly(readOnly);
	}




	/** set the SCT element associated with this widget */
	public final void setElement(Element sctElement){
		super.setElement(sctElement);
		String tmpStr = null;
		tmpStr = sctElement.getAttribute("separator");
		// An empty separator attribute keeps the default single space.
		if ((tmpStr != null) && (!tmpStr.equals(""))){
			separator = tmpStr;
		}

		tmpStr = sctElement.getAttribute("hot_attr");
		if ((tmpStr != null) && (!tmpStr.trim().equals(""))) {
			hotAttribute = tmpStr;
		}
	}


	public void updateUI() {
		super.updateUI();

		// initialized is set last in init(), so the resizing below only runs once the buttons and
		// table exist.
		if (initialized) {
			getListButton.setupButton(true);
			checkAllButton.setupButton(true);
			uncheckAllButton.setupButton(true);
			checkSelectedButton.setupButton(true);
			uncheckSelectedButton.setupButton(true);

			// set the size of the buttons.
			// Find the widest button.
			Vector bComps = new Vector(NUM_BUTTONS);
			bComps.addElement(getListButton);
			bComps.addElement(checkAllButton);
			bComps.addElement(uncheckAllButton);
			bComps.addElement(checkSelectedButton);
			bComps.addElement(uncheckSelectedButton);
			// All five buttons are given the width of the widest one so they line up.
			Dimension bW = CommonGui.getWidestComponentWidth(bComps);
			CommonGui.setCompSize(bComps, bW);

			table.updateUI();
			setTableSize();
		}
	}


	/**
	 * Required by WGIListQuery; this widget gets its list through listFromWG instead.
	 */
	public final void getListFromWG(NodeList children, ThinConnMgr proxy, Element sctElement) {
		// nothing to do.
	}


	/**
	 * Called through ObjListQuery to fill in the list box with all
	 * the resources and join what is already in the vector to the list.
	 *
	 * 1. create new list of items
	 * 1a. capture hit count - if exceeded - tell user
	 * 2. remove from table model
	 * 3. add them to Vector
	 * 4. write Vector to table
	 * 5. select from selection to table
	 *
	 */
	public final void listFromWG(Element children, int hits) {
		// 1. create a new list to use
		// 2. empty out table of current items
		// 3. rebuild from both lists
		// Only the first callback of a search stashes the checks and empties the table.
		if (clearOnNextList) {
			clearOnNextList = false;
			currentSelection.clear();

			int numRows = tableModel.getRowCount();
			// somethings already been selected, so stash it
			for (int i=(numRows-1); i>=0; i--) {
				if (((Boolean)tableModel.getValueAt(i,0)).booleanValue()){
					Object an = tableModel.getHiddenRowData(HIDDEN_DATA_KEY, i);
					currentSelection.addElement(an);
				}

				// remove the row from the table
				tableModel.removeRowAt(i);
			}
		}

		// Buttons are updated below - so set them here.
		checkAllButton.setButtonState(MultiSelTableButton.BUTTON_DISABLED);
		uncheckAllButton.setButtonState(MultiSelTableButton.BUTTON_DISABLED);

		// Write out the JTable.
		refreshTable();

		// Let the user know that their search might not have returned all
		// the possible hits.
		if (hits > -1) {
			if (GuiTrace.isLogging()){
				GuiTrace.trace(this, "WGMultiSelTable::listFromWG(): NHits " + hits + " exceeded in " + ((searchableClass) ? "searchable" : "non-searchable") + " class.");
			}

			String msg = null;
			String[] hitsArray = new String[1];
			hitsArray[0] = Integer.toString(hits);
			if (searchableClass) {
				msg = ResourceManager.getString("toManySearchHits", hitsArray);
			} else {
				msg = ResourceManager.getString("mstTooManyNonSearchableHits", hitsArray);
			}

			WGMessageBox.show(null,
							  ResourceManager.getString("productTitle"),
							  msg,
							  1);
		}

		// update the GUI later on the event thread and get out of this loop
		Runnable updateScreen = new UpdateScreen(children);
		// Rows are added later on the event thread by UpdateScreen, not here.
		SwingUtilities.invokeLater(updateScreen);
	}

	/** Initialises the command passed in so we can talk to the server.
	 *
	 */
	public final void setCmdToList(NodeList cmdToListNodeList,
									ConnMgr	connMgr,
									Element action){
		this.cmdToListNodeList = cmdToListNodeList;
		this.connMgr = connMgr;
		this.action = action;
	}

	/** called by findDlg when user presses Find button. Formats the incoming stuff
	 *  ready to come here. */
	public final void findCmd(MsgProcessor[] msgProcessorList, boolean searchableClass) {
		this.searchableClass = searchableClass;
		getListFromWG2(msgProcessorList, connMgr, action);
	}

	////////////////////////////////////////////////////////////////////////////
	//	private methods
	/////////////

	/**
	 *  This is used to send the command to process the current search criteria
	 */
	private final void getListFromWG2(MsgProcessor[] cmdList, ThinConnMgr proxy, Element sctElement){
		if (( cmdList != null) && (cmdList.length > 0)){
			// set the cursor to indicate action
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			totalListCount = cmdList.length;
			// The counter is reset before any query starts, because each callback increments it
			// and compares it with totalListCount.
			listCount=0;
			clearOnNextList = true;
			// now send each of the lists to be processed quickly. Then wait for the call-backs in WGMultiSelTable::listFromWG.
			for (int i=0; i<totalListCount; i++) {
				// One ObjListQuery is started per processor, each reporting back to this widget.
				new ObjListQuery(this, null, cmdList[i], proxy, sctElement);
			}
		}
	}


	/**
	 * Adds an item to the table by updating if it exists or adding a new row.
	 * Note: this only deals with strings - not Vectors (yet).
	 */
	private final void selectOrAddRow(String newItem, GenericListItemData data) {
		// see if we need to just tick it or add a row:
		int row = findRowFromData(newItem);

		if (row >= 0) {
			tableModel.setValueAt(new Boolean(true), row, 0);
		} else {
			// oops, we've got to add a row:
			if (data == null) {
				// this isn't being called from a polite ObjListQuery so we should
				// construct this ourselves.
				data = new GenericListItemData(newItem, newItem);
			}

			// get the number of rows now - this will be the index for the new row.
			row = tableModel.getRowCount();

			// Setting a value at index getRowCount() is how a new row is appended. The check
			// column must be written first so the new row exists before the hidden data is
			// attached.
			tableModel.setValueAt(new Boolean(true), row, 0);
			tableModel.setValueAt(data.toString(), row, 1);
			tableModel.setHiddenRowData(HIDDEN_DATA_KEY, data, row);
		}
	}

	/**
	 *	If the item is in the list, return the row else return -1.
	 *
	 */
	private final int findRowFromData(String data) {
		int returnRow = -1;
		// loop through the table looking for the item.
		GenericListItemData thisData = null;

		int nrows = tableModel.getRowCount();
		for (int i=0; i<nrows; i++) {
			thisData = (GenericListItemData)tableModel.getHiddenRowData(HIDDEN_DATA_KEY, i);
			// Matching ignores case, so values that differ only in case are treated as the same
			// row.
			if (thisData.getDataValue().toString().equalsIgnoreCase(data)){
				returnRow = i;
				break;
			}
		}
		return returnRow;
	}


	private final void init() {
		JPanel contentPane = new JPanel();

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		contentPane.setLayout(gridbag);

		mainPanel.setLayout(new BorderLayout());
		mainPanel.add("Center",contentPane);

		getListButton.setupButton(true);
		checkAllButton.setupButton(true);
		uncheckAllButton.setupButton(true);
		checkSelectedButton.setupButton(true);
		uncheckSelectedButton.setupButton(true);


		// set the sizes of the buttons.
		// Find the widest button.
		Vector bComps = new Vector(NUM_BUTTONS);
		bComps.addElement(getListButton);
		bComps.addElement(checkAllButton);
		bComps.addElement(uncheckAllButton);
		bComps.addElement(checkSelectedButton);
		bComps.addElement(uncheckSelectedButton);
		Dimension bW = CommonGui.getWidestComponentWidth(bComps);
		CommonGui.setCompSize(bComps, bW);

		checkAllButton.setButtonState(MultiSelTableButton.BUTTON_DISABLED);
		uncheckAllButton.setButtonState(MultiSelTableButton.BUTTON_DISABLED);
		checkSelectedButton.setButtonState(MultiSelTableButton.BUTTON_DISABLED);
		uncheckSelectedButton.setButtonState(MultiSelTableButton.BUTTON_DISABLED);

		// table stuff
		// For sorting of table columns.
		tableModel.addColumn(ResourceManager.getString("mstSelected"), "selected");
		tableModel.addColumn(ResourceManager.getString("mstResource"), HIDDEN_DATA_KEY);
		TableSorter sorter = new TableSorter(tableModel);
		table.setModel(sorter);
		sorter.addMouseListenerToHeaderInTable(table);
		// The table starts sorted by the resource column.
		sorter.sortByColumn(1);
		setTableSize();

		// listener that will auto-focus the getList button when the table
		// is focused and there are no items in it - saves having to tab
		// again to get to the Get List button.
		table.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e) {
				// An empty table hands focus to Get List. This is done later on the event thread
				// so the current focus change can finish first.
				if ((tableModel.getRowCount() == 0)){
					Runnable gotoPanel = new WGDoRequestFocus(getListButton);
					SwingUtilities.invokeLater(gotoPanel);
				}
			}
			public void focusLost(FocusEvent e) {
				// do nothing.
			}
		});

		// end of table stuff


		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(checkAllButton, c);
		contentPane.add(checkAllButton);

		c.gridx = 1;
		gridbag.setConstraints(uncheckAllButton, c);
		contentPane.add(uncheckAllButton);

		c.gridx = 2;
		gridbag.setConstraints(checkSelectedButton, c);
		contentPane.add(checkSelectedButton);

		c.gridx = 3;
		gridbag.setConstraints(uncheckSelectedButton, c);
		contentPane.add(uncheckSelectedButton);


		// add the get list button
		c.gridx = 0;
		c.gridy = 2;
		gridbag.setConstraints(getListButton, c);
		contentPane.add(getListButton);


		// JTable - the focal point of the widget
		c.gridy = 1;
		c.gridwidth = 4;
		c.insets = new Insets(5, 0, 5, 0);
		c.fill = GridBagConstraints.BOTH;
		gridbag.setConstraints(tableScrollPane, c);

		contentPane.add(tableScrollPane);

		setupListeners();

		initialized = true;
	}

	private final void setupListeners(){

		// listeners - check all button gets all the options from the table model
		// and sets each one to true (check).
		checkAllButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ev){
				int nrows = tableModel.getRowCount();
				for (int i=0; i<nrows; i++){
					tableModel.setValueAt(new Boolean(true), i, 0);
				}
				refreshTable();
			}
		});

		// uncheck all
		uncheckAllButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ev){
				uncheckAll();
				refreshTable();
			}
		});

		// check selected - gets the rows from the JTable and iterates through checking
		// each one in the table.
		checkSelectedButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ev){
				int[] selectedRows = table.getSelectedRows();
				if ((selectedRows!= null) && (selectedRows.length > 0)) {
					TableSorter sorter = (TableSorter)table.getModel();
					int nsels = selectedRows.length;
					for (int i=0; i<nsels; i++){
						// getSelectedRows returns view indices, so each one is mapped through
						// sorter.indexes to the model row before it is checked.
						tableModel.setValueAt(new Boolean(true), sorter.indexes[selectedRows[i]], 0);
					}
					refreshTable();
				}
			}
		});

		// uncheck selected - gets the rows from the JTable and iterates through unchecking
		// each one in the table.
		uncheckSelectedButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ev){
				int[] selectedRows = table.getSelectedRows();
				if ((selectedRows!= null) && (selectedRows.length > 0)) {
					TableSorter sorter = (TableSorter)table.getModel();
					int nsels = selectedRows.length;
					for (int i=0; i<nsels; i++){
						// Same view-to-model mapping as in check selected.
						tableModel.setValueAt(new Boolean(false), sorter.indexes[selectedRows[i]], 0);
					}
					refreshTable();
				}
			}
		});
		// get list
		getListButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ev){
				getDelayedList();
			}
		});

		table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e){
				  // Intermediate events during a drag are ignored; the buttons update once the
				  // selection settles.
				  if (e.getValueIsAdjusting()) return;

				  ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				  // Check Selected and Uncheck Selected are usable only while some row is selected
				  // and the table has rows.
				  if (lsm.isSelectionEmpty() || (tableModel.getRowCount() == 0)) {
					// no rows are selected.
					checkSelectedButton.setButtonState(MultiSelTableButton.BUTTON_DISABLED);
					uncheckSelectedButton.setButtonState(MultiSelTableButton.BUTTON_DISABLED);
				  } else {
					checkSelectedButton.setButtonState(MultiSelTableButton.BUTTON_ENABLED);
					uncheckSelectedButton.setButtonState(MultiSelTableButton.BUTTON_ENABLED);
				  }
			}
		});

	}

	/** "Get List" button. Pops up the find dialog; the widget stays disabled
	 *  until the dialog is closed.
	 */
	private final void getDelayedList(){
		// The whole widget stays disabled until windowClosed re-enables it and clears findDlg.
		enableWidget(false);

		findDlg = new WGEnhancedFindResDlg(null, connMgr, cmdToListNodeList, this);
		findDlg.show();

		findDlg.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				enableWidget(true);
				findDlg = null;
			}
		});
	}


	/**
	 * Enable/disable all the buttons and the table, e.g. while the find
	 * dialog is open.
	 */
	final void enableWidget(boolean enable) {
		// If the Multiselect widget is read only, then don't do anything.
		if (!readOnly) {
			// Change button states.
			checkAllButton.setEnabled(enable);
			uncheckAllButton.setEnabled(enable);
			checkSelectedButton.setEnabled(enable);
			uncheckSelectedButton.setEnabled(enable);
			getListButton.setEnabled(enable);

			// and the table too.
			table.setEnabled(enable);
		}
	}

	private final void refreshTable(){
		TableSorter sorter = (TableSorter)table.getModel();
		// Indexes are reallocated first so the sorter's map covers rows that were added or
		// removed. The sort then reapplies the current column and direction.
		sorter.reallocateIndexes();
		sorter.sortByColumn(sorter.getSortColumn(), sorter.isSortAscending());
		table.invalidate();
	}

	private final void uncheckAll(){
		int nrows = tableModel.getRowCount();
		for (int i=0; i<nrows; i++) {
			tableModel.setValueAt(new Boolean(false), i, 0);
		}
	}

	private final void setTableSize() {
		// set the width of the first column to be the width of the column header.
		// Table mode - automatically resize the last column.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		int checkboxWidth = 0;
		TableColumn col = table.getColumnModel().getColumn(0);
		String headerText = col.getHeaderValue().toString();
		Font font = UIManager.getDefaults().getFont("Table.font");
		FontMetrics fm = (FontMetrics)table.getFontMetrics(font);
		// set the height to be 8 rows deep.
		int tableH = fm.getHeight() * 8;

		// header text width plus some padding.
		checkboxWidth = SwingUtilities.computeStringWidth(fm, headerText) + 10;
		col.setPreferredWidth(checkboxWidth);
		col.setMaxWidth(checkboxWidth);
		col.setMinWidth(checkboxWidth);

		TableColumn resCol = table.getColumnModel().getColumn(1);
		// Shifting left by 2 makes the resource column four times the check column width.
		resCol.setPreferredWidth(checkboxWidth << 2);
		int resColWidth = resCol.getPreferredWidth();

		Dimension tableDim = new Dimension(resColWidth + checkboxWidth, tableH);
		table.setPreferredScrollableViewportSize(tableDim);
		tableScrollPane.setPreferredSize(tableDim);
		tableScrollPane.setMinimumSize(tableDim);
	}

	/**
	 * Get a Vector of all the checked rows in the table.
	 */
	private Vector getCheckedData() {
		Vector retVector = new Vector();
		GenericListItemData itemData = null;
		int rowCount = tableModel.getRowCount();
		Boolean isChecked = null;

		for (int i=0; i<rowCount; i++) {
			isChecked = (Boolean)tableModel.getValueAt(i,0);
			if (isChecked.booleanValue()) {
				itemData = (GenericListItemData)tableModel.getHiddenRowData(HIDDEN_DATA_KEY, i);
				retVector.add(itemData);
			}
		}
		return retVector;
	}

	/**
	 * Used to create a vector of objects each of which is a GenericListItemData
	 * object. The params element is the element with the returned wlList
	 * elements in it. The hotAttribute is used to decide what the hidden data value is
	 * for each of the items in the list.
	 */
	private Vector createNewItemList(Element params) {
		Vector returnVector = new Vector();
		if (params != null){
			NodeList items = null;
			NodeList wlListItemList = null;
			Element listItem = null;
			String thisKeyV = null;
			String displayString = null;
			Element value = null;
			items = XMLDoc.getChildElements(params, "wlList");
			if ((items != null) && (items.getLength() > 0)) {
				int length = items.getLength();
				for (int i=0;i<length;i++) {
					// for each of the wlLists (probably only one) get the nodes under
					// the wlList - namely wlListItem.
					wlListItemList = XMLDoc.getChildElements((Element)items.item(i), "wlListItem");
					if (wlListItemList != null){
						int nItems = wlListItemList.getLength();
						for (int j=0; j<nItems; j++) {
							 // for each item - get the display string and the key value,
							 // preferring the text of the hot attribute child if present.
							listItem = (Element)wlListItemList.item(j);
							displayString = ObjListQuery.getDisplayString(listItem);
							thisKeyV = listItem.getAttribute("keyValue");
							value = XMLDoc.getFirstChildElement(listItem, hotAttribute);
							if (value != null) {
								thisKeyV = XMLDoc.getElementText(value);
								if (thisKeyV != null) {
									thisKeyV = thisKeyV.trim();
								}
							}

							// The key comes from the hot attribute child's trimmed text when that
							// child exists, otherwise from the keyValue attribute. A blank key
							// falls back to the display string, and items without a display string
							// are dropped.
							if ((displayString != null) && ((thisKeyV != null) && (!thisKeyV.equals("")))) {
								returnVector.addElement(new GenericListItemData(displayString, thisKeyV));
							} else if (displayString != null) {// if displayString is null we're okay.
								returnVector.addElement(new GenericListItemData(displayString, displayString));
							}
						}
					}
				}
			}
		}
		return returnVector;
	}


	// member fields.
	String hotAttribute = "keyValue";
	String separator = " ";
	private int listCount = 0;
	private int totalListCount = 0;
	private boolean clearOnNextList = false;
	private Hashtable originalValue = new Hashtable();
	private MultiSelTableModel tableModel = new MultiSelTableModel(this);
	private GenericTable table = new GenericTable();
	private WGScrollPane	tableScrollPane = new WGScrollPane(table);
	WGEnhancedFindResDlg findDlg = null;

	// find creator form the WG will send the command to and list items to trigger off the
	// extra find when user presses the Get List button.
	private NodeList cmdToListNodeList = null;
	private ConnMgr connMgr = null;
	private Element action = null;

	// stores any rows which were checked at the time the new
	// list was selected. When the list comes back and is rebuilt we find out if any of
	// these values have been readded to the new list and set any existing to be checked.
	private Vector currentSelection = new Vector();

	private boolean initialized = false;
	private boolean searchableClass = true;
	private boolean readOnly = false;
	// task bar buttons.
	private final MultiSelTableButton checkAllButton = new MultiSelTableButton(this, ResourceManager.getString("mstCheckAllButtonLabel"));
	private final MultiSelTableButton uncheckAllButton = new MultiSelTableButton(this, ResourceManager.getString("mstUncheckAllButtonLabel"));
	private final MultiSelTableButton checkSelectedButton = new MultiSelTableButton(this, ResourceManager.getString("mstCheckSelectedButtonLabel"));
	private final MultiSelTableButton uncheckSelectedButton = new MultiSelTableButton(this, ResourceManager.getString("mstUncheckSelectedButtonLabel"));
	private final MultiSelTableButton getListButton = new MultiSelTableButton(this, ResourceManager.getString("mstGetListButtonLabel"));

	private static final int NUM_BUTTONS = 5;
	// key of the hidden per-row data holding the GenericListItemData.
	private static final String HIDDEN_DATA_KEY = "resource";

	private static final String traceclass = "WGMultiSelTable::";
	private static final String copyright =
	"\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";



	// internal class.
	private class UpdateScreen implements Runnable {
		// This is the list of wlListItem Elements from the message returned from the server.
		private Element listOfItems;
		final String traceclass = "UpdateScreen::";
		public UpdateScreen(Element listItems) {
			this.listOfItems = listItems;
		}

		public void run(){
			Vector newItems = createNewItemList(listOfItems);
			int nItems = newItems.size();

			// get the next row to put the stuff in.
			int startRow = table.getRowCount();
			int thisRow = startRow;
			GenericListItemData thisItem = null;

			// add the new items to the list
			for (int i=0; i<nItems; i++) {
				thisItem = (GenericListItemData)newItems.elementAt(i);
				// the added row will appear at the end of the table.
				thisRow = startRow + i;

				tableModel.setValueAt(new Boolean(false), thisRow, 0);
				tableModel.setValueAt(thisItem.toString(), thisRow, 1);
				tableModel.setHiddenRowData(HIDDEN_DATA_KEY, thisItem, thisRow);
			}

			// If stuff is on the list enable "Check All" and "UnCheck All" buttons.
			if (tableModel.getRowCount() > 0){
				checkAllButton.setButtonState(MultiSelTableButton.BUTTON_ENABLED);
				uncheckAllButton.setButtonState(MultiSelTableButton.BUTTON_ENABLED);
			}

			listCount++;

			// listCount counts the UpdateScreen runs, one per query sent by getListFromWG2. Only
			// the last one restores earlier checks, resets the cursor and re-sorts. For example,
			// with 3 processors this block runs on the third callback only.
			if (listCount == totalListCount){
				int nSels = currentSelection.size();
				if (nSels > 0){
					// see if any of the names in the currentSelection are now in the list
					for (int i=0; i<nSels; i++) {
						thisItem = (GenericListItemData)currentSelection.elementAt(i);
						// This ticks the matching row if the new list has it. Otherwise it appends
						// the stashed item as a checked row, so earlier checks survive a search
						// that no longer returns them.
						selectOrAddRow(thisItem.getDataValue().toString(), thisItem);
					}
				}

				// run the gc to get rid of all those old vectors
				System.gc();

				// restore the default cursor
				Cursor cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
				setCursor(cursor);
				// Write out the JTable.
				refreshTable();
			}
		}
	}

	/**************************************************************************/
	/* Inner classes */
	/**************************************************************************/
	/**
	 * The tablemodel for the JTable - only the check box column is editable.
	 */
	private static class MultiSelTableModel extends GenericTableModel {
		final String traceclass;
		private final WGMultiSelTable owner;
		private static final String copyright =
		"\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
		MultiSelTableModel(WGMultiSelTable owner) {
			super();
			this.owner = owner;
			this.traceclass = "MultiSelTableModel::";
		}

		/**
		 * Basically returns the Class for a particular item in the table (by
		 * column) - for when we need a checkbox.
		 */
		public Class getColumnClass(int column) {
			// The column class is taken from the value in row 0, so the Boolean in column 0 gives
			// the check box renderer and editor.
			return getValueAt(0, column).getClass();
		}

		public boolean isCellEditable(int row, int column) {
			// Only the check box column can be edited; the resource name is read-only.
			return (column == 0);
		}
	}

	private static final class MultiSelTableButton extends JButton {

		public static final int BUTTON_ENABLED = 1;
		public static final int BUTTON_DISABLED = 0;
		private int buttonState;
		final String traceclass;
		private final WGMultiSelTable owner;
		private static final String copyright =
		"\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";

		public MultiSelTableButton(WGMultiSelTable owner, String label){
			super(label);
			this.owner  = owner;
			this.buttonState = BUTTON_ENABLED;
			this.traceclass = "MultiSelTableButton::";
		}

		// Override the Swing updateUI methods so we set the font after the UIManager is
		// finished working.
		public void updateUI() {
			// After a look-and-feel change the font is reapplied but the size is left alone;
			// resizing is driven from the widget's own updateUI.
			super.updateUI();

			// reset the font without resizing the button.
			setupButton(false);
		}

		public final void setupButton(boolean setSize) {

			Font buttonFont = UIManager.getDefaults().getFont("Button.font");
			this.setFont(buttonFont);

			if (setSize) {
				FontMetrics fm = this.getFontMetrics(buttonFont);
				int height = fm.getHeight();
				int buttonH = height + 10;

				// The width is the text width plus 35 and the height is the font height plus 10.
				// For example, 60-pixel text at a 16-pixel font gives 95 by 26.
				int buttonW = SwingUtilities.computeStringWidth(fm,getText())+35;
				Dimension buttonDim = new Dimension(buttonW, buttonH);
				this.setPreferredSize(buttonDim);
			}
		}

		public final void setButtonState(int bs) {
			// The state is stored before setEnabled runs, because the overridden setEnabled reads
			// it to decide whether enabling is allowed.
			buttonState = bs;
			if (buttonState == BUTTON_ENABLED) {
				this.setEnabled(true);
			} else {
				this.setEnabled(false);
			}
		}

		/**
		 * Enabling only takes effect while buttonState is BUTTON_ENABLED; disabling always
		 * applies. So enableWidget(true) after the find dialog closes will not revive a button
		 * that setButtonState disabled, such as Check All on an empty table.
		 */
		public void setEnabled(boolean b) {
			if (b) {
				if (buttonState == BUTTON_ENABLED){
					super.setEnabled(b);
				}
			} else {
				super.setEnabled(b);
			}
		}
	}
}
