/*
 * Draws each tree row itself: a check box icon, then an open or closed icon, then the node text.
 * getTreeCellRendererComponent copies the row's state into fields and sets the preferred width,
 * and paint draws from those fields. One instance is reused for every row, so the fields describe
 * only the row most recently configured.
 */
package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.gui.common.WGCellRendererIcons;

public class OrgUnitTreeCellRenderer extends javax.swing.JLabel implements
    javax.swing.tree.TreeCellRenderer
{
	public static final javax.swing.UIDefaults uiDefaults = 
		javax.swing.UIManager.getDefaults();
	public static final int pad = 1;

	private boolean isGrayed = false;
	private boolean selected = false;
	private boolean expanded = false;
	private boolean leaf = false;
	private boolean hasFocus = false;
	private javax.swing.JTree tree = null;

	public java.awt.Component getTreeCellRendererComponent(
		javax.swing.JTree tree,
		Object value,
		boolean selected,
		boolean expanded,
		boolean leaf,
		int row,
		boolean hasFocus)
	{
		// The value must be a DefaultMutableTreeNode holding an OrgUnitNodeData, or these casts
		// throw ClassCastException.
		javax.swing.tree.DefaultMutableTreeNode treeNode = 
			(javax.swing.tree.DefaultMutableTreeNode)value;
		OrgUnitNodeData nodeData = (OrgUnitNodeData)treeNode.getUserObject();

		// The box icon shows whether the entry is selected; it is drawn
		// grayed when the tree is disabled or the entry is grayed.
		setText(nodeData.toString());

		isGrayed = nodeData.isGrayed();

		// Icon variant 0 is used for an enabled, ungrayed tree; variant 2 is used otherwise.
		if (tree.isEnabled() && !isGrayed)
		{
			if (nodeData.getOrgUnitSelected())
				this.setIcon(WGCellRendererIcons.getIcon(tree, "checked", 0));
			else
				this.setIcon(WGCellRendererIcons.getIcon(tree, "notChecked", 0));
		}
		else
		{
			if (nodeData.getOrgUnitSelected())
				this.setIcon(WGCellRendererIcons.getIcon(tree, "checked", 2));
			else
				this.setIcon(WGCellRendererIcons.getIcon(tree, "notChecked", 2));
		}

		this.selected = selected;
		this.expanded = expanded;
		this.leaf     = leaf;
		this.hasFocus = hasFocus;
		this.tree = tree;

		// Compute the minimum size
		int labelWidth = javax.swing.SwingUtilities.computeStringWidth(
			getFontMetrics(uiDefaults.getFont("Tree.font")), getText());

		// Only the width is replaced; the height comes from the label's preferred size. Text 60
		// pixels wide gives 60 + 32 + 12 = 104.
		java.awt.Dimension dim = getPreferredSize();

		// room for the images plus padding
		dim.width = labelWidth + 32 + 12;
	
		setPreferredSize(dim);
		
		return this;
	}

	public void paint(java.awt.Graphics g)
	{
		int startIdx = pad;
		// This prefix is joined with "open" or "closed" to name the second icon.
		String openClosedStr = "wlOu";
		int imgToUse;

		javax.swing.Icon icon = getIcon();

		if (icon != null)
		{
			icon.paintIcon(this, g, startIdx, 
				(getSize().height - icon.getIconHeight()) / 2);
			// The second icon starts 16 pixels after the pad whatever the check icon's width is.
			startIdx += 16;

			int labelStart = startIdx-2;

			// Fill the label background, highlighted when this node
			// has the focus
			if (tree != null && tree.isEnabled() && !isGrayed)
			{
				if (hasFocus)
				{
					g.setColor(uiDefaults.getColor("Tree.selectionBackground"));

				}
				else
				{
					g.setColor(uiDefaults.getColor("Tree.background"));
				}
			}
			else
			{
				g.setColor(uiDefaults.getColor("Tree.background"));
			}

			// With a 16-pixel icon, the fill starts at x = 17 and is the row width minus 17 wide.
			g.fillRect(icon.getIconWidth()+2-1, 0, getSize().width-startIdx, 
				getSize().height);

			// Only the expanded flag picks the icon; leaf is not consulted.
			if (expanded)
			{
				if (tree != null && tree.isEnabled() && !isGrayed)
					imgToUse = 0;
				else
					imgToUse = 2;

				WGCellRendererIcons.getIcon(tree,
					openClosedStr + "open", imgToUse).paintIcon(this, g,
					startIdx, (getSize().height - icon.getIconHeight()) / 2+1);
			}
			else
			{
				if (tree != null && tree.isEnabled() && !isGrayed)
					imgToUse = 0;
				else
					imgToUse = 2;

				WGCellRendererIcons.getIcon(tree,
					openClosedStr + "closed", imgToUse).paintIcon(this, g,
					startIdx, (getSize().height - icon.getIconHeight()) / 2+1);
			}

			// This leaves startIdx at pad + 16 + iconWidth + 1, which is 34 for a 16-pixel icon.
			startIdx += icon.getIconWidth()+1;

		}

		int alignment = getVerticalAlignment();

		if (tree != null && tree.isEnabled() && !isGrayed)
		{
			if (hasFocus)
				g.setColor(uiDefaults.getColor("Tree.selectionForeground"));
			else
				g.setColor(uiDefaults.getColor("Tree.foreground"));
		}
		else
			g.setColor(java.awt.Color.gray);

		java.awt.Font f = uiDefaults.getFont("Tree.font");
		g.setFont(f);

		java.awt.FontMetrics fontMetrics = g.getFontMetrics(f);

		// Get the vertical value
		int vOffset = fontMetrics.getLeading() + fontMetrics.getAscent();

		// Rows shorter than 19 pixels move the baseline by 18 minus the font height; a 15-pixel
		// font moves it down 3.
		if (getSize().height < (19))
			vOffset += 18-fontMetrics.getHeight();

		g.drawString(getText(), startIdx, vOffset);

		if (hasFocus)
		{
			g.setColor(uiDefaults.getColor("Tree.selectionBorderColor"));
			g.drawRect((int)icon.getIconWidth()+2, 0, 
				(int)getSize().width-(icon.getIconWidth()+2+1),
				getSize().height-1);
		}
	}

	public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
}
