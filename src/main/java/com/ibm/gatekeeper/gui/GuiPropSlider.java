/*
 * Slider that stores a context-help id as a plain string, returned by getHelp and replaced by
 * setHelp. It is empty until setHelp is called.
 */
package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.gui.help.WGIContextHelp;

class GuiPropSlider extends javax.swing.JSlider implements WGIContextHelp
{
  public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";

  public String getHelp()
  {
    return help;
  }

  public void setHelp(String s)
  {
    help = s;
  }

  private String help = "";
}
