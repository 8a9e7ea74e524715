/*
 * Modeless dialog for viewing and changing the per-logger trace switches and trace-file startup
 * options that WGRASMgr holds. The constructor reads the logger names and their on/off flags,
 * builds one check box per logger (at most ten) under a master "write trace" box, lays everything
 * out and shows the dialog. OK writes each logger's state as the master box AND that logger's own
 * box, stores the file-startup choices, saves and disposes. Backup switches the loggers off, backs
 * up the trace files and then reapplies the on-screen states without saving them. Closing the
 * window, by any route, removes the context help registered for the widgets.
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
import java.awt.Dimension;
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
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

/**
 *  Dialog to accept trace flag settings
 *
 */

public class TraceConfigDlg extends JDialog
{

	// initialize to false in case WGRASMgr doesn't return any values
	private boolean[] bTraceFlag = new boolean[]
	{ false, false, false, false, false, false, false, false, false, false };
	private final int MAX_NUM_LOGGERS = 10;// if more than 10 loggers, GUI will
											// have to be changed
	private String[] sTraceName;
	/**
	 * Maps a logger name to its context help ID; filled by createTraceHelpTable before
	 * setupTraceCheckBoxes looks names up in it.
	 */
	private Hashtable traceHelpTable = new Hashtable();
	private WGCheckBox[] traceCheckBox = new WGCheckBox[MAX_NUM_LOGGERS];

	private int numberOfLoggers = 0;
	/**
	 * Starts at MAX_NUM_LOGGERS and is lowered to the logger count in setupTraceCheckBoxes; every
	 * loop over traceCheckBox uses it as its bound.
	 */
	int numberOfCheckBoxes = MAX_NUM_LOGGERS;// might change if there aren't
												// enough trace loggers

	// setup the layout and empty container components
	private JPanel mainPanel = new JPanel();
	private WGScrollPane scrollPane = new WGScrollPane(mainPanel);
	private JPanel buttonPanel = new JPanel();// put this in a simple panel and
												// right align it in the
												// arrangeControls method so it
												// won't stretch to fill the
												// whole window
	private JPanel checkBoxPanel = new JPanel();
	// master check box that turns tracing on and off entirely
	private WGCheckBox writeTraceCheck = new WGCheckBox(new Vector());

	private WGButton okButton = new WGButton(ResourceManager.getString("ok"));
	WGButton cancelButton = new WGButton(ResourceManager.getString("cancel"));
	private WGButton backupButton = new WGButton(ResourceManager
			.getString("backupButtonLabel"));

	/**
	 * Cleared by the first windowActivated event so that later activations leave the focus where
	 * the user put it.
	 */
	boolean isFirstActivation = true;// only the first activation moves the
										// focus to the Cancel button

	private WGCheckBox useNewFileCheckBox = new WGCheckBox(new Vector());
	private WGCheckBox backupOldFileCheckBox = new WGCheckBox(new Vector());
	private JPanel fileStartupCheckBoxPanel = new JPanel();

