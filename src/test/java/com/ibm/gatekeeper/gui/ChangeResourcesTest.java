/*
 * GUI tests on one root session shared by the class. The first adds a device through the wizard,
 * with its required-field check and Back navigation. The second makes a device by direct request
 * with a value in every field of its change screen, reads the fields back, then edits and applies
 * them. The third changes two devices together, where only fields switched on with Change are
 * sent. Results are checked by reading stored values from the server with s.values, or by finding
 * a line in the message log, which logOn switches on. Each refused move is set up by first making
 * a device of the same name in west.
 */
package com.ibm.gatekeeper.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.gatekeeper.connMgr.CmdReqFactory;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;
import com.ibm.gatekeeper.gui.help.ContextHelp;
import com.ibm.gatekeeper.gui.widgets.WGIControl;
import com.ibm.gatekeeper.gui.widgets.WGWidget;
import com.ibm.gatekeeper.wgRasMgr.WGRASMgr;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Adding with the wizard, changing one object in every kind of field and changing several objects
 * at once, as a user does it in the main window, against the stand-in gateway.
 */
public class ChangeResourcesTest extends SessionTest
{
    @BeforeClass
    public static void logOn() throws Exception
    {
        s = GuiSession.start("root", "secret", null);
        // Turns the message log on; the tests look up WGCFG messages in it.
        WGRASMgr.setMessageLogLoggerOnOff(true);
    }

    @Test
    public void wizardChecksRequiredFieldsAndAddsTheDeviceToTreeAndList() throws Exception
    {
        WGListFrame list = openList("top", "east", "Device");
        // The New, Device item of the popup menu on unit east under top.
        final JMenuItem item = GuiSession.item(s.popup("top", "east"), "New", "Device");
        // The click is handed to GuiSession.later, which keeps the test thread free to wait for
        // the wizard the click opens.
        GuiSession.later(new Runnable() { public void run() { item.doClick(); } });
        JDialog wizard = GuiSession.dialog("New device");

        // Next with Name left empty is refused with a message, and the wizard stays on its first
        // page.
        GuiSession.click(wizard, "Next >");
        GuiSession.click(GuiSession.dialog("Enter a value for Name."), "OK");
        GuiSession.type(GuiSession.widget(wizard, "cn"), "added1");
        GuiSession.click(wizard, "Next >");
        // Finding ipAddress confirms that the second page is shown.
        GuiSession.widget(wizard, "ipAddress");
        GuiSession.click(wizard, "< Back");
        // Going back keeps the text typed into cn.
        assertEquals("added1", GuiSession.widget(wizard, "cn").getValue());
        GuiSession.click(wizard, "Next >");
        GuiSession.widget(wizard, "ipAddress");
        GuiSession.click(wizard, "Next >");
        GuiSession.type(GuiSession.widget(wizard, "accessPassword"), "pw1");
        GuiSession.click(wizard, "Finish");

        // The log line must carry the new object's dn, cn=added1 under east.
        assertTrue(GuiSession.messageLog("WGCFG_0010I").contains("added the object <cn=added1,ou=east,o=top>"));
        GuiSession.selectRows(list, "added1");
        final ResourcePaneNodeData group = s.node("top", "east", "Device");
        // The tree node's objects are filled asynchronously, so the test waits until the new dn is
        // there.
        GuiSession.waitFor(new Callable<Boolean>() {
            public Boolean call() { return group.getObjects().containsKey("cn=added1,ou=east,o=top"); }
        });
        // The password typed on the third page is stored as typed.
        assertEquals(Arrays.asList("pw1"), s.values("wlDevice", "cn=added1,ou=east,o=top", "accessPassword"));
    }

    /** The stored values of a device: one for every field of the change screen, as the fields show them. */
    private static final String[][] STORED = {
        {"cn", "all1"}, {"description", "All widgets"}, {"deviceType", "router"}, {"serialNumber", "1A2B"},
        {"ownerDn", "cn=owner,o=top"}, {"installDate", "093003022030"}, {"expiryDate", "0"}, {"notes", "A note"},
        {"ipAddress", "127.0.0.20"}, {"port", "81"}, {"maxSessions", "20"}, {"signalLevel", "2.5"}, {"broadcastAddr", "HB"},
        {"allowedRange", "127.0.0.1-127.0.0.9"}, {"allowedHosts", "127.0.0.0/255.0.0.0"}, {"pin", "1234"}, {"deviceKey", "k1"},
        {"accessPassword", "secret2"}, {"enabled", "1"}, {"idleTimeout", "60"}, {"connMode", "1"}, {"lineSpeed", "512"},
        {"priority", "high"}, {"days", "fri,mon"}, {"advanced", "1"}, {"retries", "5"}, {"gateway", "gw1"},
        {"backupGateway", "gw2"}, {"peers", "modem1 router1"}, {"neighbours", "cn=modem1,ou=east,o=top"},
        {"ibm-wlOtherOu", "ou=west,o=top"}, {"primaryou", "ou=east,o=top"}, {"status", "1"}};

