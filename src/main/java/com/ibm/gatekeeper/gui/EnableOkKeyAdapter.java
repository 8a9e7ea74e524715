package com.ibm.gatekeeper.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Listens for any keys being released and lets the dialog
 * check and see if its OK button should be enabled
 */
class EnableOkKeyAdapter extends KeyAdapter
{
    private final CfgLoginProfileDlg dialog;

    EnableOkKeyAdapter(CfgLoginProfileDlg dialog)
    {
        this.dialog = dialog;
    }

    /**
     * By key release the edit is already in the field, so the check sees the new value.
     */
    public void keyReleased(KeyEvent ke)
    {
        dialog.setOkEnableState();
    }//enableOkKeyAdapter
}
