package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.gui.common.ResourceManager;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
  * Used by the JFileChooser class to filter our class and directory files only.
  *
  *
  */
class ClassFileFilter extends FileFilter
{
  public ClassFileFilter()
  {
  }

  public boolean accept(File f)
  {
    boolean accept = false;

    // Directories pass so the chooser can still navigate. The suffix test is case-sensitive, so
    // ".CLASS" is rejected.
    if (f.isDirectory() || f.getName().endsWith(".class"))
    {
      accept = true;
    }

    return accept;
  }

  public String getDescription()
  {
    return ResourceManager.getString("javaClassFiles");
  }

  private static final String traceclass = "ClassFileFilter::";

}
