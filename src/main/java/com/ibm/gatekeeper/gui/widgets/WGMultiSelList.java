package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.common.StringOperations;
import com.ibm.gatekeeper.connMgr.ThinConnMgr;
import com.ibm.gatekeeper.gui.common.GenericListItemData;
import com.ibm.gatekeeper.gui.common.GenericListModel;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.ListSorter;
import com.ibm.gatekeeper.gui.common.MultiSelectCheckList;
import com.ibm.gatekeeper.gui.common.WGScrollPane;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Multi-select list widget. Multiple items can be selected in the list.
 * The list does a workstation query to retrieve data for its rows.
 */
public class WGMultiSelList extends WGWidget implements WGIListQuery
{


   /**
    * Construct Widget
    */
    public WGMultiSelList()
    {
        super();
        // init() runs after the field initializers, so listBox, listSorter and scrollPane already
        // exist when the list is laid out.
        init();
        // Mnemonic focus goes to the list itself; WGNoneAllList later moves it to its All button.
        mnemonicCtrl = listBox;
    }   



    /**
     * updateUI is a method in JComponent that updates the look and feel defaults 
     * for this component if a value has changed.
     *
     */
	public void updateUI() {
		// The null check covers calls made before this class's field initializers have run. The
		// list is resized first so a look-and-feel change picks up the new List.font.
		if (listBox != null)
			setListSize();
		super.updateUI();
	}






	/**
	 *
	 * getThis Method
	 */
	public WGMultiSelList getThis()
	{
	    return this;
	}



	/**
	 * 
	 * Determine is the value of the field has changed
     * 
     * The original value is a Hashtable of a String vector.
     * Each value will be put in the hashtable as both the
     * key and the value. The reason is so we can do a faster look up
     * in determining which string has been changed. One value we need to
     * check for is whether the value of the list has changed. The list is created
     * through a workstation query that could occur at different times during the 
     * execution of the generic panel and when the generic panel is changing the 
     * selected field of the list. So the parentChangedToSelected variable is
     * checked first; when it is true there is a change to the widget. 
     *
	 * @return boolean  status
	 */
	 public boolean hasChanged()
	 {
		// Compares the current selection with the items last given to setValue, without regard to
		// order. For example, if the original is {a, b}, selecting b then a is unchanged,
		// selecting only a is changed, and selecting a and c is changed.
		boolean changed = false; 
		int[] indexOfSelectedItems = listBox.getSelectedIndices();
		// The original is cloned because matched entries are removed from the copy, and
		// originalValue must stay intact for later calls.
		Hashtable tempCheckValues = (Hashtable) originalValue.clone();

		if( parentChangedToSelected )
			changed = true;
		else
		{
			if (indexOfSelectedItems != null)
			{
				if (indexOfSelectedItems.length > 0)
				{
					// originalValue holds each value once as a key, so a different count already
					// means a change.
					if (tempCheckValues.size() == indexOfSelectedItems.length)
					{
						for (int x=0; x < indexOfSelectedItems.length; x++)
						{
							//get the data value from the model 
							String listItem = ((GenericListItemData) listSorter.getElementAt(indexOfSelectedItems[x])).getDataValue().toString();
							// Lookup is by data value, not display text. The selected indices are
							// positions in the sorted view, so the item is read through listSorter
							// rather than listData.
							if ( !tempCheckValues.isEmpty() && tempCheckValues.get(listItem) != null)
							{
								if (!tempCheckValues.isEmpty())
									tempCheckValues.remove(listItem);
							}
							else
							{
								changed = true;
								break;
							}
						}
						if (!tempCheckValues.isEmpty())
						{
							//The original value has a value that doesn't match to any
							//of the new selected items
							changed = true;
						}
					}
					else
					{
						changed = true;
					}
				}
				else
				{
					//There are no selected indices for the selected Items and 
					//there should be. Doesn't matter if Hashtable is empty as listed
					//may have changed.
					if( !tempCheckValues.isEmpty() )
						changed = true;
				}   
			}
			else
			{
				// A null index array is treated like an empty selection: unchanged only if nothing
				// was originally selected.
				if( !tempCheckValues.isEmpty() )
					changed = true;        
			}
		}
		return changed;
	 }

	

