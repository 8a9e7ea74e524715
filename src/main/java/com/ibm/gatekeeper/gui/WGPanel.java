package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.comm.SocketInfo;
import com.ibm.gatekeeper.common.StringOperations;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.connMgr.PreDefManager;
import com.ibm.gatekeeper.gui.common.GenericListItemData;
import com.ibm.gatekeeper.gui.common.GenericListModel;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;
import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;
import com.ibm.gatekeeper.gui.common.WGGuiProperties;
import com.ibm.gatekeeper.gui.common.WGMessageBox;
import com.ibm.gatekeeper.gui.common.WGTaskManager;
import com.ibm.gatekeeper.gui.widgets.WGHideWidgets;
import com.ibm.gatekeeper.gui.widgets.WGIControl;
import com.ibm.gatekeeper.gui.widgets.WGInfoField;
import com.ibm.gatekeeper.gui.widgets.WGLabel;
import com.ibm.gatekeeper.gui.widgets.WGNoneAllList;
import com.ibm.gatekeeper.gui.widgets.WGOrgUnitControl;
import com.ibm.gatekeeper.gui.widgets.WGSlider;
import com.ibm.gatekeeper.gui.widgets.WGWidget;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is a JPanel. It is used to represent a panel of a parsed wntcview.xml file.
 */
public class WGPanel extends JPanel
{
    private final static String traceclass = "WGPanel::";
    
    //Variables for error reporting
    private JComponent invalidComponent = null;
    private boolean panelValid = true;

    //Extra data table is made up of special tags from the screen (the oc and ot
    //of an attribute panel) that are passed on to the widget factory.
    private Hashtable extraDataTable = new Hashtable();
        
    private boolean isAttributePanel = false;
    private String tag = null;
    private String attrOc = null;
    private String attrOt = null;
    
    private boolean isSelector = false;
    private GridBagLayout layout = new GridBagLayout();
    
    //This is a table of name-value pairs
    private Hashtable ctrlTable = new Hashtable();
    
    private ConnMgr connMgr;
    
