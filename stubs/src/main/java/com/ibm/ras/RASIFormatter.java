// Stands in for the RAS logging toolkit (not served): turns an event into the line a handler
// writes.
package com.ibm.ras;

public interface RASIFormatter
{
    /** True when this formatter formats events of this kind. */
    boolean isSupportedEvent(RASEvent event);

    /** The text of the event, one line (more when it carries a stack trace). */
    String format(RASEvent event);
}
