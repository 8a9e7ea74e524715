package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.common.LocaleInfo;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.connMgr.PreDefManager;
import com.ibm.gatekeeper.gui.common.GenericListItemData;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;
import com.ibm.gatekeeper.gui.common.WGGuiProperties;
import com.ibm.gatekeeper.gui.help.ContextHelp;
import com.ibm.gatekeeper.gui.help.WGIContextHelp;
import com.ibm.gatekeeper.gui.widgets.ILayoutWidget;
import com.ibm.gatekeeper.gui.widgets.WGCheckBox;
import com.ibm.gatekeeper.gui.widgets.WGConfirmPasswordTextField;
import com.ibm.gatekeeper.gui.widgets.WGDNTextField;
import com.ibm.gatekeeper.gui.widgets.WGDRBCastAddrField;
import com.ibm.gatekeeper.gui.widgets.WGDate;
import com.ibm.gatekeeper.gui.widgets.WGDropDownList;
import com.ibm.gatekeeper.gui.widgets.WGDropDownListWithBlank;
import com.ibm.gatekeeper.gui.widgets.WGFloatTextField;
import com.ibm.gatekeeper.gui.widgets.WGGroupWidget;
import com.ibm.gatekeeper.gui.widgets.WGHexTextField;
import com.ibm.gatekeeper.gui.widgets.WGHideWidgets;
import com.ibm.gatekeeper.gui.widgets.WGIControl;
import com.ibm.gatekeeper.gui.widgets.WGIListQuery;
import com.ibm.gatekeeper.gui.widgets.WGIPAddrField;
import com.ibm.gatekeeper.gui.widgets.WGIPAddrRange;
import com.ibm.gatekeeper.gui.widgets.WGIPMaskList;
import com.ibm.gatekeeper.gui.widgets.WGISetRange;
import com.ibm.gatekeeper.gui.widgets.WGInfoField;
import com.ibm.gatekeeper.gui.widgets.WGIntTextField;
import com.ibm.gatekeeper.gui.widgets.WGLabel;
import com.ibm.gatekeeper.gui.widgets.WGMultiSelList;
import com.ibm.gatekeeper.gui.widgets.WGNoneAllList;
import com.ibm.gatekeeper.gui.widgets.WGOrgUnitControl;
import com.ibm.gatekeeper.gui.widgets.WGPasswordTextField;
import com.ibm.gatekeeper.gui.widgets.WGRadioButton;
import com.ibm.gatekeeper.gui.widgets.WGSlider;
import com.ibm.gatekeeper.gui.widgets.WGTextField;
import com.ibm.gatekeeper.gui.widgets.WGTextFieldNoBlank;
import com.ibm.gatekeeper.gui.widgets.WGTextPane;
import com.ibm.gatekeeper.gui.widgets.WGUnsignedIntTextField;
import com.ibm.gatekeeper.gui.widgets.WGWidget;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds Swing widgets from XML field definitions. Attribute elements give type, op_type, range,
 * size and initial value, and a panel element may override them.
 */
public class WGWidgetFactory {
	final private static String traceclass = "WGWidgetFactory::";
    public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Vendor Inc. All rights reserved.\n\n";

// *************************
// * Public Class Methods
// *************************

    /**
     * This method creates a widget for the specified Field. If panelElement (screen)
     * is specified the method takes overrides for panel elements into account and merges
     * them against the base attribute element.
     *
     */