    /**
     * This constructor creates a JPanel that represents a panel defined in a parsed
     * wntcview.xml file. It is constructed from an XML Node (panelElement) and has a layout of
     * java.awt.GridBagLayout. The description of the fields and controls held within it are defined in
     * the predefined attribute and object class information held within the ConnMgr.
     * @param panelElement The XML element that defines the panel (see wntcview.xml).
     * @param connMgr Is the connection manager that holds the predefined attribute and object class info.
     * @param objectClass this parameter is used to determine which of the predefined attribute fields to use.
     * @param op This parameter is also used to determine which of the predefined attribute fields to use. Normally
     * it is used to determine if this panel is being using for an add or update operation.
     */
    public WGPanel(Element panelElement, ConnMgr connMgr, String objectClass,
    String op, Element screenElement, ResourcePaneNodeData node)  throws AWTException
    {
        this.connMgr = connMgr;
        //Set the layout manager
        setLayout(layout);
        
        //Go from the objectClass to the predefined attributes we are interested in
        PreDefManager preDefManager = connMgr.getPreDef();
        
        // With no predefined manager nothing is checked or built and the panel stays empty. The
        // wap and wes checks below only run when the manager exists.
        if (preDefManager != null)
        {
            //Check to see if we should throw an exception
            //instead of creating an instance of the panel
            if (WGGuiProperties.getGuiPropertyAsBool("showOnlyWap", false))
            {
                //Since the wap bit is set we must check to see if this element has the wap bit set
                if (!hasWapAttr(panelElement))
                {
                    //We should throw an exception
                    throw new AWTException("Wap property set and this panel does not have the wap bit set");                
                }
            }
            
            //Check to see if we should throw an exception because this is the WES
            //gateway.
            if (connMgr.isWesGateway() == true)
            {
                //Check the wes attribute of this element.
                String wesValue = panelElement.getAttribute("wes");
                
                if (wesValue != null)
                {
                    // Only the trimmed values "1" and "2" block the panel on a WES gateway. Any
                    // other value, including an empty one, lets it through.
                    wesValue = wesValue.trim();
                    
                    //Check for a noShow (1) or a showDisabled (2)
                    if (wesValue.equals("1") || wesValue.equals("2"))
                    {
                        //We should throw an exception
                        throw new AWTException("Wes gateway and this panel is marked noShow or showDisabled");                
                    }
                }
            }                            
            
            
            // First get the type from the panel to see if it is a selector panel
            // <!ELEMENT panel (screenInfo*) > 
            // <!ATTLIST panel uniqueID ID #IMPLIED>
            // <!ATTLIST panel panel_type (changed|selector) #IMPLIED >
            // <!ATTLIST panel panel_tag_type (op_type|tag) #IMPLIED >
            
            String value = panelElement.getAttribute("panel_type");
            // The match ignores case, so "Selector" also marks a selector panel. Selector panels
            // are validated by the none/all list only, not by their controls.
            if ((value != null) && (value.equalsIgnoreCase("selector")))
            {
                isSelector = true;
            }
            
            //Now try and get the tag element from the panel element.
            //If this is not null then this is an attribute panel.
            tag = panelElement.getAttribute("tag");
            // DOM getAttribute returns an empty string when the attribute is absent, so the empty
            // test is what separates a missing tag from a real one. A non-empty tag makes this an
            // attribute panel, and its results are later packed into one string stored under this
            // tag.
            if ((tag != null) && (!tag.equals("")))
            {
                isAttributePanel = true;
                                                
                //Also try and get the oc and ot if present.
                attrOc = panelElement.getAttribute("oc");
                // With no oc on the panel the screen's own object class is used, so attrOc is
                // non-null whenever objectClass is.
                if ((attrOc == null) || (attrOc.equals("")))
                    attrOc = objectClass;
                
                attrOt = panelElement.getAttribute("ot");
                // An empty ot is turned into null so the later null tests mean "no object type".
                // The objectclass field then shows the description keyed by oc for both arguments.
                if ((attrOt != null) && (attrOt.equals("")))
                    attrOt = null;
                
                
                // extraDataTable must be filled before the child loop because it is handed to the
                // widget factory for every widget.
                if (attrOc != null)
                    extraDataTable.put("oc", attrOc);
                
                if (attrOt != null)
                    extraDataTable.put("ot", attrOt);
            }
            
            //Get the table for the predefined attributes
            Element attrInfoEl = preDefManager.getFieldAttributeInfo(objectClass, op);
            
            //Loop and create all of the screen attributes and add them to the panel
            //<screenAttr uniqueID="3430" group="1" tag = "TemplateName" />

            
            for (Node panelElChild = panelElement.getFirstChild();
            panelElChild != null;
            panelElChild = panelElChild.getNextSibling())
            {
                if (panelElChild.getNodeType() == Node.ELEMENT_NODE)
                {
                    Element e = (Element)panelElChild;
                    
                    //Get the tag and type of the screen attribute.
                    String tagAttr = e.getAttribute("tag");
                    String opAttr = e.getAttribute("op_type");
                    
                    //Look up the panel element in the predefined attribute info.
                    XMLDoc.getFirstChildElement(attrInfoEl, PreDefManager.getTagFromScreenAttrElement(e));
                    
                    JComponent widget = null;
                    
                    // ctrlTable is passed in so the factory can register each created control.
                    // Every later method that walks controls depends on that table, not on the
                    // panel's component list.
                    widget = WGWidgetFactory.createComplexWidget(connMgr, objectClass, op,
                    screenElement, e, ctrlTable, node, extraDataTable);
                    
                    if (widget != null)
                    {
                        //If this really is an isAttributePanel then get the value of the
                        //oc and ot and add them to the fields.
                        if ((isAttributePanel) && (tagAttr != null))
                        {
                            // On an attribute panel the objectclass and objecttype fields are
                            // filled from the panel's oc and ot, not from server values. With no
                            // ot the description is looked up with oc as the type.
                            if (tagAttr.equalsIgnoreCase("objectclass"))
                            {
                                ((WGIControl)widget).setValue(preDefManager.getDescription(attrOc, 
                                (attrOt == null ? attrOc : attrOt)));
                            }
                            else if (tagAttr.equalsIgnoreCase("objecttype"))
                            {
                                ((WGIControl)widget).setValue(attrOt);
                            }
                        }
                        
                        //Get the element for the control.
                        Node ctrlEl = ((WGIControl)widget).getElement();
                        
                        //Check to see if this attribute is primaryou, ibm-wlOtherOu or ou
                        //and this is the change panel.
                        if ((screenElement != null) && (objectClass != null) &&
                            (objectClass.equalsIgnoreCase("wlOu")))
                        {
                            if ((tagAttr != null) && (
                                (tagAttr.equalsIgnoreCase("primaryou")) ||
                                (tagAttr.equalsIgnoreCase("ibm-wlOtherOu")) ||
                                (tagAttr.equalsIgnoreCase("ou"))) && 
                                (node != null))
                            {
                                String screenId = screenElement.getAttribute("screenid");
                                
                                // Only on a change screen ("ch") for wlOu does the org unit
                                // control mark the DN of the node being edited as not selectable.
                                if ((screenId != null) && (screenId.equalsIgnoreCase("ch")) &&
                                    (widget instanceof WGOrgUnitControl))
                                {
                                    
                                    ((WGOrgUnitControl)widget).setItemNotSelectable(node.getDN());
                                }
                            }                            
                        }
                        //Check for the hostname or cn attribute of a gateway.  If we find
                        //it then check to see if we have established a connection.
                        if (((ctrlEl != null) && ((ctrlEl.getNodeName().equalsIgnoreCase("hostname")) ||
                             (ctrlEl.getNodeName().equalsIgnoreCase("cn"))) &&
                             ((objectClass.equalsIgnoreCase("ibm-wlGateway")) ||
                             (objectClass.equalsIgnoreCase("wlGateway")))) &&
                             (screenElement != null))
                        {
                            if (GuiTrace.isLogging())
                                GuiTrace.trace("WGPanel::WGPanel(): The attribute is hostname.");
                            
                            String sTaskId = screenElement.getAttribute("uniqueTaskID");
                            
                            if (sTaskId != null)
                            {
                                if (GuiTrace.isLogging())
                                    GuiTrace.trace("WGPanel::WGPanel(): The id of the task is " + sTaskId + ".");
                                //Now see if we had an address for the connection.
                                
                                int iTaskId = 0;
                                
                                
                                // A uniqueTaskID that is not a number is ignored, and the host
                                // field keeps whatever value the factory gave it.
                                try
                                {
                                    iTaskId = Integer.parseInt(sTaskId);
                                    
                                    if (WGTaskManager.actionRequiresConn(iTaskId))
                                    {
                                        if (GuiTrace.isLogging())
                                            GuiTrace.trace("WGPanel::WGPanel(): A login is required");
                                        
                                        // When the task needs a connection and login info exists,
                                        // the host field is pre-filled with the host of that login
                                        // connection.
                                        SocketInfo si = WGTaskManager.getLoginConnInfo(iTaskId);
                                        
                                        if (si != null)
                                        {
                                            if (GuiTrace.isLogging())
                                                GuiTrace.trace("WGPanel::WGPanel(): Setting the host to be " + si.host + ".");
                                            ((WGIControl)widget).setValue(si.host);
                                        }
                                    }
                                }
                                catch (NumberFormatException nfe)
                                {
                                }
                            }
                        }
                        
                        // Get the wes attribute
                        String wesValue = e.getAttribute("wes");
                        // Normalized to "" so the trim and equals in the condition below cannot
                        // fail on a missing attribute.
                        if (wesValue == null)
                            wesValue = "";
                        
                        // Checkbox, radio, slider and confirm_pw widgets are added with
                        // addToPanel(..., false) unless they are marked showDisabled (2) on
                        // a wes gateway.  All other widgets are added with addToPanel(..., true).
                        if ((opAttr != null) && ((opAttr.equalsIgnoreCase("checkbox")) ||
                        (opAttr.equalsIgnoreCase("radio")) || 
                        (opAttr.equalsIgnoreCase("slider")) ||
                        (opAttr.equalsIgnoreCase("confirm_pw"))) &&
                        ((!wesValue.trim().equals("2")) || (!connMgr.isWesGateway())))
                        {
                            if (opAttr.equalsIgnoreCase("ip_addr_range"))
                            {
                                GuiTrace.trace(this, "WGPanel::WGPanel(): Creating ip_addr_range and about to call WGWidgetFactory.addToPanel(layout,this,widget,FALSE) for the widget for " +
                                tagAttr + ".");
                            }
                            WGWidgetFactory.addToPanel(layout,this,widget,false);
                        }
                        else
                        {
                            if (opAttr.equalsIgnoreCase("ip_addr_range"))
                            {
                                GuiTrace.trace(this, "WGPanel::WGPanel(): Creating ip_addr_range and about to call WGWidgetFactory.addToPanel(layout,this,widget,TRUE) for the widget for " +
                                tagAttr + ".");
                            }
                            WGWidgetFactory.addToPanel(layout,this,widget,true);
                        }
                    }
                    else if (GuiTrace.isLogging())
                        GuiTrace.trace(this, "WGPanel::WGPanel(): The widget for " + tagAttr + " could not be created.");
                }        
            }  
        }
    }
    
