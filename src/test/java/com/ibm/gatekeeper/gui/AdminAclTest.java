/*
 * GUI tests run through GuiSession on one session, logged on as root for the whole class and kept
 * in the field s inherited from SessionTest. One test checks that root's profile is shown as a
 * plain message. The other adds access rights for administrator east over unit west with the
 * wizard, changes two of them in the properties frame and deletes them, checking what the server
 * stores after each step. Stored rights are read as the admoc values of the wlAcl entry named by
 * WEST_ACL and sorted, so the comparison does not depend on stored order.
 */
package com.ibm.gatekeeper.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.table.TableModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The root administrator's own profile, and another administrator's access rights added, changed
 * and deleted from the main window, against the stand-in gateway.
 */
public class AdminAclTest extends SessionTest
{
    /**
     * Key of east's access entry over ou=west,o=top; the commas and equals signs of west's dn are
     * escaped with backslashes because that dn sits inside another dn.
     */
    private static final String WEST_ACL = "admou=ou\\=west\\,o\\=top,admid=east,ou=east,o=top";

    @BeforeClass
    public static void logOn() throws Exception
    {
        // One logon serves every test of the class.
        s = GuiSession.start("root", "secret", null);
    }

    @Test
    public void rootsProfileIsAMessage() throws Exception
    {
        s.menu("File", "Administrator profile...");
        GuiSession.click(GuiSession.dialog("root is the root administrator and has every access right."), "OK");
    }

    @Test
    public void accessRightsAreAddedChangedAndDeleted() throws Exception
    {
        WGListFrame admins = openList("top", "east", "Administrator");
        GuiSession.selectRows(admins, "east");
        GuiSession.click(admins, "Add access rights");
        JDialog wizard = GuiSession.dialog("New access rights");
        // Selects west in the tree of the admou field: the unit the new rights apply to.
        GuiSession.select(GuiSession.find(GuiSession.widget(wizard, "admou"), JTree.class, null), "west");
        GuiSession.click(wizard, "Next >");
        // Slider position 1 of accesslevel; the stored result below shows it as ls for wlDevice,
        // with the other classes left at None.
        GuiSession.slide(GuiSession.widget(wizard, "accesslevel"), 1);
        // Three more pages are passed unchanged before Finish.
        for (int i = 0; i < 3; i++)
            GuiSession.click(wizard, "Next >");
        GuiSession.click(wizard, "Finish");
        // Waits until the wizard has closed, so the entry is stored before rights reads it.
        GuiSession.waitFor(GuiSession.closed(wizard));
        assertEquals("[accesslevel=None,oc=wlAdmin, accesslevel=None,oc=wlGateway, accesslevel=None,oc=wlOu, "
            + "accesslevel=ls,oc=wlDevice,reset=0,status=1]", rights());

        GuiSession.selectRows(admins, "east");
        GuiSession.click(admins, "Properties");
        final WGSingleChangeFrame properties = s.internalFrame(WGSingleChangeFrame.class, "Administrator - east");
        GuiSession.tab(properties, 1);
        // The panel is looked up again until the second tab has built it.
        final WGACLChangePanel acl = GuiSession.waitFor(new Callable<WGACLChangePanel>() {
            public WGACLChangePanel call() { return GuiSession.find(properties, WGACLChangePanel.class, null); }
        });
        GuiSession.select(GuiSession.find(acl, JTree.class, null), "west");
        // Selecting west loads its rights asynchronously, so the test waits until all four rows
        // are there.
        GuiSession.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception { return GuiSession.rows(acl).size() == 4; }
        });
        assertEquals(Arrays.asList("Administrator", "Device", "Gateway", "Organization unit"), GuiSession.rows(acl));
        // Position 2 shows as ch, and wlAdmin's entry is then stored at ch.
        changeRight(acl, "Administrator", 2, "ch");
        assertEquals("[accesslevel=None,oc=wlGateway, accesslevel=None,oc=wlOu, accesslevel=ch,oc=wlAdmin, "
            + "accesslevel=ls,oc=wlDevice,reset=0,status=1]", rights());
        // a second edit sends the first one's entry once, with its new level
        changeRight(acl, "Gateway", 1, "ls");
        assertEquals("[accesslevel=None,oc=wlOu, accesslevel=ch,oc=wlAdmin, "
            + "accesslevel=ls,oc=wlDevice,reset=0,status=1, accesslevel=ls,oc=wlGateway]", rights());

        // Delete removes the whole entry for west, so the table empties and no admoc values remain
        // stored.
        GuiSession.click(acl, "Delete");
        GuiSession.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception { return GuiSession.rows(acl).isEmpty(); }
        });
        assertNull(s.values("wlAcl", WEST_ACL, "admoc"));
    }

    /** Changes the access level of a row of the panel and waits for the row to show it. */
    private static void changeRight(final WGACLChangePanel acl, final String row, int level, final String shown)
        throws Exception
    {
        // Only the first row whose first column matches is checked; the wait ends once that row's
        // second column shows the expected text.
        GuiSession.selectRows(acl, row);
        GuiSession.click(acl, "Edit");
        JDialog edit = GuiSession.dialog("Change access right");
        GuiSession.slide(GuiSession.control(edit, "accesslevel"), level);
        GuiSession.click(edit, "OK");
        GuiSession.waitFor(new Callable<Boolean>() {
            public Boolean call()
            {
                TableModel t = GuiSession.find(acl, javax.swing.JTable.class, null).getModel();
                for (int r = 0; r < t.getRowCount(); r++)
                    if (row.equals(t.getValueAt(r, 0)))
                        return shown.equals(t.getValueAt(r, 1));
                return false;
            }
        });
    }

    /** The stored access entries of east in west, each with its pairs in order, in order. */
    private static String rights() throws Exception
    {
        java.util.List<String> entries = new java.util.ArrayList<String>();
        for (String entry : s.values("wlAcl", WEST_ACL, "admoc"))
        {
            // Pairs are sorted within each entry, and the entries are sorted too. Uppercase sorts
            // before lowercase, so accesslevel=None entries come before the ch and ls ones, as the
            // expected strings show.
            String[] pairs = entry.split(",");
            Arrays.sort(pairs);
            entries.add(String.join(",", pairs));
        }
        java.util.Collections.sort(entries);
        return entries.toString();
    }
}
