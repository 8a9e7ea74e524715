// Stands in for the RAS logging toolkit (not served): a throwable made only to carry the stack of
// the place where a logger's stackTrace method was called.
package com.ibm.ras;

public class RASStackTrace extends Throwable
{
    public RASStackTrace()
    {
        super();
    }

    public RASStackTrace(String message)
    {
        super(message);
    }
}
