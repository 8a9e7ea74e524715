/*
 * Renders each row of a Swing tree whose nodes carry UserTaskNodeData, choosing the label text, an
 * icon key and the colours for that row. Swing calls getTreeCellRendererComponent on the single
 * shared renderer for every row, and that call fixes the text, icon, preferred width and the
 * per-row fields read later. paint then draws that state itself: background, icon, text and focus
 * box. It does not rely on JLabel's own painting. Enabled nodes request icons at level 0 from
 * WGCellRendererIcons and disabled nodes at level 2, and disabled nodes never show selection
 * colours.
 */
package com.ibm.gatekeeper.gui.common;

import com.ibm.gatekeeper.common.UserTaskNodeData;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import org.w3c.dom.Element;

//============================================================================
//   File:      UserTaskPaneCellRenderer.java
//
//   Desc:      Tree cell renderer for the user task pane; picks an icon per
//				task node and greys out disabled nodes.
//
//============================================================================

public class UserTaskPaneCellRenderer extends JLabel implements TreeCellRenderer
{

	/**
	 * Per-row flags copied in by getTreeCellRendererComponent; paint reads selected and hasFocus
	 * from here because Swing paints the returned component after that call returns.
	 */
	private boolean selected = false;
	private boolean expanded = false;
	private boolean leaf = false;
	private boolean hasFocus = false;

	private static ImageIcon treeFolderOpenIcon = null;
	private static ImageIcon treeFolderClosedIcon = null;
	private static ImageIcon treeLeafIcon = null;
	private static ImageIcon statusGuiIcon = null;
	private static ImageIcon bigHtmlWindowIcon = null;
	private static ImageIcon findGuiIcon = null;

	private static ImageIcon selTreeFolderOpenIcon = null;
	private static ImageIcon selTreeFolderClosedIcon = null;
	private static ImageIcon selTreeLeafIcon = null;
	private static ImageIcon selStatusGuiIcon = null;
	private static ImageIcon selBigHtmlWindowIcon = null;
	private static ImageIcon selFindGuiIcon = null;

	private static ImageIcon grayTreeFolderOpenIcon = null;
	private static ImageIcon grayTreeFolderClosedIcon = null;
	private static ImageIcon grayTreeLeafIcon = null;
	private static ImageIcon grayStatusGuiIcon = null;
	private static ImageIcon grayBigHtmlWindowIcon = null;
	private static ImageIcon grayFindGuiIcon = null;

	private static ImageIcon ouIcon = null;
	private static ImageIcon adminIcon = null;
	private static ImageIcon userIcon = null;
	private static ImageIcon gwIcon = null;
	private static ImageIcon mniIcon = null;
	private static ImageIcon mncIcon = null;
	private static ImageIcon deviceIcon = null;
	private static ImageIcon groupIcon = null;
	private static ImageIcon filterIcon = null;
	private static ImageIcon securityIcon = null;
	private static ImageIcon modemIcon = null;
	private static ImageIcon packMapIcon = null;

	private static ImageIcon selOuIcon = null;
	private static ImageIcon selAdminIcon = null;
	private static ImageIcon selUserIcon = null;
	private static ImageIcon selGwIcon = null;
	private static ImageIcon selMniIcon = null;
	private static ImageIcon selMncIcon = null;
	private static ImageIcon selDeviceIcon = null;
	private static ImageIcon selGroupIcon = null;
	private static ImageIcon selFilterIcon = null;
	private static ImageIcon selSecurityIcon = null;
	private static ImageIcon selModemIcon = null;
	private static ImageIcon selPackMapIcon = null;

	private static ImageIcon grayOuIcon = null;
	private static ImageIcon grayAdminIcon = null;
	private static ImageIcon grayUserIcon = null;
	private static ImageIcon grayGwIcon = null;
	private static ImageIcon grayMniIcon = null;
	private static ImageIcon grayMncIcon = null;
	private static ImageIcon grayDeviceIcon = null;
	private static ImageIcon grayGroupIcon = null;
	private static ImageIcon grayFilterIcon = null;
	private static ImageIcon graySecurityIcon = null;
	private static ImageIcon grayModemIcon = null;
	private static ImageIcon grayPackMapIcon = null;


	/**
	 * Node of the row last prepared; paint reads it without a null check, so paint must only run
	 * after at least one getTreeCellRendererComponent call.
	 */
	private UserTaskNodeData thisNodeData = null;
	/**
	 * Pixel gap around the icon; pad << 1 gives the 2 pixels between the left edge of the cell and
	 * the start of the text area.
	 */
	public static final int pad = 1;

