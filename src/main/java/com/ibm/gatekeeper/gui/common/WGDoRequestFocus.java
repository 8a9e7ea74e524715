/*
 * Runnable that asks comp for keyboard focus when run, and does nothing when comp is null. The
 * public field can be reassigned before run.
 */
package com.ibm.gatekeeper.gui.common;

import java.awt.Component;

public class WGDoRequestFocus implements Runnable{

   public static final String copyright =
      "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";

   public WGDoRequestFocus(Component comp){
      this.comp = comp;
   }

   public void run(){
      if( comp != null )
         comp.requestFocus();
   }

   public Component comp = null;
}
