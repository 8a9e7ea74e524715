/*
 * Logs on once as the administrator east, whose rights cover only the OU east, and checks what the
 * GUI enables from those rights. The first test reads the tree root's child count, the popup of
 * the east node (flattened through its submenus by items and add) and the buttons of the
 * east-Administrator list. The second opens the administrator profile from the File menu and waits
 * for its four rows before checking them. SessionTest closes the windows after each test and logs
 * off after the class.
 */
package com.ibm.gatekeeper.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An administrator who is not root (east: add OUs, delete devices, list administrators and
 * gateways in the OU east) sees the tasks his rights allow and his own profile read-only.
 */
public class ResourceRightsTest extends SessionTest
{
    @BeforeClass
    public static void logOn() throws Exception
    {
        // Stored in SessionTest's static s, so each test and the @After and @AfterClass cleanup
        // all use this one logged-on client.
        s = GuiSession.start("east", "east", null);
    }

    @Test
    public void tasksAreEnabledByTheAdministratorsRights() throws Exception
    {
        // The path begins at east, not at top as in the root sessions, since the root of this
        // administrator's tree holds only his OU.
        s.path("east", "Device");
        assertEquals("only the OU of his rights", 1, s.tree().getModel().getChildCount(s.tree().getModel().getRoot()));
        // Each entry is "text enabled", and the entries of the New submenu follow New in place;
        // the string records which tasks the rights leave on and which they switch off.
        assertEquals("[Properties true, Delete false, New true, Organization unit true, Device true, Gateway false, "
            + "Administrator false, What is this? true]", items(s.popup("east")));

        // openList double-clicks the group and returns the internal frame titled
        // east-Administrator.
        final WGListFrame admins = openList("east", "Administrator");
        GuiSession.selectRows(admins, "east");
        // buttonVector holds the list's task buttons, read on the event thread; only Refresh stays
        // enabled, even with the row of east himself selected.
        assertEquals("[Change password false, Properties false, Add access rights false, Delete false, Refresh true]",
            GuiSession.onEdt(new Callable<String>() {
                public String call()
                {
                    List<String> buttons = new ArrayList<String>();
                    for (Object b : admins.buttonVector)
                        buttons.add(((AbstractButton) b).getText() + " " + ((AbstractButton) b).isEnabled());
                    return buttons.toString();
                }
            }));
    }

    @Test
    public void ownProfileShowsTheAccessRightsReadOnly() throws Exception
    {
        s.menu("File", "Administrator profile...");
        final JDialog profile = GuiSession.dialog("Administrator profile");
        // The profile fills its rows after it opens, so the test polls until four appear before
        // comparing them.
        GuiSession.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception { return GuiSession.rows(profile).size() == 4; }
        });
        assertEquals(Arrays.asList("Administrator", "Device", "Gateway", "Organization unit"), GuiSession.rows(profile));
        // find returns null when no button carries that text, so the absence of Edit and Delete
        // shows that the profile is read-only.
        assertNull(GuiSession.find(profile, AbstractButton.class, "Edit"));
        assertNull(GuiSession.find(profile, AbstractButton.class, "Delete"));
        profile.dispose();
    }

    /** "text enabled" of each item of the menu and its submenus, in order. */
    private static String items(final JPopupMenu menu) throws Exception
    {
        // Menu state belongs to Swing, so the walk runs on the event thread through onEdt and
        // hands back the joined list.
        return GuiSession.onEdt(new Callable<String>() {
            public String call()
            {
                List<String> items = new ArrayList<String>();
                add(menu, items);
                return items.toString();
            }
        });
    }

    /**
     * Depth-first walk: a JMenu is itself a JMenuItem, so its own entry is added before the items
     * of its popup, which is why New comes before its submenu entries.
     */
    private static void add(MenuElement menu, List<String> items)
    {
        for (MenuElement e : menu.getSubElements())
        {
            if (e instanceof JMenuItem)
                items.add(((JMenuItem) e).getText() + " " + ((JMenuItem) e).isEnabled());
            if (e instanceof JMenu)
                add(((JMenu) e).getPopupMenu(), items);
        }
    }
}
