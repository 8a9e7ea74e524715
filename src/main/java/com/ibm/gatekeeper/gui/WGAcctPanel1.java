package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.gui.common.IWizardPanel;

import java.util.Hashtable;

/**
 * First panel of the accounting record wizard; the next panel is WGAcctPanel2.
 */
class WGAcctPanel1
	extends WGLogTrcPanel1
{

    private static final String traceclass = "WGAcctPanel1::";

    public WGAcctPanel1(String logName, ConnMgr connMgr, Hashtable valTable)
	{
		super(logName,connMgr,valTable);
	}


    /**
     * The next panel is created once and reused, so it keeps its field values when the user goes
     * back and then forward again. setPrevPanel runs on every call, so going back from it returns
     * here.
     */
    public IWizardPanel getNextPanel()
    {
        IWizardPanel nextPanel;
        // If the next panel has not been created yet,
        //  (i.e. our mnember variable is null)
        //  do so
        if (m_nextPanel == null)
        {
                nextPanel = new WGAcctPanel2 (
                                m_type,
                                m_valTable);
            // update our next panel member variable so we do not do this
            //   again.
            m_nextPanel = nextPanel;
        }
        // Tell the chosen panel (we just created or fetched from its
        //   saved location) who previously called him. 
        m_nextPanel.setPrevPanel(this);


        // Return the created or fetched next panel.
        return m_nextPanel;
    }
    
    
}
