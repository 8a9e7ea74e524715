package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.common.LocaleInfo;
import com.ibm.gatekeeper.connMgr.AdminProfile;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.gui.common.GenericListItemData;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class extends <code>WGWidget</code>.  It is used to represent a particular
 * slider slider.
 * <p>
 * @see WGWidget
 */
public class WGSlider extends WGWidget
{
    /**
     * This is true only when the component's third ancestor is a WGSlider; deeper nesting is not
     * detected.
     */
    public static boolean isSliderChild(Component comp)
    {
        boolean isSliderChild = false;

        if ((comp != null) &&
            (comp.getParent() != null) &&
            (comp.getParent().getParent() != null) &&
            (comp.getParent().getParent().getParent() != null) &&
            (comp.getParent().getParent().getParent() instanceof WGSlider))
        {
            isSliderChild = true;
        }
        return isSliderChild;
    }

    /**
     * This is the <code>JSlider</code> that make this control.
     */
    public JSlider jslider = null;

    /**
     * This provides the main contrusctor for the <code>WGSlider</code>
     * which is used to represent acess settings.
     *
     * @param value <code>Vector</code> of
     * <code>GenericListItemData</code>.
     * @param childWidgetsVector <code>Vector</code> of
     * <code>WGCheckBox </code>
     * @param childMinActive <code>Vector</code> of <code>String</code>
     * @param childMinChecked <code>Vector</code> of <code>String</code>
     */
    public WGSlider(Vector value, Vector childWidgetsVector, Vector childMinChecked,
        Vector childMinActive)
    {
        // The fields are set before init, which reads valueVector, and before layoutPanel, which
        // reads the child vectors and jslider.
        this.valueVector = value;
        this.childWidgetsVector = childWidgetsVector;
        this.childMinChecked = childMinChecked;
        // childMinChecked and childMinActive are index-aligned with childWidgetsVector; note the
        // argument order puts minChecked before minActive.
        this.childMinActive = childMinActive;
        init();
        layoutPanel();
        // This is assigned after init, which is where jslider is created.
        mnemonicCtrl = jslider;
    }

    /**
     * This overrides the updateUI() method of
     * <code>WGWidget</code>.
     */
    public void updateUI()
    {
        // This is null when a superclass constructor calls updateUI before init has run.
        if(jslider != null)
        {
            jslider.setFont(UIManager.getDefaults().getFont("Label.font"));
        }
        super.updateUI();
    } /* updateUI() */

