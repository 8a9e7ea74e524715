package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
 * Removes the dialog's help on close and sets the initial focus on first activation.
 */
class AuthDlgWindowListener extends WindowAdapter {
	private final AuthDlg authDlg; // outer class's this reference
	
	AuthDlgWindowListener(AuthDlg authDlg) {
		super();
		this.authDlg = authDlg;
	}
	
	/**
	 * dispose, from both connect and cancel, ends up here, so help is removed on either path.
	 */
	public void windowClosed(WindowEvent e) {
		authDlg.removeHelp();
	}
	
	public void windowOpened(WindowEvent e) {
	}
	
	/**
	 * Only on the first activation: focus goes to the user id when it is empty, otherwise to the
	 * password, since the user id may come from saved settings.
	 */
	public void windowActivated(WindowEvent e) {
		if (authDlg.isFirstActivation) {
			if (authDlg.uidTextField.getValue().length() == 0)
				SwingUtilities.invokeLater(new WGDoRequestFocus(authDlg.uidTextField));
			else
				SwingUtilities.invokeLater(new WGDoRequestFocus(authDlg.pwTextField));
			authDlg.isFirstActivation = false;
		}
	}
	
} // end class AuthDlgWindowListener
