package com.ibm.gatekeeper.gui.common;

/**
* The IFocusControl interface is implemented by the window that moves the
* keyboard focus between its panes (F6).
*/
public interface IFocusControl
{
  /**
  * Moves the focus to another control of the window.
  *
  * @param control Which control the focus goes to.
  * @param dir The direction of the move.
  */
  public void passFocusToNextControl(int control, int dir);
}
