package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.comm.MsgListener;
import com.ibm.gatekeeper.common.CurrentUserSystem;
import com.ibm.gatekeeper.connMgr.AuthCmdFactory;
import com.ibm.gatekeeper.connMgr.CmdReqFactory;
import com.ibm.gatekeeper.connMgr.ConnListener;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.connMgr.IUnsolicitedMsgListener;
import com.ibm.gatekeeper.connMgr.LoginInfo;
import com.ibm.gatekeeper.connMgr.PreDefManager;
import com.ibm.gatekeeper.gui.common.CommonGui;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.IFocusControl;
import com.ibm.gatekeeper.gui.common.IGuiAction;
import com.ibm.gatekeeper.gui.common.IconComponent;
import com.ibm.gatekeeper.gui.common.ImageFromJar;
import com.ibm.gatekeeper.gui.common.LoginConnInfo;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;
import com.ibm.gatekeeper.gui.common.ShowBrowser;
import com.ibm.gatekeeper.gui.common.WGCellRendererIcons;
import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;
import com.ibm.gatekeeper.gui.common.WGGuiProperties;
import com.ibm.gatekeeper.gui.common.WGIGuiPropertyChangeListener;
import com.ibm.gatekeeper.gui.common.WGITask;
import com.ibm.gatekeeper.gui.common.WGMessageBox;
import com.ibm.gatekeeper.gui.common.WGScrollingMsgDlg;
import com.ibm.gatekeeper.gui.common.WGTaskManager;
import com.ibm.gatekeeper.gui.help.ContextHelp;
import com.ibm.gatekeeper.gui.help.Help;
import com.ibm.gatekeeper.gui.help.JHelp;
import com.ibm.gatekeeper.gui.menu.WGMenu;
import com.ibm.gatekeeper.gui.menu.WGMenuItem;
import com.ibm.gatekeeper.gui.menu.WGMenuTask;
import com.ibm.gatekeeper.gui.widgets.WGButton;
import com.ibm.gatekeeper.wgRasMgr.WGRASMgr;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.w3c.dom.Element;

/**
 * This class is the primary frame for the User Interface application.
 * It is the main container for all other visual components in the
 * application.
 */

