package com.ibm.gatekeeper.gui.common;

import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;

/**
 * A table whose row selection listeners can be added on the table itself.
 */
public class GenericTable extends JTable
{
    public GenericTable()
    {
        super();
    }

    /**
     * Adds the listener to the row selection model.
     */
    public void addListSelectionListener( ListSelectionListener listener )
    {
        getSelectionModel().addListSelectionListener( listener );
    }
}
