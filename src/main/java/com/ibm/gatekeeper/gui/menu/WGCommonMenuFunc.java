package com.ibm.gatekeeper.gui.menu;

import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.gui.common.IGuiAction;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;
import com.ibm.gatekeeper.gui.common.WGGuiProperties;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.util.Hashtable;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Fills either a JPopupMenu or a JMenu from XML. The constructor used sets exactly one of the two,
 * and setLabel, add and addSeparator forward to whichever is set.
 */
public class WGCommonMenuFunc {

    private ConnMgr                 m_connMgr       = null;
    private IGuiAction              m_guiAction     = null;
    private ResourcePaneNodeData    m_rpnd          = null;
    private JPopupMenu              m_popupMenu     = null;
    private JMenu                   m_menu          = null;
    private WGMenuItem              m_chMenuItem    = null;
    private WGMenuItem              m_lsMenuItem    = null;

    // *****************************************************************
    //
    //      Ctors
    //
    // *****************************************************************

    /**
     * Ctor for a popup menu CTOR for WGCommonMenuFunc class.
     * 
     * Trace role:         no tracing is performed in this method
     *
     * @param   popupMenu   an instance of JPopupMenu
     * 
     * @see                 WGCommonMenuFunc.create
     * @see                 JPopupMenu
     */
    public WGCommonMenuFunc(JPopupMenu popupMenu) {
        m_popupMenu = popupMenu;
    }

    /**
     * Ctor for a regular, non-popup, menu CTOR for WGCommonMenuFunc class.
     * 
     * Trace role:         no tracing is performed in this method
     *
     * @param   menu        an instance of JMenu
     * 
     * @see                 WGCommonMenuFunc.create
     * @see                 JMenu
     */
    public WGCommonMenuFunc(JMenu menu) {
        m_menu = menu;
    }

    // *****************************************************************
    //
    //      Public methods:
    //
    // *****************************************************************

    /**
     * create fills the menu associated with this WGCommonMenuFunc
     * using the passed in parameters.  These parameters
     * are used to set up the residing menu items and actions accordingly.
     * 
     * Trace role:          no tracing is performed in this method
     * 
     * @param   connMgr     an instance of ConnMgr
     * @param   rpnd        an instance of ResourcePaneNodeData
     * @param   topElement  taskGroup XML element
     * @param   guiAction   an instance of IGuiAction
     * @param   hashtable   the Hashtable of the selected objects that may have
     *                      different parent ous
     * 
     * @see                 ConnMgr
     * @see                 ResourcePaneNodeData
     * @see                 Element
     * @see                 IGuiAction
     * @see                 Hashtable
     */
    public void create(ConnMgr connMgr, ResourcePaneNodeData rpnd, Element topElement, IGuiAction guiAction, Hashtable hashtable) {
        m_connMgr = connMgr;
        m_guiAction = guiAction;
        m_rpnd = rpnd;

        // verify the parameters
        if (topElement == null || m_connMgr == null) {
            return;
        }

        // The showOnlyWap GUI property defaults to false. When it is true, the group and each of
        // its element children are shown only if they carry wap="1".
        boolean showOnlyWap = WGGuiProperties.getGuiPropertyAsBool("showOnlyWap", false);
        if (topElement != null && showOnlyWap) {
            // if the topElement does not have wap, then return without creating a menu item.
            if (!hasWapAttr(topElement))
                // there is no wap property setting in this <taskGroup> element.
                return;
        }

        String label = XMLDoc.getElementText(topElement);

        if (label != null) {
            setLabel(label.trim());
        }

        // Children are visited in document order, so menu order follows the XML. Text nodes and
        // elements with unknown names add nothing.
        Node taskMenuNode = topElement.getFirstChild();
        while (taskMenuNode != null) {

            if ((taskMenuNode instanceof Element) && showOnlyWap && !hasWapAttr((Element) taskMenuNode)) {
                // do not create the task menu item that does not have <... wap="1" ...>
                taskMenuNode = taskMenuNode.getNextSibling();
                continue;
            }

            if (taskMenuNode instanceof Element) {
                // On a WES gateway, a child with wes="1" or wes="2" is left out. Any other value,
                // or no wes attribute, keeps the child.
                if( m_connMgr instanceof ConnMgr && m_connMgr.isWesGateway() ) {
                    String wes = ((Element)taskMenuNode).getAttribute("wes");
                    if( wes != null && (wes.trim().equals("1") || wes.trim().equals("2")) ) {
                        // the taskMenuNode is not valid for WES gateway
                        taskMenuNode = taskMenuNode.getNextSibling();
                        continue;
                    }
                }
            }

            String item = taskMenuNode.getNodeName();

            // Names are matched ignoring case. A nested taskMenu becomes a WGMenu that runs create
            // on that child, so nesting depth follows the XML.
            if (item.equalsIgnoreCase("taskMenu") && (taskMenuNode instanceof Element)) {
                // create a Task Menu node
                WGMenu taskMenuNodeMenu = new WGMenu(m_connMgr, m_rpnd, (Element) taskMenuNode, m_guiAction, hashtable);

                add(taskMenuNodeMenu);
            } else if (item.equalsIgnoreCase("task") && (taskMenuNode instanceof Element)) {
                // create a Task Menu Item
                String itemLabel = XMLDoc.getElementText((Element) taskMenuNode);

                // A task whose text comes back null gets no menu item.
                if (itemLabel != null) {
                    itemLabel = itemLabel.trim();
                    WGMenuItem taskMenuItem = new WGMenuItem(itemLabel);
                    // Every item built here is created with confirm set to true.
                    taskMenuItem.addMenuAction(m_connMgr, m_rpnd, (Element) taskMenuNode, m_guiAction, hashtable, true);

                    // If several tasks share op "ch", or op "ls", the last one built is the one
                    // remembered.
                    if (taskMenuItem.isChMenuItem())
                        m_chMenuItem = taskMenuItem;
                    if (taskMenuItem.isLsMenuItem())
                        m_lsMenuItem = taskMenuItem;

                    add(taskMenuItem);
                }
            } else if (item.equalsIgnoreCase("separator")) {
                // add a separator
                addSeparator();
            }

            // move on to the next node at the same level; null when none remain
            taskMenuNode = taskMenuNode.getNextSibling();
        }
    }

