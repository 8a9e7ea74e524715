/*
 * List frame for enhanced find results that adds a status label above the inherited list. refresh
 * creates the label on first use and sets it to the in-progress text before the base refresh runs.
 * Each result sets it to the completion text once no queries remain outstanding. When a response
 * carries a hit count and the first request is a search, the user is told there were too many hits
 * and the find dialog is reopened. displayObject opens the change task for the resource on a row.
 */
package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.connMgr.CmdReqFactory;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.gui.common.IGuiAction;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;
import com.ibm.gatekeeper.gui.common.WGMessageBox;
import com.ibm.gatekeeper.gui.common.WGResourceUpdate;
import com.ibm.gatekeeper.gui.menu.WGMenuItem;
import com.ibm.gatekeeper.gui.menu.WGPopupMenu;
import com.ibm.gatekeeper.gui.widgets.WGLabel;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.w3c.dom.Element;

public class WGEnhancedFindResultsIFrame extends WGListFrame
{
	/**
	 * WGEnhancedFindResultsIFrame constructor comment.
	 */
	public WGEnhancedFindResultsIFrame(IGuiAction guiAction, CmdReqFactory cmdReq[], ConnMgr connMgr, String title)
	{
		super(guiAction, cmdReq, connMgr, title);
	}
	/**
	 * result method for wggen find query
	 */
	public void result(MsgProcessor mp)
	{
		super.result(mp);
		// label is null until refresh has run once, so a result that arrives earlier only updates
		// the list.
		if (outStandingQueries.isEmpty() && this.label != null)
		{
			this.label.setValue(ResourceManager.getString("enhancedQueryComplete"));
		}
		if (mp.getNHits() != -1 && cmdReqArray != null && cmdReqArray.length > 0)
		{
			if (((XMLDoc)cmdReqArray[0]).getRootElement().getAttribute("op").equals("search"))
			{
				String args[] = new String[1];
				args[0] = Integer.toString(mp.getNHits()); 
				String msg = ResourceManager.getString("toManySearchHits", args);
				// guiAction is cast to JFrame here, so this path needs a frame as its action
				// owner.
				WGMessageBox.show((JFrame)guiAction, ResourceManager.getString("productTitle"), msg, 1);
				WGFindResourceDlg.showDlg(guiAction, connMgr, this);
			}
		}
	}

	/**
	 * refresh method comment.
	 */
	public void refresh()
	{
		if (this.labelPanel == null)
		{  
			this.labelPanel = new JPanel();
			labelPanel.setLayout(new BorderLayout());
			this.label = new WGLabel();
			labelPanel.add("Center",label);
			this.getContentPane().add("North",labelPanel);
		}
		this.label.setValue(ResourceManager.getString("enhancedQueryInProgress"));
		super.refresh();
	}
	protected void displayObject(int rowClicked)
	{
		ResourcePaneNodeData rpnd = getRPNDFromRow(rowClicked);
		if (rpnd != null)
		{
			Element menu = connMgr.getPreDef().getTaskMenu(rpnd.getClassName(), rpnd.getTypeName());
			if (menu != null)
			{
				// The popup gets a copy, so the task menu held by the predefinitions is not
				// changed.
				menu = (Element)XMLDoc.cloneElement(menu);
				WGPopupMenu popup = new WGPopupMenu(this.connMgr, rpnd, menu, this.guiAction, WGResourceUpdate.getOuTableFromWlListItem(connMgr, rpnd.wlListItem));
				WGMenuItem mi = popup.getChMenuItem();
				// The change item runs only when the popup has enabled it for this resource.
				if (mi.isEnabled())
					mi.doTask();
			}
		}
	}

	private WGLabel label;
	public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002. Acme Software. All rights reserved.\n\n";
	private JPanel labelPanel;
}
