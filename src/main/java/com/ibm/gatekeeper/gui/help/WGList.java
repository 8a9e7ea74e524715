package com.ibm.gatekeeper.gui.help;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * List that carries a context help string.
 */

public class WGList extends JList implements WGIContextHelp {
	public WGList(ListModel dataModel) {
		super( dataModel );
	} // end of Contructor

	public String getHelp() {
		return help;
	}

	public void setHelp(String newHelp) {
		this.help = newHelp;
	}

	/**
	 * Starts as an empty string, so getHelp returns null only after setHelp is given null.
	 */
	private String help = new String("");

	public static final String copyright =
	"\n\n(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n";

} // end of class
