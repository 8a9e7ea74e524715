/*
 * Runs the command of a separate JVM from its parsed arguments. It sets up a trace file, sends
 * standard error to a file and opens a download file when one is named. It then builds the XML
 * data, deletes the temporary argument files and hands control to a state machine that drives
 * NJComm. After closing the files, it either keeps the process alive for a console window or
 * pauses and returns. The public static fields hold the shared objects, and traceFile must be set
 * before deleteThisFile runs, because that method writes to it.
 */
package com.ibm.gatekeeper.newjvm;

import com.ibm.gatekeeper.common.CurrentUserSystem;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGNewJvmParms;

import java.io.File;

/**
 * <B>main.java</B> is the entry point used by the wgcfgnewjvm script;
 * it starts the program that configs the mgrd
 *
 */
public class main {

	public static NJComm njComm = null;
	public static NJStateMachine njStateMgr = null;
	public static NJXmlData xmlData = null;
	public static NJOutputFile traceFile = null;
	public static NJOutputFile stdErrFile = null;
	public static NJOutputFile downloadFile = null;

	private static WGNewJvmParms parsedParms = null;
	public static String SCRIPT = "wgcfgnewjvm";

	/**
	 * Main
	 *
	 * Primary entry point for run-time application. Main processing section.
	 *
	 * @param args
	 *            array of arguments
	 */
	public static void main(String[] args) {
		// The constructor fills the static fields of WGNewJvmParms that the rest of main reads;
		// only usageStatement and toString use the instance.
		parsedParms = new WGNewJvmParms(args);

		if (WGNewJvmParms.showUsage) {
			System.out.println(parsedParms.usageStatement(SCRIPT));
		} else {
			if (WGNewJvmParms.fileNameToTraceTo != null) {
				traceFile = new NJOutputFile(WGNewJvmParms.fileNameToTraceTo,
						true); // write trace to someplace
			} else {
				traceFile = new NJOutputFile("", true); // trace to default
			}

			traceFile.write("this trace file corresponds to ["
					+ WGNewJvmParms.deletableFileNameContainingArgs + "]");
			traceFile.write("about to redirect stderror to "
					+ WGNewJvmParms.stdErrFileName);
			// Standard error is redirected to this file until it is closed after the state machine
			// returns.
			stdErrFile = new NJOutputFile(WGNewJvmParms.stdErrFileName, true);

			// passing down the deletable file name which contains the args
			stdErrFile
					.redirectStdErr(WGNewJvmParms.deletableFileNameContainingArgs);

			if (NJOutputFile.isTracing) {
				traceFile.write("in main() args.length=[" + args.length + "]");
				// The i > 0 check keeps the first argument from looking back before the array;
				// with "-w x", the "x" is written as ********.
				for (int i = 0; i < args.length; i++) {
					// A password's value is masked, as LoginInfo.toString does.
					boolean isPw = i > 0 && (args[i - 1].equalsIgnoreCase(WGNewJvmParms.PASSWORD)
							|| args[i - 1].equalsIgnoreCase(WGNewJvmParms.SSLPW));
					traceFile.write("in main() args[" + i + "]=[" + (isPw ? "********" : args[i])
							+ "]");
				}
			}
			traceFile.write("Begin WGNewJvmParms");
			traceFile.write(parsedParms.toString());
			traceFile.write("End WGNewJvmParms");

			// Without a file name downloadFile stays null, which the later messages and the close
			// step test for, and which NJComm is given as is.
			if (WGNewJvmParms.fileName != null) {
				downloadFile = new NJOutputFile(WGNewJvmParms.fileName, false); // don't
				// add
				// any
				// extra
				// message
				// chars
				traceFile.write("after creating downloadFile");
			}

			traceFile.write("traceFile.toString()=[" + traceFile + "]");
			traceFile
					.write("stdErrFile.toString()=[" + stdErrFile + "]");
			traceFile.write("downloadFile.toString()=[" + downloadFile + "]");

			// The temporary argument files are deleted only after NJXmlData has been built from
			// the parsed parameters.
			xmlData = new NJXmlData(parsedParms, traceFile);
			// no use for this temporary file now
			if (WGNewJvmParms.deletableFileNameContainingArgs != null) {
				deleteThisFile(WGNewJvmParms.deletableFileNameContainingArgs);
			}

			if (WGNewJvmParms.commandToSendArgumentsInFileName != null) {
				deleteThisFile(WGNewJvmParms.commandToSendArgumentsInFileName);
			}

			// These progress messages are printed only when output is not going to a window.
			if (!WGNewJvmParms.writeToWindow) {
				System
						.out.println(ResourceManager
								.getString("newJvmGettingDownload"));
			}

			if (!WGNewJvmParms.writeToWindow && downloadFile != null) {
				System
						.out.println(ResourceManager
								.getString("newJvmSavingToFile"));
				System.out.println(NJOutputFile.absFileName);
			}

			njComm = new NJComm(parsedParms, xmlData, traceFile, downloadFile);
			njStateMgr = new NJStateMachine(traceFile, njComm);
			// go() runs on this thread; the files below are closed only after it returns.
			njStateMgr.go();
			traceFile.write("back from njStateMgr.go()");

			if (downloadFile != null) {
				traceFile.write("closing downloadFile=["
						+ WGNewJvmParms.fileName + "]");
				downloadFile.close();
			}
			traceFile.write("closing stdErrFile=["
					+ WGNewJvmParms.stdErrFileName + "]");
			stdErrFile.close();

			traceFile
					.write("leaving socket area and entering infinite while loop to keep window visible");
			traceFile.write("closing traceFile=["
					+ WGNewJvmParms.fileNameToTraceTo + "]");
			// The trace file is closed here, so nothing after this point writes to the trace.
			traceFile.close();
			System.out
					.println(ResourceManager.getString("newJvmWgmgrdDone"));
			if (WGNewJvmParms.writeToWindow) {
				System.out.println(ResourceManager
						.getString("newJvmCloseWhenReady"));
				// In window mode the process never ends by itself: it sleeps in two-second steps
				// forever, and interrupts are swallowed.
				while (true) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						// ignored; keep the window open
					}
				}
			} else {
				if (CurrentUserSystem.isWindows())
					System.out.println(ResourceManager
							.getString("newJvmCloseWhenReady"));
				else
					System
							.out.println(ResourceManager
									.getString("newJvmExiting"));
				// short delay before exiting
				try {
					// Otherwise main returns after a seven-second pause.
					Thread.sleep(7000);
				} catch (InterruptedException e) {
					// an interrupt just ends the delay
				}
			}
		}
	}

	public static final String copyright = "\n\nLicensed Materials - Property of Acme\n"
			+ "Acme SecureWay Wireless Gateway Administration Client\n"
			+ "(C) Copyright Acme Corp. 1998, 2002.  All rights reserved.\n\n"
			+ "US Government Users Restricted Rights - Use, duplication, or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	/**
	 * deleteThisFile takes the temporary file name and deletes it
	 *
	 * @param tmpFileStr
	 *            temporary file name to delete
	 *
	 */
	public static void deleteThisFile(String tmpFileStr) {
		// This write runs before the null check, so traceFile must already exist even when the
		// name is null.
		traceFile.write("ready to delete temp file=[" + tmpFileStr + "]");
		if (tmpFileStr != null) {
			File tmpFile = new File(tmpFileStr);
			// The result of delete is ignored, so "just deleted" is traced whether or not the file
			// was removed.
			tmpFile.delete();
			traceFile.write("just deleted temp file=[" + tmpFileStr + "]");
		} else {
			traceFile.write("ready to delete temp file=[" + tmpFileStr
					+ "] but is null");
		}
		return;
	}
}