	 /**
	  * Get the selected contents.
	  * 
	  * @return String  Selected list items delimited by a separator.
	  *                 Items ordered as they appear in list
	  */
	 public String getValue()
	 {
		StringBuffer newItems = new StringBuffer();
		boolean addSeparator = false; //init value
		// The indices refer to the sorted view, so values come out in displayed order. For
		// example, selecting "x" and "y" with the default " " separator gives "x y". An empty
		// selection gives "".
		int[] indexOfSelectedItems = listBox.getSelectedIndices();

		if (indexOfSelectedItems != null)
		{
			if (indexOfSelectedItems.length > 0)
			{
				for (int x=0; x < indexOfSelectedItems.length; x++)
				{
					if (addSeparator)
					{
						newItems.append(separator);
					}

					//get the data value from the model and add it to the resulting string
					newItems.append(((GenericListItemData) listSorter.getElementAt(indexOfSelectedItems[x])).getDataValue());
					addSeparator = true;
				}
			}
		}
		return newItems.toString();
	 }





	/**
	 *
	 * Set the selected items in the multi-select list.
	 *
	 * @param value the selected items in multi-select list delimited by separator
	 */
	 public void setValue (String value)
	 {
		// Null or blank input empties both the baseline used by hasChanged and the on-screen
		// selection.
		if (value == null || value.trim().equals(""))
		{
			//clear the original value
			if( !originalValue.isEmpty() )
				originalValue.clear();


			listBox.clearSelection();
			listBox.updateUI();
			return;
		}

		String tempValue = value.trim();


		if (GuiTrace.isLogging())
			GuiTrace.trace(this, traceclass+"setValue(): This is the value that was passed in "+tempValue+".");

		Vector newItem;
		//If the hotAttribute is equal to dn or keyValue then it must be a DN.
		//Parse it by looking a "," that are not preceded by a backslash "\" 
		if ((hotAttribute.equalsIgnoreCase("dn")) ||
			(hotAttribute.equalsIgnoreCase("keyValue")))
		{
			newItem = StringOperations.getDNVectorFromString(tempValue);
		}
		else
		{
			// Separated by the separator string. The default is a single space, and it can be
			// replaced by the "separator" attribute in setElement.
			newItem = StringOperations.stringVectorFromSepList(tempValue, separator);
		}

		//Address the original value to the new items in the list
		//Clear the original value
		if (!originalValue.isEmpty())
		{
			// originalValue is rebuilt from the parsed items before selection, so hasChanged
			// measures later edits against exactly this value. Duplicate items collapse into one
			// key.
			originalValue.clear();
		}
		//Put the values in the hash table
		for (int x=0; x < newItem.size(); x++)
		{
			String listItem = newItem.elementAt(x).toString();
			originalValue.put(listItem, listItem);
		}

		//   Deselect all items in the list
		listBox.setAllDeselected();
		
		//Select each of the new items, adding it to the list when missing
		for (int x=0; x < newItem.size(); x++)
		{
			if (GuiTrace.isLogging())
				GuiTrace.trace(this, traceclass+"setValue(): This is the value "+ newItem.elementAt(x).toString() +".");
			GenericListItemData newDataItem = (GenericListItemData) listData.getObject((String)newItem.elementAt(x));
			
		//Add the item in the list if it's not there.
		if (newDataItem == null)
		{
			// A value that is not yet in the list is added with its data value as its display
			// text, so it still shows as selected when setValue comes before the query data.
			// UpdateScreen later finds it by data value and replaces only its display text.
			GenericListItemData newDataItem1 = new GenericListItemData((String) newItem.elementAt(x), (String) newItem.elementAt(x));
			//Select the item
			newDataItem1.setSelected(true);
			listData.add(newDataItem1);
				
		}
		else
		{
			//if the item exists then select the item.
			if (GuiTrace.isLogging())
				GuiTrace.trace(this, traceclass+"setValue(): This is the value that we are selecting in the list "+ newDataItem.getDataValue() +".");
			newDataItem.setSelected(true);
		}
		}
		listBox.updateUI();
	}
	
		
	
	
	/**
	 * 
	 * Set data from parsed online help xml file.
     * 
     * This is where the attributes from the xml file
     * are assigned to the widget, such as the separator and hot attribute.
	 *
	 * @param element  Document element containing system widget data
	 */
	public void setElement (Element element)
	{

		super.setElement(element);
		String work = null;

		// Any non-empty separator is kept as given, including whitespace. An absent attribute
		// reads as "", which keeps the default " ".
		work = element.getAttribute("separator");
		if ((work != null) && !work.equals(""))
		{
			separator = work;
		}
		work = element.getAttribute("hot_attr");
		// hot_attr must contain non-blank text. It decides both how setValue splits its input and
		// which child element supplies each item's value in createNewItemList.
		if ((work != null) && !work.trim().equals(""))
		{
			hotAttribute = work;
		}
	}



	


