package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.common.LocaleInfo;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.connMgr.PreDefManager;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.help.ContextHelp;
import com.ibm.gatekeeper.gui.help.WGIContextHelp;
import com.ibm.gatekeeper.gui.widgets.WGDropDownList;
import com.ibm.gatekeeper.gui.widgets.WGIControl;
import com.ibm.gatekeeper.gui.widgets.WGIPAddrField;
import com.ibm.gatekeeper.gui.widgets.WGInfoField;
import com.ibm.gatekeeper.gui.widgets.WGLabel;
import com.ibm.gatekeeper.gui.widgets.WGWidget;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.w3c.dom.Element;

/** This class represents a panel which will hold all the various fields
    defined in the type profile that is specified.
 */
class TypePanel
extends JPanel
{

    /*
     * INSTANCE VARIABLES
     */
    private ConnMgr connMgr; // a pointer to this applications connection manager
    /**
     * Used with typeName to ask the PreDef manager which attributes can be searched and how each
     * is described.
     */
    private String className; // The class containing the attributes for this type
    private String typeName; // The name of the attribute type to create fields from
    private Hashtable ctrlTable = new Hashtable(); // A hashtable containing all of the
    //   controls on this panel.  These controls are the controls containing the data.
    //   The Object assciated with each control must implement WGIControl
    //   interface.
    private Hashtable labelTable = new Hashtable(); // A hastable containing the labels
    //   associated with each data control.  This table is not really used.
    private KeyListener keyLsner = null; // The key listener to be added to each
    //   control to be able to process the Enter key entry.


    /**
     * Constructor.  This constructor will gather all the information neccessairy
     *   to create this panel.
     *
     */
    public TypePanel (ConnMgr connMgr,
                      String className,
                      String typeName,
                      KeyListener keyLsner
                      ,boolean creatingHelpConnection)
    {

        // Save all the parameters in instance variables
        this.connMgr = connMgr;
        this.className = className;
        this.typeName = typeName;
        this.keyLsner = keyLsner;

        // Layout this panel.
        layoutScreen( creatingHelpConnection );

    }


    /**
     * Removes all context help data controled by this panel.
     */
    public void removeHelp()
    {
        // Get all eleemnts controled by this widget (each widget
        //   implements the WGIControl class)
        Enumeration e = ctrlTable.elements();
        // Loop through each element an call its destroy method.
        while (e.hasMoreElements())
        {
            // Every value in ctrlTable is cast to WGIControl, so only such controls may be stored
            // there. The table is not emptied afterwards, so a second call calls destroy on the
            // same controls again.
            WGIControl ele = (WGIControl) e.nextElement();
            ele.destroy();
        }
    }


    /**
     * Layout the screen.  All of the fields related to the type will be layed
     *   out in the panel.  For this panel, a user is allowed to search on any
     *   field.  Therefore all fields will be treated the same.
     */
    private void layoutScreen ( boolean creatingHelpConnection )
    {
        // Build the search fields only when requested; otherwise show a
        //  message that this type cannot be searched.
        if ( creatingHelpConnection )
        {
            // Now that we have the connection to the PreDef manager
            //   interate thru each of the field attributes for the class
            //   and create an appropriate control to gather the data.
            PreDefManager preDef = connMgr.getPreDef();
            // Get a list of all attributes associated with the given type name.
            Vector aVec = preDef.getSearchableAttrs(className, typeName);
    
            // Make sure there is at least one attribue to display
            if ((aVec != null) && (aVec.size() > 0))
            {
                // Create a layout manger for this panel
                GridBagLayout layoutManager = new GridBagLayout();
                // Instruct the constraint to match up the data fields.
                GridBagConstraints c = new GridBagConstraints();
                // One constraints object is reused for every label and field.
                // GridBagLayout.setConstraints stores a copy, so changing gridwidth later does not
                // alter components already placed. Both columns get the same weights, so spare
                // space is shared between them.
                c.anchor = GridBagConstraints.NORTHWEST;
                c.weightx = 5;
                c.weighty = 5;
                //   Tell the panel to use the specified layout manager.
                setLayout(layoutManager);
    
                // Get the associated fieldAttributeInfo node ot the type.  This
                // is the node that contains all information pertaining to the
                //  attributes within this type.
                Element fieldAttrInfo=preDef.getFieldAttributeInfo(className, typeName);
                // Loop through each element returned by the predefined manager
                // and build a widigt for it.
                for (int i = 0; i < aVec.size(); i++)
                {
                    // Get the current attribute.
                    String attrName = aVec.elementAt(i).toString();
    
                    Element ele = XMLDoc.cloneElement(
                             XMLDoc.getFirstChildElement(fieldAttrInfo,attrName)
                         );
    
                    // The DOM returns an empty string, not null, for a missing attribute, so such
                    // an element passes the test below unchanged.
                    String opType = ele.getAttribute("op_type");
    
                    // Searches allow only op types "n" and "r". Any other non-blank value is
                    // turned into "n" before the widget is built. For example "w" becomes "n",
                    // while " r " is kept as written because only the test trims.
                    if (opType != null   &&
                        !opType.trim().equals("n")  &&
                        !opType.trim().equals("r")  &&
                        !opType.trim().equals("") )
                    {
                        ele.setAttribute("op_type","n");
                    }
                    // create the widget this represents this field
                    //    (returns null if no widget could be created)   
                    JComponent wgWidget = WGWidgetFactory.createWidgetFromAttrElement(
                              ele, className, typeName, connMgr, null, ctrlTable );
    
                    // The factory returns null when it cannot build a widget. That attribute then
                    // gets no label, no row and no ctrlTable entry, so buildTypeTable never
                    // reports it.
                    if (wgWidget != null)
                    {
                        // All widgets created implement the interface WGIContextHelp
                        //   cast the object to this interface and extract the help keyword
                        String helpKeyword =  ((WGIContextHelp)wgWidget).getHelp();
    
                        // If a help keyword has been specified
                        if ( (helpKeyword != null) &&
                             (helpKeyword.length() > 0) )
                        {
                            // The keyword is normally #H followed by a number.  For
                            //   searchable panels, a search specific help keyword is
                            //   formed by inserting the letter "S" after the #H and it
                            //   is used if such help exists.
                            int posPound = helpKeyword.indexOf("#H");
                            // At least one character must follow "#H", so a bare "#H" is left
                            // alone. Only the first "#H" is used: "#H100" becomes "#HS100". The
                            // widget keeps its old keyword unless the new one exists.
                            if  (posPound != -1 &&
                                 helpKeyword.length() > (posPound+2) )
                            {
                                 String newHelpKey = helpKeyword.substring(0,posPound+2) +
                                        "S" + helpKeyword.substring(posPound+2);
                                  // Update the help keyword if it is valid help
                                  if (ContextHelp.helpExists ( newHelpKey ) )
                                  {
                                      ((WGIContextHelp)wgWidget).setHelp(newHelpKey);
                                  }
                            }
                        }
    
                         // If this is a dropDownList, set the value to do not
                        //   care and add a key listener to each component.  Go
                        //   to the actual widget's combobox item to find its controls
                        // Otherwise if it is a text field just add a key listener
                        if (wgWidget instanceof WGDropDownList)
                        {
                            // The drop-down starts on the doNotSearch text, and buildTypeTable
                            // drops any value equal to that same resource string. Both places must
                            // keep using the same key.
                            WGDropDownList dDownList = (WGDropDownList) wgWidget;
    
                            // Set the value to do not care
                            dDownList.setValue ( ResourceManager.getString("doNotSearch") );
    
                            // The key listener goes on the combo box's child components as well as
                            // on the box itself, so a key pressed while focus is in a child still
                            // reaches keyLsner.
                            Component[] compArry = dDownList.comboBox.getComponents() ;
                            if(compArry !=null && compArry.length >0){
                                for(int k=0; k<compArry.length; k++){
                                    compArry[k].addKeyListener(keyLsner);
                                }
                            }   
    
                            // Place the key listener in the object
                            dDownList.comboBox.addKeyListener(keyLsner);
                        }
                        else if (wgWidget instanceof WGIPAddrField)
                        {
                            ((WGWidget)wgWidget).setValue ( "" );
                            ((WGWidget)wgWidget).addKeyListener(keyLsner);
                        }
                        else
                        {
                            ((WGWidget)wgWidget).setValue ( "" );
                             // Place the key listener in the object
                            JComponent mnmWidget = ((WGWidget)wgWidget).getMnemonicCtrl();
                            // A widget without a mnemonic control gets no key listener at all.
                            if (mnmWidget != null)
                                ((WGWidget)wgWidget).getMnemonicCtrl().addKeyListener(keyLsner);
                        }
    
                        // Grab the description field
                        String descr = ((WGIControl)wgWidget).getDescription().trim();
                        // We need to add a colon at the end.  The colon text comes
                        //   from the resources, so it may differ per locale.
                        String colon = ResourceManager.getString("colonAfterLabel");
    
                        // In some locales a space must appear before the colon any time
                        //  a label is created.
                        if (LocaleInfo.useSpaceBeforeColon == true)
                        {
                            // descr was already trimmed above. With a colon resource of ":",
                            // "Port" becomes "Port :" here and "Port:" in the other branch.
                            descr = descr.trim() + " " + colon;
                        }
                        else
                        {
                            descr = descr.trim() + colon;
                        }
    
    
    
                        // create a label containing the field's description.
                        WGLabel  dataLabel = new WGLabel(descr);
    
                        // Now specify this label is for the field, using the
                        //   widget's mnemonic control as the labelfor.
                        if (wgWidget instanceof WGWidget)
                        {
                            // Only WGWidget instances get a labelFor link. Any other widget keeps
                            // a label that is not linked to it.
                            dataLabel.label.setLabelFor(((WGWidget)wgWidget).getMnemonicCtrl());
                        }
    
                        // Place the new label into the labelTable.
                        labelTable.put(attrName, dataLabel);
    
                        // Place the new label in the panel, next to last in the row.
                        c.gridwidth = GridBagConstraints.RELATIVE;
                        // RELATIVE makes the label next-to-last and REMAINDER on the field ends
                        // the row, so each attribute takes exactly one row: label, then field. The
                        // label must be added before its field to keep this pairing.
                        layoutManager.setConstraints(dataLabel,c);
                        add(dataLabel);
    
                        // Place an entry in the dataTable with the pair attrName,wgWidget
                        ctrlTable.put(attrName, wgWidget);
    
    
                        // Place the new field in the panel.  Add it to the panel
                        //   last and terminate the row.
                        c.gridwidth = GridBagConstraints.REMAINDER;
                        layoutManager.setConstraints((Component)wgWidget,c);
                        add((Component)wgWidget);
    
                    }
                    else
                    {
                        // Nothing is added for this attribute, and the next attribute still starts
                        // its own row.
                        System.out.println("Could not create the widget " +
                                            ele.getNodeName() + "." );
                    }
                }
            } // no attributes associated with this type
        }
        else
        {
            // No controls are created on this path, so ctrlTable stays empty. removeHelp then does
            // nothing, and buildTypeTable stores an empty table for this type.
            setLayout(new BorderLayout());
            String[] tokens = { ResourceManager.getString("findButtonLabel") };
            WGInfoField nonSearchableInfoField = new WGInfoField(
                    ResourceManager.getString("findNonSearchablePanel", tokens));
            add(BorderLayout.CENTER, nonSearchableInfoField);
        }
    }




    /*
     *  add all attrs and their values to the passed hashtable
     */
    public void buildTypeTable (Hashtable r_typeTable)
    {
        // if the passed DataTable is not null
        if (r_typeTable != null)
        {
            // Create a data table which will hold the attrNames
            Hashtable typeDataTable = new Hashtable();
            //
            // Now loop through each element in the data table adding those with
            //   non blank values.
            // Create an enumeration to track all the element of the this type
            Enumeration attrEnum = ctrlTable.keys();
            // Create storage for the key and the control associated with
            //  this key.
            String attrName;
            // Hashtable keys come back in no fixed order. The result is itself a table, so the
            // order does not matter.
            WGIControl ctrl;
            // Loop through each key
            while ( attrEnum.hasMoreElements() )
            {
                attrName=attrEnum.nextElement().toString(); // Get the attr
                // Get the control associated with this attr
                ctrl = (WGIControl) ctrlTable.get (attrName);

                // Only include non blank fields
                if (ctrl != null)
                {
                    // Starting blank means an IP field with four empty octets, or a drop-down
                    // still on doNotSearch, is left out of the result.
                    String ctrlValue = "";

                    // If the control is a WGIPAddrField.  get the value and place
                    //   in a standard IP form.  Never pass back more than 4
                    //   octets (even if more exist.)  Also if all values are blank
                    //   don't include this value in the dataTable
                    if ( ctrl instanceof WGIPAddrField)
                    {
                        WGIPAddrField ctrlAddr = (WGIPAddrField) ctrl;
                        // Only octets 0 to 3 are read. An empty octet becomes "*" and the others
                        // are kept, so "10", "", "3", "" gives "10.*.3.*". If all four are empty,
                        // nothing is added.
                        if ( (ctrlAddr.getOctet(0).length() != 0)   ||
                             (ctrlAddr.getOctet(1).length() != 0)   ||
                             (ctrlAddr.getOctet(2).length() != 0)   ||
                             (ctrlAddr.getOctet(3).length() != 0)
                           )
                        {

                            if (ctrlAddr.getOctet(0).length() == 0)
                            {
                                ctrlValue = "*.";
                            }
                            else
                            {
                                ctrlValue = ctrlAddr.getOctet(0)+".";
                            }

                            if (ctrlAddr.getOctet(1).length() == 0)
                            {
                                ctrlValue += "*.";
                            }
                            else
                            {
                                ctrlValue += ctrlAddr.getOctet(1)+".";
                            }
                            if (ctrlAddr.getOctet(2).length() == 0)
                            {
                                ctrlValue += "*.";
                            }
                            else
                            {
                                ctrlValue += ctrlAddr.getOctet(2)+".";
                            }
                            if (ctrlAddr.getOctet(3).length() == 0)
                            {
                                ctrlValue += "*";
                            }
                            else
                            {
                                ctrlValue += ctrlAddr.getOctet(3);
                            }
                        }
                    }
                    else
                    if (ctrl instanceof WGDropDownList)
                    {
                        // get the value and remove any whitespace from the string
                        ctrlValue = ( (WGDropDownList) ctrl).getValue().trim();
                        //
                        // If the value is Do Not Care, do not place this field
                        //   in our dataTable.
                        if (ctrlValue.equals( ResourceManager.getString("doNotSearch") ) )
                        {
                            // Blanked here so the test below skips this attribute.
                            ctrlValue="";
                        }
                    }
                    else
                    {
                        // get the value and remove any whitespace from the string
                        ctrlValue = ctrl.getValue().trim();
                    }
                    //
                    // If the value is still non blank place it into our dataTable
                    if (! ctrlValue.trim().equals(""))
                    {
                        // Only non-blank values are stored. The table is put under typeName even
                        // when it is empty, and it replaces any entry already there for that type.
                        typeDataTable.put (attrName, ctrlValue);
                    }
                } // if ctrl != null
            } // for each key

            // Now that we have a tablle containing all attrs, add this to our
            //   main table.  We do this by adding ourself to the main dataTable
            //   using our name as a key and this hashtable of our contents as
            //   the value.
            r_typeTable.put (typeName, typeDataTable);

        } // r_typeTable != null
    }
} // end class TypePanel
