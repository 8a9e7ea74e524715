// Stands in for the RAS logging toolkit (not served): what trace and message events share.
package com.ibm.ras;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * An event has a type (its mask bits), the class and method it was logged from, the time and
 * thread it was made on, and may carry a throwable. A mask is
 * written as the names of its bits separated by blanks, e.g. "TYPE_WARN TYPE_ERR"; the names
 * are the subclass's.
 */
public abstract class RASEvent
{
    private long type;
    private String className;
    private String methodName;
    private Throwable throwable;
    private long timeStamp = System.currentTimeMillis();
    private String threadName = Thread.currentThread().getName();

    /** An event used only to convert masks. */
    protected RASEvent()
    {
    }

    protected RASEvent(long type, String className, String methodName, Throwable t)
    {
        this.type = type;
        this.className = className;
        this.methodName = methodName;
        this.throwable = t;
    }

    /** The names of mask bits 0, 1, 2, ... of this kind of event. */
    protected abstract String[] getMaskNames();

    public long getType()
    {
        return type;
    }

    public String getClassName()
    {
        return className;
    }

    public String getMethodName()
    {
        return methodName;
    }

    public Throwable getThrowable()
    {
        return throwable;
    }

    public String getThreadName()
    {
        return threadName;
    }

    /** The names of the bits set in the mask, separated by blanks; bits without a name are left out. */
    public String maskToString(long mask)
    {
        String[] names = getMaskNames();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < names.length; i++)
        {
            if ((mask & (1L << i)) != 0)
            {
                if (sb.length() > 0)
                {
                    sb.append(' ');
                }
                sb.append(names[i]);
            }
        }
        return sb.toString();
    }

    /** The mask of the names in the string (separated by any white space); unknown words add nothing. */
    public long maskLongValue(String mask)
    {
        String[] names = getMaskNames();
        long value = 0;
        if (mask != null)
        {
            StringTokenizer st = new StringTokenizer(mask);
            while (st.hasMoreTokens())
            {
                String token = st.nextToken();
                for (int i = 0; i < names.length; i++)
                {
                    if (names[i].equals(token))
                    {
                        value |= 1L << i;
                    }
                }
            }
        }
        return value;
    }

    /** The time the event was made, e.g. "2002.05.17 14:03:22.015". */
    public String getTimeStampString()
    {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS").format(new Date(timeStamp));
    }

    /** A line break and the stack trace of the throwable, "" when the event carries none. */
    public String getThrowableText()
    {
        if (throwable == null)
        {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        pw.flush();
        return System.getProperty("line.separator") + sw.toString().trim();
    }

    /** The values separated by blanks; "" for null. */
    static String join(Object[] values)
    {
        StringBuffer sb = new StringBuffer();
        if (values != null)
        {
            for (int i = 0; i < values.length; i++)
            {
                if (i > 0)
                {
                    sb.append(' ');
                }
                sb.append(values[i]);
            }
        }
        return sb.toString();
    }
}
