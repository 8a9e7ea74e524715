/*
 * Holds the trace and message event masks for the wgRasMgr loggers as mutable static longs, in
 * all, default and none variants; WGRASTraceLogger enables the full trace set when it is
 * constructed.
 */
package com.ibm.gatekeeper.wgRasMgr;

import com.ibm.ras.RASIMessageEvent;
import com.ibm.ras.RASITraceEvent;

public class WGRASEvents implements RASIMessageEvent, RASITraceEvent {
    public static long AllRASTraceEvents = 0x00003FFF;
    public static long AllRASMessageEvents = 0x00000007;
    public static long DefaultRASTraceEvents = 0x0000383C;
    public static long DefaultRASMessageEvents = 0x00000006;
    public static long NoRASTraceEvents = 0x00000000;
    public static long NoRASMessageEvents = 0x00000000;
    public static long NoRASEvents = 0x00000000;
    public static final String copyright = "\n\n" +
        "(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
}
