/*
 * Holds the settings for starting work in a new JVM in static fields, filled either by parsing
 * command-line tokens or from values a caller passes in, and turns them back into a command line.
 * The array constructor walks the tokens, using getNextString to take each flag's value, fills a
 * fresh LoginInfo, applies the uid, SSL and port defaults, then builds a WGNewJvmCommandToSend and
 * loads its arguments from the -cf file. The other constructor copies its arguments straight into
 * the same statics, after which the add and show methods can adjust them. Because every field is
 * static, all instances, toString and toParmsString see whatever the latest constructor or setter
 * left.
 */
package com.ibm.gatekeeper.gui.common;

import com.ibm.gatekeeper.common.StringOperations;
import com.ibm.gatekeeper.connMgr.LoginInfo;

/**
 * Class for WGNewJvmParms 
 */
/**
 * Needs one of the two following constructors:
 *
 * 1) constructor I takes a command line, parses it, and set the static parm variables
 * 2) constructor II sets the static variables
 *
 * Methods:
 *
 * usageStatement()             returns a string with the usage parameters 
 *
 */

public class WGNewJvmParms implements IWGNewJvmParms
                                        
{

	//==============================================================================================
	// GLOBAL COMMANDS TO USE
	//==============================================================================================

	public  static final String OU  = "-ou";
	public  static final String PASSWORD   = "-pw";
	/**
	 * The value after this flag is passed through StringOperations.DecryptString and trimmed
	 * before it becomes the login password, while the value after -pw is only trimmed.
	 */
	public  static final String EPASSWORD  = "-epw";
	public  static final String USERID  = "-adm";
	/**
	 * Becomes the user id when the parsed uid is empty, for example when -adm is given with no
	 * value and getNextString returns an empty string.
	 */
	public  static final String ROOT           = "root";
	
	public static final String FILENAME  = "-download";

	public static final String TEMP_FILENAME_TO_TRACE_TO = "-trace";
	public static final String SCRIPT_FILENAME_TO_DELETE = "-temp";

	public static final String STDERR_FILENAME = "-stderr";

	public static final String DISPLAY_IN_WINDOW     = "-window";
	/**
	 * After -window, either this value or the next one, compared ignoring case, turns display on;
	 * any other value leaves writeToWindow as it was.
	 */
	public static final String YES1_DISPLAY_IN_WINDOW  = "1";
	public static final String YES2_DISPLAY_IN_WINDOW  = "true";

	public static final String COMMAND                           = "-c";
	/**
	 * Names a file holding a serialized request type followed by an argument Hashtable, read
	 * through WGNewJvmCommandToSend.readArgumentsFromFile.
	 */
	public static final String COMMAND_ARGUMENTS_FILENAME        = "-cf";

	public  static final String HOST  = "-host";
	public  static final String PORT  = "-port";
	public  static final String SSLFN = "-sslfn";
	public  static final String SSLPW  = "-sslpw";
	public  static final String SSLEPW = "-sslepw";

	public static final String DOUBLEQUOTES = "\"";
	public static final String SPACE        = " ";

	public static final String OR           = " | ";
	public static final String NEWLINE      = "\n";
	public static final String TAB = "\t";

	public static final String HELP  = "-?";
	public static final String HELP1 = "-help";
	public static final String HELP2 = "--help";
	public static final String HELP3 = "-h";

	/**
	 * Goes between the caller's prefix and the login usage text in usageStatement.
	 */
	public static final String USAGE_PRE = " [options]" + NEWLINE ;



	/**
	 * Lists only the download, command, trace, temp, stderr, window and help flags; the login
	 * flags come from loginInfo.getUsageStatement inside usageStatement.
	 */
	public static final String USAGE_POST =
	
		NEWLINE +
		TAB + FILENAME                  + " <destination filename of download>" + NEWLINE +
		TAB + COMMAND                   + " <command option to run>" + NEWLINE +
		TAB + COMMAND_ARGUMENTS_FILENAME  + " <(optional) filename containging the arguments of the command >"             + NEWLINE + 
        TAB + TEMP_FILENAME_TO_TRACE_TO + " <filename to trace to >"                                                          +
		"\t(optional, if not specified, then no trace)"                                                                        + NEWLINE +
		TAB + SCRIPT_FILENAME_TO_DELETE + " <temp script filename >" +
		"\t(to be deleted after parsing args)" + NEWLINE +
		TAB + STDERR_FILENAME           + " <filename to redirect stderr to>" + NEWLINE +
		TAB + DISPLAY_IN_WINDOW         + " 1 | " + DISPLAY_IN_WINDOW + " " + YES2_DISPLAY_IN_WINDOW + "" + 
		"\t (optional, to display gateway file in the console window)" + NEWLINE +
		NEWLINE +
		TAB + HELP + OR + HELP1 + OR + HELP2 + OR + HELP3 + "\t to get this message" + NEWLINE;



