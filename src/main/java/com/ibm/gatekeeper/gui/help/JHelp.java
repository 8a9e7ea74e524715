package com.ibm.gatekeeper.gui.help;

import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.ResourceManager;

import java.net.URL;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;

/**
 * Class to manage JavaHelp resources for the GUI.
 *
 * When you display help for the gui, this class is used rather than the JavaHelp class directly.
 *
 * There are two ways to display help:  Either display the helpset as a whole, or display
 * using a mapid, in which case the help window jumps to the section identified by the
 * given mapid.
 *
 */
public class JHelp {

    /**
     * Load the help database and open the help window.
     */
    public static void showJavaHelp( ConnMgr connMgr ) {
        showJavaHelp( connMgr, null );
    }

    /**
     * Load the help database and open the help window.
     */
    public static void showJavaHelp( ConnMgr connMgr, String mapId ) {
        // The broker is created once. If loading failed it stays null, so each later call retries
        // and shows nothing if it fails again.
        if ( helpBroker == null ) {
            createJavaHelp( connMgr );
        }

        if ( helpBroker != null ) {
            if ( mapId != null ) {
                // An unknown mapId is traced and ignored by WGHelpBroker.setCurrentID, so the
                // window still opens.
                helpBroker.setCurrentID(mapId);
            }

            helpBroker.setDisplayed( true );
        }
    }

    /**
     * Create the JavaHelp objects.  The help window isn't displayed unless the user
     * makes an explicit request.
     */
    public static void createJavaHelp( ConnMgr connMgr ) {
        String helpSetFile = WGHelpBroker.getMainHelpSetFileName();

        if ( helpBroker == null ) {
            try {
                /*
                 * find the Helpset.
                 */
                URL hsURL = HelpSet.findHelpSet( null, helpSetFile );
                // Any failure to find or read the helpset is only traced. helpBroker then stays
                // null, and callers check for that.
                WGHelpSet helpset = new WGHelpSet( null, hsURL );
                helpset.setConnMgr( connMgr );
                helpset.setTitle( ResourceManager.getString( "jhTitle" ) );

                helpBroker = new WGHelpBroker( helpset );
            }
            catch ( Exception e ) {
                if ( GuiTrace.isLogging() ) {
                    GuiTrace.trace( traceclass + "createJavaHelp(): Error loading helpset " + helpSetFile + ": " + e.toString() );
                }
            }
        }
    }


    /**
     * A singleton object used to open javahelp windows and such, so that
     * multiple help brokers are not created.
     */
    private static WGHelpBroker helpBroker = null;

    public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
    public static final String traceclass = "JHelp::";
}
