/*
 * Shows a modal login dialog where the user picks a connection profile and enters an
 * organisational unit, a user id and a password. The constructor first reads the saved org unit,
 * user id and last profile name from a per-user XML settings file, then builds the layout,
 * attaches help and key listeners, and fills the profile list from LoginProfileMgr, selecting the
 * saved profile. Callers may prefill the dialog through either setLoginInfo overload and then call
 * show(). Connect checks the org unit, builds a LoginInfo from the selected profile's SocketInfo
 * and the typed values, saves the settings and closes the dialog. getrc and getLoginInfo then
 * report the outcome.
 */
package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.comm.SocketInfo;
import com.ibm.gatekeeper.common.CurrentUserSystem;
import com.ibm.gatekeeper.common.Misc;
import com.ibm.gatekeeper.connMgr.LoginInfo;
import com.ibm.gatekeeper.gui.common.ComboBoxSorter;
import com.ibm.gatekeeper.gui.common.CommonGui;
import com.ibm.gatekeeper.gui.common.GenericListItemData;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;
import com.ibm.gatekeeper.gui.common.WGMessageBox;
import com.ibm.gatekeeper.gui.common.WGScrollPane;
import com.ibm.gatekeeper.gui.help.ContextHelp;
import com.ibm.gatekeeper.gui.widgets.WGButton;
import com.ibm.gatekeeper.gui.widgets.WGDNTextField;
import com.ibm.gatekeeper.gui.widgets.WGDropDownList;
import com.ibm.gatekeeper.gui.widgets.WGLabel;
import com.ibm.gatekeeper.gui.widgets.WGPasswordTextField;
import com.ibm.gatekeeper.gui.widgets.WGTextFieldNoBlank;
import com.ibm.gatekeeper.xml.DataToFromXMLStream;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * This class will display the main login dialog.
 */
public class AuthDlg extends JDialog {

	/**
	 * Order matters: loadGuiProperties sets initialProfile before setProfiles reads it, and
	 * layoutButtonPanel fills buttonPanel before layoutDlg adds it and packs the window.
	 */
	public AuthDlg(JFrame owner) {
		super(owner, ResourceManager.getString("loginPanelTitle"), true);
		this.owner = owner;
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		loadGuiProperties();
		layoutButtonPanel();
		layoutDlg();
		addHelp();
		addTheKeyListeners();
		setProfiles(initialProfile);
	}

