/*
 * Prepares and launches a separate JVM through an installed helper script, so a request can run in
 * its own console window. The constructor does all the preparation in a fixed order. It detects
 * the platform code, derives timestamped temp file names, and builds a WGNewJvmParms from the
 * login info and file names. It writes the command-argument file when there is one, writes the
 * parameter script, and picks the launch command for the platform. run(), which executes when the
 * thread is started, optionally chmods the script, executes the command, and drains the child's
 * output. A failure flagged earlier through showError, or a nonzero exit code, ends in a message
 * box.
 */
package com.ibm.gatekeeper.gui.common;

import com.ibm.gatekeeper.common.CurrentUserSystem;
import com.ibm.gatekeeper.connMgr.LoginInfo;
import com.ibm.gatekeeper.wgRasMgr.WGRASMgr;
import com.ibm.ras.RASLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Random;

public class WGNewJvm extends Thread {

    /**
     * Name of the RAS logger whose on/off state decides whether the child JVM is handed a trace
     * file.
     */
    public static final String NEWJVM_TRACE = "UtilTrace";
    public static String DOUBLEQUOTES = "\"";
    public static String SINGLEQUOTES = "'";
    public static String BACKQUOTES = "`";
    public static final String USR = "usr";
    public static final String BIN = "bin";
    public static final String DOTBAT = ".bat";
    public static final String DOTSER = ".ser";
    public static final String SPACE = " ";
    public static final String PARENT_DIR = "..";

