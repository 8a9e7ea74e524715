package com.ibm.gatekeeper.gui.help;

import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

// This class shows field help in a pop up help window.
// It also provides a short cut to adding help text to controls.
//
//
//------------------------------
public class ContextHelp 
//------------------------------
{

//static fields for installable help dialog help entries

static public final String ORGFIELDHELP = "#H2002";
/**
 * Each index is '#' followed by the key of a block in the help file, so "#H2003" shows the text
 * between "<!-- beginH2003-->" and "<!-- endH2003-->".
 */
static public final String USERIDFIELDHELP = "#H2003";
static public final String PWFIELDHELP = "#H2004";
static public final String OKHELP = "#H2024";
static public final String CANCELHELP = "#H2025";
static public final String DETAILSHELP = "#H2026";
static public final String TIPHELP = "#H2027";
static public final String RASMGR_TRACE_HELP = "#H2005";
static public final String UTILITY_TRACE_HELP = "#H2006";
static public final String GUI_TRACE_HELP = "#H2007";
static public final String CONNMGR_TRACE_HELP = "#H2008";
static public final String COMM_TRACE_HELP = "#H2009";
static public final String COMM_HEX_TRACE_HELP = "#H2153";

static public final String RESET_TRACE_HELP = "#H2010";
static public final String BACKUP_TRACE_HELP = "#H2011";
static public final String LOG_TO_MSG_FILE_HELP = "#H2012";
static public final String INFO_LOG_HELP = "#H2013";
static public final String WARN_LOG_HELP = "#H2014";
static public final String ERROR_LOG_HELP = "#H2015";
static public final String RESET_MSG_LOGFILE_HELP = "#H2016";
static public final String BACK_OLD_MSG_LOG_HELP = "#H2017";
static public final String ERROR_MSG_CONSOLE_HELP = "#H2018";
static public final String WARN_MSG_CONSOLE_HELP = "#H2019";
static public final String INFO_MSG_CONSOLE_HELP = "#H2020";
static public final String TRACE_MSG_CONSOLE_HELP = "#H2021";
static public final String RESOURCE_REFRESH_TIMER_HELP = "#H2022";
static public final String ADMIN_ACL_DLG_HELP = "#H2023";

static public final String REFRESH_RES_BUTTON_HELP = "#H2132";

static public final String FIND_BUTTON_HELP = "#H2101";
static public final String FIND_STOP_BUTTON_HELP = "#H2035";

static public final String FIND_DLG_RES_TYPE_HELP = "#H2030";
static public final String FIND_DLG_SEARCH_TEXT_HELP = "#H2031";
static public final String FIND_DLG_TOP_LEVEL_CHECK_HELP = "#H2032";
static public final String FIND_DLG_RECURSE_CHECK_HELP = "#H2033";
static public final String FIND_DLG_FIND_BUTTON_HELP = "#H2034";

static public final String CONNECT_BUTTON_HELP = "#H2036";
static public final String TRACE_WRITE_HELP = "#H2037";
static public final String REFRESH_ON_OFF_HELP = "#H2038";
static public final String ACL_DELETE_BUTTON_HELP = "#H2128";
static public final String ACL_EDIT_BUTTON_HELP   = "#H2129";
static public final String TRCOPT_BACKUP_BUTTON   = "#H2169";
static public final String LOGOPT_BACKUP_BUTTON   = "#H2170";
static public final String ENHANCED_FIND_DLG_RES_TYPE_HELP = "#H2134";
static public final String ENHANCED_FIND_DLG_LOOK_IN_HELP = "#H2135";
static public final String ENHANCED_FIND_DLG_BROWSE_HELP = "#H2136";
static public final String ENHANCED_FIND_DLG_SEARCH_TYPE_HELP = "#H2137";
static public final String ENHANCED_FIND_DLG_RES_TYPE_LIST_HELP = "#H2138";
static public final String ENHANCED_FIND_DLG_RES_TYPE_ALL_CHECKBOX_HELP = "#H2168";

static public final String MANY_USERS_WARN_CHECK_HELP = "#H2140";
static public final String SHOW_ONLY_WAP_CHECK_HELP = "#H2141";
static public final String CHANGE_FONT_SLIDER_HELP = "#H2151";

static public final String INFO_CENTER_URL_ENABLE_CHECK_HELP = "#H2166";
static public final String INFO_CENTER_URL_FIELD_HELP = "#H2167";

static public final String PROFILEMGR_TRACE_HELP = "#H2139";
static public final String TASKMGR_TRACE_HELP = "#H2142";
static public final String SOCKETMGR_TRACE_HELP = "#H2143";


static public final String LOGIN_PROF_COMBO_HELP = "#H2152";    // combo 

static public final String LOGIN_PROF_SSL_ADD_BUTTON_HELP = "#H2146";   // button
static public final String LOGIN_PROF_ADD_BUTTON_HELP = "#H2147";   // button
static public final String LOGIN_PROF_CHANGE_BUTTON_HELP = "#H2028";   // button
static public final String LOGIN_PROF_REMOVE_BUTTON_HELP = "#H2029";   // button

static public final String LOGIN_PROF_NAME_HELP = "#H2145";     // text field
static public final String LOGIN_PROF_CFG_HOST_HELP = "#H2000"; // text field
static public final String LOGIN_PROF_CFG_PERFORM_HOST_LOOKUP_HELP = "#H2042"; // check box
static public final String LOGIN_PROF_CFG_PORT_HELP = "#H2001"; // text field
static public final String LOGIN_PROF_CFG_CERT_FILE_HELP = "#H2144";
static public final String LOGIN_PROF_CFG_CERT_FILE_BROWSE_HELP = "#H2149"; // button
static public final String LOGIN_PROF_CFG_PW_HELP = "#H2148"; // password field


// Help Files

public static final String fieldHelpDir = "/com/ibm/gatekeeper/help/";
/**
 * The file is read from fieldHelpDir plus a locale folder, for example
 * /com/ibm/gatekeeper/help/fr_FR/fldhelp.htm.
 */
public static final String fieldHelpFile = "fldhelp.htm";

/**
 * Multiple change include users/groups/mnis checkbox
 */ 
public static final String MULTICHANGE_INCLUDE_CHECK = "#H2154";
/**
 * Log/Trace Account dialog drop down of available gateways
 */ 
public static final String LOGTRCACCTDLG_GW_DROP_DOWN = "#H2159";
/**
 * Log/Trace Account dialog radio button selecting Browse function
 */ 
public static final String LOGTRCACCTDLG_RADIO_BUTTON = "#H2155";
/**
 * Log/Trace Account dialog text field containing path/file name of logs msg file on gateway
 */ 
public static final String LOGTRCACCTDLG_FILE_NAME = "#H2156";
/**
 * Log/Trace Account dialog text field containing number of lines to display
 */ 
public static final String LOGTRCACCTDLG_LINES_DISP = "#H2157";
/**
 * Log/Trace Account dialog check box controlling auto scroll option
 */ 
public static final String LOGTRCACCTDLG_CONTIN_DISP = "#H2158";
/**
 * Log/Trace Account dialog radio button controlling display of inbound or outbound traffic
 */ 
public static final String LOGTRCACCTDLG_TYPE_TRAFFIC_RADIO = "#H2160";
/**
 * Log/Trace Account dialog drop down controlling display of inbound or outbound traffic
 */ 
public static final String LOGTRCACCTDLG_TYPE_TRAFFIC_DROPDOWN = "#H2161";
/**
 * Log/Trace Account dialog text field containing logs lookup user ID
 */ 
public static final String LOGTRCACCTDLG_USERID = "#H2162";
/**
 * Log/Trace Account dialog checkbox enabling start/end date for logs lookup 
 */ 
public static final String LOGTRCACCTDLG_ENABLESTARTEND = "#H2163";
/**
 * Log/Trace Account dialog start date for logs lookup
 */ 
public static final String LOGTRCACCTDLG_STARTDATE = "#H2164";
/**
 * Log/Trace Account dialog end date for logs lookup
 */ 
public static final String LOGTRCACCTDLG_ENDDATE = "#H2165";

// class specific fields 

    // window that displays the html text
    private static ContextHelpWindow helpWin = null;
    // hashtable containing all the controls that have help
    // they are keyed by the control
    private static Hashtable allCtrlsTable = new Hashtable();
    // maps between help objects and the controls they are acting on
    // they are keyed by the help object
    private static Hashtable ctlsIndexedByHelpIntTable = new Hashtable();

    /**
     * Maps button ids to help indexes. It stays empty until setHelpWindowOwner runs, and several
     * ids share #H2107.
     */
    private static Hashtable buttonHelpTable = new Hashtable();
    
    // currently displayed text
    private static String currHelpText = "";
    /**
     * Null means the help window is created without an owner.
     */
    private static JFrame helpWinOwner = null;
    
    /**
     * Built when this class is loaded; its constructor starts the thread that parses the help
     * file, and every lookup waits for that thread.
     */
    private static ContextHelpLookup contextHelpLookup = new ContextHelpLookup(fieldHelpDir, fieldHelpFile);
    private static final String traceclass = "ContextHelp::";
    public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";

    /**
     * Sets the rectange for the help window
     */ 
    static public void setWindowRect(Rectangle r) {
	ContextHelpWindow.setRect(r);
    }
    
    /**
     * Retrieves the help window's rectangle
     */
    static public Rectangle getWindowRect() {
	return ContextHelpWindow.getRect();
    }
    
    /**
     * Sets the owner of the help window (pass null
     * for no owner).
     */ 
    static public void setHelpWindowOwner(JFrame frame) {
	// The old window is disposed so that the next one is created with the new owner.
	if (helpWin != null) {
	    helpWin.dispose();
	}
	helpWinOwner = frame;
	// Rebuilt on every call; put replaces equal keys, so repeated calls leave the same table.
	buildButtonHelpTable();
	if (helpWin != null) {
	    // Deferred so the windowClosed event from dispose is handled first and clears helpWin;
	    // showHelpWindow then builds a new window instead of reshowing the disposed one.
	    SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    showHelpWindow();
		}
	    });
	}
    }
    
    static public JFrame getHelpWindowOwner() {
	return helpWinOwner;
    }
    
    /**
     * Shows the help window, creating it if needed, with the current help text.
     */
    static public void showHelpWindow() {
	if (helpWin == null) {
	    if (helpWinOwner == null)
		helpWin = new ContextHelpWindow();
	    else
		helpWin = new ContextHelpWindow(helpWinOwner);
	    helpWin.addWindowListener( new WindowAdapter()
		{
		public void windowClosed(WindowEvent evt)
		    {
			// Clearing the reference on close makes the next showHelpWindow create a fresh window.
			helpWin = null;
		    }
		}
		);
	}
	helpWin.show();
	// Focus is requested later on the event thread, after show has been processed.
	SwingUtilities.invokeLater(new WGDoRequestFocus(helpWin));
	// currHelpText must not be null, since getHtmlIndex calls indexOf on it.
	helpWin.setText(getHtmlIndex(currHelpText));
    } 
    static public void showHelp(String helpstr) {
	// The text is kept even with no window open, so it appears when the window is next shown.
	currHelpText = helpstr;
	if (helpWin != null) {
	    // setText runs later on the event thread and reads currHelpText then, so the latest
	    // showHelp call wins.
	    SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    helpWin.setText(getHtmlIndex(currHelpText));
		}
	    });
	}
    } 
    
    /**
     * A null help object or control list is ignored. Each component is mapped to wgtt; a component
     * already mapped is reassigned, and every call adds one more focus listener to it.
     */
    static public void addHelp(WGIContextHelp wgtt, Vector c) {
     if (wgtt == null || c == null)
       return;                      
	// add to lookup table
	ctlsIndexedByHelpIntTable.put(wgtt, c);


	// add to each control
	for (int ix = 0; ix < c.size(); ix++) {

	    Component cint = ((Component)c.elementAt(ix));
	    // set up callback
	    FocusListener fl = new FocusAdapter() {
		public void focusGained(FocusEvent e) {
		    // get source control
		    Component ctrl = (Component)e.getSource();

		    // The help object is looked up when focus arrives, not captured, so after removeHelp
		    // the listener stays attached but shows nothing.
		    WGIContextHelp tc = (WGIContextHelp)allCtrlsTable.get(ctrl);
		    if (tc != null) {  // if help attached to the control
			String text = tc.getHelp();
			// A help object with null text shows the noHelp resource string.
			if (text != null)
			    ContextHelp.showHelp(text);
			else
			    ContextHelp.showHelp(ResourceManager.getString("noHelp"));
		    }
		}
	    };// help callback instantiated
	    // add call back to the listeners
	    cint.addFocusListener(fl);
	    allCtrlsTable.put(cint, wgtt);
	}

    } // addHelp
  
    /**
     * Removes only the table entries; focus listeners added by addHelp stay on the controls. A
     * null or unknown help object is ignored.
     */
    static public void removeHelp(WGIContextHelp wgtt) {
        if (wgtt == null) {
	  return;
	}
        Vector c = (Vector)ctlsIndexedByHelpIntTable.get(wgtt);
	if (c!=null) {
	    ctlsIndexedByHelpIntTable.remove(wgtt);
		for (int ix = 0; ix < c.size(); ix++) {
		    Component compint =  ((Component)c.elementAt(ix));
			if (compint!=null) {
		        allCtrlsTable.remove(compint);
			}
		}
	}

    }

    static private void buildButtonHelpTable() {
      if(GuiTrace.isLogging()) {
         GuiTrace.trace("ContextHelp::buildButtonHelpTable(): Building the button help table");
      }
        buttonHelpTable.put("wlUserlock", "#H2102"); //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlUserresetfl", "#H2103"); //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlUserchpwd", "#H2104"); //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlUserrm", "#H2105");  //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlUserch", "#H2107"); //$NON-NLS-1$ //$NON-NLS-2$
	buttonHelpTable.put("wlUserreset", "#H2150");  //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlMnistart", "#H2110"); //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlMnistop", "#H2111"); //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlMnirm", "#H2112");  //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlMnich", "#H2107");  //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlGrouprm", "#H2114"); //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlGroupch", "#H2107"); //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlDevicerm", "#H2116"); //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlDevicech", "#H2107"); //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlFilterrm", "#H2118");  //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlFilterch", "#H2107"); //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlGatewayrm","#H2122"); //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlGatewaych","#H2107"); //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlGatewaystart","#H2120"); //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlGatewaystop","#H2121"); //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("ibm-wlGatewayrm","#H2122"); //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("ibm-wlGatewaych","#H2107"); //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("ibm-wlGatewaystart","#H2120"); //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("ibm-wlGatewaystop","#H2121"); //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlMncrm", "#H2124"); //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlMncch", "#H2107");  //$NON-NLS-1$ //$NON-NLS-2$
	buttonHelpTable.put("wlMncstart", "#H2039"); //$NON-NLS-1$ //$NON-NLS-2$
	buttonHelpTable.put("wlMncstop", "#H2040"); //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("ePasswordPolicyrm", "#H2126");  //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("ePasswordPolicych", "#H2107");  //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("ibm-wlPasswordPolicyrm", "#H2126");  //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("ibm-wlPasswordPolicych", "#H2107");  //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlAdminmk", "#H2130"); //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlAdminch", "#H2107"); //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlAdminrm", "#H2131");  //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlAdminchpwd", "#H2041"); //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlPktmapch","#H2107");  //$NON-NLS-1$ //$NON-NLS-2$
         buttonHelpTable.put("wlPktmaprm","#H2126");  //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlModemProfilech", "#H2107");  //$NON-NLS-1$ //$NON-NLS-2$
        buttonHelpTable.put("wlModemProfilerm","#H2133");  //$NON-NLS-1$ //$NON-NLS-2$
    }

    static public String getButtonHelp(String id) {
        String index = null;
        // Returns null when the id is unknown or the table has not been built, which is the case
        // before setHelpWindowOwner is first called.
        if(!buttonHelpTable.isEmpty()) {
           index = (String)buttonHelpTable.get(id);

	     if (GuiTrace.isLogging()) {
	         GuiTrace.trace(traceclass + "getButtonHelp(): " +
			    "The help index is " + index + ".");
	     }
        }
        return index;    
    }

    static public boolean helpExists(String index) {
        boolean success = false;
	// index must not be null. Only the text after the first '#' is looked up, so "#H2002" checks
	// "H2002"; a string without '#' gives false.
	int startIndx = index.indexOf("#");
	if ( startIndx != -1 && startIndx < index.length() ) {
	    String helpIndex = index.substring(startIndx+1);
	    success = contextHelpLookup.helpExists(helpIndex);
	}
	return success;
    }

    static private String getHtmlIndex(String index) {
        String htmltext = "";
	// A string without '#' gives the window an empty text; an unknown key gives the lookup's
	// noHelpAvailable page.
	int startIndx = index.indexOf("#");
	if ( startIndx != -1 && startIndx < index.length() ) {
	    String helpIndex = index.substring(startIndx+1);
	    htmltext = contextHelpLookup.getHelp(helpIndex);
	}
	return htmltext;
    }

}
