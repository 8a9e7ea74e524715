package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.gui.common.GuiTrace;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.w3c.dom.Element;

/**
 * A specialized container which hold a collection of WGIControl's in a
 * group and allows them to be turned on or off as a group.  The size of
 * this current list of WGIControl's (i.e. compVector) determines
 * the number of radio buttons to display the components to be controlled
 * by each radio button.
 * <p>
 * In most cases a WGContainer will be added to this so that the
 * components on this container are controlled by each of the JRadioButtons
 * in this class.
 */
public class WGRadioButton extends WGLayoutWidget
{

    /**
    * This holds the help ID ffor this control
    */
    private String helpID = null;

    /**
    * The element that this this control represents
    */
    private Element nodeElement = null;

    /**
    * This is the <code>Vector</code> that has the
    * compoenets to be controlled by the JRadioButtons.
    */
    private Vector compVector;

    /**
    * This is the <code>Vector</code> of type
    * <code>JRadioButtons</Code>.
    * <p>
    * @see JRadioButton
    */
    private Vector buttonVector = new Vector();

    /**
    * This holds the actual values of this si.
    */
    private Vector buttonDataValue;

    /**
    * This makes the buttons mutually exclusive
    * <p>
    * @see ButtonGroup
    */
    private ButtonGroup buttonGroup = new ButtonGroup();

    private int value = -1;

    private boolean readOnly = false;

    /**
    * This holds the common components and is filled in the
    * <code>constructor</code>.
    * <p>
    * @see WGRadioButton#WGRadioButton
    */
    Hashtable commonCtrlsTable = new Hashtable();

    /**
     * The data value of the button last selected by setValue; hasChanged compares the selected
     * button's data value against it.
     */
    private String originalValue = "";

    /* This overrides the updateUI() method of
    * <code>WGWidget</code>.
    */
    public void updateUI()
    {
        // This is null when a superclass constructor calls updateUI before this class's field
        // initializers have run.
        if(buttonVector != null)
        {
            for(int i = 0; i < buttonVector.size(); i++)
            {
                ((JRadioButton)buttonVector.elementAt(i)).setFont(UIManager.getDefaults().getFont("RadioButton.font"));
            }
        }
        super.updateUI();
    }
    /**
    * Creates a <code>WGRadioButton</code> with the specified labels,
    * data values and the components controlled by each radio button.
    * <p>
    * @param labels is all the values of the radio buttons in the group.
    * @param buttonDataValue holds the data value of each radio button.
    * @param compVector makes the rendered components dependant on
    *          the corresponding state of the radio button.
    */
    public WGRadioButton(Vector labels, Vector buttonDataValue, Vector compVector)
    {
        // compVector is stored first because getCommonCtrls and setupTheLayout both read it;
        // getCommonCtrls must run before the layout, which skips every key it records as common.
        this.compVector = compVector;
        getCommonCtrls();
        setupTheLayout(labels);
        // buttonDataValue is index-aligned with the buttons; setupTheLayout does not read it, so
        // assigning it afterwards is fine.
        this.buttonDataValue = buttonDataValue;
    } /* constructor(Vector, Vector, Vector) */

    /* This will make the buttons in the jradiobutton groups readOnly.
    */
    public void setReadOnly(boolean readOnly)
    {
        super.setReadOnly(readOnly);
        if(readOnly)
        {
            for(int i = 0; i < buttonVector.size(); i++)
            {
                JRadioButton button = (JRadioButton)buttonVector.elementAt(i);
                // compVector needs a table for every button index, or elementAt throws.
                Hashtable compTable = (Hashtable)compVector.elementAt(i);
                //--- if the button is selected and it is turned off
                //--- we need to see if the panels under have some components
                //--- which are dependant on this button.  That is what this does
                if(button.isSelected())
                {
                    Enumeration compElements = compTable.elements();
                    while(compElements.hasMoreElements())
                    {
                        Object object = compElements.nextElement();
                        if((object != null) && (object instanceof WGIControl))
                        {
                            WGIControl control = (WGIControl)object;
                            if(control != null)
                            {
                                // This clears the forced-changed flag so a control switched off
                                // with its selected button is not reported as changed.
                                control.setParentChangedToSelected(false);
                            }
                        }
                    }
                }
            }
        }
        else
        {
            /* This will turn on a button that was selected (when it was readOnly)
            * Also if when button is selectd it is readonly we want to turn on
            * all of it elements.
            */
            if(buttonVector != null)
            {
                for(int i = 0; i < buttonVector.size(); i++)
                {
                    JRadioButton button = (JRadioButton)buttonVector.elementAt(i);
                    if(button.isSelected())
                    {
                        // doClick fires buttonActionListener again, which re-enables the selected
                        // button's controls and disables every other button's controls.
                        button.doClick();
                    }
                }
            }
        }
    } /* setReadOnly(boolean)*/