	public static JComponent createComplexWidget(ConnMgr connMgr,
                                                 String panelName,
                                                 String fieldName,
                                                 Element panelElement,
                                                 Element xmlElement,
                                                 Hashtable panelWidgetTable,
                                                 ResourcePaneNodeData resourcePaneNodeData,
                                                 Hashtable eidFromPanelTable) {

        // Returns null when the field is filtered out by the cid, wap or wes rules, when op_type
        // is empty or unknown, or when a group yields no widgets.
        JComponent wgComponent = null;
		Element    attrElement = null;
		String     xmlTag = (String) xmlElement.getAttribute("tag");

        // Retrieve field attribute Element
        Element fieldAttributeInfo = connMgr.getPreDef().getFieldAttributeInfo(panelName, fieldName);

		/**
         * Get the attribute Element which has the default attribute values for the field.
         * Modify the attribute element by overriding it with the panel Element passed in for that field.
         * The name of the (Attr) element for a field is obtained from the PreDefManager
         **/
        Element filteredAttrElement = (Element)
                        XMLDoc.getFirstChildElement(fieldAttributeInfo,
								PreDefManager.getTagFromScreenAttrElement(xmlElement));

        // Create the correct Element based on the field element tags.

        if (filteredAttrElement == null) {
			// An element with no tag is built under the name "none", which also keeps it out of
			// panelWidgetTable at the end of this method.
			if (xmlTag == null || xmlTag.trim().equals(""))
				xmlTag = new String("none");
            filteredAttrElement = new XMLDoc(xmlTag,null).getRootElement();
        }

        // Override anything set at the panel/screen level.
        attrElement = setPanelOverrides(xmlElement, filteredAttrElement);

        String opType = attrElement.getAttribute("op_type");

        // Setting filter to false suppresses label and group elements. Clearing opType suppresses
        // every other branch, so the method then returns null.
        boolean filter = true;

        //check the component value
		long cid = 0;
        // With no cid attribute, cid stays 0, and component 0 must then be installed for the field
        // to appear.
        String cidStr = (String) attrElement.getAttribute("cid");
        if (cidStr != null && !cidStr.trim().equals("")) {
            cidStr = cidStr.trim();
			try {
	            cid = Long.parseLong(cidStr);
			} catch (Exception e) {
				if (GuiTrace.isLogging())
					GuiTrace.trace(traceclass + "createComplexWidget(): "
						+ "Exception parsing cid '" + cidStr + "'");
	            filter = false;
		        opType = null; // don't create widget
		        attrElement = null; // don't add to augmented tree
				// -1 skips the installation check below, since the field is already suppressed.
				cid = -1;
            }
        }
        //if cid >= 0, must be installed component
		if (cid >= 0 && !connMgr.isComponentInstalled(cid)) {
            filter = false;
            opType = null; // don't create widget
            attrElement = null; // don't add to augmented tree
        }

        boolean remoteLaunch =
            WGGuiProperties.getGuiPropertyAsBool("showOnlyWap", false);

        // In showOnlyWap mode only fields with wap="1" are kept. DOM getAttribute returns an empty
        // string for a missing attribute, so a field without wap is dropped too.
        if (remoteLaunch && attrElement != null) {
            String wapValue = attrElement.getAttribute("wap");
            if (wapValue != null && !wapValue.trim().equals("1")) {
                filter = false;
                opType = null; // don't create widget
                attrElement = null; // don't add to augmented tree
            }
        }

        // On a WES gateway, wes="1" removes the field and wes="2" shows it read-only. Any other
        // value leaves it unchanged.
        if (opType != null && attrElement != null && connMgr.isWesGateway()) {
            String wesValue = attrElement.getAttribute("wes");
            if (wesValue != null && wesValue.trim().equals("1")) {
                filter = false;
                opType = null; // don't create widget
                attrElement = null; // don't add to augmented tree
            }
            else if (wesValue != null && wesValue.trim().equals("2")) {  // read only
                // The read-only widget is rebuilt from the field's base attribute element, so
                // panel overrides are not applied. op_type "i" makes createWidgetFromAttrElement
                // produce a WGLabel.
                opType = "i"; // switch to non-editable infofield
                // Use a copy of the field's base attribute element, if any, and mark it read only
                Element baseAttrElement = (Element)XMLDoc.getFirstChildElement(fieldAttributeInfo, PreDefManager.getTagFromScreenAttrElement(xmlElement));
                if (baseAttrElement != null)
                    attrElement = (Element) baseAttrElement.cloneNode(true);
                attrElement.setAttribute("op_type",opType);
            }
        }

        // Label and group elements are matched by node name and do not depend on op_type.
        if (filter && xmlElement.getNodeName() != null
			&& xmlElement.getNodeName().equals("label")) {
            wgComponent = new WGInfoField();
            String labelText = XMLDoc.getElementText(xmlElement);
            if (labelText != null) {
                labelText = labelText.trim();
                ((WGInfoField)wgComponent).setValue(labelText);
            }
        } else if (filter && xmlElement.getNodeName() != null
				   && xmlElement.getNodeName().equals("group")) {
            Vector itemsVec = new Vector();
            for (Node node = xmlElement.getFirstChild(); node != null;  node = node.getNextSibling()) {
                if (node.getNodeType() == Node.ELEMENT_NODE) {
					// Children are resolved against the same panel and field, so their attribute
					// elements come from the same field attribute info.
					wgComponent = createComplexWidget(connMgr,
													  panelName,
													  fieldName,
													  panelElement,
													  (Element) node,
													  panelWidgetTable, resourcePaneNodeData, eidFromPanelTable);
                    if (wgComponent != null)
                        itemsVec.addElement(wgComponent);
                }
            }

            // If no child produced a widget, wgComponent is still null from the last recursive
            // call, so an empty group returns null.
            if (itemsVec.size() > 0) {
                wgComponent = new WGGroupWidget(itemsVec);
                // The group widget holds the layout hints of the element that defined the grouping.
                ((WGWidget)wgComponent).setElement(attrElement);
            }
        }
        else if (opType != null && (opType.equalsIgnoreCase("slider"))) {

            //Retrieve all the slider buttons if there are any.
            Vector sliderListItems = new Vector();
            NodeList itemList = XMLDoc.getChildElements(xmlElement, "button");
            if (itemList != null && itemList.getLength() > 0) {
                Element listItem = null;
                for(int itemCnt = 0; itemCnt < itemList.getLength(); itemCnt++) {

                    listItem = (Element) itemList.item(itemCnt);

                    String unixValue = listItem.getAttribute("unix_value");
                    String listItemValue = XMLDoc.getElementText(listItem);
                    // Slider buttons without text are skipped. Without unix_value, the text
                    // doubles as the value.
                    if (listItemValue != null) {
                        listItemValue = listItemValue.trim();
                        if (unixValue == null || unixValue.equals(""))
                            unixValue = listItemValue;
                        sliderListItems.addElement(new GenericListItemData(listItemValue, unixValue));
                    }
                }
            }

            //Retrieve all the attribute elements in the screen def file that will encompass all
            //components that have 'Attr' renderers.
            NodeList attrRenderers = XMLDoc.getChildElements(xmlElement, "attr");
            Vector componentsVec = new Vector();
            Vector minCheckedVec = new Vector();
            Vector minActiveVec = new Vector();
            if (attrRenderers != null && attrRenderers.getLength() > 0) {
                for(int itemCnt = 0; itemCnt < attrRenderers.getLength(); itemCnt++) {
                    Element attrRendererElement = (Element) attrRenderers.item(itemCnt);
					wgComponent = createComplexWidget(connMgr,
													  panelName,
													  fieldName,
													  panelElement, attrRendererElement, panelWidgetTable, resourcePaneNodeData, eidFromPanelTable);
                    if (wgComponent != null) {
                         // minCheckedVec and minActiveVec stay index-aligned with componentsVec. A
                         // missing attribute is stored as an empty string so the positions still
                         // line up.
                         String minCheckedValue = attrRendererElement.getAttribute("minchecked");
                         String minActiveValue = attrRendererElement.getAttribute("minactive");
                         if (minCheckedValue == null) minCheckedValue = new String("");
                         if (minActiveValue == null) minActiveValue = new String("");
                         minCheckedVec.addElement(minCheckedValue);
                         minActiveVec.addElement(minActiveValue);
                        componentsVec.addElement(wgComponent);
                    }
                }
            }

            // The slider is built even when there are no buttons or no attr children.
            wgComponent = new WGSlider(sliderListItems, componentsVec, minCheckedVec, minActiveVec);
            // Have the slider container contain the layout hints passed in (on the group defining attribute element)
            // which then will be shared between the slider buttons.
            ((WGSlider)wgComponent).setElement(attrElement);
            ((WGSlider)wgComponent).setValue(XMLDoc.getElementText(attrElement));

        } else if (opType != null && (opType.equalsIgnoreCase("radio") || opType.equalsIgnoreCase("hideWidgets"))) {

            //Retrieve all the radio button items if there are any.
            Vector radioButtonTexts = new Vector();
            Vector radioButtonValues = new Vector();
            Vector radioCompDefVec = new Vector();
            int unix_value_int=0;
            int dummy_ct=0;
            String unix_value_asInt_string=null;
            for (Node node = xmlElement.getFirstChild(); node != null;  node = node.getNextSibling()) {
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    String listItemValue = XMLDoc.getElementText((Element)node);
                    // if there is no label then no radiobutton should be created
                    if (listItemValue != null) {
                        listItemValue = listItemValue.trim();
                        String unixValue = ((Element)node).getAttribute("unix_value");
                        if (unixValue != null && !unixValue.equals(""))
                            radioButtonValues.addElement(unixValue.trim());
                        else{
                            // Without unix_value, an item's value is its position among labelled
                            // items, e.g. "0", "1", "2".
                            unix_value_asInt_string = Integer.toString(unix_value_int);
                            radioButtonValues.addElement(unix_value_asInt_string);
                        }
                        radioButtonTexts.addElement(listItemValue);
                        Hashtable widgetFromStringTable = new Hashtable();
                        radioCompDefVec.addElement(widgetFromStringTable);
                        for (Node element = ((Element)node).getFirstChild(); element != null; element = element.getNextSibling()) {
                            // Each child Element describes a component belonging to this item
                            JComponent component = null;
                            if (element instanceof Element) {
                                // panelWidgetTable must be non-null on this path. A widget already
                                // built for the panel under the child's tag is reused as the same
                                // instance instead of creating a new one.
                                if (!panelWidgetTable.isEmpty())
                                    // Attempt to find a similar widget that exists
                                    // associated with the panel.
                                    component = (JComponent) panelWidgetTable.get(((Element)element).getAttribute("tag"));
                                if (component == null) {
                                    component = createComplexWidget(connMgr,
                                                                    panelName,
                                                                    fieldName,
                                                                    panelElement,
                                                                    (Element)element, panelWidgetTable, resourcePaneNodeData, eidFromPanelTable);
                                }
                                if (component != null) {
                                    // Every component placed under a radio or hideWidgets item
                                    // must implement WGIControl.
                                    String elementName = ((WGIControl)component).getElementName();
                                    if (elementName == null || elementName.trim().equals(""))
                                        elementName = "dummyName"+dummy_ct;
                                    widgetFromStringTable.put(elementName,component);
                                    // Each component is stored twice: once by element name, and
                                    // once under a running Integer index pointing to that name, so
                                    // the order survives in the unordered Hashtable. dummy_ct runs
                                    // across all items: if the first item has two components (keys
                                    // 0 and 1), the second item's first component gets key 2.
                                    widgetFromStringTable.put(new Integer(dummy_ct),elementName);
                                    dummy_ct++;
                                }
                            }
                        }
                        // Only children that have a label are counted, so unlabelled children do
                        // not shift the numbering.
                        unix_value_int++;
                    }
                }
            }

			// hideWidgets receives only the values. The item labels are used for radio only.
			if (opType.equalsIgnoreCase("radio")) {
				wgComponent = new WGRadioButton(radioButtonTexts, radioButtonValues, radioCompDefVec);
				// Have the containers contain the layout hints passed in (on the group defining attribute element)
				// which then will be shared between the complex components. (radio/hide/show etc.)
				((WGRadioButton)wgComponent).setElement(attrElement);
				((WGRadioButton)wgComponent).setValue(XMLDoc.getElementText(attrElement));
			}
			else {
				wgComponent = new WGHideWidgets(radioButtonValues, radioCompDefVec);
				// Have the containers contain the layout hints passed in (on the group defining attribute element)
				// which then will be shared between the complex components. (radio/hide/show etc.)
				((WGHideWidgets)wgComponent).setElement(attrElement);
				((WGHideWidgets)wgComponent).setValue(XMLDoc.getElementText(attrElement));
			}

        } else if (opType != null && opType.equalsIgnoreCase("checkbox")) {

            //Retrieve all checkbox items if there are any.
            Vector checkBoxComponentsVec = new Vector();
            for (Node node = xmlElement.getFirstChild(); node != null;  node = node.getNextSibling()) {
                if (node.getNodeType() == Node.ELEMENT_NODE) {
					wgComponent = createComplexWidget(connMgr, panelName, fieldName, panelElement, (Element)node, panelWidgetTable, resourcePaneNodeData, eidFromPanelTable);
                    if (wgComponent != null) {
                        checkBoxComponentsVec.addElement(wgComponent);
                    }
                }
            }

            wgComponent = new WGCheckBox(checkBoxComponentsVec);
            // Have the check box container contain the layout hints passed in (on the group defining attribute element)
            // which then will be shared between the check buttons and their respective parameter components.
            ((WGCheckBox)wgComponent).setElement(attrElement);
            ((WGCheckBox)wgComponent).setValue(XMLDoc.getElementText(attrElement));

        } else if (opType != null && (opType.equalsIgnoreCase("nabox"))) {

            //Retrieve all the valid items for the list if there are any.
            Vector itemsVec = new Vector();
            NodeList itemList = XMLDoc.getChildElements(xmlElement, "listItem");
            if (itemList != null && itemList.getLength() > 0) {
                Element listItem = null;
                for(int itemCnt = 0; itemCnt < itemList.getLength(); itemCnt++) {

                    listItem = (Element) itemList.item(itemCnt);

					// Each list item is filtered on its own. In showOnlyWap mode, items without
					// wap="1" are skipped. Items marked wes "1" or "2" are skipped whether or not
					// the gateway is WES.
					if (remoteLaunch) {
						String wapValue = listItem.getAttribute("wap");
						if (wapValue != null && !wapValue.trim().equals("1"))
							continue;
					}

                    String wesValue = listItem.getAttribute("wes");
                    if (wesValue != null && (wesValue.trim().equals("1")
                		|| wesValue.trim().equals("2")))  //read-only
                        continue;

                    String listItemValue = XMLDoc.getElementText(listItem);
                    String unixValue = listItem.getAttribute("unix_value");
                    if (listItemValue != null)
                        listItemValue = listItemValue.trim();
                    // Without unix_value, the display text doubles as the value.
                    if (unixValue == null || unixValue.equals(""))
                        unixValue = listItemValue;
                    if (unixValue != null) {
                        itemsVec.addElement(new GenericListItemData(listItemValue,
                                                                    unixValue.trim()));
                    }
                }
            }

            //Retrieve the extra needed attribute values.
            String all_alob_str = (String) attrElement.getAttribute("all_disp_value");
            String none_alob_str = (String) attrElement.getAttribute("none_display_value");

            // WGNoneAllList is handled through WGMultiSelList below, so it must remain a subclass
            // of it.
            wgComponent = new WGNoneAllList(itemsVec, all_alob_str, none_alob_str);

            // Have the widget contain the layout hints passed in (on the group defining attribute element)
            ((WGMultiSelList)wgComponent).setElement(attrElement);
            ((WGMultiSelList)wgComponent).setValue(XMLDoc.getElementText(attrElement));

            //Check for support automatic creation of list elements etc.
            NodeList cmdToListSet = XMLDoc.getChildElements(attrElement, "cmdToList");
            if (cmdToListSet != null && cmdToListSet.getLength() > 0) {
                //Extract a list of items from the retrieved command.
                ((WGMultiSelList)wgComponent).getListFromWG(cmdToListSet, connMgr, panelElement);
            }

        } else if (opType != null && !opType.trim().equals("")) {
            // createWidgetFromAttrElement also records the widget in panelWidgetTable under the
            // same node name, so the put below stores the same object again.
            wgComponent = createWidgetFromAttrElement(attrElement, panelName, fieldName, connMgr, panelElement, panelWidgetTable);
        }

