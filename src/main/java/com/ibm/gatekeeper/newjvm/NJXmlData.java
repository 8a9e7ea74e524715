/*
 * Builds the XML text sent to the gatekeeper in two messages. The first is the XML header, a
 * session element and an authentication request. The second is a cmdreq element for the command
 * held in the parsed parameters. Every builder reads the static parsedParms and traceFile, so the
 * constructor must run before any of them. When inputs are missing, the builders trace the problem
 * and return null or a partial string.
 */
package com.ibm.gatekeeper.newjvm;

import com.ibm.gatekeeper.common.LocaleInfo;
import com.ibm.gatekeeper.connMgr.AuthCmdFactory;
import com.ibm.gatekeeper.gui.common.WGNewJvmCommandToSend;
import com.ibm.gatekeeper.gui.common.WGNewJvmParms;

//
// NJXmlData contains information about what data needs to
// be sent to the gatekeeper and how to interpret data
// sent back from the gatekeeper
public class NJXmlData {

	/**
	 * These are class-wide fields, so creating a second instance replaces the parameters and trace
	 * file used by every earlier instance.
	 */
	public NJXmlData(WGNewJvmParms parsedParms, NJOutputFile traceFile) {
		NJXmlData.traceFile = traceFile;
		NJXmlData.parsedParms = parsedParms;
	}

	public String getFirstMessageToSend() {
		String s = getXmlEncoding() + getSessionEncoding() + getAuthReqString();
		// The trace records only the header and session element; the authentication request is
		// left out of the log.
		traceFile.write("BeginFirstStringToSend");
		traceFile.write(getXmlEncoding() + getSessionEncoding());
		traceFile.write("EndFirstStringToSend");
		return s;
	}

	public String FirstStringToLookFor() {
		return RIGHT;
	}

	public int NumberOfFirstStringToLookFor() {
		return 4; // the 4th time the function returns...means we have
					// authentication information
	}

	public String getSecondMessageToSend() {
		String s = null;
		if (parsedParms != null) {
			// When either parsedParms or its command is null, the problem is traced and null is
			// returned.
			if (parsedParms.jvmCommandToSend != null) {
				s = getCmdReqStringForThisType(parsedParms.jvmCommandToSend);
				traceFile.write("BeginSecondStringToSend");
				traceFile.write(s);
				traceFile.write("EndSecondStringToSend");
			} else {
				String error = "NJXmlData getSecondMessageToSend() and parsedParms.jvmCommandToSend==null";
				traceFile.write(error);
			}
		} else {
			traceFile.write("ParsedParms is null");
		}
		return s;
	}

	public boolean compareAuthRsp(String rsp) {
		int occurrence = 0;
		boolean status = true;

		traceFile.write("compareAuthRsp() returning " + status);

		return status;
	}

	public void traceAuthReqString() {
		traceFile.write("AuthReqString=" + getAuthReqString());
	}

	public void traceCmdReqString() {
		// A null jvmCommandToSend is still traced, as an empty CmdReqString, because the builder
		// returns an empty string for it.
		if (parsedParms != null) {
			traceFile.write("CmdReqString="
					+ getCmdReqStringForThisType(parsedParms.jvmCommandToSend));
		}
	}

	private static String getXmlEncoding() {
		return LocaleInfo.getXMLHeader();
	}

	// <session encoding="IBM-850" version="70102317">
	private static String getSessionEncoding() {
		StringBuffer sb = new StringBuffer();
		sb.append(LEFT);
		sb.append("session");
		sb.append(SPACE);
		sb.append("encoding");
		sb.append(EQUALS);
		sb.append(DOUBLEQUOTES);
		sb.append(LocaleInfo.getAIXLocale());
		sb.append(DOUBLEQUOTES);
		sb.append(SPACE);
		sb.append("version");
		sb.append(EQUALS);
		sb.append(DOUBLEQUOTES);
		final String version = "70102317";
		sb.append(version.trim());
		sb.append(DOUBLEQUOTES);
		sb.append(RIGHT);

		String s = sb.toString().trim();

		return s;
	}

	// builds the authentication request from the login info, or null if missing
	private static String getAuthReqString() {
		AuthCmdFactory factory = null;
		if (parsedParms != null) { // tedious to make sure not null
			if ((parsedParms.loginInfo) != null) {
				// A null or empty orgUnit falls through to the two-argument factory. The uid and
				// pw values are passed on as they are, without checks.
				if ((parsedParms.loginInfo.orgUnit) != null
						&& !(parsedParms.loginInfo.orgUnit.equals(""))) {
					factory = new AuthCmdFactory(parsedParms.loginInfo.orgUnit,
							parsedParms.loginInfo.uid, parsedParms.loginInfo.pw);
				} else { // treat it like no org; default org will be used
					factory = new AuthCmdFactory(parsedParms.loginInfo.uid,
							parsedParms.loginInfo.pw);
				}
			} else {
				traceFile.write("parsedParms.loginInfo is empty");
			}
		} else {
			traceFile.write("parsedParms is empty");
		}
		if (factory != null) {
			// The request text is whatever AuthCmdFactory.toString produces for these login
			// values.
			return factory.toString();
		} else {
			return null;
		}
	}

	// <cmdreq msgID="2" op="..." [args] />
	private static String getCmdReqStringForThisType(
			WGNewJvmCommandToSend toSend) {
		StringBuffer sb = new StringBuffer();

		if (toSend != null) {

			// build up the first part of the string
			sb.append(LEFT + CMDREQ + SPACE + MSGID + EQUALS + DOUBLEQUOTES
					+ MSGID_OF_CMDREQ + DOUBLEQUOTES + SPACE);
			if ((toSend.typeOfRequest) != null
					&& !(toSend.typeOfRequest.equals(""))) {
				// For a type T and arguments A, this gives <cmdreq msgID="2" op="T" A />.
				sb.append(OP + EQUALS + DOUBLEQUOTES + toSend.typeOfRequest
						+ DOUBLEQUOTES + SPACE);
				sb.append(toSend.getArgsInXmlAttributeFormat());
				sb.append(SPACE + ENDSLASH + RIGHT);
			} else {
				traceFile.write("NJXmlDatagetCmdReqString() -- type=["
						+ toSend.typeOfRequest + "] is empty");
			}
		}
		// Trim drops the trailing space. With a null toSend the result is empty, and with an empty
		// type it stops at <cmdreq msgID="2".
		String s = sb.toString().trim();
		return s;
	}

	// begin variables

	// class variables
	private static NJOutputFile traceFile = null;
	private static WGNewJvmParms parsedParms = null;

	// constants for xml script
	public static final String LEFT = "<";
	/**
	 * RIGHT is also the text that FirstStringToLookFor returns.
	 */
	public static final String RIGHT = ">";
	public static final String ENDSLASH = "/";
	public static final String DOUBLEQUOTES = "\"";
	public static final String SPACE = " ";
	public static final String EQUALS = "=";

	public static final String MSGID = "msgID";
	public static final String ADMID = "admid";
	public static final String CMDREQ = "cmdreq";
	public static final String PASSWORD = "password";
	public static final String AUTHREQ = "authreq";
	public static final String SUFFIX = "suffix";
	public static final String OP = "op";

	public static final String MSGID_OF_AUTHREQ = "1";
	public static final String MSGID_OF_CMDREQ = "2";

	// class constants
	private static final String thisClassName = "NJXmlData";
	public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Acme Corp. All rights reserved.\n\n";
}