    @Test
    public void changeOneObjectShowsAndSendsEveryKindOfField() throws Exception
    {
        CmdReqFactory mk = new CmdReqFactory();
        mk.createMakeReq("wlDevice", "wlDevice", "ou=east,o=top");
        // Every value except primaryou is sent; the parent given to createMakeReq is
        // ou=east,o=top, the same as the primaryou in STORED.
        for (String[] v : STORED)
            if (!v[0].equals("primaryou"))
                // the peers come as one element each, as a multi-valued field does
                for (String value : v[0].equals("peers") ? v[1].split(" ") : new String[] {v[1]})
                    mk.addElementAndText(v[0], value);
        assertEquals(0, s.send(mk).getRc());
        WGListFrame list = openList("top", "east", "Device");
        GuiSession.selectRows(list, "all1");
        GuiSession.click(list, "Properties");
        final WGSingleChangeFrame f = s.internalFrame(WGSingleChangeFrame.class, "Device - all1");
        // Each of the five tabs is opened once, ending on the first, so every tab's panel exists
        // when findAll collects the panels.
        for (int i = 4; i >= 0; i--)
            GuiSession.tab(f, i);

        // Read on the event dispatch thread; each panel's control table maps a field tag to its
        // control, whose getValue gives the text shown.
        Map<String, String> shown = GuiSession.onEdt(new Callable<Map<String, String>>() {
            public Map<String, String> call()
            {
                Map<String, String> shown = new TreeMap<String, String>();
                for (WGPanel p : GuiSession.findAll(f, WGPanel.class))
                    for (Object tag : p.getCtrlTable().keySet())
                        shown.put((String) tag, ((WGIControl) p.getCtrlTable().get(tag)).getValue());
                return shown;
            }
        });
        Map<String, String> stored = new TreeMap<String, String>();
        for (String[] v : STORED)
            stored.put(v[0], v[0].equals("status") ? "Active" : v[1]);
        // Both maps are sorted by tag, so panel order does not matter, and a field shown but not
        // stored, or stored but not shown, fails the check.
        assertEquals(stored, shown);

        // The user changes a field of each kind; a value out of range is refused first.
        GuiSession.tab(f, 1);
        // 70000 is above the largest port number, 65535, so Apply is answered with a dialog titled
        // Port; 82 is typed instead afterwards.
        GuiSession.type(GuiSession.widget(f, "port"), "70000");
        GuiSession.click(f, "Apply");
        GuiSession.click(GuiSession.dialog("Port"), "OK");
        GuiSession.type(GuiSession.widget(f, "port"), "82");
        GuiSession.retype(GuiSession.widget(f, "allowedRange"), "9", "10");
        WGWidget hosts = GuiSession.widget(f, "allowedHosts");
        // The new host entry is appended by Add; the expected stored value shows 10 in every part
        // of its address and mask.
        GuiSession.retype(hosts, "", "10");
        GuiSession.click(hosts, "Add");
        // Dial-up is stored as connMode 0, and clicking Enabled on a device stored with 1 stores
        // 0, as the checks below show.
        GuiSession.click(GuiSession.widget(f, "connMode"), "Dial-up");
        GuiSession.click(GuiSession.widget(f, "enabled"), "Enabled");
        // Slider position 0 is stored as low.
        GuiSession.slide(GuiSession.widget(f, "priority"), 0);
        GuiSession.tab(f, 0);
        GuiSession.type(GuiSession.widget(f, "description"), "Changed");
        // ff is stored uppercased, as FF.
        GuiSession.type(GuiSession.widget(f, "serialNumber"), "ff");
        // The choice Modem is stored as modem.
        GuiSession.choose(GuiSession.widget(f, "deviceType"), "Modem");
        // Changes the year part of 093003022030 from 2030 to 2031.
        GuiSession.retype(GuiSession.widget(f, "installDate"), "2030", "2031");
        GuiSession.tab(f, 2);
        // Picking router1 leaves it as the only peer, and modem1 is dropped.
        GuiSession.pick(GuiSession.widget(f, "peers"), "router1");
        JTree otherOus = GuiSession.find(GuiSession.widget(f, "ibm-wlOtherOu"), JTree.class, null);
        // Toggling east on and west off leaves ou=east,o=top as the only other unit.
        GuiSession.toggle(otherOus, "east");
        GuiSession.toggle(otherOus, "west");
        GuiSession.tab(f, 3);
        // Every day selects all seven days, stored sorted as fri,mon,sat,sun,thu,tue,wed.
        GuiSession.click(GuiSession.widget(f, "days"), "Every day");
        GuiSession.click(f, "Apply");

        assertTrue(GuiSession.messageLog("WGCFG_0011I").contains("changed the object cn=all1,ou=east,o=top"));
        String dn = "cn=all1,ou=east,o=top";
        assertEquals("[82]", s.values("wlDevice", dn, "port").toString());
        assertEquals("[127.0.0.1-127.0.0.10]", s.values("wlDevice", dn, "allowedRange").toString());
        assertEquals("[127.0.0.0/255.0.0.0 10.10.10.10/10.10.10.10]", s.values("wlDevice", dn, "allowedHosts").toString());
        assertEquals("[0]", s.values("wlDevice", dn, "connMode").toString());
        assertEquals("[0]", s.values("wlDevice", dn, "enabled").toString());
        assertEquals("[low]", s.values("wlDevice", dn, "priority").toString());
        assertEquals("[Changed]", s.values("wlDevice", dn, "description").toString());
        assertEquals("[FF]", s.values("wlDevice", dn, "serialNumber").toString());
        assertEquals("[modem]", s.values("wlDevice", dn, "deviceType").toString());
        assertEquals("[093003022031]", s.values("wlDevice", dn, "installDate").toString());
        assertEquals("[router1]", s.values("wlDevice", dn, "peers").toString());
        assertEquals("[ou=east,o=top]", s.values("wlDevice", dn, "ibm-wlOtherOu").toString());
        assertEquals("[fri,mon,sat,sun,thu,tue,wed]", s.values("wlDevice", dn, "days").toString());
        // The key field keeps its value.
        assertEquals("[all1]", s.values("wlDevice", dn, "cn").toString());

        // Either half of the address range shows the range's own text in the Tip window.
        GuiSession.tab(f, 1);
        final WGWidget range = GuiSession.widget(f, "allowedRange");
        GuiSession.onEdt(new Callable<Object>() {
            public Object call()
            {
                // The Tip window is opened first, so that focus on a field shows that field's help
                // in it.
                ContextHelp.showHelpWindow();
                // The text component at index 7 of the range widget, named end here, gets a
                // synthetic FOCUS_GAINED instead of real keyboard focus.
                JTextComponent end = GuiSession.findAll(range, JTextComponent.class).get(7);
                end.dispatchEvent(new FocusEvent(end, FocusEvent.FOCUS_GAINED));
                return null;
            }
        });
        final JDialog tip = GuiSession.dialog("The range of IP addresses");

        // Escape on its text closes the Tip window.
        GuiSession.onEdt(new Callable<Object>() {
            public Object call()
            {
                JEditorPane text = GuiSession.findAll(tip, JEditorPane.class).get(0);
                // A synthetic Escape key press with no modifiers.
                text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_ESCAPE, (char) KeyEvent.VK_ESCAPE));
                return null;
            }
        });
        GuiSession.waitFor(GuiSession.closed(tip));

        // OK with a move the gateway refuses (all1 is in west already), then an Apply that works: the frame stays open.
        CmdReqFactory twin = new CmdReqFactory();
        // Made by a direct request before the frame tries the move, so that the move collides.
        twin.createMakeReq("wlDevice", "wlDevice", "ou=west,o=top");
        twin.addElementAndText("cn", "all1");
        assertEquals(0, s.send(twin).getRc());
        GuiSession.tab(f, 2);
        JTree primary = GuiSession.find(GuiSession.widget(f, "primaryou"), JTree.class, null);
        GuiSession.select(primary, "west");
        GuiSession.click(f, "OK");
        // The refusal comes as a Cannot move dialog, and the frame is expected to stay open after
        // it.
        GuiSession.click(GuiSession.dialog("Cannot move"), "OK");
        // primaryou is set back to east, so the next Apply no longer moves the device.
        GuiSession.select(primary, "east");
        GuiSession.tab(f, 0);
        GuiSession.type(GuiSession.widget(f, "description"), "Fixed");
        GuiSession.click(f, "Apply");
        // Waiting ends when Apply is enabled again or the frame has closed, so the assertion below
        // can tell the two cases apart.
        GuiSession.waitFor(applyEnabledOrClosed(f));
        assertFalse("Apply after a refused OK closed the frame", f.isClosed());
        assertEquals("[Fixed]", s.values("wlDevice", dn, "description").toString());
    }

    /** True once the change frame has its Apply button enabled again, or is closed. */
    private static Callable<Boolean> applyEnabledOrClosed(final WGChangeFrame f)
    {
        return new Callable<Boolean>() {
            // Evaluated repeatedly by waitFor; the button is found by its label Apply.
            public Boolean call() { return f.isClosed() || GuiSession.find(f, AbstractButton.class, "Apply").isEnabled(); }
        };
    }

    @Test
    public void severalObjectsGetTheIncludedFieldsOnly() throws Exception
    {
        WGListFrame list = openList("top", "east", "Device");
        GuiSession.selectRows(list, "modem1", "router1");
        GuiSession.click(list, "Properties");
        final WGMultiChangeFrame f = s.internalFrame(WGMultiChangeFrame.class, "Change several resources - Device");
        // The key field cn gets no control when several objects are changed at once.
        assertNull("the key field is left out", GuiSession.onEdt(new Callable<Hashtable>() {
            public Hashtable call() { return GuiSession.find(f, WGPanel.class, null).getCtrlTable(); }
        }).get("cn"));
        WGWidget description = GuiSession.widget(f, "description");
        // Change switches the field on for this change; only fields switched on are sent.
        GuiSession.click(description, "Change");
        GuiSession.type(description, "Both");

        // An Apply that moves both to west is refused (their names are there already); the next Apply without the move completes.
        for (String cn : new String[] {"modem1", "router1"})
        {
            CmdReqFactory twin = new CmdReqFactory();
            twin.createMakeReq("wlDevice", "wlDevice", "ou=west,o=top");
            twin.addElementAndText("cn", cn);
            assertEquals(0, s.send(twin).getRc());
        }
        GuiSession.tab(f, 2);
        WGWidget primary = GuiSession.widget(f, "primaryou");
        GuiSession.click(primary, "Change");
        GuiSession.select(GuiSession.find(primary, JTree.class, null), "west");
        GuiSession.click(f, "Apply");
        GuiSession.click(GuiSession.dialog("Cannot move"), "OK");
        // A second Change switches primaryou off again, so the next Apply sends the description
        // without the move.
        GuiSession.click(primary, "Change");
        GuiSession.type(description, "Once");
        GuiSession.click(f, "Apply");
        GuiSession.waitFor(applyEnabledOrClosed(f));
        // router1 got the description while its move was dropped, so its dn is still under east.
        assertEquals("[Once]", s.values("wlDevice", "cn=router1,ou=east,o=top", "description").toString());
        // The west duplicates are removed again, leaving west with its own devices for the check
        // at the end.
        for (String cn : new String[] {"modem1", "router1"})
        {
            CmdReqFactory rm = new CmdReqFactory();
            rm.getRootElement().setAttribute("op", "rm");
            rm.getRootElement().setAttribute("oc", "wlDevice");
            rm.getRootElement().setAttribute("keyValue", "cn=" + cn + ",ou=west,o=top");
            assertEquals(0, s.send(rm).getRc());
        }
        // Both is typed again and sent with OK, which closes the frame.
        GuiSession.type(description, "Both");
        GuiSession.click(f, "OK");

        GuiSession.messageLog("changed the object cn=router1,ou=east,o=top");
        // Both objects' log lines are looked up, and modem1's must carry WGCFG_0011I.
        assertTrue(GuiSession.messageLog("changed the object cn=modem1,ou=east,o=top").contains("WGCFG_0011I"));
        assertEquals("[Both]", s.values("wlDevice", "cn=modem1,ou=east,o=top", "description").toString());
        assertEquals("[Both]", s.values("wlDevice", "cn=router1,ou=east,o=top", "description").toString());
        // ownerDn was never switched on, and router1 still has no stored value for it.
        assertEquals("[]", s.values("wlDevice", "cn=router1,ou=east,o=top", "ownerDn").toString());
        // A device of west keeps its description, so only the two selected objects were changed.
        assertEquals("[Handheld of the field team]", s.values("wlDevice", "cn=handheld1,ou=west,o=top", "description").toString());
    }
}