    /**
     * This constructor creates a panel based on all of the predefined attributes in the predefined collection.
     * The wntcview.xml document is ignored so all of the predefined fields are just added to this panel.
     * Normally this is used to create a panel for viewing and updating the fields for an object class.
     * @param connMgr Is the connection manager used to get the predefined attribute collection list
     * @param objectClass Is the object class whose predefined attributes will be added to this panel
     * @param op Is the operation for which the predefined attributes will apply (e.g. update or add).
     */
    public WGPanel(ConnMgr connMgr, String objectClass,
    String op)
    {
        // Every child element of the predefined attribute info becomes a widget. The screen layout
        // file is not used, and all widgets are added with true.
        this.connMgr = connMgr;
        //Set the layout manager
        setLayout(layout);
        
        //Go from the objectClass to the predefined attributes we are interested in
        PreDefManager preDefManager = connMgr.getPreDef();
        
        if (preDefManager != null)
        {
            //Get the table for the predefined attributes
            Element attrInfoEl = preDefManager.getFieldAttributeInfo(objectClass, op);
            
            for (Node panelElChild = attrInfoEl.getFirstChild();
            panelElChild != null;
            panelElChild = panelElChild.getNextSibling())
            {
                if (panelElChild instanceof Element)
                {
                    JComponent c = 
                    WGWidgetFactory.createWidgetFromAttrElement((Element)panelElChild,
                    objectClass, op, connMgr, null, ctrlTable);
                    
                    if (c != null)
                    {
                        WGWidgetFactory.addToPanel(layout,this,c, true);
                    }
                }
            }
        }            
    }    
    /**
     * This method adds a KeyListener to all of the components managed by the panel.
     * It is used to make sure the "Next" button gets hit when "Enter" is pressed.
     */
    public void addKeyListener(KeyListener kl)
    {
        //Check for a valid ctrlTable
        if ((ctrlTable != null) && (!ctrlTable.isEmpty()))
        {
            //Get the enumeration of all of the elements
            Enumeration enumeration = ctrlTable.elements();
            
            while (enumeration.hasMoreElements())
            {
                Object obj = enumeration.nextElement();                
                
                // Only WGWidget entries get the listener. Other control types in the table are
                // skipped.
                if (obj instanceof WGWidget)
                {
                    //Add the key listener to the component.
                    ((WGWidget)obj).addKeyListener(kl);
                }
            }        
        }        
    }
    /**
     * @return Hashtable Returns the ctrTable hashtable.  This is a hashtable of the controls
     * in this panel.  Normally this is used to hide or show controls based on set bit conditions.
     */
    public Hashtable getCtrlTable()
    {
        return ctrlTable;
    }
    
