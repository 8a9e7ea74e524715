package com.ibm.gatekeeper.common;

/**
 * This Class provides the short and long copyrights.
 * 
 */

public class Copyright {
	//---------- Short copyrights for use within source code ----------
	public static final String COPYRIGHT_98 = "\n\n(C) Copyright (c) 1998. IBM Corp. All rights reserved.\n\n"; 
	public static final String COPYRIGHT_98_02 = "\n\n(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n"; 
	public static final String COPYRIGHT = "\n\n(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n"; 

	//---------- long copyrights for use within about dialogs or similar ----------
	public static final String LONG_COPYRIGHT_98 = "\n\nLicensed Materials - Property of IBM\nIBM SecureWay Wireless Gateway Administration Client\n(C) Copyright IBM Corp. 1998.  All rights reserved.\n\nUS Government Users Restricted Rights - Use, duplication, or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; 
	/**
	 * Same text as LONG_COPYRIGHT, so either one may be shown.
	 */
	public static final String LONG_COPYRIGHT_98_02 = "\n\nLicensed Materials - Property of IBM\nIBM SecureWay Wireless Gateway Administration Client\n(C) Copyright IBM Corp. 1998, 2002.  All rights reserved.\n\nUS Government Users Restricted Rights - Use, duplication, or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; 
	public static final String LONG_COPYRIGHT = "\n\nLicensed Materials - Property of IBM\nIBM SecureWay Wireless Gateway Administration Client\n(C) Copyright IBM Corp. 1998, 2002.  All rights reserved.\n\nUS Government Users Restricted Rights - Use, duplication, or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; 
}
