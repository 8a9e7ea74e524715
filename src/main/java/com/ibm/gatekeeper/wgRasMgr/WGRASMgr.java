/*
 * Sets up and controls logging for the program through the JRAS library. It keeps one trace logger
 * per subsystem and one message logger, and writes through a console handler and two rotating file
 * handlers, one for traces and one for messages. The first constructor call does the setup in
 * order: it reads saved settings from wgRasMgr.xml in the settings directory, deletes or renames
 * old log files, sends standard error to its own file, builds the handlers and loggers, and
 * applies the saved masks and on/off flags. Trace text and message keys produced before that point
 * are queued in two vectors and replayed once the loggers are ready. The static methods then trace
 * or log by logger name and level string, switch loggers and console output, change masks and back
 * up files. Changes live in two shared hashtables and reach disk only when saveSettings runs.
 */
package com.ibm.gatekeeper.wgRasMgr;

import com.ibm.gatekeeper.common.CurrentUserSystem;
import com.ibm.gatekeeper.xml.DataToFromXMLStream;
import com.ibm.gatekeeper.xml.XMLDoc;
import com.ibm.ras.RASConsoleHandler;
import com.ibm.ras.RASIFormatter;
import com.ibm.ras.RASMessageEvent;
import com.ibm.ras.RASMessageFormatter;
import com.ibm.ras.RASMessageLogger;
import com.ibm.ras.RASMultiFileHandler;
import com.ibm.ras.RASTraceEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

/**
 * Most static methods need one WGRASMgr to have been built first, because conHandler, trcHandler,
 * msglogHandler and all subsystem loggers are created only in the constructor; before that those
 * fields are still null.
 */
public class WGRASMgr
{
        // these names are used internally to tell the console, trace file and message log
        // handlers apart; they are never shown to the end-user
        public static final String ConsoleOutputName = "ConsoleOutput";
        public static final String TraceFileOutputName = "TraceFileOutput";
        /**
         * Also the key under which the message logger's mask is stored in maskData and its on/off
         * flag in loggingOnOffData; JfeMsgLogger is constructed with this same string.
         */
        public static final String MessageLogOutputName = "MessageLogOutput";

        /**
         * Base names that are joined to settingsDir and NormalFileNameExtension; the trace handler
         * is given settingsDir + MainTrace.txt, while the constructor's cleanup loops put a number
         * before the extension, MainTrace1.txt up to MainTrace3.txt.
         */
        public static final String TraceFileName = "MainTrace";
        public static final String StdErrFileName = "StdErr";
        public static final String MessageLogFileName = "MessageLog";
        public static final String NormalFileNameExtension = ".txt";
        /**
         * Placed between a file name and a date stamp by
         * getBackupFileNameWithDateTimeStampAppended, so MessageLog2.txt becomes
         * MessageLog2.txt.bak. followed by the stamp.
         */
        public static final String BackupFileNameIdentifier = ".bak.";

        // number and size (in KB) of the rotating JRAS multi files
        public static final int NUMBER_OF_TRACE_JRAS_MULTIFILES = 3;
        public static final int NUMBER_OF_MESSAGELOG_JRAS_MULTIFILES = 3;
        /**
         * Passed to setMaxFileSize; with three files each, one rotating set tops out at 3 × 4096 =
         * 12288 of whatever unit the handler uses.
         */
        public static final int SIZE_OF_TRACE_JRAS_MULTIFILES_IN_KB = 4096;
        public static final int SIZE_OF_MESSAGELOG_JRAS_MULTIFILES_IN_KB = 4096;

	public final static String copyright = 
	"\n\nLicensed Materials - Property of Example Corp\n" +
	"SecureWay Wireless Gateway Administration Client\n" +
	"(C) Copyright Example Corp. 1998, 2002.  All rights reserved.\n\n" +
	"US Government Users Restricted Rights - Use, duplication, or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Built-in values, used when no settings file can be read; readSettings overwrites all four
	 * before the constructor touches any log file, so a change made through the setters affects
	 * file handling only at the next start after saveSettings has written it.
	 */
	private static boolean createNewTraceFileAtEachStartUp = true;
	private static boolean backupOldTraceFileAtEachStartUp = false;
	private static boolean createNewMessageLogFileAtEachStartUp = true;
	private static boolean backupOldMessageLogFileAtEachStartUp = false;

	// keys of the values stored in the settings file
	public static final String MASK_DATA = "maskData";
	/**
	 * Keys in the XML document that saveSettings writes and readSettings reads; a value saved
	 * under a key that is later renamed would no longer be found.
	 */
	public static final String LOGGING_ON_OFF_DATA = "loggingOnOffData";
	public static final String CREATE_TRACE = "createTrace";
	public static final String BACKUP_TRACE = "backupTrace";
	public static final String CREATE_MESSAGE_LOG = "createMessageLog";
	public static final String BACKUP_MESSAGE_LOG = "backupMessageLog";

	/**
	 * Joined to settingsDir with no separator in between, as are all log file names here, so
	 * settingsDir must already end in a path separator for the files to land inside that
	 * directory.
	 */
	private static final String rasSettingsFileString = "wgRasMgr.xml";

	// WGRASTraceLogger supports printing of thread id, timestamp,
	// class name and method name.
	private static WGRASTraceLogger RASMgrTrace = new WGRASTraceLogger("RASMgrTrace", "This is the RAS (Reliability, Availability and Serviceability) Mgr Logger that WGRASMgr code will use.");

   // trace loggers used by the subsystems
   public static WGRASTraceLogger UtilTrace = null;

   /**
    * Each subsystem logger stays null until the first constructor run; a trace call naming one of
    * them before then gets null from getLoggerByName and writes nothing.
    */
   public static WGRASTraceLogger TestGUITrace = null;

   public static WGRASTraceLogger ConnMgrTrace = null;

   public static WGRASTraceLogger ProfileMgrTrace = null;

   public static WGRASTraceLogger TaskMgrTrace = null;

   public static WGRASTraceLogger SocketMgrTrace = null;

   public static WGRASTraceLogger CommTrace = null;

   public static WGRASTraceLogger CommHexTrace = null;

   // trace logger for the IC3 interface
   private static WGRASTraceLogger IC3ifTrace = null;

   // message logger for the whole Java front end
   private static RASMessageLogger JfeMsgLogger = new RASMessageLogger("MessageLogOutput", "This is the RAS (Reliability, Availability and Serviceability) Message Logger that all of the JavaFrontEnd will use.");

	/**
	 * Shared by every logger: conHandler gets output from all trace loggers and from JfeMsgLogger,
	 * trcHandler only from the trace loggers, and msglogHandler only from JfeMsgLogger.
	 */
	private static RASConsoleHandler conHandler = null;
	private static RASMultiFileHandler trcHandler = null;
	private static RASMultiFileHandler msglogHandler = null;

	/**
	 * Mask strings keyed by ConsoleOutputTraceName, ConsoleOutputMessageName and
	 * MessageLogOutputName; readSettings may replace this object with the table loaded from file,
	 * and each mask setter writes its new mask back here so saveSettings can persist it.
	 */
	private static Hashtable maskData = new Hashtable();
	/**
	 * Boolean flags keyed by trace logger name, plus MessageLogOutputName for the message logger;
	 * filled from the file and by the on/off setters, and read once at startup by
	 * setLoggersAndOutputHandlersFromHashtable.
	 */
	private static Hashtable loggingOnOffData = new Hashtable();

	/**
	 * Used only to convert masks between long and string form with maskToString and maskLongValue;
	 * neither object is ever logged as an event.
	 */
	private final static RASTraceEvent RASTraceEventObject = new RASTraceEvent();
	private final static RASMessageEvent RASMessageEventObject = new RASMessageEvent();

	/**
	 * Default for every missing on/off entry, so a trace logger, and the message logger too,
	 * starts off unless true was saved for it.
	 */
	private static final Boolean DefaultTracingOnOffFlag = new Boolean(false);
	/**
	 * Defaults used when maskData has no entry: the console gets no trace events and
	 * DefaultRASMessageEvents, and the message logger gets all message events.
	 */
	private static final String DefaultTraceMask = RASTraceEventObject.maskToString(WGRASEvents.DefaultRASTraceEvents);
	private static final String DefaultConsoleTraceMask = RASTraceEventObject.maskToString(WGRASEvents.NoRASTraceEvents);
	private static final String DefaultConsoleMessageMask = RASMessageEventObject.maskToString(WGRASEvents.DefaultRASMessageEvents);
	private static final String DefaultMessageLogMessageMask = RASMessageEventObject.maskToString(WGRASEvents.AllRASMessageEvents);
	/**
	 * Guards the one-time setup: the first constructor raises it from 0 to 1, later constructors
	 * only trace that setup has already happened, and nothing lowers it.
	 */
	private static int count = 0;
	/**
	 * Set true at the end of setup; until then the hashtable helpers queue their trace text with
	 * traceLater instead of calling trace.
	 */
	private static boolean traceConfigured = false;

	// traces and messages queued before the loggers are configured
	private static Vector stringsAtStartupBeforeTraceConfigured = new Vector();
	/**
	 * Filled by traceLater and messageLogLater and replayed once by the constructor; entries are
	 * never removed, so text queued after startup, for example by the backup methods, is kept but
	 * not printed.
	 */
	private static Vector stringsAtStartupBeforeMessageLogConfigured = new Vector();
	
	/**
	 * Hold the stream that System.err is switched to by RedirectStdErr; StdErrHasBeenRedirected
	 * turns true only after that switch has succeeded.
	 */
	private static FileOutputStream stdErrFileOutputStream = null;
	private static PrintStream stdErrPrintStream = null;
	public static boolean StdErrHasBeenRedirected = false;

	/**
	 * Evaluated once when the class is initialized, so every file name built here uses the
	 * settings directory as it was at that moment.
	 */
	private static String settingsDir = CurrentUserSystem.getSettingsDir();

	// resource bundle for all messages
    private static final String MSG_FILE = "com.ibm.gatekeeper.wgRasMgr.WGMessages";
    // Default messages
    private static final String DEFAULT_MSG_FILE = "com.ibm.gatekeeper.wgRasMgr.WGMessages_PL";
    // No messages
    private static final String NONE_MSG_FILE = "com.ibm.gatekeeper.wgRasMgr.WGMessages_NO";

	/**
	 * Used as keys in maskData (the two console names) and in loggingOnOffData (the logger names),
	 * and matched case-insensitively by getLoggerByName, getTraceLoggerOnOff and
	 * setTraceLoggerOnOff.
	 */
	public final static String ConsoleOutputTraceName = "ConsoleTraceOutput";
	public final static String ConsoleOutputMessageName = "ConsoleMessageOutput";
	public final static String RASMgrTraceName = "RASMgrTrace";
	public final static String UtilTraceName = "UtilTrace";
	public final static String TestGUITraceName = "TestGUITrace";
	public final static String ConnMgrTraceName = "ConnMgrTrace";
	public final static String CommTraceName = "CommTrace";
	public final static String CommHexTraceName = "CommHexTrace";
	public final static String IC3ifTraceName = "IC3ifTrace";
	public final static String ProfileMgrTraceName = "ProfileMgrTrace";
	public final static String TaskMgrTraceName = "TaskMgrTrace";
	public final static String SocketMgrTraceName = "SocketMgrTrace";

