package com.ibm.gatekeeper.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Maps Enter to the connect button and Escape to the cancel button.
 */
class AuthDlgShortcutKeyAdapter extends KeyAdapter {
	private final AuthDlg authDlg; // outer class's this reference
	
	AuthDlgShortcutKeyAdapter(AuthDlg authDlg) {
		super();
		this.authDlg = authDlg;
	}
	
	/**
	 * Enter clicks connect only while it is enabled, so blank credentials cannot be submitted.
	 * Escape cancels, which disposes the dialog.
	 */
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER && authDlg.connectButton.isEnabled()) {
			authDlg.connectButton.doClick();
		}
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE && authDlg.cancelButton.isEnabled()) {
			authDlg.cancelButton.doClick();
		}
	}
	
} // end class AuthDlgShortcutKeyAdapter