    /**
     * This routine is used to reset the components in this control based on the
     * the max access rights.  This will disable and turn off switches
     * which are set to false.
     *
     * @param mgr <code>ConnMgr</code>
     * @param additionalData <code>Hashtable</code> if empty nothing is done.
     */
    public void setMax(ConnMgr mgr, Hashtable additionalData)
    {
        // mgr must be non-null; it is dereferenced before any other check.
        AdminProfile adminProfile = mgr.getAdminProfile();
        if((additionalData != null) && (!additionalData.isEmpty()) && (adminProfile != null))
        {
            String admou = (String)additionalData.get("admou");
            String oc = (String)additionalData.get("oc");
            String ot = (String)additionalData.get("ot");
            // "admou" and "oc" are required; "ot" may be absent and is passed on as null.
            if((oc != null) && (admou != null))
            {
                String max = adminProfile.getSliderMaxValue(admou, oc, ot);
                if(max != null)
                {
                    if(GuiTrace.isLogging())
                    {
                        GuiTrace.trace(traceclass + "setMax(): Getting the slider max " +
                            "access with the following params");
                        GuiTrace.trace(traceclass + "setMax(): The admou is " +
                            admou + ".");
                        GuiTrace.trace(traceclass + "setMax(): The oc is " +
                            oc + ".");
                        GuiTrace.trace(traceclass + "setMax(): The ot is " +
                            ot + ".");
                        GuiTrace.trace(traceclass + "setMax(): The max is " +
                            max + ".");
                    }
                    // A max that is not one of the slider's data values leaves the range
                    // unchanged.
                    Integer intVal = (Integer)valueToIntTable.get(max);
                    //---- Take the max and size slider to that value
                    if(intVal != null)
                    {
                        if(GuiTrace.isLogging())
                        {
                            GuiTrace.trace(traceclass + "setMax(): The max converted " +
                                "to an int is " + intVal + ".");
                        }
                        // Lowering the maximum clamps the current position, which fires the change
                        // listener and reruns setCheckStates.
                        sizeSlider(intVal.intValue());
                    }
                }
                // Profile-denied check boxes are forced off after sizing, so this state overrides
                // whatever setCheckStates just applied.
                if((childWidgetsVector != null) && (childWidgetsVector.size() > 0))
                {
                    for(int i = 0; i < childWidgetsVector.size(); i++)
                    {
                        WGIControl ctrl = (WGIControl)childWidgetsVector.elementAt(i);
                        if(ctrl instanceof WGCheckBox)
                        {
                            if(GuiTrace.isLogging())
                            {
                                GuiTrace.trace(traceclass + "setMax(): Getting the " +
                                    "checkbox access with the following params");
                                GuiTrace.trace(traceclass + "setMax(): The admou is " +
                                    admou + ".");
                                GuiTrace.trace(traceclass + "setMax(): The oc is " +
                                    oc + ".");
                                GuiTrace.trace(traceclass + "setMax(): The ot is " +
                                    ot + ".");
                            }
                            if(!adminProfile.isCheckBoxEnabled(admou, oc, ot,
                                ctrl.getElement().getNodeName()))
                            {
                                if(GuiTrace.isLogging())
                                {
                                    GuiTrace.trace(traceclass + "setMax(): setting the " +
                                        "ctrl:  " + ctrl.getElement().getNodeName() +
                                        " to be off");
                                }
                                ctrl.setReadOnly(true);
                                ctrl.setValue("0");
                                if(!deniedCheckBoxes.contains(ctrl))
                                    deniedCheckBoxes.addElement(ctrl);
                            }
                        }
                    }
                }
            }
        }
    } /* setMax(ConnMgr, Hashtable) */

    /**
     * This is used to determine if this control has changed
     * from its origional value.  It compares <code>getValue()</code>
     * with the value last passed to <code>setValue()</code>.
     *
     * @return <code>boolean</code>  This indicates whether this has
     * changed from the origional value.
     * @see WGIControl
     */
    public boolean hasChanged()
    {
        // A parent forcing this on counts as a change regardless of the slider position.
        if(parentChangedToSelected == true)
            return(true);
        else
            return(!orignalValue.equals(getValue()));
    } /* hasChanged() */

    /**
     * This is the general get routine for extended <code>WGWidget</code>
     * classes.
     *
     * @return <code>String</code> which is the value which is of a <code>String</code>.
     */
    public String getValue()
    {
        String value = "";
        int orgintegerValue = jslider.getValue();
        // With no values the range is 0 to 0, so index 0 fails the size check and the result is
        // empty.
        if((valueVector != null) &&
            (orgintegerValue >= 0) && (orgintegerValue < valueVector.size()))
        {
            GenericListItemData data = (GenericListItemData)valueVector.elementAt(orgintegerValue);
            value = data.getDataValue().toString();
        }
        return(value);
    } /* getValue() */

    /**
     * This will set the value of the slider to the new value.
     * <p>
     * @param newValue A <code>String</code> that represents
     * the data value of one of the slider positions.
     */
    public void setValue(String newValue)
     {
        if(newValue == null)
            newValue = new String("");
        // An unmatched value still becomes the baseline for hasChanged, while the slider keeps its
        // current position.
        orignalValue = newValue;

        /* This will figure out the index of the GenericListItemData item
        * that represents the passed in String.  The netx line sets
        * it.
        */
        Integer value = (Integer)valueToIntTable.get(orignalValue);
        if(value != null)
        {
            jslider.setValue(value);
        }
        // This is called directly because setValue fires no change event when the position is
        // unchanged, and with no values no listener is attached.
        setCheckStates();
    } /* setValue(String) */

    public void setParentChangedToSelected(boolean selected)
    {
        super.setParentChangedToSelected(selected);
        if(childWidgetsVector != null && childWidgetsVector.size() > 0)
        {
            for(int i = 0; i < childWidgetsVector.size(); i++)
            {
                ((WGIControl)childWidgetsVector.elementAt(i)).setParentChangedToSelected(selected);
            }
        }
    } /* setParentChangedToSelected(boolean) */

