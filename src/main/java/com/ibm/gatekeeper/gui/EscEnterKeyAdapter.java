/*
 * Maps Escape to a Cancel click and Enter to an OK click. When the Browse button has focus, Enter
 * is only consumed and does not click OK. Each handled key is consumed so no other listener acts
 * on it.
 */
package com.ibm.gatekeeper.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscEnterKeyAdapter extends KeyAdapter
{
    private final CfgLoginProfileDlg dialog;

    EscEnterKeyAdapter(CfgLoginProfileDlg dialog)
    {
        this.dialog = dialog;
    }

    public void keyPressed(KeyEvent ke)
    {
        if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            dialog.cancelButton.doClick();
            ke.consume();
        }//if escape
        else if (ke.getKeyCode() == KeyEvent.VK_ENTER && !dialog.classFileBrowseButton.hasFocus())
        {
            dialog.okButton.doClick();
            ke.consume();
        } else if (ke.getKeyCode() == KeyEvent.VK_ENTER && dialog.classFileBrowseButton.hasFocus())
            ke.consume();
    }//escEnterKeyAdapter
}