	/**
	 *
	 * Get the query to populate the list from the workstation.
	 *
	 * @param wlList list element
	 * @param connMgr workstation connection manager
	 * @param panelAttr the panel attributes (widget input data)
	 */
	public void getListFromWG(NodeList wlList, ThinConnMgr connMgr, Element panelAttr)
	{
		//If the list has length > 0 then make the query
		//otherwise don't
		if (wlList != null)
		{
			if (wlList.getLength() > 0)
			{

				//turn on the wait cursor
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// One query object per wlList element. totalListCount is the number of responses
				// UpdateScreen waits for before it resets the cursor.
				objListQueryArray = new ObjListQuery[wlList.getLength()];
				defaultAttrArray = new String[wlList.getLength()];
				totalListCount = wlList.getLength();
				listCount = 0;

				for (int x=0; x < totalListCount; x++)
				{
					Element list = (Element) wlList.item(x);
					String format = list.getAttribute("format");
					if (format != null)
						defaultAttrArray[x] = StringOperations.getFirstSepText(format, ":");

					// The default attribute is the text of format up to the first ":", or
					// "keyValue" when that is empty or missing.
					if ((defaultAttrArray[x] == null) || (defaultAttrArray[x].equals("")))
					{
						defaultAttrArray[x] = "keyValue";
					}
					objListQueryArray[x] = new ObjListQuery(this, list, connMgr, panelAttr);
				}
			}
		}

	}


    /**
     * 
     * Called after a workstation query is completed to update the screen
     * on the Swing thread.
     * 
     * changeState is not used.
     *
     * @param listData  Element containing the list items
     * @param changeState  int  On changed, on selected, or on changed to 
     *                         selected state  should not be used in this 
     *                          widget.
     *              
     */
	public void listFromWG(Element listData, int changeState)
	{
		// The response is applied on the Swing event thread. This keeps list model changes off the
		// caller's thread, and it also means the UpdateScreen runs, and their listCount updates,
		// happen one at a time.
		UpdateScreen newUpdateScreen = new UpdateScreen(listData);
		SwingUtilities.invokeLater(newUpdateScreen);
	}







	
    /**
     * 
     * Initialize the List.
     * 
     */
	protected void init()
	{
		mainPanel.setLayout(new BorderLayout());
		setListSize();
		mainPanel.add("Center", scrollPane);
	}



	/**
	 *
	 * Set the size of the list
	 */
     protected void setListSize()
     {
		Font listFontType = UIManager.getDefaults().getFont("List.font");
		FontMetrics lf = listBox.getFontMetrics(listFontType);
		// The visible area is 6 rows tall and 20 "M" widths wide. For example, a 15 px font height
		// and a 10 px "M" give 200 x 90 px. Preferred and minimum sizes are the same, so the list
		// does not shrink below this.
		int newListHeight = 6 * lf.getHeight();
		int widthDiff = 20 * (SwingUtilities.computeStringWidth(lf, "M"));
		Dimension listSize = new Dimension(widthDiff, newListHeight);
		scrollPane.setPreferredSize(listSize);
		scrollPane.setMinimumSize(listSize);
	}


	
	/**
	 * 
	 * Create a new item list
	 */
	private Vector createNewItemList(Element listData)
	{
		Vector newItemList = new Vector();

		if (listData != null)
		{
			//Select out the one outer most element
			NodeList wlLists = XMLDoc.getChildElements(listData, "wlList");
			if (wlLists != null)
			{
				//cycle through the all of the wlLists
				if (wlLists.getLength() > 0)
				{
					for (int y=0; y < wlLists.getLength(); y++)
					{
						Element wlListNode = (Element) wlLists.item(y);
						NodeList wlListItemList = XMLDoc.getChildElements(wlListNode, "wlListItem");
						if (wlListItemList != null)
						{
							//Loop through each of the wlListItem elements and create the Items for the list
							for (int x=0; x < wlListItemList.getLength(); x++)
							{
								Element wlListItem = (Element) wlListItemList.item(x);
								String wlItemDisplay = ObjListQuery.getDisplayString(wlListItem);
								// The value comes from the keyValue attribute, unless there is a
								// child element named after hotAttribute, whose trimmed text takes
								// priority.
								String wlItemValue = wlListItem.getAttribute("keyValue");
								//search for a child tag:
								Element tag = XMLDoc.getFirstChildElement(wlListItem, hotAttribute);
								if (tag != null)
								{
									wlItemValue = XMLDoc.getElementText(tag);
									
									if (wlItemValue != null)
									{
										wlItemValue = wlItemValue.trim();
									}
								}

								GenericListItemData newItem;
								
								//get an instance of the GenericListItemData
								if ((wlItemDisplay != null) && (wlItemValue != null) && (!wlItemValue.equals("")))
								{
									newItem = new GenericListItemData(wlItemDisplay, wlItemValue);
									newItemList.addElement(newItem);
								}
								else if(wlItemDisplay != null)
								{
									//the item has no keyValue so set it there
									newItem = new GenericListItemData(wlItemDisplay, wlItemDisplay);
									newItemList.addElement(newItem);
								}
							}
						}
					}

					return newItemList;

				}
				else
				{
					//the wlList list length is <= 0
					return newItemList;
				}
			}
			else //got an empty wlList List
			{
				return newItemList;
			}
		}

		return newItemList;
	}








