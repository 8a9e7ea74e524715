/*
 * Text model that accepts an insertion only when the whole resulting text is empty or parses as an
 * integer from lowestValue to highestValue. A rejected insertion is not applied, and the widget,
 * if any, is asked to undo its last edit.
 */
package com.ibm.gatekeeper.gui.widgets;

import javax.swing.text.AttributeSet;

class IPDocument extends javax.swing.text.PlainDocument 
{	
	private WGWidget widget = null;

	public static int lowestValue = 0;
	public static int highestValue = 255;

	public IPDocument(WGWidget w)
	{
		widget = w;
	}

    public void insertString (int offset, String str, AttributeSet attr) 
    	throws javax.swing.text.BadLocationException 
    {             
		boolean validNum = true;
		int value = -1;

        String oldText = new String(getText(0, getLength()));
        String newText = "";

		// Build the new string
        if (offset != 0)
        	newText = oldText.substring(0, offset);

        newText = newText + str;

        if (offset < oldText.length())
        	newText = newText + oldText.substring(offset);

		// Empty text is accepted. Otherwise, inserting "6" at offset 1 of "25" gives "265", which
		// parses but exceeds 255 and is rejected.
		if (!newText.equals(""))
		{
			try
			{
				value = Integer.parseInt(newText);
			}
			catch (NumberFormatException nfe)
			{
				validNum = false;
			}

			// Make sure it is in range
			if (value < lowestValue || value > highestValue)
				validNum = false;
		}

		if (validNum)
			super.insertString(offset, str, attr);
		else if (widget != null)
			widget.undoLastEdit();
	}

	public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";		
}
