package com.ibm.gatekeeper.common;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Utility class for getting access to system properties and also for doing a few
 * other things involving the Operating System.
 * 
 */

public class CurrentUserSystem {

	CurrentUserSystem() {
	} // constructor

	/**
	 * Returns the separator character; i.e., '\' for Windows or '/' for UNIX
	 */

	public static String getFileSeparator() {
		return props.getProperty("file.separator");
	}

	/**
	 * Returns the data directory. For Windows 95 and Windows NT this is the
	 * install directory (user.dir) for all other systems it's the home directory
	 * (user.home)
	 */

	public static String getHomeDirPlusSep() {
		StringBuffer sb = new StringBuffer();
		String sysName = props.getProperty("os.name");

		// need to treat windows differently from other platforms

		if ((sysName.indexOf("indows") >= 0) && (sysName.indexOf("2000") == -1)) {

			// This branch is taken for any os.name containing "indows" except ones containing
			// "2000". Those use user.home in the else branch.
			sb.append(props.getProperty("user.dir"));
			sb.append(props.getProperty("file.separator"));

		} else {

			sb.append(props.getProperty("user.home"));
			sb.append(props.getProperty("file.separator"));
		}

		// trim() removes surrounding whitespace. The result ends with the separator, e.g. a
		// user.home of "/home/u" gives "/home/u/".
		return sb.toString().trim();
	}

	/**
	 * Returns the data directory within the user home directory.
	 */
	public static String getSettingsDir() {
		// The .wgcfg directory is created on first call. The result of mkdir is ignored, so the
		// path is returned even if creation fails. Example: "/home/u/.wgcfg/".
		StringBuffer sb = new StringBuffer(CurrentUserSystem.getHomeDirPlusSep());
		sb.append(CurrentUserSystem.wgcfgDir);
		sb.append(props.getProperty("file.separator"));
		File fysConfig = new File(sb.toString());
		if (!fysConfig.exists()) {
			fysConfig.mkdir();
		}
		return sb.toString();
	}

	/**
	 * Returns the "predef" directory within the "$user.home/.wgcfg" directory.
	 */
	public static String getSettingsPredefDir() {
		StringBuffer sb = new StringBuffer(CurrentUserSystem.getHomeDirPlusSep());
		sb.append(CurrentUserSystem.wgcfgDir);
		sb.append(props.getProperty("file.separator"));

		// The parent has to exist before predef can be made, because mkdir creates only one level.
		File fysConfig = new File(sb.toString());
		if (!fysConfig.exists()) {
			fysConfig.mkdir();
		}

		// Example result: "/home/u/.wgcfg/predef/".
		sb.append(new String("predef"));
		sb.append(props.getProperty("file.separator"));
		File classDir = new File(sb.toString());
		if (!classDir.exists()) {
			classDir.mkdir();
		}
		return sb.toString();
	}

	/**
	 * Returns the "trace" directory within the "$user.home/.wgcfg" directory.
	 */
	public static String getSettingsNewJvmTraceDir() {
		StringBuffer sb = new StringBuffer(CurrentUserSystem.getHomeDirPlusSep());
		sb.append(CurrentUserSystem.wgcfgDir);
		sb.append(props.getProperty("file.separator"));

		// The parent has to exist first, because mkdir creates only one level.
		File fysConfig = new File(sb.toString());
		if (!fysConfig.exists()) {
			fysConfig.mkdir();
		}

		sb.append(new String("trace"));
		sb.append(props.getProperty("file.separator"));
		File classDir = new File(sb.toString());
		if (!classDir.exists()) {
			classDir.mkdir();
		}
		return sb.toString();
	}

	/**
	 * Returns the "temp" directory within the "$user.home/.wgcfg" directory.
	 */
	public static String getSettingsTempDir() {
		StringBuffer sb = new StringBuffer(CurrentUserSystem.getHomeDirPlusSep());
		sb.append(CurrentUserSystem.wgcfgDir);
		sb.append(props.getProperty("file.separator"));

		// The parent has to exist first, because mkdir creates only one level.
		File fysConfig = new File(sb.toString());
		if (!fysConfig.exists()) {
			fysConfig.mkdir();
		}

		sb.append(new String("temp"));
		sb.append(props.getProperty("file.separator"));
		File classDir = new File(sb.toString());
		if (!classDir.exists()) {
			classDir.mkdir();
		}
		return sb.toString();
	}

	/**
	 * Returns whether or not the OS is Windows. Checks for os.name having the substring
	 * "indows" to indicate a Windows OS.
	 */
	public static boolean isWindows() {
		boolean bIsWindows = false;
		String sysName = props.getProperty("os.name");

		// This is a case-sensitive match, so "Windows" matches in any version string.
		if (sysName.indexOf("indows") >= 0) {
			bIsWindows = true;
		}

		return bIsWindows;
	}

	/**
	 * Returns the current directory.
	 */
	public static String getCurrentDir() {
		return props.getProperty("user.dir");
	}