	/**
	 * Passed as the class argument of the static trace calls, which have no instance to pass.
	 */
	public final static String thisClassName = "WGRASMgr";

	/**
	 * The order of the setup steps matters: settings are read first so that the saved flags decide
	 * how old files are handled, files are cleaned and standard error redirected before the
	 * handlers open their files, and traceConfigured is set only after the saved values are
	 * applied.
	 */
	public WGRASMgr()
	{
		String methodName = "WGRASMgr()ctor";

		// the static count makes sure the loggers and handlers are set up only once
		if (count <= 0)
		{
			++count;

			// No logger has a handler yet, so every progress line from here to the end of setup is
			// queued and printed afterwards by delayedPrintOutEarlyTraceStrings.
			traceLater(methodName + "inside" + ", ready to readSettings from data store");
			readSettings();

			// These branches only record the chosen policy; the cleanupFile loops below do the
			// actual deleting or renaming.
			if (createNewTraceFileAtEachStartUp)
			{
				if (backupOldTraceFileAtEachStartUp)
				{
					traceLater("user wants filename " + TraceFileName + "*.txt to be created (and backed up) each time GUI starts");
				}
				else
				{
					traceLater("user wants filename " + TraceFileName + "*.txt to be created (but not backed up) each time GUI starts");
				}
			}
			else 
			{
				traceLater("user wants filename " + TraceFileName + "*.txt to be used each time -- no creating new files -- no backup of old file");
			}

			if (createNewMessageLogFileAtEachStartUp)
			{
				if (backupOldMessageLogFileAtEachStartUp)
				{
					traceLater("user wants filename " + MessageLogFileName + "*.txt to be created (and backed up) each time GUI starts");
				}
				else
				{
					traceLater("user wants filename " + MessageLogFileName + "*.txt to be created (but not backed up) each time GUI starts");
				}
			}
			else
			{
				traceLater("user wants filename " + MessageLogFileName + "*.txt to be used each time -- no creating new files " + "-- no backup of old file");
			}

			// The loop variable count shadows the static setup counter, so these loops leave it
			// alone; with three files the passes handle MainTrace1.txt, MainTrace2.txt and
			// MainTrace3.txt in settingsDir.
			for (int count = 1; count <= NUMBER_OF_TRACE_JRAS_MULTIFILES; count++)
			{
				cleanupFile(settingsDir + TraceFileName + String.valueOf(count).trim() + NormalFileNameExtension, createNewTraceFileAtEachStartUp, backupOldTraceFileAtEachStartUp);
			}

			// Same cleanup for MessageLog1.txt to MessageLog3.txt, driven by the two message log
			// flags.
			for (int count = 1; count <= NUMBER_OF_MESSAGELOG_JRAS_MULTIFILES; count++)
			{
				cleanupFile(settingsDir + MessageLogFileName + String.valueOf(count).trim() + NormalFileNameExtension, createNewMessageLogFileAtEachStartUp, backupOldMessageLogFileAtEachStartUp);
			}

			// we always "start fresh" with stderr
			cleanupFile(settingsDir + StdErrFileName + NormalFileNameExtension, true, false);

			// redirect standard error to the stderr file
			RedirectStdErr(settingsDir + StdErrFileName + NormalFileNameExtension);

			// Runs after standard error is redirected, so its alwaysPrint lines land in StdErr.txt
			// whenever the redirection succeeded.
			printInfo();

			// create the console, trace file and message log file handlers
			conHandler = new RASConsoleHandler(ConsoleOutputName, "This is the handler for all output to the console.");

			// Each multi-file handler is given the unnumbered base name; backupAllTraceFiles and
			// backupAllMessageLogFiles later ask the handler for its numbered file names instead
			// of building them.
			trcHandler = new RASMultiFileHandler(TraceFileOutputName, "This is the handler for all output to the trace file.", settingsDir + TraceFileName + NormalFileNameExtension);

			msglogHandler = new RASMultiFileHandler(MessageLogOutputName, "This is the handler for all output to the message log file.", settingsDir + MessageLogFileName + NormalFileNameExtension);

			// These console masks are temporary: setLoggersAndOutputHandlersFromHashtable replaces
			// both with the saved or default values near the end of setup.
			conHandler.setTraceMask(WGRASEvents.AllRASTraceEvents);
			conHandler.setMessageMask(WGRASEvents.AllRASMessageEvents);
			// The trace file handler's masks are not changed anywhere else in this class, so what
			// reaches the trace file here depends on each logger's own settings and its isLogging
			// flag.
			trcHandler.setTraceMask(WGRASEvents.AllRASTraceEvents);
			trcHandler.setMessageMask(WGRASEvents.AllRASMessageEvents);
			trcHandler.setMaxFiles(NUMBER_OF_TRACE_JRAS_MULTIFILES);
			trcHandler.setMaxFileSize(SIZE_OF_TRACE_JRAS_MULTIFILES_IN_KB);
			// Only file count and size are set on the message log handler; in this class, message
			// selection is controlled through JfeMsgLogger.setMessageMask instead.
			msglogHandler.setMaxFiles(NUMBER_OF_MESSAGELOG_JRAS_MULTIFILES);
			msglogHandler.setMaxFileSize(SIZE_OF_MESSAGELOG_JRAS_MULTIFILES_IN_KB);

                  // trace loggers write to the console handler and the trace file handler
			RASMgrTrace.addHandler(conHandler);
			RASMgrTrace.addHandler(trcHandler);

			// Each subsystem logger is created here rather than statically and gets both the
			// console and the trace file handlers; getLoggerByName hands out these same instances
			// by name.
			UtilTrace = 
			    new WGRASTraceLogger(
				UtilTraceName, "This is the Util Logger that various miscellaneous " + "subsystem code will use.");
			UtilTrace.addHandler(conHandler);
			UtilTrace.addHandler(trcHandler);

			TestGUITrace = 
			    new WGRASTraceLogger(
				TestGUITraceName, "This is the TestGUI interface Logger that TestGUI subsystem code " + "will use.  This logger will be called by any skeleton driver that " + "exercises code other than the IC3 driver exercising code.  This should " + "not be used in the final product.");
			TestGUITrace.addHandler(conHandler);
			TestGUITrace.addHandler(trcHandler);

			ConnMgrTrace = 
			    new WGRASTraceLogger(
				ConnMgrTraceName, "This is the Connection Manager Logger that ConnMgr subsystem code " + "will use.");
			ConnMgrTrace.addHandler(conHandler);
			ConnMgrTrace.addHandler(trcHandler);

			CommTrace = 
			    new WGRASTraceLogger(
				CommTraceName, "This is the Communications Logger that the Comm subsystem code " + "will use.");
			CommTrace.addHandler(conHandler);
			CommTrace.addHandler(trcHandler);

			CommHexTrace = 
			    new WGRASTraceLogger(
				CommHexTraceName, "This is the Communications Logger that the Comm subsystem code will use " + "for printing Hex which is useful during Translation testing.");
			CommHexTrace.addHandler(conHandler);
			CommHexTrace.addHandler(trcHandler);

			IC3ifTrace = 
			    new WGRASTraceLogger(
				IC3ifTraceName, "This is the IC3 interface Logger that java classes (that extend " + "IC3ExternalJavaProcedure) will use.");
			IC3ifTrace.addHandler(conHandler);
			IC3ifTrace.addHandler(trcHandler);

			ProfileMgrTrace = 
			    new WGRASTraceLogger(
				ProfileMgrTraceName, "This is the Profile Manager Logger that ProfileMgr subsystem code " + "will use.");
			ProfileMgrTrace.addHandler(conHandler);
			ProfileMgrTrace.addHandler(trcHandler);

			TaskMgrTrace = 
			    new WGRASTraceLogger(
				TaskMgrTraceName, "This is the Task Manager Logger that Left Pane UserTask subsystem " + "code will use.");
			TaskMgrTrace.addHandler(conHandler);
			TaskMgrTrace.addHandler(trcHandler);

			SocketMgrTrace = 
			    new WGRASTraceLogger(
				SocketMgrTraceName, "This is the Socket (SSL and non-SSL) subsystem code will use.");
			SocketMgrTrace.addHandler(conHandler);
			SocketMgrTrace.addHandler(trcHandler);

                  // the message logger writes to the console handler and the message log handler
                  JfeMsgLogger.addHandler(conHandler);
                  JfeMsgLogger.addHandler(msglogHandler);

                  traceLater("using for messagefile=" + "com.ibm.gatekeeper.wgRasMgr.WGMessages"
                               + " and locale.getLanguages=" + Locale.getDefault().getLanguage()
                               + " and locale.getCountry=" + Locale.getDefault().getCountry() 
                               + " and locale.toString=" + Locale.getDefault().toString()); 

                     // Message keys such as WGCFG_0001I are looked up in this resource bundle,
                     // which has the same name as MSG_FILE.
                     JfeMsgLogger.setMessageFile("com.ibm.gatekeeper.wgRasMgr.WGMessages");

                     // The host name is passed to setClient; if the local host name cannot be
                     // resolved, the text localhost is used instead.
                     String hostString = "localhost";
                     try
                     { 
                           hostString = InetAddress.getLocalHost().getHostName(); 
                     } 
                     catch (UnknownHostException e)
                     {
                          // keep the default of localhost
                     } 
                     JfeMsgLogger.setClient(hostString);

                  // message formatters need the locale to output messages in the requested language
			traceLater("-- starting to -- setting locales for messageformatters");

			// Only formatters that are RASMessageFormatter get the default locale; any other
			// formatter on the handler is left as it is.
			Enumeration formattersForConHandler = conHandler.getFormatters();
			
			while (formattersForConHandler.hasMoreElements())
			{
				RASIFormatter f = (RASIFormatter)formattersForConHandler.nextElement();
				
				if (f instanceof RASMessageFormatter)
				{
					((RASMessageFormatter)f).setLocale(Locale.getDefault());
					traceLater("-- setting locale for console messageformatter=" + f.toString() 
                                    + " locale=" + Locale.getDefault().toString());
				}
			}
			
			// Same locale setting for the message log handler's message formatters.
			Enumeration formattersForMesglogHandler = msglogHandler.getFormatters();
			
			while (formattersForMesglogHandler.hasMoreElements())
			{
				RASIFormatter f = (RASIFormatter)formattersForMesglogHandler.nextElement();
				
				if (f instanceof RASMessageFormatter)
				{
					((RASMessageFormatter)f).setLocale(Locale.getDefault());
					traceLater("-- setting locale for messagelogfile messageformatter=" + f.toString() 
                                    + " locale=" + Locale.getDefault().toString());
				}
			}

			// apply the settings read from the settings file to the loggers
			setLoggersAndOutputHandlersFromHashtable();

			// from now on traces go straight to the loggers
			traceConfigured = true;

			// First message logged through JfeMsgLogger after setup; the key ends in I, so
			// getMessageLogMaskByString gives it mask 1, and it is written only if the saved flag
			// and mask let it through.
			message("WGCFG_0001I");
			// Runs before the queue is replayed, so the state summary comes ahead of the earlier
			// queued startup lines in the trace output.
			printCurrentState();
			// The queued trace lines are replayed only while RASMgrTrace is logging, whereas the
			// queued message keys on the next line are always passed to message().
			delayedPrintOutEarlyTraceStrings();

			delayedPrintOutEarlyMessageLogStrings();

			if (RASMgrTrace.isLogging)
			{
				RASMgrTrace.exit(32L, this, methodName, "-- exiting ctor of WGRASMgr() --");
			}
		}
		else
		{
			// A second or later constructor call changes nothing and only traces the counter
			// value.
			if (RASMgrTrace.isLogging)
			{
				RASMgrTrace.trace(32L, this, methodName, "-- ctor -- WGRASMgr.RASMgrTrace is ALREADY up and is ALREADY logging", new Integer(count));
			}
		}
	}

// static message commands

