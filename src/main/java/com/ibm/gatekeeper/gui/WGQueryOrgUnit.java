package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.comm.MsgListener;
import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.connMgr.CmdReqFactory;
import com.ibm.gatekeeper.connMgr.ThinConnMgr;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;
import com.ibm.gatekeeper.xml.XMLDoc;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;

/**
 * This class queries for a list of wlOrgUnit items. 
 * This class handles talking with the gateway, the calling class is not asked to 
 * process the message received from the gateway.
 */
public class WGQueryOrgUnit
{
	/**
	 * Constructor for querying orgUnits.
	 *
	 * @param objToSendResultsToo query calls back to this object.
	 * @param parent parent to the nodes we are about to add after we get this query.
	 */
	public WGQueryOrgUnit(WGIOrgUnitItemList objToSendResultsToo, DefaultMutableTreeNode parent, ThinConnMgr thinConnMgr)
	{
		this.objToSendResultsToo = objToSendResultsToo;
		parentNode = parent;
		this.thinConnMgr = thinConnMgr;
	}
	
	/**
	 * Queries the OU given by dn directly. parentNode stays null, so listReceived gets a null
	 * parent.
	 */
	public WGQueryOrgUnit(WGIOrgUnitItemList objToSendResultsToo, String dn, ThinConnMgr thinConnMgr)
	{
		this.objToSendResultsToo = objToSendResultsToo;
		this.fullOu = dn;
		this.thinConnMgr = thinConnMgr;
	}
	
	/**
	 * Set the format string. Needed if you want to send a non standard format string
	 * to the gatekeeper.
	 * @param fmt format string
	 */
	public void setCmdFormat(String fmt)
	{
		format = fmt;
	}
	
	/**
	 * Set the format string specific for the left pane query.
	 * @param leftPaneQuery set to true to use the standard left pane query format string
	 */
	public void setLeftPaneQuery(boolean leftPaneQuery)
	{
		// Example: "primaryou:keyValue:dn:nametodisplay:ou" when getGatewayVersion() is below
		// 6010000L, otherwise it ends in ":ibm-wlOtherOu". false clears any format, including one
		// from setCmdFormat.
		if (leftPaneQuery)
        {
			format = "primaryou:keyValue:dn:nametodisplay";
            if (thinConnMgr.getGatewayVersion() < 6010000L)
                format = new StringBuffer().append(format).append(":ou").toString();
            else 
                format = new StringBuffer().append(format).append(":ibm-wlOtherOu").toString();
        }
        else
            format = null;
	}
	
	/**
	 * Set the object class of the items to query for.
	 * @param  oc object class
	 */
	public void setItemClassToSearchFor(String oc)
	{
		className = oc;
	}
	
	/**
	 * This method sends off the orgUnit listing request to the gateway
	 */
	public void doQuery()
	{
		// Create local run method because this class messages getting
		// results on a secondary thread, and we don't allow this class
		// to become a thread.
		final Runnable doSendResults = new Runnable() {
			public void run() {
				sendResults();
			}
		};
		
		CmdReqFactory moCmd = new CmdReqFactory();
		Element ouToExpand = null;
		ResourcePaneNodeData nodeData = null;
		if (nodeData == null)
		{
			if (parentNode != null)
			{
				nodeData = (ResourcePaneNodeData) parentNode.getUserObject();
				ouToExpand = nodeData.wlListItem;
			}
		}
		
		// With neither a parent item nor a dn, the top-level list is requested. A given dn wins
		// over the parent's. fullOu keeps the parent's dn once set, so a repeated doQuery asks for
		// the same OU.
		if (ouToExpand == null && fullOu == null)
			moCmd.createTopLevelOrgUnitListRefreshReq(null);
		else
		{
			if (fullOu == null)
				fullOu = nodeData.getDN();
			moCmd.createOrgUnitListReq(fullOu);
		}
		if (className != null)
			((XMLDoc) moCmd).getRootElement().setAttribute("oc", className);
		if (format != null && !format.trim().equals(""))
		{
				// The stored format is kept trimmed.
				format = format.trim();
				((XMLDoc) moCmd).getRootElement().setAttribute("format", format);
		}
		thinConnMgr.sendData(moCmd,
			new MsgListener()
			{
				// Runs on a secondary thread. wlList is set here and the callback is posted to the
				// event thread. A reply without a root or a wlList reaches listReceived as null. A
				// null message, or a call to badMsgReceived, never calls the owner back.
				public void msgReceived(MsgProcessor msgMgr)
				{
					if (msgMgr != null)
					{
						Element root = ((XMLDoc) msgMgr).getRootElement();
						if (root != null)
						{
							wlList = XMLDoc.getFirstChildElement(root, "wlList");
						}
						SwingUtilities.invokeLater(doSendResults);
					}
				}
				
				public void badMsgReceived(int rc)
				{
				
				}
			});
	}
	
	/*
	 * Pass results back to owner
	 */
	private void sendResults()
	{
		// Call method of class that is supposed to get results from this
		// class.
		objToSendResultsToo.listReceived(wlList, parentNode, this);
	}
	
	private String format = null;
	private DefaultMutableTreeNode parentNode = null;
	private String fullOu = null;
	// Set by the constructor to the instance of the class that requests this
	// object to get a wlList.
	private WGIOrgUnitItemList objToSendResultsToo;
	private ThinConnMgr thinConnMgr;
	private Element wlList;
	private String className = null;
	public static final String copyright = 
	"\n\n(C) Copyright (c) 1998, 2002. Example Vendor. All rights reserved.\n\n";
}
