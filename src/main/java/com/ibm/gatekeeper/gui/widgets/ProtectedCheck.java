/*
 * Check box whose setEnabled does nothing, so its enabled state changes only through setEnabled2.
 */
package com.ibm.gatekeeper.gui.widgets;

import javax.swing.JCheckBox;

class ProtectedCheck extends JCheckBox 
{
	private static final String traceclass = "ProtectedCheck::";

	public void setEnabled(boolean newValue)
	{
	}

	public void setEnabled2(boolean newValue)
	{
		super.setEnabled(newValue);
	}
}