	/**
	*/
	public static void message(String key)
	{
		@SuppressWarnings("unused")
		long level = 0;
		String name = "NoMethod";
		String k1 = "WGCFG_0002W";

		long messageLogMask = 0;
		String dummy = "";
		
		// the last character of the key determines the message mask
		messageLogMask = getMessageLogMaskByString(key);
		
		if (key != null)
		{
			k1 = key;
			name = key;
		}

		// The empty string and the key fill the two arguments ahead of the message key; for
		// WGCFG_0001I the call is made with mask 1.
		JfeMsgLogger.message(messageLogMask, dummy, name, k1);
	}

	/**
	*/
	public static void message(String key, Object obj1)
	{
		@SuppressWarnings("unused")
		long level = 0;
		String name = "NoMethod";
		String k1 = "WGCFG_0002W";
		
		long messageLogMask = 0;
		String dummy = "";
		
		// the last character of the key determines the message mask
		messageLogMask = getMessageLogMaskByString(key);
		
		if (key != null)
		{
			k1 = key;
			name = key;
		}

		// Before the message is logged, the key and the text of obj1 are traced through
		// RASMgrTrace at level "3", which is mask 0x2000, so the pair also appears in the trace
		// output while that logger is on.
		trace("RASMgrTrace", "3", thisClassName, "message(key, object1)", " thisKey=" + k1 + " obj1=" + obj1.toString() + ".");

		JfeMsgLogger.message(messageLogMask, dummy, name, k1, obj1);
	}

	/**
	*/
	public static void message(String key, Object obj1, Object obj2)
	{
		@SuppressWarnings("unused")
		long level = 0;
		String name = "NoMethod";
		String k1 = "WGCFG_0002W";
		
		long messageLogMask = 0;
		String dummy = "";
		
		// the last character of the key determines the message mask
		messageLogMask = getMessageLogMaskByString(key);
		
		if (key != null)
		{
			k1 = key;
			name = key;
		}

		// Same as the one-object form, with both objects passed on alongside the key and no extra
		// trace line.
		JfeMsgLogger.message(messageLogMask, dummy, name, k1, obj1, obj2);
	}

// static trace commands

	/**
	*/
	public static void trace(String loggerName, String level, Object obj, String name, String data)
	{
		@SuppressWarnings("unused")
		WGRASTraceLogger defaultLogger = UtilTrace;
		@SuppressWarnings("unused")
		long internalNewLogLevelForRelease2Code = 0;
		// Fallback texts: a null name becomes QUICK DEBUG TRACE, null data becomes Nothing To
		// Trace, and a null obj is replaced by No Class Specified.
		String str1 = "QUICK DEBUG TRACE";
		String str2 = "Nothing To Trace";
		String str3 = "No Class Specified";
		@SuppressWarnings("unused")
		long doTrace = 0;
		@SuppressWarnings("unused")
		long unusedLevel = 0;

		// get the logger and trace mask
		WGRASTraceLogger tl = WGRASMgr.getLoggerByName(loggerName);
		// The level string is turned into a mask by getTraceMaskByString; "3" gives 0x2000, the
		// same value that appears as 8192L in direct RASMgrTrace calls, and an unknown logger name
		// yields UtilTrace.
		long traceLevel = WGRASMgr.getTraceMaskByString(level);		
		
		if (name != null)
			str1 = name;

		if (data != null)
			str2 = data;

		// With an object, the logger gets the object itself; without one, it gets the fallback
		// text. Nothing is written when the logger is null before setup or when its isLogging flag
		// is false.
		if (obj != null)
		{
			if ((tl != null && tl.isLogging))
			{
				tl.trace(traceLevel, obj, str1, str2);
			}
		}
		else
		{
			if ((tl != null && tl.isLogging))
			{
				tl.trace(traceLevel, str3, str1, str2);
			}
		}
	}

	/**
	*/
	public static void trace(String loggerName, String level, String str3, String name, String data)
	{
		@SuppressWarnings("unused")
		WGRASTraceLogger defaultLogger = UtilTrace;
		@SuppressWarnings("unused")
		long internalNewLogLevelForRelease2Code = 0;
		String str1 = "QUICK DEBUG TRACE";
		String str2 = "Nothing To Trace";
		String str4 = "No Class Specified";
		@SuppressWarnings("unused")
		long   doTrace = 0;
		@SuppressWarnings("unused")
		long   unusedLevel = 0;

		// get the logger and trace mask
		WGRASTraceLogger tl = WGRASMgr.getLoggerByName(loggerName);
		// Same as the Object overload, but the class is given as a string; calls that pass
		// thisClassName, which is a String, resolve to this overload.
		long traceLevel = WGRASMgr.getTraceMaskByString(level);
		
		if (name != null)
			str1 = name;

		if (data != null)
			str2 = data;

		if (str3 != null)
		{
			if ((tl != null && tl.isLogging))
			{
				tl.trace(traceLevel, str3, str1, str2);
			}
		}
		else
		{
			if ((tl != null && tl.isLogging))
			{
				tl.trace(traceLevel, str4, str1, str2);
			}
		}
	}

	/**
	*/
	public static void setCreateNewTraceFileAtEachStartUp(boolean flag)
	{
		trace("RASMgrTrace", "3", thisClassName, "setCreateNewTraceFileAtEachStartUp()", "" + (new Boolean(flag).toString()));

		// Changes only the in-memory flag; this run's files were already handled in the
		// constructor, so the new value matters once saveSettings has written it and the program
		// starts again.
		createNewTraceFileAtEachStartUp = flag;
	}

	/**
	*/
	public static boolean getCreateNewTraceFileAtEachStartUp()
	{
		return createNewTraceFileAtEachStartUp;
	}

	/**
	*/
	public static void setBackupOldTraceFileAtEachStartUp(boolean flag)
	{
		trace("RASMgrTrace", "3", thisClassName, "setBackupOldTraceFileAtEachStartUp()", "" + (new Boolean(flag).toString()));

		// Matters only together with createNewTraceFileAtEachStartUp; with that flag false,
		// cleanupFile never looks at this one.
		backupOldTraceFileAtEachStartUp = flag;
	}

	/**
	*/
	public static boolean getBackupOldTraceFileAtEachStartUp()
	{
		return backupOldTraceFileAtEachStartUp;
	}

	/**
	*/
	public static void setCreateNewMessageLogFileAtEachStartUp(boolean flag)
	{
          trace("RASMgrTrace", "3", thisClassName, "setCreateNewMessageLogFileAtEachStartUp()", "" + (new Boolean(flag).toString()));

		// Like the trace flag, this takes effect at the next start, after saveSettings has stored
		// it.
		createNewMessageLogFileAtEachStartUp = flag;
	}

	/**
	*/
	public static boolean getCreateNewMessageLogFileAtEachStartUp()
	{
		return createNewMessageLogFileAtEachStartUp;
	}

	/**
	*/
	public static void setBackupOldMessageLogFileAtEachStartUp(boolean flag)
	{
		trace("RASMgrTrace", "3", thisClassName, "setBackupOldMessageLogFileAtEachStartUp()", "" + (new Boolean(flag).toString()));

		// Used only when createNewMessageLogFileAtEachStartUp is true; it then chooses between
		// renaming and deleting.
		backupOldMessageLogFileAtEachStartUp = flag;
	}

	/**
	*/
	public static boolean getBackupOldMessageLogFileAtEachStartUp()
	{
		return backupOldMessageLogFileAtEachStartUp;
	}

	/**
	*/
	public static int turnTraceToConsoleOutputOn()
	{
		int rc = 0;
		String name = "turnTraceToConsoleOutputOn";
		// The old mask is read before the change so that the trace shows the values before and
		// after.
		String traceMask = RASTraceEventObject.maskToString(conHandler.getTraceMask());

		String logMsg = "turning trace mask ON to " + "CONSOLE handler -- " + "trace mask used to be";

		if (RASMgrTrace.isLogging)
		{
			RASMgrTrace.trace(8192L, thisClassName, name, logMsg, traceMask);
		}

		// Opens the console to every trace event; a logger still writes nothing while its own
		// isLogging flag is false.
		conHandler.setTraceMask(WGRASEvents.AllRASTraceEvents);

		logMsg = "turning trace mask ON to " + "CONSOLE handler -- " + "trace mask is now";

		traceMask = RASTraceEventObject.maskToString(conHandler.getTraceMask());

		if (RASMgrTrace.isLogging)
		{
			RASMgrTrace.trace(2048L, thisClassName, name, logMsg, traceMask);
		}

		// The console mask string is recorded under ConsoleOutputTraceName so the next
		// saveSettings keeps it; the return code is always 0.
		maskData.put(ConsoleOutputTraceName, traceMask);

		return rc;
	}

	/**
	*/
	public static int turnTraceToConsoleOutputOff()
	{
		int rc = 0;
		String name = "turnTraceToConsoleOutputOff";
		String traceMask = RASTraceEventObject.maskToString(conHandler.getTraceMask());

		String logMsg = "turning trace mask OFF to " + "CONSOLE handler -- " + "trace mask used to be";

		if (RASMgrTrace.isLogging)
		{
			RASMgrTrace.trace(2048L, thisClassName, name, logMsg, traceMask);
		}

		// Affects the console handler only; trcHandler keeps its mask, so traces from loggers that
		// are on still reach the trace file.
		conHandler.setTraceMask(WGRASEvents.NoRASEvents);

		logMsg = "turning trace mask OFF to " + "CONSOLE handler -- " + "trace mask is now";

		traceMask = RASTraceEventObject.maskToString(conHandler.getTraceMask());

		if (RASMgrTrace.isLogging)
		{
			RASMgrTrace.trace(8192L, thisClassName, name, logMsg, traceMask);
		}

		// Stores the now-empty console mask so that, once saved, the console stays quiet after the
		// next start as well.
		maskData.put(ConsoleOutputTraceName, traceMask);

		return rc;
	}

