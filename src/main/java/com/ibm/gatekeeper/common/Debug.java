/*
 * Groups public static final switches and two strings used as shared constants; the class has no
 * methods and nothing here changes at run time.
 */
package com.ibm.gatekeeper.common;

public class Debug
{
   // The following booleans are used to turn debug statements on or off, as needed to debug code.

	public static final boolean USE_DEBUG_TEST_DATA_TO_CREATE_ADMIN_PROFILE  = true;
	public static final String  adminProfileFileName                         = "AdminProfile.xml";

	/**
	 * Every boolean and String here is a compile-time constant, so the compiler copies its value
	 * into each class that reads it; after changing one, recompile those classes too, or they keep
	 * the old value.
	 */
	public static final boolean USE_WGTASKPANE_GUI_DETAILED_TRACE_STATEMENTS                           = false;
	public static final boolean USE_USERTASKNODEDATA_DETAILED_TRACE_STATEMENTS                         = false;
	public static final boolean USE_ADMIN_PROFILE_TRACE_STATEMENTS_THAT_THE_GUI_WILL_CALL_A_LOT       = false;
	public static final boolean USE_ADMIN_PROFILE_CTOR_TRACE_STATEMENTS                                = false;
	public static final boolean USE_ADMIN_PROFILE_TRACE_STATEMENTS_THAT_DETERMINE_SLIDER_VALUES        = false;
	public static final boolean USE_ADMIN_PROFILE_MESSAGE_PROCESSOR_TRACE_STATEMENTS                   = true;
	public static final boolean USE_TRACE_STATEMENTS_IN_CONTEXT_HELP_LOOKUP                            = false;
	public static final boolean USE_TRACE_STATEMENTS_IN_KEYADAPTERS                                    = false;
	public static final boolean USE_SYSTEM_ERR_PRINTLN_IN_CTORS                                        = false;
	public static final boolean DO_NOT_CHECK_ADMIN_PROFILE_FOR_USERTASKS                               = false;
	public static final boolean PRINT_RESBUNDLE_TAGS_WITH_USERTASK_NAME                                = false;
	public static final boolean PRINT_USERTASK_GRAYED_IF_NOT_ENABLED                                   = true;

	
/**
 * Starts and ends with blank lines so the notice stands apart wherever the text is printed or
 * embedded.
 */
public static final String  copyright              = "\n\n" +
                                                     "(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n";
}
