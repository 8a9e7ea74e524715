package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.common.StringOperations;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.connMgr.ThinConnMgr;
import com.ibm.gatekeeper.gui.common.ComboBoxSorter;
import com.ibm.gatekeeper.gui.common.GenericListItemData;
import com.ibm.gatekeeper.gui.common.WGGuiProperties;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Widget on the GUI screen for a drop-down list
 *
 */
public class WGDropDownList extends WGWidget implements WGIListQuery
{

/**
 * The int type for data
*/
public static final int INT_TYPE = 0;

/**
 * The string type for data
*/
public static final int STRING_TYPE = 1;


/**
 * The list of name value pairs in the drop down list
 
 @return Vector of the name value pairs
*/
public static Vector createInitVector(String nameList, String valueList,
                                      int dataType)
{

   // Always returns a vector. It is empty when either list is null or blank.
   Vector thisvnv = null;
   thisvnv = new Vector();
   if ( (nameList != null) && (valueList != null))
   {
      String name = "", value = "";
      nameList = nameList.trim();
      valueList = valueList.trim(); 

      // Names and values are consumed in step. The loop stops as soon as either list runs out, so
      // any extra names or values are dropped.
      while ( (nameList.equals(""))      == false && 
              (valueList.equals(""))     == false  )
      {
         // A leading comma marks an empty value slot. It becomes a "-1" entry with a single-space
         // name, and a matching empty name slot is skipped as well.
         if (valueList.indexOf(',')      == 0 )
         {
            value = "-1";
            name  = " ";
            if (nameList.indexOf(',')    == 0 )
               nameList = (StringOperations.removeFirstSepText(nameList, ","));
         }
         else
         {
            value = StringOperations.getFirstSepText(valueList, ",");
            // A "-1" value gets a single-space name and does not use up a name, so names line up
            // only with the other values.
            if (value.equals("-1"))
            {
               name = " ";
            }
            else
            {
               name  = StringOperations.getFirstSepText(nameList, ",");
               nameList = (StringOperations.removeFirstSepText(nameList, ","));
            }
         }
         valueList = (StringOperations.removeFirstSepText(valueList, ","));

         // An entry whose value or name is empty is dropped, not added.
         if (value.equals("") == false && name.equals("") == false)
         {
            Object dataValue = value;
            if (dataType == INT_TYPE)
            {
               // With INT_TYPE every value must parse as an integer; a non-numeric value throws
               // NumberFormatException out of this method.
               Integer intValue = new Integer(value);
               dataValue = intValue ;
            }
            else
               dataValue = value;
            thisvnv.addElement(new GenericListItemData(name,
                                                       dataValue));
         }
      }
   }
   return thisvnv;
}


/**
 constructor 
 
 @param vecNV The vector of name value pairs in the drop down list 
 @param sorted True if the list should be sorted
*/
public WGDropDownList(Vector vecNV, boolean sorted)
{
   dataModel = new DefaultComboBoxModel(vecNV);

   // When sorted, the combo box shows the ComboBoxSorter view over dataModel. Otherwise it shows
   // dataModel directly and sorter stays null.
   if (sorted)
   {
      sorter  = new ComboBoxSorter(dataModel);
      comboBox.setModel(sorter);
   }
   else
   {
      comboBox.setModel(dataModel);
   }


   //layout
   mainPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
   mainPanel.add(comboBox);
   mnemonicCtrl = comboBox;  //for mnemonic mapping

}


/**
 constructor 
 
 @param vecNV The vector of name value pairs in the drop down list 
*/
public WGDropDownList(Vector vecNV)
{
   // This form always sorts.
   dataModel = new DefaultComboBoxModel(vecNV);
   sorter  = new ComboBoxSorter(dataModel);
   comboBox.setModel(sorter);


   //layout
   mainPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
   mainPanel.add(comboBox);
   mnemonicCtrl = comboBox;  //for mnemonic mapping

}


/**
 constructor 
 
*/
public WGDropDownList()
{
   dataModel = new DefaultComboBoxModel();
   sorter  = new ComboBoxSorter(dataModel);
   comboBox.setModel(sorter);

   //layout
   mainPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
   mainPanel.add(comboBox);
   mnemonicCtrl = comboBox;  //for mnemonic mapping

}


/**
 gets this object 
 
 @return This object
*/
public WGDropDownList getThis()
{  
   return this; 
}

/**
 sets the connection manager for the object 

 @param conn The ConnMgr which holds the reference to the connection 
            information
*/
public void setConnMgr(ConnMgr conn)
{
   connMgr = conn;
}

/**
 updates the font UI for the combo box object
*/
public void updateUI()
{
   if (comboBox != null)
      comboBox.setFont(UIManager.getDefaults().getFont("ComboBox.font"));

   super.updateUI();
}




/**
 sets the data type for the combo box list 

 @param dt The data type for the object - either string or int
*/
public void setDataType(int dt)
{
   dataType = dt;
}


/**
 checks to see if data entered has changed 
 
 @return True if the data entered has changed
*/
public boolean hasChanged()
{
   boolean hasChanged = true;
   // A parent switching to selected counts as a change even when the value is unchanged. Otherwise
   // values are compared after trimming.
   if ( (parentChangedToSelected == false) && 
         originalValue.trim().equals(getValue().trim())  )
   {
      hasChanged = false;
   }

   return hasChanged;
}




/**
 gets the value of the field
 
 @return The value in the field
*/
public String getValue()
{
   String currValue = "";
   GenericListItemData gld = null;

   gld = (GenericListItemData)comboBox.getSelectedItem();
   if (gld != null)
   {
      // Integer data values come back as decimal strings; no selection gives "".
      currValue = gld.getDataValue().toString();
   }

   return currValue;
}


/**
 sets the initial value of the name value pairs 

 @param val The initial value
*/
public void setValue(String val)
{
   GenericListItemData gld = null;
   boolean found = false;
   Object dataValue = val; 

   if (val == null)
      dataValue = new String(""); 

   // new Integer(null) also throws NumberFormatException, so a null or non-numeric value searches
   // for the -1 entry.
   if (dataType == INT_TYPE)
   {
      try
      {
         Integer intValue = new Integer(val);
         dataValue = intValue ;
      }
      catch (java.lang.NumberFormatException nfe)
      {
         Integer intValue = new Integer("-1");
         dataValue = intValue ;
      }
   }

   int size = (comboBox.getItemCount());
   for (int ii = 0; ii < size; ii++)
   {
      gld = (GenericListItemData)comboBox.getItemAt(ii);
      // Matching uses equals, so the value's type must match the list's data type: Integer 5 never
      // matches the string "5".
      if (gld.getDataValue().equals(dataValue))  //comparing ints or strings ok
      {
         comboBox.setSelectedItem(gld);
         found = true;
         break;
      }
   }

   // A value with no matching item is added as its own item, with the raw value as its name, only
   // when no server lists were queried. Otherwise the selection is left as it was.
   if (found == false &&                       //if no value found
       dataValue.toString().equals("") == false &&   //and value not blank
                                                //value may not have been added 
                                                //yet into combo drop down list
       totalListCount == 0)                   //if not getting list from WG
   {
      gld = new GenericListItemData(val, dataValue);
      comboBox.addItem(gld);
      comboBox.setSelectedItem(gld);
   }

   // A blank value keeps the previous original value, so hasChanged goes on comparing against the
   // last real value.
   if (dataValue.toString().equals("") == false) //if real value, then save orig value
      originalValue = dataValue.toString();
}



/**
  sets the DOM element for the widget

 @param element The DOM element for the widget on the screen
*/
public void setElement(Element element)
{
   super.setElement(element);

   String hotAtt = element.getAttribute("hot_attr");
   if (hotAtt != null && hotAtt.equals("") == false)
      hotAttribute = hotAtt;
}



/**
 sets the display field override 

 @param disp The field to use in the drop down list for the display
              instead of the descr attribute
*/
public void setDisplayOverride(String disp)
{
   displayField = disp;
}


/**
 gets the data model for the combo box
 
 @return The ComboBoxSorter for the object
*/
public ComboBoxSorter getModel()
{
   // Null when the list was built with sorted set to false.
   return sorter;      //may be sorted ComboBoxSorter
}


/**
 Queries the WG for the list contents of this combo box

 @param listQueryList A NodeList of ListQuery tags (no routines or nesting)
 @param connMgr The ThinConnMgr which holds the connection to the server
 @param listenerElement The DOM Element from where the actionListener is 
           called used to get the "stack" of "AlternateListen" tags (if any)
*/
public void getListFromWG (NodeList listQueryList, ThinConnMgr connMgr,
                           Element listenerElement)
{
   Element       listQueryElement;

   if (listQueryList != null && listQueryList.getLength() > 0 )
   {
      // Server replies refill the list starting from empty.
      comboBox.removeAllItems();

      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); //busy wait
      // There is one query and one item attribute per ListQuery element, indexed by listCount in
      // the order replies are processed.
      objListQueryArray = new ObjListQuery[listQueryList.getLength()];
      defaultAttrArray  = new String[listQueryList.getLength()];
      listCount = 0;
      madeSelection = false;

      totalListCount = listQueryList.getLength();
      for ( int ii = 0; ii < totalListCount; ii++)
      {
         listQueryElement = (Element)listQueryList.item(ii);
         objListQueryArray[ii] = new ObjListQuery(this,listQueryElement,
                                                  connMgr, listenerElement);
         String fmt = listQueryElement.getAttribute("format");
         if (fmt != null)
         {
            // The item attribute used as the data value comes from the format attribute, split on
            // ':'.
            defaultAttrArray[ii] = 
                  StringOperations.getFirstSepText(fmt, ":");
         }
         // Falls back to keyValue when format yields nothing.
         if (defaultAttrArray[ii] == null || 
                  defaultAttrArray[ii].equals(""))
         {
            defaultAttrArray[ii] = "keyValue";
         }
      }

   }

}

