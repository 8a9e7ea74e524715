package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;

/*
 * Window listener for the console output dialog: gives the cancel
 * button the focus on first activation and removes all help items
 * once the dialog is closed.
 *
 *
 */
class ConsoleOutputDlgWindowListener extends java.awt.event.WindowAdapter
{
  public ConsoleOutputDlgWindowListener(ConsoleOutputDlg dlg)
  {
    dialog = dlg;
  }

  public void windowActivated(java.awt.event.WindowEvent e)
  {
    // Acts on the first activation only. Later reactivations keep whatever focus the user left.
    if (dialog.isFirstActivation)
    {
            // Deferred so the focus request runs after the activation event has finished.
            javax.swing.SwingUtilities.invokeLater(new WGDoRequestFocus(dialog.cancelButton));
      dialog.isFirstActivation = false;
    }
  }

  public void windowClosed(java.awt.event.WindowEvent e)
  {
    // Runs after any dispose, whether from OK, Cancel, Escape or the close box.
    dialog.removeHelp();
  }

  private final ConsoleOutputDlg dialog;
}
