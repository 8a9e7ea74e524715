// Stands in for the RAS logging toolkit (not served): the type that every logger is.
package com.ibm.ras;

public interface RASILogger
{
}
