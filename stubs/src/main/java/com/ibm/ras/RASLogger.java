// Stands in for the RAS logging toolkit (not served): the base of RASTraceLogger and
// RASMessageLogger.
package com.ibm.ras;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A logger hands its events to each of its handlers. isLoggableMask, which isLoggable tests, is
 * worked out by the subclass's maskValueChanged (the OR of its handlers' masks, AND its own
 * mask); it is called whenever a handler is added or a mask of the logger or of one of its
 * handlers changes. A new logger has no handlers, is not logging and has every mask bit set.
 */
public abstract class RASLogger implements RASILogger, RASIMaskListener
{
    /** Whether the logger writes at all. */
    public boolean isLogging;

    /** The event types that at least one handler and the logger itself accept. */
    public long isLoggableMask;

    private String name;
    private String description;
    private String server;
    private String client;
    private long traceMask;
    private long messageMask;
    private Vector handlers;
    private Vector traceEventClasses;
    private Vector messageEventClasses;

    public RASLogger()
    {
        this("", "");
    }

    public RASLogger(String name)
    {
        this(name, "");
    }

    public RASLogger(String name, String description)
    {
        this.name = name;
        this.description = description;
        init();
    }

    /** Sets the defaults; subclasses add theirs after calling this. */
    protected void init()
    {
        isLogging = false;
        server = "";
        client = "";
        traceMask = ~0L;
        messageMask = ~0L;
        handlers = new Vector();
        traceEventClasses = new Vector();
        messageEventClasses = new Vector();
    }

    /** True when the logger is on and one of the mask bits is one it and a handler accept. */
    public boolean isLoggable(long mask)
    {
        return isLogging && (isLoggableMask & mask) != 0;
    }

    public void setLogging(boolean flag)
    {
        isLogging = flag;
    }

    /** Names a class of trace events that this logger makes. */
    public void addTraceEventClass(String className)
    {
        if (!traceEventClasses.contains(className))
        {
            traceEventClasses.addElement(className);
        }
    }

    /** Names a class of message events that this logger makes. */
    public void addMessageEventClass(String className)
    {
        if (!messageEventClasses.contains(className))
        {
            messageEventClasses.addElement(className);
        }
    }

    /**
     * The logger's settings as strings: name, description, server, client, isLogging, traceMask
     * and messageMask (decimal), traceEventClasses and messageEventClasses.
     */
    public Hashtable getConfig()
    {
        Hashtable config = new Hashtable();
        config.put("name", name);
        config.put("description", description);
        config.put("server", server);
        config.put("client", client);
        config.put("isLogging", String.valueOf(isLogging));
        config.put("traceMask", String.valueOf(traceMask));
        config.put("messageMask", String.valueOf(messageMask));
        config.put("traceEventClasses", RASUtil.vectorToString(traceEventClasses));
        config.put("messageEventClasses", RASUtil.vectorToString(messageEventClasses));
        return config;
    }

    /** Takes the settings present in the table (see getConfig); absent ones stay. */
    public void setConfig(Hashtable c)
    {
        if (c.containsKey("name"))
            name = (String)c.get("name");
        if (c.containsKey("description"))
            description = (String)c.get("description");
        if (c.containsKey("server"))
            setServer((String)c.get("server"));
        if (c.containsKey("client"))
            setClient((String)c.get("client"));
        if (c.containsKey("isLogging"))
            setLogging(Boolean.valueOf((String)c.get("isLogging")).booleanValue());
        if (c.containsKey("traceMask"))
            setTraceMask(Long.parseLong((String)c.get("traceMask")));
        if (c.containsKey("messageMask"))
            setMessageMask(Long.parseLong((String)c.get("messageMask")));
        if (c.containsKey("traceEventClasses"))
            traceEventClasses = RASUtil.stringToVector((String)c.get("traceEventClasses"));
        if (c.containsKey("messageEventClasses"))
            messageEventClasses = RASUtil.stringToVector((String)c.get("messageEventClasses"));
    }

    public String getServer()
    {
        return server;
    }

    public void setServer(String server)
    {
        this.server = server;
    }

    public String getClient()
    {
        return client;
    }

    public void setClient(String client)
    {
        this.client = client;
    }

    /** Hands the event to every handler; each writes it if its own mask lets it through. */
    protected void fireRASEvent(RASEvent event)
    {
        for (int i = 0; i < handlers.size(); i++)
        {
            ((RASIHandler)handlers.elementAt(i)).logEvent(event);
        }
    }

    public Enumeration getHandlers()
    {
        return handlers.elements();
    }

    public void addHandler(RASIHandler handler)
    {
        if (!handlers.contains(handler))
        {
            handlers.addElement(handler);
            handler.addMaskListener(this);
        }
        maskValueChanged(new RASMaskChangeEvent(this));
    }

    public long getTraceMask()
    {
        return traceMask;
    }

    public void setTraceMask(long mask)
    {
        traceMask = mask;
        maskValueChanged(new RASMaskChangeEvent(this));
    }

    public long getMessageMask()
    {
        return messageMask;
    }

    public void setMessageMask(long mask)
    {
        messageMask = mask;
        maskValueChanged(new RASMaskChangeEvent(this));
    }
}
