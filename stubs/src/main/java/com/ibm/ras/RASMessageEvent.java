// Stands in for the RAS logging toolkit (not served): a message event made by RASMessageLogger.
package com.ibm.ras;

/**
 * A message event names a message key and the resource bundle (the message file) that holds its
 * text, with the values for the text's {0} {1} inserts. Without a message file the key is the
 * text itself. Its type is one of TYPE_INFO (1), TYPE_WARN (2) and TYPE_ERR (4). The
 * organization, product, component, server and client given to the constructor are not written
 * and not kept.
 */
public class RASMessageEvent extends RASEvent
{
    private static final String[] MASK_NAMES = { "TYPE_INFO", "TYPE_WARN", "TYPE_ERR" };

    private String key;
    private Object[] parameters;
    private String messageFile;

    /** An event used only to convert masks. */
    public RASMessageEvent()
    {
    }

    public RASMessageEvent(long type, String key, Object[] parameters, String messageFile,
                           String className, String methodName, String organization,
                           String product, String component, String server, String client,
                           Throwable t)
    {
        super(type, className, methodName, t);
        this.key = key;
        this.parameters = parameters;
        this.messageFile = messageFile;
    }

    protected String[] getMaskNames()
    {
        return MASK_NAMES;
    }

    public String getKey()
    {
        return key;
    }

    public Object[] getParameters()
    {
        return parameters;
    }

    public String getMessageFile()
    {
        return messageFile;
    }
}
