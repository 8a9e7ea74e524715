/*
 * Builds the left side of the control center as a two-tab pane, with tasks at index 0 and
 * resources at index 1; each tab is a scrolled tree above a button panel. The constructor
 * registers a ConnMgr listener whose callbacks hand their work to the Swing event thread. A logon
 * with a zero result enables the find buttons, refreshes both trees and starts the refresh timer,
 * while a dropped connection stops the timer, disables the buttons and clears both trees. The
 * refresh button and the timer share one listener, which builds a fresh timer from the
 * resourceRefreshTimer property each time a refresh completes.
 */
package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.connMgr.ConnListener;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.gui.common.CommonGui;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.IGuiAction;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;
import com.ibm.gatekeeper.gui.common.WGGuiProperties;
import com.ibm.gatekeeper.gui.common.WGIGuiPropertyChangeListener;
import com.ibm.gatekeeper.gui.common.WGScrollPane;
import com.ibm.gatekeeper.gui.widgets.WGButton;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/**.SOM LeftPane
  *  Left hand side of the control center: a tabbed pane holding the
  *  task tree and the resource tree, each with its own button panel.
  *<pre>
  *Instance Variable Summary:
  *   IGuiAction     [private]   guiAction
  *                              reference to gui action class
  *   ConnMgr        [private]   connMgr
  *                              connection manager for gatekeeper.
  *   int            [private]   logonRc
  *                              logon results code from authentication
  **</pre>
  */

public class LeftPane extends JPanel implements WGIGuiPropertyChangeListener
{
	/**
	 * Written by the connected and authFailed callbacks and read later in logonSuccess on the
	 * event thread; only zero counts as a successful logon.
	 */
	private int logonRc = 0;
	private IGuiAction guiAction;
    private ConnMgr connMgr;

	private WGResourcePane resTree;
	private WGScrollPane resTreeScrollPane;
	private JPanel resButtonPanel = new JPanel();
	private JPanel resPanel = new JPanel();
	private WGButton refreshButton = new WGButton(ResourceManager.getString("refresh"));
	private WGButton resFindButton = new WGButton(ResourceManager.getString("find"));

	private WGTaskPane taskTree;
	private WGScrollPane taskTreeScrollPane;
	private JPanel taskButtonPanel = new JPanel();
	private JPanel taskPanel = new JPanel();
	private WGButton taskFindButton = new WGButton(ResourceManager.getString("find"));
	
	
    private JTabbedPane tabbedPane = new JTabbedPane();
	/**
	 * Stays null when the configured delay is zero, so every use checks for null first; the object
	 * is replaced, not reused, after each resource refresh and on each delay change.
	 */
	private Timer refreshTimer = null;

	public static final int TASK_PANE = 0;
	public static final int RESOURCE_PANE = 1;
	/**
	 * Upper bound checked by setActivePanel; the two indices match the order in which the
	 * constructor adds the tabs.
	 */
	public static final int LAST_PANE = RESOURCE_PANE;

	private static final String traceclass = "LeftPane::";
	public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Sample Vendor. All rights reserved.\n\n";

		/**
		 * JPanel's constructor calls updateUI before this class's field initializers run, so
		 * taskFindButton is still null then; the null check skips the child updates until the
		 * fields exist.
		 */
		public void updateUI() {
			if (taskFindButton != null) {
				tabbedPane.setFont(UIManager.getDefaults().getFont("TabbedPane.font"));
				tabbedPane.updateUI();
				taskTree.updateUI();
				resTree.updateUI();
				resFindButton.updateUI();
				taskFindButton.updateUI();
				refreshButton.updateUI();
				// Re-equalizes the button widths, since a new look and feel can change their
				// preferred sizes.
				setButtonSizes();
			}
			super.updateUI();
		}