    public WGNewJvm(LoginInfo li, WGNewJvmCommandToSend cmdToSend, String downloadLogFileToWriteTo, boolean showDownloadInConsole) {
	// An empty or null argument leaves the download file null, so WGNewJvmParms receives null
	// rather than an empty name.
	if (downloadLogFileToWriteTo != null && !downloadLogFileToWriteTo.equalsIgnoreCase("")) {
	    this.downloadFileForNewJvmToWriteTo = downloadLogFileToWriteTo;
	}

	// if no command was sent in, fall back to a default one
	if (cmdToSend != null) {
	    jvmCommandToSend = cmdToSend;	    
	} else {
	    cmdToSend = new WGNewJvmCommandToSend();
	}

	if (GuiTrace.isLogging()) {
	    GuiTrace.trace(traceclass+"WGNewJvm(): jvmCommandToSend.typeOfRequest=["+cmdToSend.typeOfRequest+"] li=["+li+"]");
	}
	this.li = li;
	if (this.li == null) {
	    GuiTrace.trace(traceclass+"WGNewJvm(): ERROR -- loginInfo is null");
	    li = new LoginInfo();
	}

	GuiTrace.trace(traceclass+"WGNewJvm(): li.orgUnit=["+li.orgUnit+"]");
	GuiTrace.trace(traceclass+"WGNewJvm(): li.uid=["+li.uid+"]");
	GuiTrace.trace(traceclass+"WGNewJvm(): li.host=["+li.host+"]");
	GuiTrace.trace(traceclass+"WGNewJvm(): li.port=["+li.port+"]");
	GuiTrace.trace(traceclass+"WGNewJvm(): li.usingSSL=["+li.usingSSL+"]");
	GuiTrace.trace(traceclass+"WGNewJvm(): jvmCommandToSend.typeOfRequest=["+cmdToSend.typeOfRequest+"]" );

	if (li.usingSSL) {
	    GuiTrace.trace(traceclass+"WGNewJvm(): li.SSLightClassFile=["+li.SSLightClassFile+"]");
	}
		
	// The platform code chosen here steers every later switch: script names, file extensions, the
	// launch command and whether run() needs chmod.
	opSys = com.ibm.gatekeeper.common.CurrentUserSystem.determineOpSys();
	String opString = com.ibm.gatekeeper.common.CurrentUserSystem.getOpSysAsString(opSys);
	GuiTrace.trace(traceclass+"WGNewJvm(): assuming opsys=["+opSys+"]=["+opString+"]");

	// Base directory used to locate the scripts for platform 6 and for any code not matched by an
	// explicit case.
	systemDefaultDir = com.ibm.gatekeeper.common.CurrentUserSystem.getEnvVar("WGCFG");
		
	// Codes 1 through 6 all select the .bat script name; any other code uses the name without an
	// extension.
	switch (opSys) {
	case 1:
	case 2:
	    installedNewJvmScript = "wgcfgnewjvm.bat";
	    break;
	case 3:
	case 4:
	case 5:
	    installedNewJvmScript = "wgcfgnewjvm.bat";
	    break;
	case 6:
	    installedNewJvmScript = "wgcfgnewjvm.bat";
	    break;
	default:
	    installedNewJvmScript = "wgcfgnewjvm";
	    break;
	}
	
	String settingsNewJvmTraceDir = com.ibm.gatekeeper.common.CurrentUserSystem.getSettingsNewJvmTraceDir();
	// These trace and stderr names carry no timestamp, so repeated launches for the same host and
	// request type reuse the same files.
	fileForNewJvmToTraceTo = settingsNewJvmTraceDir+"gktrace.for."+installedNewJvmScript+"."+li.host+"."+cmdToSend.typeOfRequest;
	stdErrFile = settingsNewJvmTraceDir+"stderrr.for."+installedNewJvmScript+"."+li.host+"."+cmdToSend.typeOfRequest;

	Date d = new Date();

	// Must run before WGNewJvmParms is built, because it fills tempFileToPassParms and
	// fileNameWithCommandToSendArguments, which are passed into it below.
	this.setUniqueFileNames(installedNewJvmScript,li.host,cmdToSend.typeOfRequest,d);

	GuiTrace.trace(traceclass+"WGNewJvm(): tempFileToPassParms=["+tempFileToPassParms+"]");
	GuiTrace.trace(traceclass+"WGNewJvm(): downloadFileForNewJvmToWriteTo=["+downloadFileForNewJvmToWriteTo+"]");
	GuiTrace.trace(traceclass+"WGNewJvm(): fileForNewJvmToTraceTo=["+fileForNewJvmToTraceTo+"]");
	GuiTrace.trace(traceclass+"WGNewJvm(): stdErrFile=["+stdErrFile+"]");

	parmsToSend = new WGNewJvmParms(li, this.downloadFileForNewJvmToWriteTo,tempFileToPassParms,stdErrFile,cmdToSend);

	if (cmdToSend.hasArguments()) {
	    GuiTrace.trace(traceclass+"WGNewJvm(): jvmCommandToSend.hasArguments() so add filename=["+this.fileNameWithCommandToSendArguments+"] to parmsToSend and write file out");
	    // The argument file name is registered with the parameters only when writing it succeeded;
	    // otherwise the child gets no argument file at all.
	    if (cmdToSend.writeArgumentsToFile(this.fileNameWithCommandToSendArguments)) {
		parmsToSend.addFileNameForCommandArguments(this.fileNameWithCommandToSendArguments);
	    } else {
		GuiTrace.trace(traceclass+"WGNewJvm(): could not write filename=["+this.fileNameWithCommandToSendArguments+"] ");
	    }

	} else {
	    GuiTrace.trace(traceclass+"WGNewJvm(): jvmCommandToSend.has no Arguments");
	}

	// if using trace subsystem and it is turned on, do this.
	RASLogger loggerNAme = WGRASMgr.getLoggerByName(WGNewJvm.NEWJVM_TRACE);
	// The trace file is passed on only when the logger exists and is currently logging; in both
	// other cases the child runs untraced.
	if (loggerNAme != null) {
	    if (loggerNAme.isLogging) {
		GuiTrace.trace(traceclass+"WGNewJvm(): value of NEWJVM_TRACE=["+NEWJVM_TRACE+"] is set to ["+ loggerNAme.isLogging+"] passing that value on to newjvm");
		parmsToSend.addFileNameToTraceTo(fileForNewJvmToTraceTo);
	    } else {
		GuiTrace.trace(traceclass+"WGNewJvm(): the trace subsystem "+NEWJVM_TRACE+" is not turned ON, so the newjvms will not trace anything");
	    }
	} else {
	    GuiTrace.trace(traceclass+"WGNewJvm(): the trace subsystem "+NEWJVM_TRACE+" cannot be found, so the newjvms will not trace anything");
	}

	if (showDownloadInConsole) {
	    parmsToSend.showDownloadInConsoleWindow();
	}
	
	// Each branch writes the parameter script and sets cmd, the command run() will execute; the
	// script path and launcher differ by platform.
	switch (opSys) {
         
	case 1:
	case 2:
	     GuiTrace.trace(traceclass+"WGNewJvm(): switch("+opSys+") and CurrentUserSystem.getHomeDirPlusSep()="+CurrentUserSystem.getHomeDirPlusSep());
   	     // Uses the path relative to the install directory, so this relies on the process working
   	     // directory being that directory.
   	     cmd = new String("start "+tempFileToPassParmsRelativeToInstallDir);

	     createFileWithParms(tempFileToPassParms,installedNewJvmScript,parmsToSend);

             GuiTrace.trace(traceclass+"WGNewJvm(): cmd will be["+cmd+"]");
           break;

           case 3:
           case 4:
	   case 5:
             GuiTrace.trace(traceclass+"WGNewJvm(): switch("+opSys+") and CurrentUserSystem.getHomeDirPlusSep()="+CurrentUserSystem.getHomeDirPlusSep());
	     // run in a new window with the product title as window title
	     cmd = new String("cmd /c start \""+ResourceManager.getString("productTitle")+"\" \""+tempFileToPassParms+"\"");
	     // The script written into the parameter file is addressed by the current directory plus
	     // the script name.
	     createFileWithParms(tempFileToPassParms,(com.ibm.gatekeeper.common.CurrentUserSystem.getCurrentDir()+com.ibm.gatekeeper.common.CurrentUserSystem.getFileSeparator()+installedNewJvmScript),parmsToSend);

             GuiTrace.trace(traceclass+"WGNewJvm(): cmd will be["+cmd+"]");
             break;
          case 6:
	     // Launches through the wgcfgnewwin.bat window helper in the WGCFG directory, passing the
	     // parameter script as its argument.
	     newWinScript = "wgcfgnewwin.bat";
	     createFileWithParms(tempFileToPassParms,systemDefaultDir+com.ibm.gatekeeper.common.CurrentUserSystem.getFileSeparator()+installedNewJvmScript,parmsToSend);
	     cmd = new String(systemDefaultDir+com.ibm.gatekeeper.common.CurrentUserSystem.getFileSeparator()+newWinScript+" "+tempFileToPassParms);             
          break;

          case 8:
          case 9: 
             newWinScript = "wgcfgnewwin";
             // Both the window helper and the installed script are addressed under /usr/bin built
             // with the platform file separator.
             cmd = new String(com.ibm.gatekeeper.common.CurrentUserSystem.getFileSeparator()+"usr"+com.ibm.gatekeeper.common.CurrentUserSystem.getFileSeparator()+"bin"+com.ibm.gatekeeper.common.CurrentUserSystem.getFileSeparator()+newWinScript+" "+tempFileToPassParms);
	     createFileWithParms(tempFileToPassParms,(com.ibm.gatekeeper.common.CurrentUserSystem.getFileSeparator()+"usr"+com.ibm.gatekeeper.common.CurrentUserSystem.getFileSeparator()+"bin"+com.ibm.gatekeeper.common.CurrentUserSystem.getFileSeparator()+installedNewJvmScript),parmsToSend);
          break;

          default:
             newWinScript = "wgcfgnewwin";
             cmd = new String(systemDefaultDir+com.ibm.gatekeeper.common.CurrentUserSystem.getFileSeparator()+newWinScript+" "+tempFileToPassParms);
	     createFileWithParms(tempFileToPassParms,systemDefaultDir+com.ibm.gatekeeper.common.CurrentUserSystem.getFileSeparator()+installedNewJvmScript,parmsToSend);
        }
    }

