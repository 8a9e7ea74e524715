package com.ibm.gatekeeper.gui;

	/**.SOM LeftPaneListener
	  *   This class must be extended in order to receive notification
	  *   from the left pane trees.  The default implementation of these methods
 	  *   does nothing.
	  *
	  *   See the {@link WGResourcePane} class.
	  *<pre>
	  *Instance Variable Summary:
	  *     NONE
	  **</pre>
	  */

public class LeftPaneListener
{
	public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Sample Vendor. All rights reserved.\n\n";

	/**.SOM leftPaneSizeChanged
	*	This method is used to indicate to anyone listening that
	*	the size of the current left panel has changed.
	*/
	public void leftPaneSizeChanged() {} 

	/**
	 * Does nothing by default, like leftPaneSizeChanged; subclasses override only the
	 * notifications they need.
	 */
	public void objsAreDirty() {}
} //end class LeftPaneListener
