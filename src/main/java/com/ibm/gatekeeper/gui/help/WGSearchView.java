package com.ibm.gatekeeper.gui.help;

import com.ibm.gatekeeper.gui.common.ResourceManager;

import java.util.Hashtable;
import java.util.Locale;

import javax.help.HelpSet;
import javax.help.SearchView;

/**
 * Search view whose label is looked up as a resource.
 */

public class WGSearchView extends SearchView {

    public static final String copyright =
    "\n\n(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n";

    public static final String traceclass = "WGSearchView::";
    
    /**
	 * Constructor
	 * 
	 * @param  hs          HelpSet of this view
	 * @param  name        Name of this view
	 * @param  label       String label for this view (resource to look up)
	 * @param  params      Parameters for this view
	 */
	public WGSearchView (HelpSet hs, String name, String label, Hashtable params)
	{
		// The label argument is a resource key; the view shows the looked-up string and takes its
		// locale from the help set.
		super (hs, name, ResourceManager.getString(label), hs.getLocale(), params);
	}

	/**
	 * Constructor
	 * 
	 * @param  hs          HelpSet of this view
	 * @param  name        Name of this view
	 * @param  label       String label for this view (resource to look up)
	 * @param  locale      Specific language information, so JavaHelp can do it's magic
	 * @param  params      Parameters for this view
	 */
	public WGSearchView (HelpSet hs, String name, String label, Locale locale, Hashtable params)
	{
		// Same label lookup, but the caller's locale is passed on instead of the help set's.
		super (hs, name, ResourceManager.getString(label), locale, params);
	}

}
