/*
 * Turns Escape presses on a dialog component into a click of that dialog's cancel button, reusing
 * its unsaved-changes prompt.
 */
package com.ibm.gatekeeper.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// --------------------------------------------------------------------------------------------

class EscKeyAdapter extends KeyAdapter
{
  // Attributes
  private final LoginProfileDlg dialog;

  EscKeyAdapter( LoginProfileDlg  _dialog )
  {
    super();
    dialog = _dialog;
  }

  public void keyPressed( KeyEvent e )
  {
    if( e.getKeyCode() == KeyEvent.VK_ESCAPE )
    {
      dialog.cancelButton.doClick();
      // Consumed so later listeners ignore this Escape.
      e.consume();
    }
  }
} // End of EscKeyAdapter
