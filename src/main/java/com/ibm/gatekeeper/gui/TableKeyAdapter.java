/*
 * Makes Enter on the profile table click the dialog's change button, opening the edit dialog for
 * the selected row.
 */
package com.ibm.gatekeeper.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// --------------------------------------------------------------------------------------------

class TableKeyAdapter extends KeyAdapter
{
  // Attributes
  private final LoginProfileDlg dialog;

  TableKeyAdapter( LoginProfileDlg  _dialog )
  {
    super();
    dialog = _dialog;
  }

  public void keyPressed( KeyEvent e )
  {
    if( e.getKeyCode() == KeyEvent.VK_ENTER )
    {
      dialog.changeButton.doClick();
      // Consumed so Enter neither moves the table selection nor fires the default OK button.
      e.consume();
    }
  }
} // End of TableKeyAdapter
