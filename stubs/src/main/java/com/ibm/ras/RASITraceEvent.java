// Stands in for the RAS logging toolkit (not served): marks a class that deals in trace events.
package com.ibm.ras;

public interface RASITraceEvent
{
}