        // Entries are keyed by the attribute element's node name. A later widget with the same
        // name replaces the earlier one.
        if (panelWidgetTable != null && wgComponent != null
            && attrElement != null && !xmlTag.equalsIgnoreCase("none")) {
			panelWidgetTable.put(attrElement.getNodeName(), wgComponent);
		}

        return wgComponent;
	}

// *************************
// * Public Factory Methods *
// *************************
    /**
     * This method creates a widget based on the Attribute Element and records it
     * in the panel widget table.
     *
     */
    public static JComponent createWidgetFromAttrElement(
    					  Element attrElement,
                          String panelName,
                          String fieldName,
                          ConnMgr connMgr,
                          Element panelElement,
                                  Hashtable panelWidgetTable) {
        WGWidget wgComponent = null;

        if (attrElement != null) {
            String type = attrElement.getAttribute("type");
            String opType = attrElement.getAttribute("op_type");
            String range = attrElement.getAttribute("range");
            // The list-like widgets (m, l, lnone, mst) set their own value and clear this flag.
            // That way the shared setValue at the end does not run again after their items are
            // loaded.
            boolean setInitVal = true;
            String dispValues = null;
            String unixValues = null;

            //The initial value for control.
            String compVal = XMLDoc.getElementText(attrElement);
            if (compVal != null)
                compVal = compVal.trim();

            // Parse the optional range ("[incr,]start-end") of the widget.
            Float startRange = null;
            Float endRange = null;
            Integer incrValue = null;
            // Range syntax is "[incr,]start-end". "5,0-100" gives incr 5, start 0 and end 100,
            // while "0-100" gives no incr. A comma at index 0 is not stripped, so ",0-10" fails
            // the float parse and no range is set.
            if (range != null && !range.equals("")) {
                // Determine if the range includes its own increment value
                int incrStart=range.indexOf(",");
                if (incrStart !=-1 && incrStart>0 && incrStart<range.length()){
                    try{
                        incrValue = Integer.valueOf(range.substring(0,incrStart));
                    } catch (NumberFormatException e) {
			if (GuiTrace.isLogging())
				GuiTrace.trace(traceclass + "createWidgetFromAttrElement(): "
					+ "Number Format Exception parsing range value "
					+ range);
                        incrValue=null; // flag for not using incr value included in range
                    }
                    //trim the incr value from the range
                    range = range.substring(incrStart+1);
                }

                int dashIndex = range.indexOf("-");
                // Requiring dashIndex > 0 means a negative start such as "-5-10" yields no range,
                // since the first dash is at index 0.
                if (dashIndex != -1 && dashIndex > 0 && dashIndex < range.length()) {
                    try {
                        startRange = Float.valueOf(range.substring(0,dashIndex));
                        endRange = Float.valueOf(range.substring(dashIndex+1, range.length()));
                    //try to catch exception thrown from float conversion done above
                    } catch (NumberFormatException e) {
			if (GuiTrace.isLogging())
				GuiTrace.trace(traceclass + "createWidgetFromAttrElement(): "
					+ "Number Format Exception parsing range value "
					+ range);
                        startRange = null;
                        endRange = null;
                    }
                }
            }

            // A missing or non-numeric size leaves textSize at 0, and setLength is then skipped.
            int textSize = 0;
			try {
				textSize =  Integer.parseInt(attrElement.getAttribute("size"));
			} catch (NumberFormatException ex) {
	        } catch (NullPointerException ne) {
	            // do nothing
			}

            //Text box capable of scrolling
            if (opType != null && (opType.equalsIgnoreCase("n") || opType.equalsIgnoreCase(""))) {
                //It'll default to a non-scrolling text box if no type is specified.
                if (type != null
                    && !type.equals("")
                    && !type.equalsIgnoreCase("string")) {
                    if (type != null
                        && !type.equals("")
                        && !type.equalsIgnoreCase("hex")) {
                        if (type != null && type.equalsIgnoreCase("keydata")) {
                            // Render as a regular text box, as it can be of different length
                            // depending on type of key.
                            wgComponent = new WGTextFieldNoBlank(15);
                        } else if (type != null && type.equalsIgnoreCase("dn")) {
                            wgComponent = new WGDNTextField(15);
		                } else if (type != null && type.equalsIgnoreCase("date")) {
		                    wgComponent = new WGDate(false);
		                } else if (type != null && type.equalsIgnoreCase("clearableDate")) {
		                    wgComponent = new WGDate(true);
                        } else if (type != null && type.equalsIgnoreCase("u_int")) {
                            // A range is applied only when both bounds parsed. Bounds are cut to
                            // whole numbers with longValue, so "0.5-10.9" becomes 0 to 10.
                            wgComponent = new WGUnsignedIntTextField(15);
                            // make sure range attributes exist and the startRange and endRange were set
                            if(startRange != null && endRange != null) {
                                ((WGIControl)wgComponent).setElement(attrElement);
                            	// check if increment value was included in range
                                if (incrValue != null)
                                    ((WGISetRange)wgComponent).setRange(startRange.longValue(), endRange.longValue(),incrValue.intValue());
                                else
                                    ((WGISetRange)wgComponent).setRange(startRange.longValue(), endRange.longValue());
                            }
                        } else if (type != null && type.equalsIgnoreCase("int")) {
                            wgComponent = new WGIntTextField(15);
                            // make sure range attributes exist and that startRange and endRange were set
                            if(startRange != null && endRange != null) {
                                ((WGIControl)wgComponent).setElement(attrElement);
                            	// check if increment value was included in range
                                if (incrValue != null)
									((WGISetRange)wgComponent).setRange(startRange.longValue(), endRange.longValue(),incrValue.intValue());
                                else
									((WGISetRange)wgComponent).setRange(startRange.longValue(), endRange.longValue());
								}
                        } else if (type != null && type.equalsIgnoreCase("ip_addr")) {
                            wgComponent = new WGIPAddrField();
                        }
                    } else {
                        wgComponent = new WGHexTextField(13);
                    }
                } else {
                    wgComponent = new WGTextField(15);
                }

                // Have the widget contain the layout hints passed in (on the group defining attribute element)
                if (wgComponent != null)
                    ((WGIControl)wgComponent).setElement(attrElement);
            } else if (opType != null && (opType.equalsIgnoreCase("mlString"))) {

                wgComponent = new WGTextPane();

                // Have the widget contain the layout hints passed in (on the group defining attribute element)
                if (wgComponent != null)
                    ((WGIControl)wgComponent).setElement(attrElement);
            } else if (opType != null && (opType.equalsIgnoreCase("drbcastaddr"))) {

                wgComponent = new WGDRBCastAddrField();

                // Have the widget contain the layout hints passed in (on the group defining attribute element)
                if (wgComponent != null)
                    ((WGIControl)wgComponent).setElement(attrElement);
            } else if (opType != null && (opType.equalsIgnoreCase("ip_addr_range"))) {

                wgComponent = new WGIPAddrRange();

                // Have the widget contain the layout hints passed in (on the group defining attribute element)
                if (wgComponent != null)
                    ((WGIControl)wgComponent).setElement(attrElement);
            //Password Timed text field
            } else if (opType != null && opType.equalsIgnoreCase("p")) {

                wgComponent = new WGPasswordTextField(15);

                // Have the widget contain the layout hints passed in (on the group defining attribute element)
                if (wgComponent != null)
                    ((WGIControl)wgComponent).setElement(attrElement);

            //Confirm Password Timed text field
            } else if (opType != null && opType.equalsIgnoreCase("confirm_pw")) {

                wgComponent = new WGConfirmPasswordTextField();

                // Have the widget contain the layout hints passed in (on the group defining attribute element)
                if (wgComponent != null)
                    ((WGIControl)wgComponent).setElement(attrElement);

            } else if (opType != null && (opType.equalsIgnoreCase("st"))) {
                // single org unit selection
                wgComponent = new WGOrgUnitControl(0);

                NodeList itemList = XMLDoc.getChildElements(attrElement, "cmdToList");
                // Have the widget contain the layout hints passed in (on the group defining attribute element)
                ((WGIControl)wgComponent).setElement(attrElement);
                if (itemList != null) {
                    //Extract a list of items from the retrieved command and store it in the WGIListComp
                    // object passed in.
                    ((WGIListQuery)wgComponent).getListFromWG(itemList, connMgr, panelElement);
                }
            } else if (opType != null && (opType.equalsIgnoreCase("mt"))) {
                // multiple org unit selection
                wgComponent = new WGOrgUnitControl(1);
                NodeList itemList = XMLDoc.getChildElements(attrElement, "cmdToList");
                // Have the widget contain the layout hints passed in (on the group defining attribute element)
                ((WGIControl)wgComponent).setElement(attrElement);
                if (itemList != null) {
                    ((WGIListQuery)wgComponent).getListFromWG(itemList, connMgr, panelElement);
                }

            // non-editable list
            } else if (opType != null && (opType.equalsIgnoreCase("r"))) {

                // Data displayed in the list comes from the disp_values attribute
                dispValues = attrElement.getAttribute("disp_values");
                unixValues = attrElement.getAttribute("unix_values");
                // dataType 0 is used only for type "int" with no unix_values. In every other case
                // it is 1.
                int dataType = 1;
                if (type.equals("int") && unixValues.equals(""))
                    dataType = 0;

                // When only disp_values is given, the displayed strings also serve as the values.
                if (!dispValues.equals("") && unixValues.equals(""))
                    unixValues = dispValues;

                if(dispValues != null && unixValues != null) {
                    Vector controlVec = WGDropDownList.createInitVector(dispValues, unixValues, dataType);
                    wgComponent = new WGDropDownList(controlVec);
                    ((WGDropDownList)wgComponent).setDataType(dataType);
                    // Have the widget contain the layout hints passed in (on the group defining attribute element)
                    ((WGIControl)wgComponent).setElement(attrElement);
                }

            // non-editable text
            } else if (opType != null && (opType.equalsIgnoreCase("i"))) {

                // This is the widget chosen for read-only fields; see the wes="2" case in
                // createComplexWidget.
                wgComponent = new WGLabel(false);
                // Have the widget contain the layout hints passed in (on the group defining attribute element)
                ((WGIControl)wgComponent).setElement(attrElement);

                PreDefManager preDefManager = connMgr.getPreDef();

                if (preDefManager != null) {
					Hashtable resData = preDefManager.getRingTable(attrElement);

				    ((WGLabel)wgComponent).setRingTable(resData);
                }

            } else if (opType != null && (opType.equalsIgnoreCase("m"))) {
                wgComponent = new WGMultiSelList();

                NodeList itemList = XMLDoc.getChildElements(attrElement, "cmdToList");

                // Have the widget contain the layout hints passed in (on the group defining attribute element)
                ((WGIControl)wgComponent).setElement(attrElement);
                ((WGIControl)wgComponent).setValue(compVal);
                setInitVal = false;

                if (itemList != null) {
                    //Extract a list of items from the retrieved command and store it in the WGIListComp
                    // object passed in.
                    ((WGIListQuery)wgComponent).getListFromWG(itemList, connMgr, panelElement);
                }

            //list
            } else if (opType != null && (opType.equalsIgnoreCase("l"))) {

                wgComponent = new WGDropDownList();
                ((WGDropDownList)wgComponent).setConnMgr(connMgr);
                NodeList itemList = XMLDoc.getChildElements(attrElement, "cmdToList");

                // Have the widget contain the layout hints passed in (on the group defining attribute element)
                ((WGIControl)wgComponent).setElement(attrElement);
                // For l and lnone an empty initial value is not set, so the list keeps its own
                // default.
                setInitVal = false;


                // check if compVal contains any value to set the widget to
                if(compVal != null && !compVal.equals(""))
                    ((WGIControl)wgComponent).setValue(compVal);

                if (itemList != null) {
                    //Extract a list of items from the retrieved command and store it in the WGIListComp
                    // object passed in.
                    ((WGIListQuery)wgComponent).getListFromWG(itemList, connMgr, panelElement);
                }
        //listNone
            } else if (opType != null && (opType.equalsIgnoreCase("lnone"))) {
                wgComponent = new WGDropDownListWithBlank();
                ((WGDropDownList)wgComponent).setConnMgr(connMgr);
                NodeList itemList = XMLDoc.getChildElements(attrElement, "cmdToList");
					// Have the widget contain the layout hints passed in (on the group defining attribute element)
				((WGIControl)wgComponent).setElement(attrElement);
                setInitVal = false;
                // check if compVal contains any value to set the widget to
                if(compVal != null && !compVal.trim().equals(""))
                    ((WGIControl)wgComponent).setValue(compVal);
                if (itemList != null) {
                    //Extract a list of items from the retrieved command and store it in the WGIListComp
                    // object passed in.
                    ((WGIListQuery)wgComponent).getListFromWG(itemList, connMgr, panelElement);
                }
        //Floating point text box
            } else if (opType != null && (opType.equalsIgnoreCase("flt"))) {
               // Float ranges keep their fractions, e.g. "0.5-2.5" sets 0.5 to 2.5.
               wgComponent = new WGFloatTextField(15);
               // make sure range attributes exist and that startRange and endRange were set
               if(startRange != null && endRange != null) {
               		((WGIControl)wgComponent).setElement(attrElement);
					// check if increment value was included in range
                    if (incrValue != null)
                        ((WGISetRange)wgComponent).setRange(startRange.floatValue(), endRange.floatValue(),incrValue.intValue());
                    else
                        ((WGISetRange)wgComponent).setRange(startRange.floatValue(), endRange.floatValue());
               }

            //Table for multiple selection.
            } else if (opType != null && (opType.equalsIgnoreCase("mst"))) {

                wgComponent = new WGMultiSelTable();

                //Checks for support automatic creation of list elements etc.
                NodeList cmdNlist = XMLDoc.getChildElements(attrElement, "cmdToList");

                // Have the widget contain the layout hints passed in (on the group defining attribute element)
                ((WGIControl)wgComponent).setElement(attrElement);
                ((WGIControl)wgComponent).setValue(compVal);
                setInitVal = false;

                if (cmdNlist != null) {
                    ((WGMultiSelTable)wgComponent).setCmdToList(cmdNlist, connMgr, panelElement);
                }
            //IP Address Mask list
            } else if (opType != null && (opType.equalsIgnoreCase("ipml"))) {
                wgComponent = new WGIPMaskList();

                ((WGIControl)wgComponent).setElement(attrElement);
            }
            //set the value and size of fields with normal value attrs
            if (wgComponent != null) {
                if (compVal != null && setInitVal)
                    ((WGIControl)wgComponent).setValue(compVal);
                if (textSize != 0)
                    ((WGIControl)wgComponent).setLength(textSize);
	            // The widget is recorded under the attribute element's node name, the same key
	            // createComplexWidget uses.
	            if (panelWidgetTable != null)
    		        panelWidgetTable.put(attrElement.getNodeName(), wgComponent);
            }
        }
        return wgComponent;
    } // End of public static JComponent createWidgetFromAttrElement() method

    /**
     * Function to apply any override in the passed in element to the current attribute element
     * for a field.
     * The heuristic rules for handling of the overrides will be the following:
     * For value of a parameter:
     *  - Panel element will take precedence over default and forced values for an attribute.
     *  - Any initial or current value will also apply to the panel value.
     */
    public static Element setPanelOverrides(Element attrNode, Element baseAttrNode) {

        //Get access to the elements.
        XMLDoc filteredDoc = new XMLDoc(baseAttrNode.getNodeName(), null);
        // The result is a new element in its own document. attrNode and baseAttrNode are not
        // modified.
        Element filteredElement = filteredDoc.getRootElement();

        if (baseAttrNode != null && attrNode != null) {
            // Copy the base attributes, then the non "tag" attributes of the panel element
            NamedNodeMap namedNodeMap = attrNode.getAttributes();
            NamedNodeMap baseAttribNodeMap = baseAttrNode.getAttributes();

            // Base attributes are copied first and panel attributes after, so a panel value
            // replaces the base value of the same name. A base map is copied when it has any
            // attribute; a panel map only when it has two or more, e.g. a panel element holding
            // just tag adds nothing.
            if (baseAttribNodeMap != null && baseAttribNodeMap.getLength() > 0) {
                for (int cnt = 0; cnt < baseAttribNodeMap.getLength(); cnt++) {
                    Attr attr = (Attr)baseAttribNodeMap.item(cnt);
                    filteredElement.setAttribute(attr.getNodeName(), attr.getNodeValue());
                }
            }
            if (namedNodeMap != null && namedNodeMap.getLength() > 1) {
                for (int cnt = 0; cnt < namedNodeMap.getLength(); cnt++) {
                    Attr attr = (Attr)namedNodeMap.item(cnt);
                    // tag only names the base attribute element, so it is not carried into the
                    // merged element.
                    if (!attr.getNodeName().equalsIgnoreCase("tag")) {
                        filteredElement.setAttribute(attr.getNodeName(), attr.getNodeValue());
                    }
                }
            }

            // Next: Check the value of the attrNode in the text node so
            // as to merge with the panel element value at the end.

            String value = null;
            Node valueNode = baseAttrNode;
            value = XMLDoc.getElementText(baseAttrNode);

            // If the panel element has any child element, its children replace all of the base
            // element's children rather than being merged with them.
            if (attrNode.hasChildNodes()) {
                NodeList nodeList = attrNode.getChildNodes();
                for (int nodeCnt = 0; nodeCnt < nodeList.getLength(); nodeCnt++) {
                    Node node = nodeList.item(nodeCnt);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        /**
                         * If the panel element has child elements, those replace
                         * the child elements of the base attribute element.
                         */
                        valueNode = attrNode;
                    }
                    // The last non-blank text node of the panel element, trimmed, wins over the
                    // base element's text.
                    if (node.getNodeType() == Node.TEXT_NODE) {
                        String tmpText = (String) node.getNodeValue();
                        if (tmpText != null && !tmpText.trim().equals(""))
                            value = tmpText.trim();
                    }
                }
            }

            if (valueNode.hasChildNodes()) {
                // Copy the child elements into the new Element
                for (Node node = valueNode.getFirstChild(); node != null;  node = node.getNextSibling()) {
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        // These nodes belong to another document, so they must be imported before
                        // appendChild. This requires the XMLDoc to be a DocumentImpl.
                        Node childNode = ((DocumentImpl) filteredDoc).importNode((Element)node, true);
                        filteredElement.appendChild(childNode);
                    }
                }
            }

            //Then add the attribute value.
            if (value != null)  {
                // And finally add the TextNode with the overriden value from the screen.
                filteredElement.appendChild(((DocumentImpl) filteredDoc).createTextNode(value));
            }
        } else {
			if (GuiTrace.isLogging())
				GuiTrace.trace(traceclass + "setPanelOverrides(): The attrNode "
					+ "passed in was null");
        }

        return filteredElement;
    }

