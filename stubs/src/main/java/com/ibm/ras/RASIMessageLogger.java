// Stands in for the RAS logging toolkit (not served): the type of a logger of user messages.
package com.ibm.ras;

public interface RASIMessageLogger extends RASILogger
{
}
