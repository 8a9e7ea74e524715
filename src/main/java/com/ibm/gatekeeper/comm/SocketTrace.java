/*
 * Routes socket-layer trace messages to the WGRASMgr logger named SocketMgrTrace. Callers test
 * isLogging before building a message, so message text is built only when tracing is on.
 */
package com.ibm.gatekeeper.comm;

import com.ibm.gatekeeper.wgRasMgr.WGRASMgr;
import com.ibm.ras.RASLogger;

//======================================================================
public class SocketTrace
{
	static private WGRASMgr traceI = new WGRASMgr();

	static public final String TRACE = "SocketMgrTrace";

    static public boolean isLogging()
    {
        boolean flag = false;
        
        RASLogger logger = WGRASMgr.getLoggerByName(TRACE);

        // When no logger is registered under that name, tracing counts as off rather than failing.
        if (logger!=null)
        {
            flag = logger.isLogging;
        }
        return flag;
        
    }

    static public void trace( String msg)
    {
		WGRASMgr.trace(TRACE, "1", "", "", msg );
    }
 
    static public void trace( Object o, String msg)
    {
        privateTrace(o, "", msg);
    }
    static public void trace( Object o, String threadName, String msg)
    {
        privateTrace(o, threadName, msg);
    }
    
    static private void privateTrace( Object o, String tName, String msg)
    {
        // The object and thread name pass straight to WGRASMgr, in the positions that the
        // one-argument trace fills with empty strings.
        WGRASMgr.trace(TRACE, "1", o, tName, msg);
    }

	public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
	
}