	  /**
	    * Builds the task and resource tabs, hooks up the connection
	    * listeners and sets up the automatic resource refresh timer.
	    */
	public LeftPane (ConnMgr connMgr, IGuiAction guiAction)
	{		
		super();
		this.connMgr = connMgr;
		this.guiAction = guiAction;

		resTree = new WGResourcePane(this.connMgr, this.guiAction);
		resTreeScrollPane = new WGScrollPane(resTree);
		resPanel.setLayout(new BorderLayout());
		resPanel.add("Center", resTreeScrollPane);
		resButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		// Runs before the buttons are added; it works here because all three buttons are created
		// by field initializers.
		setButtonSizes();
		resButtonPanel.add(resFindButton);
		resButtonPanel.add(refreshButton);
		resPanel.add("South", resButtonPanel);
		// All buttons start disabled and are enabled only after a successful logon.
		refreshButton.setEnabled(false);
		refreshButton.setHelp("#H2132");
		WGWidgetFactory.addHelp(refreshButton);
		resFindButton.setEnabled(false);
		resFindButton.setHelp("#H2101");
		WGWidgetFactory.addHelp(resFindButton);

		taskTree = new WGTaskPane(this.connMgr, this.guiAction);
		taskTreeScrollPane = new WGScrollPane(taskTree);
		taskPanel.setLayout(new BorderLayout());
		taskPanel.add("Center", taskTreeScrollPane);
		taskButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		taskButtonPanel.add(taskFindButton);
		taskPanel.add("South", taskButtonPanel);
		taskFindButton.setEnabled(false);
		taskFindButton.setHelp("#H2101");
		WGWidgetFactory.addHelp(taskFindButton);

			setLayout(new BorderLayout());
			add("Center", tabbedPane);
			tabbedPane.addTab(ResourceManager.getString("taskPanelTab"), taskPanel);
			tabbedPane.addTab(ResourceManager.getString("resourcePanelTab"), resPanel);

			setUpConnMgrListeners();

			refreshButton.addActionListener(refreshActionListener);
			String refreshVal = WGGuiProperties.getGuiProperty("resourceRefreshTimer", "0");
			// The fallback of 180000 ms (three minutes) applies only when parsing fails; the
			// property value "5" becomes "5000" ms, while the default "0" becomes "0000", which is
			// 0 and means no timer. A value such as "3000000" overflows int once "000" is
			// appended, so it also falls back to 180000.
			int delay = 180000;
			try {
				// property is in seconds, the timer wants milliseconds
				delay = Integer.parseInt(refreshVal+"000");
			} catch (NumberFormatException e) {}

			if (GuiTrace.isLogging()) {
				GuiTrace.trace(traceclass+"LeftPane(): Setting the initial auto refresh to "+refreshVal+".");
			}
			
			// The timer is only created here; logonSuccess starts it.
			if (delay != 0) {
				refreshTimer = new Timer(delay, refreshActionListener);
			}

			// Registers guiPropertyChanged, so later edits of the refresh delay replace the timer.
			WGGuiProperties.addListener(this);

			taskFindButton.addActionListener(findActionListener);
			resFindButton.addActionListener(findActionListener);



				// The font is only traced and does not affect the layout.
				Font ff = getFont();
				if (ff != null)
				{
					String ffName = ff.getFontName();
					if (GuiTrace.isLogging()) GuiTrace.trace(traceclass+"LeftPane():  calling a non-JDK118 API and FontName ff2=["+ffName+"]");
				}
				else  //ff is null
				{
					if (GuiTrace.isLogging()) GuiTrace.trace(traceclass+"LeftPane():  calling a non-JDK118 API and got null Font");
				}


	} //end constructor

	/* ---------------------------------------------------- */
	public void requestFocus()
	{
		// Deferred to the event queue so that focus is requested after the pending events have
		// been handled.
		SwingUtilities.invokeLater(new WGDoRequestFocus(tabbedPane));	
    } //end requestFocus


	/** setActivePanel
	  * This method is used to select the part of the 
	  * left hand side to show up front.
	  * this value can be one of {@link #TASK_PANE} {@link #RESOURCE_PANE}
	  * @param whichPane one of {@link #TASK_PANE} {@link #RESOURCE_PANE}
	  */
	public void setActivePanel(int whichPane)
	{
		// Indices outside TASK_PANE..LAST_PANE are ignored silently.
		if ((whichPane < TASK_PANE) || (whichPane > LAST_PANE)) return;
		tabbedPane.setSelectedIndex(whichPane);
	}
	
	public int getActivePanel()
	{
		return tabbedPane.getSelectedIndex();
	}

