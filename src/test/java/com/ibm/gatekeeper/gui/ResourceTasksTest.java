/*
 * Drives the task menus and list buttons of the main window as root. The @BeforeClass creates two
 * devices, del1 and del2, under ou=east by sending requests directly. The tests then delete
 * through the GUI, run a restart whose kind is chosen in a selector dialog, fill a generic command
 * screen whose list is loaded from the server, and start a gateway task from the tree's popup.
 * Dialogs are found by their text and clicked through GuiSession, and results are checked in the
 * message log or by querying the gateway with s.values.
 */
package com.ibm.gatekeeper.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.gatekeeper.connMgr.CmdReqFactory;
import com.ibm.gatekeeper.gui.common.LoginConnInfo;
import com.ibm.gatekeeper.gui.common.WGTaskManager;
import com.ibm.gatekeeper.gui.widgets.WGWidget;
import com.ibm.gatekeeper.wgRasMgr.WGRASMgr;

import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JMenuItem;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The task menus' other jobs in the main window against the stand-in gateway: delete with its
 * confirmation, server operations and their return codes, a generic command screen, a selector
 * screen feeding the next action, and a task that connects to the gateway it acts on.
 */
public class ResourceTasksTest extends SessionTest
{
    @BeforeClass
    public static void logOn() throws Exception
    {
        s = GuiSession.start("root", "secret", null);
        // Message logging is turned on so that the delete test can find the WGCFG_0012I entry
        // naming del1 in the log.
        WGRASMgr.setMessageLogLoggerOnOff(true);
        for (String cn : new String[] {"del1", "del2"})
        {
            // Make request for a wlDevice under ou=east,o=top with its cn, sent outside the GUI;
            // rc 0 is required so that the tests start from known rows.
            CmdReqFactory mk = new CmdReqFactory();
            mk.createMakeReq("wlDevice", "wlDevice", "ou=east,o=top");
            mk.addElementAndText("cn", cn);
            assertEquals(0, s.send(mk).getRc());
        }
    }

    @Test
    public void deleteAsksFirstThenRemovesOrShowsTheServersError() throws Exception
    {
        WGListFrame list = openList("top", "east", "Device");
        GuiSession.selectRows(list, "del1");
        GuiSession.click(list, "Delete");
        // Answering No first shows that the confirmation can be refused; the second Delete then
        // goes through with Yes.
        GuiSession.click(GuiSession.dialog("Delete the selected devices?"), "No");
        GuiSession.click(list, "Delete");
        GuiSession.click(GuiSession.dialog("Delete the selected devices?"), "Yes");
        assertTrue(GuiSession.messageLog("WGCFG_0012I").contains("del1"));
        // values returns null once the gateway no longer holds the entry, so this checks the
        // server and not only the list.
        assertNull(s.values("wlDevice", "cn=del1,ou=east,o=top", "cn"));
        // The list drops the row later, so the test polls rowGone instead of asserting at once.
        GuiSession.waitFor(rowGone(list, "del1"));

        // Gone from the gateway behind the list's back: the server's text is shown as the error.
        CmdReqFactory rm = new CmdReqFactory();
        // A raw rm request built by setting op, oc and keyValue on the root element; it removes
        // del2 while del2 still shows in the open list.
        rm.getRootElement().setAttribute("op", "rm");
        rm.getRootElement().setAttribute("oc", "wlDevice");
        rm.getRootElement().setAttribute("keyValue", "cn=del2,ou=east,o=top");
        assertEquals(0, s.send(rm).getRc());
        GuiSession.selectRows(list, "del2");
        GuiSession.click(list, "Delete");
        GuiSession.click(GuiSession.dialog("Delete the selected devices?"), "Yes");
        // The dialog's text is the server's own error for the missing object.
        GuiSession.click(GuiSession.dialog("No such object."), "OK");
    }

