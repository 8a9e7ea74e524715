package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.gui.common.IWizardPanel;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;
import com.ibm.gatekeeper.gui.widgets.WGDropDownList;
import com.ibm.gatekeeper.gui.widgets.WGRadioButton;
import com.ibm.gatekeeper.xml.XMLDoc;
import com.ibm.gatekeeper.xml.XMLNodeList;

import java.awt.GridBagLayout;
import java.awt.event.KeyListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

/**
 * This class implements the first panel of the WebGate log/trace wizard.
 */
class WGLogTrcPanel1 extends WizardPanel
{
	public WGDropDownList  m_gwDropDown =  new WGDropDownList();
	public WGRadioButton   m_radioButton;
 /**
  * Constructor
  */
	public WGLogTrcPanel1(String type, ConnMgr connMgr, Hashtable valTable)
	{
		// Field initializers below run after this call returns, so they are already set when the
		// constructor body starts.
		super(valTable);

		// Set member fields
		m_type = type;
		// Must be set before initGatewayDropDown(), which uses m_connMgr to fetch the gateway
		// list.
		m_connMgr = connMgr;

		// Create panel objects
		initGatewayDropDown();
		// Reads m_type, so it has to run after m_type is assigned.
		createRadioButton();

		// Layout the panel
		GridBagLayout gridBagLayout = new GridBagLayout();
		this.setLayout(gridBagLayout);

		WGWidgetFactory.addToPanel(gridBagLayout, this, m_gwDropDown, true);
		WGWidgetFactory.addToPanel(gridBagLayout, this, m_radioButton,  false);
	}

 /**
  * Gets this panel's html identifier.
  */
	public String getPanelIdentifier()
	{
		return "logpanel1";
	}

 /**
  * Adds additional values to the hashtable
  */
 	public void addAttrs(Hashtable valTable)
	{
	  if(valTable != null)
	  {
        // Stored trimmed, while isPanelValid() compares the untrimmed value against "".
        valTable.put("GATEWAY_NAME", m_gwDropDown.getValue().trim());
        // Value "1" is the second radio choice, set up in createRadioButton().
        if (m_radioButton.getValue().equals("1"))
        {
		  //From bottom
		  valTable.put("f", "");
          valTable.put("SHOW_WINDOW", "1");
        }
    	else
	    {
		  // Choosing "0" removes any SHOW_WINDOW left by an earlier pass through this panel.
		  if (!valTable.isEmpty())
	        valTable.remove("SHOW_WINDOW");
	    }
	  }
	}

	/**
	 * Method addKeyListener
	 *
	 * @param    listener            a  KeyListener
	 *
	 */
	public void addKeyListener(KeyListener listener)
	{

       m_gwDropDown.addKeyListener(listener);
 	   m_radioButton.addKeyListener(listener);
	}
 /**
  * Gets the next panel for this panel
  */
	public IWizardPanel getNextPanel()
	{
		// The next panel is built once and reused, so its entries survive Back and Next. The back
		// link is reset on every call.
		if(m_nextPanel == null)
			m_nextPanel = new WGFilePanel(m_type, m_valTable);

		m_nextPanel.setPrevPanel(this);
		return m_nextPanel;
	}

 /**
  * Sets the initial focus for this panel
  */
	public void setInitialFocus()
	{
		// Deferred so the focus request runs after pending events, once the panel is showing.
		SwingUtilities.invokeLater(new WGDoRequestFocus(m_radioButton));
	}

 /**
  * Does validation for this panel
  */
	public boolean isPanelValid()
	{
		//Assume true, we only need to find a false case
		boolean isValid = true;
		
		if (m_gwDropDown.getValue().equals(""))
		{
			m_invalidText = m_noGatewayErrorMsg;
			isValid = false;
		}

		return isValid;
	}

 /**
  * Gets the invalid text
  */
	public String getInvalidText()
	{
		return m_invalidText;
	}

 /**
  * Sets the focus to the invalid field
  */
	public void setFocusToInvalidField()
	{
		SwingUtilities.invokeLater(new WGDoRequestFocus(m_gwDropDown));
	}


	/**
	 * Inits the gateway drop down.
	 */
	private void initGatewayDropDown()
	{
		// Initialize drop down
		XMLDoc doc = new XMLDoc("parent", null);
		Element rootElem = doc.getRootElement();
		rootElem.setAttribute("descr", ResourceManager.getString("gwDropDownLabel"));
		rootElem.setAttribute("help", "#H2159");
		rootElem.setAttribute("hot_attr", "hostname");

		// <cmdToList/>
		Element cmdToListElem = doc.newNode("cmdToList", null);
		doc.endNode("cmdToList");
		cmdToListElem.setAttribute("format", "cn:description:hostname");
		// Gateways reporting a version below 70200000 are queried with object class wlGateway.
		// Newer ones use ibm-wlGateway.
		if (m_connMgr.getGatewayVersion() < 70200000)
		   cmdToListElem.setAttribute("oc", "wlGateway");
		else
		   cmdToListElem.setAttribute("oc", "ibm-wlGateway");
		cmdToListElem.setAttribute("op", "ls");

		XMLNodeList cmdToListNodeList = new XMLNodeList();
		cmdToListNodeList.addNode(cmdToListElem);

		m_gwDropDown.setElement(rootElem);
		m_gwDropDown.getListFromWG(cmdToListNodeList, m_connMgr, null);
	}

 /**
  * Creates the radio button control
  */
	private void createRadioButton()
	{
		// Initialize radio button
		Vector  descrVec = new Vector();
		// <name:descr/>*
		if (m_type != null)
		{
		   String year = ResourceManager.getString(m_type);
		   String descr =
			  ResourceManager.getString("wglogtraceacctFileChoice", new String[]{year});
		   descrVec.addElement(descr);

		   descr =
			  ResourceManager.getString("wglogtraceacctFromBottomChoice", new String[]{year});
		   descrVec.addElement(descr);
		}

		// The value, description and Hashtable vectors are matched by index: choice i gets
		// valVec[i].
		Vector  valVec = new Vector();
		// <val/>*
		valVec.addElement("0");
		valVec.addElement("1");

		Vector  hash_table_vector = new Vector();
		hash_table_vector.addElement(new Hashtable());
		hash_table_vector.addElement(new Hashtable());

		m_radioButton = new WGRadioButton(descrVec, valVec, hash_table_vector);

		XMLDoc  radioElem = new XMLDoc("element", null);
		Element rootElem = radioElem.getRootElement();
		rootElem.setAttribute("help", "#H2155");
		m_radioButton.setElement(rootElem);
		// The first choice, "0", is the default, so addAttrs() leaves SHOW_WINDOW out unless the
		// user changes it.
		m_radioButton.setValue("0");
	}

  protected String   m_type = null;
	protected ConnMgr m_connMgr;
  protected String   m_invalidText = "";
	protected String   m_noGatewayErrorMsg = ResourceManager.getString("noGatewayErrorMsg");

	private static final String traceclass = "WGLogTrcPanel1::";
}