    public boolean hasChanged()
    {
        // A parent forcing this on counts as a change even when the selection equals the value
        // last set.
        if(parentChangedToSelected == true)
            return(true);
        else
            return(!originalValue.equals(getValue()));
    } /* hasChanged() */




    /*
    * This is the general get routine for extended WGWidget classes
    */
    public String getValue()
    {
        for(int x = 0; x < buttonVector.size(); x++)
        {
            if(((JRadioButton)buttonVector.elementAt(x)).isSelected())
            {
                // The first selected button wins; buttonDataValue must be at least as long as
                // buttonVector.
                return((String)buttonDataValue.elementAt(x));
            }
        }
        // With no button selected the value is "0", not null.
        return(Integer.toString(0));
    }

    /**
     * This is used to extract the value for this WG control.
     *
     * @return <code>String</code>  This value can be used to set the node
     * when setting value of the WG control.
     */
    public String getXMLValue()
    {
        String value = getValue();
        return(value);
    } /* getXMLValue() */


    /*
    * This is used to set the value for this class.  It finds the button
    * whose data value matches the passed in value and selects it.
    */
    public void setValue(String value)
    {
        if(value != null)
        {
            try
            {
                // If no data value matches, buttonNum stays 0, so the first button is selected.
                int buttonNum = 0;
                value = value.trim();
                for(int x = 0; x < buttonVector.size(); x++)
                {
                    if(value.equalsIgnoreCase((String)buttonDataValue.elementAt(x)))
                    {
                        buttonNum = x;
                        break;
                    }
                }
                // This is true whenever at least one button exists; with no buttons nothing is
                // selected.
                if((buttonNum >= 0) && (buttonNum < buttonVector.size()))
                {
                    JRadioButton button = (JRadioButton)buttonVector.elementAt(buttonNum);
                    if(GuiTrace.isLogging())
                    {
                        GuiTrace.trace(this, traceclass + "setValue(): Setting " +
                            "the new value of " + getDescription() + "to " +
                            Integer.toString(buttonNum) + ".");
                    }
                    button.setSelected(true);
                    // This is set before doClick, because the listener calls hasChanged and must
                    // compare against the new value.
                    originalValue = getValue();
                    // The click fires the listener that enables this button's controls and
                    // disables the others; setSelected alone would not.
                    button.doClick();
                }
            }
            catch(NumberFormatException e)
            {
                if(GuiTrace.isLogging())
                {
                    GuiTrace.trace(this, traceclass + "setValue(): Setting " +
                    "the new value caused a NumberFormatException");
                }
            }
        }
    } /* setValue(String) */



    public void setElement(Element node)
    {
        super.setElement(node);
        String myDescription = getDescription();
        myDescription = myDescription.trim();
        // A blank description leaves the panel border as it was.
        if(myDescription.length() > 0)
        {
            TitledBorder titledBorder =
                BorderFactory.createTitledBorder(myDescription);

            mainPanel.setBorder(titledBorder);
        }
    } /* setElement(Element) */


    /* This will implement a nested WGIControl by passing the state
    * on to the components of the selected button.
    */
    public void setParentChangedToSelected(boolean selected)
    {
        // Only the selected button's controls receive the flag; controls under unselected buttons
        // are left unchanged.
        super.setParentChangedToSelected(selected);
        for(int i = 0; i < buttonVector.size(); i++)
        {
            JRadioButton button = (JRadioButton)buttonVector.elementAt(i);
            Hashtable compTable = (Hashtable)compVector.elementAt(i);
            if(button.isSelected())
            {
                //--- This sets the children to selected.  This is the case
                //--- since the parent was forced to change.
                //--- Note that when the members start out not selected
                //--- then selecting this would effectively be the same
                //--- as directly selecting on of the RadioButtons members.
                Enumeration compElements = compTable.elements();
                while(compElements.hasMoreElements())
                {
                    Object object = compElements.nextElement();
                    // Table values also include the String keys stored under Integer indexes; the
                    // instanceof test skips them.
                    if((object != null) && (object instanceof WGIControl))
                    {
                        WGIControl control = (WGIControl)object;
                        if(control != null)
                        {
                            control.setParentChangedToSelected(selected);
                        }
                    }
                }
            }
        }
    } /* setParentChangedToSelected(boolean) */