	//==============================================================================================
	// PRIVATE METHODS
	//==============================================================================================

    private static String getNextString(int index, String[] args)
	{
		// The empty string is the "no value" signal that every caller tests with length() before
		// advancing its index.
		String nextString = "";

		// A following token that starts with "-" is treated as the next flag rather than a value,
		// so for {"-host", "-port", "80"} at index 0 this returns "" and -host gets an empty host
		// while -port is still processed; a value that really begins with "-" can never be taken.
		if (((index+1) < args.length) && !args[index+1].startsWith("-"))
		{
			nextString = args[index+1];
		}

		return nextString;
	}
	


	//==============================================================================================
	// CONSTRUCTOR I (Command Line Processing)
	//==============================================================================================

	// this constructor sets the args from the command line strings

	public WGNewJvmParms(String[] args)
	{                 
		// Only the trace file and loginInfo are reset here; the other static fields keep whatever an
		// earlier constructor left.
		WGNewJvmParms.fileNameToTraceTo = null;
		parsingStringsFromTheCommandLine = true;
		loginInfo = new LoginInfo();

		// With no tokens at all only showUsage is set; loginInfo stays the new LoginInfo and
		// jvmCommandToSend is not rebuilt.
		if (args.length > 0 )
		{
		
			// These live for one parse only and decide afterwards whether SSL is switched on and
			// whether a default port is applied.
			boolean sslfnParmSeen = false;
			boolean sslpwParmSeen = false;
			boolean portParmSeen = false;
			String parm; 

			for (int i = 0; i < args.length; i++)
			{
				// Help flags are matched exactly, while every other flag below is matched ignoring
				// case, so "-HOST" is taken as -host but "-H" is not taken as help.
				if (!args[i].equals(HELP) &&
                    !args[i].equals(HELP1) && 
                    !args[i].equals(HELP2) && 
                    !args[i].equals(HELP3))
				{
					if (args[i].equalsIgnoreCase(OU))
					{
						loginInfo.orgUnit = WGNewJvmParms.getNextString(i, args);
						// The index is advanced only when getNextString took the next token as the
						// value.
						if (WGNewJvmParms.getNextString(i, args).length() > 0) i++; // to skip the one that was just included 
					}
	
					else if (args[i].equalsIgnoreCase(USERID))
					{
						loginInfo.uid = WGNewJvmParms.getNextString(i, args);
						if (WGNewJvmParms.getNextString(i, args).length() > 0) i++; // to skip the one that was just included 
					}

					else if (args[i].equalsIgnoreCase(PASSWORD))
					{
						parm = WGNewJvmParms.getNextString(i, args);
						loginInfo.pw = parm.trim(); 
						if (WGNewJvmParms.getNextString(i, args).length() > 0) i++; // to skip the one that was just included 
					}

					else if (args[i].equalsIgnoreCase(EPASSWORD))
					{
						parm = StringOperations.DecryptString(WGNewJvmParms.getNextString(i, args));
						loginInfo.pw = parm.trim();      
						if (WGNewJvmParms.getNextString(i, args).length() > 0) i++; // to skip the one that was just included 
					}

					else if (args[i].equalsIgnoreCase(HOST))
					{
						loginInfo.host = WGNewJvmParms.getNextString(i, args);
						if (WGNewJvmParms.getNextString(i, args).length() > 0) i++; // to skip the one that was just included 
					}

					else if (args[i].equalsIgnoreCase(PORT))
					{
						parm = WGNewJvmParms.getNextString(i, args);

						try
						{                                
							// For "-port" followed by nothing, parm is "" and parseInt throws; the
							// exception is swallowed, portParmSeen stays false and the default
							// port below replaces the value.
							loginInfo.port = Integer.parseInt(parm); 

							if (loginInfo.port >= 0)
							{
								portParmSeen = true;
							}
						}
						catch(java.lang.NumberFormatException exception) {}
                        if (WGNewJvmParms.getNextString(i, args).length() > 0) i++; // to skip the one that was just included 
					}

					else if (args[i].equalsIgnoreCase(SSLFN))
					{
					    loginInfo.SSLightClassFile = StringOperations.getDecodedFileNameParm(WGNewJvmParms.getNextString(i, args));
						// Set even when no file name follows, so a bare -sslfn still counts toward
						// turning SSL on.
						sslfnParmSeen = true;
						if (WGNewJvmParms.getNextString(i, args).length() > 0) i++; // to skip the one that was just included 
					}
					else if (args[i].equalsIgnoreCase(SSLPW))
					{
					    parm = WGNewJvmParms.getNextString(i,args);
						loginInfo.SSLpw = parm.trim();
						sslpwParmSeen = true;
						if (WGNewJvmParms.getNextString(i, args).length() > 0) i++; // to skip the one that was just included 
                    }
					else if (args[i].equalsIgnoreCase(SSLEPW))
					{
					    // -sslepw and -sslpw both fill SSLpw and both count as the SSL password
					    // being present; whichever comes later on the line wins.
					    parm = StringOperations.DecryptString(WGNewJvmParms.getNextString(i, args));
						loginInfo.SSLpw = parm.trim();
						sslpwParmSeen = true;
						if (WGNewJvmParms.getNextString(i, args).length() > 0) i++; // to skip the one that was just included
					}
					else if (args[i].equalsIgnoreCase(WGNewJvmParms.FILENAME))
					{
					    WGNewJvmParms.fileName = StringOperations.getDecodedFileNameParm(WGNewJvmParms.getNextString(i, args));	

						// An empty decoded name is stored as null so that toParmsString and later
						// readers treat it as absent; the stderr, temp, argument-file and trace
						// names below follow the same rule.
						if (WGNewJvmParms.fileName != null && WGNewJvmParms.fileName.equals(""))
						{
							WGNewJvmParms.fileName = null;
						}

						if (WGNewJvmParms.getNextString(i, args).length() > 0) i++; // to skip the one that was just included 
					}
					else if (args[i].equalsIgnoreCase(WGNewJvmParms.STDERR_FILENAME))
					{
					    WGNewJvmParms.stdErrFileName = StringOperations.getDecodedFileNameParm(WGNewJvmParms.getNextString(i, args));	

						if (WGNewJvmParms.stdErrFileName != null && WGNewJvmParms.stdErrFileName.equals(""))
						{
							WGNewJvmParms.stdErrFileName = null;
						}

						if (WGNewJvmParms.getNextString(i, args).length() > 0) i++; // to skip the one that was just included 
					}
					else if (args[i].equalsIgnoreCase(WGNewJvmParms.SCRIPT_FILENAME_TO_DELETE))
					{
						WGNewJvmParms.deletableFileNameContainingArgs = StringOperations.getDecodedFileNameParm(WGNewJvmParms.getNextString(i, args));	

						if (WGNewJvmParms.deletableFileNameContainingArgs != null && WGNewJvmParms.deletableFileNameContainingArgs.equals(""))
						{
							WGNewJvmParms.deletableFileNameContainingArgs = null;
						}

						if (WGNewJvmParms.getNextString(i, args).length() > 0) i++; // to skip the one that was just included 
					}
					else if (args[i].equalsIgnoreCase(WGNewJvmParms.COMMAND))
					{
						// Unlike the file names, the command is stored without decoding and an
						// empty value stays "" rather than becoming null, so the command object
						// below is still built, with an empty request type.
						WGNewJvmParms.commandToSend = WGNewJvmParms.getNextString(i, args);	
						if (WGNewJvmParms.getNextString(i, args).length() > 0) i++; // to skip the one that was just included 
					}
					else if (args[i].equalsIgnoreCase(WGNewJvmParms.COMMAND_ARGUMENTS_FILENAME))
					{
					    WGNewJvmParms.commandToSendArgumentsInFileName = StringOperations.getDecodedFileNameParm(WGNewJvmParms.getNextString(i, args));

						if (WGNewJvmParms.commandToSendArgumentsInFileName != null &&
						    WGNewJvmParms.commandToSendArgumentsInFileName.equals(""))
						{
							WGNewJvmParms.commandToSendArgumentsInFileName = null;
						}

						if (WGNewJvmParms.getNextString(i, args).length() > 0) i++; // to skip the one that was just included 
					}
					else if (args[i].equalsIgnoreCase(WGNewJvmParms.DISPLAY_IN_WINDOW))
					{
						String value = WGNewJvmParms.getNextString(i, args);
						
						// The "1" and "true" checks are separate, and either one alone turns
						// display on.
						if (value != null && value.equalsIgnoreCase(WGNewJvmParms.YES1_DISPLAY_IN_WINDOW)) 
						{
							WGNewJvmParms.writeToWindow = true;
						}

						if (value != null && value.equalsIgnoreCase(WGNewJvmParms.YES2_DISPLAY_IN_WINDOW)) 
						{
							WGNewJvmParms.writeToWindow = true;
						}

						if (WGNewJvmParms.getNextString(i, args).length() > 0) i++; // to skip the one that was just included 
					}
					else if (args[i].equalsIgnoreCase(WGNewJvmParms.TEMP_FILENAME_TO_TRACE_TO))
					{
					    WGNewJvmParms.fileNameToTraceTo = StringOperations.getDecodedFileNameParm(WGNewJvmParms.getNextString(i, args));	

						if (WGNewJvmParms.fileNameToTraceTo != null && WGNewJvmParms.fileNameToTraceTo.equals(""))
						{
							WGNewJvmParms.fileNameToTraceTo = null;
						}
						if (WGNewJvmParms.getNextString(i, args).length() > 0) i++; // to skip the one that was just included 
					}



				} // end if help was not requested 

			    else 
				{
					WGNewJvmParms.showUsage = true;
					i++;
				}

			}
        

			// Runs after the whole line has been read, so an empty uid, such as from -adm with no
			// value, falls back to the root user id.
			if (loginInfo.uid.equals(""))
			{
				loginInfo.uid = ROOT;
			}

			// SSL needs both -sslfn and one of -sslpw or -sslepw; for example -sslfn alone leaves
			// usingSSL false and, without -port, gives port 9555.
			if (sslfnParmSeen == true && sslpwParmSeen == true)
			{
				loginInfo.usingSSL = true;
			}
			else
			{
				loginInfo.usingSSL = false;
			}



			// Applies only when no usable -port was parsed, and must come after the SSL decision
			// because that decision picks which default is used.
			if (portParmSeen == false)
			{
				if (loginInfo.usingSSL)
				{
					loginInfo.port = 9559;
                }
				else
				{
					loginInfo.port = 9555;
				}
			}


			// When this line has no -c, commandToSend may still hold a request set by an earlier
			// constructor, or be null, which gives an object with no request type.
			if (this.commandToSend != null)
			{
				this.jvmCommandToSend = new WGNewJvmCommandToSend(this.commandToSend);

	        }
			else
			{
				this.jvmCommandToSend = new WGNewJvmCommandToSend();
			}

			

			//// NOTE: the command arguments must be the last thing done ! ///////////////////////////
                                                                                                   //
			if (WGNewJvmParms.commandToSendArgumentsInFileName != null)                            //
			{                                                                                      //
				// readArgumentsFromFile replaces the request type with the one stored in the file,
				// so -cf contents take priority over -c; if the file cannot be opened the
				// exception is swallowed there and the -c type and empty argument table remain.
				this.jvmCommandToSend.readArgumentsFromFile(WGNewJvmParms.commandToSendArgumentsInFileName); //
			}                                                                                      //
			//////////////////////////////////////////////////////////////////////////////////////////

                                                                
		}
		else
		{
			WGNewJvmParms.showUsage = true;
		}
	}


