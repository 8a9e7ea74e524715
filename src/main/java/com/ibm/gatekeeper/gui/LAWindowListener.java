/*
 * Handles the license dialog's close box: the dialog is disposed only while the agreement is
 * unaccepted and the user confirms declining it.
 */
package com.ibm.gatekeeper.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LAWindowListener extends WindowAdapter
{
   LAWindowListener(ShowLADlg containingDlg)
   {
      this.containingDlg = containingDlg;
   }

   public void windowClosing(WindowEvent e)
   {
      if (containingDlg.m_LAAccepted != true)
      {
         if (containingDlg.confirmLADecline() == true)
         {
            containingDlg.dispose();
         }
      }
   }

   private final ShowLADlg containingDlg;
}
