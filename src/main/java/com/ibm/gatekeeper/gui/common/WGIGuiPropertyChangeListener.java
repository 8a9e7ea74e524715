package com.ibm.gatekeeper.gui.common;

/**
* The WGIGuiPropertyChangeListener interface defines a single method which 
* is invoked when a property defined in WGGuiProperties changes.  The 
* WGIGuiPropertyChangeListener object must be added to the listener list in 
* WGGuiProperties (via addListener method).
*/

public interface WGIGuiPropertyChangeListener 
{
  /**
   * Called in the thread that makes the change; font resizes arrive as FONT_PROP with an empty
   * value.
   */
  public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n";
  /**
   * Invoked when a WG GUI property changes.
   */
  public void guiPropertyChanged(String name, String newValue);
}