// *************************
// * Basic Factory Methods *
// *************************

    public static void addToPanel(GridBagLayout layout, JPanel panel, JComponent component, boolean addLabel) {
        // One constraints object serves both the label and the component.
        // GridBagLayout.setConstraints stores a copy, so changing it after the label is placed
        // does not affect the label.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(5,10,5,2);
        constraints.anchor = GridBagConstraints.NORTHWEST;

        // Info fields get no vertical weight, so extra height goes to the other widgets.
        if(component instanceof WGInfoField) {
            constraints.weightx = 5.0;
            constraints.weighty = 0.0;
        } else {
            constraints.weightx = 5.0;
            constraints.weighty = 5.0;
        }

        // if a label is to be added to the panel first
        if(addLabel && !(component instanceof ILayoutWidget)) {
        	// Non-layout widgets added with a label must implement WGIControl and return a
        	// non-null description.
        	String labelText = ((WGIControl) component).getDescription().trim();

            // A blank description adds no label, but the component still ends the row.
            if (labelText.length() > 0) {
                String sColon = ResourceManager.getString("colonAfterLabel");
				if (LocaleInfo.useSpaceBeforeColon) {
				  labelText = labelText.trim() + " " + sColon;
				} else {
				  labelText = labelText.trim() + sColon;
				}
                // Set the Label to the component (field) and add it to the panel as well.
                WGLabel newLabel = new WGLabel(labelText);
				// For a WGWidget, the label's mnemonic targets the inner control, and the widget
				// keeps a reference to its label.
				if (component instanceof WGWidget) {
					newLabel.label.setLabelFor(((WGWidget)component).getMnemonicCtrl());
					((WGWidget)component).setWidgetLabel(newLabel);
				}
				else {
					newLabel.label.setLabelFor(component);
				}

                // The label keeps the default gridwidth of one cell and insets (5,10,5,2), so it
                // sits to the left of the component on the same row.
                layout.setConstraints(newLabel,constraints);
				panel.add(newLabel);
            }
            constraints.fill = GridBagConstraints.HORIZONTAL;
            // A small left inset keeps the component close to its label, and REMAINDER ends the
            // row.
            constraints.insets = new Insets(5,2,5,5);
            constraints.gridwidth = GridBagConstraints.REMAINDER;
        }
        else if(component instanceof ILayoutWidget) {
            // An ILayoutWidget chooses its own fill and never gets a label.
            constraints.fill = ((ILayoutWidget)component).getFillMethod();
            constraints.gridwidth = GridBagConstraints.REMAINDER;
        }
        else {
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.gridwidth = GridBagConstraints.REMAINDER;
        }

        layout.setConstraints(component,constraints);
        panel.add(component);
    }


    /**
     * Registers context help for helpParent and its children. A null parent does nothing.
     */
    public static void addHelp(WGIContextHelp helpParent) {
        if (helpParent != null) {
            Vector helpableChildren = new Vector();
            helpableChildren.addElement(helpParent);
            // A WGWidget contributes all its nested components, another Container only its direct
            // children, and a non-container only itself.
            if (helpParent instanceof WGWidget) {
                WGWidget.getAllChildComponents((Container) helpParent, helpableChildren);
            }
            else if (helpParent instanceof Container) {
                Component children[] = ((Container)helpParent).getComponents();
                if (children != null && children.length > 0) {
                    for (int i = 0; i < children.length; i++) {
                        helpableChildren.addElement(children[i]);
                    }
                }
            }
            // set the help info with the parent and its list of children
            ContextHelp.addHelp(helpParent, helpableChildren);
        }
    }

} // End of WGWidgetFactory class