    /**
     * This method normally is called to dynamically remove a widget from the panel controls
     * lists.
     * @param tag, this is the tag of the control in the control table.
     */
    public void removeWidgetFromPanel(String tag)
    {
        //Check for a valid tag and a valid ctrlTable
        if ((tag != null) && (ctrlTable != null) && (!ctrlTable.isEmpty()))
        {
            WGWidget currControl = null;
            
            try
            {
                 currControl = 
                    (WGWidget)ctrlTable.get(tag);

                 // The control is removed from its parent, then its label, then the table, and
                 // only then destroyed. A table entry that is not a WGWidget raises
                 // ClassCastException, which leaves everything unchanged.
                 if (currControl != null)
                 {
                     Container parent = currControl.getParent();
                     if (parent != null)
                     {
                         //Remove the control
                         parent.remove(currControl);
                         
                         if (currControl.getWidgetLabel() != null)
                         {
                             //Remove the label
                             parent.remove(currControl.getWidgetLabel());
                         }
                     }
                     
                     //Remove the control from the control table
                     ctrlTable.remove(tag);
                     
                     //Now have the control destroy itself.
                     currControl.destroy();
                 }
            }
            catch (ClassCastException cce)
            {
                //Ignore this.
            }
        }
    }
    
    /**
     * This method is used to remove all of the information widgets (labels and
     * information fields) from the panel.
     */
    public void removeInfoWidgets()
    {
        //Check for a valid ctrlTable
        if ((ctrlTable != null) && (!ctrlTable.isEmpty()))
        {
            WGWidget currControl = null;
            
            try
            {
                Enumeration enumeration = ctrlTable.elements();
            
                while (enumeration.hasMoreElements())
                {
                    Object obj = enumeration.nextElement();
                    
                    if ((obj != null) && (obj instanceof WGLabel) ||
                        (obj instanceof WGInfoField))
                    {
                        currControl = 
                            (WGWidget)obj;

                        // Info widgets are taken off the screen but stay in ctrlTable and are not
                        // destroyed, so later passes over the table still see them.
                        Container parent = currControl.getParent();
                    
                        if (parent != null)
                        {
                            if (currControl.getWidgetLabel() != null)
                            {
                                //Remove the label
                                parent.remove(currControl.getWidgetLabel());
                            }                                                        
                            
                            //Remove the control
                            parent.remove(currControl);
                        }
                    }
                }
            }
            catch (ClassCastException cce)
            {
                //Ignore this.
            }
        }
    }
    
    /**
     * This method overrides the JComponent method and sets the cursor for all
     * the components managed by this panel. This method is normally used to 
     * Set the cursor to waitCursor and back again to defaultCursor.
     * @param c The Cursor to use for the panel and the controls it manages.
     */
    public void setCursor(Cursor c)
    {
        // Children get the cursor too, so a wait cursor also shows over the controls. Only direct
        // children are set; deeper components are not.
        super.setCursor(c);
        
        //Make sure there are children before doing anything
        if (getComponentCount() != 0)
        {
            //Get all of the components
            Component cs[] = getComponents();
            
            for (int i = 0; i < cs.length; i++)
            {
                cs[i].setCursor(c);
            }
        }
    }
    
    /**
     * This method is used to set the first enabled, focus traversable field as the
     * field that is currently set to receive focus.
     */
    public void setFocusToFirstField()
    {
        // Starts the depth-first search at this panel. Only the first enabled, focus-traversable
        // component found gets the focus request.
        setFocusToFirstField(this);
    }
    
    /**
     * This is a convienence method used by the public setFocusToFirstField().
     * It is used to recursively look for the first JComponent in the sub-tree 
     * of children composition.
     */
    private boolean setFocusToFirstField(Container c)
    {
        boolean foundFocusField = false;

        //Loop through the children of the component to find the first
        //component that is enabled.
        for (int i=0; i < c.getComponentCount();i++)
        {
            Component curr = c.getComponent(i);
            
            //If this is enabled then try and set it as the focus field
            if ((curr.isEnabled()) && (curr.isFocusTraversable()))
            {
                //Use our WGDoRequestFocus class to defer setting the focus
                //to the first useable field.
                SwingUtilities.invokeLater(new WGDoRequestFocus(curr));
                foundFocusField = true;
                break;
            } 
            
            //Call this routine recursivly
            foundFocusField = setFocusToFirstField((Container)curr);
            if (foundFocusField == true)
                break;
        }
        
        return foundFocusField;
    }
    
