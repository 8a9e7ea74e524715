/*
 * Routes hex-dump trace text to the logger registered under the name CommHexTrace through
 * WGRASMgr. Callers such as Comm.sendData check isLogging first, so the hex string is only built
 * while that logger is on. Every trace overload ends in WGRASMgr.trace with the same logger name
 * and level string.
 */
package com.ibm.gatekeeper.comm;

import com.ibm.gatekeeper.wgRasMgr.WGRASMgr;
import com.ibm.ras.RASLogger;

public class CommHexTrace {

	public static final String TRACE = "CommHexTrace";
    public static final String copyright =
        "\n\n(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n";

    private static WGRASMgr traceI = new WGRASMgr(); 

    /**
     * Returns false when no logger with this name is registered, otherwise that logger's current
     * isLogging flag.
     */
    public static boolean isLogging()
	{
        boolean isCurrentlyLogging = false;
        RASLogger logger = WGRASMgr.getLoggerByName(TRACE);
        if( logger != null )
            isCurrentlyLogging = logger.isLogging;
        return isCurrentlyLogging;
    }

    public static void trace( String msg ) {
        String sourceClass = "";
        String mthdName = "";
	    WGRASMgr.trace(TRACE, "1",sourceClass, mthdName, msg);
    }

    public static void trace( Object sourceClass, String msg) {
        // If no method Name, then it is not set in trace format
        String methodName = "";
        privateTrace( sourceClass, methodName, msg );
    }

    public static void trace( Object sourceClass, String methodName, String msg) {
        privateTrace( sourceClass, methodName, msg );
    }
    
    private static void privateTrace( Object sourceClass, String methodName, String msg ) {
        WGRASMgr.trace(TRACE, "1", sourceClass, methodName, msg);
    }
}
