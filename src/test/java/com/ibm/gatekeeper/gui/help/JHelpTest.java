/*
 * Opens the JavaHelp viewer for the "about" map ID, finds it among the showing windows and checks
 * its current page. It then reads the table of contents a help set gives to a connection manager
 * that has not logged on.
 */
package com.ibm.gatekeeper.gui.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.gatekeeper.connMgr.ConnMgr;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Enumeration;

import javax.help.HelpSet;
import javax.help.TOCItem;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * The JavaHelp viewer as Help > About opens it, and its contents while logged off (needs a
 * display: run under xvfb-run).
 */
public class JHelpTest
{
    @Test
    public void showsThePageOfAMapId()
    {
        JHelp.showJavaHelp( new ConnMgr(), "about" );

        javax.help.JHelp viewer = null;
        for ( Window w : Window.getWindows() ) {
            if ( w.isShowing() && viewer == null ) {
                viewer = find( w );
            }
        }
        assertTrue( viewer.getModel().getCurrentURL().toString().endsWith( "/com/ibm/gatekeeper/help/en/about.htm" ) );
    }

    @Test
    public void contentsListOnlyTheItemsMarkedForLoggedOff() throws Exception
    {
        WGHelpSet helpset = new WGHelpSet( null, HelpSet.findHelpSet( null, WGHelpBroker.getMainHelpSetFileName() ) );
        helpset.setConnMgr( new ConnMgr() );

        // The TOC view is cast to WGTocView to get its entries as a tree; only the root's direct
        // children are read below.
        DefaultMutableTreeNode root = ((WGTocView)helpset.getNavigatorView( "TOC" )).getDataAsTree();

        StringBuffer ids = new StringBuffer();
        for ( Enumeration e = root.children(); e.hasMoreElements(); ) {
            TOCItem item = (TOCItem)((DefaultMutableTreeNode)e.nextElement()).getUserObject();
            ids.append( item.getID().id + " " );
        }
        // Each ID is followed by a blank, so the two remaining entries give "helphelp about ".
        assertEquals( "helphelp about ", ids.toString() );
    }

    /**
     * Searches nested containers depth first. A branch found to hold the viewer is searched a
     * second time to return it.
     */
    private static javax.help.JHelp find( Container c )
    {
        for ( Component child : c.getComponents() ) {
            if ( child instanceof javax.help.JHelp ) {
                return (javax.help.JHelp)child;
            }
            if ( child instanceof Container && find( (Container)child ) != null ) {
                return find( (Container)child );
            }
        }
        return null;
    }
}
