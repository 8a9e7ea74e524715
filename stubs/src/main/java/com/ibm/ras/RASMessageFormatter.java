// Stands in for the RAS logging toolkit (not served): writes a message event as the text of its
// key, taken from the resource bundle the event names, in this formatter's locale.
package com.ibm.ras;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A line is "time key text", e.g. "2002.05.17 14:03:22.015 WGCFG_0008I Administrator <root o1>
 * logged on.", with the event's values put in the text's {0} {1} inserts. A key the bundle does
 * not have is written with its values as they are; an event without a message file is written as
 * its own text; a throwable's stack trace follows on the next lines.
 */
public class RASMessageFormatter implements RASIFormatter
{
    private Locale locale = Locale.getDefault();

    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    public boolean isSupportedEvent(RASEvent event)
    {
        return event instanceof RASMessageEvent;
    }

    public String format(RASEvent event)
    {
        RASMessageEvent me = (RASMessageEvent)event;
        StringBuffer sb = new StringBuffer(me.getTimeStampString());
        String text = me.getKey();
        Object[] parameters = me.getParameters();

        if (me.getMessageFile() != null)
        {
            sb.append(' ').append(me.getKey());
            try
            {
                text = ResourceBundle.getBundle(me.getMessageFile(), locale).getString(me.getKey());
            }
            catch (MissingResourceException e)
            {
                text = RASEvent.join(parameters);
                parameters = null;
            }
        }

        if (text != null)
        {
            if (parameters != null)
            {
                text = new MessageFormat(text, locale).format(parameters);
            }
            if (text.length() > 0)
            {
                sb.append(' ').append(text);
            }
        }

        sb.append(me.getThrowableText());
        return sb.toString();
    }
}