	/**
	 * UpdateScreen is an inner class to update the screen on the Swing Thread
	 */
	public class UpdateScreen implements Runnable
	{
		final String tracemethod = "UpdateScreen(): ";
		private Element listOfItems;   

		public UpdateScreen( Element setListOfItems)
		{
			listOfItems = setListOfItems;
		}

		public void run()
		{

			// The new items are merged by data value. Unknown values are appended, and known ones
			// keep their position and selection but take the new display text.
			Vector newItemVector = createNewItemList(listOfItems);

			//Cycle through the list of new items and update the list
			//Compare the items
			for (int x=0; x < newItemVector.size(); x++)
			{
				//Make the New Item to a GenericListItemData object
				GenericListItemData newItemObject = (GenericListItemData) newItemVector.elementAt(x);
				int itemIndex = listData.getIndexOf(newItemObject.getDataValue().toString());
				if (itemIndex == -1)
				{                    
					//I didn't find it then let's add it to the list
					listData.add(newItemObject);
				}
				else
				{
					//Let's change the contents because it can be assumed
					//that the list item contents are changing
					GenericListItemData changeItem = (GenericListItemData) listData.getItemAt(itemIndex);
					changeItem.setDisplayText(newItemObject.toString());
				}
			}   

			// Every response counts, including an empty one, toward totalListCount.
			listCount = listCount + 1;
			//when listCount is equal to total list count
			//we have received and have added the all of
			//the new items.  
			if (totalListCount == listCount)
			{
				//remove all references to the query and default
				objListQueryArray = null;
				defaultAttrArray = null;

				// Only after the last response are the query arrays released, the list scrolled to
				// the first selected item, and the wait cursor cleared.
				listBox.setFirstSelectedVisible();

				//Garbage collect to minimize memory issues
				System.gc();

				//turn off the wait cursor
				Cursor newCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
				setCursor(newCursor);
				listBox.updateUI();
			}

		}
	}












	/**
	 * Separator that separates each of the selected items in the list when 
     * calling the getValue method.
     * 
     * The hotAttribute is used in getting the textual information of the
     * list item.
	 */
	protected String hotAttribute = "keyValue";
	protected String separator = " ";
	protected int length = -1;
	public GenericListModel listData = new GenericListModel();
	public ListSorter listSorter = new ListSorter(listData);
	public MultiSelectCheckList listBox = new MultiSelectCheckList(listSorter);
	protected WGScrollPane scrollPane = new WGScrollPane(listBox);
	protected ObjListQuery[] objListQueryArray = null;
	protected String[] defaultAttrArray = null;
	protected int listCount = 0;
	protected int totalListCount = 0;
	protected Hashtable originalValue = new Hashtable();

	private static final String traceclass = "WGMultiSelList::";


    public static final String copyright =
    "\n\n" +
    "(C) Copyright (c) 1998, 2002. Example Vendor. All rights reserved.\n\n";
}
