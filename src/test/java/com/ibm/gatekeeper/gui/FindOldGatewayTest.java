/*
 * Exercises the simple find dialog offered by a gateway started with -version 1. The test logs on
 * once for the class, picks Device and OU east in the dialog's own tree, and types a name
 * fragment. It then checks that the results frame lists only router1 once its completion message
 * appears.
 */
package com.ibm.gatekeeper.gui;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTree;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A gateway of a version below 1.2 gets the simple find dialog, which searches the OU picked in its
 * tree and lists what it finds in its own results frame.
 */
public class FindOldGatewayTest extends SessionTest
{
    @BeforeClass
    public static void logOn() throws Exception
    {
        // A null replace keeps the gateway's data file as it is; "-version" and "1" go after -port
        // 0.
        s = GuiSession.start("root", "secret", null, "-version", "1");
    }

    @Test
    public void simpleFindListsTheMatchesBelowTheOuPicked() throws Exception
    {
        GuiSession.click(GuiSession.find(s.frame, LeftPane.class, null), "Find...");
        final JDialog find = GuiSession.dialog("Find resources");
        // Polls until the Find button is enabled before any other control of the dialog is set.
        GuiSession.waitFor(new Callable<Boolean>() {
            public Boolean call() { return GuiSession.find(find, AbstractButton.class, "Find").isEnabled(); }
        });
        GuiSession.choose(find, "Device");
        GuiSession.click(find, "Start at the top level");
        GuiSession.select(GuiSession.find(find, JTree.class, null), "east");
        GuiSession.type(GuiSession.find(find, com.ibm.gatekeeper.gui.widgets.WGTextField.class, null), "er");
        GuiSession.click(find, "Find");

        final WGFindResultsIFrame results = s.internalFrame(WGFindResultsIFrame.class, "Find results");
        // Rows may show before the search ends, so the row check waits for the completion text
        // first.
        GuiSession.waitFor(new Callable<Boolean>() {
            public Boolean call() { return GuiSession.allText(results).contains("The search for er is complete."); }
        });
        // Of the devices in east, "er" matches router1 only; modem1 has no "er".
        assertEquals(Arrays.asList("router1"), GuiSession.rows(results));
    }
}