    /**
     * Executes the command prepared by the constructor; it relies on cmd and tempFileToPassParms
     * already being set.
     */
    public void run() {
	// showError is true only when createFileWithParms failed in the constructor, in which case
	// nothing is executed.
	if (!showError) {
	    Runtime rt = Runtime.getRuntime();

	    try {
		
		// on systems without .bat scripts, make the generated parms file executable first
		switch (opSys) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		    break;
		// On codes other than 1 to 6 the parameter file has no .bat extension and is run directly,
		// so it must be made executable first.
		default:
                    String c = new String("chmod u+rwx "+tempFileToPassParms);
		    Process p;
		    if (GuiTrace.isLogging()) {
			GuiTrace.trace(traceclass+"run(): call exec("+c+")");
		    }
		    p = rt.exec(c);
                    if (GuiTrace.isLogging()) {
                        GuiTrace.trace(traceclass+"run(): called exec("+c+") and now waitFor()");
                    }
                    // Closing stdin and draining both output streams on background threads keeps
                    // the child from stalling on a full pipe while waitFor blocks.
                    p.getOutputStream().close();
                    drainAndClose(p.getInputStream());
                    drainAndClose(p.getErrorStream());
                    p.waitFor();
		    // The chmod exit code is stored in rc but is overwritten by the launch below before
		    // anything checks it.
		    rc = p.exitValue();
		    if (GuiTrace.isLogging()) {
			GuiTrace.trace(traceclass+"run(): backfrom proc.exitValue() cmd="+c+" and rc="+rc);
		    }
	        break;
		}   
		Process p;
		if (GuiTrace.isLogging()) {
		    GuiTrace.trace(traceclass+"run(): call exec("+cmd+")");
		}
		p = rt.exec(cmd);
		if (GuiTrace.isLogging()) {
		    GuiTrace.trace(traceclass+"run(): called exec("+cmd+") and now waitFor()");
		}
		p.getOutputStream().close();
		drainAndClose(p.getInputStream());
		drainAndClose(p.getErrorStream());
		p.waitFor();
		rc = p.exitValue();
		if (GuiTrace.isLogging()) {
		    GuiTrace.trace(traceclass+"run(): backfrom proc.exitValue() cmd="+cmd+" and rc="+rc);
		}

		// Only the launch command's exit code is checked; a nonzero value shows the JvmNotFound
		// message but is not retried.
		if (rc != 0) {
		    GuiTrace.trace(traceclass+"run(): backfrom proc.exitValue() cmd="+cmd+" and rc="+rc+" is nonzero, so we should try again with a different comment");
		    WGMessageBox.show(null, ResourceManager.getString("productTitle"), ResourceManager.getString("JvmNotFound"));
		}
		
	    } catch (java.lang.InterruptedException le) {
		if (GuiTrace.isLogging()) {
		    GuiTrace.trace(traceclass+"run(): InterruptedException occured");
		}
	    } catch (java.io.IOException ioe) {
		if (GuiTrace.isLogging()) {
		    GuiTrace.trace(traceclass+"run(): ioException occured");
		}
		WGMessageBox.show(null, ResourceManager.getString("productTitle"), ResourceManager.getString("JvmNotFound"));
	    }
	} else {
	    WGMessageBox.show(null, ResourceManager.getString("productTitle"), ResourceManager.getString("JvmNotFound"));
	    if (GuiTrace.isLogging()) {
		GuiTrace.trace(traceclass+"run(): the rc from the cmd was "+rc);
	    }   
	    // Resetting the flag means a second run() on this object would attempt the launch instead
	    // of repeating the error.
	    showError = false;
	}
    }

    /**
     * Writes the script the launch command runs and returns true on success. Failure is also
     * recorded in showError, which run() checks, because the constructor ignores the return value.
     */
    private boolean createFileWithParms(String fileNameToCreate, String scriptNameAsFirstEntryInThisFile, IWGNewJvmParms parmsToSend) {
	int seconds = 0;
	WGNewJvmParms concreteclass = null;

	if (parmsToSend instanceof WGNewJvmParms) {
	    concreteclass = (WGNewJvmParms)parmsToSend;
	}

	if (GuiTrace.isLogging()) {
	    GuiTrace.trace(traceclass+"createFileWithParms(): fileNameToCreate=["+fileNameToCreate+"]");
	    GuiTrace.trace(traceclass+"createFileWithParms(): scriptNameAsFirstEntryInFile=["+scriptNameAsFirstEntryInThisFile+"]");
	    // The parameter string comes from the WGNewJvmParms cast above; the constructor always
	    // passes that concrete type.
	    GuiTrace.trace(traceclass+"createFileWithParms(): parmsToSend.toParmsString()=["+concreteclass.toParmsString()+"]");
	}

	try {
	    FileOutputStream fo = new FileOutputStream(fileNameToCreate);
	    PrintStream ps = new PrintStream(fo);

	    // the batch file first changes to the current directory, then calls the script
            switch(opSys) {
	    // For codes 1 to 5 the file gets three lines: silence echoing, cd into the quoted current
	    // directory, then the quoted script followed by the parameter string.
	    case 1:
	    case 2:
  	    case 3:
	    case 4:
  	    case 5:
			String currentDirPlusSep = com.ibm.gatekeeper.common.CurrentUserSystem.getCurrentDir()+com.ibm.gatekeeper.common.CurrentUserSystem.getFileSeparator();
		    	ps.println("@echo off");
	    	        ps.println("cd "+DOUBLEQUOTES+currentDirPlusSep+DOUBLEQUOTES);	
			ps.println(DOUBLEQUOTES+scriptNameAsFirstEntryInThisFile+DOUBLEQUOTES+SPACE+concreteclass.toParmsString());
	    break;
	    default:
		// Every other code gets a single line with the script and its parameters, unquoted.
		ps.println(scriptNameAsFirstEntryInThisFile+SPACE+concreteclass.toParmsString());
	    break;
	    }
	    ps.flush();
	    ps.close();
		
	} catch (java.io.IOException f) {
	    GuiTrace.trace(traceclass+"createFileWithParms(): IOException");
	    showError = true;
	    return false;
	} catch (java.lang.SecurityException e) {
	    GuiTrace.trace(traceclass+"createFileWithParms(): SecurityException");
	    showError = true;
	    return false;
	}
	return true;
    }

    /**
     * Reads the stream to end of file on a separate daemon thread and then closes it; the daemon
     * flag keeps these readers from holding the application open.
     */
    private static void drainAndClose(final java.io.InputStream in) {
	Thread t = new Thread() {
	    public void run() {
		byte[] buf = new byte[512];
		try {
		    while (in.read(buf) != -1) {
		    }
		} catch (java.io.IOException e) {
		} finally {
		    try {
			in.close();
		    } catch (java.io.IOException e) {
		    }
		}
	    }
	};
	t.setDaemon(true);
	t.start();
    }

    /**
     * Derives the parameter script name, its install-relative form and the command-argument file
     * name, all sharing one timestamp from d.
     */
    private void setUniqueFileNames(String scriptNameAsFirstEntryInThisFile, String host, String typeOfRequest, Date d) {

	// The relative directory is used only for the install-relative name consumed by the launch for
	// codes 1 and 2.
	String relativeDir = ".wgcfg"+com.ibm.gatekeeper.common.CurrentUserSystem.getFileSeparator()+"temp"+com.ibm.gatekeeper.common.CurrentUserSystem.getFileSeparator();

	String settingsTempDir = com.ibm.gatekeeper.common.CurrentUserSystem.getSettingsTempDir();
	
	String tempFileRelativeToInstalldirWithoutDateTimeAppended = relativeDir+scriptNameAsFirstEntryInThisFile+"."+host+"."+typeOfRequest;

	String tempFileWithoutDateTimeAppended = settingsTempDir+scriptNameAsFirstEntryInThisFile+"."+host+"."+typeOfRequest;

	// Despite its name, this path is rooted in the settings temp directory, not the install
	// directory.
	String fileRelativeToInstalldirWithoutDateTimeAppended = settingsTempDir+"commandargs."+scriptNameAsFirstEntryInThisFile+"."+host+"."+typeOfRequest;

	switch(opSys) {
	case 1:
	case 2:
	case 3:
	case 4:
        case 5:
	case 6:
                // Codes 1 to 6 append .bat after the timestamp, because the timestamp itself is
                // sanitised to contain no dots.
                this.tempFileToPassParmsRelativeToInstallDir = this.getFileNameWithDateTimeStampAppended(tempFileRelativeToInstalldirWithoutDateTimeAppended,d)+DOTBAT;

		this.tempFileToPassParms = this.getFileNameWithDateTimeStampAppended(tempFileWithoutDateTimeAppended,d)+DOTBAT;
        break;

	default:
		this.tempFileToPassParmsRelativeToInstallDir = "oops";
        // Without an extension the file is executed directly after run() applies chmod.
        this.tempFileToPassParms = this.getFileNameWithDateTimeStampAppended(tempFileWithoutDateTimeAppended,d);
        break;

        }

	// Each getFileNameWithDateTimeStampAppended call checks its own path for collisions, so the
	// .ser file's stamp may differ from the script's.
	this.fileNameWithCommandToSendArguments = this.getFileNameWithDateTimeStampAppended(fileRelativeToInstalldirWithoutDateTimeAppended,d)+DOTSER;
    }

    /**
     * Same naming scheme, but with a caller-supplied stamp string sanitised here instead of a
     * Date. It inserts .and.saving.as. before the stamp and performs no collision check.
     */
    private void setUniqueFileNames(String scriptNameAsFirstEntryInThisFile, String host, String typeOfRequest, String datetimestamp) {

	// Separator, punctuation and path characters become underscores so the stamp cannot create
	// subdirectories or break the command line; for example 12:30:05 becomes 12_30_05.
	String filenamestamp = datetimestamp.replace(' ','_').replace(':','_').replace(',','_').replace('-','_').replace(';','_').replace('/','_').replace('\\','_').replace('~','_');
	
	String relativeDir = ".wgcfg"+com.ibm.gatekeeper.common.CurrentUserSystem.getFileSeparator()+"temp"+com.ibm.gatekeeper.common.CurrentUserSystem.getFileSeparator();

	String settingsTempDir = com.ibm.gatekeeper.common.CurrentUserSystem.getSettingsTempDir();
	
	String tempFileRelativeToInstalldirWithoutDateTimeAppended = relativeDir+scriptNameAsFirstEntryInThisFile+"."+host+"."+typeOfRequest+".and.saving.as.";

	String tempFileWithoutDateTimeAppended = settingsTempDir+scriptNameAsFirstEntryInThisFile+"."+host+"."+typeOfRequest+".and.saving.as.";

	String fileRelativeToInstalldirWithoutDateTimeAppended = settingsTempDir+"commandargs."+scriptNameAsFirstEntryInThisFile+"."+host+"."+typeOfRequest;
	
	switch(opSys) {
	case 1:
	case 2:
	case 3:
	case 4:
	case 5:
	case 6:
                this.tempFileToPassParmsRelativeToInstallDir = tempFileRelativeToInstalldirWithoutDateTimeAppended+filenamestamp+DOTBAT;

		this.tempFileToPassParms = tempFileWithoutDateTimeAppended+filenamestamp+DOTBAT;
        break;

	default:
		this.tempFileToPassParmsRelativeToInstallDir = "oops";
        this.tempFileToPassParms = tempFileWithoutDateTimeAppended+filenamestamp;
        break;

        }

	// Unlike the Date variant, the argument file here is based on the script name including the
	// .and.saving.as. suffix.
	this.fileNameWithCommandToSendArguments = tempFileWithoutDateTimeAppended+filenamestamp+DOTSER;

    }

    /**
     * Appends a dot and the sanitised Date.toString() text to the given base name, then makes up
     * to two attempts to avoid an existing file.
     */
    private String getFileNameWithDateTimeStampAppended(String fileNameWithoutDateTimeAppended, Date d) {
	// Spaces, colons, commas, hyphens, semicolons and dots all become underscores, so a time of
	// 09:15:00 contributes 09_15_00.
	String datestamp = d.toString().replace(' ','_');
	datestamp = datestamp.replace(':','_');
	datestamp = datestamp.replace(',','_');
	datestamp = datestamp.replace('-','_');
	datestamp = datestamp.replace(';','_');
	datestamp = datestamp.replace('.','_');
	String fileNameWithDateTimeAppended = fileNameWithoutDateTimeAppended+"."+datestamp;
	if (GuiTrace.isLogging()) {
	    GuiTrace.trace(traceclass+"getFileNameWithDateTimeStampAppended():  generating filename="+fileNameWithDateTimeAppended);
	}

	try {
	    File f = new File(fileNameWithDateTimeAppended);
	    // Date.toString has one-second resolution, so two launches for the same host and request
	    // within one second produce the same name.
	    if (f.exists()) {
		if (GuiTrace.isLogging()) {
		    GuiTrace.trace(traceclass+"getFileNameWithDateTimeStampAppended():  wow! filename="+fileNameWithDateTimeAppended+" already exists, so append milliseconds to filename");
		}
		// First fallback: append an underscore and the current time in milliseconds.
		Long millis = new Long(System.currentTimeMillis());
		fileNameWithDateTimeAppended = fileNameWithDateTimeAppended+"_"+millis.toString();
		
		f = new File(fileNameWithDateTimeAppended);
		if (f.exists()) {
		    if (GuiTrace.isLogging()) {
			GuiTrace.trace(traceclass+"getFileNameWithDateTimeStampAppended():  double wow! even filename="+fileNameWithDateTimeAppended+" already exists, so append a random number to filename");
		    }
	            // Second fallback: append an underscore and a random int with its sign flipped to
	            // positive; this final name is not checked again.
	            int randomnum = (new Random()).nextInt();
	            if (randomnum < 0) {
		        randomnum = -randomnum;
	            }
	            Integer randomIntAsString = new Integer(randomnum);
		    fileNameWithDateTimeAppended = fileNameWithDateTimeAppended+"_"+randomIntAsString.toString();
		}
	    }
	} catch (java.lang.NullPointerException npe) {
	    if (GuiTrace.isLogging()) {
		GuiTrace.trace(traceclass+"getFileNameWithDateTimeStampAppended():  filename="+fileNameWithoutDateTimeAppended+" null pointer exception when creating File() object");
	    }   
	}
	return fileNameWithDateTimeAppended;
    }
    
    private LoginInfo li;
    private String cmd = null;
    private String systemDefaultDir = null;
    /**
     * Always the WGNewJvmParms built in the constructor; createFileWithParms serialises it into
     * the parameter script.
     */
    private IWGNewJvmParms parmsToSend = null;
    private WGNewJvmCommandToSend jvmCommandToSend = null;
    private String stdErrFile = null;
    /**
     * Used only for the codes 1 and 2 launch; on other codes it holds a placeholder value and is
     * never read.
     */
    private String tempFileToPassParmsRelativeToInstallDir = null;
    /**
     * Absolute path of the generated parameter script that the launch command runs.
     */
    private String tempFileToPassParms = null;
    private String downloadFileForNewJvmToWriteTo = null;
    private String fileForNewJvmToTraceTo = null;
    private String fileNameWithCommandToSendArguments = null;
    /**
     * Platform code from CurrentUserSystem.determineOpSys; 0 until the constructor sets it.
     */
    private int opSys = 0;
    private String installedNewJvmScript;
    private String newWinScript;
    /**
     * Set by createFileWithParms on an I/O or security failure and consumed and cleared by run().
     */
    private boolean showError = false;
    /**
     * Exit code of the last process run() waited for; it starts at 0.
     */
    private int rc = 0;
    private static final String traceclass = "WGNewJvm::";
}
