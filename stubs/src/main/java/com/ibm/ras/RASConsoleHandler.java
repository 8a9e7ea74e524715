// Stands in for the RAS logging toolkit (not served): the handler that writes to the console.
package com.ibm.ras;

/**
 * Writes each event as a line on System.out (WGRASMgr sends System.err to a file).
 */
public class RASConsoleHandler extends RASHandler
{
    public RASConsoleHandler(String name, String description)
    {
        super(name, description);
    }

    protected void writeEvent(String text)
    {
        System.out.println(text);
    }
}
