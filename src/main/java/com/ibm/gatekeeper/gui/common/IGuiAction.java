package com.ibm.gatekeeper.gui.common;

import javax.swing.JInternalFrame;

import org.w3c.dom.Element;

/**
* The IGuiAction interface is implemented by the main window. Menus, task
* buttons and frames hand it the actions the user picks, and internal frames
* register with it to be shown on its desktop.
*/
public interface IGuiAction
{
  /**
  * Carries out a task action on a resource.
  *
  * @param lpnd The node data of the resource the action applies to.
  * @param action The action element of the task (screenid, oc, ot, op ...).
  * @return True if the action was handled.
  */
  public boolean guiAction(ResourcePaneNodeData lpnd, Element action);

  /**
  * Adds an internal frame to the desktop of the main window.
  *
  * @param iFrame The frame to add.
  */
  public void addIFrame(JInternalFrame iFrame);
}