    /*
    * This is a general listening method that will report
    * a WGRadioButton event.
    */
    public void addActionListener(ActionListener listener)
    {

        if(buttonVector != null)
        {
            // The listener is added to each button, so it fires once per click, and the event
            // source is the JRadioButton rather than this widget.
            for(int i=0; i < buttonVector.size(); i++)
            {
                ((JRadioButton)buttonVector.elementAt(i)).addActionListener(listener);
            }
        }
    } /* addActionListener(ActionListener) */


    /* This re-fills the commonCtrlsTable with the
    * seame components that will be used in each of the JRadioButton
    * tabbed Panel holders.*/
    private void getCommonCtrls()
    {
        // Each compVector table holds pairs: Integer(n) maps to a key String, and that key maps to
        // its component.
        int i, j, inc = 0;
        JComponent comp = null;
        String compKey = null;
        String key = "";

        for(i = 0 ; i < compVector.size(); i++)
        {
            Hashtable checkTable = (Hashtable)compVector.elementAt(i);
            // Because entries come in pairs, a table with 3 components has 6 entries and j runs 0
            // to 2.
            for(j = 0; j < (checkTable.size() / 2); j++)
            {
                compKey = (String)checkTable.get(new Integer(j));
                if(compKey != null)
                {
                    comp = (JComponent)checkTable.get(compKey);
                    // A key that also appears in any later table is recorded as common and laid
                    // out once, after all buttons.
                    for(inc = (i + 1); inc < compVector.size(); inc++)
                    {
                        Hashtable hashTab = (Hashtable)compVector.elementAt(inc);
                        if((!hashTab.isEmpty()) && (hashTab.get(compKey) != null))
                        {
                            // The next index is half the current size; with two common controls
                            // recorded (4 entries) the new index is 2.
                            key = new Integer(commonCtrlsTable.size() / 2).toString();

                            commonCtrlsTable.put(compKey, comp);
                            commonCtrlsTable.put(new Integer(key), compKey);
                            break;
                        }
                    }
                }
            }
        }
    } /* getCommonCtrls() */



    /*
    * This will layout the entries to fit in the panel.
    */
    private void setupTheLayout(Vector labels)
    {
        int height = 0;
        int left = 0;

        GridBagLayout gbLayout = new GridBagLayout();
        // Every row uses gridx 0 and gets its own gridy; buttons are indented 20, their own
        // controls 50, and common controls 20 below the last button.
        mainPanel.setLayout(gbLayout);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0,0,0,10);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 5;
        gbc.weighty = 5;

