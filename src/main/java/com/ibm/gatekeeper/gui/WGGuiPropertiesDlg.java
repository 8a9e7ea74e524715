/*
 * Dialog for editing GUI preferences: the auto-refresh interval, a warning for large numbers of
 * objects, showing only WAP resources, an info center URL with an enable check box, and a relative
 * font size. The constructor reads each stored value through WGGuiProperties, seeds the widgets,
 * wires the listeners, then calls layoutPanel and addKeyListeners. applyChanges checks the refresh
 * interval and writes every value back. OK disposes the dialog only when applyChanges succeeds,
 * Apply keeps it open, and Cancel or Esc disposes it. Help registered by addHelp is removed by
 * removeHelp once the window has closed.
 */
package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.common.CurrentUserSystem;
import com.ibm.gatekeeper.gui.common.CommonGui;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;
import com.ibm.gatekeeper.gui.common.WGGuiProperties;
import com.ibm.gatekeeper.gui.common.WGMessageBox;
import com.ibm.gatekeeper.gui.help.ContextHelp;
import com.ibm.gatekeeper.gui.widgets.WGButton;
import com.ibm.gatekeeper.gui.widgets.WGCheckBox;
import com.ibm.gatekeeper.gui.widgets.WGInfoField;
import com.ibm.gatekeeper.gui.widgets.WGLabel;
import com.ibm.gatekeeper.gui.widgets.WGTextField;
import com.ibm.gatekeeper.gui.widgets.WGUnsignedIntTextField;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class WGGuiPropertiesDlg extends JDialog
{
    public static final String   copyright = "\n\n(C) Copyright (c) 1998, 2002. Sample Vendor Inc. All rights reserved.\n\n";

    /**
     * Smallest refresh interval, in seconds, that applyChanges accepts when auto-refresh is on. It
     * is also the value shown in the field when stored refreshing is off.
     */
    public static final int MIN_REFRESH_INTERVAL = 60;
    /**
     * Gives ShowFileDlg the dialog instance to use as the file chooser's parent, since inside the
     * inner class plain "this" is the Runnable.
     */
    public WGGuiPropertiesDlg getThis()
        { return this; }
    
    /**
     * Queued by the Browse button. It opens a file chooser that starts in the current directory on
     * Windows and in HOME elsewhere, and copies the chosen file's absolute path into the info
     * center field.
     */
    private class ShowFileDlg implements Runnable
    {
        public void run()
        {
            String     startDir = "";

            if (CurrentUserSystem.isWindows())
            {
                startDir = CurrentUserSystem.getCurrentDir();
            }
            else
            {
                startDir = CurrentUserSystem.getEnvVar("HOME");
            }
            JFileChooser chooser = new JFileChooser(startDir);

            // Only an approved selection changes the field; if the chooser is cancelled or closed,
            // the existing URL text stays as it was.
            if (chooser.showOpenDialog(getThis()) == JFileChooser.APPROVE_OPTION)
            {
                File file = chooser.getSelectedFile();
                infoCenterTextField.setValue (file.getAbsolutePath());
            }

        }
    }
    //-----------------------------------------------------------------
    //  The constructor for this dialog.
    //-----------------------------------------------------------------
    public WGGuiPropertiesDlg (JFrame parentFrame)
    {   super (parentFrame,
               ResourceManager.getString ("guiPropertiesWindowsDlgTitle"),
               false);
        // Disposing on close fires windowClosed, and the listener in layoutPanel uses that event
        // to call removeHelp; the OK and Cancel handlers reach the same path through dispose().
        setDefaultCloseOperation (WindowConstants.DISPOSE_ON_CLOSE);

        // Field initializers have already run at this point, so the widgets addHelp touches exist;
        // enableInfoCenterURLCheck is still null here and addHelp does not use it.
        addHelp();

        //  Listen for the OK button being pressed
        okButton.addActionListener (new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                // When validation fails, an error box has been shown and the dialog stays open so
                // the user can correct the interval.
                if (applyChanges())
                {
                    dispose();
                }                
            }
        });

        //  Listen for the Cancel button being pressed
        cancelButton.addActionListener (new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                dispose();
            }
        });

        //  Listen for the Apply button being pressed
        applyButton.addActionListener (new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                // OK and Apply are greyed out while saving and re-enabled whatever the result;
                // Apply never disposes, even on success.
                okButton.setEnabled (false);
                applyButton.setEnabled (false);
                applyChanges();
                okButton.setEnabled (true);
                applyButton.setEnabled (true);
            }
        });

        // Pressing Enter where the root pane handles it triggers OK.
        getRootPane().setDefaultButton(okButton);

        // The stored interval is a string of seconds; "0", the default, means auto-refresh is off.
        String     cValue = WGGuiProperties.getGuiProperty 
                                ("resourceRefreshTimer",
                                  "0");
       
        //  The number of seconds between refreshes
        int iRefreshRate = 0;
        try
        {
            // Text that cannot be parsed leaves iRefreshRate at 0, so it is loaded as off. For
            // example, "abc" gives an unchecked box with the field showing 60, while "120" gives a
            // checked box showing 120.
            iRefreshRate = Integer.parseInt (cValue);
        }
        catch (NumberFormatException NFE) { }
        if (iRefreshRate == 0)
        {
            //  Autoupdate is currently OFF
            resourceRefreshRate.setValue (Integer.toString(MIN_REFRESH_INTERVAL));
            // setSelected does not fire the action listener, which is added further down anyway,
            // so enableCtrls must be called explicitly to match the box.
            refreshOnOffCheck.checkBox.setSelected (false);
            enableCtrls (false);
        }
        else
        {
            //  Autoupdate is currently ON
            resourceRefreshRate.setValue (cValue);
            refreshOnOffCheck.checkBox.setSelected (true);
            enableCtrls (true);
        }

        //  Listen for the check box being set
        refreshOnOffCheck.checkBox.addActionListener (new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                JCheckBox checkBox = (JCheckBox) e.getSource();
                enableCtrls (checkBox.isSelected());
            }
        });


        //  The number of characters in the refresh field
        resourceRefreshRate.setLength (6);

        //  Set the label on the ON/OFF refresh check box
        refreshOnOffCheck.setCheckBoxText (
            ResourceManager.getString ("onOffRefreshCheck"));

        //  Warning check for a large number of objects
        cValue = WGGuiProperties.getGuiProperty ("manyResCheckBox",
                                                  "1");
        // The default "1" leaves the large-object warning on when no value is stored; applyChanges
        // writes the property back as "1" or "0".
        largeNumObjsCheck.setCheckBoxText (ResourceManager.getString ("toManyObjWarningCheck"));
        largeNumObjsCheck.setValue     (cValue);

        //  Show only WAP resources
        cValue = WGGuiProperties.getGuiProperty ("showOnlyWap",
                                                  "1");
        onlyShowWapCheck.setCheckBoxText (ResourceManager.getString ("wapDisplayOnly"));
        // The WAP-only setting also defaults to "1".
        onlyShowWapCheck.setValue        (cValue);

        //  Info center URL field, controlled by the enable URL check box
        Vector   infoCenterChecks = new Vector();

        cValue = WGGuiProperties.getGuiProperty ("infoCenterURL", "");
        infoCenterTextField.setValue     (cValue);
        // The Browse button is placed inside the URL field's own panel rather than in the dialog
        // layout.
        infoCenterTextField.getMainPanel().add (browseButton);
        browseButton.addActionListener (new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                // The chooser is opened on a later event-queue pass instead of inside this click
                // handler.
                SwingUtilities.invokeLater (new ShowFileDlg());               
            }
        });
        
        // The description and the help anchor reach the URL field as attributes of an XML element,
        // not through setHelp and WGWidgetFactory.addHelp as the other widgets do.
        XMLDoc doc = new XMLDoc ("url", null);
        doc.getRootElement().setAttribute("descr", ResourceManager.getString ("infoCenterURL"));
        doc.getRootElement().setAttribute("help", "#H2167");
        infoCenterTextField.setElement (doc.getRootElement());
        // layoutPanel never adds infoCenterTextField itself; the field is handed to the enable
        // check box through this vector.
        infoCenterChecks.addElement (infoCenterTextField);

        // The only widget built in the constructor rather than by a field initializer, because it
        // needs the vector that holds the URL field.
        enableInfoCenterURLCheck = new WGCheckBox (infoCenterChecks);
        XMLDoc docCheck = new XMLDoc ("check", null);
        docCheck.getRootElement().setAttribute("descr", ResourceManager.getString ("infoCenterenableURLCeck"));
        docCheck.getRootElement().setAttribute("help", "#H2166");
        enableInfoCenterURLCheck.setElement(docCheck.getRootElement());

        // Defaults to "0" when the property is missing.
        cValue = WGGuiProperties.getGuiProperty ("infoCenterURLCheck", "0");
        enableInfoCenterURLCheck.setValue (cValue);

        //  Labels for the relative font size slider

        Hashtable   fontLabels = new Hashtable();

        // Labels every second step from -4 to +10, eight in all: -4, -2, the localized "default"
        // at 0, then +2, +4, +6, +8 and +10. Positive values get an explicit "+".
        for (int i=-4; i <= 10; i+=2)
        {
            JLabel label = null;

            if (i == 0)
            {
                label = new JLabel(ResourceManager.getString ("default"));
            }
            else
            {
                label = new JLabel((i > 0 ? "+" : "") + Integer.toString(i));
            }
            fontLabels.put(new Integer(i), label);
        }
        fontSlider.setMaximum(10);
        fontSlider.setMinimum(-4);
        fontSlider.setLabelTable(fontLabels);
        fontSlider.setPaintTicks(true);
        fontSlider.setPaintLabels(true);
        // With snapping on and a tick spacing of 1, the slider settles on whole steps, including
        // the odd ones that have no label.
        fontSlider.setSnapToTicks(true);
        fontSlider.setMajorTickSpacing(1);
        fontSlider.setValue (WGGuiProperties.getRelativeFontSize());

        //  Layout the panel
        layoutPanel();

        //  Listen for key strokes
        addKeyListeners();
    }

    //-----------------------------------------------------------------
    //  Enable or disable dependent controls based on whether the
    //  Auto Refresh On/Off check box is selected or not.
    //
    private void enableCtrls (boolean enabled)
    {
        // Only greys out the controls. The typed value is kept, and applyChanges ignores it while
        // auto-refresh is unchecked.
        resourceRefreshRate.setEnabled (enabled);
        refreshLabel.setEnabled (enabled);
        secsLabel.setEnabled (enabled);
    }

    //-----------------------------------------------------------------
    //  Layout the panel
    //
    private void layoutPanel()
    {
        // Builds the layout: the refresh group, the option check boxes and the font slider stacked
        // in the centre, and the URL panel above a right-aligned button row at the bottom. It then
        // packs, centres and attaches the window listener. It must run after every widget has been
        // configured, because pack() sizes the dialog from their contents.
        Container centerContainer = null;
        Container bottomContainer = null;

        Container contentPane = getContentPane();
        contentPane.setLayout (new BorderLayout());
       
        centerContainer = new JPanel();
        centerContainer.setLayout (new BorderLayout());

        //  Refresh group panels ---------------
        JPanel refreshGroupPanel = new JPanel ();

        GridBagLayout rowGroupPanelGridBag = new GridBagLayout();
        GridBagConstraints gridBagConstraint = new GridBagConstraints();

        refreshGroupPanel.setLayout (rowGroupPanelGridBag);

        // One constraints object is reused for every component; GridBagLayout.setConstraints
        // stores a copy, so later edits do not disturb components already added. Values left
        // unchanged, such as the weights, carry over to the next component.
        gridBagConstraint.weightx = 5.0;
        gridBagConstraint.weighty = 5.0;
        gridBagConstraint.insets  = new Insets (10, 10, 10, 10);

        //  Add the auto-refresh ON/OFF checkbox
        gridBagConstraint.gridwidth  =  3       ;
        gridBagConstraint.gridheight =  1       ;
        gridBagConstraint.gridx      =  0       ;
        // Rows 7 and 8 are used only for their order; empty rows above them take no space.
        gridBagConstraint.gridy      =  7       ;
        gridBagConstraint.anchor     =  GridBagConstraints.NORTHWEST;
        rowGroupPanelGridBag.setConstraints (refreshOnOffCheck, gridBagConstraint);
        refreshGroupPanel.add (refreshOnOffCheck);

        //  Add the "Refresh every" label
        gridBagConstraint.gridwidth  =  1;
        gridBagConstraint.gridheight =  1;
        gridBagConstraint.gridx      =  0;
        gridBagConstraint.gridy      =  8;
        // The 40-pixel left inset indents the refresh controls under their check box.
        gridBagConstraint.insets     =  new Insets (10, 40, 10, 10);

        refreshLabel.label.setLabelFor (resourceRefreshRate);
        rowGroupPanelGridBag.setConstraints (refreshLabel, gridBagConstraint);
        refreshGroupPanel.add (refreshLabel);

        //  Add the refresh rate textfield
        gridBagConstraint.gridx      =  1;
        gridBagConstraint.gridy      =  8;
        // Restores the normal inset after the indented label.
        gridBagConstraint.insets     =  new Insets (10, 10, 10, 10);
        rowGroupPanelGridBag.setConstraints (resourceRefreshRate, gridBagConstraint);
        refreshGroupPanel.add (resourceRefreshRate);

        //  Add the "secs" label
        gridBagConstraint.gridx      =  2;
        gridBagConstraint.gridy      =  8;
        rowGroupPanelGridBag.setConstraints (secsLabel, gridBagConstraint);
        refreshGroupPanel.add (secsLabel);

        //  Add a border to the refresh panel
        TitledBorder refreshBorder = BorderFactory.createTitledBorder(
                ResourceManager.getString ("refreshGroup") );        
        // Each group title takes its colour from the look-and-feel button foreground and its font
        // from the text field font; the same pair is repeated for every group.
        refreshBorder.setTitleColor (UIManager.getDefaults().getColor ("Button.foreground"));
        refreshBorder.setTitleFont  (UIManager.getDefaults().getFont  ("TextField.font"));
        refreshGroupPanel.setBorder (refreshBorder);

        centerContainer.add (BorderLayout.NORTH, refreshGroupPanel);

        //  Large number of objects group panel --------------------

        //  create a new JPanel
        JPanel guiPropertiesPanelX = new JPanel ();
        GridBagLayout guiPropertiesPanelGridBag = new GridBagLayout();
        guiPropertiesPanelX.setLayout ( guiPropertiesPanelGridBag );
        // checkboxes in this panel
        gridBagConstraint.insets     =  new Insets (10, 10, 10, 10);

        // large number of objects warning check box
        gridBagConstraint.gridwidth  =  3       ;
        gridBagConstraint.gridheight =  1       ;
        gridBagConstraint.gridx      =  0       ;
        gridBagConstraint.gridy      =  7       ;
        gridBagConstraint.anchor     =  GridBagConstraints.NORTHWEST;
        guiPropertiesPanelGridBag.setConstraints (largeNumObjsCheck, gridBagConstraint);
        guiPropertiesPanelX.add (largeNumObjsCheck);

        // only dispay wap resources property
        gridBagConstraint.gridwidth  =  3;
        gridBagConstraint.gridheight =  1;
        gridBagConstraint.gridx      =  0;
        gridBagConstraint.gridy      =  8;
        gridBagConstraint.anchor     =  GridBagConstraints.NORTHWEST;
        guiPropertiesPanelGridBag.setConstraints (onlyShowWapCheck, gridBagConstraint);
        guiPropertiesPanelX.add (onlyShowWapCheck);

        //  Add a border to the gui properties panel
        TitledBorder largeNumBorder =
            BorderFactory.createTitledBorder(
                ResourceManager.getString ("largeNumObjsGroup") );        
        largeNumBorder.setTitleColor (UIManager.getDefaults().getColor ("Button.foreground"));
        largeNumBorder.setTitleFont  (UIManager.getDefaults().getFont  ("TextField.font"));
        guiPropertiesPanelX.setBorder (largeNumBorder);

        centerContainer.add (BorderLayout.CENTER, guiPropertiesPanelX);
        
        // create a new JPanel to change font size
        JPanel fontPanel = new JPanel();

        fontPanel.setLayout (new BorderLayout());

        //  Add a border to the font panel
        TitledBorder fontBorder =
            BorderFactory.createTitledBorder(
                ResourceManager.getString ("changeFontGroup") );        
        fontBorder.setTitleColor (UIManager.getDefaults().getColor ("Button.foreground"));
        fontBorder.setTitleFont  (UIManager.getDefaults().getFont  ("TextField.font"));
        fontPanel.setBorder (fontBorder);

        fontPanel.add (BorderLayout.NORTH, fontInfoField);
        fontPanel.add (BorderLayout.SOUTH, fontSlider);

        centerContainer.add (BorderLayout.SOUTH, fontPanel);

        contentPane.add (BorderLayout.CENTER, centerContainer);

        bottomContainer = new JPanel();

        bottomContainer.setLayout (new BorderLayout());
        
 
        //  Url panel  -------------
        JPanel infoCenterPropPanel = new JPanel ();
        
        //  Add a border to the info center panel

        TitledBorder infoCenterBorder =
            BorderFactory.createTitledBorder(
                ResourceManager.getString ("infoCenterURLGroup") );
        infoCenterBorder.setTitleColor (UIManager.getDefaults().getColor ("Button.foreground"));
        infoCenterBorder.setTitleFont (UIManager.getDefaults().getFont ("TextField.font"));
        infoCenterPropPanel.setBorder (infoCenterBorder);

        infoCenterPropPanel.add (enableInfoCenterURLCheck);
        
        // add info center properties panel to bottom container
        bottomContainer.add (BorderLayout.CENTER, infoCenterPropPanel);

        // Button panel
        Container buttonContainer = new JPanel();

        buttonContainer.setLayout (new FlowLayout (FlowLayout.RIGHT));

        // Make sure all buttons are of equal length.
        
        Vector dlgButtons = new Vector();
        dlgButtons.addElement (okButton);
        dlgButtons.addElement (cancelButton);
        dlgButtons.addElement (applyButton);

        // -------------------------------------

        Dimension maxWidth = 
            CommonGui.getWidestComponentWidth (dlgButtons);

        CommonGui.setCompSize (dlgButtons, maxWidth);
      
        buttonContainer.add (okButton);
        buttonContainer.add (cancelButton);
        buttonContainer.add (applyButton);
        
        // add buttons panel below the info center properties panel
        bottomContainer.add (BorderLayout.SOUTH, buttonContainer);

        contentPane.add (BorderLayout.SOUTH, bottomContainer);

        // pack() has to come before centerWindow, which needs the final size to place the dialog.
        pack();
        CommonGui.centerWindow (this);
        addWindowListener (new WindowAdapter() {
            public void windowOpened (WindowEvent e) {
            }

            // On the first activation only, focus is moved to the refresh check box once the
            // pending events are done; the flag stops focus from jumping back on later
            // activations.
            public void windowActivated (WindowEvent e) {
                //  Set the focus correctly when the dialog is first shown
                if (isFirstActivation)
                {
                    SwingUtilities.invokeLater (new WGDoRequestFocus (refreshOnOffCheck));
                    isFirstActivation = false;
                }
            }

            // Runs after dispose(), whether the dialog was closed by OK, Cancel, Esc or the window
            // frame.
            public void windowClosed (WindowEvent e) {
                removeHelp();
            }
        });
    }


    //-----------------------------------------------------------------
    //  Apply the changes made by the user.
    //
    //  Returns TRUE if successful
    //
    private boolean applyChanges()
    {
        // Nothing is stored unless the interval passes. With auto-refresh checked and the field
        // edited to "30", the value is below 60, so an error box is shown and false is returned.
        // An empty field fails to parse, becomes 0 and fails the same way. If the field was not
        // edited, its text is saved without the range check.
        boolean wasSuccessful = true;
        String refreshTimer = resourceRefreshRate.getValue();

        if (refreshOnOffCheck.checkBox.isSelected() == false)
        {
            //  Refreshing has been turned off to set the timer to zero
            refreshTimer = new String ("0");
        }
        else
        {
            //  Refreshing has been turned on so make sure a valid
            //  value has been set.
            if (resourceRefreshRate.hasChanged())
            {
                //  The refresh rate has changed - verify it
                int rate = 0;
                try
                {
                    rate = Integer.parseInt (refreshTimer);
                }
                catch (NumberFormatException NFE) { }
                if (rate < MIN_REFRESH_INTERVAL)
                {
                    String msg =
                        ResourceManager.getString ("invalidRefreshRate");
                    WGMessageBox.show (null,
                        ResourceManager.getString ("productTitle"),
                        msg, JOptionPane.ERROR_MESSAGE);
                    wasSuccessful = false;
                }
            }
        }
        // Every write is gated on validation, so a rejected interval leaves all properties
        // unchanged.
        if (wasSuccessful)
        {
            //  Update parameters that have changed
            WGGuiProperties.setGuiProperty (
                    "manyResCheckBox",
                    largeNumObjsCheck.checkBox.isSelected()
                        ? "1"
                        : "0");

            WGGuiProperties.setGuiProperty ("resourceRefreshTimer", refreshTimer);

            // The WAP setting is written only when the box was changed; setValue then re-seeds the
            // box with the saved value, through the same call the constructor uses to load it.
            if (onlyShowWapCheck.hasChanged())
            {
                boolean isSelected = onlyShowWapCheck.checkBox.isSelected();
                WGGuiProperties.setGuiProperty ("showOnlyWap",
                                                            isSelected 
                                                                ? "1"
                                                                : "0");
    
                onlyShowWapCheck.setValue        (isSelected 
                                                   ? "1"
                                                   : "0");
            }

            // apply new font size
            WGGuiProperties.setNewFontSize(fontSlider.getValue());
    
            // infocenter url
            
            WGGuiProperties.setGuiProperty ("infoCenterURL", infoCenterTextField.getValue().trim());
            // The URL was saved trimmed on the line above; the enable state is stored as the check
            // box's own value string.
            WGGuiProperties.setGuiProperty ("infoCenterURLCheck", enableInfoCenterURLCheck.getValue());
        }

        return wasSuccessful;
    }

    /**
     * Gives seven widgets their help anchors and registers them; removeHelp undoes each of these
     * registrations, so the two methods must be kept in step. The Apply button gets no help here,
     * and the info center widgets get theirs from their XML elements.
     */
    private void addHelp()
    {
        refreshOnOffCheck.setHelp ("#H2038");
        WGWidgetFactory.addHelp      (refreshOnOffCheck);
        resourceRefreshRate.setHelp  ("#H2022");
        WGWidgetFactory.addHelp      (resourceRefreshRate);
        okButton.setHelp          ("#H2024");
        WGWidgetFactory.addHelp      (okButton);
        cancelButton.setHelp      ("#H2025");
        WGWidgetFactory.addHelp      (cancelButton);
        largeNumObjsCheck.setHelp ("#H2140");
        WGWidgetFactory.addHelp      (largeNumObjsCheck);
        onlyShowWapCheck.setHelp  ("#H2141");
        WGWidgetFactory.addHelp   (onlyShowWapCheck);
        fontSlider.setHelp        ("#H2151");
        WGWidgetFactory.addHelp   (fontSlider);
    }

    //-----------------------------------------------------------------
    //  Delete the help for all the components of this dialog
    //-----------------------------------------------------------------
    final void removeHelp()
    {
        // Called from windowClosed. It drops the help for the same seven widgets addHelp
        // registered, then destroys the two info center widgets, which were never registered
        // there.
        ContextHelp.removeHelp  (refreshOnOffCheck);
        ContextHelp.removeHelp  (resourceRefreshRate);
        ContextHelp.removeHelp  (okButton);
        ContextHelp.removeHelp  (cancelButton);
        ContextHelp.removeHelp  (largeNumObjsCheck);
        ContextHelp.removeHelp  (onlyShowWapCheck);
        ContextHelp.removeHelp  (fontSlider);
        enableInfoCenterURLCheck.destroy();
        infoCenterTextField.destroy();
    }

    //-----------------------------------------------------------------
    //  Add key strokes listeners for all the components
    //-----------------------------------------------------------------
    private void addKeyListeners()
    {
        //  Listen for any key typed events in any of the components
        okButton.addKeyListener (escEnterKeyAdapter);
        // Every listed widget shares the one Esc/Enter adapter; the Browse button and the URL text
        // field are not in the list.
        cancelButton.addKeyListener (escEnterKeyAdapter);
        applyButton.addKeyListener (escEnterKeyAdapter);
        resourceRefreshRate.addKeyListener (escEnterKeyAdapter);
        refreshOnOffCheck.addKeyListener (escEnterKeyAdapter);
        largeNumObjsCheck.addKeyListener (escEnterKeyAdapter);
        onlyShowWapCheck.addKeyListener (escEnterKeyAdapter);
        fontSlider.addKeyListener( escEnterKeyAdapter);
        enableInfoCenterURLCheck.addKeyListener (escEnterKeyAdapter);
    }


    /**
     * The OK and Cancel buttons are package-visible; the key adapter clicks them.
     */
    WGButton           okButton             = new WGButton (ResourceManager.getString ("ok"));
    WGButton           cancelButton         = new WGButton (ResourceManager.getString ("cancel"));
    private WGButton   applyButton          = new WGButton (ResourceManager.getString ("apply"));

    private WGUnsignedIntTextField resourceRefreshRate = new WGUnsignedIntTextField (5);

    /**
     * Created with an empty vector, unlike the URL check box, which receives the URL field in its
     * vector.
     */
    WGCheckBox         refreshOnOffCheck    = new WGCheckBox (new Vector());
    private WGCheckBox largeNumObjsCheck    = new WGCheckBox (new Vector());
    private WGCheckBox onlyShowWapCheck     = new WGCheckBox (new Vector());
    private WGLabel    refreshLabel         = new WGLabel (ResourceManager.getString ("refreshEvery"));
    private WGLabel    secsLabel            = new WGLabel (ResourceManager.getString ("secs"));
                                            
    /**
     * Null until the constructor builds it, so nothing that runs earlier may touch it.
     */
    private WGCheckBox  enableInfoCenterURLCheck;
    private WGTextField infoCenterTextField = new WGTextField (15);
    private WGButton    browseButton        = new WGButton (ResourceManager.getString ("browse"));

    /**
     * Range, labels and ticks are set in the constructor, not here.
     */
    private GuiPropSlider fontSlider = new GuiPropSlider();
    private WGInfoField fontInfoField = 
            new WGInfoField (ResourceManager.getString ("changeFontLabel"));

    //  TRUE until the dialog has been activated for the first time.
    boolean isFirstActivation = true;

    //-----------------------------------------------------------------
    //  Add a key listener for all components in this dialog. The
    //  Esc key will cause a CANCEL click. The Enter Key will cause
    //  an OK click unless the key came from a button.
    //-----------------------------------------------------------------
    protected KeyAdapter escEnterKeyAdapter = new KeyAdapter() {

        // Esc clicks Cancel, which disposes the dialog. Enter clicks OK unless the key came from a
        // WGButton; in that case the event is left unconsumed so the focused button handles it
        // itself. Both handled keys are consumed so they go no further.
        public void keyPressed (KeyEvent e) {

            Object widget = e.getSource();

            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                cancelButton.doClick();
                e.consume();
            }
            else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                /*  Don't apply an OK click if the current component
                 *  is a Button.
                 */
                if ((widget instanceof WGButton)) {
                    // Deliberately does nothing for Enter on a button.
                    ;
                }
                else {
                    //  Click the OK button
                    okButton.doClick();
                    e.consume();
                }
            }
        }
    };
}
