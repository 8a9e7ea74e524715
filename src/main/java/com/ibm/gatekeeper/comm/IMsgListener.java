package com.ibm.gatekeeper.comm;

/**
  * Sink for response messages from a request. 
  */
public interface IMsgListener
{

	static public final int MSG_RECEIVED = 0;
	static public final int BAD_MSG_RECEIVED = 1;
	static public final int MSG_SENT = 2;

	public void msgSent(MsgProcessor mp) ;

	public void msgReceived(MsgProcessor mp) ;

	/**
	 * Receives the message id, which is -1 when the message carried none.
	 */
	public void badMsgReceived(int nSeqNo) ;


} // end interface
