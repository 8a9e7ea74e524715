/*
 * Key listener that disposes the dialog it was built with when Enter or Escape is pressed on any
 * component it is registered on.
 */
package com.ibm.gatekeeper.gui.common;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;

class DialogKeyAdapter extends KeyAdapter
{ 
    DialogKeyAdapter( JDialog p_dialog )
    {
        m_dialog = p_dialog;    
    }
    
    public void keyPressed( KeyEvent e )
    {
        if( e.getKeyCode() == e.VK_ENTER || e.getKeyCode() == e.VK_ESCAPE )
        {
             m_dialog.dispose();
        }
    }
    
    private final JDialog m_dialog;
}
