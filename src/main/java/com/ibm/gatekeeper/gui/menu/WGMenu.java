package com.ibm.gatekeeper.gui.menu;

import com.ibm.gatekeeper.common.StringOperations;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.gui.common.IGuiAction;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;

import java.util.Hashtable;

import javax.swing.JMenu;

import org.w3c.dom.Element;

/**
 * WGMenu is responsible for defining a menu and performing the appropriate
 * operations on that menu.
 *
 * @see     JMenu
 */
public class WGMenu extends JMenu {

    private WGCommonMenuFunc m_commonMenu = null;

    // *****************************************************************
    //
    //      Ctors
    //
    // *****************************************************************

    /**
     * Public CTOR for WGMenu class.
     * 
     * Trace role:         no tracing is performed in this method
     * 
     */
    public WGMenu() {
        super();
    }

    /**
     * Public CTOR for WGMenu class.
     * 
     * Trace role:         no tracing is performed in this method
     * 
     * @param   label        initialization string associated with the new 
     *                      label for this menu
     * 
     * @see                 WGCommonMenuFunc
     * @see                 JMenu
     */
    public WGMenu(String label) {
        // A null label passes through; any other label is trimmed. JMenuItem's constructor sets
        // the text through setText, so the override below also handles the mnemonic here.
        super(label == null ? null : label.trim());
    }

    /**
     * Public CTOR for WGMenu class.
     * 
     * Trace role:         no tracing is performed in this method
     * 
     * @param   label        initialization string associated with the new 
     *                      label for this menu
     * @param   b           boolean flag.  True indicates that the 
     *                      menu can be torn off.
     * 
     * @see                 WGCommonMenuFunc
     * @see                 JMenu
     */
    public WGMenu(String label, boolean b) {
        // Unlike the one-argument constructor, this one does not trim the label.
        super(label, b);
    }

    /**
     * Public CTOR for WGMenu class.
     * 
     * Trace role:         no tracing is performed in this method
     * 
     * @param   connMgr     an instance of ConnMgr class
     * @param   rpnd        an instance of ResourcePaneNodeData class
     * @param   taskMenu    a taskMenu XML Element
     * @param   guiAction   an instance of IGuiAction class
     * @param   ous         an instance of Hashtable class
     * 
     * @see                 WGCommonMenuFunc
     * @see                 ConnMgr
     * @see                 ResourcePaneNodeData
     * @see                 Element
     * @see                 IGuiAction
     * @see                 Hashtable
     */
    public WGMenu(ConnMgr connMgr, ResourcePaneNodeData rpnd, Element taskMenu, IGuiAction guiAction, Hashtable ous) {
        super();
        // The menu has to exist before create runs, because create adds its items to this menu.
        // Its label goes through setLabel and so through setText below.
        m_commonMenu = new WGCommonMenuFunc(this);
        m_commonMenu.create(connMgr, rpnd, taskMenu, guiAction, ous);
    }

    // *****************************************************************
    //
    //      Public methods:
    //
    // *****************************************************************

    /**
     * Set the menu text without the mnemonic marker and apply its mnemonic.
     * 
     * @param   menuItemTextDefn    text string for the menu, possibly with a mnemonic marker
     * 
     * @see                 JMenu
     */
    public void setText(String menuItemTextDefn) {
        // The mnemonic is read from the original text, because the marker is gone once it has been
        // stripped.
        super.setText(StringOperations.removeMnemonicFromString(menuItemTextDefn));
        setMnemonic(menuItemTextDefn);
    }

    // *****************************************************************
    //
    //      Private methods:
    //
    // *****************************************************************
    /**
     * set the menu item mnemonic character
     * @param   menuItemTextDefn    text string for the menu 
     */
    private void setMnemonic(String menuItemTextDefn) {
        char c = StringOperations.getMnemonicFromString(menuItemTextDefn);
        // A result of '\0' means the text has no mnemonic, and any mnemonic already set is left in
        // place.
        if (c != '\0')
            setMnemonic(c);
    }

    public static final String copyright =
        "\n\n(C) Copyright (c) 1998, 2002. Sample Vendor. All rights reserved.\n\n";
}