	/**
	*/
	public static String[] getTraceLoggerNames()
	{
		// Nine names in a fixed order; IC3ifTraceName is not among them, although the lookup and
		// on/off methods accept it.
		String[] traceLoggerNames = new String[9];

		traceLoggerNames[0] = new String(RASMgrTraceName);
		traceLoggerNames[1] = new String(UtilTraceName);
		traceLoggerNames[2] = new String(TestGUITraceName);
		traceLoggerNames[3] = new String(ConnMgrTraceName);
		traceLoggerNames[4] = new String(ProfileMgrTraceName);
		traceLoggerNames[5] = new String(TaskMgrTraceName);
		traceLoggerNames[6] = new String(SocketMgrTraceName);
		traceLoggerNames[7] = new String(CommTraceName);
		traceLoggerNames[8] = new String(CommHexTraceName);

		return traceLoggerNames;
	}

	/**
	*/
	public static boolean getTraceLoggerOnOff(String logger)
	{
		// Returns false for a name that matches no logger. Each block compares case-insensitively,
		// and because the names differ, at most one block sets rc.
		boolean rc = false;
		String name = "getTraceLoggerOnOff";

		String logMsg = "";

		if (RASMgrTrace.isLogging)
		{
			logMsg = "logger=" + logger;
			RASMgrTrace.entry(4096L, thisClassName, name, logMsg);
		}

		if (logger.equalsIgnoreCase(RASMgrTraceName))
		{
			logMsg = "just got logger=" + logger + " rc=";
			rc = RASMgrTrace.isLogging;

			if (RASMgrTrace.isLogging)
			{
				RASMgrTrace.trace(8192L, thisClassName, name, logMsg, new Boolean(rc));
			}
		}

		if (logger.equalsIgnoreCase(UtilTraceName))
		{
			logMsg = "just got logger=" + logger + " rc=";
			rc = UtilTrace.isLogging;

			if (RASMgrTrace.isLogging)
			{
				RASMgrTrace.trace(8192L, thisClassName, name, logMsg, new Boolean(rc));
			}
		}

		if (logger.equalsIgnoreCase(TestGUITraceName))
		{
			logMsg = "just got logger=" + logger + " rc=";
			rc = TestGUITrace.isLogging;

			if (RASMgrTrace.isLogging)
			{
				RASMgrTrace.trace(8192L, thisClassName, name, logMsg, new Boolean(rc));
			}
		}

		if (logger.equalsIgnoreCase(ConnMgrTraceName))
		{
			logMsg = "just got logger=" + logger + " rc=";
			rc = ConnMgrTrace.isLogging;

			if (RASMgrTrace.isLogging)
			{
				RASMgrTrace.trace(8192L, thisClassName, name, logMsg, new Boolean(rc));
			}
		}

		if (logger.equalsIgnoreCase(CommTraceName))
		{
			logMsg = "just got logger=" + logger + " rc=";
			rc = CommTrace.isLogging;

			if (RASMgrTrace.isLogging)
			{
				RASMgrTrace.trace(8192L, thisClassName, name, logMsg, new Boolean(rc));
			}
		}

		if (logger.equalsIgnoreCase(CommHexTraceName))
		{
			logMsg = "just got logger=" + logger + " rc=";
			rc = CommHexTrace.isLogging;

			if (RASMgrTrace.isLogging)
			{
				RASMgrTrace.trace(8192L, thisClassName, name, logMsg, new Boolean(rc));
			}
		}

		if (logger.equalsIgnoreCase(IC3ifTraceName))
		{
			logMsg = "just got logger=" + logger + " rc=";
			rc = IC3ifTrace.isLogging;

			if (RASMgrTrace.isLogging)
			{
				RASMgrTrace.trace(8192L, thisClassName, name, logMsg, new Boolean(rc));
			}
		}

		if (logger.equalsIgnoreCase(ProfileMgrTraceName))
		{
			logMsg = "just got logger=" + logger + " rc=";
			rc = ProfileMgrTrace.isLogging;

			if (RASMgrTrace.isLogging)
			{
				RASMgrTrace.trace(8192L, thisClassName, name, logMsg, new Boolean(rc));
			}
		}

		if (logger.equalsIgnoreCase(TaskMgrTraceName))
		{
			logMsg = "just got logger=" + logger + " rc=";
			rc = TaskMgrTrace.isLogging;

			if (RASMgrTrace.isLogging)
			{
				RASMgrTrace.trace(8192L, thisClassName, name, logMsg, new Boolean(rc));
			}
		}

		if (logger.equalsIgnoreCase(SocketMgrTraceName))
		{
			logMsg = "just got logger=" + logger + " rc=";
			rc = SocketMgrTrace.isLogging;

			if (RASMgrTrace.isLogging)
			{
				RASMgrTrace.trace(8192L, thisClassName, name, logMsg, new Boolean(rc));
			}
		}

		return rc;
	}

	/**
	*/
	public static void setTraceLoggerOnOff(String logger, boolean flag)
	{
		// The flag is stored in loggingOnOffData under the name exactly as passed, even when no
		// logger matched. At the next start, flags are looked up by the constant names, so only
		// those spellings take effect after a save.
		String name = "setTraceLoggerOnOff";

		String logMsg = "";

		if (RASMgrTrace.isLogging)
		{
			logMsg = "logger=" + logger + " flag=";
			RASMgrTrace.entry(4096L, thisClassName, name, logMsg, new Boolean(flag));
		}

		// Switching RASMgrTrace itself off also silences this method's later trace lines, since
		// each one is guarded by RASMgrTrace.isLogging.
		if (logger.equalsIgnoreCase(RASMgrTraceName))
		{
			RASMgrTrace.isLogging = flag;
			logMsg = "just set logger=" + logger + " flag=";

			if (RASMgrTrace.isLogging)
			{
				RASMgrTrace.trace(8192L, thisClassName, name, logMsg, new Boolean(flag));
			}
		}

		if (logger.equalsIgnoreCase(UtilTraceName))
		{
			UtilTrace.isLogging = flag;
			logMsg = "just set logger=" + logger + " flag=";

			if (RASMgrTrace.isLogging)
			{
				RASMgrTrace.trace(8192L, thisClassName, name, logMsg, new Boolean(flag));
			}
		}

		if (logger.equalsIgnoreCase(TestGUITraceName))
		{
			TestGUITrace.isLogging = flag;
			logMsg = "just set logger=" + logger + " flag=";

			if (RASMgrTrace.isLogging)
			{
				RASMgrTrace.trace(8192L, thisClassName, name, logMsg, new Boolean(flag));
			}
		}

		if (logger.equalsIgnoreCase(ConnMgrTraceName))
		{
			ConnMgrTrace.isLogging = flag;
			logMsg = "just set logger=" + logger + " flag=";

			if (RASMgrTrace.isLogging)
			{
				RASMgrTrace.trace(8192L, thisClassName, name, logMsg, new Boolean(flag));
			}
		}

		if (logger.equalsIgnoreCase(ProfileMgrTraceName))
		{
			ProfileMgrTrace.isLogging = flag;
			logMsg = "just set logger=" + logger + " flag=";

			if (RASMgrTrace.isLogging)
			{
				RASMgrTrace.trace(8192L, thisClassName, name, logMsg, new Boolean(flag));
			}
		}

		if (logger.equalsIgnoreCase(CommTraceName))
		{
			CommTrace.isLogging = flag;
			logMsg = "just set logger=" + logger + " flag=";

			if (RASMgrTrace.isLogging)
			{
				RASMgrTrace.trace(8192L, thisClassName, name, logMsg, new Boolean(flag));
			}
		}

		if (logger.equalsIgnoreCase(CommHexTraceName))
		{
			CommHexTrace.isLogging = flag;
			logMsg = "just set logger=" + logger + " flag=";

			if (RASMgrTrace.isLogging)
			{
				RASMgrTrace.trace(8192L, thisClassName, name, logMsg, new Boolean(flag));
			}
		}

		if (logger.equalsIgnoreCase(IC3ifTraceName))
		{
			IC3ifTrace.isLogging = flag;
			logMsg = "just set logger=" + logger + " flag=";

			if (RASMgrTrace.isLogging)
			{
				RASMgrTrace.trace(8192L, thisClassName, name, logMsg, new Boolean(flag));
			}
		}

		if (logger.equalsIgnoreCase(TaskMgrTraceName))
		{
			TaskMgrTrace.isLogging = flag;
			logMsg = "just set logger=" + logger + " flag=";

			if (RASMgrTrace.isLogging)
			{
				RASMgrTrace.trace(8192L, thisClassName, name, logMsg, new Boolean(flag));
			}
		}

		if (logger.equalsIgnoreCase(SocketMgrTraceName))
		{
			SocketMgrTrace.isLogging = flag;
			logMsg = "just set logger=" + logger + " flag=";

			if (RASMgrTrace.isLogging)
			{
				RASMgrTrace.trace(8192L, thisClassName, name, logMsg, new Boolean(flag));
			}
		}

		// remember the flag so that it is saved with the settings
		loggingOnOffData.put(logger, new Boolean(flag));

		return;
	}

	/**
	*/
	public static boolean setConsoleTraceEventMask(String inValue)
	{
		// Always returns true. inValue is parsed by maskLongValue, and the changed console trace
		// mask is traced before and after the change as a six-element array.
		boolean rc = true;
		String name = "setConsoleTraceEventMask";

		if (RASMgrTrace.isLogging)
		{
			String logMsg = "inValue is ";
			RASMgrTrace.entry(4096L, thisClassName, name, logMsg, inValue);
		}

		long currentMask = conHandler.getTraceMask();
		long conHandlerTraceMask = RASTraceEventObject.maskLongValue(inValue);

		if (RASMgrTrace.isLogging)
		{
			Object[] at = new Object[6];
			at[0] = "--setting console trace mask to";
			at[1] = inValue;
			at[2] = "--console trace mask was";
			at[3] = RASTraceEventObject.maskToString(currentMask);
			at[4] = "--console trace mask will be";
			at[5] = RASTraceEventObject.maskToString(conHandlerTraceMask);

			RASMgrTrace.trace(2048L, thisClassName, name, "BEFORE SET changing console trace mask", at);
		}

		conHandler.setTraceMask(conHandlerTraceMask);

		if (RASMgrTrace.isLogging)
		{
			Object[] at = new Object[6];
			at[0] = "--setting console trace mask to";
			at[1] = inValue;
			at[2] = "--console trace mask was";
			at[3] = RASTraceEventObject.maskToString(currentMask);
			at[4] = "--console trace mask is";
			at[5] = RASTraceEventObject.maskToString(conHandlerTraceMask);

			RASMgrTrace.trace(2048L, thisClassName, name, "AFTER SET changing console trace mask", at);
		}

		// What goes into maskData is the mask read back from the handler, so the saved text is the
		// converter's canonical form rather than inValue as the caller gave it.
		inValue = RASTraceEventObject.maskToString(conHandler.getTraceMask());
		maskData.put(ConsoleOutputTraceName, inValue);

		return rc;
	}

