package com.ibm.gatekeeper.gui.common;

import static org.junit.Assert.assertEquals;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.junit.Test;

/**
 * ComboBoxSorter as a drop-down list uses it: the combo box shows the sorter over a
 * DefaultComboBoxModel and adds and removes items through it.
 */
public class ComboBoxSorterTest
{
    @Test
    public void showsItemsInOrderOfDisplayText()
    {
        DefaultComboBoxModel data = new DefaultComboBoxModel();
        data.addElement( new GenericListItemData( "pear", "1" ) );
        data.addElement( new GenericListItemData( "apple", "2" ) );
        ComboBoxSorter sorter = new ComboBoxSorter( data );
        JComboBox comboBox = new JComboBox( sorter );

        comboBox.addItem( new GenericListItemData( "fig", "3" ) );

        assertEquals( "apple", comboBox.getItemAt( 0 ).toString() );
        assertEquals( "fig", comboBox.getItemAt( 1 ).toString() );
        assertEquals( "pear", comboBox.getItemAt( 2 ).toString() );

        // a position of the combo box is a position in the sorted order
        comboBox.removeItemAt( 0 );

        assertEquals( 2, sorter.getSize() );
        assertEquals( "fig", sorter.getElementAt( 0 ).toString() );
        assertEquals( "pear", sorter.getElementAt( 1 ).toString() );
    }
}
