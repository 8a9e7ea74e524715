/*
 * Sends connection-manager trace text to the WGRASMgr logger registered under TRACE, always at
 * level "1"; ConnMgr calls isLogging() before each trace() so its message strings are built only
 * while that logger is on.
 */
package com.ibm.gatekeeper.connMgr;

import com.ibm.gatekeeper.wgRasMgr.WGRASMgr;
import com.ibm.ras.RASLogger;

  public class ConnMgrTrace 
  {
    /** Copyright string */
    public final static String copyright =
    "\n\n(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n";

    /** Fields. */    
    public static final String TRACE = "ConnMgrTrace";	

    public static boolean isLogging()
    {
      boolean logging = false;
      // With no logger registered under TRACE, tracing counts as off; otherwise that logger's own
      // isLogging flag decides.
      RASLogger l = WGRASMgr.getLoggerByName(TRACE);
      if (l != null)
      {
        logging = l.isLogging;
      }
      return logging;
    }
    
    public static void trace(String strTrace)
    {
      WGRASMgr.trace(TRACE, "1", "", "", strTrace);
    }
    
    public static void trace(Object sourceClass, String strTrace)
    {
      // An empty method name is passed so both class-based overloads share one privateTrace call.
      privateTrace(sourceClass, "", strTrace); 
    }
    
    public static void trace(Object sourceClass, String sourceMethod, String strTrace)
    {
      privateTrace(sourceClass, sourceMethod, strTrace); 
    }

    private final static void privateTrace(Object sourceClass, String sourceMethod, String strTrace)
    {
      WGRASMgr.trace(TRACE, "1", sourceClass, sourceMethod, strTrace);
    }
    
    private static WGRASMgr traceI = new WGRASMgr();    
  };
