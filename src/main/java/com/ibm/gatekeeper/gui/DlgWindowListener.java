/*
 * Handles window events of the login profile dialog: closing it unregisters its context help, and
 * the first activation puts the cursor in the profile name field.
 */
package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

class DlgWindowListener extends WindowAdapter
{
    private final CfgLoginProfileDlg dialog;

    DlgWindowListener(CfgLoginProfileDlg dialog)
    {
        this.dialog = dialog;
    }

    public void windowClosed(WindowEvent event)
    {
        dialog.removeHelp();
    }

    public void windowOpened(WindowEvent event)
    {
    }

    public void windowActivated(WindowEvent event)
    {
        if (dialog.isFirstActivation)
        {
            // Focus is requested later on the event thread, and clearing the flag stops later
            // activations from moving the cursor back.
            SwingUtilities.invokeLater(new WGDoRequestFocus(dialog.profNameTextField.textField));
            dialog.isFirstActivation = false;
        }
    }//windowActivated
}
