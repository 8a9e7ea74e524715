package com.ibm.gatekeeper.gui.common;

/**
* The WGITask interface defines an item that can be put on the task queue.
*/
public interface WGITask 
{
  /** copyright attribute   */
  public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n";

  /** The Action performed attribute is canceled */
  public final static int ACTION_CANCELED = 0;
  /** The Action performed attribute is completed */
  public final static int ACTION_COMPLETED = 1;
  /** The Action performed attribute is connection dropped */
  public final static int ACTION_CONN_DROPPED = 2;

  /**
    Called when the task action has been completed.
    @param status The status of the action which is completed.
    @param action How the action ended, one of the ACTION_ values listed above.
    */
  public void actionComplete(Object status, final int action);

  /**
    Returns if the current task requires an open Login connection.
    @return If this task requires an open Login connection.
    */
  public boolean isConnRequired();
  
  /** 
    Returns the login connection information for the current connection.
    @return the login connection information for the current connection.
    */
  public LoginConnInfo getLoginConnInfo();
  
  /**
    Returns if this item is pointing to a current action and therefore still
    alive.
    @return The active / inprogress of the current task
    */
  public boolean isActive();
}
