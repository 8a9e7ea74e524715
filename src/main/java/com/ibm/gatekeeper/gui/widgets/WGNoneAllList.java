package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.gui.common.CommonGui;
import com.ibm.gatekeeper.gui.common.GenericListItemData;
import com.ibm.gatekeeper.gui.common.GuiTrace;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 *  
 *  None and All List widget.  It allows a user select "All", "None" or
 *  individual items from a multi-selected list.  
 *
 * 
 */
public class WGNoneAllList extends WGMultiSelList 
{
	/**
	 * NoneAll List constructor
	 * 
	 * The NoneAll list widget populates itself.  It does not wait
	 * for a wlList element from the workstation as most Widgets do.  
	 * The list is populated in the constructor. 
     * 
	 * The mnemonic is assigned to the All button.
	 */
	public WGNoneAllList(Vector newList, String allText, String noneText)
	{
			// A null label keeps the empty default text for that button.
			if (allText != null)
			{
				this.allText = allText;
				allButton.setText(allText);
			}
			if (noneText != null)
			{
				this.noneText = noneText;
				noneButton.setText(noneText);
			}
			// Unlike the parent, this list is filled here from the given vector, which must hold
			// GenericListItemData objects. No workstation query is made.
			addItemsToList(newList);
			layoutPanel();

			//---------------------------------------------
			//  Add the listeners to the components
			//---------------------------------------------
			allButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					// Both buttons do nothing on an empty list.
					if (listData.getSize() != 0)
					{
						listBox.setAllSelected();
						listBox.updateUI();
					}
				}
			});
			noneButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					if (listData.getSize() != 0)
					{
						listBox.clearSelection();
						listBox.updateUI();
					}
				}
			});

		allButton.updateUI();
		noneButton.updateUI();

		//Add the components to a vector and calculate the size
		//of the components in the panel.
		Vector breakVector = new Vector();
		breakVector.addElement(allButton);
		breakVector.addElement(noneButton);
		// Both buttons are given the width of the wider one so they line up at the same size.
		Dimension largestWidth = CommonGui.getWidestComponentWidth(breakVector);

		CommonGui.setCompSize(breakVector, largestWidth);
		
		
	
	    mnemonicCtrl = allButton;
		
		// Because hotAttribute is set to "" below, which is neither "dn" nor "keyValue", setValue
		// splits on "," instead of parsing DNs. Input and getValue output therefore use the same
		// delimiter.
		separator = ",";

		//No hot attribute because it is not needed. The workstation
		//call is not made when creating this list.
		hotAttribute = "";
	}





	/**
	 * 
	 * Get the selected contents.
	 * 
	 * @return String  Selected list items delimited by a separator.
	 *                 Items ordered as they appear in list
	 */
	public String getValue()
	{
		StringBuffer newItems = new StringBuffer();
		boolean addSeparator = false; //init value
		// Values are joined with "," in displayed (sorted) order. For example, selecting "a" and
		// "c" gives "a,c".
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
	 * Get the All Text (Label)
	 * 
	 * @return String  The text of the All button
	 *
	 */
	public String getAllText()
	{
		return allText;
	}


	/**
	 * 
	 * Get the None Text (Label)
	 * 
	 * @return String  The text of the None button
	 *
	 */
	public String getNoneText()
	{
		return noneText;
	}







	/**
	 * 
	 * Adds items to listbox list
	 *
	 */
	private void addItemsToList(Vector newList)
	{
		for (int x=0; x < newList.size(); x++)
		{
			listData.add((GenericListItemData) newList.elementAt(x));
			GenericListItemData newItem = (GenericListItemData) newList.elementAt(x);
			if (GuiTrace.isLogging())
				GuiTrace.trace(traceclass+"addItemsToList(): The data item is "+ newItem +".");
		}
	}





	/**
	 *
	 * Layout the components of the panel
	 *
	 */
    private void layoutPanel()
    {
     	// The parent constructor has already placed the list in the Center, so the buttons sit
     	// above it, left-aligned with a 2 px gap.
     	Container buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		
		buttonPanel.add(allButton);
		buttonPanel.add(noneButton);
      
		mainPanel.add("North", buttonPanel);
    }




    
    private String allText = "";
    private String noneText = "";
    private WGButton allButton = new WGButton("");
    private WGButton noneButton = new WGButton("");
	
	
	private static final String traceclass = "WGNoneAllList::";

   public static final String copyright =
   "\n\n" +
   "(C) Copyright (c) 1998, 2002. Example Vendor. All rights reserved.\n\n";

}
