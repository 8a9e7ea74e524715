package com.ibm.gatekeeper.gui.help;

/**
 *  All Swing components that we create should be derived from this interface
 *  so that when displaying context help information corresponding to a swing
 *  component correct help text is displayed.
 */

public interface WGIContextHelp {

   /**
    * Implementers return the text shown as this component's context help, and setHelp replaces it.
    */
   public String getHelp();
   public void setHelp( String helpText );
   public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
}
