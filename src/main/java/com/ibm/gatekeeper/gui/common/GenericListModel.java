package com.ibm.gatekeeper.gui.common;

import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * A list model of GenericListItemData items, kept in the order they are added.
 * Items are looked up by the text of their data value.
 */
public class GenericListModel extends AbstractListModel
{
    public GenericListModel()
    {
    }

    public int getSize()
    {
        return m_items.size();
    }

    public Object getElementAt( int index )
    {
        return m_items.elementAt( index );
    }

    public GenericListItemData getItemAt( int index )
    {
        return ( GenericListItemData )m_items.elementAt( index );
    }

    /**
     * Adds an item at the end of the list.
     */
    public void add( GenericListItemData item )
    {
        m_items.addElement( item );
        fireIntervalAdded( this, m_items.size() - 1, m_items.size() - 1 );
    }

    /**
     * Adds an item with the given display text and data value at the end of the list.
     */
    public void add( String displayText, String dataValue )
    {
        add( new GenericListItemData( displayText, dataValue ) );
    }

    /**
     * Returns the index of the first item whose data value has the given text, or -1.
     */
    public int getIndexOf( String dataValue )
    {
        for( int i = 0; i < m_items.size(); i++ )
        {
            Object value = getItemAt( i ).getDataValue();

            if( value != null && value.toString().equals( dataValue ) )
                return i;
        }
        return -1;
    }

    /**
     * Returns the first item whose data value has the given text, or null.
     */
    public Object getObject( String dataValue )
    {
        int index = getIndexOf( dataValue );

        return ( index == -1 ) ? null : m_items.elementAt( index );
    }

    private Vector m_items = new Vector();
}