public class WGFrame extends JFrame implements IGuiAction,
WGIGuiPropertyChangeListener, IFocusControl, IUnsolicitedMsgListener
{

	/**
	 * set the copyright
	 */
	public final static String copyright =
	"\n\n(C) Copyright (c) 1998, 2002. Sample Vendor Ltd. All rights reserved.\n\n";

	/**
	 * set the name of the display info file
	 */
	public static final String dispInfoFile = "dispInfo.ser";

	/**
	 * event type
	 */
	public static final int CONN_ESTABLISHED = 0;

	/**
	 * event type
	 */
	public static final int AUTH_FAILED = 1;

	/**
	 * event type
	 */
	public static final int CONN_DROPPED = 2;

	/**
	 * set icon image
	 */
	public static final String CONN_IMAGE = "/com/ibm/gatekeeper/images/NonSSL.gif";

	/**
	 * set icon image
	 */
	public static final String CONN_SSL_IMAGE = "/com/ibm/gatekeeper/images/SSL.gif";

	/**
	 * set icon image
	 */
	public static final String NOT_CONN_IMAGE = "/com/ibm/gatekeeper/images/NoConnect.gif";

	ConnMgr connMgr = new ConnMgr();
	private static final String traceclass = "WGFrame::";

	private int pendingOp = -1;
	private JDesktopPane layeredPane;
	private JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
	private LeftPane leftPane = null;
	private JPanel rightPane = new JPanel();
	private JPanel buttonPanel = new JPanel();
	private WGButton tipButton = null;
	private JMenuBar menuBar;

	ConsoleOutputDlg consoleOutputDlg = null;
	TraceConfigDlg traceConfigDlg = null;
	MessageLogConfigDlg messageLogConfigDlg = null;
	AdminProfileDlg adminProfileDlg = null;
	WGGuiPropertiesDlg	propDlg = null;

	private WGLoginProgressDlg loginProgressDlg = null;
	private JInternalFrame[] iFrameArray = null;

	boolean receiveConnMsg = false;

	private Rectangle frameRect = null;
	private String settingsDir = CurrentUserSystem.getSettingsDir();
	private Locale currLocale = Locale.getDefault();

	private	int		activeLeftPanePanelIndex = 0;

	private WGSerializedFileProperties serializedFilePropertiesInXML = new WGSerializedFileProperties();

	private	IconComponent	loginStateIconComp = 
		new IconComponent((UIManager.getDefaults()).getColor("Button.background"));

	/**
	 * WGFrame constructor
	 * @param userId  the user identifier
	 * @param info  the login info
	 */
	public WGFrame(String userId, LoginInfo info)
	{
		// load the serialized card and device icons in a separate
		// thread so it doesn't slow down the start-up
		WGCellRendererIcons.loadIconsInBackground(this);

		setTitle(ResourceManager.getString("productTitle"));
		setIconImage(new ImageFromJar("/com/ibm/gatekeeper/images/wgcfg32.gif").getImage());

		loginStateIconComp.addIcon(NOT_CONN_IMAGE, NOT_CONN_IMAGE);
		loginStateIconComp.addIcon(CONN_SSL_IMAGE, CONN_SSL_IMAGE);
		loginStateIconComp.addIcon(CONN_IMAGE, CONN_IMAGE);

		// This must run before the left pane panel is chosen and before the frame is positioned.
		// It fills activeLeftPanePanelIndex and frameRect, and it loads the gui properties read by
		// the showOnlyWap check below.
		readDispInfoFromFile(); // Reads the saved window positions and the active left pane panel from the file

		// The connection listeners must be registered before connDisconn below. Otherwise the
		// connect result of the first login would reach no handler.
		setUpConnMgrListeners();

		// the help windows are owned by the wgframe
		Help.setHelpWindowOwner(this);
		ContextHelp.setHelpWindowOwner(this);

		// register the WGFrame as a listener of gui property change events
		WGGuiProperties.addListener(this);

		//setting up the button panel.
		tipButton = new WGButton(ResourceManager.getString("tip"));

		//listener to show tip dialog.
		tipButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{

					ContextHelp.showHelpWindow();

				}
			});

		// exit the application when the window is closed
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent we)
			{
				// exit the application
				exit();
			}
		});

		// build the windows components
		leftPane = new LeftPane(connMgr, getThis());
		setUpLeftPaneListeners();

		leftPane.setActivePanel(activeLeftPanePanelIndex);

		splitPane.add(leftPane);
		splitPane.add(rightPane);

		rightPane.setLayout(new BorderLayout());

		layeredPane = new JDesktopPane();
		layeredPane.setOpaque(false);

		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		GridBagLayout gbLayout = new GridBagLayout();
		buttonPanel.setLayout(gbLayout);
		GridBagConstraints gbConstraint = new GridBagConstraints();
		gbConstraint.insets = new Insets(2, 2, 2, 2);
		gbConstraint.anchor = GridBagConstraints.WEST;
		gbConstraint.weightx = 5.0;
		gbConstraint.weighty = 5.0;
		gbConstraint.gridheight = 1;
		gbConstraint.gridwidth = 1;
		gbConstraint.gridx = 0;
		gbConstraint.gridy = 0;
		gbLayout.setConstraints(loginStateIconComp,gbConstraint);
		loginStateIconComp.setBorder(BorderFactory.createLoweredBevelBorder());
		buttonPanel.add(loginStateIconComp);
		gbConstraint.anchor = GridBagConstraints.EAST;
		gbConstraint.gridx = 1;
		gbConstraint.gridy = 0;
		gbLayout.setConstraints(tipButton,gbConstraint);
		buttonPanel.add(tipButton);

		rightPane.add("Center", layeredPane);
		rightPane.add("South", buttonPanel);
		getContentPane().add(splitPane);
		buildMenuBar();

		// position the frame appropriately and make it visible
		CommonGui.positionWindow(getThis(), frameRect.getSize(),frameRect.getLocation());

		CommonGui.makeWindowFitOnScreen(this);
		// The frame is shown before it becomes the default message box owner and before the login
		// loop starts.
		setVisible(true);

		// Use the WGFrame as the default frame for all WGMessageBoxes
		WGMessageBox.setDefaultFrame(this);

		// Ask the user if they want to display only features for wapgate
		// if the property has not been set yet

		if (WGGuiProperties.getGuiProperty("showOnlyWap","").equals(""))
		{
			// A reply of 20 stores "1" and any other reply stores "0". Either way the property is
			// no longer empty, so this question is asked only once.
			int showAllWGFeatures =
				WGMessageBox.show(null, ResourceManager.getString("productTitle"),
						ResourceManager.getString("wapDisplayOnlyMsg"),
						3, 1);
			if (showAllWGFeatures == WGMessageBox.YES)
			{
				WGGuiProperties.setGuiProperty("showOnlyWap","1");
			}
			else
			{
				WGGuiProperties.setGuiProperty("showOnlyWap","0");
			}
		}

		// Ask if the user would like to connect

		connDisconn(userId, info);
		JHelp.createJavaHelp(connMgr);

		//Set focus on the WGLeftPane. This is ued instead of a direct call
		// to requestFocus() as an invokeLater is needed to give the left
		// pane time to set up it's subcomponents
		SwingUtilities.invokeLater(new WGDoRequestFocus(leftPane));

		return;
	}

 	/**
	 * @return  the current WGFrame
	 */
	public WGFrame getThis()
	{
		return (this);
	}

	/**
	 * Changes the cursor on the desktop pane, the left pane and the
	 * button panel.
	 *
	 * @param curs the cursor
	 */
	public void changeCursor(Cursor curs)
	{
		if (layeredPane != null)
		{
			layeredPane.setCursor(curs);
		}

		if (leftPane != null)
		{
			leftPane.changeCursor(curs);
		}

		buttonPanel.setCursor(curs);
		tipButton.setCursor(curs);

		return;
	}

	/**
	 * passes on commands from the editor to the navigation area
	 * used by the presentation manger
	 * @param control the control to pass focus from
	 * @param dir the direction to request focus (forward or backward) ignored
	 */
	public void passFocusToNextControl(int control, int dir)
	{
		// Control 1 moves focus to the left pane and 0 to the desktop pane. Other values and the
		// direction are ignored. The request is queued so it runs after pending layout.
		switch (control)
		{
		case 1:
			// give the focus to the left pane
			SwingUtilities.invokeLater(new WGDoRequestFocus(leftPane));
			break;
		case 0:
			// give the focus to the layered pane
			SwingUtilities.invokeLater(new WGDoRequestFocus(layeredPane));
			break;
		default:
			// we got a control we were not expecting
			break;
		}
	}

	/* implementation of WGIGuiPropertyChangeListener */
	/**
	 * receives the property name and property value of a changed
	 * gui property
	 * @param propName - the name of the property changed
	 * @param propValue - the property value that has changed
	 */
	public void guiPropertyChanged(String propName, String propValue)
	{

		if (propName.equals("fontProperties"))
		{
			// Only the font property is handled here. Every other property change is ignored.
			changeCursor((Cursor) Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			//update the Menubar
			JMenuBar menubar= getJMenuBar();
			if (menubar != null)
			{
				for (int i = 0; i < menubar.getMenuCount(); i++)
				{

					JMenu m = menubar.getMenu(i);
					m.setFont(UIManager.getDefaults().getFont("Menu.font"));
					m.updateUI();
				}
			}


			if ( leftPane != null)
			{
				leftPane.updateUI();
			}

			if ( tipButton != null )
			{
				tipButton.updateUI();
			}

			if (layeredPane!=null)
			{
				//this takes care of the entire editor area
				SwingUtilities.updateComponentTreeUI(layeredPane);
			}

			changeCursor((Cursor) Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

	}

	/**
	 * Adds a new IFrame to the right desktop pane (layeredPane) of the WGFrame.
	 * @param iFrame the new frame to add to the pane
	 */
	public void addIFrame(JInternalFrame iFrame)
	{
		layeredPane.add(iFrame, JLayeredPane.DEFAULT_LAYER);
		return;
	}

	/* implementation of wgInterfaces.IGuiAction */
	/**
	 * The main gui event handling fucntion.
	 *
	 * @param lpnd  the leftPaneNodeData of the gui component
	 * @param action  the action xml element
	 *
	 * @return	True if the event was handled.  False if the event was not handled.
	 */
	public boolean guiAction(ResourcePaneNodeData lpnd, Element action)
	{
		boolean actionHandled = false;
		PreDefManager pdmanager = connMgr.getPreDef();

		// if we are connected then able to process the event
		if (pdmanager != null)
		{

			// Element.getAttribute returns an empty string, not null, for a missing attribute. An
			// absent ot therefore falls back to oc through the empty check.
			String screenId = action.getAttribute("screenid");
			action.getAttribute("op");
			String oc = null;
			String ot = null;

			if (screenId != null)
			{
				if (GuiTrace.isLogging())
				{
					GuiTrace.trace(traceclass + "guiAction():" +
						" The screenid is " + screenId + ".");
				}

				// A change screen takes its class and type from the selected node. All other
				// screens take them from the action.
				if (screenId.equalsIgnoreCase("ch"))
				{
					oc = lpnd.getClassName();
					ot = lpnd.getTypeName();
				}
				else
				{
					oc = action.getAttribute("oc");
					if (oc == null)
					{
						oc = new String("");
					}
					ot = action.getAttribute("ot");
					if (ot == null || ot.trim().equals(""))
					{
						ot = oc;
					}
				}

				if (GuiTrace.isLogging())
				{
					GuiTrace.trace(traceclass + "guiAction():" +
						" The oc is " + oc + ".");
					GuiTrace.trace(traceclass + "guiAction():" +
						" The ot is " + ot + ".");
				}

				// When no screen matches, only the "connect" and "help" ids are still handled. Any
				// other id returns false.
				Element dmlScreen = pdmanager.getScreenByScreenID(oc, ot, screenId);
				// verify that the screen exists
				if (dmlScreen != null)
				{
					if (GuiTrace.isLogging())
					{
						GuiTrace.trace(traceclass + "guiAction():" +
							" Found the screen.");
					}

					if (screenId.equalsIgnoreCase("ch") ||
					    screenId.equalsIgnoreCase("ls"))
					{
						if (GuiTrace.isLogging())
						{
							GuiTrace.trace(traceclass + "guiAction():" +
								" Calling showRightPaneObject");
						}
						showRightPaneObject(lpnd, action);
						actionHandled = true;
					}
					else if (screenId.equalsIgnoreCase("mk"))
					{
						String descr = dmlScreen.getAttribute("descr");
						if (descr == null)
						{
							descr = new String("");
						}
						new WGWizard(this, action, descr, connMgr, lpnd, oc, ot);
						actionHandled = true;
					}
					else // for all screens other then a change (ch) or a list (ls)
					{
						String style = dmlScreen.getAttribute("style");
						if (style != null && style.equalsIgnoreCase("wizard"))
						{
							String descr = dmlScreen.getAttribute("descr");
							if (descr == null)
							{
								descr = new String("");
							}
							new WGWizard(this, action, descr, connMgr, lpnd, oc, ot);
						}
						else
						{
							// show the iFrame
							new WGGenericCmdIFrame(this, action, lpnd, connMgr);
						}
						actionHandled = true;
					}
				}
				else if (screenId.equalsIgnoreCase("connect")) // display the connection dialog if needed
				{
					if (GuiTrace.isLogging())
					{
						GuiTrace.trace(traceclass +
							"guiAction():" +
							" Got the connect event in WGFrame");
					}

					new WGThinConnConfirmDlg(this, action, connMgr, lpnd);
					actionHandled = true;
				}
				else if (screenId.equalsIgnoreCase("help"))
				{
					// get map id for help
					String mapId = action.getAttribute("mapid");
					if (mapId != null)
					{
						JHelp.showJavaHelp(connMgr, mapId);
					}
					actionHandled = true;
				}
			}
		} // if pdManager != null
		return (actionHandled);
	}

	/* implementation of IUnsolicitedMsgListener */
	/**
	 * receive messages that are returned from the gateway unsolicited
	 * @param i - the message type
	 * @param s - the message string
	 */
	public void unsolicitedMsgReceived(int i, String s)
	{
		// Queued so the message dialog is created on the event dispatch thread.
		SwingUtilities.invokeLater(new ShowUnsolicitedMsg(i, s));
	}

	/**
	 * This is a helper function for guiAction().  When there is a call to guiAction() and the
	 * screen id is "ch" or "ls", then this function is called to display the change or list dlg.
	 *
	 * @param lpnd	The data associated with the tree node in the left pane.
	 * @param action	An xml element with the information required to do the work.
	 *
	 */
	private void showRightPaneObject(ResourcePaneNodeData lpnd, Element action)
	{
		// If an internal frame already exists for this node and action, it is restored and brought
		// to the front instead of opening a second one.
		JInternalFrame iFrame = WGInternalFrame.getIFrameFromHashtable(WGInternalFrame.createLookupIndex(lpnd, action));

		Object statusObject = null;
		if (iFrame != null || action == null)
		{
			try
			{
				iFrame.setIcon(false);
				iFrame.moveToFront();
				iFrame.setSelected(true);
			}
			catch (PropertyVetoException pve)
			{
			}
		}
		else if (action != null)
		{
			String screenId = action.getAttribute("screenid");
			String oc	= action.getAttribute("oc");
			String ot	= action.getAttribute("ot");
			if (ot == null || ot.trim().equals(""))
			{
				ot = oc;
			}

			// Is this a List Screen
			if (screenId != null && screenId.equals("ls"))
			{
				String interdit = "";
				String orgUnit = "";
				// The org unit comes from the action when given, and otherwise from the node's DN.
				// The description defaults to that org unit.
				if (!action.getAttribute("ou").equals(""))
				{
					orgUnit = action.getAttribute("ou");
				}
				else
				{
					orgUnit = lpnd.getDN();
				}

				String descr = orgUnit;
				if (!((action.getAttribute("descr")).equals("")))
				{
					descr = action.getAttribute("descr");
				}
				// Did we get to many hits?
				if ((action.getAttribute("nhits")).equals("-1"))
				{
					// Build format String for devices
					// Make the request for the devices
					CmdReqFactory searchDev = new CmdReqFactory();
					searchDev.createDeviceListReq(oc, ot, WGListFrame.buildFormatStringForList(oc, oc, connMgr));
					searchDev.getRootElement().setAttribute("forceSend","1");
					searchDev.addElementAndText("ou", orgUnit);
					String iFrameDescription = connMgr.getPreDef().getDescription(oc, ot);
					new WGListFrame(this, searchDev, connMgr, descr + "-" + iFrameDescription, action);
				}
				else
				{

					String[] args =
					{
						action.getAttribute("nhits")
					};

					// rc starts at 20. When the user has turned the message off, the enhanced find
					// dialog therefore opens directly without asking.
					int rc = WGMessageBox.YES;

					String value = WGGuiProperties.getGuiProperty("manyResCheckBox","1");

					// Build message to display about too many hits on list devices request
					if (!value.equals("0")) // If check box has not been selected
					{
						String message = ResourceManager.getString("toManyLSHits", args);
						boolean [] returnCheck = {true};
						String checkBoxText = ResourceManager.getString("showMsgNextTime");
					 	rc = WGMessageBox.show(null, ResourceManager.getString("productTitle"),
					   												message, 3,
					   												3, checkBoxText, returnCheck);
						// Save the check box state unless cancel was pushed
						if (rc != WGMessageBox.CANCEL)
						{
							WGGuiProperties.setGuiProperty("manyResCheckBox",(returnCheck[0]) ? "1": "0");
						}
					}

					if (rc == WGMessageBox.YES)
					{
						// Message for search panel
						// First display message for max results
						String message = ResourceManager.getString("toManyLSHitsSearchPanel", args);

						// Now display enhance find resource
						WGEnhancedFindResDlg.showLsPastMaxDlg(this, connMgr, oc, orgUnit, message, null);
					}
				}
			}
			// Is this a Change screen?
			else if ((screenId != null) && (screenId.equals("ch")))
			{
				// A node that stands for a group of objects gets the multi change frame. A single
				// object gets the single change frame.
				if (lpnd.isGroupOfObjects())
				{
					new WGMultiChangeFrame(this, lpnd, connMgr, action);
				}
				else
				{
					new WGSingleChangeFrame(this, lpnd, connMgr, action);
				}
			}
		}
	}

	/**
	 * Builds/rebuilds the menu bar.
	 */
	private void buildMenuBar()
	{
		// If the menu bar already exists then only relabel it in the current language
		boolean menuBarExists = false;
		if (getJMenuBar() != null)
		{
			menuBarExists = true;
		}
		else
		{
			menuBar = new JMenuBar();
		}

		if (menuBarExists == false)
		{
			JMenu menuBarItem = new WGMenu(ResourceManager.getString("file"));
			menuBar.add(menuBarItem);
			menuBarItem.addMenuListener(new MenuListener() {
				public void menuDeselected(MenuEvent e) {};
				public void menuCanceled(MenuEvent e) {};
				// The items are rebuilt every time the menu opens, so their enabled states always
				// reflect the connection state at that moment.
				public void menuSelected(MenuEvent e)
				{
					final JMenu menuFile = (WGMenu)e.getSource();
					if (menuFile.getItemCount() > 0)
					{
						menuFile.removeAll();
					}
					boolean connected = connMgr.isConnected();

					// Build connect menu item
					WGMenuItem connectMenuItem = new WGMenuItem(ResourceManager.getString("connect"));
					if (connected)
					{
						connectMenuItem.setEnabled(false);
					}
					menuFile.add(connectMenuItem);
					connectMenuItem.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							connDisconn();
						}
					});

					// Build disconnect menu item
					WGMenuItem disconnectMenuItem = new WGMenuItem(ResourceManager.getString("disconnect"));
					if (!connected)
					{
						disconnectMenuItem.setEnabled(false);
					}
					menuFile.add(disconnectMenuItem);
					disconnectMenuItem.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							connDisconn();
						}
					});

					WGMenuItem changeMenuItem = new WGMenuItem(ResourceManager.getString("changePW"));
					menuFile.add(changeMenuItem);
					// Change password stays disabled until a logon success has been handled. It
					// also stays disabled when there is no admin profile or the profile is root.
					if (!receiveConnMsg)
					{
						changeMenuItem.setEnabled(false);
					}
					else
					{
						if (connMgr.getAdminProfile() == null || connMgr.getAdminProfile().isRoot())
						{
							changeMenuItem.setEnabled(false);
						}
					}
					changeMenuItem.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							XMLDoc xmlDoc = new XMLDoc("action", null);
							Element action = xmlDoc.getRootElement();
							action.setAttribute("screenid","admchgpwd");
							action.setAttribute("oc", "wlAdmin");
							action.setAttribute("admid", connMgr.getLoginInfo().uid);
							String ouName = connMgr.getLoginInfo().orgUnit;
							if (ouName != null && !ouName.equals(""))
							{
								action.setAttribute("primaryou", ouName);
							}
							if (GuiTrace.isLogging())
							{
								GuiTrace.trace(traceclass + "buildMenuBar():" +
									" The action is " + XMLDoc.toFormatedString(action) + ".");
							}
							getThis().guiAction(null, action);
						}
					});

					menuFile.addSeparator();

					// Build login profile menu item
					WGMenuItem loginProfileMenuItem =
					new WGMenuItem(ResourceManager.getString("hostPort"));
					menuFile.add(loginProfileMenuItem);
					loginProfileMenuItem.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							new LoginProfileDlg(getThis()).show();
						}
					});

					// Build admin profile menu item
					WGMenuItem adminProfileMenuItem =
					new WGMenuItem(ResourceManager.getString("adminProfile"));
					menuFile.add(adminProfileMenuItem);
					if (!receiveConnMsg)
					{
						adminProfileMenuItem.setEnabled(false);
					}
					adminProfileMenuItem.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							if (connMgr.getAdminProfile() == null)
							{
								return;
							}
							if (connMgr.getAdminProfile().isRoot())
							{
								String[] a =
								{
									connMgr.getLoginInfo().uid
								};
								String msg = ResourceManager.getString("aclOfRoot", a);
								WGMessageBox.show(null, ResourceManager.getString("productTitle"),
								msg, 1);
							}
							else if (adminProfileDlg == null)
							{
								adminProfileDlg = new AdminProfileDlg(getThis(), connMgr);
								adminProfileDlg.addWindowListener(new WindowAdapter()
									{
										public void windowClosed(WindowEvent e)
										{
											// Clearing the field when the dialog closes makes the
											// next selection create a new dialog. While it is
											// open, the existing one is reused.
											adminProfileDlg = null;
										}
									});
							}
							else
							{
								adminProfileDlg.show();
							}
						}
					});


					menuFile.addSeparator();

					// Build exit menu item
					WGMenuItem exitMenuItem = new WGMenuItem(ResourceManager.getString("exit"));
					menuFile.add(exitMenuItem);
					exitMenuItem.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							exit();
						}
					});
				}

			});
		} // end menuBarExists == false
		else
		{
			// On a rebuild, menus are relabelled by position. The bar must therefore keep File,
			// Options, Window and Help at indexes 0 to 3, in the order they are added below.
			menuBar.getMenu(0).setText(ResourceManager.getString("file"));
		}

		if (menuBarExists == false)
		{
			JMenu menuBarItem = new WGMenu(ResourceManager.getString("options"));
			menuBar.add(menuBarItem);
			menuBarItem.addMenuListener(new MenuListener() {
				public void menuDeselected(MenuEvent e) {};
				public void menuCanceled(MenuEvent e) {};

				public void menuSelected(MenuEvent e)
				{
					final JMenu menuOptions = (WGMenu)e.getSource();
					if (menuOptions.getItemCount() > 0)
					{
						menuOptions.removeAll();
					}

					// Build trace menu item
					WGMenuItem traceMenuItem = new WGMenuItem(ResourceManager.getString("trace"));
					menuOptions.add(traceMenuItem);
					traceMenuItem.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							if (traceConfigDlg == null)
							{
								traceConfigDlg = new TraceConfigDlg(getThis());
								traceConfigDlg.addWindowListener(new WindowAdapter()
									{
										public void windowClosed(WindowEvent e)
										{
											traceConfigDlg = null;
										}
									});
							}
							traceConfigDlg.toFront();
						}
					});

					// Build Message Log menu item
					WGMenuItem msgLogMenuItem = new WGMenuItem(ResourceManager.getString("messageLog"));
					menuOptions.add(msgLogMenuItem);
					msgLogMenuItem.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							if (messageLogConfigDlg == null)
							{
								messageLogConfigDlg = new MessageLogConfigDlg(getThis());
								messageLogConfigDlg.addWindowListener(new WindowAdapter()
									{
										public void windowClosed(WindowEvent e)
										{
											messageLogConfigDlg = null;
										}
									});
							}
							messageLogConfigDlg.toFront();
						}
					});

					// Build console menu item
					WGMenuItem consoleMenuItem = new WGMenuItem(ResourceManager.getString("consoleOut"));
					menuOptions.add(consoleMenuItem);
					consoleMenuItem.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							if (consoleOutputDlg == null)
							{
								consoleOutputDlg = new ConsoleOutputDlg(getThis());
								consoleOutputDlg.addWindowListener(new WindowAdapter()
									{
										public void windowClosed(WindowEvent e)
										{
											consoleOutputDlg = null;
										}
									});
							}
							consoleOutputDlg.toFront();
						}
					});
					menuOptions.addSeparator();

					// Build gui properties menu item
					WGMenuItem guiPropertiesMenuItem = new WGMenuItem(ResourceManager.getString("guiProperties"));
					menuOptions.add(guiPropertiesMenuItem);
					guiPropertiesMenuItem.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							if (propDlg == null)
							{
								propDlg = new WGGuiPropertiesDlg(getThis());

								propDlg.addWindowListener(new WindowAdapter()
										{
											public void windowClosed(WindowEvent e)
											{
												propDlg = null;

											}
										}
								);
							}
							propDlg.show();
						}
					});

				}

			});
		}
		else
		{
			menuBar.getMenu(1).setText(ResourceManager.getString("options"));
		}

		if (menuBarExists == false)
		{
			JMenu menuBarItem = new WGMenu(ResourceManager.getString("window"));
			menuBar.add(menuBarItem);
			menuBarItem.addMenuListener(new MenuListener() {
				public void menuDeselected(MenuEvent e) {};
				public void menuCanceled(MenuEvent e) {};
				public void menuSelected(MenuEvent e)
				{
					final JMenu menuWindow = (WGMenu)e.getSource();
					if (menuWindow.getItemCount() > 0)
					{
						menuWindow.removeAll();
					}

					// The field keeps this snapshot. The go-to-window handlers below index into
					// the snapshot taken when the menu was last opened, not into the current frame
					// list.
					iFrameArray = layeredPane.getAllFrames();

					// Build menu item to cascade the windows
					if (iFrameArray != null && iFrameArray.length > 0)
					{
						WGMenuItem cascadeMenuItem = new WGMenuItem(ResourceManager.getString("cascade"));
						menuWindow.add(cascadeMenuItem);
						cascadeMenuItem.addActionListener(new ActionListener()
						{
							public void actionPerformed(ActionEvent e)
							{
								WGInternalFrame.cascadeIFrames(layeredPane);
							}
						});

						// Build menu item to tile the windows
						WGMenuItem tileMenuItem = new WGMenuItem(ResourceManager.getString("tile"));
						menuWindow.add(tileMenuItem);
						tileMenuItem.addActionListener(new ActionListener()
						{
							public void actionPerformed(ActionEvent e)
							{
								WGInternalFrame.tileIFrames(layeredPane);
							}
						});

						// Build menu item to horizontal tile the windows
						WGMenuItem tileHorizontalMenuItem = new WGMenuItem(ResourceManager.getString("tileHorizontal"));
						menuWindow.add(tileHorizontalMenuItem);
						tileHorizontalMenuItem.addActionListener(new ActionListener()
						{
							public void actionPerformed(ActionEvent e)
							{
								WGInternalFrame.tileHorizontalIFrames(layeredPane);
							}
						});

						menuWindow.addSeparator();
					}

					// Build menu items to go to an open window.
					// Prepend a lone 1-9 (the shortcuts) if there are frames
					// Can shortcut to first 9 frames
					for (int i=0;i<iFrameArray.length && i<9;i++)
					{
						WGMenuItem goToWindowMenuItem =
						new WGMenuItem("&" +
						Integer.toString(i+1) + "     " +
							iFrameArray[i].getTitle());
						menuWindow.add(goToWindowMenuItem);
						goToWindowMenuItem.addActionListener(new ActionListener()
						{
							// Action to display the window associated with the menu clicked
							public void actionPerformed(ActionEvent e)
							{
								String oldLabel =
									((WGMenuItem)e.getSource()).getText();
								// Extract the int that starts the label (the space tells us where the int ends)
								int indexOfSpace = oldLabel.indexOf(" ");
								if (indexOfSpace != -1)
								{
									String intVal = oldLabel.substring(0, indexOfSpace);
									try
									{
										int i =
										Integer.parseInt(intVal) - 1;
										try
										{
											iFrameArray[i].setIcon(false);
											iFrameArray[i].setSelected(true);
										}
										catch (PropertyVetoException pve)
										{
										}
									}
									catch (NumberFormatException f) {}
								}
							}
						});
					}

					if (iFrameArray.length > 9)
					{
						menuWindow.addSeparator();

						WGMenuItem moreWindowsMenuItem = new WGMenuItem(ResourceManager.getString("moreWindows"));
						menuWindow.add(moreWindowsMenuItem);
						moreWindowsMenuItem.addActionListener(
							new ActionListener()
							{
								public void actionPerformed(ActionEvent e)
								{
									new WGMoreWindowsDlg(getThis(), false, layeredPane).show();
								}
							}
						);
					}

					// An empty desktop gets a single disabled entry, so the menu never opens
					// empty.
					if (iFrameArray.length == 0)
					{
						// add a menu item to indicate that there are no open windows
						JMenuItem noWindows =
							new WGMenuItem(ResourceManager.getString("noWindows"));
						noWindows.setEnabled(false);
						menuWindow.add(noWindows);
					}
				}
			});
		}
		else
		{
			menuBar.getMenu(2).setText(ResourceManager.getString("window"));
		}

		if (menuBarExists == false)
		{
			JMenu menuBarItem = new WGMenu(ResourceManager.getString("helpMenuBar"));
			menuBar.add(menuBarItem);
			menuBarItem.addMenuListener(new MenuListener() {
				public void menuDeselected(MenuEvent e) {};
				public void menuCanceled(MenuEvent e) {};

				public void menuSelected(MenuEvent e)
				{
					// Build help menu item
					final JMenu menuHelp = (WGMenu)e.getSource();
					if (menuHelp.getItemCount() > 0)
					{
						menuHelp.removeAll();
					}
					WGMenuItem helpMenuItem = new WGMenuItem(ResourceManager.getString("helpMenuItem"));
					menuHelp.add(helpMenuItem);
					helpMenuItem.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							JHelp.showJavaHelp(connMgr, "helphelp");
						}
					});

					if (WGGuiProperties.getGuiPropertyAsBool("infoCenterURLCheck", false))
					{
						WGMenuItem infoCenterMenuItem = new WGMenuItem(ResourceManager.getString("helpInfoCenter"));
						menuHelp.add(infoCenterMenuItem);
						infoCenterMenuItem.addActionListener(new ActionListener()
						{
							public void actionPerformed(ActionEvent e)
							{
								String infoCenterUrl = WGGuiProperties.getGuiProperty("infoCenterURL","");
								new ShowBrowser(infoCenterUrl).start();
							}
						});
					}

					// Build support site menu item
					WGMenuItem supportMenuItem = new WGMenuItem(ResourceManager.getString("supportSite"));
					menuHelp.add(supportMenuItem);
					supportMenuItem.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							new ShowBrowser("http://support.example/products/support/wireless_gateway.shtml").start();
						}
					});

					menuHelp.addSeparator();

					// Build about menu item
					WGMenuItem aboutMenuItem = new WGMenuItem(ResourceManager.getString("aboutMenuItem"));
					menuHelp.add(aboutMenuItem);
					aboutMenuItem.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							JHelp.showJavaHelp(connMgr, "about");
						}
					});
				}

			});
		}
		else
		{
			menuBar.getMenu(3).setText(ResourceManager.getString("helpMenuBar"));
		}

		if (menuBarExists == false)
		{
			setJMenuBar(menuBar);
		}
		else
		{
			menuBar.updateUI();
		}
		return;
	}

	/**
	 * Connects or disconnects without any preset login information.
	 */
	final void connDisconn()
	{
		connDisconn(null, null);
	}

	/**
	 * This function handles the connection and disconnection to/from
	 * the gateway.
	 * First, it looks to see if there is an active connection to a gateway.
	 * If there is an active connection the system disconnects from the
	 * gateway.
	 * If there is no active connection the system displays the connection
	 * dialog until a connection is made or the user cancels.
	 *
	 * @param userId  the User ID
	 * @param info  the login info
	 */
	private void connDisconn(String userId, LoginInfo info)
	{
		if (!connMgr.isConnected())
		{
			// Not Connected to a Gateway
			boolean doLogin = true;
			AuthDlg authDlg = new AuthDlg(this);

			boolean dlgActionTaken = false;
			LoginInfo largs = null;

			while (doLogin == true)
			{
				// get the login information to pass to connect()
				doLogin = true;
				largs = null;
				// Preset login information is used only on the first pass, and only when both
				// userId and info are given. After a failed connect, info is cleared, so every
				// later pass shows the login dialog. If setLoginInfo returns null, the dialog is
				// shown on that same pass.
				if ((info != null) && (dlgActionTaken == false) && (userId != null))
				{
					largs = authDlg.setLoginInfo(userId, info);
					dlgActionTaken = true;
				}

				if (largs == null)
				{
					// bring up the logon dialog and wait for user to select ok or cancel
					authDlg.show();
					doLogin = authDlg.getrc();
					largs = authDlg.getLoginInfo();
				}

				if (doLogin == true)
				{
					// Attempt to connect to the gateway
					int rc = connMgr.connect(largs);
					if (rc == 0 ||
						    rc == 4)
					{
						// Connected to the gateway

						// authentication succeeded
						doLogin = false;

						// display a dlg to indicate to the user that
						// we are logging in
						if (loginProgressDlg != null)
						{
							loginProgressDlg.dispose();
							loginProgressDlg = null;
						}

						loginProgressDlg =
							new WGLoginProgressDlg(this);
					}
					else
					{
						// Couldn't connect to gateway
						// retry with no user info passed in
						String message = "";
						if (rc == 3)
						{
							message = ResourceManager.getString("CONNECTION_FAILED");
						}
						else if (rc == 4)
						{
							message = ResourceManager.getString("ALREADY_CONNECTED");
						}
						WGMessageBox.show(null, ResourceManager.getString("productTitle"),
					   						message, 0);

						info = null;
					}
				}
			}  // end of while
		}
		else
		{
			// Connected to a gateway
			// disconect from the gateway
			if (GuiTrace.isLogging())
			{
				GuiTrace.trace(traceclass + "connDisconn():" +
					" Disconnect called in connDisconn()" );
			}
			connMgr.disconnect();
			receiveConnMsg = false;
		}
		return;
	}

	/**
	 * This function cleans up and exits the GUI:
	 *	1> disconnects from the current gateway
	 *  2> writes Gui disply information to a file
	 *  3> exits.
	 */
	final void exit()
	{
		// Order on exit: disconnect first, then show the wait cursor, close the internal frames,
		// save the display information, and finally exit. System.exit does not return, so the
		// return below is never reached.
		Cursor curs = (Cursor) Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

		// disconnect from the current gateway
		connMgr.disconnect();

		changeCursor(curs);

		// remove the internal frems
		WGInternalFrame.removeAllIFrames(layeredPane);

		// Write Gui Display informaton to a File
		writeDispInfoToFile();

		System.exit(0);
		return;
	}

	/**
	 * Set up the listeners on the left pane components
	 */
	private void setUpLeftPaneListeners()
	{
		// add a listener to receive events from the left pane
		leftPane.addLeftPaneListener(new LeftPaneListener()
			{
				public void leftPaneSizeChanged()
				{
					splitPane.resetToPreferredSizes();

				}

				public void objsAreDirty()
				{
					// Objects are no longer valid - find all open internal frames
					// and request them to refresh themselves
					JInternalFrame[] frames = layeredPane.getAllFrames();
					if ((frames != null) && (frames.length > 0))
					{
						// Every frame on the desktop is cast to WGInternalFrame. Only that type
						// may be added through addIFrame.
						for (int i = 0; i < frames.length; i++)
							(((WGInternalFrame)frames[i])).refresh();
					}
				}
			});
	}

	/**
	 * Set up the listeners on the connection manager
	 */
	private void setUpConnMgrListeners()
	{
		// Add a Connection Listener to the connection manager
		connMgr.addConnListener(new ConnListener()
			{
				public void connected(String logonMsg, int loginRC)
				{
					// The listener may be called off the Swing thread, so each event is queued
					// with invokeLater and handled on the event dispatch thread. The message text
					// must be non-null because it is trimmed before it is queued.
					SwingUtilities.invokeLater(new ConnectionEvents(logonMsg.trim(), CONN_ESTABLISHED, loginRC));
				}

				public void authFailed(String message, int rc)
				{
					SwingUtilities.invokeLater(new ConnectionEvents(message.trim(), AUTH_FAILED, rc));
				}

				public void connDropped(int reasonFlag)
				{
					SwingUtilities.invokeLater(new ConnectionEvents(reasonFlag));
				}
			});
			connMgr.setUnsolicitedMsgListener(this);
	}

	/**
	 * Deals with either setting the window locations to their defaults, or reading in info
	 * from the serialized files.  Is called when the system first starts.
	 */
	private void readDispInfoFromFile()
	{
		Hashtable iFrameTable = null;
		FileInputStream in = null;

		WGGuiProperties.loadGuiProperties();

		// we need to check if we are using a different version of the runtime then we were
		//  when we wrote the serialized file
		if (serializedFilePropertiesInXML.matchCurrentRuntimeVersion() == false)
		{
			GuiTrace.trace(traceclass + "readDispInfoFromFile():" +
				" WGFrame readDispInfoFromFile() runtime did not match file");
			// we did not match - the runtime could have changed on us
			// so erase the serialized file
			String filename = settingsDir + dispInfoFile;
			// Erasing the file here makes the read below fail with an IOException, so every saved
			// window position falls back to its default for this run.
			serializedFilePropertiesInXML.eraseSerializedFile(filename);
		}
		else
		{
			GuiTrace.trace(traceclass + "readDispInfoFromFile():" +
				" WGFrame readDispInfoFromFile() runtime matches file");
		}

		try
		{
			// The five objects must be read in exactly the order writeDispInfoToFile writes them:
			// frame table, help rectangle, context help rectangle, frame rectangle, then left pane
			// panel index. Adding, removing or reordering one entry on either side makes every
			// later read fail or land in the wrong variable.
			in = new FileInputStream(settingsDir + dispInfoFile);
			ObjectInputStream objIn = new ObjectInputStream(in);
			// Reads are applied as they succeed. If a later read throws, the values already set
			// (for example the help rectangles) are kept, while frameRect and the panel index keep
			// their defaults.
			iFrameTable = (Hashtable)objIn.readObject();

			Help.setWindowRect((Rectangle)objIn.readObject());
			ContextHelp.setWindowRect((Rectangle)objIn.readObject());
			frameRect = (Rectangle)objIn.readObject();

			// the active panel index of the left panel is serialized into the file
			// if it cannot be read we default to panel 0
			activeLeftPanePanelIndex = ((Integer)objIn.readObject()).intValue();

			in.close();
		}
		catch (IOException e) {} // If there is a problem the defaults are used
		catch (ClassNotFoundException e) {}
		catch (ClassCastException f) {}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e) {}
			}
		}

		// Use the hash table if it was read in
		if (iFrameTable != null)
		{
			WGInternalFrame.setDispInfoTable(iFrameTable);
		}

		// If a frame rectangle was not read in use the defaults
		if (frameRect == null)
		{
			// frameRect is never null after this method. The constructor relies on that when it
			// positions the frame. For example, a 1280x1024 screen gives a 1024x819 window at
			// (0,0), because 1024*.80 = 819.2 is truncated.
			Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
			// Default window takes up 80% of width and height of screen
			frameRect = new Rectangle(new Point( 0, 0),
						  new Dimension( (int)(screenDimension.width*.80),
								(int)(screenDimension.height *.80)));
		}
	}

	/**
	 * Writes the entire display hashtable to a file in the user's settings directory.
	 */
	private void writeDispInfoToFile()
	{

		// get the serialize file utiity to write and properties that are in
		// memory at this time to disk
		serializedFilePropertiesInXML.writeProperties();

		// save the gui properties to disk
		WGGuiProperties.saveGuiProperties();

		try
		{
			// The write order here must match the read order in readDispInfoFromFile. Any
			// IOException is swallowed, so a partial file can be left behind, and on the next
			// start its failed read falls back to defaults.
			FileOutputStream out = new FileOutputStream(settingsDir + dispInfoFile);
			ObjectOutputStream objOut = new ObjectOutputStream(out);
			objOut.writeObject(WGInternalFrame.getDispInfoTable());
			objOut.writeObject(Help.getWindowRect());
			objOut.writeObject(ContextHelp.getWindowRect());

			objOut.writeObject(new Rectangle(getLocation(), getSize()));

			// for the activePanelIndex we convert an int to an Integer, then write out the
			// Object so it can be read in later as an int
			objOut.writeObject(new Integer(leftPane.getActivePanel()));

			objOut.flush();
			out.close();
		}
		catch (IOException e)
		{
			// Got an exception while trying to write to the file. So move along!!
		}
	}


	/**
	 * If the locale changed, reset to the new locale.
	 */
	private void setLocaleSpecificInfo()
	{
		// Make sure the Locale hasn't changed
		if (!currLocale.equals(Locale.getDefault()))
		{
			currLocale = Locale.getDefault();
			if(leftPane != null)
			{
				leftPane.setLocaleSpecificInfo();
			}
			buildMenuBar();
			tipButton.setText(ResourceManager.getString("tip"));
			setTitle(ResourceManager.getString("productTitle"));
		}
	}

	/**
	 * utility thread to handle connection events
	 */
	private class ConnectionEvents implements Runnable
	{
		private int eventType = 0;
		private int reasonConnDropped = 0;
		private int rc = 0;
		private String logonText;
		private final String traceclass =
			new String("ConnectionEvents::");

		/**
		 * constructor for connection events thread
		 * @param message the message string
		 * @param type the type of message - success, failure, connection dropped
		 * @param rcInt the return code received
		 */
		public ConnectionEvents(String message, int type, int rcInt)
		{
			eventType = type;
			logonText = message;
			rc = rcInt;
		}

		/**
		 * secondary constructor for connection dropped only events
		 * @param dropReason the reason the connection was dropped
		 */
		public ConnectionEvents(int dropReason)
		{
			eventType = CONN_DROPPED;
			reasonConnDropped = dropReason;
		}

		/**
		 * processes a login information message
		 * @param message the message text
		 */
		private void logonSuccess(String message)
		{
			// This is set for every return code, including 46 and 100. It enables the change
			// password and admin profile menu items the next time the File menu is opened.
			receiveConnMsg = true;

			// Check to see if the default Locale has changed
			setLocaleSpecificInfo();

			// remove the login dlg
			if (loginProgressDlg != null)
			{
				loginProgressDlg.dispose();
				loginProgressDlg = null;
			}
			// For code 15, a login task is registered under a fresh id, and that id is passed as
			// uniqueTaskID. The change password screen then reports its result back to
			// WGLoginTask, which finishes or drops the login.
			if (rc == 15)
			{
				if (GuiTrace.isLogging())
				{
					GuiTrace.trace(traceclass + "logonSuccess():" +
						" Need to change the users password");
				}

				int taskID = WGMenuTask.generateTaskID();
				WGTaskManager.registerTask(
					taskID, new WGLoginTask(taskID, rc));

				if (GuiTrace.isLogging())
				{
					GuiTrace.trace(traceclass + "logonSuccess():" +
						" the task id is " + taskID + ".");
				}
				// Build command to start change dialog
				XMLDoc xmlDoc = new XMLDoc("action", null);
				Element action = xmlDoc.getRootElement();
				action.setAttribute("screenid","admchgpwd");
				action.setAttribute("oc", "wlAdmin");
				action.setAttribute("uniqueTaskID", Integer.toString(taskID));
				action.setAttribute("admid", connMgr.getLoginInfo().uid);
				String ouName = connMgr.getLoginInfo().orgUnit;
				if (ouName != null && !ouName.equals(""))
				{
					action.setAttribute("primaryou", ouName);
				}

				if (GuiTrace.isLogging())
				{
					GuiTrace.trace(traceclass + "logonSuccess():" +
						" The action is " + XMLDoc.toFormatedString(action) + ".");
				}
				getThis().guiAction(null, action);
			}
			else if (rc == 46)
			{
				// Need to ask user if they want to configure wgmgrd
				ShowLADlg laDlg = new ShowLADlg(getThis(), connMgr, message);
				// If the user declines, the method disconnects and returns before the login icon
				// is updated.
				boolean toConfig = laDlg.laAccepted();

				// If they didn't wan't to configure disconnect and return
				if (!toConfig)
				{
					connMgr.disconnect();
					return;
				}

				int taskID = WGMenuTask.generateTaskID();
				WGTaskManager.registerTask(
					taskID, new WGLoginTask(taskID, rc));

				// Build command to start the configuration wizard
				XMLDoc xmlDoc = new XMLDoc("action", null);
				Element action = xmlDoc.getRootElement();
				action.setAttribute("screenid", "mk");
				action.setAttribute("oc", "wlCfg");
				action.setAttribute("uniqueTaskID", Integer.toString(taskID));

				if (GuiTrace.isLogging())
				{
					GuiTrace.trace(traceclass + "logonSuccess():" +
						" Need to configure the wgmgrd");
					GuiTrace.trace(traceclass + "logonSuccess():" +
						" the task id is " + taskID + ".");

					GuiTrace.trace(traceclass + "logonSuccess():" +
						" The action is " + XMLDoc.toFormatedString(action) + ".");
				}
				getThis().guiAction(null, action);

				// Move the help window off screen before showing the setup help
				Rectangle tempHelpWindow = Help.getWindowRect();
				// The rectangle returned by Help.getWindowRect is changed in place and then stored
				// back.
				tempHelpWindow.x = 10000;
				tempHelpWindow.y = -10000;
				Help.setWindowRect(tempHelpWindow);
				// Bring up the setup gateway help.
				XMLDoc xmlHelp = new XMLDoc("action", null);
				Element helpact = xmlHelp.getRootElement();
				helpact.setAttribute("screenid", "help");
				helpact.setAttribute("mapid", "setupgw");
				getThis().guiAction(null, helpact);
			}
			// the connection was redirected - show the la and ask the user
			// whether or not to accept the redirected connection
			else if (rc == 100)
			{

				// Code 100 always returns from inside this branch, so neither the title nor the
				// login state icon is changed for it.
				ShowLADlg laDlg = new ShowLADlg(getThis(), connMgr, message);

				boolean accepted = laDlg.laAccepted();

				if (accepted == false)
				{
					// If they didn't accept, disconnect
					connMgr.disconnect();

				}
				else 
				{
					// send a command on the new connection that
					// will assist us in determining if the connection
					// is good
					connMgr.sendConnectedMsg(0,"");
				}
				// return here
				return;

			}
			else
			{
				// retrieve the login info used to login to the gateway
				LoginInfo loginInfo = connMgr.getLoginInfo();
				String AdminID = null;

				// Log userID/ACL to Message log (Real Audit).
				if (connMgr != null)
				{
					AdminID = "<" + loginInfo.uid +
					" " + loginInfo.orgUnit + ">";

					if (GuiTrace.isLogging())
					{
						// The audit message records the user id and org unit in the form "<uid
						// orgUnit>".
						GuiTrace.trace(traceclass + "logonSuccess():" +
							" WGFrame " + "-- logonSuccess()" + " -- ready to log" +
							" message -- user=" + AdminID );
					}

					WGRASMgr.message("WGCFG_0008I", AdminID);
				}


				String titleDlg; // set the title to bracket the GUI.

				if (loginInfo.usingSSL)
				{
					titleDlg = ResourceManager.getString("productTitle") +
					" - " + loginInfo.host + " - " +
					loginInfo.port + " "
					+ ResourceManager.getString("sslAcronym") +
					" - " + loginInfo.uid;

					System.err.println("Gatekeeper runtime information: " +
						" logon to gateway - user " + AdminID +
						" - host " + loginInfo.host + " - port " +
						loginInfo.port + " SSL");
				}
				else
				{
					 titleDlg = ResourceManager.getString("productTitle") +
					" - " + loginInfo.host + " - " +
					loginInfo.port + " - " + loginInfo.uid;


					System.err.println("Gatekeeper runtime information: " +
						" logon to gateway - user " + AdminID +
						" - host " + loginInfo.host + " - port " +
						loginInfo.port);
				}

				// The title of the main GUI window is updated
				setTitle(titleDlg);



			}

			// The icon reflects SSL from the login information actually used, not the information
			// that was requested.
			if (connMgr.getLoginInfo().usingSSL)
			{
				loginStateIconComp.setCurrentIcon(CONN_SSL_IMAGE);
			}
			else
			{
				loginStateIconComp.setCurrentIcon(CONN_IMAGE);
			}

			return;
		}

		/**
		 * a private utility to process a failed login attempt
		 * @param message the message as a string
		 */
		private void logonFailed(String message)
		{
			receiveConnMsg = false;
			// close the login dlg
			if (loginProgressDlg != null)
			{
				loginProgressDlg.dispose();
				loginProgressDlg = null;
			}

			// Logon failed - disconnect from GW
			connMgr.disconnect();
			WGMessageBox.show(null, ResourceManager.getString("productTitle"), message,
					  0);
			if (GuiTrace.isLogging())
			{
				GuiTrace.trace(traceclass +
					"loginFailed():" +
					" Disconnect called in logonFailed");
			}
			loginStateIconComp.setCurrentIcon(NOT_CONN_IMAGE);
			// Present a another login dialog
			connDisconn();
		}

		/**
		 * the private utility to handling a connection dropped event
		 * @param reason the reason the connection was dropped
		 */
		private void connDropped(int reason)
		{
			// The event is acted on only if the connection manager reports it is disconnected. A
			// drop event that arrives after a reconnect is ignored.
			if (connMgr.isConnected() == false)
			{
				receiveConnMsg = false;
				// Connection dropped
				Cursor curs = (Cursor) Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
				changeCursor(curs);

				// Cancel the dialog to the user that we are logging in
				if (loginProgressDlg != null)
				{
					loginProgressDlg.dispose();
					loginProgressDlg = null;
				}

				// Log userID/ACL to Message log (Real Audit).
				LoginInfo loginInfo = connMgr.getLoginInfo();
				String AdminID = null;
				if (connMgr != null && loginInfo != null)
				{
					AdminID = "<" + loginInfo.uid +
					" " + loginInfo.orgUnit + ">";

					if (GuiTrace.isLogging())
					{
						GuiTrace.trace(traceclass +
							"connDropped():" +
							" WGFrame " + "-- connDropped()" + " -- ready to log" +
							" message -- user=" + AdminID );
					}

					WGRASMgr.message("WGCFG_0009I",
						AdminID);
				}
				// Tell the user why the connection ended
				if (reason == 4)
				{
					// Let the user know the connection has been dropped
					WGMessageBox.show(null, ResourceManager.getString("productTitle"),
					ResourceManager.getString("connDropped"),
					1);
				}
				else if(reason == 5)
				{
					WGMessageBox.show(null, ResourceManager.getString("productTitle"),
					ResourceManager.getString("parserError"),
					0);
				}
				// Change the main frame title back to the original
				setTitle(ResourceManager.getString("productTitle"));
				// Clear all open internal frames
				WGInternalFrame.removeAllIFrames(layeredPane);
				// Complete all the assigned tasks
				WGTaskManager.completeAllTasks(2);
				// Send the cursor back
				curs = (Cursor) Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
				changeCursor(curs);
				loginStateIconComp.setCurrentIcon(NOT_CONN_IMAGE);
			}
			return;
		}

		/**
		 * it is used to notify us when the event fired is one of the three
		 * types of connection events we are registered for.  these events are
		 * broadcast by the ConnMgr class
		 */
		public void run()
		{
			switch (eventType)
			{
			case CONN_ESTABLISHED:
				logonSuccess(logonText);
				break;
			case AUTH_FAILED:
				logonFailed(logonText);
				break;
			// CONN_DROPPED and any unexpected event type are both handled as a dropped connection.
			default:
				connDropped(reasonConnDropped);
				break;
			}
		}
	}

	/**
	 * Task started after a login that needs more work: a password change
	 * or the configuration of the gateway. When the task completes the
	 * login is finished or the connection is dropped.
	 */

	public class WGLoginTask implements WGITask
	{
		private int taskID;
		private int loginSuccessRc = 0;
		private final String traceclass =
			new String("WGLoginTask::");
		/**
		 * Constructor for the login task
		 * @param id - task Instance ID
		 * @param rc - the return code that was returned from an previous
		 * attempt to login.
		 *
		 * */
		public WGLoginTask(int id, int rc)
		{
			taskID = id;
			loginSuccessRc = rc;
		}

		/**
		 * Method to notify class when a task is completed.
		 * @param data - Data returned from the completed task - not used
		 * @param status - Status of the completed task - fail or success
		 * */
		public void actionComplete(Object data, int status)
		{

			// Status 1 finishes the login and status 0 disconnects. For any other status nothing
			// happens and the task stays registered.
			if (status == 1)
			{
				if (loginSuccessRc == 15)
				{
					// retrieve the login info used to login to the gateway
					LoginInfo lgi = connMgr.getLoginInfo();
					// Create request for pw reset
					AuthCmdFactory authFactory = new AuthCmdFactory(
						lgi.orgUnit, lgi.uid, lgi.pw);
					// For code 15 the stored credentials are sent again in an auth request before
					// the connected message is requested.
					connMgr.sendData(authFactory, new MsgListener());
				}
				// tell the user that they are connected
				connMgr.getProfAndSendConnMsg();

				WGTaskManager.deregisterTask(taskID);
			}
			else if (status == 0)
				{
					// Display error message
					String message = "";
					if (loginSuccessRc == 46)
					{
						message = ResourceManager.getString("wlCfgConfigFailed");
					}
					else if (loginSuccessRc == 15)
					{
						message = ResourceManager.getString("failedToChangeAdminPassword");
					}
					WGMessageBox.show(null, ResourceManager.getString("productTitle"), message, 0);
					// Disconnect from gateway
					connMgr.disconnect();

					// DeregisterTask
					WGTaskManager.deregisterTask(taskID);
				}
		}

		/**
		 * Methods that indicates that the task needs a connection before
		 * it starts. This method is part of the WGITask interface.
		 **/
		public boolean isConnRequired()
		{
			// The login task never needs its own connection and supplies no connection
			// information. It always reports itself active until it is deregistered.
			return false;
		}

		/**
		 * Method to get the connection information needed to
		 * manage a connection. This method is part of the WGITask interface.
		 * @return null for the connection information.
		 **/
		public LoginConnInfo getLoginConnInfo()
		{
			return null;
		}

		/**
		 * Method that indicates if the task is active
		 **/
		public boolean isActive()
		{
			return true;
		}
	}

	/**
	 * show the uncolicited message received a runnable to run on the swing thread
	 */

	public class ShowUnsolicitedMsg implements Runnable
	{
		/**
		 * the message type
		 */
		private int m_type;
		/**
		 * teh message
		 */
		private String m_msg;
		private final String traceclass =
			new String("ShowUnsolicitedMsg::");

		/**
		 * Constructs the ShowUnsolicitedMsg object
		 *
		 * @param type	Value that indicates the message type.
		 * @param msg		String that contains the text of the message.
		 */
		public ShowUnsolicitedMsg(int type, String msg)
		{
			m_type = type;
			m_msg = msg;
		}

		/**
		 * Implementation for the runnable method
		 */
		public void run()
		{
			WGScrollingMsgDlg.show(getThis(), m_type, m_msg);
		}
	}

}