	/**
	 * The order of these calls matters. sTraceName must be read before setupTraceCheckBoxes uses
	 * it. setupTraceCheckBoxes must run before enableCtrls, because it creates the boxes that
	 * enableCtrls dereferences and fixes numberOfCheckBoxes. arrangeControls comes last because it
	 * sizes the grid from that count and makes the dialog visible.
	 */
	public TraceConfigDlg(JFrame frame)
	{
		super(frame, ResourceManager.getString("traceConfigurationPanelTitle"),
				false); // not modal. the main gui still works while this dialog
						// is up.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setupStaticCtrls();
		createTraceHelpTable();
		getValuesFromWGRASMgrAndSetCheckBoxValues();
		setupButtons();
		layoutTraceFileMgrCtrls();
		// The master box starts checked only if at least one logger is currently on; otherwise it
		// starts unchecked and the per-logger boxes and Backup button start disabled.
		if (setupTraceCheckBoxes())
		{
			writeTraceCheck.checkBox.setSelected(true);
			enableCtrls(true);
		} else
		{
			writeTraceCheck.checkBox.setSelected(false);
			enableCtrls(false);
		}
		writeTraceCheck.checkBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JCheckBox cb = (JCheckBox) e.getSource();
				enableCtrls(cb.isSelected());
			}
		});
		arrangeControls();
	}

	/**
	 * Returns true if any per-logger box is checked, whatever the state of the master box. For
	 * example, with the master unchecked and one logger box checked, it still returns true.
	 */
	public boolean isConfiguredForOutputToConsole()
	{
		boolean retVal = false;
		for (int i = 0; i < numberOfCheckBoxes; i++)
		{
			if (traceCheckBox[i].checkBox.isSelected())
			{
				retVal = true;
			}
		}
		return retVal;
	}

	/**
	 * Stacks four rows in mainPanel: master box at row 0, logger panel spanning numberOfCheckBoxes
	 * rows, file-startup panel, then buttons anchored east. With four loggers, the logger panel
	 * fills rows 1 to 4, the file panel sits at row 5 and the buttons at row 6.
	 */
	private void arrangeControls()
	{
		WGRASMgr.trace("TestGUITrace", "3", this, "arrangeControls()",
				"--just inside--");
		GridBagLayout gbl = new GridBagLayout();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(BorderLayout.CENTER, scrollPane);
		mainPanel.setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();
		// create the constraints for later use
		gbc.insets = new Insets(10, 2, 2, 10);// top, left, bottom, right
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(writeTraceCheck, gbc);
		mainPanel.add(writeTraceCheck);

		int nextGridRow = 1;
		// add and connect the checkbox panel
		gbc.insets = new Insets(10, 40, 2, 10);
		gbc.gridwidth = 1;
		gbc.gridheight = numberOfCheckBoxes;
		gbc.gridx = 0;
		gbc.gridy = nextGridRow;
		gbl.setConstraints(checkBoxPanel, gbc);
		mainPanel.add(checkBoxPanel);
		nextGridRow += numberOfCheckBoxes;

		// add and connect the file manager checkboxes
		gbc.insets = new Insets(10, 2, 2, 10);// top, left, bottom, right
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = nextGridRow;
		gbl.setConstraints(fileStartupCheckBoxPanel, gbc);
		mainPanel.add(fileStartupCheckBoxPanel);
		nextGridRow++;

		// add and connect the button panel
		gbc.insets = new Insets(10, 2, 2, 2);
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = nextGridRow;
		gbc.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(buttonPanel, gbc);
		mainPanel.add(buttonPanel);

		// display the GUI
		pack();// calculates the size of the dialog
		CommonGui.centerWindow(this);
		// Showing the dialog here means constructing a TraceConfigDlg also displays it.
		setVisible(true);
	}

	private void getValuesFromWGRASMgrAndSetCheckBoxValues()
	{
		String sMethodName = "getValuesFromWGRASMgrAndSetCheckBoxValues()";
		WGRASMgr.trace("TestGUITrace", "3", this, sMethodName,
				"--just inside--");
		// bTraceFlag keeps its false defaults for any index this loop does not reach.
		sTraceName = WGRASMgr.getTraceLoggerNames();
		WGRASMgr.trace("TestGUITrace", "3", this, sMethodName,
				"--just got array of logger names, length="
						+ new Integer(sTraceName.length).toString());
		for (int i = 0; i < sTraceName.length; i++)
		{
			WGRASMgr.trace("TestGUITrace", "2", this, sMethodName,
					"--loggerName[" + new Integer(i).toString() + "]="
							+ sTraceName[i]);
			bTraceFlag[i] = WGRASMgr.getTraceLoggerOnOff(sTraceName[i]);
		}
		for (int i = 0; i < sTraceName.length; i++)
		{
			WGRASMgr.trace("TestGUITrace",
					"2",
					this,
					sMethodName,
					"--bTraceFlag[" + new Integer(i).toString() + "]="
							+ new Boolean(bTraceFlag[i]).toString());
		}
	}

	/**
	 * Places the backup box below the new-file box with a 20-pixel left indent, so it reads as
	 * dependent on it, and wraps both in a titled border.
	 */
	private void layoutTraceFileMgrCtrls()
	{
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		fileStartupCheckBoxPanel.setLayout(gbl);

		gbc.insets = new Insets(2, 2, 2, 2);// top, left, bottom, right
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(useNewFileCheckBox, gbc);
		fileStartupCheckBoxPanel.add(useNewFileCheckBox);

		gbc.insets = new Insets(2, 20, 2, 2);// top, left, bottom, right
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(backupOldFileCheckBox, gbc);
		fileStartupCheckBoxPanel.add(backupOldFileCheckBox);

		// set the title
		TitledBorder b = BorderFactory.createTitledBorder(ResourceManager
				.getString("whenGUIstarts"));
		// The title color and font come from the current look-and-feel defaults, so the border
		// title matches button text and text fields.
		b.setTitleColor(UIManager.getDefaults().getColor("Button.foreground"));
		b.setTitleFont(UIManager.getDefaults().getFont("TextField.font"));
		fileStartupCheckBoxPanel.setBorder(b);

		// Set these values before the action listener is attached; the
		// dependent control is enabled or disabled directly here instead.
		useNewFileCheckBox.checkBox.setSelected(WGRASMgr
				.getCreateNewTraceFileAtEachStartUp());
		backupOldFileCheckBox.checkBox.setSelected(WGRASMgr
				.getBackupOldTraceFileAtEachStartUp());
		// The backup option is meaningful only when a new file is created at startup, so it is
		// enabled only while that box is checked, both now and on every later toggle.
		backupOldFileCheckBox
				.setEnabled(useNewFileCheckBox.checkBox.isSelected());

		useNewFileCheckBox.checkBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				backupOldFileCheckBox
						.setEnabled(useNewFileCheckBox.checkBox.isSelected());
			}
		});

	}

	/**
	 * Sets labels from resources and attaches context help IDs to the fixed widgets; the
	 * per-logger boxes get theirs in setupTraceCheckBoxes.
	 */
	private void setupStaticCtrls()
	{
		writeTraceCheck.setCheckBoxText(ResourceManager.getString("writeTrace"));
		writeTraceCheck.setHelp("#H2010");
		WGWidgetFactory.addHelp(writeTraceCheck);

		useNewFileCheckBox.setCheckBoxText(ResourceManager
				.getString("useNewTraceFileAtStartup"));
		useNewFileCheckBox.setHelp("#H2010");
		WGWidgetFactory.addHelp(useNewFileCheckBox);

		backupOldFileCheckBox.setCheckBoxText(ResourceManager
				.getString("backupOldTraceFileAtStartup"));
		backupOldFileCheckBox.setHelp("#H2011");
		WGWidgetFactory.addHelp(backupOldFileCheckBox);

		okButton.setHelp("#H2024");
		WGWidgetFactory.addHelp(okButton);

		cancelButton.setHelp("#H2025");
		WGWidgetFactory.addHelp(cancelButton);

		backupButton.setHelp("#H2169");
		WGWidgetFactory.addHelp(backupButton);
	}

	/**
	 * Builds one box per logger, up to MAX_NUM_LOGGERS, in a single-column grid with 5-pixel
	 * vertical gaps. Each label is the resource string keyed by the logger name, and each help ID
	 * comes from traceHelpTable. Returns whether any logger was on.
	 */
	private boolean setupTraceCheckBoxes()
	{
		boolean anyTraceOn = false; // indicates if any tracing is turned on. if
									// so, set the parent check box to checked

		if (sTraceName.length < numberOfCheckBoxes)
		{
			// With three loggers, numberOfCheckBoxes becomes 3, so the grid has three rows and
			// only three boxes are created.
			numberOfCheckBoxes = sTraceName.length;
		}
		checkBoxPanel.setLayout(new GridLayout(numberOfCheckBoxes, 1, 0, 5));

		for (int i = 0; i < numberOfCheckBoxes; i++)
		{
			traceCheckBox[i] = new WGCheckBox(new Vector());
			AbstractButton cb = traceCheckBox[i].checkBox;
			cb.setSelected(bTraceFlag[i]);
			if (bTraceFlag[i])
			{
				anyTraceOn = true;
			}
			traceCheckBox[i].setCheckBoxText(ResourceManager
					.getString(sTraceName[i]));

			String helpId = (String) traceHelpTable.get(sTraceName[i]);
			traceCheckBox[i].setHelp(helpId);
			WGWidgetFactory.addHelp(traceCheckBox[i]);
			checkBoxPanel.add(cb);
		}

		return anyTraceOn;
	}

	/**
	 * The master box toggles only the logger boxes and the Backup button; the file-startup boxes
	 * and OK stay usable.
	 */
	private void enableCtrls(boolean enableIt)
	{
		if (traceCheckBox != null && traceCheckBox.length > 0)
		{
			for (int i = 0; i < numberOfCheckBoxes; i++)
			{
				traceCheckBox[i].setEnabled(enableIt);
			}
		}
		backupButton.setEnabled(enableIt);
	}

	private void createTraceHelpTable()
	{
		traceHelpTable.put("RASMgrTrace", "#H2005");
		traceHelpTable.put("UtilTrace", "#H2006");
		traceHelpTable.put("TestGUITrace", "#H2007");
		traceHelpTable.put("ConnMgrTrace", "#H2008");
		traceHelpTable.put("ProfileMgrTrace", "#H2139");
		traceHelpTable.put("TaskMgrTrace", "#H2142");
		traceHelpTable.put("SocketMgrTrace", "#H2143");
		traceHelpTable.put("CommTrace", "#H2009");
		traceHelpTable.put("CommHexTrace", "#H2153");
	}

	/**
	 * Called from windowClosed, which fires both after dispose() from OK or Cancel and after the
	 * window's close box, thanks to DISPOSE_ON_CLOSE.
	 */
	final void removeHelp()
	{
		ContextHelp.removeHelp(useNewFileCheckBox);
		ContextHelp.removeHelp(backupOldFileCheckBox);
		for (int i = 0; i < traceCheckBox.length; i++)
		{
			ContextHelp.removeHelp(traceCheckBox[i]);
		}
		ContextHelp.removeHelp(okButton);
		ContextHelp.removeHelp(cancelButton);
		ContextHelp.removeHelp(writeTraceCheck);
		ContextHelp.removeHelp(backupButton);

	}

	/**
	 * Gives the three buttons a common size taken from the widest one, then adds them
	 * right-aligned in the order Backup, OK, Cancel. OK is the root pane's default button, so
	 * Enter triggers it.
	 */
	private void setupButtons()
	{
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		// Try to make the buttons the same width
		Vector v = new Vector();
		v.addElement(okButton);
		v.addElement(cancelButton);
		v.addElement(backupButton);
		Dimension widestButtonWidth = CommonGui.getWidestComponentWidth(v);
		CommonGui.setCompSize(v, widestButtonWidth);

		buttonPanel.add(backupButton);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		okButton.setDefaultCapable(true);
		getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{// for each trace logger, set the WGRASMgr setting equal to the
				// GUI setting
				String sMethodName = "okButton.addActionListener.actionPerformed";
				WGRASMgr.trace("TestGUITrace", "3", this, sMethodName,
						"--user just clicked OK--");
				for (int i = 0; i < numberOfCheckBoxes; i++)
				{
					WGRASMgr.trace(
							"TestGUITrace",
							"3",
							this,
							sMethodName,
							"--setting trace logger "
									+ sTraceName[i]
									+ " to"
									+ new Boolean(
											traceCheckBox[i].checkBox
													.isSelected()).toString());
					// we want false to cascade from writeTraceCheck to all
					// the trace checkboxes
					boolean b = writeTraceCheck.checkBox.isSelected()
							& traceCheckBox[i].checkBox.isSelected();
					WGRASMgr.setTraceLoggerOnOff(sTraceName[i], b);
				}

				// When no new file is made at startup, the backup setting is forced to false
				// regardless of its box.
				if (useNewFileCheckBox.checkBox.isSelected())
				{
					WGRASMgr.setCreateNewTraceFileAtEachStartUp(true);
					WGRASMgr.setBackupOldTraceFileAtEachStartUp(backupOldFileCheckBox.checkBox.isSelected());
				} else
				{
					WGRASMgr.setCreateNewTraceFileAtEachStartUp(false);
					WGRASMgr.setBackupOldTraceFileAtEachStartUp(false);
				}
				// Settings are saved only here; Backup and Cancel never call saveSettings.
				WGRASMgr.saveSettings();
				dispose();
			}
		});
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		backupButton.addActionListener(new ActionListener()
		{

			// The loggers are switched off before backupAllTraceFiles runs and are then set from
			// the current boxes (master AND own box). Any unsaved on-screen changes therefore take
			// effect immediately but are not persisted until OK is clicked.
			public void actionPerformed(ActionEvent e)
			{
				// back up all the trace files after turning off the loggers,
				// then restore the loggers from the GUI settings
				for (int i = 0; i < numberOfCheckBoxes; i++)
				{
					WGRASMgr.setTraceLoggerOnOff(sTraceName[i], false);
				}
				WGRASMgr.backupAllTraceFiles();
				boolean b; // we want false to cascade from
							// writeTraceCheck to all the trace
							// checkboxes
				for (int i = 0; i < numberOfCheckBoxes; i++)
				{
					b = writeTraceCheck.checkBox.isSelected()
							& traceCheckBox[i].checkBox.isSelected();
					WGRASMgr.setTraceLoggerOnOff(sTraceName[i], b);
				}
			}
		});
		addWindowListener(new WindowAdapter()
		{// this is needed for the cancel
			// button to get focus.
			public void windowActivated(WindowEvent e)
			{
				// invokeLater defers the focus request until the activation event has finished, so
				// the Cancel button ends up with the focus.
				if (isFirstActivation)
				{
					SwingUtilities
							.invokeLater(new WGDoRequestFocus(cancelButton));
					isFirstActivation = false;
				}
			}

			public void windowClosed(WindowEvent e)
			{
				removeHelp();
			}
		});

		// Escape anywhere in the window clicks Cancel, so it behaves exactly like pressing that
		// button, including disposing of the dialog.
		getRootPane().registerKeyboardAction(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancelButton.doClick();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";

	/**
	 * Returns a fixed string that does not depend on the dialog's state.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer("");
		buf.append("nothing");
		return buf.toString();
	}
}