/**
 updates the controls on the screen with the new list data from the server
 
 The screen update is run later within the event dispatch thread

 @param listData The list returned from the server in XML format stored 
                 in a DOM Element
 @param listLen The length of the list
*/
public void listFromWG(Element listData, int listLen)
{
   UpdateScreen updateScreen = new UpdateScreen(listData);
   // Swing components may only be changed on the event dispatch thread, so the update is queued
   // there.
   SwingUtilities.invokeLater(updateScreen);
}



/**
 creates the combo box items from the XML list data
 
 @param listData Element with the list returned from the server
 
 @return Vector of the items for the combo box
*/
protected Vector createNewItemList(Element listData)
{
   GenericListItemData gld;
   Vector combo_list = new Vector();

   if (listData != null)
   {
      // Replies are matched to queries by position: the nth reply processed uses the nth
      // ListQuery.
      ObjListQuery olq = objListQueryArray[listCount];
      boolean       isValidType = true;  //used for wap filtering

      boolean showOnlyWapObjects = 
         WGGuiProperties.getGuiPropertyAsBool("showOnlyWap", false);

      boolean wesServer = false;
      if (connMgr != null)
         wesServer = connMgr.isWesGateway();

      NodeList nl = XMLDoc.getChildElements( listData , "wlList");
      if (nl != null && nl.getLength() > 0 )
      {
         for (int jj = 0; jj < nl.getLength(); jj++)
         {
            // Get the ItemList Element of the ListResult
            NodeList bl = XMLDoc.getChildElements(( Element )nl.item( jj ), 
                                                  "wlListItem");

            if (bl != null)
            {
               for (int kk = 0; kk < bl.getLength(); kk++)
               {
                  Element fe = (Element)bl.item(kk);
                  // Filtering happens only when showing WAP objects only or when connected to a
                  // WES gateway. Items with no queried class or no type are always kept.
                  if (showOnlyWapObjects || wesServer)
                  {
                     String classQueried = olq.getObjectClassQueried();
                     String type = 
                           ObjListQuery.getObjectTypeFromElement(fe);
                     isValidType = true;
                     if (classQueried != null && 
                         classQueried.trim().equals("") == false &&
                         type != null &&  type.trim().equals("") == false
                         && connMgr != null)
                     {
                        // The WAP check takes priority. On a WES gateway an item is kept only when
                        // its WES attribute is "0".
                        if ( showOnlyWapObjects &&
                             connMgr.getPreDef().
                             isWapObject(classQueried, type) == false    )
                        {
                           isValidType = false;
                        }
                        else if (wesServer &&
                             connMgr.getPreDef().
                             getWesAttribute(classQueried,type).equals("0") == false) 
                        {
                           isValidType = false;
                        }
                     }
                  }
                  if (isValidType)
                  {
                     String dispString = ObjListQuery.getDisplayString(fe);
                     // The data value is the attribute named by format, replaced by the trimmed
                     // text of the hot-attribute child when that child exists.
                     String desc = fe.getAttribute(
                                       defaultAttrArray[listCount]);
   
                     Element hotElem = XMLDoc.getFirstChildElement(fe, 
                                                               hotAttribute);
                     if (hotElem != null)
                     {
                        desc = XMLDoc.getElementText(hotElem);
                        if (desc != null)
                           desc = desc.trim();
                     }
                     // displayField replaces the shown text with the trimmed text of that child
                     // element.
                     if (displayField != null)
                     {
                        hotElem = XMLDoc.getFirstChildElement(fe, displayField);
                        if (hotElem != null)
                        {
                           String elemText = XMLDoc.getElementText(hotElem);
                           if (elemText != null)
                              dispString = elemText.trim();
                        }
                     }
                     // With no data value, the display string also serves as the value. Items with
                     // no display string are skipped.
                     if (dispString != null && desc != null)
                     {
                        gld = new GenericListItemData(dispString, desc);
                        combo_list.addElement(gld);
                     }
                     else if (dispString != null)
                     {
                        gld = new GenericListItemData(dispString,dispString);
                        combo_list.addElement(gld);
                     }
                  }
               }
           }
          
         }
      }
   }

   return combo_list;

}



