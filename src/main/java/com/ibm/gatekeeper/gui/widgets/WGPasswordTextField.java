/*
 * Wraps a JPasswordField in this widget's main panel and swaps its document for a WGTextDocument,
 * so length limits and the bad-character check apply to it. Each constructor builds the field
 * first and then calls init, which needs passwordField to exist. Edits are passed to addNewEdit,
 * and startNewEdit runs on every key press. setValue stores the trimmed original text, which
 * hasChanged compares against getValue.
 */
package com.ibm.gatekeeper.gui.widgets;

import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPasswordField;
import javax.swing.UIManager;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;

public class WGPasswordTextField extends WGWidget
{
////////////////////////////////////////////////////////////////////////////////////////////////////
	public static final String	copyright = "\n\n" +
											"(C) Copyright (c) 1998, 2002. Sample Vendor Inc. All rights reserved." +
											"\n\n";
////////////////////////////////////////////////////////////////////////////////////////////////////
	public WGPasswordTextField(){
		super();

		passwordField = new JPasswordField();
		init();
	}

	public void updateUI()
	{
		// passwordField is null until a constructor assigns it, so any call before that skips the
		// font step.
		if (passwordField != null)
		{
			passwordField.setFont(UIManager.getDefaults().getFont("PasswordField.font"));
		}
		super.updateUI();
	}//updateUI

////////////////////////////////////////////////////////////////////////////////////////////////////

	public WGPasswordTextField(Document doc, String s, int c){
		super();

		passwordField = new JPasswordField(doc, s, c);
		init();
	}// constuctor

////////////////////////////////////////////////////////////////////////////////////////////////////

	public WGPasswordTextField(int i){
		super();

		passwordField = new JPasswordField(i);
		init();
	}// constuctor

////////////////////////////////////////////////////////////////////////////////////////////////////

	public WGPasswordTextField(String s){
		super();

		passwordField = new JPasswordField(s);
		init();
	}// constuctor

////////////////////////////////////////////////////////////////////////////////////////////////////

	public WGPasswordTextField(String s, int i){
		super();

		passwordField = new JPasswordField(s, i);
		init();
	}// constuctor

////////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean hasChanged() { 
		// A parent switched to selected counts as a change whatever the text is.
		if (parentChangedToSelected)
			return true;
			
		// The stored original is trimmed but the current text is not, so after setValue("abc") a
		// field holding " abc" reports a change.
		return ( ! originalValue.equals(getValue()) ); 
	}
////////////////////////////////////////////////////////////////////////////////////////////////////
	public String getValue()
	{
		String s = "";
		// An empty password gives an empty char array, so the result stays "".
		char passwordChars[] = passwordField.getPassword();
		if (passwordChars.length > 0)
		{
			s = new String(passwordChars);
		}
		return s;
	}// getValue
////////////////////////////////////////////////////////////////////////////////////////////////////
	public void setValue(String value)
	{
		// value must not be null. setValue(" pw ") stores and shows "pw".
		originalValue = value.trim();
		passwordField.setText(originalValue);
	}// setValue
////////////////////////////////////////////////////////////////////////////////////////////////////
	public void setLength(int l)	
	{ 
		// Negative lengths are ignored and leave the current limit in place.
		if (l >= 0)
			doc.setMaxLength(l);	
	}// setLength
////////////////////////////////////////////////////////////////////////////////////////////////////
	
	protected void init(){
		
		mainPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		mainPanel.add(passwordField);
		// the password field is the control that receives the mnemonic
		mnemonicCtrl = passwordField;

		// Add our document, keeping any initial text, and setup the undo listener
		String initialText = new String(passwordField.getPassword());
		// Replacing the document drops any text a constructor passed in, so that text is saved
		// first and set again afterwards; setting it again goes through the new document and its
		// checks.
		passwordField.setDocument(doc);
		passwordField.setText(initialText);

		((WGTextDocument)doc).setBadCharCheck(true);

		doc.addUndoableEditListener(new UndoableEditListener(){

			public void undoableEditHappened(UndoableEditEvent e){
				addNewEdit(e.getEdit());
			}
		});

		// Add handler for sensing editing started
		passwordField.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent ke){
				startNewEdit();
			}
		});
	}// init

////////////////////////////////////////////////////////////////////////////////////////////////////
	
	String originalValue = "";
	/**
	 * Field initializers run before the constructor body, so doc already exists when init uses it.
	 */
	protected WGTextDocument doc = new WGTextDocument(this);
	public JPasswordField passwordField;
}// WGPasswordTextField
////////////////////////////////////////////////////////////////////////////////////////////////////
