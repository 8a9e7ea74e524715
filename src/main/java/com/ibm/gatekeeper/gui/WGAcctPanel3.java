package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.gui.common.GenericListItemData;
import com.ibm.gatekeeper.gui.common.IWizardPanel;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;
import com.ibm.gatekeeper.gui.widgets.WGDropDownList;
import com.ibm.gatekeeper.gui.widgets.WGInfoField;
import com.ibm.gatekeeper.gui.widgets.WGRadioButton;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.GridBagLayout;
import java.awt.event.KeyListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Accounting wizard panel that lets the user select the wireless packet
 * type of the accounting records to retrieve.  The next panel is the
 * file selection panel.
 */
class WGAcctPanel3
        extends WizardPanel
{

    private static final String traceclass = "WGAcctPanel3::";
        
    /**
     * Constructor.
     *
     * @param logName Type of log we are collecting data for (Access, Screening, etc.)
     * @param valTable inputed table from previous panel
     */
    public WGAcctPanel3(String logName, 
                        Hashtable valTable)
    {
        super(valTable);
        m_type=logName;


        // Create the radio panel with all the specifc messsage for this panel
        //   and place it on the panel.
        Vector labels = new Vector();
        if (m_type != null)
        {
            labels.addElement(ResourceManager.getString("acctOnlyWapPkts") );
            labels.addElement(ResourceManager.getString("acctOnlyWirelessPkts") );
            labels.addElement(ResourceManager.getString("acctTypeOfWirelessPkts") );
            labels.addElement(ResourceManager.getString("acctOnlySmsPkts") );
        }
        Vector values = new Vector();
        // The values run parallel to labels and to extras: position 0 to 3 here matches position 0
        // to 3 in both other vectors.
        values.addElement("0");
        values.addElement("1");
        values.addElement("2");
        values.addElement("3");
        
        
        Vector extras = new Vector();
        extras.addElement(new Hashtable()); // 0
        extras.addElement(new Hashtable()); // 1

        // Add a drop list for the third button (value "2")
        Hashtable hashtable = new Hashtable();
        Vector comboVector = new Vector();
        comboVector.addElement(new GenericListItemData(ResourceManager.getString("acctlogin"), "login"));
        comboVector.addElement(new GenericListItemData(ResourceManager.getString("acctlogout"), "logout"));
        comboVector.addElement(new GenericListItemData(ResourceManager.getString("acctconnect"), "connect"));
        comboVector.addElement(new GenericListItemData(ResourceManager.getString("acctdisc"), "disc"));
        comboVector.addElement(new GenericListItemData(ResourceManager.getString("acctsession"), "session"));
        comboVector.addElement(new GenericListItemData(ResourceManager.getString("accthold"), "hold"));

        m_dropDown =   new WGDropDownList( (Vector) comboVector );
        
        XMLDoc ddXmlDoc = new XMLDoc ("element",null);
        ddXmlDoc.getRootElement().setAttribute("help","#H2161");

        m_dropDown.setElement(ddXmlDoc.getRootElement());

        hashtable.put(new Integer(0), ("dropDownList"));
        hashtable.put(("dropDownList"), (m_dropDown));

        // This entry must be the third one added, because its position pairs the drop-down with
        // value "2". The keys inside the table do not set that pairing.
        extras.addElement(hashtable);
        extras.addElement(new Hashtable()); // 3
        
        m_radioButton = new WGRadioButton(labels,values,extras);

        XMLDoc xmlDoc = new XMLDoc ("element",null);
        xmlDoc.getRootElement().setAttribute("help","#H2160");

        m_radioButton.setElement(xmlDoc.getRootElement());

        // Defaulting to "0" means an untouched panel sends T=wappkt, and it is why isPanelValid can
        // always return true.
        m_radioButton.setValue("0");

        // Now create the layout manager to place the fields
        GridBagLayout layoutManager = new GridBagLayout();

        // Tell the panel to use the specified layout manager.
        setLayout(layoutManager);


        // Place the description and the radio buttons in the panel
        WGInfoField info = new WGInfoField(ResourceManager.getString("acctPktTypeDescr"));
        WGWidgetFactory.addToPanel(layoutManager, this, info, false);
        WGWidgetFactory.addToPanel(layoutManager, this, m_radioButton, false);

        
    }
    
    public String getPanelIdentifier()
    {
        return "acctpanel3";
    }
    
	/**
  	* This method adds additional attributes to the callers hashtable.
  	* @param Hashtable    The hashtable of attribute name value pairs we add
  	* to.
  	*/
    public void addAttrs(Hashtable r_ht) {
      if (r_ht != null)
      {
        // Put the selected packet type into the hashtable
        String value = m_radioButton.getValue();
        // Value "0" gives wappkt, "1" gives pkt, and "2" gives whatever the drop-down returns for
        // the chosen item. Any other value, including "3", gives smspkt.
        if (value.equals("0"))
        {
            // add the T=wappkt name pair
            r_ht.put( "T", "wappkt" );         
        }
        else
        if (value.equals("1"))
        {
            r_ht.put( "T", "pkt" );    
        }
        else
        if (value.equals("2"))
        {
            String acctType= m_dropDown.getValue();
            r_ht.put( "T", acctType );
        }
        else
        {
            // add the smspkt name pair            
            r_ht.put( "T", "smspkt" );
        }
      }
    }
    
    public void addKeyListener(KeyListener keyListener)
	{
	    m_radioButton.addKeyListener(keyListener);
	}
    
    
    /**
     * The file panel is created once and reused, so its entries remain when the user goes back.
     * This panel always leads to WGFilePanel.
     */
    public IWizardPanel getNextPanel()
    {
        IWizardPanel nextPanel;
        if (m_nextPanel == null)
        {
            nextPanel = new WGFilePanel(m_type, m_valTable);
            m_nextPanel = nextPanel;
        }
        m_nextPanel.setPrevPanel(this);
        return m_nextPanel;    
    }
    

    public void setInitialFocus()
    {
		SwingUtilities.invokeLater(new WGDoRequestFocus(m_radioButton));
    }
    
	/**
    * This method checks if the current panel is valid.
    */
    public boolean isPanelValid()
    {
        // A radio button is always selected, so this panel is always valid.
        return true;
    }
    
	/**
	 * gets text describing any error problems once @see isPanelValid is called.
	 */
    public String getInvalidText()
    {
        return "";
    }
    
	/**
	 * Does nothing, since this panel is never invalid.
	 */
	public void setFocusToInvalidField()
	{
	}
	
 
    // Member variables
    private String         m_type = null; // Type of log (access, screen, etc)
    private WGRadioButton    m_radioButton;
    private WGDropDownList     m_dropDown;

}
