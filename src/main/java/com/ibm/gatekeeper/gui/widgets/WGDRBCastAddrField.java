package com.ibm.gatekeeper.gui.widgets;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.Document;

public class WGDRBCastAddrField extends WGTextField
{
	/**
	* Creates a default text field of 3 columns for Drbcast Address Forms
	*/
	public WGDRBCastAddrField()
	{
		// Three columns leave room for the two-character value.
		super(3);
	}

	/**
	* Constructs a new WGDRBCastAddrField using a given 
	* document (model), string, and number of columns
	* @param doc the document model to be used in this text field
	* @param text the String to be displayed in this text field
	* @param columns the number of columns to use to calculate preferred
	* width.
	*/
	public WGDRBCastAddrField(Document doc, String text, int columns)
	{
		super(doc, text, columns);
	}

	/**
	* Constructs a new WGDRBCastAddrField for the given number of columns,
	* constructs a default model, sets the initial text to null.
	* @param columns the number of columns to use to calculate preferred width
	*/
	public WGDRBCastAddrField(int columns)
	{
		super(columns);
	}

	/**
	* Constructs a new WGDRBCastAddrField for the given initial text and 3 columns.
	* @param text the string to be displayed
	*/
	public WGDRBCastAddrField(String text)
	{
		super(text, 3);
	}

	/**
	* Constructs a new WGDRBCastAddrField for the given intial text and number of columns.
	* @param text the string to be displayed
	* @param columns the number of columns to use to calculate preferred width
	*/
	public WGDRBCastAddrField(String text, int columns)
	{
		super(text, columns);
	}

	/**
	* Override the setLength() Method in  WGTextField
	* We don't need this...but putting it in just in-case the user passes 
	* a setLength() value.
	* @param length The new max length to set
	*/
	public void setLength(int length)
	{
		// ignore incoming length, the length is set by design for two char hex
	}

	/**
	 * The cast address check and the 2-character limit are set here on the document, which is why
	 * setLength ignores its argument.
	 */
	protected void init()
	{
		// get normal handling
		super.init();

		// turn on the drb cast address check
		doc.setDrbcastCheck(true);

		// limit the address to 2 characters
		doc.setMaxLength(2);

		// Delete and Backspace are only kept when the first character of the
		// address is one of H, I, J, K, L, M, N or O; otherwise the last edit is undone.
		textField.addKeyListener(new KeyAdapter() {
			// Runs on key release, after the deletion is already in the text, so the first
			// character checked is the one left over. Example: backspace on "H3" leaves "H" and is
			// kept; on "A3" it leaves "A" and is undone back to "A3". Deleting the last character
			// leaves an empty value, which is kept.
			public void keyReleased(KeyEvent e) {
				// Is the key code a delete or backspace key ?
				char keychar = e.getKeyChar();
				if (keychar == '\b' || keychar == 127) { // char backspace is '\b' char del is 127

					// This key is a delete or backspace key...Check first letter, and keep this action
					// if the first letter is one of H, I, J, K, L, M, N, O; otherwise undo it
					String start = "";
					if (getValue().length() > 0) {
						start = getValue().substring(0,1);
						switch (start.charAt(0)) {
							case 'H':
							case 'I':
							case 'J':
							case 'K':
							case 'L':
							case 'M':
							case 'N':
							case 'O':
								return;
							default:
								// The first char is not a valid H-O addcat...undo the
								// delete or backspace.
								undoLastEdit();
								break;
						}
					}
				}
			}
			
		});
	}

    public static final String copyright="\n\n(C) Copyright (c) 1998, 2002. Example Vendor. All rights reserved.\n\n";
}