	//==============================================================================================
	// CONSTRUCTOR II (Java API)
	//==============================================================================================
	// this constructor sets the args as static variables
    // fileNameToTraceTo is set via the 'addFileNameToTraceTo' method / see javadoc
    // typeOfRequest is set via the WGNewJVMCommandToSend arg in this constructor


    public WGNewJvmParms(LoginInfo loginInfoOfGateway,
					     String fileNameToWriteTo,
						 String deletableFileNameContainingArgs,
						 String stdErrFileName,
						 WGNewJvmCommandToSend jvmCommandToSend)
	{
		// Like every field here this is static, so setting it through this affects all instances.
		this.parsingStringsFromTheCommandLine = false;

		if (loginInfoOfGateway == null)
		{
			WGNewJvmParms.loginInfo = null;
		}
		else
		{
   			WGNewJvmParms.loginInfo = loginInfoOfGateway;
		}

		// The caller's command object is kept by reference and its request type is copied into
		// commandToSend only now, so a later addType on that object changes jvmCommandToSend but
		// not the -c value written by toParmsString.
		WGNewJvmParms.jvmCommandToSend = jvmCommandToSend;

		WGNewJvmParms.fileName = fileNameToWriteTo;
        WGNewJvmParms.fileNameToTraceTo = null;

		if (jvmCommandToSend != null)
		{
   			WGNewJvmParms.commandToSend = jvmCommandToSend.typeOfRequest;
		}
		else
		{
	 		WGNewJvmParms.commandToSend = null;
		}

        WGNewJvmParms.fileNameToTraceTo   = null;
		WGNewJvmParms.deletableFileNameContainingArgs  = deletableFileNameContainingArgs;
		// Display is reset here, so showDownloadInConsoleWindow has effect only when called after
		// this constructor.
		WGNewJvmParms.writeToWindow   = false;
        WGNewJvmParms.stdErrFileName = stdErrFileName;
 
		// Reset together with the trace name, so addFileNameForCommandArguments and
		// addFileNameToTraceTo only take effect when called after this constructor.
		WGNewJvmParms.commandToSendArgumentsInFileName = null;
	}