	public static final UIDefaults uiDefaults = UIManager.getDefaults();
	public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";

	//---------------------------------------------------------
	//  constructor
	//
	//---------------------------------------------------------
	public UserTaskPaneCellRenderer() {
		// preload the icons used for gateway tasks
		WGCellRendererIcons.getIcon(this, "wlOuadd", 0);
		// Each call passes this renderer as the component and discards the returned icon, so any
		// lasting effect happens inside WGCellRendererIcons.getIcon.
		WGCellRendererIcons.getIcon(this, "wlUseradd", 0);
		WGCellRendererIcons.getIcon(this, "wlGatewayadd", 0);
		WGCellRendererIcons.getIcon(this, "ibm-wlGatewayadd", 0);
		WGCellRendererIcons.getIcon(this, "wlDeviceadd", 0);
		WGCellRendererIcons.getIcon(this, "ibm-ldapServerPtradd", 0);
		WGCellRendererIcons.getIcon(this, "wlGroupadd", 0);
		WGCellRendererIcons.getIcon(this, "wlFilteradd", 0);
		WGCellRendererIcons.getIcon(this, "ePasswordPolicyadd", 0);
		WGCellRendererIcons.getIcon(this, "ibm-wlPasswordPolicyadd", 0);
		WGCellRendererIcons.getIcon(this, "wlModemProfileadd", 0);
		WGCellRendererIcons.getIcon(this, "wlAdminadd", 0);
		WGCellRendererIcons.getIcon(this, "ibm-wlNatadd", 0);
		WGCellRendererIcons.getIcon(this, "ibm-wlAuthMethodadd", 0);
		WGCellRendererIcons.getIcon(this, "ibm-wlAuthRadiusadd", 0);
		WGCellRendererIcons.getIcon(this, "ibm-wlAuthCertadd", 0);
		WGCellRendererIcons.getIcon(this, "ibm-wlAuthLdapadd", 0);
		WGCellRendererIcons.getIcon(this, "ibm-wlDataProfileadd", 0);
		WGCellRendererIcons.getIcon(this, "wlPktmapadd", 0);
		WGCellRendererIcons.getIcon(this, "wlwapidclientadd", 0);
	}