	/**
	 * All four buttons are sized to the widest of them, but only three go into this panel;
	 * layoutDlg places detailsButton in the grid beside the profile list.
	 */
	public void layoutButtonPanel() {
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		Vector buttons = new Vector();
		buttons.addElement(connectButton);
		buttons.addElement(cancelButton);
		buttons.addElement(tipButton);
		buttons.addElement(detailsButton);
		CommonGui.setCompSize(buttons, CommonGui.getWidestComponentWidth(buttons));

		buttonPanel.add(connectButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(tipButton);
		connectButton.setDefaultCapable(true);
		// Connect starts disabled; AuthDlgConnectEnabler or setLoginInfo turns it on once a user
		// id, a password and a profile exist.
		connectButton.setEnabled(false);
		getRootPane().setDefaultButton(connectButton);

		connectButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				int i = 0;

				// A blank org unit is accepted, and only a non-blank one must be a valid DN. The
				// focus request is queued on the event thread, so it runs after the message box
				// handling has finished.
				if (!orgUnitTextField.getValue().trim().equals("") && !orgUnitTextField.isValidDN()) {
					String msg = orgUnitTextField.getInvalidText();
					WGMessageBox.show(null, ResourceManager.getString("productTitle"), msg, 0);
					AuthDlg.this.setVisible(true);
					SwingUtilities.invokeLater(new WGDoRequestFocus(orgUnitTextField));
					return;
				}

				// Any LoginInfo prefilled through setLoginInfo is replaced by one built from the
				// selected profile plus the current field values.
				GenericListItemData itemData = (GenericListItemData) profileList.comboBox.getSelectedItem();
				loginInfo = new LoginInfo((SocketInfo) itemData.getDataValue());
				loginInfo.orgUnit = orgUnitTextField.getValue();
				loginInfo.uid = uidTextField.getValue();
				loginInfo.pw = pwTextField.getValue();

				// Settings are saved only on this path, and ok is set before dispose so that getrc
				// returns true once the modal show returns.
				saveGuiProperties();
				ok = true;
				dispose();
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel leaves ok false, as reset by show, but does not clear loginInfo, so a
				// value prefilled by setLoginInfo can still be returned by getLoginInfo.
				dispose();
			}
		});

		tipButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				ContextHelp.showHelpWindow();
			}
		});

		detailsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// After OK, the profile to select is the one chosen in the profile dialog, else
				// the current selection's name, else "". The list is reloaded from disk so profile
				// edits appear. keyReleased(null) recomputes whether Connect is enabled, because
				// the profile count may have changed; the enabler never reads its event argument.
				LoginProfileDlg loginProfileDlg = new LoginProfileDlg(owner);
				loginProfileDlg.show();
				if (loginProfileDlg.okButtonEndedDlg()) {
					String selectedProfileName = "";
					String currentProfileName = "";
					String profileName = loginProfileDlg.getSelectedProfile();
					if (profileName != null && !profileName.equals("")) {
						selectedProfileName = profileName;
					} else {
						GenericListItemData itemData = (GenericListItemData) profileList.comboBox.getSelectedItem();
						if (itemData != null) {
							currentProfileName = itemData.toString();
							selectedProfileName = currentProfileName;
						}
					}
					setProfiles(selectedProfileName);
					enableConnectKeyAdapter.keyReleased(null);
				}
			}
		});
	}

	/**
	 * Rows 0 to 3 hold a label in column 0 and its control in column 1, and row 0 also has
	 * detailsButton in column 2. Row 4 holds the button panel across three columns. The
	 * constraints object is reused, so the anchor must go back to WEST after the EAST-anchored
	 * details button.
	 */
	public void layoutDlg() {
		getContentPane().setLayout(new BorderLayout());
		JPanel panel = new JPanel();
		WGScrollPane sp = new WGScrollPane(panel);
		GridBagLayout gridbag = new GridBagLayout();
		panel.setLayout(gridbag);
		getContentPane().add(sp);

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 5;
		c.weighty = 5;

		c.insets = new Insets(5, 10, 2, 2);
		c.gridheight = 1;
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 0;
		// Links the label's mnemonic to the control, so the shortcut moves focus to that widget.
		profileLabel.label.setLabelFor(profileList.getMnemonicCtrl());
		gridbag.setConstraints(profileLabel, c);
		panel.add(profileLabel);

		c.insets = new Insets(5, 2, 2, 10);
		c.gridheight = 1;
		c.gridwidth = 1;
		c.gridx = 1;
		c.gridy = 0;
		gridbag.setConstraints(profileList, c);
		panel.add(profileList);

		c.insets = new Insets(5, 2, 2, 15);
		c.gridheight = 1;
		c.gridwidth = 1;
		c.gridx = 2;
		c.gridy = 0;
		c.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(detailsButton, c);
		panel.add(detailsButton);

		c.insets = new Insets(5, 10, 2, 2);
		c.gridheight = 1;
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 1;
		c.anchor = GridBagConstraints.WEST;
		orgUnitLabel.label.setLabelFor(orgUnitTextField.getMnemonicCtrl());
		gridbag.setConstraints(orgUnitLabel, c);
		panel.add(orgUnitLabel);

		c.insets = new Insets(5, 2, 2, 10);
		c.gridheight = 1;
		c.gridwidth = 1;
		c.gridx = 1;
		c.gridy = 1;
		gridbag.setConstraints(orgUnitTextField, c);
		panel.add(orgUnitTextField);

		c.insets = new Insets(5, 10, 2, 2);
		c.gridheight = 1;
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 2;
		uidLabel.label.setLabelFor(uidTextField.getMnemonicCtrl());
		gridbag.setConstraints(uidLabel, c);
		panel.add(uidLabel);

		c.insets = new Insets(5, 2, 2, 10);
		c.gridheight = 1;
		c.gridwidth = 1;
		c.gridx = 1;
		c.gridy = 2;
		gridbag.setConstraints(uidTextField, c);
		panel.add(uidTextField);

		c.insets = new Insets(5, 10, 5, 2);
		c.gridheight = 1;
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 3;
		pwLabel.label.setLabelFor(pwTextField.getMnemonicCtrl());
		gridbag.setConstraints(pwLabel, c);
		panel.add(pwLabel);

		c.insets = new Insets(5, 2, 5, 10);
		c.gridheight = 1;
		c.gridwidth = 1;
		c.gridx = 1;
		c.gridy = 3;
		gridbag.setConstraints(pwTextField, c);
		panel.add(pwTextField);
		pwTextField.setLength(14);

		c.insets = new Insets(5, 2, 5, 10);
		c.gridwidth = 3;
		c.gridheight = 1;
		c.gridx = 0;
		c.gridy = 4;
		c.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(buttonPanel, c);
		panel.add(buttonPanel);

		// The packed preferred width is widened by 75, so 320 becomes 395, before the window is
		// centred. The window listener removes help on close and sets the first focus.
		pack();
		Dimension d = getPreferredSize();
		d.width += 75;
		setSize(d);
		CommonGui.centerWindow(this);
		addWindowListener(new AuthDlgWindowListener(this));
	}

	/**
	 * Prefills the dialog by matching the host address. It returns null at once when info's host
	 * is not looked up or does not resolve. A non-SSL request accepts every profile whose host
	 * matches, and the last one is selected. An SSL request accepts the first match and afterwards
	 * only SSL matches. Example: an SSL request with non-SSL A then SSL B on the same host selects
	 * B with numMatches 2 and numSSLMatches 1, so a LoginInfo is built. Otherwise it returns
	 * whatever loginInfo already holds.
	 */
	public LoginInfo setLoginInfo(LoginInfo info) {
		SocketInfo sockInfo = null;

		if (info != null) {
			InetAddress targetIP = null;
			if (info.host != null && info.performHostLookup) {
				targetIP = Misc.getInetAddress(info.host, 10000);
			}
			if (targetIP == null) {
				return null;
			}

			int numProfiles = profileList.comboBox.getItemCount();

			if (numProfiles > 0) {
				int numMatches = 0;
				int numSSLMatches = 0;

				ComboBoxSorter comboBoxModel = profileList.getModel();
				for (int i = 0; i < numProfiles; i++) {
					GenericListItemData itemData = (GenericListItemData) comboBoxModel.getElementAt(i);
					SocketInfo profileInfo = (SocketInfo) itemData.getDataValue();
					if (profileInfo.performHostLookup
						&& Misc.addressesAreEqual(targetIP, profileInfo.host, 10000)
						&& ((info.usingSSL && profileInfo.usingSSL) || numMatches == 0 || !info.usingSSL)) {
						sockInfo = profileInfo;
						profileList.comboBox.setSelectedItem(itemData);
						numMatches++;
						if (info.usingSSL && profileInfo.usingSSL) {
							numSSLMatches++;
						}

					}
				}

				// Org unit and user id are filled in whenever profiles exist, even when no profile
				// matched.
				orgUnitTextField.setValue(info.orgUnit);
				uidTextField.setValue(info.uid);

				if (sockInfo != null) {
					if (numSSLMatches == 1 || numMatches == 1) {
						loginInfo = new LoginInfo(sockInfo);
						loginInfo.uid = info.uid;
						loginInfo.orgUnit = info.orgUnit;
						loginInfo.pw = info.pw;
						pwTextField.setValue(info.pw);
					}
					if (!info.uid.equals("") && !info.pw.equals("")) {
						connectButton.setEnabled(true);
					}
				}
			}
		}
		return loginInfo;
	} // end setLoginInfo()

	/**
	 * Selects the first profile whose display name equals the given name. A LoginInfo is built
	 * only when that profile exists and uid and pw are non-blank after trimming. Non-null fields
	 * are copied into the widgets either way, and the result may be an earlier loginInfo or null.
	 */
	public LoginInfo setLoginInfo(String selectedProfileName, LoginInfo info) {

		SocketInfo sockInfo = null;

		if (info != null && selectedProfileName != null) {
			int numProfiles = profileList.comboBox.getItemCount();

			if (numProfiles > 0) {
				int numMatches = 0;

				ComboBoxSorter comboBoxModel = profileList.getModel();
				for (int i = 0; i < numProfiles; i++) {
					GenericListItemData itemData = (GenericListItemData) comboBoxModel.getElementAt(i);
					SocketInfo profileInfo = (SocketInfo) itemData.getDataValue();
					if (itemData.toString().equals(selectedProfileName)) {
						sockInfo = profileInfo;
						profileList.comboBox.setSelectedItem(itemData);
						break;
					}
				}
				if ((info.uid != null && !info.uid.trim().equals(""))
					&& (info.pw != null && !info.pw.trim().equals(""))
					&& sockInfo != null) {
					loginInfo = new LoginInfo(sockInfo);
					loginInfo.uid = info.uid;
					loginInfo.pw = info.pw;
					loginInfo.orgUnit = info.orgUnit;
				}

				if (info.pw != null) {
					pwTextField.setValue(info.pw);
				}
				if (info.uid != null) {
					uidTextField.setValue(info.uid);
				}
				if (info.orgUnit != null) {
					orgUnitTextField.setValue(info.orgUnit);
				}
			}
		}

		return loginInfo;
	} // end setLoginInfo()

	/**
	 * True only when Connect completed since the last call to show.
	 */
	public boolean getrc() {
		return ok;
	}

	public LoginInfo getLoginInfo() {
		return (loginInfo);
	}

	/**
	 * The check is queued before the modal super.show blocks, so it runs while the dialog is on
	 * screen.
	 */
	public void show() {
		ok = false;
		SwingUtilities.invokeLater(new SeeIfShowProfileDlg());
		super.show();
	}

	/**
	 * The org unit field gets only the Enter/Escape adapter, because it does not affect whether
	 * Connect is enabled.
	 */
	private void addTheKeyListeners() {
		pwTextField.passwordField.addKeyListener(textFieldKeyAdapter);
		pwTextField.passwordField.addKeyListener(enableConnectKeyAdapter);

		uidTextField.textField.addKeyListener(textFieldKeyAdapter);
		uidTextField.textField.addKeyListener(enableConnectKeyAdapter);

		orgUnitTextField.textField.addKeyListener(textFieldKeyAdapter);

		addKeyListener(textFieldKeyAdapter);
		addKeyListener(enableConnectKeyAdapter);
	}

	/**
	 * Each widget gets a help key and is then registered. removeHelp undoes this for the same
	 * seven widgets when the window closes.
	 */
	private void addHelp() {

		// profileList help
		profileList.setHelp("#H2152");
		WGWidgetFactory.addHelp(profileList);

		// orgUnitTextField help
		orgUnitTextField.setHelp("#H2002");
		WGWidgetFactory.addHelp(orgUnitTextField);

		// uidTextField help
		uidTextField.setHelp("#H2003");
		WGWidgetFactory.addHelp(uidTextField);

		// pwTextField help
		pwTextField.setHelp("#H2004");
		WGWidgetFactory.addHelp(pwTextField);

		// connectButton help
		connectButton.setHelp("#H2036");
		WGWidgetFactory.addHelp(connectButton);

		// cancelButton help
		cancelButton.setHelp("#H2025");
		WGWidgetFactory.addHelp(cancelButton);

		// add details button help
		detailsButton.setHelp("#H2026");
		WGWidgetFactory.addHelp(detailsButton);

	}

	/**
	 * Called by AuthDlgWindowListener.windowClosed.
	 */
	final void removeHelp() {
		ContextHelp.removeHelp(profileList);
		ContextHelp.removeHelp(orgUnitTextField);
		ContextHelp.removeHelp(uidTextField);
		ContextHelp.removeHelp(pwTextField);
		ContextHelp.removeHelp(connectButton);
		ContextHelp.removeHelp(cancelButton);
		ContextHelp.removeHelp(detailsButton);
	}

	/**
	 * Clears the list, reloads every profile from LoginProfileMgr, sorts the entries and reselects
	 * the entry whose name equals selectedProfileName. That entry object survives sorting, so it
	 * can be selected afterwards. The name must be non-null because equals is called on it. With
	 * "" or no match, no explicit selection is made.
	 */
	private void setProfiles(String selectedProfileName) {

		GenericListItemData selectedItem = null;
		ComboBoxSorter comboBoxModel = profileList.getModel();

		if (profileList.comboBox.getItemCount() > 0) {
			comboBoxModel.removeAllElements();
		}

		LoginProfileMgr profileMgr = new LoginProfileMgr();
		profileMgr.loadProfiles();
		if ((profileMgr.profilesTable != null) && (!profileMgr.profilesTable.isEmpty())) {

			Enumeration keys = profileMgr.profilesTable.keys();
			while (keys.hasMoreElements()) {
				String profileName = keys.nextElement().toString();
				SocketInfo sockInfo = profileMgr.getProfile(profileName);
				GenericListItemData itemData = new GenericListItemData(profileName, sockInfo);

				if (selectedProfileName.equals(profileName)) {
					selectedItem = itemData;
				}

				comboBoxModel.addElement(itemData);
			}
			comboBoxModel.sort();
			profileList.comboBox.invalidate();
		}
		if (selectedItem != null) {
			profileList.comboBox.setSelectedItem(selectedItem);
		}

	}

	/**
	 * Writes the org unit, user id and selected profile name as UTF-8 XML to the settings file;
	 * the password is not written. I/O failures are ignored.
	 */
	private void saveGuiProperties() {
		try {
			FileOutputStream ostream = new FileOutputStream(settingsDir + PROP_FILE);
			DataToFromXMLStream doc = new DataToFromXMLStream();
			doc.putValue(OU, orgUnitTextField.getValue());
			doc.putValue(UID, uidTextField.getValue());
			GenericListItemData itemData = (GenericListItemData) profileList.comboBox.getSelectedItem();
			if (itemData != null) {
				doc.putValue(SEL_PROFILE, itemData.toString());
			}
			try {
				OutputStreamWriter out = new OutputStreamWriter(ostream, "UTF8");
				doc.writeDoc(out);
			} catch (java.io.UnsupportedEncodingException e) {
				// will never occur, so don't do anything
			}
			ostream.close();
		} catch (IOException ioException) {
			// best effort to save settings - ignore exact cause
		}
	}

	/**
	 * If the file is missing or unreadable, the fields stay empty and initialProfile stays "". An
	 * absent profile value becomes "" because setProfiles calls equals on it.
	 */
	private void loadGuiProperties() {
		FileInputStream istream = null;
		try {
			istream = new FileInputStream(settingsDir + PROP_FILE);
			DataToFromXMLStream xmlStream = new DataToFromXMLStream(istream);
			String value = (String) xmlStream.getValue(OU);
			if (value != null) {
				orgUnitTextField.setValue(value);
			}
			value = (String) xmlStream.getValue(UID);
			if (value != null) {
				uidTextField.setValue(value);
			}
			initialProfile = (String) xmlStream.getValue(SEL_PROFILE);
			if (initialProfile == null) {
				initialProfile = "";
			}
		} catch (IOException ioException) {
			// best effort to retrieve settings - ignore exact cause
		} finally {
			if (istream != null) {
				try {
					istream.close();
				} catch (IOException closeException) {
					// ignore
				}
			}
		}
	}

	/**
	 * When no profiles exist, opens the profile dialog automatically by clicking Details, so the
	 * user can create one.
	 */
	private class SeeIfShowProfileDlg implements Runnable {
		public void run() {
			if (profileList.comboBox.getItemCount() == 0) {
				detailsButton.doClick();
			}
		}
	}

	/**
	 * Holds the result. It is set by Connect or setLoginInfo and is kept across repeated show
	 * calls.
	 */
	private LoginInfo loginInfo = null;

	private WGLabel profileLabel = new WGLabel(ResourceManager.getString("profileLabel"));
	/**
	 * Package-private widgets are read directly by the key and window adapter classes.
	 */
	WGDropDownList profileList = new WGDropDownList();

	private WGLabel orgUnitLabel = new WGLabel(ResourceManager.getString("orgUnit"));
	private WGDNTextField orgUnitTextField = new WGDNTextField(10);

	private WGLabel uidLabel = new WGLabel(ResourceManager.getString("userID"));
	WGTextFieldNoBlank uidTextField = new WGTextFieldNoBlank(10);

	private WGLabel pwLabel = new WGLabel(ResourceManager.getString("password"));
	WGPasswordTextField pwTextField = new WGPasswordTextField(10);

	WGButton connectButton = new WGButton(ResourceManager.getString("connect"));
	WGButton cancelButton = new WGButton(ResourceManager.getString("cancel"));
	private WGButton tipButton = new WGButton(ResourceManager.getString("tip"));
	private WGButton detailsButton = new WGButton(ResourceManager.getString("details"));

	private JPanel buttonPanel = new JPanel();

	private KeyAdapter textFieldKeyAdapter = new AuthDlgShortcutKeyAdapter(this);
	private KeyAdapter enableConnectKeyAdapter = new AuthDlgConnectEnabler(this);

	public static final String copyright =
		"\n\n(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n";

	/**
	 * Read and cleared by AuthDlgWindowListener, so initial focus is placed only on the first
	 * activation.
	 */
	boolean isFirstActivation = true;
	private boolean ok = false;

	public static final String PROP_FILE = "loginSettings.xml";
	public static final String OU = "OU";
	public static final String UID = "UID";
	public static final String SEL_PROFILE = "SELECTED_PROFILE";

	/**
	 * Resolved once when the class loads and shared by load and save.
	 */
	private static String settingsDir = CurrentUserSystem.getSettingsDir();
	private String initialProfile = "";

	private JFrame owner = null;

}
