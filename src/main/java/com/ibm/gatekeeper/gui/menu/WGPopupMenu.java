package com.ibm.gatekeeper.gui.menu;

import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.gui.common.IGuiAction;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;

import java.util.Hashtable;

import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

/**
 * Popup menu whose items are built by the common menu functionality.
 */

public class WGPopupMenu extends JPopupMenu
{
    /**
     * The field initializer runs before the constructor body, so it is ready when create is
     * called.
     */
    private WGCommonMenuFunc m_commonMenu =  new WGCommonMenuFunc(this);

    public WGPopupMenu(ConnMgr connMgr, ResourcePaneNodeData rpnData,
                       Element menu, IGuiAction guiAction, Hashtable data)
    {
        // Actually create the menu items
        m_commonMenu.create(connMgr, rpnData, menu, guiAction, data);
    }

    /**
     * getThis.
     *
     * This method is required for using the common menu
     * functionality with popup menus.
     */
    public WGPopupMenu getThis()
    {
        // Lets the shared menu code get the concrete popup type.
        return(this);
    }

    /**
     * getChMenuItem.
     *
     * This is a generic method for returning a child menu item.
     */
    public WGMenuItem getChMenuItem()
    {
        return(m_commonMenu.getChMenuItem());
    }

    /**
     * getLsMenuItem.
     *
     * This is a generic method for returning the last menu item.
     */
    public WGMenuItem getLsMenuItem()
    {
        return(m_commonMenu.getLsMenuItem());
    }

    public final static String copyright =
        "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
}
