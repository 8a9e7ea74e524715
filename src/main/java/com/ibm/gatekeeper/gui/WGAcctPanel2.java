package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.common.StringOperations;
import com.ibm.gatekeeper.gui.common.IWizardPanel;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;
import com.ibm.gatekeeper.gui.common.WGGuiProperties;
import com.ibm.gatekeeper.gui.widgets.WGCheckBox;
import com.ibm.gatekeeper.gui.widgets.WGDate;
import com.ibm.gatekeeper.gui.widgets.WGInfoField;
import com.ibm.gatekeeper.gui.widgets.WGTextField;
import com.ibm.gatekeeper.gui.widgets.WGWidget;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.GridBagLayout;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Accounting wizard panel that lets the user select a user ID and/or a
 * time range for the accounting records to retrieve.
 */
class WGAcctPanel2
	extends WizardPanel
{

    private static final String traceclass = "WGAcctPanel2::";

    // The error shown when the end time is before the start time
    private static final String m_endBeforeStartError = ResourceManager.getString("acctEndBeforeStartError");

    // The error shown if the user ID contains multiple X500Names
    private static final String m_moreThanOneX500Name = ResourceManager.getString("acctMoreThanOneX500Name");

    // The error shown if the user ID is no X500Name and contains whitespace
    private static final String m_notX500AndSpaces = ResourceManager.getString("acctNotX500AndSpaces");

    /**
     * Shown when a user ID that is not an X.500 name is longer than 32 characters.
     */
    private static final String m_userIDToManyChars = ResourceManager.getString("acctUserIDGreaterThan32Chars");
    /**
     * layoutPanel creates m_startEndCheck, which addKeyListener, addAttrs and isPanelValid use, so it
     * must run in the constructor.
     */
    public WGAcctPanel2(String logName, Hashtable hashtable) {

        super(hashtable);
        m_type=logName;

        // Layout all the composents
        layoutPanel();


	}
    
    public String getPanelIdentifier()
    {
        return "acctpanel2";
    }
    
	/**
  	* This method adds additional attributes to the callers hashtable.
  	* @param Hashtable    The hashtable of attribute name value pairs we add
  	* to.
  	*/
    public void addAttrs(Hashtable r_ht) {
      if (r_ht != null)    {

        // The the value of the start end ckeck box is a "1", the user wants to
        //  specify a time range, put the start and end times in the hashtable.
        if ( m_startEndCheck.getValue().equals("1") )
        {
            // Get the selected start and end time, and add it to the attriibute  
            //   hashtable.
            r_ht.put( "s", m_startDate.getValue3() );
            // "s" and "e" are added only while the check box is "1". Otherwise no time range is
            // sent.
            r_ht.put( "e", m_endDate.getValue3() );
        }

        // Get the User id and remove whitespace
        String u = m_userID.getValue().trim();
        
        // If the user ID is non-blank, add it to the hashtable
        if (u.length() > 0)
        {
            r_ht.put("u",u);
        }

        // When only WAP events are shown, restrict the packet type to wappkt.
        if (WGGuiProperties.getGuiPropertyAsBool("showOnlyWap", false))
        {
            // add the T=wappkt name pair
            r_ht.put( "T", "wappkt" );
        }                  
      }
    }
    
    public void addKeyListener(KeyListener keyListener)
	{
	    m_startEndCheck.addKeyListener(keyListener);
        m_userID.addKeyListener(keyListener);
	}
    
    public IWizardPanel getNextPanel()
    {
        IWizardPanel nextPanel;
        // This is read on every call, so a change to showOnlyWap takes effect the next time the
        // user moves forward. When it is set, WGAcctPanel3 is skipped, and addAttrs supplies the
        // T=wappkt pair that WGAcctPanel3 would otherwise set.
        boolean showWapOnly = WGGuiProperties.getGuiPropertyAsBool("showOnlyWap", false);

        if (m_nextPanel == null)
        {
            if (showWapOnly == true)
            {
                nextPanel = new WGFilePanel(m_type, m_valTable);
            }
            else
            {
                nextPanel = new WGAcctPanel3(m_type, m_valTable);
            }
            
            m_nextPanel = nextPanel;
        }
        else
        {
            // A cached panel of the wrong kind is replaced by a new one, and the values entered on
            // the old one are lost.
            if ((showWapOnly == true) && m_nextPanel instanceof WGAcctPanel3)
            {
                nextPanel = new WGFilePanel(m_type, m_valTable);
                m_nextPanel = nextPanel;
            }
            
            if ((showWapOnly == false) && m_nextPanel instanceof WGFilePanel)
            {
                nextPanel = new WGAcctPanel3(m_type, m_valTable);
                m_nextPanel = nextPanel;
            }
        }

        // Set on every call so that going back from the next panel returns here.
        m_nextPanel.setPrevPanel(this);
        return m_nextPanel;    
    }
    

    public void setInitialFocus()
    {
		// The focus request is queued on the event dispatch thread, so it runs after the current
		// event has been handled.
		SwingUtilities.invokeLater(new WGDoRequestFocus(m_userID));
    }
    
	/**
    * This method checks if the current panel is valid.
    */
    public boolean isPanelValid()
    {
        boolean isValid=true;

        // The the value of the start end ckeck box is a "1", the user wants to
        //  specify a time range, check that the range is valid.
        if ( m_startEndCheck.getValue().equals("1") )
        {
            // Get the start and end cal
            Calendar startCal = m_startDate.getValue2();
            // Calendar.before is strict, so an end time equal to the start time is accepted.
            Calendar endCal = m_endDate.getValue2();

            // If the end time is before the start reject this.
            if (endCal.before(startCal))
            {
                // Remember what is invalid and why
                isValid=false;
                m_invalidText = m_endBeforeStartError;
                m_invalidField = m_startDate;
            }
        }
        // The user ID is checked only when the time range passed, so at most one error is reported
        // per call.
        if (isValid)
        {
            // Get the User id and remove whitespace
            String u = m_userID.getValue().trim();
            
            // If the user ID is non-blank, validate it
            if (u.length() > 0)
            {
				//  Check if only one X.500 name is entered
				Vector x500Names = StringOperations.getDNVectorFromString(u);
				// More than one X.500 name is rejected. When none is found, the text is treated as
				// a plain ID: it must contain no space or tab and be at most 32 characters. A
				// single X.500 name gets neither check.
				if (x500Names.size() > 1)
				{
		            // Remember what is invalid and why
		            isValid=false;
		            m_invalidText = m_moreThanOneX500Name;
				}
				// check for more then one user ID in the field seperated by spaces
				else if (x500Names.size() == 0)
				{
					if (u.indexOf(" ") != -1 || u.indexOf("\t") != -1)
					{
			            // Remember what is invalid and why
			            isValid=false;
			            m_invalidText = m_notX500AndSpaces;
					}
					else if(u.length() > 32 )
					{
			            // Remember what is invalid and why
			            isValid=false;
			            m_invalidText = m_userIDToManyChars;
					}
				}
            }
            // Every user ID error makes m_userID the focus target. These fields are set here and
            // never cleared, so read them only after isPanelValid returns false.
            if (isValid == false)
            {
				//  Make this field invalid and move the focus to it
				m_invalidField = m_userID;
            }
        }
        return isValid;
    }
    
	/**
	 * gets text describing any error problems once @see isPanelValid is called.
	 */
    public String getInvalidText()
    {
        return m_invalidText;
    }
    
	/**
	 * Moves the focus to the field that caused a validation error, if any.
	 */
	public void setFocusToInvalidField()
	{
		if (m_invalidField != null)
		{
			SwingUtilities.invokeLater(new WGDoRequestFocus(m_invalidField));
		}
	}

    /* ****************************************************************
     * *  Everything below here is for construction only              *
     * **************************************************************** */

    /**
     * Layout the panel.
     */
    private void layoutPanel()
    {

        GridBagLayout layoutManager = new GridBagLayout();
        setLayout(layoutManager);

        // Create the user id field.
        XMLDoc userIDDoc = new XMLDoc ("uid",null);
        userIDDoc.getRootElement().setAttribute("help","#H2162");

        m_userID.setElement(userIDDoc.getRootElement());
        
        WGWidgetFactory.addToPanel(layoutManager,
                                   this,
                                   new WGInfoField(ResourceManager.getString("acctUserIDLabel")),
                                   false);
        WGWidgetFactory.addToPanel(layoutManager,
                                   this,
                                   m_userID,
                                   false);

        // Create a start and end date object.
        Vector timeRangeVect = new Vector();
        XMLDoc startDoc = new XMLDoc("date", null);
        startDoc.getRootElement().setAttribute("descr",ResourceManager.getString("acctStartDate"));
        startDoc.getRootElement().setAttribute("help","#H2164");
        m_startDate.setElement(startDoc.getRootElement());
        timeRangeVect.addElement(m_startDate);
        
        XMLDoc endDoc = new XMLDoc("date", null);
        endDoc.getRootElement().setAttribute("descr",ResourceManager.getString("acctEndDate"));
        endDoc.getRootElement().setAttribute("help","#H2165");
        m_endDate.setElement(endDoc.getRootElement());
        timeRangeVect.addElement(m_endDate);
        // Create the Check box and place in onto the panel.
        m_startEndCheck = new WGCheckBox(timeRangeVect);

        XMLDoc startEndDoc = new XMLDoc("check", null);
        startEndDoc.getRootElement().setAttribute("descr",ResourceManager.getString("acctCheckStartEndTimes"));
        startEndDoc.getRootElement().setAttribute("help","#H2163");
        m_startEndCheck.setElement(startEndDoc.getRootElement());
        // Starting at "0" means addAttrs sends no time range until the user ticks the box.
        m_startEndCheck.setValue("0");

        WGWidgetFactory.addToPanel(layoutManager, this, m_startEndCheck, false);

    }


    // Member variables
    private String         m_type = null;
    private WGDate          m_startDate = new WGDate(false,true);
    private WGDate          m_endDate = new WGDate(false,true);
    private WGCheckBox      m_startEndCheck;
    private WGTextField     m_userID = new WGTextField(20);
    private String          m_invalidText = ""; // text set by the @see isValid routine
    private WGWidget         m_invalidField = null; // Matching GUI control.

}
