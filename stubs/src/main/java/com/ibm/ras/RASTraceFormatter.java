// Stands in for the RAS logging toolkit (not served): writes a trace event as one line for the
// trace file or the console.
package com.ibm.ras;

/**
 * A line is "time [thread] types class.method text values", e.g. "2002.05.17 14:03:22.015 [main]
 * TYPE_LEVEL1 com.ibm.gatekeeper.comm.Comm.send() sending". Raw bytes are written in hex, two
 * digits a byte; a throwable's stack trace follows on the next lines.
 */
public class RASTraceFormatter implements RASIFormatter
{
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public boolean isSupportedEvent(RASEvent event)
    {
        return event instanceof RASTraceEvent;
    }

    public String format(RASEvent event)
    {
        RASTraceEvent te = (RASTraceEvent)event;
        StringBuffer sb = new StringBuffer(te.getTimeStampString());
        sb.append(" [").append(te.getThreadName()).append("] ");
        sb.append(te.maskToString(te.getType()));
        String origin = te.getMethodName();
        if (te.getClassName() != null && te.getClassName().length() > 0)
        {
            origin = te.getClassName() + "." + origin;
        }
        if (origin != null && origin.length() > 0)
        {
            sb.append(' ').append(origin);
        }

        if (te.getText() != null)
        {
            sb.append(' ').append(te.getText());
        }
        if (te.getParameters() != null)
        {
            sb.append(' ').append(RASEvent.join(te.getParameters()));
        }

        byte[] bytes = te.getBytes();
        if (bytes != null)
        {
            sb.append(' ');
            for (int i = 0; i < bytes.length; i++)
            {
                sb.append(HEX[(bytes[i] >> 4) & 0xF]).append(HEX[bytes[i] & 0xF]);
            }
        }

        sb.append(te.getThrowableText());
        return sb.toString();
    }
}
