/*
 * Interface exposing a task's XML element, its access element, node data and connection manager,
 * which WGMenuItem.checkAccess reads to decide whether an item is enabled.
 */
package com.ibm.gatekeeper.gui.menu;

import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;

import org.w3c.dom.Element;

public interface WGITaskItem {

    public Element getTaskElement();

    public Element getAccess();

    public ResourcePaneNodeData getRpnd();

    public ConnMgr getConnMgr();

    public static final String copyright =
        "\n\n(C) Copyright (c) 1998, 2002. Sample Vendor. All rights reserved.\n\n";

}