	/* ---------------------------------------------------- */
	public void changeCursor(Cursor c)
	{
		tabbedPane.setCursor(c);
		refreshButton.setCursor(c);
		resFindButton.setCursor(c);
		resPanel.setCursor(c);
		resButtonPanel.setCursor(c);
		resTree.setCursor(c);
		taskTree.setCursor(c);
		taskPanel.setCursor(c);
		taskButtonPanel.setCursor(c);
		taskFindButton.setCursor(c);

	} //end changeCursor

	/* ---------------------------------------------------- */
	public void setLocaleSpecificInfo()
	{
		refreshButton.setText(ResourceManager.getString("refresh"));
		
		resFindButton.setText(ResourceManager.getString("find"));
		// Resizes the resource buttons and the task button as two separate groups, unlike
		// setButtonSizes, which gives all three buttons one width.
		Vector lComps = new Vector();
		lComps.addElement(resFindButton);
		lComps.addElement(refreshButton);
		CommonGui.setCompSize(lComps, CommonGui.getWidestComponentWidth(lComps));

		taskFindButton.setText(ResourceManager.getString("find"));
		lComps.removeAllElements();
		lComps.addElement(taskFindButton);
		CommonGui.setCompSize(lComps, CommonGui.getWidestComponentWidth(lComps));

		tabbedPane.setTitleAt(TASK_PANE, ResourceManager.getString("taskPanelTab"));
		tabbedPane.setTitleAt(RESOURCE_PANE, ResourceManager.getString("resourcePanelTab"));

		// Lays the panel out again because the new texts and tab titles can change the sizes.
		this.doLayout();
                taskPanel.updateUI();
	} //end setLocaleSpecificInfo

	/* ---------------------------------------------------- */
	public void addLeftPaneListener(LeftPaneListener newLeftPaneListener)
	{
		// The same listener is registered on both trees.
		resTree.addLeftPaneListener(newLeftPaneListener);
		taskTree.addLeftPaneListener(newLeftPaneListener);
	} //end addLeftPaneListener

	/* ---------------------------------------------------- */
	public void guiPropertyChanged(String key, String value)
	{
		if (key.equals("showOnlyWap"))
		{
			// A change to this property triggers a resource refresh by going through the same
			// listener as a user click.
			refreshButton.doClick();
		}
		else if (key.equals("resourceRefreshTimer"))
		{
			try {
				// Uses the same seconds-to-milliseconds conversion as the constructor; on a parse
				// failure this whole block is skipped and the current timer is left as it is.
				int delay = Integer.parseInt(value+"000");
				if (refreshTimer != null) {
					refreshTimer.stop();
					refreshTimer = null;
					System.gc();
				}
				
				if (delay != 0) {
					refreshTimer = new Timer(delay, refreshActionListener);
				}
				if (GuiTrace.isLogging()) {
					GuiTrace.trace(traceclass+"guiPropertyChanged(): Setting the new delay to "+delay+".");
				}
	

				// Starts the new timer only while the button is enabled, that is, when logged on
				// and no refresh is in progress; an in-progress refresh creates its own timer when
				// it completes.
				if (refreshButton.isEnabled() && (refreshTimer != null)){	
					refreshTimer.start();
				}
			} catch (NumberFormatException e) {}
		}

	} //end guiPropertyChanged

	// *****************************************************************************
	// private methods setButtonSizes
	// *****************************************************************************
	private void setButtonSizes()
	{
		Vector lComps = new Vector();
		lComps.addElement(resFindButton);
		lComps.addElement(refreshButton);
		lComps.addElement(taskFindButton);
		CommonGui.setCompSize(lComps, CommonGui.getWidestComponentWidth(lComps));
	}