	/**
	*/
	public static int turnMessageToConsoleOutputOn()
	{
		int rc = 0;
		String name = "turnMessageToConsoleOutputOn";
		String messageMask = RASMessageEventObject.maskToString(conHandler.getMessageMask());

		String logMsg = "turning message mask ON to " + "CONSOLE handler -- " + "message mask used to be";

		if (RASMgrTrace.isLogging)
		{
			RASMgrTrace.trace(8192L, thisClassName, name, logMsg, messageMask);
		}

		// Opens the console to every message event; whether a message is produced at all still
		// depends on JfeMsgLogger's flag and mask.
		conHandler.setMessageMask(WGRASEvents.AllRASMessageEvents);

		logMsg = "turning message mask ON to " + "CONSOLE handler -- " + "message mask is now";

		messageMask = RASMessageEventObject.maskToString(conHandler.getMessageMask());

		if (RASMgrTrace.isLogging)
		{
			RASMgrTrace.trace(2048L, thisClassName, name, logMsg, messageMask);
		}

		// Recorded under ConsoleOutputMessageName for saveSettings; the return code is always 0.
		maskData.put(ConsoleOutputMessageName, messageMask);

		return rc;
	}

	/**
	*/
	public static int turnMessageToConsoleOutputOff()
	{
		int rc = 0;
		String name = "turnMessageToConsoleOutputOff";
		String messageMask = RASMessageEventObject.maskToString(conHandler.getMessageMask());

		String logMsg = "turning message mask OFF to " + "CONSOLE handler -- " + "message mask used to be";

		if (RASMgrTrace.isLogging)
		{
			RASMgrTrace.trace(2048L, thisClassName, name, logMsg, messageMask);
		}

		// Closes only the console; msglogHandler is separate, so messages still reach the message
		// log file while JfeMsgLogger is on.
		conHandler.setMessageMask(WGRASEvents.NoRASEvents);

		logMsg = "turning message mask OFF to " + "CONSOLE handler -- " + "message mask is now";

		messageMask = RASMessageEventObject.maskToString(conHandler.getMessageMask());

		if (RASMgrTrace.isLogging)
		{
			RASMgrTrace.trace(2048L, thisClassName, name, logMsg, messageMask);
		}

		maskData.put(ConsoleOutputMessageName, messageMask);

		return rc;
	}

	/*
	*/
	public static boolean getMessageLogLoggerOnOff()
	{
		@SuppressWarnings("unused")
		int rc = 0;

		// Reports the logger's live isLogging flag, not the value held in loggingOnOffData.
		return JfeMsgLogger.isLogging;
	}

	/*
	*/
	public static void setMessageLogLoggerOnOff(boolean flag)
	{
		String name = "setMessageLogLoggerOnOff";

		if (RASMgrTrace.isLogging)
		{
			String logMsg = " flag=";
			RASMgrTrace.entry(4096L, thisClassName, name, logMsg, new Boolean(flag));
		}

		// Both conHandler and msglogHandler hang off this one logger, so turning it off stops
		// messages to the console and to the message log file alike.
		JfeMsgLogger.isLogging = flag;
		// remember the flag so that it is saved with the settings
		loggingOnOffData.put(MessageLogOutputName, new Boolean(flag));

		return;
	}

	/**
	*/
	public static boolean setMessageLogMessageEventMask(String inValue)
	{
		boolean rc = true;
		String name = "setMessageLogMessageEventMask";

		if (RASMgrTrace.isLogging)
		{
			String logMsg = "inValue is ";
			RASMgrTrace.entry(4096L, thisClassName, name, logMsg, inValue);
		}

		// The mask is set on JfeMsgLogger rather than on a handler, and that logger feeds both the
		// console and the message log file.
		long currentMask = JfeMsgLogger.getMessageMask();
		long jasnBlockMessageMask = RASMessageEventObject.maskLongValue(inValue);
		String currentMaskStr = RASMessageEventObject.maskToString(currentMask);
		String newMaskStr = RASMessageEventObject.maskToString(jasnBlockMessageMask);

		if (RASMgrTrace.isLogging)
		{
			String at = "setting messagelog message mask to " + inValue + " "
			            + "message mask was " + currentMaskStr + " "
			            + "message mask will be " + newMaskStr;

			RASMgrTrace.trace(2048L, thisClassName, name, "BEFORE SET changing console message mask", at);
		}

		JfeMsgLogger.setMessageMask(jasnBlockMessageMask);

		if (RASMgrTrace.isLogging)
		{
			String at = "setting messagelog message mask to " + inValue + " "
			            + "message mask was " + currentMaskStr + " "
			            + "message mask will be " + newMaskStr;

			RASMgrTrace.trace(2048L, thisClassName, name, "AFTER SET changing console message mask", at);
		}

		inValue = RASMessageEventObject.maskToString(JfeMsgLogger.getMessageMask());
		// Stored under MessageLogOutputName, which is the key
		// setLoggersAndOutputHandlersFromHashtable reads at the next start.
		maskData.put(MessageLogOutputName, inValue);

		return rc;
	}

	/**
	*/
	public static String showCurrentMessageLogMessageEventMask()
	{
		String name = "showCurrentMessageLogMessageEventMask";

		if (RASMgrTrace.isLogging)
		{
			RASMgrTrace.trace(4096L, thisClassName, name, "showing current message mask for messagelog", RASMessageEventObject.maskToString(JfeMsgLogger.getMessageMask()));
		}

		// Reads the logger's mask live, so the result reflects any setMessageLogMessageEventMask
		// call made since startup.
		return RASMessageEventObject.maskToString(JfeMsgLogger.getMessageMask());
	}

	/**
	*/
	public static String showCurrentConsoleMessageEventMask()
	{
		String name = "showCurrentConsoleMessageEventMask";

		if (RASMgrTrace.isLogging)
		{
			RASMgrTrace.trace(4096L, thisClassName, name, "showing current message mask for console", RASMessageEventObject.maskToString(conHandler.getMessageMask()));
		}

		return RASMessageEventObject.maskToString(conHandler.getMessageMask());
	}

	/**
	*/
	public String showAllConsoleMessageEventMask()
	{
		// An instance method, unlike its neighbours; it returns the full message mask as text,
		// whatever the current settings are.
		return RASMessageEventObject.maskToString(WGRASEvents.AllRASMessageEvents);
	}

	/**
	*/
	public static boolean setConsoleMessageEventMask(String inValue)
	{
		boolean rc = true;
		String name = "setConsoleMessageEvent";

		if (RASMgrTrace.isLogging)
		{
			String logMsg = "inValue is ";
			RASMgrTrace.entry(4096L, thisClassName, name, logMsg, inValue);
		}

		long currentMask = conHandler.getMessageMask();
		long conHandlerMessageMask = RASMessageEventObject.maskLongValue(inValue);
		String currentMaskStr = RASMessageEventObject.maskToString(currentMask);
		String newMaskStr = RASMessageEventObject.maskToString(conHandlerMessageMask);

		if (RASMgrTrace.isLogging)
		{
			String at = "setting console message mask to " + inValue + " "
			            + "message mask was " + currentMaskStr + " "
			            + "message mask will be " + newMaskStr;

			RASMgrTrace.trace(2048L, thisClassName, name, "BEFORE SET changing console message mask", at);
		}

		conHandler.setMessageMask(conHandlerMessageMask);

		if (RASMgrTrace.isLogging)
		{
			String at = "setting console message mask to " + inValue + " "
			            + "message mask was " + currentMaskStr + " "
			            + "message mask will be " + newMaskStr;

			RASMgrTrace.trace(2048L, thisClassName, name, "AFTER SET changing console message mask", at);
		}

		inValue = RASMessageEventObject.maskToString(conHandler.getMessageMask());
		maskData.put(ConsoleOutputMessageName, inValue);

		return rc;
	}

	/**
	*/
	public static String showCurrentConsoleTraceEventMask()
	{
		String name = "showCurrentConsoleTraceEventMask";

		if (RASMgrTrace.isLogging)
		{
			RASMgrTrace.trace(4096L, thisClassName, name, "showing current trace mask for console", RASTraceEventObject.maskToString(conHandler.getTraceMask()));
		}

		// Returns the console handler's current trace mask as text, which is the same form that
		// the set methods store in maskData.
		return RASTraceEventObject.maskToString(conHandler.getTraceMask());
	}

	/**
	*/
	public static void backupAllTraceFiles()
	{
          File f1 = null;
          String inputFileName = null;
          String outputFileName = null;
          // close the trace files before renaming them

          trcHandler.closeDevice();

	    // The device is closed first. Files are then renamed from the highest number down to 1;
	    // each file that exists gets a .bak. name with a date stamp, and numbers with no file are
	    // skipped.
	    for (int count = NUMBER_OF_TRACE_JRAS_MULTIFILES; count > 0; count--)
	    {
              inputFileName = trcHandler.getNumberedFileName(count);

              f1 = new File(inputFileName);
              if (f1.exists())
              {
                   outputFileName = getBackupFileNameWithDateTimeStampAppended(inputFileName);
                   f1.renameTo(new File(outputFileName));
              }
          }
          return;
      }

	/**
	*/
	public static void backupAllMessageLogFiles()
	{
          File f1 = null;
          String inputFileName = null;
          String outputFileName = null;
          // close the message log files before renaming them

          msglogHandler.closeDevice();

	    // Same backup pass for the message log files, using the message log handler's own
	    // numbering.
	    for (int count = NUMBER_OF_MESSAGELOG_JRAS_MULTIFILES; count > 0; count--)
	    {
              inputFileName = msglogHandler.getNumberedFileName(count);

              f1 = new File(inputFileName);
              if (f1.exists())
              {
                   outputFileName = getBackupFileNameWithDateTimeStampAppended(inputFileName);
                   f1.renameTo(new File(outputFileName));
              }
          }
          return;
      }

	/**
	 * Returns the full trace mask as text, built from WGRASEvents.AllRASTraceEvents.
	 */
	private static String showAllConsoleTraceEventMask()
	{
		return RASTraceEventObject.maskToString(WGRASEvents.AllRASTraceEvents);
	}

