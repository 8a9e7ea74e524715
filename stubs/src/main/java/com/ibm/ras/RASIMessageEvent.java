// Stands in for the RAS logging toolkit (not served): marks a class that deals in message events.
package com.ibm.ras;

public interface RASIMessageEvent
{
}
