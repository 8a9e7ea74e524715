package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.comm.SocketInfo;
import com.ibm.gatekeeper.common.CurrentUserSystem;
import com.ibm.gatekeeper.common.StringOperations;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.xml.DataToFromXMLStream;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps named login profiles and loads them from / saves them to an XML file
 * in the settings directory.
 * 
 */
public class LoginProfileMgr {

    public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";

    private static final String traceclass = "LoginProfileMgr::";

    /**
     * This routine adds a profile record to the hashtable of profiles. If the
     * profile name is already defined, the profile is not added and false is
     * returned. This routine will NOT synchronize with the file. To do that,
     * one needs to invoke saveProfiles() after this routine.
     * 
     * @param profileName
     *            An Application defined name (defined by whomever is adding the
     *            profile).
     * @param socketInfo
     *            The socketInfo object, e.g., host, port, usingSSL etc.
     * @return true if profile accepted, false otherwise.
     * 
     */
    public boolean addProfile(String profileName, SocketInfo socketInfo) {
        boolean retval = false;
        // Null names or records are rejected because a Hashtable accepts neither null keys nor
        // null values.
        if ((profileName != null) && (socketInfo != null)) {
            if (profilesTable == null) {
                profilesTable = new Hashtable();
            }
            // In this method, a profileName must be unique within the file.
            // So, check the table to make sure the profileName is not already
            // defined.
            if (profilesTable.isEmpty() || (profilesTable.get(profileName) == null)) {
                profilesTable.put(profileName, socketInfo);
                retval = true;
            }
        }
        return retval;
    }

    /**
     * This routine returns the socketInfo record associated with a profileName
     * name.
     * 
     * @param profileName
     *            an app-defined name for a (host,usingSSL, etc.) record.
     * @return the SocketInfo record associated with the indicated profileName
     *         name. It will return null if the record doesn't exist.
     * 
     */
    public SocketInfo getProfile(String profileName) {
        SocketInfo socketInfo = null;
        if ((profilesTable != null) && !profilesTable.isEmpty()) {
            socketInfo = (SocketInfo) profilesTable.get(profileName);
        }
        return socketInfo;
    }

    /**
     * Remove the corresponding login profile. This does not synchronize to the
     * file. To do so, please invoke saveProfiles().
     * 
     */
    public void removeProfile(String profileName) {
        // Removing a name that is not in the table changes nothing.
        if (profilesTable != null) {
            profilesTable.remove(profileName);
        }
    }

    /**
     * read the last saved profiles.
     * 
     */
    public void loadProfiles() {
        int count = 1;
        try {
            FileInputStream fis = new FileInputStream(new StringBuffer().append(settingsDir).append(PROP_FILE).toString());
            try {
            DataToFromXMLStream dis = new DataToFromXMLStream(fis);

            while (true) {
                // Entries are read as "profile1", "profile2" and so on, stopping at the first
                // missing number, so a gap in the numbering hides every later entry.
                Hashtable prof = (Hashtable) dis.getValue(new StringBuffer().append(PROFILE).append(count).toString());
                count++;

                // A missing entry ends the list rather than counting as an error; the next key has
                // already been built by then.
                if (prof == null) {
                    break;
                }
                // An entry whose values have the wrong types is skipped, and reading goes on with
                // the next number.
                try {
                    String profile = prof.get(PROFILE).toString();
                    String host = prof.get(HOST).toString();
                    Integer port = (Integer) prof.get(PORT);
                    Boolean usingSSL = (Boolean) prof.get(USINGSSL);

                    /*
                     * Older profile files do not have performHostLookup
                     * defined. In that case, set it to true.
                     */
                    Boolean perfHostLookup = (Boolean) prof.get(PERFORM_HOST_LOOKUP);
                    if (perfHostLookup == null) {
                        perfHostLookup = new Boolean(true);
                        GuiTrace.trace(new StringBuffer().append(traceclass).append("loadProfiles(): Noticed this login profile profileName=[").append(profile).append("] does not have a bit set for ").append(PERFORM_HOST_LOOKUP).append(".  So, this is an old Gatekeeper, setting to [").append(
                                perfHostLookup).append("]").toString());
                    }

                    String SSLightClassFile = (String) prof.get(SSLIGHT_CLASS_FILE);
                    String sslPW = (String) prof.get(SSL_PW);

                    SocketInfo socketInfo = new SocketInfo();
                    socketInfo.host = host;
                    socketInfo.port = port.intValue();
                    socketInfo.usingSSL = usingSSL.booleanValue();
                    socketInfo.performHostLookup = perfHostLookup.booleanValue();
                    socketInfo.SSLightClassFile = SSLightClassFile;
                    // The password is stored encrypted. If it cannot be
                    // decrypted, an empty password is used.
                    socketInfo.SSLpw = StringOperations.DecryptString(sslPW);
                    if (socketInfo.SSLpw == null) {
                        socketInfo.SSLpw = "";
                    }

                    if (profilesTable == null) {
                        profilesTable = new Hashtable();
                    }
                    // Loading merges into the current table: a name read from the file replaces an
                    // in-memory profile of the same name, and profiles that are not in the file
                    // are kept.
                    profilesTable.put(profile, socketInfo);
                } catch (ClassCastException cce) {
                }

            }
            } finally {
                fis.close();
            }

        } catch (FileNotFoundException fnfe) {
        } catch (IOException ioe) {
        }
    }