	/**
	*/
	public static void saveSettings()
	{
		// Writes both hashtables and all four startup flags to wgRasMgr.xml as UTF-8 XML. Any
		// encoding or I/O failure, including failure to open the file, is swallowed, so callers
		// get no sign that nothing was saved.
		String name = "saveSettings()";

		if (RASMgrTrace.isLogging)
		{
			RASMgrTrace.entry(8192L, thisClassName, name, "--writing ras settings--");

			RASMgrTrace.trace(8192L, thisClassName, name, "--writing ras settings--maskData=", maskData.toString());

			RASMgrTrace.trace(8192L, thisClassName, name, "--writing ras settings--loggingOnOffData=", loggingOnOffData.toString());

			RASMgrTrace.trace(8192L, thisClassName, name, "--writing ras settings--createNewTraceFileAtEachStartUp=", new Boolean(createNewTraceFileAtEachStartUp).toString());

			RASMgrTrace.trace(8192L, thisClassName, name, "--writing ras settings--backupOldTraceFileAtEachStartUp=", new Boolean(backupOldTraceFileAtEachStartUp).toString());

			RASMgrTrace.trace(8192L, thisClassName, name, "--writing ras settings--createNewMessageLogFileAtEachStartUp=", new Boolean(createNewMessageLogFileAtEachStartUp).toString());

			RASMgrTrace.trace(8192L, thisClassName, name, "--writing ras settings--backupOldMessageLogFileAtEachStartUp=", new Boolean(backupOldMessageLogFileAtEachStartUp).toString());
		}

		if (maskData != null)
		{
			try
			{
				// FileOutputStream replaces an existing settings file, so each save holds only the
				// current state.
				FileOutputStream fos = new FileOutputStream(settingsDir + rasSettingsFileString);
				OutputStreamWriter oss;

				try
				{
					oss = new OutputStreamWriter(fos, "UTF8");// Unicode UTF8 support

					DataToFromXMLStream xmlStream = new DataToFromXMLStream();

					xmlStream.putValue(MASK_DATA, maskData);
					xmlStream.putValue(LOGGING_ON_OFF_DATA, loggingOnOffData);
					xmlStream.putValue(CREATE_TRACE, new Boolean(createNewTraceFileAtEachStartUp));
					xmlStream.putValue(BACKUP_TRACE, new Boolean(backupOldTraceFileAtEachStartUp));
					xmlStream.putValue(CREATE_MESSAGE_LOG, new Boolean(createNewMessageLogFileAtEachStartUp));
					xmlStream.putValue(BACKUP_MESSAGE_LOG, new Boolean(backupOldMessageLogFileAtEachStartUp));
					xmlStream.writeDoc(oss);
				}
				catch (UnsupportedEncodingException e)
				{
				}
				finally
				{
					// The stream is closed in finally, so it is closed even when building or
					// writing the document throws.
					fos.close();
				}
			}
			catch (IOException ioe)
			{
			}
		}
	}

	/**
	*/
	private void readSettings()
	{
		String name = "readSettings()";

		// Starting values are the current static flags, so a missing or unreadable file leaves the
		// built-in defaults in place.
		Boolean bCreateTrace = new Boolean(createNewTraceFileAtEachStartUp);
		Boolean bBackupTrace = new Boolean(backupOldTraceFileAtEachStartUp);
		Boolean bCreateMessageLog = new Boolean(createNewMessageLogFileAtEachStartUp);
		Boolean bBackupMessageLog = new Boolean(backupOldMessageLogFileAtEachStartUp);

		traceLater(name + " entry");

		Properties props = System.getProperties();

		// These system properties are only queued; they reach the trace output after setup, and
		// only if RASMgrTrace is on.
		traceLater(name + " java.lang.System properties.java.version=" + props.getProperty("java.version"));
		traceLater(name + " java.lang.System properties.java.vender=" + props.getProperty("java.vender"));
		traceLater(name + " java.lang.System properties.java.vender.url=" + props.getProperty("java.vender.url"));
		traceLater(name + " java.lang.System properties.java.home=" + props.getProperty("java.home"));
		traceLater(name + " java.lang.System properties.java.class.path=" + props.getProperty("java.class.path"));
		traceLater(name + " java.lang.System properties.os.name=" + props.getProperty("os.name"));
		traceLater(name + " java.lang.System properties.os.arch=" + props.getProperty("os.arch"));
		traceLater(name + " java.lang.System properties.os.version=" + props.getProperty("os.version"));
		traceLater(name + " java.lang.System properties.user.name=" + props.getProperty("user.name"));
		traceLater(name + " java.lang.System properties.user.home=" + props.getProperty("user.home"));
		traceLater(name + " java.lang.System properties.user.dir=" + props.getProperty("user.dir"));

		try
		{
			// A missing file raises FileNotFoundException, which is an IOException; the outer
			// catch handles it and every value stays as it was.
			FileInputStream fis = new FileInputStream(settingsDir + rasSettingsFileString);

			try
			{
				DataToFromXMLStream xmlStream = new DataToFromXMLStream(fis);
				// Values are cast to the expected types in this order; a ClassCastException stops
				// reading at that value, keeping the values already read and the starting values
				// for the rest.
				maskData = (Hashtable)xmlStream.getValue(MASK_DATA);
				loggingOnOffData = (Hashtable)xmlStream.getValue(LOGGING_ON_OFF_DATA);
				bCreateTrace = (Boolean)xmlStream.getValue(CREATE_TRACE);
				bBackupTrace = (Boolean)xmlStream.getValue(BACKUP_TRACE);
				bCreateMessageLog = (Boolean)xmlStream.getValue(CREATE_MESSAGE_LOG);
				bBackupMessageLog = (Boolean)xmlStream.getValue(BACKUP_MESSAGE_LOG);
			}
			catch (ClassCastException cce)
			{
			}
			finally
			{
				fis.close();
			}
		}
		catch (IOException ioe)
		{
		}

		createNewTraceFileAtEachStartUp = bCreateTrace;
		backupOldTraceFileAtEachStartUp = bBackupTrace;
		createNewMessageLogFileAtEachStartUp = bCreateMessageLog;
		backupOldMessageLogFileAtEachStartUp = bBackupMessageLog;

		traceLater(name + "createNewTraceFileAtEachStartUp=" + bCreateTrace.toString());
		traceLater(name + "backupOldTraceFileAtEachStartUp=" + bBackupTrace.toString());
		traceLater(name + "createNewMessageLogFileAtEachStartUp=" + bCreateMessageLog.toString());
		traceLater(name + "backupOldMessageLogFileAtEachStartUp=" + bBackupMessageLog.toString());

		// If either table came back null, it is replaced with an empty one, so later lookups fall
		// back to their defaults and the setters have a table to write into.
		if (maskData == null)
		{
			maskData = new Hashtable();
		}

		if (loggingOnOffData == null)
		{
			loggingOnOffData = new Hashtable();
		}

		traceLater(name + "maskData=" + maskData.toString());
		traceLater(name + "loggingOnOffData=" + loggingOnOffData.toString());
	}

	/**
	*/
	private void printInfo()
	{
		// All output goes through alwaysPrint to System.err, which by now is StdErr.txt if
		// redirection worked, so these lines bypass every logger and mask.
		String pre = "Gatekeeper runtime information: ";
		Properties props = System.getProperties();

		String version = props.getProperty("java.fullversion");
		
		// Prefers the java.fullversion property where the VM sets one and falls back to
		// java.version when that property is null or blank.
		if (version == null || version.trim().equals(""))
		{
			version = props.getProperty("java.version");
		}

		alwaysPrint(pre + " java.version=" + version);
		alwaysPrint(pre + " java.home=" + props.getProperty("java.home"));
		alwaysPrint(pre + " java.class.path=" + props.getProperty("java.class.path"));
		String osproperty = props.getProperty("os.name");
		alwaysPrint(pre + " os.name=" + osproperty);
		alwaysPrint(pre + " os.version=" + props.getProperty("os.version"));
		
		// indexOf greater than 0 matches any os.name that has inux after its first character, such
		// as Linux at index 1; only then are /etc/issue and /proc/version read, and an empty
		// result is not printed.
		if (osproperty.indexOf("inux") > 0)
		{
			String contents = getFileContents("/etc/issue");
			
			if (!contents.equals(""))
			{
				alwaysPrint(pre + " /etc/issue=" + contents);
			}
			
			contents = getFileContents("/proc/version");
			
			if (!contents.equals(""))
			{
				alwaysPrint(pre + " /proc/version=" + contents);
			}
		}
		
		alwaysPrint(pre + " user.name=" + props.getProperty("user.name"));
		alwaysPrint(pre + " user.dir=" + props.getProperty("user.dir"));
		alwaysPrint(pre + " user.home=" + props.getProperty("user.home"));

		alwaysPrint(pre + " JRAS=" + "Version 1.2.1");

		// the build date is kept between <pre> tags in a help resource
		String buildString = "/com/ibm/gatekeeper/help/" + "datetime.html";
		
		try
		{
			// A missing help resource makes getTimeDateFromFile return null, which is printed as
			// build.date=null.
			String build = getTimeDateFromFile(buildString);
			alwaysPrint(pre + " build.date=" + build + ".");

		}
		catch (FileNotFoundException e)
		{
			alwaysPrint(" WGRASMgr -- printInfo() -- FNFE exception trying getTimeDateFromFile()");

		}
		catch (IOException e)
		{
			alwaysPrint(" WGRASMgr -- printInfo() -- IO exception in printInfo");
		}

		return;
	}

	/**
	*/
	private String getTimeDateFromFile(String filename) throws FileNotFoundException, IOException
	{
		String rc = null;
		// Loaded as a class-path resource rather than from the disk; the leading slash makes the
		// path absolute within the class path.
		InputStream is = getClass().getResourceAsStream(filename);
		
		if (is != null)
		{
			BufferedReader input = new BufferedReader(new InputStreamReader(is));
			String in;
			StringBuffer sb = new StringBuffer();
			
			// Lines are joined with no separator before trimming, so the pre tags may sit on
			// different lines of the resource.
			while ((in = input.readLine()) != null)
			{
				sb.append(in);
			}
			
			input.close();
			
			String build = sb.toString().trim();
			
			// The +5 skips the five characters of the opening pre tag; for text such as
			// a<pre>X</pre>b the result is X.
			rc = build.substring(build.indexOf("<pre>") + 5, build.indexOf("</pre>"));
		}
		
		return rc;
	}