     /**     
	 *  Add a filename to trace to 
     */     

    public void addFileNameToTraceTo(String temp_filename)
    {
		// Null and empty are both stored as null, which makes toParmsString leave out the -trace
		// flag.
		if (temp_filename == null || temp_filename.equals(""))
		{
  		    WGNewJvmParms.fileNameToTraceTo = null;  
		}
		else
		{
   		    WGNewJvmParms.fileNameToTraceTo = temp_filename;
		}
	}

     /**     
	 *  Add a filename that contains args for the command to send
     */     

    public void addFileNameForCommandArguments(String filename)
    {
		// Same null-or-empty rule as the trace name; a name that is set is written last by
		// toParmsString, after -cf.
		if (filename == null || filename.equals(""))
		{
  		    WGNewJvmParms.commandToSendArgumentsInFileName = null;  
		}
		else
		{
   		    WGNewJvmParms.commandToSendArgumentsInFileName = filename;
		}
	}



	public void showDownloadInConsoleWindow()
	{
		WGNewJvmParms.writeToWindow = true;
	}

     /**     
	 * Return a string explaining the usage of the command for the Gateway EXE      
     */     

    public String usageStatement(String prefix) 
    {
		// loginInfo is null only when the API constructor was given null or no constructor has run
		// yet; the array constructor always creates one.
		if (loginInfo != null)
		{
	    	return (prefix + WGNewJvmParms.USAGE_PRE + loginInfo.getUsageStatement() + WGNewJvmParms.USAGE_POST);
		}
		else
		{
	    	return (prefix + WGNewJvmParms.USAGE_PRE + "error in the code" + WGNewJvmParms.USAGE_POST);
		}
    }


