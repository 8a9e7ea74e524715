/*
 * Adds one method that joins three inherited values into a labelled, space-separated version
 * string.
 */
package com.ibm.wgcfgsslight;

public class SSLContextWithVersioning extends SSLContext {
     public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Vendor " +//$NON-NLS-1$
                                       "All rights reserved.\n\n";//$NON-NLS-1$

	
	public String getToolkitVersion() {
		StringBuffer v = new StringBuffer("JSKREL=");
		v.append(JSKREL);
		v.append(" FILEVER=");
		v.append(FILEVER);
		v.append(" BUILDDATE=");
		v.append(BUILDDATE);
		// The result ends with this trailing space, as in "JSKREL=x FILEVER=y BUILDDATE=z ".
		v.append(" ");
		return(v.toString());
	}

}
