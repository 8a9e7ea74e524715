/*
 * Shows a wizard whose first panel depends on the type and, on finish, turns the collected values
 * into a registered task plus a connect action. finishPressed strips the SHOW_WINDOW, FILE_NAME
 * and GATEWAY_NAME entries from the value table and registers a WGNewJvmLoginTask with the rest
 * under a fresh task ID. It then builds an "action" element carrying that ID and a "wlListItem"
 * describing the gateway, and passes both to the parent's guiAction.
 */
package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.IGuiAction;
import com.ibm.gatekeeper.gui.common.IWizardFinishListener;
import com.ibm.gatekeeper.gui.common.ImageFromJar;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;
import com.ibm.gatekeeper.gui.common.WGTaskManager;
import com.ibm.gatekeeper.gui.common.Wizard;
import com.ibm.gatekeeper.gui.help.ContextHelp;
import com.ibm.gatekeeper.gui.menu.WGMenuTask;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.util.Hashtable;

import javax.swing.JFrame;

import org.w3c.dom.Element;

// Wizard dialog for log, trace and accounting settings


public 	class WGLogTrcAcctDlg extends Wizard implements IWizardFinishListener {
	
	// Jar images are initialized but tested in Wizard
	public static ImageFromJar imageIcon = new ImageFromJar("/com/ibm/gatekeeper/images/wizard.gif");

	/**
	 * Control keys that finishPressed removes before the table goes to the task; SHOW_WINDOW
	 * counts by presence, the other two by value.
	 */
	public static final String SHOW_WINDOW = "SHOW_WINDOW";
	public static final String FILE_NAME = "FILE_NAME";
	public static final String GATEWAY_NAME = "GATEWAY_NAME";

	private IGuiAction m_guiAction;
	private int m_currIndex = 0;
	private String m_type;
	private ConnMgr m_connMgr;
	
	private final static String traceclass = "WGLogTrcAcctDlg::";

	/**
	 * The parent must implement IGuiAction or the cast throws ClassCastException; the title key is
	 * type plus "DlgTitle", e.g. "wgacct" gives "wgacctDlgTitle".
	 */
	public WGLogTrcAcctDlg(JFrame m_parent, String type, ConnMgr connMgr) {
		super(m_parent, ResourceManager.getString(type+"DlgTitle"), false, true, imageIcon);
		addFinishListener(this);
		m_type = type;
		m_guiAction = (IGuiAction) m_parent;
		m_connMgr = connMgr;
		WGLogTrcPanel1 panel = null;
		// Matching ignores case, so "WGACCT" also picks the accounting panel; any other type gets
		// the log and trace panel, both sharing the wizard's value table.
		if(type.equalsIgnoreCase("wgacct"))
			panel = new WGAcctPanel1(type, connMgr, getValueTable());
		else 
			panel = new WGLogTrcPanel1(type, connMgr, getValueTable());
		
		setInitialPanel(panel);
		setVisible(true);
	}

	public WGLogTrcAcctDlg getThis() {
		return this;
	}

	public void tipPressed() {
		ContextHelp.showHelpWindow();
	}

	/**
	 * A null or empty table does nothing: no task is registered and no action is sent.
	 */
	public void finishPressed(Hashtable lastPaneInfoTable) {

		if((lastPaneInfoTable != null) && (!lastPaneInfoTable.isEmpty())) {

			// The SHOW_WINDOW value is ignored; its presence alone sets the flag handed to the
			// task.
			boolean showLogin = false;
			if(lastPaneInfoTable.get(SHOW_WINDOW) != null) {
				lastPaneInfoTable.remove(SHOW_WINDOW);
				showLogin = true;
			}

			// remove the file name for other configmask paramaters, and pass it to the task panel
			String fileName = (String) lastPaneInfoTable.get(FILE_NAME);
			if(fileName != null) {
				lastPaneInfoTable.remove(FILE_NAME);
			}

			// remove the gateway name for other configmask paramaters, and pass it to task panel
			String gatewayName = (String) lastPaneInfoTable.get(GATEWAY_NAME);
			// A missing gateway name becomes "", so the hostname element is always written,
			// possibly empty.
			if(gatewayName != null) {
				lastPaneInfoTable.remove(GATEWAY_NAME);
			} else
				gatewayName = "";

			if(GuiTrace.isLogging())
				GuiTrace.trace(traceclass+"finishPressed(): This is the table of values that will be sent to the new jvm:\n"+lastPaneInfoTable);

			int taskID = WGMenuTask.generateTaskID();
			
			/* Select the correct objectclass tag for local config components, based on our gateway version */
			String ocName = m_connMgr.getGatewayVersion() < 70200000L ? "wlGateway" : "ibm-wlGateway";
			
			// The task is registered under taskID before the action carrying that ID is sent.
			WGTaskManager.registerTask(taskID, new WGNewJvmLoginTask(taskID, m_type, lastPaneInfoTable, fileName, showLogin));
			
			XMLDoc lpActionDoc = new XMLDoc("action", null);
			Element element = lpActionDoc.getRootElement();

			element.setAttribute("screenid", "connect");
			// ocName is "wlGateway" for a gateway version below 70200000, e.g. 70100000, and
			// "ibm-wlGateway" from 70200000 up; the same name fills the action, the list item's oc
			// and ot attributes and its objectclass and objecttype children.
			element.setAttribute("oc", ocName);
			element.setAttribute("uniqueTaskID", Integer.toString(taskID));

			XMLDoc tempXMLDoc = new XMLDoc("wlListItem", null);
			
			tempXMLDoc.getRootElement().setAttribute("oc", ocName);
			tempXMLDoc.getRootElement().setAttribute("ot", ocName);
			
			tempXMLDoc.newNode("objectclass", null);
				tempXMLDoc.nodeText(ocName);
			tempXMLDoc.endNode("objectclass");

			tempXMLDoc.newNode("objecttype", null);
				tempXMLDoc.nodeText(ocName);
			tempXMLDoc.endNode("objecttype");

			tempXMLDoc.newNode("hostname", null);
				tempXMLDoc.nodeText(gatewayName);
			tempXMLDoc.endNode("hostname");
			

			// The node data wraps the list item's root, which guiAction receives together with the
			// action element.
			ResourcePaneNodeData rpData = new ResourcePaneNodeData(tempXMLDoc.getRootElement());
			
			m_guiAction.guiAction(rpData, element);
		}

	}
}
