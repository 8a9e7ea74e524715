package com.ibm.gatekeeper.gui.help;

import com.ibm.gatekeeper.connMgr.ConnMgr;

import java.net.URL;

import javax.help.HelpSet;
import javax.help.HelpSetException;

/**
 * This class is an extension of the JavaHelp HelpSet.
 * We store a copy of the management connection so that the
 * help navigators can be changed when the user connects or
 * disconnects from a gateway.
 */

public class WGHelpSet extends HelpSet {

    public WGHelpSet( ClassLoader parent ) {
        super( parent );
    }

    public WGHelpSet() {
        super();
    }

    /**
     * location is the URL of a .hs helpset file. A file that cannot be read raises
     * HelpSetException.
     */
    public WGHelpSet( ClassLoader parent, java.net.URL location ) throws HelpSetException {
        super( parent, location );
    }

    /**
     * Stored as given and may be null. WGHelpBroker reads it to follow connects and disconnects.
     */
    public void setConnMgr( ConnMgr connMgr ) {
        this.connMgr = connMgr;
    }

    public ConnMgr getConnMgr() {
        return connMgr;
    }

    protected ConnMgr connMgr = null;

    public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
    public static final String traceclass = "WGHelpSet::";
}
