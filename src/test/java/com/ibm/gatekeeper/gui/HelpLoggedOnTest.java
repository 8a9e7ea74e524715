/*
 * Opens the help viewer at the about topic after logging on as root, then searches the open
 * windows until a showing one holds a JavaHelp viewer whose current page ends in /en/about.htm.
 */
package com.ibm.gatekeeper.gui;

import static org.junit.Assert.assertTrue;

import com.ibm.gatekeeper.gui.help.JHelp;

import java.awt.Window;
import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * Help > About while logged on: the help viewer shows the about page (needs a display).
 */
public class HelpLoggedOnTest
{
    static { GuiSession.home(); }

    @Test
    public void aboutShowsItsPageOnceLoggedOn() throws Exception
    {
        final GuiSession s = GuiSession.start( "root", "secret", null );
        JHelp.showJavaHelp( s.frame.connMgr, "about" );
        // The callable returns null until the about page is found, so only a non-null result marks
        // success.
        String shown = GuiSession.waitFor( new Callable<String>() {
            public String call() {
                for ( Window w : Window.getWindows() ) {
                    // Windows that are not showing are skipped, so only a visible viewer counts.
                    javax.help.JHelp viewer = w.isShowing() ? GuiSession.find( w, javax.help.JHelp.class, null ) : null;
                    // Only the end of the URL is compared, so the check does not depend on where
                    // the help set is loaded from.
                    if ( viewer != null && viewer.getModel().getCurrentURL().toString().endsWith( "/en/about.htm" ) ) {
                        return "about";
                    }
                }
                return null;
            }
        } );
        assertTrue( shown != null );
    }
}
