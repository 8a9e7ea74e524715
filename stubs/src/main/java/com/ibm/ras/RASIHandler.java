// Stands in for the RAS logging toolkit (not served): the output a logger hands its events to.
package com.ibm.ras;

public interface RASIHandler
{
    /** The trace event types this handler writes. */
    long getTraceMask();

    /** The message event types this handler writes. */
    long getMessageMask();

    /** Registers a logger to be told when a mask of this handler changes. */
    void addMaskListener(RASIMaskListener listener);

    /** Writes the event when its type passes this handler's mask. */
    void logEvent(RASEvent event);
}
