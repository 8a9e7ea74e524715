package com.ibm.gatekeeper.gui.common;

import java.util.Hashtable;

/**
* The IWizardFinishListener interface is implemented by objects that are told
* when Finish is pressed on a Wizard.
*/
public interface IWizardFinishListener
{
  /**
  * Called when Finish is pressed, before the wizard closes.
  *
  * @param valueTable The values of the cards on the path to the last one.
  */
  public void finishPressed(Hashtable valueTable);
}