    @Test
    public void selectorFeedsTheOperationAndRc254ShowsTheServersText() throws Exception
    {
        WGListFrame list = openList("top", "east", "Device");
        GuiSession.selectRows(list, "handheld1");
        GuiSession.click(list, "Restart");
        // Restart first opens a selector; its op choice is passed on to the operation and named in
        // the result text, here reset.
        JDialog selector = GuiSession.dialog("Kind of restart:");
        GuiSession.choose(GuiSession.control(selector, "op"), "Reset to factory settings");
        GuiSession.click(selector, "OK");
        GuiSession.click(GuiSession.dialog("Restart the device?"), "Yes");
        // handheld1 is inactive: the operation is done with a warning text (rc 254).
        GuiSession.click(GuiSession.dialog("Done: reset. cn=handheld1,ou=west,o=top is inactive"), "OK");
    }

    @Test
    public void genericScreenSendsItsFieldsWithAListFilledFromTheServer() throws Exception
    {
        WGListFrame list = openList("top", "east", "Device");
        GuiSession.selectRows(list, "modem1");
        GuiSession.click(list, "Send a message");
        final JDialog screen = GuiSession.dialog("Send to:");
        WGWidget targets = GuiSession.control(screen, "targets");
        // The targets list is filled by a server request after the screen opens, so the test waits
        // for router1 before doing anything.
        GuiSession.waitFor(listed(targets, "router1"));
        // OK with the required Message field still empty raises the validation dialog and keeps
        // the screen open.
        GuiSession.click(screen, "OK");
        GuiSession.click(GuiSession.dialog("Enter a value for Message."), "OK");
        GuiSession.type(GuiSession.control(screen, "message"), "Hello");
        GuiSession.pick(targets, "router1");
        GuiSession.click(screen, "OK");
        // The screen closing is the sign that the send went through.
        GuiSession.waitFor(GuiSession.closed(screen));
    }

    @Test
    public void taskOnTheSameHostReusesTheLoginAndAnotherHostAsksForOne() throws Exception
    {
        final JMenuItem same = GuiSession.item(s.popup("top", "gw1"), "Message to its devices");
        GuiSession.later(new Runnable() { public void run() { same.doClick(); } });
        final JDialog screen = GuiSession.dialog("Send to:");
        // The screen's action element carries uniqueTaskID, and WGTaskManager keeps the task's
        // login under that ID.
        int task = Integer.parseInt(((WGGenericCmdIFrame) screen).action.getAttribute("uniqueTaskID"));
        assertTrue(WGTaskManager.actionRequiresConn(task));
        LoginConnInfo conn = WGTaskManager.getLoginConnInfo(task);
        // gw1 is reached with the current root login over a manager that is already connected, so
        // no logon is asked for.
        assertEquals("root", conn.uid);
        assertTrue(conn.m_thinConnMgr.isConnected());
        GuiSession.type(GuiSession.control(screen, "message"), "Hello");
        GuiSession.click(screen, "OK");
        GuiSession.waitFor(GuiSession.closed(screen));

        final JMenuItem other = GuiSession.item(s.popup("top", "west", "gw2"), "Message to its devices");
        GuiSession.later(new Runnable() { public void run() { other.doClick(); } });
        // gw2 under west asks for a login of its own through the logon dialog; Cancel ends the
        // task there.
        GuiSession.click(GuiSession.dialog("Log on to a gateway"), "Cancel");
    }

    /**
     * Polled condition: true once the list's rows no longer hold the name.
     */
    private static Callable<Boolean> rowGone(final WGListFrame list, final String name)
    {
        return new Callable<Boolean>() {
            public Boolean call() throws Exception { return !GuiSession.rows(list).contains(name); }
        };
    }

    /**
     * Polled condition over the JList inside the widget; it matches any entry whose text begins
     * with the given name.
     */
    private static Callable<Boolean> listed(final WGWidget control, final String entry)
    {
        return new Callable<Boolean>() {
            public Boolean call()
            {
                javax.swing.JList l = GuiSession.find(control, javax.swing.JList.class, null);
                for (int i = 0; i < l.getModel().getSize(); i++)
                    if (String.valueOf(l.getModel().getElementAt(i)).startsWith(entry))
                        return true;
                return false;
            }
        };
    }
}
