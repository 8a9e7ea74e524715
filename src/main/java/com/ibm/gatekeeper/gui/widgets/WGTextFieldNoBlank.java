/*
 * Text field whose document rejects any inserted text containing whitespace, on top of the
 * bad-character check the parent field turns on.
 */
package com.ibm.gatekeeper.gui.widgets;

import javax.swing.text.Document;

public class WGTextFieldNoBlank extends WGTextField {

	public WGTextFieldNoBlank() {
		super();
	}
	
	public WGTextFieldNoBlank( Document doc, String text, int nn ) {
		super( doc, text, nn );
	}
	
	public WGTextFieldNoBlank( int nn ) {
		super( nn );
	}
	
	public WGTextFieldNoBlank( String text ) {
		super( text );
	}
	
	public WGTextFieldNoBlank( String text, int nn ) {
		super( text, nn );
	}
	
	/**
	 * Each parent constructor calls init, so the no-blank rule applies whichever constructor is
	 * used.
	 */
	protected void init() {
		super.init();
		doc.setAllowBlanks( false );
	}
}
