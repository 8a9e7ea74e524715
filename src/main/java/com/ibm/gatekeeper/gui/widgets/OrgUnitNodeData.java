/*
 * Tree node data built from an XML element, with an added selection flag that starts false and
 * drives the checked or unchecked icon in OrgUnitTreeCellRenderer.
 */
package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;

public class OrgUnitNodeData extends ResourcePaneNodeData
{
	private boolean selState = false;

	public OrgUnitNodeData(org.w3c.dom.Element xmlElement)
	{
		super(xmlElement);
	}

	public void setOrgUnitSelected(boolean selState)
	{
		this.selState = selState;
	}

	public boolean getOrgUnitSelected()
	{
		return selState;
	}

	public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
}
