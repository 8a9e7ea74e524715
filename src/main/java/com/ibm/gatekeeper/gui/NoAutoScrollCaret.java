/*
 * A caret whose adjustVisibility does nothing, so the license text area never scrolls itself to
 * follow the caret.
 */
package com.ibm.gatekeeper.gui;

import java.awt.Rectangle;

import javax.swing.text.DefaultCaret;

class NoAutoScrollCaret extends DefaultCaret 
{
   NoAutoScrollCaret(ShowLADlg containingDlg)
   {
      this.containingDlg = containingDlg;
   }

   protected void adjustVisibility(Rectangle nloc)
   {
      // do nothing.		
   }

   private final ShowLADlg containingDlg;
}
