/*
 * Gives every IMsgListener callback an empty body, so a listener can extend this class and
 * override only the sent, received or bad-message events it handles.
 */
package com.ibm.gatekeeper.comm;

//======================================================================
/**
  * Default implementation of MsgListener.
  */
    
public class MsgListener implements IMsgListener
{
	public  void msgSent(MsgProcessor mp) 
	{
	}
	public  void msgReceived(MsgProcessor mp) 
	{
	}
	public  void  badMsgReceived(int nSequenceNum) 
	{
	}
	
    public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
}
