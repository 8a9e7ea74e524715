/*
 * Exercises GenericTableModel as the list frames fill it. Rows are appended by writing cells at
 * the current row count, and each row carries hidden data under a key. A TableSorter over the
 * model gives a sorted view whose indexes array maps view rows back to model rows.
 */
package com.ibm.gatekeeper.gui.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * GenericTableModel under a TableSorter, as the list frames build their tables.
 */
public class GenericTableModelTest
{
    private GenericTableModel model = new GenericTableModel();

    private void addRow( String name, String host )
    {
        // Writing at the current row count appends a row, so three calls give the row count of 3
        // asserted below.
        int row = model.getRowCount();
        model.setValueAt( name, row, 0 );
        model.setValueAt( host, row, 1 );
        model.setHiddenRowData( "node", "node-" + name, row );
    }

    @Test
    public void appendsAtRowCountAndKeepsHiddenDataWithItsRow()
    {
        model.addColumn( "Name", "cn" );
        model.addColumn( "Host", "host" );
        addRow( "a", "h1" );
        addRow( "b", "h2" );
        addRow( "c", "h3" );
        assertEquals( 3, model.getRowCount() );
        assertEquals( "host", model.getColumnID( 1 ) );

        // getRow finds the row whose column 0 holds "a". After the removal the hidden data has
        // shifted with its row, so row 0 now holds "node-b".
        model.removeRowAt( model.getRow( "a", 0 ) );

        assertEquals( 2, model.getRowCount() );
        assertEquals( "b", model.getValueAt( 0, 0 ) );
        assertEquals( "node-b", model.getHiddenRowData( "node", 0 ) );
        assertEquals( "node-c", model.getHiddenRowData( "node", 1 ) );
        assertEquals( -1, model.getRow( "a", 0 ) );
    }

    @Test
    public void tableSorterOrdersByTheSortedColumn()
    {
        model.addColumn( "Name", "cn" );
        model.addColumn( "Host", "host" );
        addRow( "a", "h3" );
        addRow( "b", "h1" );
        addRow( "c", "h2" );
        TableSorter sorter = new TableSorter( model );

        // Sorting by the host column orders h1, h2, h3, so the view shows b, c, a while the model
        // still holds a, b, c.
        sorter.sortByColumn( 1 );

        assertEquals( "b", sorter.getValueAt( 0, 0 ) );
        assertEquals( "c", sorter.getValueAt( 1, 0 ) );
        assertEquals( "a", sorter.getValueAt( 2, 0 ) );
        // Hidden data is read from the model, so the view row goes through indexes first:
        // indexes[0] is model row 1, which holds "node-b".
        assertEquals( "node-b", model.getHiddenRowData( "node", sorter.indexes[ 0 ] ) );
    }
}
