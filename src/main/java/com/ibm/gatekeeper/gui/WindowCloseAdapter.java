package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGMessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// --------------------------------------------------------------------------------------------

class WindowCloseAdapter extends WindowAdapter
{
  // Attributes
  private final LoginProfileDlg dialog;

  WindowCloseAdapter( LoginProfileDlg _dialog )
  {
    super();
    dialog = _dialog;
  }

  /**
   * Same logic as the Cancel button. Only a result of 20 lets the window close; with no changes it
   * closes at once.
   */
  public void windowClosing( WindowEvent e )
  {
    int result = WGMessageBox.YES;

    if( dialog.changesMade )
    {
      // warn user unsaved changes will be lost
      result = WGMessageBox.show
        ( null,
          ResourceManager.getString( "productTitle" ),
          ResourceManager.getString( "unsavedProfChanges" ),
          3,
          1 );
    }

    if( result == WGMessageBox.YES )
    {
      // Cleared before dispose, just as the Cancel path does.
      dialog.changesMade = false;
      // Get rid of ourself
      dialog.dispose();
    }
  }

  // Nothing to do on activation
  public void windowActivated( WindowEvent e )
  {
  }

  // Remove help on close
  public void windowClosed( WindowEvent e )
  {
    // Runs after dispose and releases the help attached in addHelp.
    dialog.removeHelp();
  }
} // End of WindowCloseAdapter
