package com.ibm.gatekeeper.gui.common;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * A table model whose columns each have a name and an ID (the tag the column
 * shows). Setting a value at row getRowCount() appends a row. Each row can hold
 * hidden data under keys; it stays with its row when rows are removed.
 * Cells are not editable.
 */
public class GenericTableModel extends AbstractTableModel
{
    public GenericTableModel()
    {
    }

    /**
     * Adds a column with the given header name and ID.
     */
    public void addColumn( String name, String id )
    {
        m_columnNames.addElement( name );
        m_columnIDs.addElement( id );
        fireTableStructureChanged();
    }

    public String getColumnID( int column )
    {
        return ( String )m_columnIDs.elementAt( column );
    }

    public String getColumnName( int column )
    {
        return ( String )m_columnNames.elementAt( column );
    }

    public int getColumnCount()
    {
        return m_columnNames.size();
    }

    public int getRowCount()
    {
        return m_rows.size();
    }

    public Object getValueAt( int row, int column )
    {
        return (( Row )m_rows.elementAt( row )).cells[ column ];
    }

    /**
     * A row of getRowCount() is a new row, added at the end with its other cells empty.
     */
    public void setValueAt( Object value, int row, int column )
    {
        if( row == m_rows.size() )
        {
            m_rows.addElement( new Row( getColumnCount() ) );
            fireTableRowsInserted( row, row );
        }

        (( Row )m_rows.elementAt( row )).cells[ column ] = value;
        fireTableCellUpdated( row, column );
    }

    /**
     * The row must exist already.
     */
    public void setHiddenRowData( String key, Object data, int row )
    {
        (( Row )m_rows.elementAt( row )).hidden.put( key, data );
    }

    /**
     * Returns the data kept under the key for the row, or null.
     */
    public Object getHiddenRowData( String key, int row )
    {
        return (( Row )m_rows.elementAt( row )).hidden.get( key );
    }

    /**
     * Returns the first row whose cell in the column equals the value, or -1.
     */
    public int getRow( Object value, int column )
    {
        for( int row = 0; row < m_rows.size(); row++ )
        {
            Object cell = getValueAt( row, column );

            if( cell != null && cell.equals( value ) )
                return row;
        }
        return -1;
    }

    public void removeRowAt( int row )
    {
        m_rows.removeElementAt( row );
        fireTableRowsDeleted( row, row );
    }

    public void removeAllRows()
    {
        m_rows.removeAllElements();
        fireTableDataChanged();
    }

    /**
     * Takes the rows, with their hidden data, of the other model.
     */
    public void update( GenericTableModel model )
    {
        m_rows = ( Vector )model.m_rows.clone();
        fireTableDataChanged();
    }

    /**
     * The cells of one row and its hidden data.
     */
    private static class Row
    {
        Row( int columns )
        {
            cells = new Object[ columns ];
        }

        final Object[] cells;
        final Hashtable hidden = new Hashtable();
    }

    private Vector m_columnNames = new Vector();
    private Vector m_columnIDs = new Vector();
    private Vector m_rows = new Vector();
}
