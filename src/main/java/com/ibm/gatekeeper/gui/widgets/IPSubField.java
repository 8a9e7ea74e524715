package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.gui.common.GuiTrace;

import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * One octet of an address, shown as a borderless, centered field sized for three digits. Backspace
 * at the start sends previousFieldCommand to the listeners. A period, or the keypad decimal, on
 * non-empty text moves focus on.
 */
class IPSubField extends JTextField 
{
	public static final String longestString = "000";
	public static final String previousFieldCommand = "previousField";
	private ActionListener actionListener;

	public static int lowestValue = 0;
	public static int highestValue = 255;

	private static final String traceclass = "IPSubField::";

	IPSubField()
	{
		super();

		// Don't draw the box
		setBorder(BorderFactory.createEmptyBorder());

		// Center the text
		setHorizontalAlignment(JTextField.CENTER);

		addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent evt)
			{
				// With the caret at 0 there is nothing left to delete here, so the listeners are
				// told to step back. Consuming the key keeps it from reaching the text.
				if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE && getCaretPosition() == 0)
				{
					fireEvent();
					evt.consume();
				}
				else if ((evt.getKeyCode() == KeyEvent.VK_DECIMAL 
					|| evt.getKeyCode() == KeyEvent.VK_PERIOD) 
					&& !getText().equals(""))
				{
					// The period is consumed, so it never lands in the text. On an empty field the
					// period is not consumed here.
					transferFocus();
					evt.consume();

					if (GuiTrace.isLogging())
					{
						GuiTrace.trace(traceclass + "IPSubField(): Got the decimal key");
					}
				}
			}

			public void keyReleased(KeyEvent evt)
			{
				// Once a third digit has been typed with nothing selected,
				// move on to the next subfield so the address can be
				// entered faster.
				if (getSelectionEnd() - getSelectionStart() == 0
					&& getCaretPosition() > 2
					&& Character.isDigit(evt.getKeyChar()))
				{
					transferFocus();
				}
			}
		});
	}

	/**
	 * Anything that is not a whole number from 0 to 255 clears the field, so "300", "a" and "" all
	 * give "".
	 */
	public void setText(String text)
	{
		try
		{
			int value = Integer.parseInt(text);

			// Verify the new text
			if (value >= lowestValue && value <= highestValue)
				super.setText(text);
			else
				super.setText("");
		}
		catch (NumberFormatException nfe)
		{
			super.setText("");
		}
	}

	/** Specify the prefered size of this component. */
	public Dimension getPreferredSize() { return getMinimumSize(); }

	/** Specify the maximum size of this component. */
	public Dimension getMaximumSize() { return getMinimumSize(); }

	/**
	 * Specify the minimum width of this component.  This is the size
	 * of a subfield.
	 */
	public Dimension getMinimumSize()
	{
		// Only the width is needed.
		Dimension dim = super.getMinimumSize();
		// The width is that of "000" plus one pixel. Preferred and maximum sizes return the same,
		// so the field never stretches.
		dim.width = SwingUtilities.computeStringWidth(getFontMetrics(getFont()),
			longestString) + 1;

		return dim;
	}

	/** This packs the subfield into a smaller string. */
	public String toString()
	{
		String val = "";

		try
		{
			// Parsing drops leading zeros, so "007" gives "7". Empty or non-numeric text gives "".
			val = Integer.toString(Integer.parseInt(getText()));
		}
		catch (NumberFormatException nfe)
		{
			val = "";
		}

		return val;
	}

	public void addActionListener(ActionListener l)
	{
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	public void removeActionListener(ActionListener l)
	{
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	/**
	 * Does nothing when no listener is registered.
	 */
	final void fireEvent()
	{
		// Construct the message
		if (actionListener != null)
		{
			ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
				previousFieldCommand);

			actionListener.actionPerformed(evt);
		}
	}

	public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
}
