// Stands in for the RAS logging toolkit (not served): a trace event made by RASTraceLogger.
package com.ibm.ras;

/**
 * A trace event carries a text (the trace statement, or "Entry"/"Exit"), values or raw bytes.
 * The logger, server and client given to the constructors are not written and not kept. Its type
 * bits: 0x4 entry and exit, 0x8 exception, 0x10 ("M"), 0x20 ("C"), 0x200 ("S") and the levels
 * 0x800, 0x1000 and 0x2000 that WGRASMgr's level strings "1", "2" and "3" select; the other bits
 * below 0x4000 have no meaning of their own here.
 */
public class RASTraceEvent extends RASEvent
{
    private static final String[] MASK_NAMES = {
        "TYPE_BIT0", "TYPE_BIT1", "TYPE_ENTRY_EXIT", "TYPE_EXCEPTION", "TYPE_MISC", "TYPE_CREATE",
        "TYPE_BIT6", "TYPE_BIT7", "TYPE_BIT8", "TYPE_STATE", "TYPE_BIT10", "TYPE_LEVEL1",
        "TYPE_LEVEL2", "TYPE_LEVEL3"
    };

    private String text;
    private Object[] parameters;
    private byte[] bytes;

    /** An event used only to convert masks. */
    public RASTraceEvent()
    {
    }

    public RASTraceEvent(long type, String text, Object[] parameters, String className,
                         String methodName, RASTraceLogger logger, String server, String client,
                         Throwable t)
    {
        super(type, className, methodName, t);
        this.text = text;
        this.parameters = parameters;
    }

    public RASTraceEvent(long type, String className, String methodName, RASTraceLogger logger,
                         String server, String client, byte[] bytes)
    {
        super(type, className, methodName, null);
        this.bytes = bytes;
    }

    protected String[] getMaskNames()
    {
        return MASK_NAMES;
    }

    public String getText()
    {
        return text;
    }

    public Object[] getParameters()
    {
        return parameters;
    }

    public byte[] getBytes()
    {
        return bytes;
    }
}
