package com.ibm.gatekeeper.connMgr;

/**
 * Base listener with an empty componentChanged. The status passed is CONNECTED, DISCONNECTED or
 * REFRESH.
 */
public class WGComponentListener
{
// Public Members.
    public static final int CONNECTED    = 0;
    public static final int DISCONNECTED = 1;
    public static final int REFRESH      = 2;
    public static final String copyright  = "\n\n(C) Copyright (c) 1998, 2002. Sample Company. All rights reserved.\n\n";

    // Callback invoked when the component status changes.
    public void componentChanged (int componentStatus)
    {
    }
}
