package com.ibm.gatekeeper.gui;

/*
 * Keylistener for the Console Options Panel : when the user hits the
 * escape button, simulate selecting the cancel button!
 *
 *
 */

class ConsoleOutputDlgKeyListener extends java.awt.event.KeyAdapter
{
  public ConsoleOutputDlgKeyListener(ConsoleOutputDlg dlg)
  {
    dialog = dlg;
  }

  public void keyPressed(java.awt.event.KeyEvent e)
  {
    if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE)
    {
      // doClick runs cancel's listener, which disposes without saving.
      dialog.cancelButton.doClick();
    }
  }

  private final ConsoleOutputDlg dialog;
}
