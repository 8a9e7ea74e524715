package com.ibm.gatekeeper.gui.common;

import com.ibm.gatekeeper.comm.MsgProcessor;

/**
* The IFindCmdReceiver interface is implemented by objects that take the find
* commands built by the find dialog instead of having it show the results.
*/
public interface IFindCmdReceiver
{
  /**
  * Called when the user presses Find.
  *
  * @param msgProcessorList The find commands, one per class searched.
  * @param searchableClass True if the class chosen can be searched.
  */
  public void findCmd(MsgProcessor[] msgProcessorList, boolean searchableClass);
}