    /**
     * This purpose of this routine is to create the components of this
     * slider and initialize them to the either the passed in values.
     */
    private void init()
    {
        // With no values the slider has a single position and no labels, ticks or change listener.
        if (valueVector == null || valueVector.size() == 0)
        {
            jslider = new JSlider(JSlider.HORIZONTAL, 0, 0, 0);
            if(GuiTrace.isLogging())
                GuiTrace.trace(traceclass + "init(): No values were passed in for slider values.");
        }
        else
        {
            // There is one position per value; for example, 4 values give positions 0 to 3.
            jslider = new JSlider(JSlider.HORIZONTAL, 0, (valueVector.size() - 1), 0);
            jslider.setPaintLabels(true);
            jslider.setPaintTicks(true);
            jslider.setSnapToTicks(true);
            jslider.setMajorTickSpacing(1);
            sizeSlider(-1);
            jslider.addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    setCheckStates();
                }
            });
        }
    } /* init() */

    /**
     * This will resize the slider to represent the max slider.
     */
    private void sizeSlider(int max)
    {
        JLabel[] labels = null;
        // -1 means every value is shown; otherwise max is the highest allowed index and is turned
        // into a count below.
        if(max == -1)
        {
            max = valueVector.size();
        }
        else
        {
            // max + 1 must not exceed valueVector.size(), or elementAt throws; for example, max
            // index 2 labels positions 0, 1 and 2.
            jslider.setMaximum(max);
            //--- the + 1 is added here to correct the fact that the max
            //--- is one position below the size().
            max = max + 1;
        }
        /* This will make labels to work with the size value so that if the
        * max accecss way up or down the slider this will match that.
        */
        Hashtable hash = new Hashtable();
        // The array always has one slot per value, so the width below covers all values even when
        // the range is lowered.
        labels = new JLabel[valueVector.size()];
        for(int i = 0; i < max; i++)
        {
            GenericListItemData data = (GenericListItemData)valueVector.elementAt(i);
            // Entries only accumulate; the first full sizing maps every value, and later calls
            // never remove any.
            valueToIntTable.put(data.getDataValue(), new Integer(i));
            labels[i] = new JLabel(data.toString());
            hash.put(new Integer(i), labels[i]);
        }
        jslider.setLabelTable(hash);

        UIDefaults defs = UIManager.getDefaults();
        Color listCol = defs.getColor("List.foreground");
        Font labelFont = defs.getFont("Label.font");
        FontMetrics metrics = jslider.getFontMetrics(labelFont);
        int longestLabel = 0;
        for(int i = 0; i < max; i++)
        {
            labels[i].setForeground(listCol);
            int stringWidth = SwingUtilities.computeStringWidth(metrics, labels[i].getText());
            if(stringWidth > longestLabel)
            {
                longestLabel = stringWidth;
                if(GuiTrace.isLogging())
                {
                    GuiTrace.trace(traceclass + "sizeSlider(): The new longestLabel is " +
                        longestLabel + ".");
                }
            }
        }
        Dimension sliderSize = jslider.getPreferredSize();
        // For example, a longest label of 40 pixels with 4 values gives a width of (40 + 5) * 4 =
        // 180.
        sliderSize.width = ((longestLabel + 5) * labels.length);
        jslider.setMinimumSize(sliderSize);
        jslider.setPreferredSize(sliderSize);
    } /* sizeSlider(int) */

    /**
     * This fucntion will check to see if the slider is enough
     * to increase or decrease the access of the check boxes.
     */
    private void setCheckStates()
    {
        int intVal = jslider.getValue();
        if(GuiTrace.isLogging())
        {
            GuiTrace.trace(traceclass + "setCheckStates(): The value is " +
                intVal + ".");
        }
        if((childWidgetsVector != null) && (childWidgetsVector.size() > 0))
        {
            for(int i = 0; i < childWidgetsVector.size(); i++)
            {
                Object object = (Object)childWidgetsVector.elementAt(i);
                if((object instanceof WGCheckBox) && !deniedCheckBoxes.contains(object))
                {
                    WGCheckBox localChildWidget = (WGCheckBox)object;

                    String minActive = (String)childMinActive.elementAt(i);
                    String minChecked = (String)childMinChecked.elementAt(i);
                    // A null or empty threshold leaves that child untouched.
                    if((minActive != null) && (minChecked != null) &&
                        (!minActive.equals("")) && (!minChecked.equals("")))
                    {
                        // Both thresholds must be slider data values; an unknown one yields null
                        // and the comparison below throws.
                        Integer min_Active = (Integer)valueToIntTable.get(minActive);
                        Integer min_checked = (Integer)valueToIntTable.get(minChecked);

                        /* make sure the min active is less than or = min checked */
                        if(min_Active.intValue() > min_checked.intValue())
                        {
                            min_Active = min_checked;
                        }

                        // For example, with minActive at index 1 and minChecked at 3, position 0
                        // is off and locked, 1 to 2 are editable, and 3 or higher is checked and
                        // locked.
                        if(intVal < min_Active.intValue())
                        {
                            localChildWidget.setReadOnly(true);
                            localChildWidget.checkBox.setSelected(false);
                        }
                        else
                        {
                            localChildWidget.setReadOnly(false);
                            // Between the two thresholds the user's check state is kept.
                            if(intVal >= min_checked.intValue())
                            {
                                localChildWidget.checkBox.setSelected(true);
                                localChildWidget.setReadOnly(true);
                            }
                        }
                    }
                }
            }
        }
    } /* setCheckStates() */


    /**
     * This is a routine that is used to layout the slider on the
     * main panel.
     */
    private void layoutPanel()
    {
        BorderLayout bl = new BorderLayout();
        bl.setVgap(5);
        mainPanel.setLayout(bl);

        mainPanel.add("North", jslider);

        if((childWidgetsVector != null) && (childWidgetsVector.size() > 0))
        {
            JPanel childPanel = new JPanel();
            GridLayout gridLayout = new GridLayout(childWidgetsVector.size(), 1);
            gridLayout.setVgap(5);
            gridLayout.setHgap(30);
            childPanel.setLayout(gridLayout);
            for(int i = 0; i < childWidgetsVector.size(); i++)
            {
                // Every child must be both a JComponent and a WGIControl.
                JComponent widget = (JComponent)childWidgetsVector.elementAt(i);
                JComponent component = (JComponent)widget;

                // Non-check-box children are wrapped in a WGLabel showing their description
                // followed by the localized colon, with a space before it when the locale requires
                // one.
                if(!(widget instanceof WGCheckBox))
                {

                    /* get the description and parse it for a : after it and
                    * then make the label (adjusting for the space on the
                    * other side of it.
                    */
                    String label = ((WGIControl)widget).getDescription();
                    label = label.trim();
                    if(label.length() > 0)
                    {
                        String colonAfterLabel =  ResourceManager.getString("colonAfterLabel");
                        if(LocaleInfo.useSpaceBeforeColon)
                        {
                            label = label.trim() + " " + colonAfterLabel;
                        }
                        else
                        {
                            label = label.trim() + colonAfterLabel;
                        }
                    }
                    component = new WGLabel(label);
                    component.add(widget);
                }

                childPanel.add(component);
            }

            mainPanel.add("Center", childPanel);
        }
    } /* layoutPanel() */

    /**
     * This holds original value for this class.  This is set with
     * <code>setValue()</code> and checked against for
     * <code>hasChanged()</code>.
     */
    private String orignalValue = "";

    /**
     * This is used to hold the values for this slider ticks.
     */
    private Vector valueVector;

    /**
     * This used to hold the <code>WGCheckBox</code>'s
     * controlled by this slider.
     */
    private Vector childWidgetsVector;

    /**
     * This used to hold the <code>String</code>'s
     * which will act as keys to the
     * <code>valueVector</code>.  These represent the minimum
     * value at which the corresponding child is checked.
     */
    private Vector childMinChecked;
    /**
     * These are index-aligned with childWidgetsVector; each holds the data value at which that
     * child becomes editable.
     */
    private Vector childMinActive;

    /*
    * This will hole the values to int mapping.
    */
    private Hashtable valueToIntTable = new Hashtable();

    /*
    * This holds the check boxes that the admin profile keeps off and read only.
    */
    private Vector deniedCheckBoxes = new Vector();

    private static final String traceclass = "WGSlider::";

    public static final String copyright =
        "\n\n(C) Copyright (c) 1998, 2002. Example Systems Inc. All rights reserved.\n\n";
}