     /**     
	 * Return a String for this WGNewJvmParms obj.      
     */     

    public String toString()
    {
		// Reads only static fields, so two instances print the same text after the latest
		// constructor.
		StringBuffer buffer = new StringBuffer();


		buffer.append("loginInfo=["+loginInfo+"] ");
		buffer.append("fileName=["+fileName+"] ");
		buffer.append("stdErrFileName=["+stdErrFileName+"] ");
		
		buffer.append("fileNameToTraceTo=["+fileNameToTraceTo+"] ");

		buffer.append("deletableFileNameContainingArgs=["+deletableFileNameContainingArgs+"] ");

		buffer.append("commandToSend=["+commandToSend+"] ");
		buffer.append("commandToSendArgumentsInFileName=["+commandToSendArgumentsInFileName+"] ");
				
	    buffer.append("showUsage=["+showUsage+"] ");
	    buffer.append("parsingStringsFromTheCommandLine=["+parsingStringsFromTheCommandLine+"] ");
	    buffer.append("writeToWindow=["+writeToWindow+"] ");

		return (buffer.toString().trim());
	}

	/**
	 * Return a String containing the parms that were set in this class
	 */

	public String toParmsString()
	{
    	// Builds a line the array constructor can parse back: file names go through
    	// getEncodedFileNameParm to match its getDecodedFileNameParm, null or empty values are
    	// skipped, and -window is always written with "true".
    	StringBuffer buffer = new StringBuffer();

		if (loginInfo != null)
		{
			buffer.append(loginInfo.toParmsString());
		}

		if (WGNewJvmParms.fileName != null && !WGNewJvmParms.fileName.equals(""))
		{
   	    	buffer.append(" "+WGNewJvmParms.FILENAME+" "+StringOperations.getEncodedFileNameParm(WGNewJvmParms.fileName));
		}

		// The command name is written as it is, without the file-name encoding.
		if (WGNewJvmParms.commandToSend != null && !WGNewJvmParms.commandToSend.equals(""))
		{
   	    	buffer.append(" "+WGNewJvmParms.COMMAND+" "+WGNewJvmParms.commandToSend);
		}

		if (WGNewJvmParms.fileNameToTraceTo != null && !WGNewJvmParms.fileNameToTraceTo.equals(""))
		{
   	    	buffer.append(" "+WGNewJvmParms.TEMP_FILENAME_TO_TRACE_TO+" "+StringOperations.getEncodedFileNameParm(WGNewJvmParms.fileNameToTraceTo));
		}

		if (WGNewJvmParms.deletableFileNameContainingArgs != null && !WGNewJvmParms.deletableFileNameContainingArgs.equals(""))
		{
   	    	buffer.append(" "+WGNewJvmParms.SCRIPT_FILENAME_TO_DELETE+" "+StringOperations.getEncodedFileNameParm(WGNewJvmParms.deletableFileNameContainingArgs));
		}

		if (WGNewJvmParms.stdErrFileName != null && !WGNewJvmParms.stdErrFileName.equals(""))
		{
   	    	buffer.append(" "+WGNewJvmParms.STDERR_FILENAME+" "+StringOperations.getEncodedFileNameParm(WGNewJvmParms.stdErrFileName));
		}


		if (WGNewJvmParms.writeToWindow)
		{
   	    	buffer.append(" "+WGNewJvmParms.DISPLAY_IN_WINDOW+" "+WGNewJvmParms.YES2_DISPLAY_IN_WINDOW);
		}

		if (WGNewJvmParms.commandToSendArgumentsInFileName != null && !WGNewJvmParms.commandToSendArgumentsInFileName.equals(""))
		{
   	    	buffer.append(" "+WGNewJvmParms.COMMAND_ARGUMENTS_FILENAME+" "+StringOperations.getEncodedFileNameParm(WGNewJvmParms.commandToSendArgumentsInFileName));
		}



	    // For example, with loginInfo null, fileName "out.xml" and commandToSend "get", the result
	    // is "-download", the encoded name, then "-c get"; trim removes the leading space of the
	    // first appended flag.
	    return buffer.toString().trim();
	}

	//==============================================================================================
	// STATIC VARIABLES
	//==============================================================================================
 

   public static boolean 							writeToWindow                      = false;

   /**
    * Shared by all instances; both constructors set it, except that the array constructor leaves
    * it unchanged when given no tokens.
    */
   public static WGNewJvmCommandToSend 			jvmCommandToSend                   = null; 

   /**
    * The array constructor always replaces this with a new LoginInfo, while the API constructor
    * stores the caller's object itself.
    */
   public static LoginInfo							loginInfo                          = null; 

   public static String                            fileName                           = null; 
   public static String                            commandToSendArgumentsInFileName   = null; 
   public static String 							stdErrFileName                     = null;

   public static String                            commandToSend                      = null; 

   public static String                            fileNameToTraceTo                  = null; 
   public static String							deletableFileNameContainingArgs    = null; 

   /**
    * Only ever set to true here, by a help flag or an empty argument list; neither constructor
    * clears it.
    */
   public static boolean                           showUsage                          = false;
   /**
    * True after the array constructor and false after the API constructor.
    */
   public static boolean			            	parsingStringsFromTheCommandLine   = false;


	//==============================================================================================
	// Copyright notice
	//==============================================================================================

	public static final String copyright = 
		"\n\n(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n"; 
                


}