/**
 Inner Class UpdateScreen for updating the screen from within the event 
 dispatch thread
*/
public class UpdateScreen implements Runnable  
{
   private Element listData;

   public UpdateScreen(Element ld) 
   {
      listData = ld;
   }

   /**
    * Runs once per server reply, on the event dispatch thread.
    */
   public void run()  
   {
      GenericListItemData gld;
      Vector combo_list = createNewItemList(listData);


      for (int ii = 0; ii < combo_list.size(); ii++)
      {
         gld = (GenericListItemData)combo_list.elementAt(ii);
         comboBox.addItem(gld);  //add to combo box regardless of sort order
         // Data values here are strings, so the saved original value is reselected. With
         // duplicates, the last match wins.
         if (originalValue.toString().equals(gld.getDataValue()))
         {
            madeSelection = true;
            comboBox.setSelectedItem(gld);
         }
      }

      // The final steps wait until every queried list has arrived.
      listCount++;
      if (listCount == totalListCount)
      {
         if (madeSelection == false)
         {
            // Falls back to the first item in the order the combo box shows.
            if (comboBox.getItemCount() > 0) //set first select if no real values found
            {
               gld = (GenericListItemData)comboBox.getItemAt(0); 
               comboBox.setSelectedItem(gld);
            }
         }
         // Query state is released once all replies are in.
         objListQueryArray = null;
         defaultAttrArray  = null;

         System.gc();

         setEnabled(true);
         Cursor cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
         setCursor(cursor);
      }
   }  
}

private int dataType = STRING_TYPE;
private DefaultComboBoxModel dataModel = null;
private ComboBoxSorter sorter = null;
public JComboBox comboBox = new JComboBox();
private String displayField = null;
private String hotAttribute = "keyValue";
private int length = -1;
private ObjListQuery[] objListQueryArray = null;
private String[] defaultAttrArray = null;
private int listCount = 0;
private int totalListCount = 0;
private String originalValue = ""; //used to determine on-off hot items
boolean madeSelection = false;
private ConnMgr connMgr = null;



public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002" +
                                       ". Example Vendor. All rights reserved." + "\n\n";

}
