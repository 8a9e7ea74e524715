// Stands in for the RAS logging toolkit (not served): what a logger implements so that a handler
// can tell it that one of its masks changed.
package com.ibm.ras;

public interface RASIMaskListener
{
    /**
       Called when a mask of this listener or of one of its handlers has changed.
    */
    void maskValueChanged(RASMaskChangeEvent event);
}
