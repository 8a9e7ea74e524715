package com.ibm.gatekeeper.gui.common;

import javax.swing.DefaultComboBoxModel;
import javax.swing.MutableComboBoxModel;

/**
 * A combo box model that shows the items of a DefaultComboBoxModel in sorted
 * order, as ListSorter does for lists: by display text, or by data value when it
 * is a number. Changes and the selection go to the wrapped model, which
 * keeps its own order; the view is sorted again after each change.
 */
public class ComboBoxSorter extends ListSorter implements MutableComboBoxModel
{
    public ComboBoxSorter( DefaultComboBoxModel model )
    {
        super( model );
        m_model = model;
        sort();
    }

    public void setSelectedItem( Object item )
    {
        m_model.setSelectedItem( item );
    }

    public Object getSelectedItem()
    {
        return m_model.getSelectedItem();
    }

    public void addElement( Object item )
    {
        m_model.addElement( item );
    }

    public void removeElement( Object item )
    {
        m_model.removeElement( item );
    }

    /**
     * The position is of no account in a sorted list.
     */
    public void insertElementAt( Object item, int index )
    {
        m_model.addElement( item );
    }

    /**
     * The index is a position in the sorted order.
     */
    public void removeElementAt( int index )
    {
        m_model.removeElementAt( indexArray[ index ] );
    }

    public void removeAllElements()
    {
        m_model.removeAllElements();
    }

    private DefaultComboBoxModel m_model;
}