    // *****************************************************************
    //
    //      Accessors and private methods:
    //
    // *****************************************************************

    /**
     * getChMenuItem returns the change menuItem associated with the menu.
     * 
     * Trace role:          no tracing is preformed in this method
     *
     * @return      m_chMenuItem         an instance of WGMenuItem
     * 
     * @see                 WGMenuItem
     */
    public WGMenuItem getChMenuItem() {
        return m_chMenuItem;
    }

    /**
     * getLsMenuItem returns the list menuItem associated with the menu.
     * 
     * Trace role:          no tracing is preformed in this method
     *
     * @return      m_lsMenuItem         an instance of WGMenuItem
     * 
     * @see                 WGMenuItem
     */
    public WGMenuItem getLsMenuItem() {
        return m_lsMenuItem;
    }

    /**
     * setLabel assigns the menu its label.
     * 
     * Trace role:          no tracing is preformed in this method
     *
     * @param       item    generic string reference to the label for the menu.
     * 
     * @see                 String
     */
    private void setLabel(String item) {
        if (m_popupMenu != null) {
            m_popupMenu.setLabel(item);
        } else if (m_menu != null) {
            m_menu.setLabel(item);
        }
    }

    /**
     * add will add the passed in JMenuItem to the menu associated with
     * this WGCommonMenuFunc object.
     * 
     * Trace role:          no tracing is preformed in this method
     *
     * @param       item    an instance of JMenuItem
     * 
     * @see                 JMenuItem
     */
    private void add(JMenuItem item) {
        if (m_popupMenu != null) {
            m_popupMenu.add(item);
        } else if (m_menu != null) {
            m_menu.add(item);
        }
    }

    /**
     * addSeparator adds a separator to the menu associated with this
     * WGCommonMenuFunc object.
     * 
     * Trace role:          no tracing is preformed in this method
     * 
     * @see                 JMenuItem
     * @see                 WGCommonMenuFunc
     * @see                 JMenu
     * @see                 JPopupMenu
     */
    private void addSeparator() {
        if (m_popupMenu != null) {
            m_popupMenu.addSeparator();
        } else if (m_menu != null) {
            m_menu.addSeparator();
        }
    }

    /**
     * hasWapAttr checks and only checks the wap="1" attribute of the
     * passed in element.
     * It does not check the the parent or the child below.
     * 
     * Trace role:          no tracing is performed in this method.
     *
     * @param   topElement
     *
     * @return  true      - if topElement has the attribute wap="1"
     * @return  false     - otherwise, or if topElement is null
     * 
     * @see                 Element
     */
    private boolean hasWapAttr(Element topElement) {
        // Only the value "1" after trimming counts. A missing attribute reads as an empty string
        // and gives false.
        boolean hasWapAttr = false;

        if (topElement != null) {
            String wap = topElement.getAttribute("wap");
            if (wap != null && wap.trim().equals("1")) {
                // the element has attribute wap="1"
                hasWapAttr = true;
            }
        }
        return hasWapAttr;
    }

    public static final String copyright =
        "\n\n(C) Copyright (c) 1998, 2002. Sample Vendor. All rights reserved.\n\n";
}
