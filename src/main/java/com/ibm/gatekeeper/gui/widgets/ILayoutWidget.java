package com.ibm.gatekeeper.gui.widgets;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

// This interface allows the widget to either be spread vertically
// or horizontally.  
public interface ILayoutWidget 
{	
	/**
	 * The fill value decides whether the widget spreads vertically or horizontally.
	 */
	int getFillMethod();
	
	WGLabel addToPanel(JPanel panel, GridBagLayout layout,
		GridBagConstraints constraints, JComponent component,
		int buttonAnchor);
}
