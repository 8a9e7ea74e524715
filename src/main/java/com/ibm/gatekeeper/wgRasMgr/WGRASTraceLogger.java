package com.ibm.gatekeeper.wgRasMgr;

import com.ibm.ras.RASTraceLogger;

public class WGRASTraceLogger extends RASTraceLogger {
    public static final String copyright = "\n\n" +
        "(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";

    /** 
     * WGRASTraceLogger constructor
     * 
     * Initializes a WGRASTraceLogger with all trace events enabled and
     * logging turned off.
     */
    public WGRASTraceLogger(String logName, String wgTraceDir) {
	super(logName, wgTraceDir);
	// The mask value is copied here, so later changes to WGRASEvents.AllRASTraceEvents do not
	// reach this logger.
	super.setTraceMask(WGRASEvents.AllRASTraceEvents);
        isLogging = false;
    }

    /** 
     * trace
     * 
     * Writes a message as a QUICK_DEBUG_TRACE trace entry.
     @param msgText  Message text.
     */
    public void trace(String msgText) {
        // The fixed value 2048L is 0x800, a bit set in both AllRASTraceEvents and
        // DefaultRASTraceEvents.
        super.trace(2048L,"QUICK_DEBUG_TRACE","",msgText);
    }
}
