/*
 * Provides a list whose effective selection is the selected flag held by each GenericListItemData
 * element, not JList's selection model, which here tracks only one highlighted row. Clicking the
 * small check box area of a row, or pressing space on the highlighted row, flips that element's
 * flag. The renderer draws the flag as a checked or unchecked icon. The overridden selection
 * getters and setters read and write these flags, so every model element must be a
 * GenericListItemData. The model is also kept in the dataModel field, which setModel and the model
 * constructor keep in step.
 */
package com.ibm.gatekeeper.gui.common;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * This class is called to create a multi select list having a mini checkbox
 * which the actual selection is based upon
 */
public class MultiSelectCheckList extends JList
{
    public MultiSelectCheckList()
    {
        super();
        init();
    }

    /**
     * Keeps every row at least 18 pixels high, or the List.font height if that is taller, matching
     * the 18-pixel layout the renderer assumes; with a 15-pixel font, rows stay 18.
     */
    public void updateUI() {
	super.updateUI();
        int fontHeight = getFontMetrics(UIManager.getDefaults().getFont("List.font")).getHeight();
	setFixedCellHeight(fontHeight > 18 ? fontHeight : 18);
    }

    public MultiSelectCheckList(ListModel dataModel)
    {
        super(dataModel);
        // The field starts out null, so the model passed in must be stored here for the flag-based
        // methods to see it.
        this.dataModel = dataModel;
        updateUI();
        init();
    }

    /**
     * Override the JList method so that setting a wait/default cursor for the
     * MultiSelectCheckList will alter all the children.
     */
    public void setCursor(Cursor c)
    {
        super.setCursor(c);

        if (getComponentCount() != 0)
        {
            Component components[] = getComponents();
            for (int i = 0;i < components.length;i++)
                components[i].setCursor(c);
        }
    }

    public ListModel getModel()
    {
        return dataModel;
    }

    public void setModel(ListModel dataModel)
    {
        super.setModel(dataModel);
        this.dataModel = dataModel;
    }

    /**
     * Returns the model indices of the elements whose flag is set, in ascending order, and ignores
     * JList's own selection. When nothing is checked, or there is no model, the result is null
     * rather than an empty array.
     */
    public int[] getSelectedIndices()
    {
        super.getSelectedIndices();

        Vector selectedIndices = new Vector();
        int theList[] = null;
        if (dataModel != null)
        {
            /*
             * Traverse the dataModel and place the indices of the selected 
             * elements into a vector.
             */
            for (int i = 0;i < dataModel.getSize();i++)
                if (((GenericListItemData)dataModel.getElementAt(i)).isSelected())
                    selectedIndices.addElement(new Integer(i));
    
            
            // create an int array from this vector and return
            if (selectedIndices.size() > 0)
            {
                theList = new int[selectedIndices.size()];
                for (int i = 0;i < selectedIndices.size();i++)
                    theList[i] = ((Integer)selectedIndices.elementAt(i)).intValue();
            }
        }

        return theList;
    }

    /**
     * Unlike getSelectedValues, this returns the highlighted row from JList's selection model, not
     * a checked element; it is null when no row is highlighted.
     */
    public Object getSelectedValue()
    {
        super.getSelectedValue();

        Object selectedValue = null;

        int index = getSelectedIndex();
        if (index != -1 && dataModel != null)
            selectedValue = dataModel.getElementAt(index);

        return selectedValue;
    }

    /**
     * Collects the checked elements via getSelectedIndices, so null is returned when none are
     * checked.
     */
    public Object[] getSelectedValues()
    {
        super.getSelectedValues();

        Object selectedValues[] = null;

        int selList[] = getSelectedIndices();

        if (selList != null && selList.length > 0 && dataModel != null)
        {
            selectedValues = new Object[selList.length];
            for (int i = 0;i < selList.length;i++)
                selectedValues[i] = dataModel.getElementAt(selList[i]);
            return selectedValues;
        }

        return selectedValues;
    }

    /**
     * Only the flags change; nothing here asks the list to repaint.
     */
    public void setAllSelected()
    {
        if (dataModel != null)
            for (int i = 0;i < dataModel.getSize();i++)
                ((GenericListItemData)dataModel.getElementAt(i)).setSelected(true);
    }