    /**
     * This method updates any control in the panel with any new information obtained from the
     * LDAP server.
     * @param valsH The hash table of values read in from the LDAP server.                
     */    
    public void updateValues(Hashtable valsH)
    {
        //Check for a valid valsH table
        if ((valsH != null) && (!valsH.isEmpty()) &&
            (ctrlTable != null))
        {
            //Now enumerate on the names in the ctrlTable and then find and get the
            //values in the valsH.
            Enumeration keys = ctrlTable.keys();
            
            // The loop walks control keys, not values, so server values with no matching control
            // are ignored. A control with no value in valsH keeps its current value.
            while (keys.hasMoreElements())
            {
                String key = (String)keys.nextElement();
                Object o = valsH.get(key);
                WGIControl ctrl = (WGIControl)ctrlTable.get(key);

                if (o != null)
                {
                    if (o instanceof String)
                    {
                        if (GuiTrace.isLogging())
                        {
                            if (ctrl.getElement() != null)
                                GuiTrace.trace("WGPanel::updateValues(): The key is " +
                                    ctrl.getElement().getNodeName() + ".");
                            else
                                GuiTrace.trace("WGPanel::updateValues(): Element is null for key " +
                                    key + ".");
                                    
                            GuiTrace.trace("WGPanel::updateValues(): The value is " + (String)o + ".");
                        }
                        
                        //Use the setValue() method to set the value of the control.
                        ctrl.setValue((String)o);
                    }
                    else if (o instanceof Element)
                    {
                    }
                }       
                
                //If this is a Slider then update the slider to see if we need
                //to set a new max.  The oc and ot must be put into the valsH
                //so the slider can pull them out.
                if (ctrl instanceof WGSlider)
                {
                    WGSlider slider = (WGSlider)ctrl;
                    
                    // oc and ot are written into the caller's valsH table, not a copy. The caller
                    // sees these two extra entries after the call.
                    if (attrOc != null)
                        valsH.put("oc", attrOc);
                    
                    if (attrOt != null)
                        valsH.put("ot", attrOt);
                    
                    // setMax runs for every slider even when valsH had no value for its key.
                    slider.setMax(connMgr, valsH);
                }
            }
        }        
    }    
    /**
     * @return boolean True if this is an attribute panel, otherwise false.
     */
    public boolean isAttributePanel()
    {
        return isAttributePanel;
    }
    /**
     * @return boolean True if this is a selector panel, otherwise false.
     */
    public boolean isSelectorPanel()
    {
        return isSelector;
    }

    /**
     * This method is used to get the selected items from a selector panel NaAllList.
     */
    public int[] getSelectedPanels()
    {
        int[] panelNums = null;
        WGNoneAllList nalist = getList();
                
        if (nalist != null)
        {
            Vector v = 
                StringOperations.stringVectorFromSepList(nalist.getValue(), ",");
            if ((v != null) && (v.size() > 0))                
            {          
                panelNums = new int[v.size()]; 
                
                // A list value such as "1, 3,x" gives [1, 3, 0]. Entries are trimmed, and one that
                // does not parse becomes 0 instead of being dropped. An empty list value returns
                // null.
                for (int i=0; i < v.size(); i++)
                {
                    int inum = 0;
                    String s = (String)v.elementAt(i);
                    if (GuiTrace.isLogging())
                        GuiTrace.trace("WGPanel::getSelectedPanels(): The string value is " + s + ".");
                    
                    
                    try
                    {
                        inum = Integer.parseInt(s.trim());
                    }
                    catch (NumberFormatException nfe)
                    {
                    }
                    
                    if (GuiTrace.isLogging())
                        GuiTrace.trace("WGPanel::getSelectedPanels(): The number value is " + 
                            inum + ".");

                    panelNums[i] = inum;
                }
            }
        }
        
        return panelNums;
    }
    
    /**
     * This method is used to get the lowest and highest panel numbers of the items
     * in a selector panel NA all list.
     */
    public int[] getSelectedPanelRange()
    {
        // [-1, -1] is returned when there is no list or the list model is empty.
        int[] panelRange = new int[2];
        panelRange[0] = -1;
        panelRange[1] = -1;
        
        WGNoneAllList nalist = getList();
                
        if (nalist != null)
        {
            nalist.getValue();
            
            //Check for a valid list
            GenericListModel lm = nalist.listData;            
           
            if ((lm != null) && (lm.getSize() > 0))
            {          
                boolean rangeSet = false;
                for (int i=0; i < lm.getSize(); i++)
                {
                    int inum = 0;
                    GenericListItemData ld = (GenericListItemData)lm.getItemAt(i);
                    String s = (String)ld.getDataValue();

                    if (GuiTrace.isLogging())
                        GuiTrace.trace("WGPanel::getSelectedPanelRange(): The string value is " +
                            s + ".");
                    
                    
                    try
                    {
                        inum = Integer.parseInt(s.trim());
                        
                        //Set the range values
                        if (!rangeSet)
                        {
                            panelRange[0] = inum;
                            panelRange[1] = inum;
                            rangeSet = true;
                        }
                        else
                        {
                            if (inum < panelRange[0])
                                panelRange[0] = inum;
                            if (inum > panelRange[1])
                                panelRange[1] = inum;
                        }
                    }
                    catch (NumberFormatException nfe)
                    {
                    }
                }
            }
        }
        
        return panelRange;
    }
    
