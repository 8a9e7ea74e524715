/*
 * Starts a root session on a gateway set up by text replacements: maxhits becomes 3, a wlUser
 * class is added to the predefinitions, four users in west and a second device, modem2, in east
 * are added, and the version is 70101000. The first test opens a device list longer than the
 * limit, gets the warning and the find dialog, and narrows the list with a wildcard. The second
 * opens the users of west and checks that unticking the warning's box is saved in manyResCheckBox
 * and keeps the warning away on the next open.
 */
package com.ibm.gatekeeper.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ibm.gatekeeper.gui.common.WGGuiProperties;

import java.awt.Window;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.JDialog;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Lists longer than the stand-in gateway hands out at once (three of one class here): the list
 * warns and offers to narrow it; a gateway of version 7.1.1 counts the users of an OU apart, and
 * its warning has a "show next time" box that is remembered.
 */
public class TooManyHitsTest extends SessionTest
{
    /**
     * Class definition appended to the predefinitions: wlUser under wlOu with one cn attribute and
     * an ls screen, so that each OU gets a User group in the tree.
     */
    private static final String USER_CLASS = "<wlObject oc=\"wlUser\" ot=\"wlUser\" descr=\"User\" keyField=\"cn\" "
        + "searchable=\"1\" parent_obj_class=\"wlOu\" wap=\"1\" wes=\"0\" cid=\"0\"><AttributeList>"
        + "<cn type=\"string\" size=\"20\" required=\"1\" searchable=\"1\" descr=\"Name\"/></AttributeList>"
        + "<screen screenid=\"ls\" op_type=\"ls\" descr=\"Users\"><panel>General<attr tag=\"cn\"/></panel></screen></wlObject>";

    @BeforeClass
    public static void logOn() throws Exception
    {
        StringBuilder objects = new StringBuilder();
        for (int i = 1; i <= 4; i++)
            objects.append("<object oc=\"wlUser\" dn=\"cn=user" + i + ",ou=west,o=top\"><cn>user" + i + "</cn></object>");
        objects.append("<object oc=\"wlDevice\" dn=\"cn=modem2,ou=east,o=top\"><cn>modem2</cn></object>");
        // The strings go in pairs, the second of each replacing the first in the gateway's data;
        // "-version" and "70101000" are passed as further arguments.
        s = GuiSession.start("root", "secret", new String[] {"maxhits=\"0\"", "maxhits=\"3\"",
            "</predefs>", USER_CLASS + "</predefs>", "</objects>", objects + "</objects>"}, "-version", "70101000");
    }

    @Test
    public void listLongerThanTheLimitWarnsAndIsNarrowedWithFind() throws Exception
    {
        s.clickNode(s.path("top", "east", "Device"), false, 2);
        // east now holds four devices, modem1, handheld1 and router1 plus modem2, against a limit
        // of three, so the warning counts 4 and the list shows 3.
        GuiSession.click(GuiSession.dialog("Too many resources were found (4)"), "OK");
        WGListFrame list = s.internalFrame(WGListFrame.class, "east-Device");
        assertEquals(3, GuiSession.rows(list).size());
        JDialog find = GuiSession.dialog("Find resources");
        // modem* matches modem1 and modem2, so the list is replaced by exactly those two rows.
        GuiSession.type(GuiSession.control(find, "cn"), "modem*");
        GuiSession.click(find, "Find");
        GuiSession.waitFor(rows(list, "modem1", "modem2"));
    }

    @Test
    public void warningOfTheUsersOfAnOuRemembersItsShowNextTimeBox() throws Exception
    {
        s.clickNode(s.path("top", "west", "User"), false, 2);
        JDialog warning = GuiSession.dialog("The list holds 4 resources, more than can be shown at once.");
        // Clicking the box unticks it; manyResCheckBox is then read with a default of 1, so an
        // unsaved setting would fail the assertion.
        GuiSession.click(warning, "Show this message next time");
        GuiSession.click(warning, "OK");
        JDialog find = GuiSession.dialog("The list holds 4 resources. Enter values to narrow it.");
        assertEquals("0", WGGuiProperties.getGuiProperty("manyResCheckBox", "1"));
        GuiSession.click(find, "Cancel");
        GuiSession.waitFor(GuiSession.closed(find));

        // On the second open only the find dialog comes up; the check scans every showing dialog
        // for the warning's text.
        s.clickNode(s.path("top", "west", "User"), false, 2);
        GuiSession.dialog("The list holds 4 resources. Enter values to narrow it.");
        assertFalse(GuiSession.onEdt(new Callable<Boolean>() {
            public Boolean call()
            {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w instanceof JDialog && GuiSession.allText((JDialog) w).contains("more than can be shown"))
                        return true;
                return false;
            }
        }));
    }

    private static Callable<Boolean> rows(final WGListFrame list, final String... names)
    {
        return new Callable<Boolean>() {
            public Boolean call() throws Exception { return GuiSession.rows(list).equals(Arrays.asList(names)); }
        };
    }
}
