// Stands in for the RAS logging toolkit (not served): tells a mask listener that the mask of its
// source (a logger or a handler) has changed.
package com.ibm.ras;

import java.util.EventObject;

public class RASMaskChangeEvent extends EventObject
{
    public RASMaskChangeEvent(Object source)
    {
        super(source);
    }
}