    /**
     * Clears both the highlighted row and every element's flag.
     */
    public void clearSelection()
    {
        super.clearSelection();

        setAllDeselected();
    }

    public void setAllDeselected()
    {
        if (dataModel != null)
            for (int i = 0;i < dataModel.getSize();i++)
                ((GenericListItemData)dataModel.getElementAt(i)).setSelected(false);
    }

    /**
     * Highlights through JList, then replaces all flags with the given indices; with single
     * selection, the highlight keeps only one of them. A null or empty array leaves the flags
     * untouched.
     */
    public void setSelectedIndices(int indices[])
    {
        if (indices != null)
            super.setSelectedIndices(indices);

        if (dataModel != null)
        {
            Object data = null;
            int index = -1;

            if (indices != null && indices.length > 0)
            {
                // clear the dataModel for any previously selected elements
                setAllDeselected();
    
                for (int i = 0;i < indices.length;i++) 
                {
                    // take a hit in performance here since we are cycling through the elements
                    // to verify that they are in bounds
                    index = indices[i];
    
                    // Out-of-range indices are skipped silently; for example, on a 3-item model,
                    // {1, 7} checks only item 1.
                    if (index >= 0 && index < dataModel.getSize())
                        ((GenericListItemData)dataModel.getElementAt(index)).setSelected(true);
                }
            }
        }
    }

    /**
     * Scrolls to the row just after the first checked element, when there is one. For example,
     * with 5 items and item 2 checked first, row 3 is made visible; if the first checked item is
     * the last row, 4, that row itself is shown.
     */
    public void setFirstSelectedVisible()
    {
        if (dataModel != null)
        {
            Object listItemData = null;
            int indexToShow = -1;
            for (int i = 0;i < dataModel.getSize();i++)
                if (((GenericListItemData)dataModel.getElementAt(i)).isSelected())
                {
                    indexToShow = i;
                    break;
                }
    
            if (indexToShow != -1)
            {
                if (dataModel.getSize() > indexToShow + 1)
                {
                    indexToShow++;
                }
    
                ensureIndexIsVisible(indexToShow);
            }
        }
    }

    private void init()
    {
        setCellRenderer(new com.ibm.gatekeeper.gui.common.MultiSelectCheckListCellRenderer());

        // JList keeps one highlighted row; multiple selection comes from the check flags instead.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent event)
        {
            // determine the list position clicked
            // set bounds for the checkbox rectangle
            // toggle the element if the click occurred within the checkbox rectangle
            Rectangle bounds = null;
            GenericListItemData listItemData = null;
            int index = -1;

            switch (event.getClickCount())
            {
            case 1:

                if (SwingUtilities.isLeftMouseButton(event))
                {    
                    index = locationToIndex(event.getPoint());

                    if (index != -1)
                    {
                        // The cell's bounds are cut to a 16x16 square at its top-left corner, so
                        // only clicks on the check box area toggle the flag; clicks on the text
                        // leave it alone.
                        bounds = getCellBounds(index,index);
                        bounds.setSize(16,16);

                        if (bounds.contains(event.getPoint()) && dataModel != null)
                        {   
                            listItemData = (GenericListItemData)dataModel.getElementAt(index);
                            listItemData.setSelected(!listItemData.isSelected());
                            // updateUI re-installs the look and feel and resets the fixed cell
                            // height, causing the list to be redrawn with the new icon.
                            updateUI();
                        }
                    }
                }

                break;
            // Double clicks toggle nothing.
            case 2:

                break;
            }
        }
        });
        addKeyListener(new KeyAdapter() {
                       public void keyPressed(KeyEvent e)
                       {
                           GenericListItemData listItem = null;
                           int index = -1;
    
                           // Space toggles the flag of the highlighted row and repaints only that
                           // cell.
                           if (e.getKeyCode() == KeyEvent.VK_SPACE)
                           {
                               index = getSelectedIndex();
    
                               if (dataModel != null && index != -1)
                               {
                                   listItem = (GenericListItemData)dataModel.getElementAt(index);
                                   listItem.setSelected(!listItem.isSelected());                      
                                   repaint(getCellBounds(index, index));
                               }
                           }
                       }
    
                   });
    }

    /**
     * The list's own copy of the model, used by every flag-based method; it is null until a model
     * is supplied through the model constructor or setModel.
     */
    ListModel dataModel = null;
}