    /**
     * This method is called when the <next> button has been pressed.  This method
     * asks the controls of the panel whether their values are valid.  The method
     * returns True if everything passes the test.
     */
    public boolean nextPressed()
    {
        //Assume that the parse was okay in the beginning
        boolean okayParse = true;
        
        //Reset the invalid component variable for the getInvalidComponent()
        //method.
        invalidComponent = null;
        
        //Check and see if this is the selector panel.  If it is then just make
        //sure that some item was selected.  If it was not then pop a dialog up
        //that informs the user to select something.
        if (isSelector)
        {
            WGNoneAllList nalist = getList();
            
            if (GuiTrace.isLogging())
                GuiTrace.trace("WGPanel::nextPressed(): Requested the nalist");
                
            if (nalist != null)
            {
                if (GuiTrace.isLogging())
                {
                    GuiTrace.trace("WGPanel::nextPressed(): The value of the nalist is " +
                        nalist.getValue() + ".");
                    
                    GuiTrace.trace("WGPanel::nextPressed(): This is the none value " +
                        nalist.getNoneText() + ".");
                }
                
                // The selector is treated as empty when its value equals the none text or is
                // blank. Any real selection passes without checking the other controls.
                if ((nalist.getValue().equals(nalist.getNoneText())) ||
                    (nalist.getValue().trim().equals("")))
                {
                    //Pop a messagebox up
                    String selpanel = ResourceManager.getString("selectorMustSelect");

                    WGMessageBox.show(null, ResourceManager.getString("productTitle"), selpanel,
                    JOptionPane.ERROR_MESSAGE);

                    invalidComponent = nalist;
                    okayParse = false;
                }
            }
        }
        else if (ctrlTable != null)
        {
            //Look for the first control that is not valid.
            Enumeration keys = ctrlTable.keys();
            
            // Hashtable enumeration order is unspecified, so "first invalid control" means first
            // in table order, not on screen. Only one message box is shown per press.
            while (keys.hasMoreElements())
            {
                String key = (String)keys.nextElement();
                WGIControl ctrl = (WGIControl)ctrlTable.get(key);
                
                //Get the element for this control.  If it is null then
                //ignore it, we don't care if it is parsed or not.
                Element attrEl = ctrl.getElement();
                
                //If this is a valid element then ask the control if the
                //text they contain is okay.
                if ((attrEl != null) && 
                    (!ctrl.isReadOnly()) && (!ctrl.isControlValid()))
                {
                    //If this control is visible then set the panel invalid
                    //and leave.  We don't care if a control is hidden
                    //and it says it is not valid.
                    if (WGHideWidgets.isCompVisible((Component)ctrl))
                    {                    
                        //Get the invalid text for this control.
                        String invalidText = ctrl.getInvalidText();
                        
                        //Failed allow the control to tell us why.
                        if (invalidText == null)
                        {
                            String descr = attrEl.getAttribute("descr");
                            
                            if (descr == null)
                                descr = new String("bad things");
                            
                            invalidText =
                                ResourceManager.getString("mustEnterValue",
                                new String[] {descr});
                        }
                        
                        WGMessageBox.show(null, ResourceManager.getString("productTitle"), invalidText, JOptionPane.ERROR_MESSAGE);
                        
                        // Kept so getInvalidComponent() can return it; it is reset to null at the
                        // start of every press.
                        invalidComponent = (JComponent)ctrl;
                        okayParse = false;
                        break;
                    }
                }
            }        
        }
        
        return okayParse;
    }
    
    /**
     This method is used when generating the results requested by pressing the finish button
     during a MK operation.  The fields that are currently defined are added to the hashtable.
    */
    public void addMkResults(Hashtable h)
    {
        //Check to see if this is an attribute panel then call the appropriate method.
        if (isAttributePanel)
        {
            addResultsAttrPanel(h, false);
        }
        else
        {
            addResultsNotAttrPanel(h, false);
        }
    }
    
    /**
     This method is used when generating the results requested by pressing the finish button
     during a CH operation.  The changed fields are added to the hashtable and the panel
     is validated.
    */
    public boolean addChResults(Hashtable h)
    {
        // Both flags are reset per call, so isPanelValid() and getInvalidComponent() only describe
        // the latest change-results pass.
        panelValid = true;
        invalidComponent = null;
        
        //Check to see if this is an attribute panel then call the appropriate method.
        //If this is a change operation only changed values are added.
        boolean addedDeltas = false;
        // On an attribute panel only the non-attribute path below does validation, so panelValid
        // stays true there.
        if (isAttributePanel)
        {
            addedDeltas = addResultsAttrPanel(h, true);
        }
        else
        {
            addedDeltas = addResultsNotAttrPanel(h, true);
        }
        
        return addedDeltas;
    }
    
    public boolean isPanelValid()
    {
        return panelValid;
    }
    
    public JComponent getInvalidComponent()
    {
        return invalidComponent;
    }    
    /**
     * This method is used to clean up the controls that are put in this
     * WGPanel when being parsed.
     */
    public void cleanUp()
    {
        //Destroy each of the controls in the control table.
         if ((ctrlTable != null) && (!ctrlTable.isEmpty()))
         {
             // Every entry is destroyed, so the panel must not be reused after this call.
             Enumeration enumeration = ctrlTable.elements();
            
             while (enumeration.hasMoreElements())
             {
                 WGIControl ctrl = (WGIControl)enumeration.nextElement();
                    
                 if (ctrl != null)
                 {
                     ctrl.destroy();
                 }
             }
             // After cleanUp the table is null. getCtrlTable() then returns null, and the other
             // methods skip their work because of their null checks.
             ctrlTable.clear();
         }
         ctrlTable = null;
    }
    
