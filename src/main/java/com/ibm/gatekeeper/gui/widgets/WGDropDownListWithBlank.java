package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.gui.common.GenericListItemData;
import com.ibm.gatekeeper.gui.common.ResourceManager;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Widget on the GUI screen for a drop-down list with a blank entry
 */
public final class WGDropDownListWithBlank extends WGDropDownList
{

/**
 constructor 
 
 @param vecNV The vector of name value pairs in the drop down list 
 @param sorted True if list should be sorted
*/
public WGDropDownListWithBlank(Vector vecNV, boolean sorted)
{
   super(vecNV, sorted);
   // Added after the superclass has installed the model, so the blank entry joins the initial
   // items.
   addBlankEntry();
}

/**
 constructor 
 
 @param vecNV The vector of name value pairs in the drop down list 
*/
public WGDropDownListWithBlank(Vector vecNV)
{
   super(vecNV);
   addBlankEntry();
}


/**
 constructor 
 
*/
public WGDropDownListWithBlank()
{
   super();
   addBlankEntry();
}


/**
 gets the value of the field
 
 @return The value in the field
*/
public String getValue()
{
   String currValue = super.getValue();

   // No selection and the blank entry both report a single space. hasChanged trims, so this still
   // equals an empty original value.
   if (currValue.equals(""))
      currValue = new String(" ");

   return currValue;
}

/**
 adds a blank entry to the list for the combo box

*/
private void addBlankEntry ()
{
   // An item counts as blank when its value trims to empty, so at most one blank entry is added
   // here.
   boolean blankEntryExists = false;

   int size = comboBox.getItemCount();
   for (int ii = 0; ii < size; ii++)
   {
      GenericListItemData gld = 
         (GenericListItemData)comboBox.getItemAt(ii);
      if (gld.getDataValue().toString().trim().equals(""))  
      {
         blankEntryExists = true;
         break;
      }
   }

   if (blankEntryExists == false)                //add blank entry if need be
   {
      String name = ResourceManager.getString("blankEntry");
      String value = new String("");
      GenericListItemData gld = new GenericListItemData(name,
                                                        value);
      comboBox.addItem(gld);        //add blank entry if none exists
   }

}


/**
 creates the combo box items from the XML list data, adding a blank entry
 if the combo box has none
 
 @param listData Element with the list returned from the server
 
 @return Vector of the items for the combo box
*/
protected Vector createNewItemList(Element listData)
{
   Vector combo_list = super.createNewItemList(listData); 

   boolean blankEntryExists = false;

   // Checks the combo box, not the new items. getListFromWG empties the box, so the first reply
   // adds the blank entry and later replies find it already there.
   int size = comboBox.getItemCount();
   for (int ii = 0; ii < size; ii++)
   {
      GenericListItemData gld = 
         (GenericListItemData)comboBox.getItemAt(ii);
      if (gld.getDataValue().toString().trim().equals(""))  
      {
         blankEntryExists = true;
         break;
      }
   }

   if (blankEntryExists == false)                //add blank entry if need be
   {
      String name = ResourceManager.getString("blankEntry");
      String value = new String("");
      GenericListItemData gld = new GenericListItemData(name,
                                                        value);
      combo_list.addElement(gld);    //add to combo list returned for the 
                                     //update screen method
   }
   return combo_list;
}


private final static String copyright = "\n\n(C) Copyright (c) 1998, 2002" +
                                        ". Example Vendor. All rights reserved." + "\n\n";

}