    /**
     * writes the profilesTable to file.
     * 
     */
    public void saveProfiles() {
        int count = 1;
        try {
            // Opening the stream empties the file at once, so an empty table writes a document
            // with no entries, and loading it later adds nothing.
            FileOutputStream fos = new FileOutputStream(new StringBuffer().append(settingsDir).append(PROP_FILE).toString());
            DataToFromXMLStream dos = new DataToFromXMLStream();

            if ((profilesTable != null) && !profilesTable.isEmpty()) {
                // Entries are renumbered from 1 in the table's enumeration order, so file numbers
                // do not keep the order in which profiles were added or loaded.
                Enumeration enm = profilesTable.keys();

                while (enm.hasMoreElements()) {
                    String profile = enm.nextElement().toString();
                    SocketInfo socketInfo = (SocketInfo) profilesTable.get(profile);
                    Hashtable prof = new Hashtable();
                    prof.put(PROFILE, profile);
                    prof.put(HOST, socketInfo.host);
                    prof.put(PORT, new Integer(socketInfo.port));
                    prof.put(USINGSSL, new Boolean(socketInfo.usingSSL));
                    prof.put(PERFORM_HOST_LOOKUP, new Boolean(socketInfo.performHostLookup));

                    prof.put(SSLIGHT_CLASS_FILE, socketInfo.SSLightClassFile);
                    // If encryption fails, the password is stored as it is.
                    String encryptedString = StringOperations.EncryptString(socketInfo.SSLpw);
                    if (encryptedString != null) {
                        socketInfo.SSLpw = encryptedString;
                    }
                    prof.put(SSL_PW, socketInfo.SSLpw);
                    // Numbering has no gaps because of this counter, which keeps every entry
                    // reachable by loadProfiles().
                    dos.putValue(new StringBuffer().append(PROFILE).append(count).toString(), prof);
                    count++;
                }
            }
            try {
                // Saving writes UTF-8, and the same file is read back by loadProfiles().
                dos.writeDoc(new OutputStreamWriter(fos, "UTF8"));
            } catch (UnsupportedEncodingException uee) {
            }
            fos.close();

        }
        catch (FileNotFoundException fnfe) {
        }
        catch (IOException ioe) {
        }
    }

    // The profile file name and the keys used in each profile entry.
    public static final String PROP_FILE = "loginProfiles.xml";

    public static final String HOST = "HOST";

    public static final String PERFORM_HOST_LOOKUP = "PERFORM_HOST_LOOKUP";

    public static final String PORT = "PORT";

    public static final String USINGSSL = "USINGSSL";

    public static final String SSLIGHT_CLASS_FILE = "SSLIGHT_CLASS_FILE";

    public static final String SSL_PW = "SSL_PW";

    public static final String PROFILE = "profile";

    /**
     * The table is created on first add or load, so null means that no profile has been stored
     * yet.
     */
    public Hashtable profilesTable = null;

    /**
     * The directory is read once, when the class loads, and the file name is appended to it with
     * no separator added.
     */
    private static String settingsDir = CurrentUserSystem.getSettingsDir();

}