	// *****************************************************************************
	// private methods setUpConnMgrListeners
	// *****************************************************************************
	private void setUpConnMgrListeners()
	{
		// These runnables are created once and reused for every later callback.
		final Runnable doLogonSuccess = new Runnable() {
			public void run() {
				logonSuccess();
			} //end run
		};

		final Runnable dologonFailed = new Runnable() {
			public void run() {
				logonFailed();
			} //end run
		};

		final Runnable doConnectionDropped = new Runnable() {
			public void run() {
				connDropped();
			}
		};

    // Each callback only records the code and queues its GUI work with invokeLater, so the trees
    // and buttons are changed on the event thread whatever thread ConnMgr calls from.
    connMgr.addConnListener(new ConnListener()
		{
			/**
			 *SOM connected
			 *  This method is called as a callback by the ConnMgr when
			 *  a connection has been established.
			 */
			public void connected(String gkGroup,	int connMgrResp)
			{
				logonRc = connMgrResp;
				SwingUtilities.invokeLater(doLogonSuccess);
			} //end connected

			public void authFailed(String reason, int reasonCode)
			{
				// The reason code is stored, but logonFailed takes no action on it.
				logonRc = reasonCode;
				SwingUtilities.invokeLater(dologonFailed);
			}

			public void connDropped(int reason)
			{
				SwingUtilities.invokeLater(doConnectionDropped);
			} //end connDropped
		});
	} //end setUpConnMgrListeners

	private void logonSuccess()
	{
		// A nonzero connect response leaves every button disabled and both trees untouched.
		if (logonRc == 0)
		{
			resFindButton.setEnabled(true);
			taskFindButton.setEnabled(true);
			if (GuiTrace.isLogging()) {
				GuiTrace.trace(traceclass+"logonSuccess(): calling resTree.refreshTree");
			}					

			// The refresh button becomes usable only once the first resource refresh reports
			// completion.
			ActionListener doneRefresh = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					refreshButton.setEnabled(true);
				}
			};

			resTree.refreshTree(doneRefresh);

			// The timer starts without waiting for the first refresh; when it fires,
			// refreshActionListener stops it and then replaces it.
			if (refreshTimer != null) {
					refreshTimer.start();
			}

			if (GuiTrace.isLogging()) {
			GuiTrace.trace(traceclass+"logonSuccess(): calling taskTree.refreshTree");
			}

			SwingUtilities.invokeLater(new WGDoRequestFocus(tabbedPane));	
			taskTree.refreshTree();
		}
	} //end logonSuccess

	private void logonFailed()
	{
	} //end logonFailed

	private void connDropped()
	{
		// Stops the timer so that no refresh fires while disconnected; the timer object is kept
		// and restarted by the next successful logon.
		if (refreshTimer != null) {
			refreshTimer.stop();
		}
		refreshButton.setEnabled(false);
		resFindButton.setEnabled(false);
		taskFindButton.setEnabled(false);

		if (GuiTrace.isLogging()) {
			GuiTrace.trace(traceclass+"connDropped(): calling resTree.clearTree");
		}					

		resTree.clearTree();

		if (GuiTrace.isLogging()) {
			GuiTrace.trace(traceclass+"connDropped(): calling taskTree.clearTree");
		}					

		taskTree.clearTree();
	} //end connDropped

	/**
	 * Shared by the refresh button and the timer. It stops the timer first so that the timer
	 * cannot fire again while a refresh is pending, and it disables the button until the tree
	 * calls back.
	 */
	private ActionListener refreshActionListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent ae)
		{	
			if (refreshTimer != null) {
				refreshTimer.stop();
			}

			refreshButton.setEnabled(false);
			// once the refresh is done, re-enable the button and restart the timer
			ActionListener doneRefresh = new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						// Reads the property again, so a delay changed during the refresh takes
						// effect for the next cycle.
						String refreshVal = WGGuiProperties.getGuiProperty("resourceRefreshTimer", "0");
						String refreshTimerVal = refreshVal+"000";
						int delay = 180000;
						try {
							delay = Integer.parseInt(refreshTimerVal);
						} catch (NumberFormatException e) {}

						refreshButton.setEnabled(true);
						if (delay != 0) {
							// A new timer replaces the stopped one; a delay of zero leaves the
							// stopped timer unstarted.
							refreshTimer = new Timer(delay, refreshActionListener);
							refreshTimer.start();
						}				
					}
				}; 
			resTree.refreshTree(doneRefresh);
		}
	};

	private ActionListener findActionListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent ae)
		{
			// Both find buttons open the same dialog, with null passed as the third argument.
			WGFindResourceDlg.showDlg(guiAction, connMgr, null);
		}
	};
} //end class LeftPane
