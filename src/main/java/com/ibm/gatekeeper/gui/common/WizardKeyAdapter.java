/*
 * Turns Escape into a click on the wizard's Cancel button and Enter into a click on Next,
 * consuming the event in both cases.
 */
package com.ibm.gatekeeper.gui.common;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class WizardKeyAdapter extends KeyAdapter
{ 
    WizardKeyAdapter( Wizard p_wizard )
    {
        m_wizard = p_wizard;    
    }
    
    public void keyPressed( KeyEvent e )
    {
        Object source = e.getSource();
        
        if( e.getKeyCode() == e.VK_ESCAPE )
        {
             m_wizard.m_cancelButton.doClick(); 
             e.consume();
        }
        else if(( e.getKeyCode() == e.VK_ENTER ) && !( source instanceof JButton ))
        {
            // Enter is skipped when a JButton is the source, so it does not click Next from there.
            m_wizard.m_nextButton.doClick(); e.consume();       
        }
    }
    
    private final Wizard m_wizard;
}