	/**
	*/
	private String getFileContents(String filename)
	{
		// Returns the non-blank lines of a plain file joined with no separator, or an empty string
		// when the file does not exist; any exception is swallowed, keeping whatever had been read
		// so far.
		StringBuffer sb = new StringBuffer();
		
		try
		{
			File etcIssue = new File(filename);
			
			if (etcIssue.exists())
			{
				BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(etcIssue)));
				String str = null;
				
				try
				{
					while ((str = input.readLine()) != null)
					{
						if (!str.trim().equals(""))
						{
							sb.append(str);
						}
					}
				}
				finally
				{
					input.close();
				}
			}
		}
		catch (Exception e)
		{
		}
		
		return sb.toString();
	}

	/*
*/
	private static void setLoggersAndOutputHandlersFromHashtable()
	{
		// Applies the tables loaded by readSettings: console trace and message masks from
		// maskData, the on/off flags of all ten trace loggers and of the message logger from
		// loggingOnOffData, and the message logger's mask. It runs while traceConfigured is still
		// false, so each lookup is queued rather than traced.
		String name = "setLoggersAndOutputHandlersFromHashtable()";

		traceLater(name + " setting wgrasmgr console trace mask and console message mask " +
                                   "(based on hash tables already read in)");

		// the console masks the console output dialog saved
		String s = getStringValueFromHashtable(ConsoleOutputTraceName, maskData, DefaultConsoleTraceMask);
		if(s == null)
			s = ("");
		conHandler.setTraceMask(RASTraceEventObject.maskLongValue(s));
		conHandler.setMessageMask(RASMessageEventObject.maskLongValue(getStringValueFromHashtable(ConsoleOutputMessageName, maskData, DefaultConsoleMessageMask)));

		traceLater(name + " -- setting wgrasmgr logger trace ON/OFF flags (based on info already read in)");

		// A logger with no saved entry gets DefaultTracingOnOffFlag and starts off; for example,
		// with no CommTrace entry, CommTrace.isLogging becomes false.
		boolean b = getBooleanValueFromHashtable(RASMgrTraceName, loggingOnOffData, DefaultTracingOnOffFlag);
		RASMgrTrace.isLogging = b;

		b = getBooleanValueFromHashtable(UtilTraceName, loggingOnOffData, DefaultTracingOnOffFlag);
		UtilTrace.isLogging = b;

		b = getBooleanValueFromHashtable(TestGUITraceName, loggingOnOffData, DefaultTracingOnOffFlag);
		TestGUITrace.isLogging = b;

		b = getBooleanValueFromHashtable(ConnMgrTraceName, loggingOnOffData, DefaultTracingOnOffFlag);
		ConnMgrTrace.isLogging = b;

		b = getBooleanValueFromHashtable(ProfileMgrTraceName, loggingOnOffData, DefaultTracingOnOffFlag);
		ProfileMgrTrace.isLogging = b;

		b = getBooleanValueFromHashtable(TaskMgrTraceName, loggingOnOffData, DefaultTracingOnOffFlag);
		TaskMgrTrace.isLogging = b;

		b = getBooleanValueFromHashtable(SocketMgrTraceName, loggingOnOffData, DefaultTracingOnOffFlag);
		SocketMgrTrace.isLogging = b;

		b = getBooleanValueFromHashtable(CommTraceName, loggingOnOffData, DefaultTracingOnOffFlag);
		CommTrace.isLogging = b;

		b = getBooleanValueFromHashtable(CommHexTraceName, loggingOnOffData, DefaultTracingOnOffFlag);
		CommHexTrace.isLogging = b;

		b = getBooleanValueFromHashtable(IC3ifTraceName, loggingOnOffData, DefaultTracingOnOffFlag);
		IC3ifTrace.isLogging = b;

		traceLater(name + " -- setting wgrasmgr message log message mask and on/off flag (based on info already read in)");

		s = getStringValueFromHashtable(MessageLogOutputName, maskData, DefaultMessageLogMessageMask);
          // With no saved entry, the message logger's mask is DefaultMessageLogMessageMask, which
          // covers all message events.
          JfeMsgLogger.setMessageMask(RASMessageEventObject.maskLongValue(s));

		b = getBooleanValueFromHashtable(MessageLogOutputName, loggingOnOffData, DefaultTracingOnOffFlag);
		// The message logger also defaults to off, so on a first start with no settings file,
		// messages such as WGCFG_0001I are not written.
		JfeMsgLogger.isLogging = b;

		traceLater(name + " -- leaving");
	}

	/**
	*/
	private void printCurrentState()
	{
		// Logs message WGCFG_0004I. Only while RASMgrTrace is logging does it then trace one line
		// per subsystem logger and a dump of both tables, the console and message log masks, every
		// logger's flag and mask, and the four startup flags.
		String methodName = "printCurrentState()";

		if (RASMgrTrace == null)
		{
			message("WGCFG_0005E");
		}
		else
		{
			if (RASMgrTrace.isLogging)
			{
				RASMgrTrace.trace(32L, this, methodName, "-- ctor -- WGRASMgr.RASMgrTrace is up and is logging");
			}

			message("WGCFG_0004I");
		}

		if (RASMgrTrace != null)
		{
			if (RASMgrTrace.isLogging)
			{
				printSubsystemTracingState(UtilTrace, UtilTraceName);
				printSubsystemTracingState(TestGUITrace, TestGUITraceName);
				printSubsystemTracingState(ConnMgrTrace, ConnMgrTraceName);
				printSubsystemTracingState(ProfileMgrTrace, ProfileMgrTraceName);
				printSubsystemTracingState(TaskMgrTrace, TaskMgrTraceName);
				printSubsystemTracingState(SocketMgrTrace, SocketMgrTraceName);
				printSubsystemTracingState(CommTrace, CommTraceName);
				printSubsystemTracingState(CommHexTrace, CommHexTraceName);
				printSubsystemTracingState(IC3ifTrace, IC3ifTraceName);
			}
		}

		if (RASMgrTrace.isLogging)
		{
			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--HASH--" + "maskData=", maskData.toString());

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--HASH--" + "logginOnOffData=", loggingOnOffData.toString());

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--CONSOLE--" + "MessageMask=", RASMessageEventObject.maskToString(conHandler.getMessageMask()));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--CONSOLE--" + "TraceMask=", RASTraceEventObject.maskToString(conHandler.getTraceMask()));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--MSGLOG--" + "MessageMask=", RASMessageEventObject.maskToString(msglogHandler.getMessageMask()));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER ONOFF--" + RASMgrTraceName + "=", new Boolean(RASMgrTrace.isLogging));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER ONOFF--" + UtilTraceName + "=", new Boolean(UtilTrace.isLogging));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER ONOFF--" + TestGUITraceName + "=", new Boolean(TestGUITrace.isLogging));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER ONOFF--" + ConnMgrTraceName + "=", new Boolean(ConnMgrTrace.isLogging));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER ONOFF--" + ProfileMgrTraceName + "=", new Boolean(ProfileMgrTrace.isLogging));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER ONOFF--" + TaskMgrTraceName + "=", new Boolean(TaskMgrTrace.isLogging));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER ONOFF--" + SocketMgrTraceName + "=", new Boolean(SocketMgrTrace.isLogging));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER ONOFF--" + CommTraceName + "=", new Boolean(CommTrace.isLogging));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER ONOFF--" + CommHexTraceName + "=", new Boolean(CommHexTrace.isLogging));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER ONOFF--" + IC3ifTraceName + "=", new Boolean(IC3ifTrace.isLogging));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER STARTUP--" + "createNewTraceFileAtEachStartUp=", new Boolean(createNewTraceFileAtEachStartUp));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER STARTUP--" + "backupOldTraceFileAtEachStartUp=", new Boolean(backupOldTraceFileAtEachStartUp));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER STARTUP--" + "createNewMessageLogFileAtEachStartUp=", new Boolean(createNewMessageLogFileAtEachStartUp));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER STARTUP--" + "backupOldMessageLogFileAtEachStartUp=", new Boolean(backupOldMessageLogFileAtEachStartUp));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER TRACEMASK--" + RASMgrTraceName + "=", RASTraceEventObject.maskToString(RASMgrTrace.getTraceMask()));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER TRACEMASK--" + UtilTraceName + "=", RASTraceEventObject.maskToString(UtilTrace.getTraceMask()));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER TRACEMASK--" + TestGUITraceName + "=", RASTraceEventObject.maskToString(TestGUITrace.getTraceMask()));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER TRACEMASK--" + ConnMgrTraceName + "=", RASTraceEventObject.maskToString(ConnMgrTrace.getTraceMask()));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER TRACEMASK--" + ProfileMgrTraceName + "=", RASTraceEventObject.maskToString(ProfileMgrTrace.getTraceMask()));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER TRACEMASK--" + TaskMgrTraceName + "=", RASTraceEventObject.maskToString(TaskMgrTrace.getTraceMask()));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER TRACEMASK--" + SocketMgrTraceName + "=", RASTraceEventObject.maskToString(SocketMgrTrace.getTraceMask()));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER TRACEMASK--" + CommTraceName + "=", RASTraceEventObject.maskToString(CommTrace.getTraceMask()));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER TRACEMASK--" + CommHexTraceName + "=", RASTraceEventObject.maskToString(CommHexTrace.getTraceMask()));

			RASMgrTrace.trace(8192L, thisClassName, methodName, "--wgrasmgr settings--" + "LOGGER TRACEMASK--" + IC3ifTraceName + "=", RASTraceEventObject.maskToString(IC3ifTrace.getTraceMask()));
		}
	}

	/**
	*/
	private void printSubsystemTracingState(WGRASTraceLogger rasLogger, String loggerName)
	{
		// Writes one of three states for the given logger at level 8192L: null, up and logging, or
		// up but not logging; its caller checks RASMgrTrace.isLogging first.
		String methodName = "printSubsystemTracing()";

		if (rasLogger == null)
		{
			RASMgrTrace.trace(8192L, this, methodName, loggerName + " is null");
		}
		else
		{
			if (rasLogger.isLogging)
			{
				RASMgrTrace.trace(8192L, this, methodName, loggerName + " is up and is logging");
			}
			else
			{
				RASMgrTrace.trace(8192L, this, methodName, loggerName + " is up but is not logging");
			}
		}

		return;
	}

	/**
	*/
	private static String getStringValueFromHashtable(String keyString, Hashtable t1, String defaultValue)
	{
		String rc = null;
		String name = "getStringValueFromHashtable()";
		try
		{
			rc = ((String)t1.get(keyString)).toString();	// a missing key falls back to the default
		}
		catch (NullPointerException e)
		{
			rc = defaultValue;
		}

		// Before setup, the lookup is only queued; afterwards it is traced at level "3" through
		// RASMgrTrace. A null table also ends in defaultValue, because the NullPointerException
		// then comes from t1.get.
		if (traceConfigured)
		{
			WGRASMgr.trace("RASMgrTrace", "3", "WGRasMgr", name, "key=" + keyString + ", rc=" + rc);
		}
		else
		{
			traceLater(name + " keyString=" + keyString + ", rc=" + rc);
		}
		
		return rc;
	}

	/**
	*/
	private static boolean getBooleanValueFromHashtable(String keyString, Hashtable t1, Boolean defaultValue)
	{
		boolean rc = false;
		String name = "getBooleanValueFromHashtable()";

		new Boolean(false);

		try
		{
			 // a missing key makes the unboxing throw, which falls back to the default
			 Boolean b1 = (Boolean)t1.get(keyString);
			 // A saved false leaves rc false; only a missing key or a null table makes the method
			 // use defaultValue.
			 if (b1)
				rc = true;
		}
		catch (NullPointerException e)
		{
			rc = defaultValue.booleanValue();
		}

		if (traceConfigured)
		{
			WGRASMgr.trace("RASMgrTrace", "3", "WGRasMgr", name, "keyString=" + keyString + ", rc=" + (new Boolean(rc).toString()));
		}
		else
		{
			traceLater(name + "keyString=" + keyString + " rc=" + (new Boolean(rc).toString()));
		}

		return rc;
	}

	/**
	*/
	private void cleanupFile(String inputFileName, boolean cleanupFiles, boolean backupOldFilesFirst)
	{
		// Decides a log file's fate at startup. With cleanupFiles false, the file is kept for
		// further use; otherwise it is renamed to a stamped backup name when backupOldFilesFirst
		// is true, or deleted. Each outcome is only queued as trace text.
		String name = "cleanupFile()";
		String fn = "";
		
		traceLater(name + " filename=" + inputFileName + " entry -- " + "deleteTheFile=" + (new Boolean(cleanupFiles).toString()) + "backupFileFirst=" + (new Boolean(backupOldFilesFirst).toString()));

		if (cleanupFiles)
		{
			try
			{
				// Creating a File does not touch the disk, so a file that does not exist simply
				// makes renameTo or delete return false, and that is queued as a failure line.
				File f1 = new File(inputFileName);
				
				if (backupOldFilesFirst)
				{
					fn = getBackupFileNameWithDateTimeStampAppended(inputFileName);
					traceLater(name + " filename=" + inputFileName + " FILE DID EXIST " + "renaming it to filename=" + fn);

					// the backup file must not exist yet
					File out = new File(fn);

					// The backup name generator already steps around existing names by adding
					// milliseconds and then a random number, so this is a last check before
					// renaming; a clash queues message WGCFG_0006W for the message log.
					if (out.exists())
					{
						traceLater("ERROR " + name + " filename=" + fn + " already exists -- cannot backup filename=" + fn + " but user wanted us to back it up");

						 messageLogLater("WGCFG_0006W");
					}
					else
					{
						if (f1.renameTo(out))
						{
							traceLater(name + " filename=" + inputFileName + " FILE DID EXIST -- renamed it to filename=" + fn + " -- successfully");
						}
						else
						{
							traceLater(name + " filename=" + inputFileName + " FILE DID EXIST -- should have renamed it " + "to filename=" + fn + " -- but did not");

							// The two canWrite checks only narrow down the cause in the trace
							// text; the rename is not tried again.
							if (!f1.canWrite())
							{
								traceLater(name + " filename=" + inputFileName + " FILE DID EXIST -- should have renamed it " + "to filename=" + fn + " -- but did not because we could not write to " + inputFileName);
							}

							if (!out.canWrite())
							{
								traceLater(name + " filename=" + inputFileName + " FILE DID EXIST -- should have renamed it " + "to filename=" + fn + " -- but did not because we could not write to " + fn);
							}
						}
					}
				}
				else
				{
					// A failed delete leaves the old file in place, and the handler created later
					// goes on using it.
					if (f1.delete())
					{
						traceLater(name + " filename=" + inputFileName + " deleted and not backed up");
					}
					else
					{
						traceLater(name + " filename=" + inputFileName + " error -- user wanted to delete and not" + " backup" + " -- but that didn't happen -- continuing to use original file");
					}
				}
			}
			catch (NullPointerException e)
			{
				traceLater(name + " filename=" + inputFileName + " null pointer exception when creating File() obje" + "ct");
			}
		}
		else
		{
			traceLater(name + " filename=" + inputFileName + " User wants to continue using this file, do not delete it");
		}
	}

	// Builds a backup file name from the input name and the current date and time;
	// if that file already exists, milliseconds and then a random number are appended.
	/**
	*/
	private static String getBackupFileNameWithDateTimeStampAppended(String inputFileName)
	{
		String name = "getBackupFileNameWithDateTimeStampAppended()";

		// replace characters of Date.toString() that are awkward in file names
		String ts = new Date().toString();
		// Date.toString gives weekday, month, day, a time with colons, the zone and the year,
		// separated by spaces; those spaces and colons, along with any commas, hyphens, semicolons
		// or dots, become underscores so that the stamp is one token in a file name.
		ts = ts.replace(' ', '_');
		ts = ts.replace(':', '_');
		ts = ts.replace(',', '_');
		ts = ts.replace('-', '_');
		ts = ts.replace(';', '_');
		ts = ts.replace('.', '_');

		// For example, MainTrace1.txt becomes MainTrace1.txt.bak. followed by the underscored
		// stamp.
		String outputFileName = new String(inputFileName + BackupFileNameIdentifier + ts);

		traceLater(name + " generating filename=" + outputFileName + " for backup purposes");

		try
		{
			File fh = new File(outputFileName);
			
			if (fh.exists())
			{
				traceLater(name + " wow! filename=" + outputFileName + " already exists, so append milliseconds to filename");

				Long millisLong = new Long(System.currentTimeMillis());
				// Two backups within the same second would clash, so the current time in
				// milliseconds is appended after an underscore.
				outputFileName = outputFileName + "_" + millisLong.toString();

				fh = new File(outputFileName);
				
				if (fh.exists())
				{
					traceLater(name + " double wow! even filename=" + outputFileName + " already exists, so append a random number to filename");

					Random random = new Random();
					int randint = random.nextInt();
					// The sign is dropped so that the suffix is only digits after the underscore.
					if(randint < 0)
						randint = -randint;
					Integer randomInteger = new Integer(randint);
					
					outputFileName = outputFileName + "_" + randomInteger.toString();
				}
			}
		}
		catch (NullPointerException e)
		{
			traceLater(name + " filename=" + inputFileName + " null pointer exception when creating File() obje" + "ct");
		}

		return outputFileName;
	}

