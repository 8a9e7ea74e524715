package com.ibm.gatekeeper.connMgr;

  /**
   * A class with empty handlers rather than an interface, so subclasses override only the events
   * they need. ConnMgr calls connected, authFailed and connDropped on every registered instance.
   */
  public class ConnListener
  {
    /** Copyright string */
    public final static String copyright =
    "\n\n(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n";

    public static final int DISCONN_CALLED = 3;
    public static final int UNKNOWN_REASON = 4;
    public static final int PARSER_ERROR = 5;
    
    /**
    * The connection was successfully made.
    * This routine is used to tell the connection listeners when a connection has been made with the server.
    */
    public void connected(String connText, int connRc)
    {    
    }
    
    /**
    * The authentication has failed.
    * This routine is used to tell the connection listeners when an authentication has failed.
    */
    public void authFailed(String connText, int connRc)
    {
    }
    
    /**
    * The connection to the server has been broken.  Extending
    * classes should implement this method if they want the
    * connection dropped event.
    */
    public void connDropped(int connDropReason)
    {
    }
  };
