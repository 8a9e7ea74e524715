// Stands in for the RAS logging toolkit (not served): what the console and the file handlers
// share.
package com.ibm.ras;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A handler writes the trace events whose type meets its trace mask and the message events whose
 * type meets its message mask; a mask never set passes everything. Each event is written by the
 * first of the handler's formatters that supports it (a RASMessageFormatter for messages, a
 * RASTraceFormatter for traces). The loggers that use the handler are told of every mask change.
 */
public abstract class RASHandler implements RASIHandler
{
    private String name;
    private String description;
    private long traceMask = ~0L;
    private long messageMask = ~0L;
    private Vector formatters = new Vector();
    private Vector maskListeners = new Vector();

    protected RASHandler(String name, String description)
    {
        this.name = name;
        this.description = description;
        formatters.addElement(new RASMessageFormatter());
        formatters.addElement(new RASTraceFormatter());
    }

    public long getTraceMask()
    {
        return traceMask;
    }

    public void setTraceMask(long mask)
    {
        traceMask = mask;
        fireMaskChanged();
    }

    public long getMessageMask()
    {
        return messageMask;
    }

    public void setMessageMask(long mask)
    {
        messageMask = mask;
        fireMaskChanged();
    }

    public Enumeration getFormatters()
    {
        return formatters.elements();
    }

    public void addMaskListener(RASIMaskListener listener)
    {
        if (!maskListeners.contains(listener))
        {
            maskListeners.addElement(listener);
        }
    }

    private void fireMaskChanged()
    {
        RASMaskChangeEvent event = new RASMaskChangeEvent(this);
        for (int i = 0; i < maskListeners.size(); i++)
        {
            ((RASIMaskListener)maskListeners.elementAt(i)).maskValueChanged(event);
        }
    }

    public synchronized void logEvent(RASEvent event)
    {
        long mask = (event instanceof RASMessageEvent) ? messageMask : traceMask;
        if ((mask & event.getType()) == 0)
        {
            return;
        }
        for (int i = 0; i < formatters.size(); i++)
        {
            RASIFormatter f = (RASIFormatter)formatters.elementAt(i);
            if (f.isSupportedEvent(event))
            {
                writeEvent(f.format(event));
                return;
            }
        }
    }

    /** Writes one formatted event to this handler's device. */
    protected abstract void writeEvent(String text);

    public String toString()
    {
        return name + " (" + description + ")";
    }
}