	//---------------------------------------------------------
	//  getTreeCellRendererComponent
	//
	//---------------------------------------------------------
    public Component getTreeCellRendererComponent(JTree tree,
												  Object value,
												  boolean selected,
												  boolean expanded,
												  boolean leaf,
												  int row, boolean hasFocus)
	{

		// The casts assume every tree node is a DefaultMutableTreeNode holding UserTaskNodeData;
		// any other node type throws ClassCastException here.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
		UserTaskNodeData nodeData = (UserTaskNodeData)node.getUserObject();

		// Kept so that paint, which gets no node argument, can tell enabled rows from disabled
		// ones.
		thisNodeData = nodeData;

		if (nodeData.isFromGateway() == true)
		{
			// Gateway-supplied nodes show their tag as is, while local nodes treat the tag as a
			// key into ResourceManager.
			this.setText(nodeData.getResourceTag());
		}
		else
		{
			this.setText(ResourceManager.getString(nodeData.getResourceTag()));
		}

		// ENABLED
		if (nodeData.isEnabled)
		{
		// Categories switch between an open and a closed folder key depending on whether the row
		// is expanded, whether or not it is a leaf.
		if (nodeData.isCategory()) {
			if (expanded)
				setIcon( WGCellRendererIcons.getIcon(tree, "wlOuopen", 0));
			else
				setIcon( WGCellRendererIcons.getIcon(tree, "wlOuclosed", 0));
		} else {
			// The tests run in order and the first match wins, so a node that is both a status GUI
			// and a new-JVM task gets the status icon.
			if (nodeData.isBigHtmlWindow())
				setIcon( WGCellRendererIcons.getIcon(tree, "help", 0));
			else if (nodeData.isStatusGui())
				setIcon( WGCellRendererIcons.getIcon(tree, "status", 0));
			else if (nodeData.isFindGui())
				setIcon( WGCellRendererIcons.getIcon(tree, "find", 0));
			else if ( (nodeData.isNewJvm()) && (nodeData.getParm().equalsIgnoreCase("wgacct")) )
				setIcon( WGCellRendererIcons.getIcon(tree, "accounting",  0));
			else if ( (nodeData.isNewJvm()) && (nodeData.getParm().equalsIgnoreCase("wglog")) )
				setIcon( WGCellRendererIcons.getIcon(tree, "logging",  0));
			else if ( (nodeData.isNewJvm()) && (nodeData.getParm().equalsIgnoreCase("wgtrace")) )
				setIcon( WGCellRendererIcons.getIcon(tree, "trace",  0));
			else if ( (nodeData.isUserTaskFromGateway()) && (nodeData.getParm().equalsIgnoreCase("wlOu")))
					setIcon( WGCellRendererIcons.getIcon(tree, "wlOuadd",  0));
			else {
				// Gateway tasks with a parm look for an action element under parm3 first; without
				// one, or when its oc is not wlGk, the key falls back to parm plus "add".
				if ( (nodeData.isUserTaskFromGateway()) &&
					 (nodeData.getParm() != null) ) {
						boolean setDefault = true;
						Element parm3Element = nodeData.getParm3Element();
						if (parm3Element != null) {
							Element actionElement = XMLDoc.getFirstChildElement(parm3Element, "action");
							if (actionElement != null) {
								String strOc = XMLDoc.getAttrIgnoreCase(actionElement, "oc");
								String strScreenId = XMLDoc.getAttrIgnoreCase(actionElement, "screenid");
								if ( (strOc != null) &&
									 (strOc.equalsIgnoreCase("wlGk")) ) {
									setDefault = false;
									// The key joins oc as written with screenid, so oc "WLGK" and
									// screenid "Users" ask for "WLGKUsers", because only the
									// comparison ignores case.
									setIcon( WGCellRendererIcons.getIcon(tree, (strOc + strScreenId), 0) );
								}
							}
						}

						if (setDefault) {
							// For example, parm "wlUser" gives the key "wlUseradd", one of the
							// keys passed in the constructor.
							setIcon( WGCellRendererIcons.getIcon(tree, (nodeData.getParm() + "add"),  0));
						}
					} else {
						// Reached only for non-gateway tasks or gateway tasks whose parm is null.
						setIcon( WGCellRendererIcons.getIcon(tree, "default", 0));
					}
			}
		}
		}
		else
		{
		// DISABLED
		if (nodeData.isCategory()) {
			// The disabled branch repeats the enabled key choice step for step but asks for level
			// 2; a change to one branch has to be copied to the other.
			if (expanded)
				setIcon( WGCellRendererIcons.getIcon(tree, "wlOuopen",  2));
			else
				setIcon( WGCellRendererIcons.getIcon(tree, "wlOuclosed",  2));
		} else {
			if (nodeData.isBigHtmlWindow())
				setIcon( WGCellRendererIcons.getIcon(tree, "help", 2));
			else if (nodeData.isStatusGui())
				setIcon( WGCellRendererIcons.getIcon(tree, "status", 2));
			else if (nodeData.isFindGui())
				setIcon( WGCellRendererIcons.getIcon(tree, "find", 2));
			else if ( (nodeData.isNewJvm()) && (nodeData.getParm().equalsIgnoreCase("wgacct")) )
				setIcon( WGCellRendererIcons.getIcon(tree, "accounting",  2));
			else if ( (nodeData.isNewJvm()) && (nodeData.getParm().equalsIgnoreCase("wglog")) )
				setIcon( WGCellRendererIcons.getIcon(tree, "logging",  2));
			else if ( (nodeData.isNewJvm()) && (nodeData.getParm().equalsIgnoreCase("wgtrace")) )
				setIcon( WGCellRendererIcons.getIcon(tree, "trace",  2));
			else if ((nodeData.isUserTaskFromGateway()) && (nodeData.getParm().equalsIgnoreCase("wlOu")))
					setIcon( WGCellRendererIcons.getIcon(tree, "wlOuadd",  2));
			else {
				// Same parm3 lookup as the enabled branch, with the icon requested at level 2.
				if ( (nodeData.isUserTaskFromGateway()) &&
					 (nodeData.getParm() != null) ) {
						boolean setDefault = true;
						Element parm3Element = nodeData.getParm3Element();
						if (parm3Element != null) {
							Element actionElement = XMLDoc.getFirstChildElement(parm3Element, "action");
							if (actionElement != null) {
								String strOc = XMLDoc.getAttrIgnoreCase(actionElement, "oc");
								String strScreenId = XMLDoc.getAttrIgnoreCase(actionElement, "screenid");
								if ( (strOc != null) &&
									 (strOc.equalsIgnoreCase("wlGk")) ) {
									setDefault = false;
									setIcon( WGCellRendererIcons.getIcon(tree, (strOc + strScreenId), 2) );
								}
							}
						}

						if (setDefault) {
							setIcon( WGCellRendererIcons.getIcon(tree, (nodeData.getParm() + "add"),  2));
						}
					} else {
						setIcon( WGCellRendererIcons.getIcon(tree, "default", 2));
					}
			}
		  }
		}

		// These fields are read by paint and by no other code, so they must be set on every call,
		// before the component is returned.
		this.selected = selected;
		this.expanded = expanded;
		this.leaf = leaf;
		this.hasFocus = hasFocus;

		// Width is measured with the Tree.font default, the same font paint draws with, so the
		// measured width matches the drawn text.
		Font defaultFont = (Font)uiDefaults.getFont("Tree.font");
		FontMetrics fontMetrics = getFontMetrics(defaultFont);
		int stringWidth = SwingUtilities.computeStringWidth(fontMetrics, this.getText());

		// preferred width is the text width plus room for the icon
		// and padding
		Dimension size = this.getPreferredSize();
		// Text 60 pixels wide gives 60 + 16 + 8 = 84; the height keeps whatever getPreferredSize
		// reported.
		size.width = stringWidth + 16 + 8;
		setPreferredSize(size);
		
		return this;
    }
    
    
	//---------------------------------------------------------
	//  paint
	//
	//---------------------------------------------------------
    public void paint(Graphics g) {
		Icon icon = getIcon();
		int offset = 0;

		// Draw the background, highlighted only if selected and enabled
		if (thisNodeData.isEnabled)
		{
			// A selected but disabled node keeps the plain tree background, so disabled rows never
			// look selected.
			if (selected) {
				g.setColor(uiDefaults.getColor("Tree.selectionBackground"));
			} else {
				g.setColor(uiDefaults.getColor("Tree.background"));
			}
		} else {
			g.setColor(uiDefaults.getColor("Tree.background"));
		}

		// Fill starts just right of the icon, at icon width plus 2, so a 16-pixel icon leaves
		// columns 0 to 17 unpainted behind the icon.
		g.fillRect(offset + icon.getIconWidth() + (pad << 1), 0,
					getSize().width, getSize().height);

		// Draw icon
		if (icon != null) {
			// The icon sits 1 pixel in and is centred vertically: in an 18-pixel cell a 16-pixel
			// icon is drawn at y = 1.
			icon.paintIcon(this, g, offset + pad, (getSize().height - icon.getIconHeight()) / 2);
			// With a 16-pixel icon offset becomes 17, and the text below starts at offset + 1 =
			// 18, the same column where the background fill begins.
			offset += icon.getIconWidth() + pad;
		}

		getVerticalAlignment();

		if (thisNodeData.isEnabled)
		{
			if (selected)
				g.setColor(uiDefaults.getColor("Tree.selectionForeground"));
			else
				g.setColor(uiDefaults.getColor("Tree.foreground"));
		}
		else
		{
			// Disabled text is always plain gray, whatever the selection state.
			g.setColor(Color.gray);
		}

		// Draw the text
		Font defaultFont = (Font)uiDefaults.getFont("Tree.font");
		g.setFont(defaultFont);
		FontMetrics fontMetrics = g.getFontMetrics(defaultFont);
		// The baseline starts at leading plus ascent, the height of the line above the baseline.
		int basel = fontMetrics.getLeading() + fontMetrics.getAscent();
		// push the baseline down in short cells
		if (getSize().height < 19)
		{
			// For a 16-pixel cell with font height 15, ascent 12 and leading 0, the baseline moves
			// from 12 to 15; a font taller than 18 pixels moves it up instead.
			basel += (18 - fontMetrics.getHeight());
		}
		g.drawString(this.getText(), offset + 1, basel);

		// If no focus is needed, don't paint the border box
		if (hasFocus) {
			// Paint outlining box around the object's area
			// without covering the icon
			g.setColor(uiDefaults.getColor("Tree.selectionBorderColor"));
			// The box starts at icon width plus 2 and is size.width minus (icon width plus 3)
			// wide, so its right edge lands on column size.width - 1 and its bottom on height - 1,
			// inside the cell.
			g.drawRect(icon.getIconWidth() + (pad << 1), 0,
						getSize().width - (icon.getIconWidth() + (pad << 1) + 1),
						getSize().height - 1);
		}
    }    
}
