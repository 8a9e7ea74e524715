package com.ibm.gatekeeper.gui.widgets;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Draws the "." between subfields. It takes its height and colors from compToMimic and its width
 * from the separator string.
 */
class IPSeparator extends JComponent 
{
	// This is the character which seperates each subfield.
	public static final String sepString = ".";

	// This is the component which gives the desired size.
	private JComponent compToMimic;

	private static final String traceclass = "IPSeparator::";

	IPSeparator(JComponent comp)
	{
		compToMimic = comp;

		// Set the background
		if (compToMimic != null)
			setBackground(compToMimic.getBackground());
	}

	/** Specify the preferred size of this component. */
	public Dimension getPreferredSize() { return getMinimumSize(); }

	/** Specify the maximum size of this component. */
	public Dimension getMaximumSize() { return getMinimumSize(); }

	/**
	 * Specify the minimum width of this component.  This is the size
	 * of a seperator string.
	 */
	public Dimension getMinimumSize()
	{
		// Only the width is needed.
		Dimension dim = compToMimic.getMinimumSize();
		// The extra pixel matches the x offset of 1 used when painting. Preferred and maximum
		// sizes return this too, so the separator never stretches.
		dim.width = SwingUtilities.computeStringWidth(getFontMetrics(getFont()),
			sepString) + 1;

		return dim;
	}

	public void paint (Graphics g)
	{
		// Draw the background
		g.setColor(compToMimic.getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());

		g.setColor(compToMimic.getForeground());
		// The baseline sits two pixels above the bottom edge.
		g.drawString(sepString, 1, getHeight() - 2);
	}

	public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
}
