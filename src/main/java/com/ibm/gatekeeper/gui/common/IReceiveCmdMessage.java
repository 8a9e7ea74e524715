package com.ibm.gatekeeper.gui.common;

import com.ibm.gatekeeper.comm.MsgProcessor;

/**
* The IReceiveCmdMessage interface is implemented by objects that send a
* command to the gateway and wait for its reply.
*/
public interface IReceiveCmdMessage
{
  /**
  * Called when the reply to the command could not be parsed.
  */
  public void parserBarfed();

  /**
  * Called with the reply to the command.
  *
  * @param msgProcessor The reply.
  */
  public void result(MsgProcessor msgProcessor);
}