    /**
     This method is used to remove any hashtable entries that correspond to disable 
     required fields in the control table.  This is used for removing values that
     were changed locally but set to read only so that a bogus request
     is not sent to the server for a disablable required attribute.
    */
    public void removeDisabledRequiredValues(Hashtable h)
    {
        //Enumerate on the ctrlTable
        if (ctrlTable != null)
        {
            Enumeration keys = ctrlTable.keys();
        
            while (keys.hasMoreElements())
            {
                String key = (String)keys.nextElement();
                WGIControl ctrl = (WGIControl)ctrlTable.get(key);
                    
                // The element's node name is the same key addObjectToHashtable uses, so this
                // removes exactly the value a control added.
                Node el = ctrl.getElement();
            
                //Make sure that this is a required attribute that is set to 
                //readonly. Otherwise we should do nothing.
                if ((el != null) && (ctrl.isRequired()) && (ctrl.isReadOnly()))
                {
                    h.remove(el.getNodeName());
                }
            }
        }        
    }
    
    /**
     This method is used to add the fields defined in this panel to the hashtable 
     (hashtable h) of values.
    */
    private boolean addResultsNotAttrPanel(Hashtable h, boolean checkDeltas)
    {        
        boolean addedDeltas = false;
        
        //Get the ctrlTable if it exists.
        if (ctrlTable != null)
        {
            //Now enumerate through all of the controls.
            Enumeration keys = ctrlTable.keys();
            
            while (keys.hasMoreElements())
            {
                String key = (String)keys.nextElement();
                WGIControl ctrl = (WGIControl)ctrlTable.get(key);
                
                //Get the element for this control.  If it is null then
                //We should not add it to the hashtable.
                Element el = ctrl.getElement();
            
                if (el != null)
                {
                    // Change pass: a changed, writable control is added before it is validated. An
                    // invalid control's own value can therefore already be in h.
                    if (checkDeltas)
                    {
                        //If the control has changed and it isn't read only
                        //then add it to the hashtable.
                        if ((ctrl.hasChanged()) && (!ctrl.isReadOnly()))
                        {
                            addObjectToHashtable(el, ctrl, h);
                                                
                            addedDeltas = true;
                        }

                        //If this control is visible and not valid then
                        //the panel is invalid.
                        if ((!ctrl.isReadOnly()) && (!ctrl.isControlValid()) &&
                            (WGHideWidgets.isCompVisible((Component)ctrl)))
                        {
                            // The first visible invalid control ends the pass. Changes from
                            // controls not yet visited are not added, and the return value only
                            // reflects controls already handled.
                            panelValid = false;
                            
                            //Get the invalid text for this control.
                            String invalidText = ctrl.getInvalidText();
                        
                            //Failed allow the control to tell us why.
                            if (invalidText == null)
                            {
                                String descr = el.getAttribute("descr");
                                
                                if (descr == null)
                                    descr = new String("bad things");
                                
                                invalidText =
                                    ResourceManager.getString("mustEnterValue",
                                    new String[] {descr});
                            }
                            WGMessageBox.show(null, ResourceManager.getString("productTitle"), invalidText, JOptionPane.ERROR_MESSAGE);
                        
                            invalidComponent = (JComponent)ctrl;
                            return addedDeltas;
                        }
                    }
                    //Else this is not a Change screen.  I.E. it is a MK (or WZ) screen
                    //and this value is not empty so put it into the hashtable.
                    else if ((!ctrl.getValue().equals("")) && (!ctrl.isReadOnly()))
                    {
                        addObjectToHashtable(el, ctrl, h);
                    }
                }
            }
        }  
        
        return addedDeltas;
    }
    
    /**
     This method is used when an attribute is added to the hashtable.  On an
     attribute panel a second value for the same name is collected in a vector,
     otherwise the previous string value is replaced.
     */
    private void addObjectToHashtable(Node el, WGIControl ctrl, Hashtable h)
    {
        //Try and get an object for the element we are adding
        Object obj = h.get(el.getNodeName());

        //No object so just add it.
        if (obj == null)
        {
            h.put(el.getNodeName(), ctrl.getValue());
        }
        else if (obj instanceof String)
        {
            //This instance of the control will accept
            //multiple values so put them in a vector
            String prevVal = (String)obj;
            // Only an attribute panel turns a second value for the same name into a Vector [first,
            // second]. Elsewhere the later value replaces the earlier one.
            if (isAttributePanel)
            {
                Vector objList = new Vector();
                objList.addElement(prevVal);
                objList.addElement(ctrl.getValue());
                h.put(el.getNodeName(), objList);
            }
            else
                h.put(el.getNodeName(), ctrl.getValue());
        }
        else if (obj instanceof Vector)
        {
            //A vector exists so just add it to the vector.
            Vector objList = (Vector)obj;
            // Once a Vector exists, values are appended whatever the panel type.
            objList.addElement(ctrl.getValue());
            h.put(el.getNodeName(), objList);
        }
    }
    
