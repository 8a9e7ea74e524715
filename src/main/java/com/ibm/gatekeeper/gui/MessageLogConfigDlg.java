/*
 * Builds and shows a non-modal dialog for the message log. In it the user switches logging on or
 * off, picks which of three message types (info, warning, error) it records, and chooses whether a
 * new log file, with or without a backup of the old one, is used at startup. The constructor reads
 * the current settings from WGRASMgr into the boolean fields, copies them onto the checkboxes,
 * wires the listeners, lays out the panels and finally shows the dialog itself. OK writes the
 * on/off flag, a space-separated type mask and the two file flags back to WGRASMgr, saves them and
 * disposes the dialog. Backup turns logging off, backs up the log files and reapplies the
 * on-screen settings without closing. Every close path ends in dispose, and the resulting close
 * event unregisters the context help that initCtrls registered.
 */
package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.gui.common.CommonGui;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;
import com.ibm.gatekeeper.gui.common.WGScrollPane;
import com.ibm.gatekeeper.gui.help.ContextHelp;
import com.ibm.gatekeeper.gui.widgets.WGButton;
import com.ibm.gatekeeper.gui.widgets.WGCheckBox;
import com.ibm.gatekeeper.wgRasMgr.WGRASMgr;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

//==============================================================================
// @(#) file gui/MessageLogConfigDlg.java <BR>
//==============================================================================
public class MessageLogConfigDlg extends JDialog
{
		//=====================================================================
	    public MessageLogConfigDlg(JFrame parent)
		//=====================================================================
        {
            // Passing false makes the dialog non-modal, so the setVisible call at the end of this
            // constructor returns as soon as the dialog is shown rather than when it closes.
            super( parent,
                   ResourceManager.getString("messageLogConfigurationPanelTitle"),
                   false );
            // Disposing rather than hiding on close is what fires windowClosed below, where the
            // help registrations are removed.
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

            // initCtrls runs first so the checkboxes have their text and help IDs. The settings
            // are then read into the b fields, which start as true and would leave every box
            // checked if this read were skipped.
            initCtrls();
            getValuesFromWGRASMgrAndSetCheckBoxValues();
            messageLogOnOffCheckBox.checkBox.setSelected(bOnOff);
            // setSelected on a Swing checkbox fires no ActionEvent, so the enabled state of the
            // dependent controls is set here by hand from the on/off box. The listener below only
            // covers later user clicks.
            boolean b = messageLogOnOffCheckBox.checkBox.isSelected();
            infoMessageCheckBox.checkBox.setSelected(bInfoMessage);
            warnMessageCheckBox.checkBox.setSelected(bWarnMessage);
            errMessageCheckBox.checkBox.setSelected(bErrMessage);
            infoMessageCheckBox.setEnabled(b);
            warnMessageCheckBox.setEnabled(b);
            errMessageCheckBox.setEnabled(b);
            backupButton.setEnabled(b);

            // Layout for the checkBoxPanel, which contains the
            // 3 message type checkboxes
            checkBoxPanel.setLayout(new GridLayout(3, 1, 0, 5));
            // Rows are added top to bottom in info, warning, error order, and the 3x1 grid gives
            // each box an equal cell with 5 pixels of vertical gap.
            checkBoxPanel.add(infoMessageCheckBox);
            checkBoxPanel.add(warnMessageCheckBox);
            checkBoxPanel.add(errMessageCheckBox);

             // enable/disable controls when the on-off checkbox changes state
			messageLogOnOffCheckBox.checkBox.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent ave)
					{
						// Only the enabled state changes here. The type boxes keep their checked
						// state while disabled, so turning logging back on shows the earlier
						// selection again, and OK does not read them while logging is off.
						boolean b = messageLogOnOffCheckBox.checkBox.isSelected();
						infoMessageCheckBox.setEnabled(b);
						warnMessageCheckBox.setEnabled(b);
						errMessageCheckBox.setEnabled(b);
						backupButton.setEnabled(b);
					}
				} );

		//--------------------------------------------------------------
		//--------------------------------------------------------------
        addWindowListener(
                    new WindowAdapter()
                    {
						// arrange for Cancel button to get focus as
						// soon as dialog is active.
						// This only occurs once when the dlg
						// is activated for the first time.
                        public void windowActivated(WindowEvent e)
                        {
							// The flag is a field, so later activations, for example after
							// switching to another window and back, leave focus where the user put
							// it. invokeLater queues the focus request behind the event being
							// handled.
							if (isFirstActivation)
							{
								javax.swing.SwingUtilities.invokeLater(
									new WGDoRequestFocus(cancelButton));
								isFirstActivation = false;
							}
                        }
                        // Runs after dispose, which happens on OK, Cancel, Escape or the window
                        // close box.
                        public void windowClosed(WindowEvent ev)
                        {
                            // this is a safe move,
							// only done when this object dies
                            removeHelp();
                        }
                    } );

            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            // The three buttons are collected so that setCompSize receives the widest button's
            // width for all of them, keeping buttons with labels of different lengths the same
            // size.
            Vector btns = new Vector();
            btns.addElement(backupButton);
            btns.addElement(okButton);
            btns.addElement(cancelButton);
            CommonGui.setCompSize(btns, CommonGui.getWidestComponentWidth(btns));
            buttonPanel.add(backupButton);
            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);

            // With OK as the root pane's default button, Enter triggers the OK handler. Escape is
            // bound to Cancel further down.
            okButton.setDefaultCapable(true);
            this.getRootPane().setDefaultButton(okButton);

            okButton.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent ev)
                            {
    						 	// The handler builds the event mask from the three type boxes in
    						 	// info, warning, error order, each name followed by a space. For
    						 	// example, info and error checked gives "TYPE_INFO TYPE_ERR " with
    						 	// a trailing space, and all three unchecked gives an empty mask.
    						 	String methodName = "okButton.addActionListener.actionPerformed";
                                StringBuffer sbMessageTypes = new StringBuffer("");
                                String stMessageType = "";
                                String stTABdeli = " ";    // delimiter == space
						 	    WGRASMgr.trace("TestGUITrace", "3",
								     this, methodName, "--user just clicked OK--");

                                // on/off
                                WGRASMgr.trace("TestGUITrace", "3",
								     this, methodName, "--user turning messagelog to " + (new java.lang.Boolean(messageLogOnOffCheckBox.checkBox.isSelected())).toString());
                                // The on/off flag is written before the mask. When logging is off,
                                // the type boxes are not read at all and the mask stays empty,
                                // even if some boxes are still checked.
                                WGRASMgr.setMessageLogLoggerOnOff(messageLogOnOffCheckBox.checkBox.isSelected());

                                if (messageLogOnOffCheckBox.checkBox.isSelected())
                                {
                                    // informational messages
                                    if (infoMessageCheckBox.checkBox.isSelected())
                                    {
							 	        WGRASMgr.trace("TestGUITrace", "3",
									    this, methodName, "--user turning informational messages to messagelog ON--");
                                        stMessageType = "TYPE_INFO";
                                        sbMessageTypes.append(stMessageType);
                                        sbMessageTypes.append(stTABdeli);
                                    }
                                    else
                                    {
							 	        WGRASMgr.trace("TestGUITrace", "3",
									    this, methodName, "--user turning informational messages to messagelog OFF--");
                                    }

                                    // warning messages
                                    if (warnMessageCheckBox.checkBox.isSelected())
                                    {
							 	        WGRASMgr.trace("TestGUITrace", "3",
									    this, methodName, "--user turning warning messages to messagelog ON--");
                                        stMessageType = "TYPE_WARN";
                                        sbMessageTypes.append(stMessageType);
                                        sbMessageTypes.append(stTABdeli);
                                    }
                                    else
                                    {
							 	        WGRASMgr.trace("TestGUITrace", "3",
									    this, methodName, "--user turning warning messages to messagelog OFF--");
                                    }

                                    // error messages
                                    if (errMessageCheckBox.checkBox.isSelected())
                                    {
							 	        WGRASMgr.trace("TestGUITrace", "3",
									    this, methodName, "--user turning error messages to messagelog ON--");
                                        stMessageType = "TYPE_ERR";
                                        sbMessageTypes.append(stMessageType);
                                        sbMessageTypes.append(stTABdeli);
                                    }
                                    else
                                    {
							 	        WGRASMgr.trace("TestGUITrace", "3",
									    this, methodName, "--user turning error messages to messagelog OFF--");
                                    }
                                }
                                else
                                {
							 	    WGRASMgr.trace("TestGUITrace", "3",
				                     this, methodName, "--user selected to turn messagelogging to OFF, so also set the mask to NULL--");
                                }

							 	WGRASMgr.trace("TestGUITrace", "2",
				                     this, methodName, "--about to call setMessageLogMessageEventMask with mask=" + sbMessageTypes.toString());
                                // This call runs in both branches, so switching logging off also
                                // sets the mask to the empty string.
                                WGRASMgr.setMessageLogMessageEventMask(sbMessageTypes.toString());

                                // what to do with existing or new files for the MessageLog
                                if (useNewFileCheckBox.checkBox.isSelected())
                                {
                                    // a new file will be used at each startup...
                                    WGRASMgr.setCreateNewMessageLogFileAtEachStartUp(true);
                                    // ...and what to do with the existing file?
                                    WGRASMgr.setBackupOldMessageLogFileAtEachStartUp(backupOldFileCheckBox.checkBox.isSelected());
                                }
                                else
                                {
                                    // When new files are not used, backup is forced off whatever
                                    // the disabled backup box shows, so this dialog never stores
                                    // backup on with new file off.
                                    WGRASMgr.setCreateNewMessageLogFileAtEachStartUp(false);
                                    WGRASMgr.setBackupOldMessageLogFileAtEachStartUp(false);
                                }

								// -------------------
								WGRASMgr.saveSettings();
								// Settings are saved before the dialog is disposed. Dispose also
								// fires windowClosed, which removes the help registrations.
								MessageLogConfigDlg.this.dispose();
                            }
                        }
                    );


            // Cancel button just destroys the dlg
            cancelButton.addActionListener(
                    new ActionListener() {
                    public void actionPerformed(ActionEvent ev)
                        {
                            // Nothing is written to WGRASMgr here, so unapplied checkbox changes
                            // are dropped. Settings already pushed by the Backup button stay in
                            // effect.
                            MessageLogConfigDlg.this.dispose();
                        }
                    }
                );

            // Backup button backs up the messagelog files while
            // logging to the messagelog is switched off,
            // then restores the logging settings shown in the dialog.
            backupButton.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent ev)
                            {
    						 	// Changes take effect at once through WGRASMgr. Unlike OK, this
    						 	// handler neither calls saveSettings nor disposes the dialog, and
    						 	// it does not apply the two file-startup boxes.
    						 	String methodName = "backupButton.addActionListener.actionPerformed";
                                StringBuffer sbMessageTypes = new StringBuffer("");
                                String stMessageType = "";
                                String stTABdeli = " ";    // delimiter == space
						 	    WGRASMgr.trace("TestGUITrace", "3",
								     this, methodName, "--user just clicked Backup--");

                                // we first need to turn messagelog OFF
                                WGRASMgr.setMessageLogLoggerOnOff(false);
                                // The mask is cleared along with the flag, which is the same state
                                // the OK handler writes when logging is off.
                                WGRASMgr.setMessageLogMessageEventMask("");
                                WGRASMgr.backupAllMessageLogFiles();

                                // on/off
                                // now reset the messagelog using the GUI settings as were before
                                // Backup button was chosen.
                                sbMessageTypes = new StringBuffer("");
                                stMessageType = "";
                                stTABdeli = " ";    // delimiter == space

                                // Uses the checkbox states as they are at the click, which may
                                // differ from the saved settings if the user changed boxes before
                                // pressing Backup.
                                WGRASMgr.setMessageLogLoggerOnOff(messageLogOnOffCheckBox.checkBox.isSelected());

                                if (messageLogOnOffCheckBox.checkBox.isSelected())
                                {
                                    // informational messages
                                    if (infoMessageCheckBox.checkBox.isSelected())
                                    {
							 	        WGRASMgr.trace("TestGUITrace", "3",
									    this, methodName, "--user turning informational messages to messagelog ON--");
                                        stMessageType = "TYPE_INFO";
                                        sbMessageTypes.append(stMessageType);
                                        sbMessageTypes.append(stTABdeli);
                                    }
                                    else
                                    {
							 	        WGRASMgr.trace("TestGUITrace", "3",
									    this, methodName, "--user turning informational messages to messagelog OFF--");
                                    }

                                    // warning messages
                                    if (warnMessageCheckBox.checkBox.isSelected())
                                    {
							 	        WGRASMgr.trace("TestGUITrace", "3",
									    this, methodName, "--user turning warning messages to messagelog ON--");
                                        stMessageType = "TYPE_WARN";
                                        sbMessageTypes.append(stMessageType);
                                        sbMessageTypes.append(stTABdeli);
                                    }
                                    else
                                    {
							 	        WGRASMgr.trace("TestGUITrace", "3",
									    this, methodName, "--user turning warning messages to messagelog OFF--");
                                    }

                                    // error messages
                                    if (errMessageCheckBox.checkBox.isSelected())
                                    {
							 	        WGRASMgr.trace("TestGUITrace", "3",
									    this, methodName, "--user turning error messages to messagelog ON--");
                                        stMessageType = "TYPE_ERR";
                                        sbMessageTypes.append(stMessageType);
                                        sbMessageTypes.append(stTABdeli);
                                    }
                                    else
                                    {
							 	        WGRASMgr.trace("TestGUITrace", "3",
									    this, methodName, "--user turning error messages to messagelog OFF--");
                                    }
                                }
                                else
                                {
							 	    WGRASMgr.trace("TestGUITrace", "3",
				                     this, methodName, "--user selected to turn messagelogging to OFF, so also set the mask to NULL--");
                                }

							 	WGRASMgr.trace("TestGUITrace", "2",
				                     this, methodName, "--about to call setMessageLogMessageEventMask with mask=" + sbMessageTypes.toString());
                                // Example: logging on with only warnings checked reapplies the
                                // flag as true and the mask as "TYPE_WARN ".
                                WGRASMgr.setMessageLogMessageEventMask(sbMessageTypes.toString());
                            }
                        }
                    );




            // fill file startup checkbox panel
            GridBagLayout gridBagLayout = new GridBagLayout();
            // GridBagLayout.setConstraints stores a copy of the constraints, so this one object
            // can be changed and reused for the second row.
            GridBagConstraints c = new GridBagConstraints();
            fileStartupCheckBoxPanel.setLayout(gridBagLayout);

            c.insets = new Insets(2, 2, 2, 2);
            c.gridwidth = 1;
            c.gridheight = 1;
            c.gridx = 0;
            c.gridy = 0;
            c.anchor = GridBagConstraints.WEST;
            gridBagLayout.setConstraints(useNewFileCheckBox, c);
            fileStartupCheckBoxPanel.add(useNewFileCheckBox);

            // The 20-pixel left inset indents the backup box under the new-file box it depends on.
            c.insets = new Insets(2, 20, 2, 2);
            c.gridwidth = 1;
            c.gridheight = 1;
            c.gridx = 0;
            c.gridy = 1;
            c.anchor = GridBagConstraints.WEST;
            gridBagLayout.setConstraints(backupOldFileCheckBox, c);
            fileStartupCheckBoxPanel.add(backupOldFileCheckBox);

            // standard border for this panel
            TitledBorder panelBorder;
            String panelTitle = ResourceManager.getString("whenGUIstarts");
            panelBorder = BorderFactory.createTitledBorder(panelTitle);
            // Title colour and font come from the look-and-feel defaults for button text and text
            // fields, so the border title follows the current look and feel.
            panelBorder.setTitleColor(UIManager.getDefaults().getColor("Button.foreground"));
            panelBorder.setTitleFont(UIManager.getDefaults().getFont("TextField.font"));
            fileStartupCheckBoxPanel.setBorder(panelBorder);

            // initial state of the 2 checkBoxes
            useNewFileCheckBox.checkBox.setSelected(WGRASMgr.getCreateNewMessageLogFileAtEachStartUp());
            backupOldFileCheckBox.checkBox.setSelected(WGRASMgr.getBackupOldMessageLogFileAtEachStartUp());
            // As with the on/off box, setSelected fires no action event, so the backup box's
            // starting enabled state is set here directly. The listener below keeps it in step
            // with later clicks.
            backupOldFileCheckBox.setEnabled(useNewFileCheckBox.checkBox.isSelected());

            useNewFileCheckBox.checkBox.addActionListener(
                    new ActionListener()
                    {
                            public void actionPerformed(ActionEvent aev)
                            {
                            backupOldFileCheckBox.setEnabled(useNewFileCheckBox.checkBox.isSelected());
                            }
                    } );

            // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever control has focus. doClick runs
            // the Cancel listener, so Escape behaves exactly like pressing Cancel.
            this.getRootPane().registerKeyboardAction(
                    new ActionListener()
                    {
                        public void actionPerformed(ActionEvent evt)
                            {
                              cancelButton.doClick();
                            }
                    },
                    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                    JComponent.WHEN_IN_FOCUSED_WINDOW );

		    // Layout, pack and centering come after all component setup so that pack sizes the
		    // dialog from the finished panels. setVisible comes last because the dialog shows
		    // itself from the constructor.
		    arrangeControls();
            pack();
            CommonGui.centerWindow(this);
            setVisible(true);
        }



    //-------------------------------------------------------------------------
    // true when the messagelog is on and at least one message type
    // is selected
    //-------------------------------------------------------------------------
    public boolean isConfiguredForOutputToConsole()
    //-------------------------------------------------------------------------
    {
        // Reads the live checkbox state, not WGRASMgr, so the result reflects unsaved edits. bOFF
        // starts false and is ORed with each type box only while logging is on. Example: on with
        // only warnings checked returns true, and off with all three checked returns false. The
        // non-short-circuit | reads every box.
        boolean bOFF = false;

        if (messageLogOnOffCheckBox.checkBox.isSelected())
        {
            bOFF = bOFF | infoMessageCheckBox.checkBox.isSelected();
            bOFF = bOFF | warnMessageCheckBox.checkBox.isSelected();
            bOFF = bOFF | errMessageCheckBox.checkBox.isSelected();
        }
        return bOFF;
    }

    //=========================================================================
    //
    //  private methods
    //
    //=========================================================================
    //----------------------------
    private void arrangeControls()
    //----------------------------
    {
		// mainPanel reaches the window only through scrollPane, which was built around it when the
		// fields were initialized and is placed in the centre of the content pane.
		String methodName = "arrangeControls()";
	    WGRASMgr.trace("TestGUITrace", "3", this, methodName, "--just inside--");

        GridBagLayout    gridBagLayout;
        GridBagConstraints      c;
        gridBagLayout  = new GridBagLayout();
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add("Center", scrollPane);
        mainPanel.setLayout(gridBagLayout);
        c = new GridBagConstraints();


        // messageLogOnOffCheckBox
        c.insets = new Insets(10, 2, 2, 10);
        c.gridwidth = 2;
        c.gridheight = 1;
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
		gridBagLayout.setConstraints(messageLogOnOffCheckBox, c);
		mainPanel.add(messageLogOnOffCheckBox);

        // checkBoxPanel
        c.insets = new Insets(10, 40, 2, 10);
        c.gridwidth = 2;
        c.gridheight = 3;
        c.gridx = 0;
        c.gridy = 1;
		gridBagLayout.setConstraints(checkBoxPanel, c);
		mainPanel.add(checkBoxPanel);

        // fileStartupCheckBoxPanel
        c.insets = new Insets(10, 2, 2, 10);
        // Spanning three columns makes this the widest row; the other rows span two.
        c.gridwidth = 3;
        c.gridheight = 1;
        c.gridx = 0;
        c.gridy = 4;
		gridBagLayout.setConstraints(fileStartupCheckBoxPanel, c);
		mainPanel.add(fileStartupCheckBoxPanel);

        // buttonPanel
        c.insets = new Insets(10, 2, 2, 10);
        c.gridwidth = 2;
        c.gridheight = 1;
        // Starting in column 1 and anchored east, the button panel sits at the right below the
        // file panel.
        c.gridx = 1;
        c.gridy = 5;
        c.anchor = GridBagConstraints.EAST;
		gridBagLayout.setConstraints(buttonPanel, c);
		mainPanel.add(buttonPanel);

    }


    //------------------------------------------
    private void getValuesFromWGRASMgrAndSetCheckBoxValues()
    //------------------------------------------
    {
		String methodName = "getValuesFromWGRASMgrAndSetCheckBoxValues()";
	    WGRASMgr.trace("TestGUITrace", "3", this, methodName, "--just inside--");

		String stEventMask = "";
		// The mask is searched for each type name as a substring, so order and spacing in it do
		// not matter. "TYPE_INFO TYPE_ERR " sets info and error true and warning false, and an
		// empty mask sets all three false. The result is used without a null check, so it must be
		// a string. The type flags are read independently of the on/off flag.
		stEventMask = WGRASMgr.showCurrentMessageLogMessageEventMask();

		// first, the message types
		if (stEventMask.indexOf("TYPE_INFO") >= 0)
		{
		  	bInfoMessage = true;
		}
		else
		{
			bInfoMessage = false;
		}
		if (stEventMask.indexOf("TYPE_WARN") >= 0)
		{
		  	bWarnMessage = true;
		}
		else
		{
			bWarnMessage = false;
		}
		if (stEventMask.indexOf("TYPE_ERR") >= 0)
		{
		  	bErrMessage = true;
		}
		else
		{
			bErrMessage = false;
		}

        // on/off
        bOnOff = WGRASMgr.getMessageLogLoggerOnOff();
    }


    //----------------------
    private void initCtrls()
    //----------------------
    {
        // Each control gets its label from ResourceManager and a help ID, then is registered with
        // WGWidgetFactory. Every registration here has a matching ContextHelp.removeHelp call in
        // removeHelp, so a control added here must be added there too.
        messageLogOnOffCheckBox.setCheckBoxText(ResourceManager.getString("messageLogConfigurationInstructions"));
        messageLogOnOffCheckBox.setHelp("#H2012");             // set the helpID
        WGWidgetFactory.addHelp(messageLogOnOffCheckBox);    // register for help

        infoMessageCheckBox.setCheckBoxText(ResourceManager.getString("infoLogMessages"));
        infoMessageCheckBox.setHelp("#H2013");             // set the helpID
        WGWidgetFactory.addHelp(infoMessageCheckBox);    // register for help

        warnMessageCheckBox.setCheckBoxText(ResourceManager.getString("warnLogMessages"));
        warnMessageCheckBox.setHelp("#H2014");             // set the helpID
        WGWidgetFactory.addHelp(warnMessageCheckBox);    // register for help

        errMessageCheckBox.setCheckBoxText(ResourceManager.getString("errLogMessages"));
        errMessageCheckBox.setHelp("#H2015");             // set the helpID
        WGWidgetFactory.addHelp(errMessageCheckBox);    // register for help

        useNewFileCheckBox.setCheckBoxText(ResourceManager.getString("useNewMessageLogFileAtStartup"));
        useNewFileCheckBox.setHelp("#H2016");             // set the helpID
        WGWidgetFactory.addHelp(useNewFileCheckBox);    // register for help

        backupOldFileCheckBox.setCheckBoxText(ResourceManager.getString("backupOldMessageLogFileAtStartup"));
        backupOldFileCheckBox.setHelp("#H2017");             // set the helpID
        WGWidgetFactory.addHelp(backupOldFileCheckBox);    // register for help

        okButton.setHelp("#H2024");              // set the helpID
        WGWidgetFactory.addHelp(okButton);     // register for help
        cancelButton.setHelp("#H2025");
        WGWidgetFactory.addHelp(cancelButton); // register for help
        backupButton.setHelp("#H2170");
        WGWidgetFactory.addHelp(backupButton); // register for help
    }


    //--------------------------------
    final void removeHelp()
    //--------------------------------
    {
    // Called from windowClosed after dispose. It lists the same nine controls that initCtrls
    // registers.
    ContextHelp.removeHelp(messageLogOnOffCheckBox);
    ContextHelp.removeHelp(infoMessageCheckBox);
    ContextHelp.removeHelp(warnMessageCheckBox);
    ContextHelp.removeHelp(errMessageCheckBox);
    ContextHelp.removeHelp(useNewFileCheckBox);
    ContextHelp.removeHelp(backupOldFileCheckBox);
    ContextHelp.removeHelp(okButton);
    ContextHelp.removeHelp(cancelButton);
    ContextHelp.removeHelp(backupButton);
    }


    //-----------------------------------------
    //  Data storage
    //-----------------------------------------
    private  JPanel mainPanel = new JPanel();
    /**
     * mainPanel must be declared above this field, because field initializers run in order and the
     * scroll pane is built around it.
     */
    private WGScrollPane scrollPane = new WGScrollPane(mainPanel);
    private JPanel buttonPanel = new JPanel();
    private JPanel checkBoxPanel = new JPanel();

	// controls
    private boolean bOnOff = true;
    /**
     * These flags and bOnOff default to true but are overwritten by
     * getValuesFromWGRASMgrAndSetCheckBoxValues before the constructor copies them onto the
     * checkboxes.
     */
    private boolean bInfoMessage = true;
    private boolean bWarnMessage = true;
    private boolean bErrMessage = true;

    /**
     * Each WGCheckBox wraps a checkBox member. Selection is read and set on .checkBox, while
     * setEnabled is called on the wrapper itself.
     */
    private WGCheckBox messageLogOnOffCheckBox = new WGCheckBox(new Vector());
	private WGCheckBox  infoMessageCheckBox   = new WGCheckBox(new Vector());
	private WGCheckBox  warnMessageCheckBox = new WGCheckBox(new Vector());
	private WGCheckBox  errMessageCheckBox = new WGCheckBox(new Vector());

	private WGButton okButton = new WGButton(ResourceManager.getString("ok"));
	/**
	 * The constructor's listeners use cancelButton to receive first focus and to carry out the
	 * Escape key binding.
	 */
	WGButton cancelButton = new WGButton(ResourceManager.getString("cancel"));
    private WGButton backupButton = new WGButton(ResourceManager.getString("backupButtonLabel"));

    /**
     * Cleared by the first windowActivated call, so the Cancel focus request happens only once per
     * dialog.
     */
    boolean isFirstActivation = true;           // set the first time the dialog is
                                                // brought to the foreground

   // ---- things to show what to do with the messagelog files ---
    private WGCheckBox  useNewFileCheckBox   = new WGCheckBox(new Vector());
    /**
     * Its enabled state follows useNewFileCheckBox through the listener in the constructor. OK
     * reads it only while the new-file box is checked.
     */
    private WGCheckBox  backupOldFileCheckBox = new WGCheckBox(new Vector());

    private JPanel fileStartupCheckBoxPanel = new JPanel();	// small sub-panel to hold the file startup checkboxes


	//---------------------------------------------------------------------
	public String toString()
	//---------------------------------------------------------------------
    {
		// Returns the constant text "nothing" whatever the dialog's state.
		StringBuffer sb = new StringBuffer("");
		sb.append("nothing");
       	return sb.toString();
	}

	//---------------------------------------------------------------------
	public static final String copyright =
		 "\n\n" +
		 "(C) Copyright (c) 1998, 2002. Example Vendor Inc. All rights reserved.\n\n";
	//---------------------------------------------------------------------



}

//==(end of) file gui/MessageLogConfigDlg.java ========================
