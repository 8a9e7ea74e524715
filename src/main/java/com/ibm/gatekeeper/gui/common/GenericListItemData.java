package com.ibm.gatekeeper.gui.common;

/**
 * One item of a list or combo box: the text shown, the value behind it and
 * whether it is checked. Lists show the item through toString().
 */
public class GenericListItemData
{
    public GenericListItemData( String displayText, Object dataValue )
    {
        m_displayText = displayText;
        m_dataValue = dataValue;
    }

    public Object getDataValue()
    {
        return m_dataValue;
    }

    public void setDisplayText( String displayText )
    {
        m_displayText = displayText;
    }

    public boolean isSelected()
    {
        return m_selected;
    }

    public void setSelected( boolean selected )
    {
        m_selected = selected;
    }

    /**
     * Returns the display text.
     */
    public String toString()
    {
        return m_displayText;
    }

    private String m_displayText;
    private Object m_dataValue;
    private boolean m_selected = false;
}