    /**
     This method is used when generating the results requested by pressing the finish button
     during a Change operation or a wizard operation where sub attributes are needed.  What
     this method will do is take all of the values of this panel and wrap them up as one
     comma separated name=value string stored under the panel tag.
     This method returns true if values have been added based on the type of operation.
     */
    private boolean addResultsAttrPanel(Hashtable h, boolean checkDeltas)
    {
        boolean addedDeltas = false;
                
        //Create the buffer to hold the attributes from this panel.
        StringBuffer sb = new StringBuffer();
        
        //Get the ctrlTable if it exists.
        if (ctrlTable != null)
        {
            //Now enumerate through all of the controls.  
            Enumeration keys = ctrlTable.keys();
            
            while (keys.hasMoreElements())
            {
                String key = (String)keys.nextElement();
                WGIControl ctrl = (WGIControl)ctrlTable.get(key);
                
                //Get the element for this control.  If it is null then
                //We should not add it to the hashtable.
                Element el = ctrl.getElement();
            
                if (el != null)
                {                                        
                    boolean addValue = false;
                    
                    //If we can check to see if this value has changed
                    //and this is a changed value then add it.
                    if (checkDeltas)
                    {
                        //If the control has changed and it isn't read only
                        //then add it to the buffer.
                        if ((ctrl.hasChanged()) && (!ctrl.isReadOnly()))
                        {
                            addValue = true;
                        }
                    }
                    //Else this is not a Change screen.  I.E. it is a MK (or WZ) screen
                    //
                    //If this value is not empty we should add it. 
                    else
                    {
                        String type = el.getAttribute("op_type");
                        
                        if (type == null)
                            type = new String("");
                                    
                        //If this is a slider element then always add
                        //it since the user could always change it.
                        if (WGSlider.isSliderChild((Component)ctrl))
                            addValue = true;
                        //Else
                        else if ((!ctrl.getValue().equals("")) &&
                            (!ctrl.isReadOnly()) && (!type.equalsIgnoreCase("i")))
                        {
                            addValue = true;
                        }
                    }
                
                    //If we should add this value then add it
                    //to the buffer.
                    if (addValue)
                    {
                        // The comma goes only between entries. For controls cn="a" and desc=" b "
                        // with oc "user" and ot "x" the result is "cn=a,desc=b,oc=user,ot=x". The
                        // order of the control entries follows the table.
                        if (sb.toString().length() > 0)
                           sb.append(",");
                           
                        addedDeltas = true;
                        
                        String elName = el.getNodeName();
                        String value = ctrl.getValue();
                        // Values are trimmed before packing; names are taken from the element node
                        // name.
                        value = value.trim();
                        
                        sb.append(elName + "=" + value);
                    }
                }                
            }
        }
        
        //Now add the oc attribute and, if present, the ot attribute.
        if (attrOc != null)
        {
            if (sb.toString().length() > 0)
                sb.append(",");
           
            
            sb.append("oc=" + attrOc);
            
            //There may also be an object type
            if ((attrOt != null) && (!attrOt.trim().equals("")))
            {
                sb.append(",ot=" + attrOt);
            }
        }
        
        //Now add the string holding these attributes to the hashtable
        //that will hold all of the attributes that were changed and
        //their values.
        Object obj = h.get(tag);
        
        // A second panel with the same tag turns the entry into a Vector of packed strings, one
        // per panel, in call order.
        if (obj == null)
        {
           h.put(tag, sb.toString());
        }
        else if (obj instanceof String)
        {
            //This instance of the control will accept
            //multiple values so put them in a vector
            String prevVal = (String)obj;
            Vector objList = new Vector();
            objList.addElement(prevVal);

            //Now insert the new val string into the objlist
            objList.addElement(sb.toString());
                
            if (GuiTrace.isLogging())
            {
                GuiTrace.trace("WGPanel::addResultsAttrPanel(): Had to create a vector to hold all the stuff");
                GuiTrace.trace("WGPanel::addResultsAttrPanel(): The prev value was " +
                    prevVal + ".");
                GuiTrace.trace("WGPanel::addResultsAttrPanel(): adding the value " +
                    sb.toString() + ".");
            }
            h.put(tag, objList);
        }
        else if (obj instanceof Vector)
        {
            //A vector exists so just add it to the vector.
            Vector objList = (Vector)obj;
            // The Vector is changed in place, so no put is needed.
            objList.addElement(sb.toString());
            
            if (GuiTrace.isLogging())
                GuiTrace.trace("WGPanel::addResultsAttrPanel(): adding the value " +
                    sb.toString() + " to the vector.");
        }
        
        return addedDeltas;
    }
    
    /**
     * This method returns the WGNoneAllList from this panel.
     */
    private WGNoneAllList getList()
    {
        WGNoneAllList ret = null;
        
        if (isSelector)
        {
            //Get the components for this panel.
            Component[] cs = getComponents();
            
            if ((cs != null) && (cs.length > 0))
            {
                // The loop does not stop at a match, so the last WGNoneAllList among direct
                // children wins. Nested lists are not found, and a non-selector panel always gets
                // null.
                for (int i=0; i < cs.length; i++)
                {
                    if (cs[i] instanceof WGNoneAllList)
                    {
                        ret = (WGNoneAllList)cs[i];
                    }
                }
            }
        }
        
        return ret;
    }
    
    private boolean hasWapAttr(Element panelElement)
    {
        boolean retInt = false;
                
        if (panelElement != null)
        {
            //Get the wap string.
            String wapStr = panelElement.getAttribute("wap");
        
            // Only a trimmed value of exactly "1" counts as having the wap bit.
            if ((wapStr != null) && (wapStr.trim().equals("1")))
                retInt = true;
        }
        
        return retInt;
    }    
    
    public static final String copyright =
    "\n\n(C) Copyright (c) 1998, 2002. Acme Software. All rights reserved.\n\n";
}