        // labels must not be longer than compVector, since each button index reads its table.
        for(int i=0; i < labels.size(); i++)
        {
            JRadioButton button = new JRadioButton((String)labels.elementAt(i));
            //---- Add the first button as the mnemonic control
            if(i == 0)
            {
                // The first button is the one that takes the widget's mnemonic.
                mnemonicCtrl = button;
            }

            // buttonActionListener is a field initializer, so it is already set when the
            // constructor calls this method.
            button.addActionListener(buttonActionListener);
            buttonVector.addElement(button);
            buttonGroup.add(button);


            gbc.insets = new Insets(0, 20, 0, 0);
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.gridx = left;
            gbc.gridy = height;
            gbc.gridwidth = 3;
            gbc.gridheight = 1;
            gbLayout.setConstraints(button, gbc);
            mainPanel.add(button);
            height++;

            Hashtable checkTable = (Hashtable)compVector.elementAt(i);
            //--- This will put the entries on the panel.  If a common entry exist then
            //--- this will bypass it.  Later if it does exist in the common table then
            //--- it will be handled in the next for loop.
            Hashtable labelTable = new Hashtable();
            int j = 0;
            for(j = 0; j < (checkTable.size() / 2); j++)
            {
                String compKey = (String)checkTable.get(new Integer(j));
                // Common keys are skipped here and placed once in the loop after all buttons.
                if((compKey != null) && (commonCtrlsTable.isEmpty() || (commonCtrlsTable.get(compKey) == null)))
                {
                    JComponent comp = (JComponent)checkTable.get(compKey);
                    gbc.insets = new Insets(0, 50, 0, 0);
                    gbc.gridy = height;
                    gbc.gridx = left;
                    gbc.gridwidth = 1;
                    // When addToPanel returns a WGLabel, that label is stored in checkTable so the
                    // enable and disable loops in the listener reach it.
                    WGLabel theLabel = addToPanel(mainPanel, gbLayout, gbc, comp, height);
                    if(theLabel != null)
                    {
                        labelTable.put(theLabel.getValue(), theLabel);
                    }
                    height++;
                }
            }
            //---- Now this has take instances of control items that got changed when creating
            //---- the labels.  Now we need to put them back in the table so that they can
            //---- be affected by the readOnly state of this.
            if(!labelTable.isEmpty())
            {
                Enumeration labelKeys = labelTable.keys();
                while(labelKeys.hasMoreElements())
                {
                   String theKey = labelKeys.nextElement().toString();
                   checkTable.put(theKey, (JComponent)labelTable.get(theKey));
                }
            }
        }
        //---- Felllow up with the common controls
        if(!commonCtrlsTable.isEmpty())
        {
            int k = 0;
            for(k = 0; k < (commonCtrlsTable.size() / 2); k++)
            {
                String theKey = (String)commonCtrlsTable.get(new Integer(k));
                if(theKey != null)
                {
                    gbc.insets = new Insets(0, 20, 0, 0);
                    gbc.gridy = height;
                    gbc.gridx = left;
                    gbc.gridwidth = 1;
                    JComponent cmpent = (JComponent)commonCtrlsTable.get(theKey);
                    WGLabel newLabel = addToPanel(mainPanel, gbLayout, gbc, cmpent, height);
                    //----- This will update the table in the previos components
                    if(newLabel != null)
                    {
                        // The label is added to every table containing the shared key, so
                        // whichever button is selected enables it.
                        for(int x=0; x < compVector.size(); x++)
                        {
                            Hashtable checkTable = (Hashtable)compVector.elementAt(x);
                            if((!checkTable.isEmpty()) && (checkTable.get(theKey) != null))
                            {
                                checkTable.put(newLabel.getValue(), newLabel);
                            }
                        }
                    }
                    height++;
                }
            }
        }

    } /* setupTheLayout(Vector) */

    /*
    * This will holds the class to act on the action events.
    */
    private ActionListener buttonActionListener = new ActionListener()
        {
            //---- This take the actionPerformed and makes
            //---- the widget is turned on or off then it
            //---- disables the items in it.

            public void actionPerformed(ActionEvent e)
            {
                // The listener is registered only on these buttons, so the source is always a
                // JRadioButton.
                JRadioButton buttonBeingTurnedOn = (JRadioButton)e.getSource();
                int indexOfGroupBeingTurnedOn = -1;
                // Other buttons' controls are disabled first; a control shared with the clicked
                // button is disabled here and then re-enabled below, so this order must hold.
                for(int i=0; i < buttonVector.size(); i++)
                {
                    JRadioButton button = (JRadioButton)buttonVector.elementAt(i);
                    Hashtable compTable = (Hashtable)compVector.elementAt(i);
                    if(buttonBeingTurnedOn == button)
                    {
                        indexOfGroupBeingTurnedOn = i;
                        continue;
                    }

                    Enumeration compElements = compTable.elements();
                    while(compElements.hasMoreElements())
                    {
                        Object object = compElements.nextElement();
                        if(object instanceof WGIControl)
                        {
                            WGIControl control = (WGIControl)object;
                            if(control != null)
                            {
                                control.setReadOnly(true);

                                //--- If this is turned off by another button then
                                //--- it is set to show that not to process any
                                //--- changes it may have when turning off.
                                control.setParentChangedToSelected(false);
                            }
                        }
                    }
                }
                // If the source is not in buttonVector, every group stays disabled.
                if(indexOfGroupBeingTurnedOn != -1)
                {
                    //--- This will turn on the components associated with group
                    //--- that was turned on.
                    Hashtable onCompTable = (Hashtable)compVector.elementAt(indexOfGroupBeingTurnedOn);
                    Enumeration onElements = onCompTable.elements();
                    while(onElements.hasMoreElements())
                    {
                        Object obj = onElements.nextElement();
                        if(obj instanceof WGIControl)
                        {
                            WGIControl onControl = (WGIControl)obj;
                            if(onControl != null)
                            {
                                // Controls are marked as changed only when the selection differs
                                // from the last setValue or the parent forced it, so reselecting
                                // the stored value does not force their changes through.
                                onControl.setReadOnly(false);

                                //--- This will ensure that the next time it turns off this control
                                //--- if this button was one that the user actually pressed
                                //--- then truly preform the events on turning off the components.
                                if(hasChanged())
                                    onControl.setParentChangedToSelected(true);
                            }
                        }
                    }
                }
            }
        }; /* ActionListener */
    private static final String traceclass = "WGRadioButton::";

    public static final String copyright =
        "\n\n(C) Copyright (c) 1998, 2002. Example Systems Inc. All rights reserved.\n\n";
}
