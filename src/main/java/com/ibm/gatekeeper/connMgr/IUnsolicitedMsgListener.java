/*
 * Callback for messages the caller did not request, with a severity of INFO, WARNING or ERROR.
 */
package com.ibm.gatekeeper.connMgr;

  public interface IUnsolicitedMsgListener
  {    
    public static final int INFO = 0;
    public static final int WARNING = 1;
    public static final int ERROR = 2;

    public void unsolicitedMsgReceived(int type, String msg);
  };