// private helper commands

	/**
	*/
	public static WGRASTraceLogger getLoggerByName(String loggerName)
	{
		// unknown names fall back to UtilTrace
		WGRASTraceLogger tl = UtilTrace;
		
		// Each name is tested separately and case-insensitively; because the names differ, at most
		// one test matches. Before setup every field except RASMgrTrace is null, so the result can
		// be null.
		if (loggerName.equalsIgnoreCase(RASMgrTraceName))
		{
			tl = RASMgrTrace;
		}

		if (loggerName.equalsIgnoreCase(UtilTraceName))
		{
			tl = UtilTrace;
		}

		if (loggerName.equalsIgnoreCase(TestGUITraceName))
		{
			tl = TestGUITrace;
		}

		if (loggerName.equalsIgnoreCase(ConnMgrTraceName))
		{
				tl = ConnMgrTrace;
		}

		if (loggerName.equalsIgnoreCase(ProfileMgrTraceName))
		{
				tl = ProfileMgrTrace;
		}

		if (loggerName.equalsIgnoreCase(TaskMgrTraceName))
		{
				tl = TaskMgrTrace;
		}

		if (loggerName.equalsIgnoreCase(SocketMgrTraceName))
		{
				tl = SocketMgrTrace;
		}

		if (loggerName.equalsIgnoreCase(CommTraceName))
		{
			tl = CommTrace;
		}

		if (loggerName.equalsIgnoreCase(CommHexTraceName))
		{
			tl = CommHexTrace;
		}
		
		if (loggerName.equalsIgnoreCase(IC3ifTraceName))
		{
			tl = IC3ifTrace;
		}

		return tl;
	}

	/**
	*/
	private static long getTraceMaskByString(String level)
	{
		// Each listed character found anywhere in level ORs in one bit, case-sensitively. For
		// example, "13" gives 0x800 | 0x2000 = 0x2800, "RE" gives 8 | 4 = 12, and a string without
		// 1, 2, 3, C, E, S, M or R gives 0.
		long tMask = 0;

		if(level.indexOf("1") >=0)
			tMask |= 0x800L;

		if(level.indexOf("2") >=0)
			tMask |= 0x1000L;

		if(level.indexOf("3") >=0)
			tMask |= 0x2000L;

		if(level.indexOf("C") >=0)
			tMask |= 0x20L;

		if(level.indexOf("E") >=0)
			tMask |= 4L;

		if(level.indexOf("S") >=0)
			tMask |= 0x200L;

		if(level.indexOf("M") >=0)
			tMask |= 0x10L;
		
		if(level.indexOf("R") >=0)
			tMask |= 8L;		

		return tMask;
	}

	/**
	*/
	private static long getMessageLogMaskByString(String level)
	{
		long mMask = 0;
		
		// only the last character (E, W or I) of the message key counts
		String msgStr = level.substring(level.length()-1);

		// For example, WGCFG_0006W gives 2, WGCFG_0005E gives 4 and WGCFG_0001I gives 1; any other
		// last character gives 0.
		if(msgStr.indexOf("E") >=0)
			mMask |= 4L;
		
		if(msgStr.indexOf("W") >=0)
			mMask |= 2L;

		if(msgStr.indexOf("I") >=0)
			mMask |= 1L;

		return mMask;
	}

	/**
	*/
	private void delayedPrintOutEarlyTraceStrings()
	{
		String name = "delayedPrintOutEarlyTraceStrings()";
		
		String s = null;

		// Nothing is printed while RASMgrTrace is off, and the queue is not emptied. Each string
		// is traced with its queue index appended to the method name, so the first one appears
		// under delayedPrintOutEarlyTraceStrings()0.
		if (WGRASMgr.RASMgrTrace.isLogging)
		{
			for (int i = 0; i < stringsAtStartupBeforeTraceConfigured.size(); i++)
			{
				s = (String)stringsAtStartupBeforeTraceConfigured.elementAt(i);
				if (s != null)
				{
					 WGRASMgr.RASMgrTrace.trace(8192L, "WGRASMgr", name + new Integer(i).toString(), s);
				}
			}
		}
	}

	/**
	*/
	private void delayedPrintOutEarlyMessageLogStrings()
	{
		String name = "delayedPrintOutEarlyMessageLogStrings()";
		
		String s = null;

		// Each queued entry is a message key handed to message(), so its last letter sets the
		// mask; whether anything is written depends on JfeMsgLogger's flag and mask, which were
		// applied just before.
		for (int i = 0; i < stringsAtStartupBeforeMessageLogConfigured.size(); i++)
		{
			s = (String)stringsAtStartupBeforeMessageLogConfigured.elementAt(i);

			if (s != null)
			{
				 message(s);
			}
		}
	}

	/**
    Queues a trace string until the trace loggers are configured.
	*/
	private static void traceLater(String residue)
	{
		// Only appends; the vector is read once, by the constructor's replay.
		stringsAtStartupBeforeTraceConfigured.addElement(residue);
	}

	/**
    Queues a message key until the message logger is configured.
	*/
	private static void messageLogLater(String residue)
	{
		// Only cleanupFile queues keys here, and only when a backup name already exists.
		stringsAtStartupBeforeMessageLogConfigured.addElement(residue);
	}

	/**
	*/
	public void alwaysPrint(String s)
	{
		// Writes to whatever System.err is when called, so after RedirectStdErr it goes to
		// StdErr.txt, bypassing every logger and mask.
		System.err.println(s);
	}

	/**
	*/
	private void RedirectStdErr(String outputFileName)
	{
		traceLater("WGRASMgr -- RedirectStdErr() -- inside -- setting to " + outputFileName);

          try {
    		// Creates the file, or empties it if it exists; the constructor has already deleted
    		// any old StdErr.txt just before this call.
    		stdErrFileOutputStream = new FileOutputStream(outputFileName);
    		stdErrPrintStream = new PrintStream(stdErrFileOutputStream);
    		// From here on, System.err and therefore alwaysPrint write to the file; the dated line
    		// that follows marks where the redirection began.
    		System.setErr(stdErrPrintStream);
    		Date myDate = new Date();
    		System.err.println("WGRASMgr -- RedirectStdErr() -- " + myDate.toString() + " -- standard error to file " + outputFileName);
    		StdErrHasBeenRedirected = true;
			// XMLDoc keeps its own static copy of this flag, so both flags are set only once the
			// redirection has worked.
			XMLDoc.StdErrHasBeenRedirected = true;
          }
          catch (IOException e) {
               // On failure System.err is left unchanged and both flags stay false; the cause is
               // only queued as trace text for the replay.
               traceLater("WGRASMgr -- RedirectStdErr() -- IOException -- setting to " + outputFileName);
          }
          catch (SecurityException es) {
               traceLater("WGRASMgr -- RedirectStdErr() -- SecurityException -- setting to " + outputFileName);
          }
          return;
     }

}
