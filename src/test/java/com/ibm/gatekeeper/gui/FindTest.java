/*
 * Tests two ways the find dialog is used, logged on as root to a gateway with its default data.
 * From the left pane, the OU is chosen through Browse and the matches fill an enhanced results
 * frame titled with the OU's DN. From the Get list button of a device's neighbours control, the
 * dialog closes itself after Find and its matches fill that control's table. Clicks run later on
 * the event thread, so each step after one polls through GuiSession.
 */
package com.ibm.gatekeeper.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.gatekeeper.gui.widgets.WGWidget;

import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Finding resources of the stand-in gateway: the find dialog from the resource pane and the find
 * dialog that fills a pick list of a change screen.
 */
public class FindTest extends SessionTest
{
    @BeforeClass
    public static void logOn() throws Exception
    {
        s = GuiSession.start("root", "secret", null);
    }

    @Test
    public void findSearchesTheOuPickedWithBrowseAndShowsTheResults() throws Exception
    {
        GuiSession.click(GuiSession.find(s.frame, LeftPane.class, null), "Find...");
        JDialog find = GuiSession.dialog("Find resources");
        GuiSession.choose(find, "Device");
        // Browse opens a separate Select dialog; after OK the chosen OU shows in the find dialog,
        // which lookIn waits for.
        GuiSession.click(find, "Browse...");
        JDialog ous = GuiSession.dialog("Select");
        GuiSession.select(GuiSession.find(ous, JTree.class, null), "east");
        GuiSession.click(ous, "OK");
        GuiSession.waitFor(lookIn(find, "east"));
        assertTrue(GuiSession.find(find, JCheckBox.class, "Include sub-units").isSelected());
        GuiSession.type(GuiSession.control(find, "cn"), "r*");
        // With Any of the values, a device need match only one pattern: router1 through cn r*,
        // modem1 through description *modem*.
        GuiSession.click(find, "Any of the values");
        GuiSession.type(GuiSession.control(find, "description"), "*modem*");
        GuiSession.click(find, "Find");

        final WGEnhancedFindResultsIFrame results = s.internalFrame(WGEnhancedFindResultsIFrame.class, "Device Find results - ou=east,o=top");
        // Waits for both rows so the list comparison below sees the finished search.
        GuiSession.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception { return GuiSession.rows(results).size() == 2; }
        });
        assertEquals(Arrays.asList("modem1", "router1"), GuiSession.rows(results));
    }

    @Test
    public void pickListGetsItsEntriesFromAFindInReceiverMode() throws Exception
    {
        WGListFrame list = openList("top", "east", "Device");
        GuiSession.selectRows(list, "router1");
        GuiSession.click(list, "Properties");
        WGSingleChangeFrame properties = s.internalFrame(WGSingleChangeFrame.class, "Device - router1");
        // widget only looks at shown panels, so the tab holding neighbours must be selected first.
        GuiSession.tab(properties, 2);
        final WGWidget neighbours = GuiSession.widget(properties, "neighbours");
        GuiSession.click(neighbours, "Get list");
        JDialog find = GuiSession.dialog("Find resources");
        GuiSession.type(GuiSession.control(find, "cn"), "m*");
        GuiSession.click(find, "Find");
        // No results frame opens here; the dialog closing is the sign that its matches went to the
        // neighbours table.
        GuiSession.waitFor(GuiSession.closed(find));
        final JTable table = GuiSession.find(neighbours, JTable.class, null);
        GuiSession.waitFor(new Callable<Boolean>() {
            public Boolean call() { return table.getRowCount() == 1; }
        });
        // Column 1 holds the name and description together, padded, hence the trim.
        assertEquals("modem1 Modem at the east office", table.getValueAt(0, 1).toString().trim());
        // Check all ticks the listed entry, and the control's value becomes modem1's full DN.
        GuiSession.click(neighbours, "Check all");
        GuiSession.waitFor(new Callable<Boolean>() {
            public Boolean call() { return neighbours.getValue().equals("cn=modem1,ou=east,o=top"); }
        });
    }

    /**
     * Builds a waitFor condition that holds once the dialog's second combo box shows the OU name.
     * Components are found depth first, so index 0 is the class chooser that choose set to Device.
     */
    private static Callable<Boolean> lookIn(final JDialog find, final String ou)
    {
        return new Callable<Boolean>() {
            public Boolean call()
            {
                // String.valueOf turns a null selection into "null", so the comparison gives false
                // and polling goes on instead of throwing.
                return String.valueOf(GuiSession.findAll(find, javax.swing.JComboBox.class).get(1).getSelectedItem()).equals(ou);
            }
        };
    }
}
