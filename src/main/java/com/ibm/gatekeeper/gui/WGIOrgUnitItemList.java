/*
 * Callback interface: listReceived passes the implementer an Element, a tree root node and an
 * untyped item-details object.
 */
package com.ibm.gatekeeper.gui;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;

public interface WGIOrgUnitItemList
{
    static final String   copyright = "\n\n(C) Copyright (c) 1998, 2002. Sample Vendor Inc. All rights reserved.\n\n";

    public void listReceived (
        Element operatorOrOrganizationObject,
        DefaultMutableTreeNode rootNode,
        Object itemDetails
        );
}
