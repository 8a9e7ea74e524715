package com.ibm.gatekeeper.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Capture the ENTER and ESCAPE keys.
 */
class TextFieldKeyAdapter extends KeyAdapter {
   TextFieldKeyAdapter(OUSelectDlg containingDlg) {
      this.containingDlg = containingDlg;
   }

   /**
    * A focused Cancel wins on Enter, and OK is clicked only while it is enabled. Escape always
    * clicks Cancel.
    */
   public void keyPressed(KeyEvent e) {
      if (e.getKeyCode() == KeyEvent.VK_ENTER) {
         // A focused Cancel button takes precedence over the OK button.
         if (containingDlg.cancelButton.hasFocus()) {
            containingDlg.cancelButton.doClick();
         }
         else if (containingDlg.okButton.isEnabled()) {
            containingDlg.okButton.doClick();
         }
      }
      else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
         containingDlg.cancelButton.doClick();
      }
   }

   private final OUSelectDlg containingDlg;
}