	/** Returns the value of the specified environment variable * */
	public static String getEnvVar(String name) {
		// Returns "" when the variable is absent or the command output cannot be read.
		String value = "";
		try {
			StringBuffer all_env = new StringBuffer();
			Runtime r = Runtime.getRuntime();
			String lookingFor = "env";

			// Windows lists variables with "set" and other systems with "env". Both print
			// NAME=value lines.
			if (CurrentUserSystem.isWindows()) {
				lookingFor = "cmd /c set";
			}
			Process proc = r.exec(lookingFor);
			InputStreamReader isr = new InputStreamReader(proc.getInputStream());
			try {
				char[] cbuf = new char[1024];
				int index = 0;
				while ((index = isr.read(cbuf, 0, cbuf.length)) != -1) {
					all_env.append(cbuf, 0, index);
				}
			}
			finally {
				isr.close();
				proc.destroy();
			}

			String whole_thing = all_env.toString();
			name = name.trim();
			int pos = whole_thing.indexOf(name + "=");
			// A match counts only at the start of the text or after a newline, space or tab, so
			// looking up PATH skips CLASSPATH=.
			while ((pos != -1)
					&& ((pos != 0) && (whole_thing.charAt(pos - 1) != '\n') && (whole_thing.charAt(pos - 1) != ' ') && (whole_thing
							.charAt(pos - 1) != '\t'))) {
				pos = whole_thing.indexOf(name + "=", pos + 1);
			}
			if (pos != -1) {
				// This skips past "name=" so the value starts right after the '='.
				pos += (name.length() + 1);
				// The value runs to the next newline, or to the end of the output on the last
				// line. Any '\r' before the newline stays in the value.
				int pos_n = whole_thing.indexOf("\n", pos);
				if (pos_n == -1) {
					value = whole_thing.substring(pos);
				}
				else {
					value = whole_thing.substring(pos, pos_n);
				}
			}
		}
		catch (IOException e) {
			// we don't throw so members don't need to handle.
		}
		return value;
	}

	/**
	 * Inspects the OS name and returns a value representative of the system.
	 * 
	 * @return - An integer denoting the Os
	 */
	final public static int determineOpSys() {
		int opSysNum = OPSYS_OTHER;
		// The order of the tests matters: "95" and "98" are checked before "nt" and "win".
		// Example: "Windows 2000" lowercases to "windows 2000", matches none of 95, 98 or nt, and
		// gives OPSYS_WIN2000.
		String sysName = (props.getProperty("os.name")).toLowerCase();

		if (sysName.indexOf("95") != -1) {
			opSysNum = OPSYS_WIN95;
		}
		else if (sysName.indexOf("98") != -1) {
			opSysNum = OPSYS_WIN98;
		}
		else if (sysName.indexOf("NT") != -1) {
			opSysNum = OPSYS_WINNT;
		}
		else if (sysName.indexOf("nt") != -1) {
			opSysNum = OPSYS_WINNT;
		}
		else if (sysName.indexOf("2000") != -1) {
			opSysNum = OPSYS_WIN2000;
		}

		else if (sysName.indexOf("win") != -1) {
			opSysNum = OPSYS_WIN;
		}
		else if (sysName.indexOf("OS2") != -1) {
			opSysNum = OPSYS_OS2;
		}
		else if (sysName.indexOf("os2") != -1) {
			opSysNum = OPSYS_OS2;
		}
		else if (sysName.indexOf("aix") != -1) {
			opSysNum = OPSYS_AIX;
		}
		else if (sysName.indexOf("sunos") != -1) {
			opSysNum = OPSYS_SOL;
		}
		else if (sysName.indexOf("solaris") != -1) {
			opSysNum = OPSYS_SOL;
		}
		else {
			opSysNum = OPSYS_UNIX;
		}
		return opSysNum;
	}

	/**
	 * Converts integer OS values to string values
	 * 
	 * @param opsys -
	 *        An integer representing the supported operating environments.
	 * @return - Returns a string encoded with the operating environment.
	 * 
	 */
	public static String getOpSysAsString(int opsys) {
		String opSysName = null;
		switch (opsys) {
		case OPSYS_OTHER:
			opSysName = new String("OTHER");
			break;
		case OPSYS_WIN95:
			opSysName = new String("WIN95");
			break;
		case OPSYS_WIN98:
			opSysName = new String("WIN98");
			break;
		case OPSYS_WINNT:
			opSysName = new String("WINNT");
			break;
		case OPSYS_WIN:
			opSysName = new String("WIN");
			break;
		case OPSYS_WIN2000:
			opSysName = new String("WIN2000");
			break;
		case OPSYS_OS2:
			opSysName = new String("OS2");
			break;
		case OPSYS_AIX:
			opSysName = new String("AIX");
			break;
		case OPSYS_SOL:
			opSysName = new String("SOL");
			break;
		case OPSYS_UNIX:
			opSysName = new String("UNIX");
			break;
		// Any value outside 0-9 maps to "DEFAULT".
		default:
			opSysName = new String("DEFAULT");
		}
		return opSysName;
	}

	// ----- CLASS PROPERTIES -----
	private static Properties props = System.getProperties();

	/**
	 * This directory name is appended to the home directory by the getSettings methods.
	 */
	static final public String wgcfgDir = ".wgcfg";

	// ---------- Operating system types ----------
	public static final int OPSYS_OTHER = 0;
	/**
	 * These values are switch labels in getOpSysAsString, so they must stay distinct.
	 */
	public static final int OPSYS_WIN95 = 1;
	public static final int OPSYS_WIN98 = 2;
	public static final int OPSYS_WINNT = 3;
	public static final int OPSYS_WIN = 4;
	public static final int OPSYS_WIN2000 = 5;
	public static final int OPSYS_OS2 = 6;
	public static final int OPSYS_UNIX = 7;
	public static final int OPSYS_AIX = 8;
	public static final int OPSYS_SOL = 9;

	//---------- Copyright ----------
	public static final String copyright = Copyright.COPYRIGHT;

}
