package com.ibm.gatekeeper.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enables the connect button only when a user id, a password and at least one profile exist.
 */
class AuthDlgConnectEnabler extends KeyAdapter {
	private final AuthDlg authDlg; // outer class's this reference

	AuthDlgConnectEnabler(AuthDlg authDlg) {
		super();
		this.authDlg = authDlg;
	}

	/**
	 * The event is never read, so the details listener can call this with null. Values are not
	 * trimmed, so a user id of spaces counts as present.
	 */
	public void keyReleased(KeyEvent e) {
		String uid = authDlg.uidTextField.getValue();
		String pw = authDlg.pwTextField.getValue();
		if (uid.equals("") || pw.equals("") || authDlg.profileList.comboBox.getItemCount() <= 0)
			authDlg.connectButton.setEnabled(false);
		else
			authDlg.connectButton.setEnabled(true);
	}

} // end class AuthDlgConnectEnabler
