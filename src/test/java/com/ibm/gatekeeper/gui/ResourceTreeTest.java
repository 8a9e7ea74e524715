/*
 * Browses the main window's resource tree as root. s.path, s.node and s.clickNode find and click
 * tree nodes, openList double-clicks a class group under an OU and returns its list frame, and
 * makeOu adds an OU directly on the gateway so that the tree's refresh can be seen. The tests
 * cover refresh by hand and by timer, a gateway node's popup and its help, double clicks on
 * folders, objects and groups, and a device list's columns, sorting, buttons, refresh and Escape.
 * Two tests change a GUI property and restore it in finally, because the class shares one session.
 */
package com.ibm.gatekeeper.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.gatekeeper.connMgr.CmdReqFactory;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Browsing the resource tree of the stand-in gateway in the main window: refresh by hand and by
 * the timer, the context menu of a node, double clicks, and the list of a class in an OU.
 */
public class ResourceTreeTest extends SessionTest
{
    @BeforeClass
    public static void logOn() throws Exception
    {
        s = GuiSession.start("root", "secret", null);
    }

    @Test
    public void treeGroupsObjectsByClassAndRefreshesByHandAndByTimer() throws Exception
    {
        // Objects are grouped under a class node in each OU, and the Device node under east keys
        // its objects by DN.
        assertTrue(s.node("top", "east", "Device").getObjects().containsKey("cn=modem1,ou=east,o=top"));
        assertEquals("gw1", s.node("top", "gw1").toString());

        makeOu("north");
        // north was made outside the GUI, so it appears only after the left pane's Refresh button;
        // s.path then finds it.
        GuiSession.click(GuiSession.find(s.frame, LeftPane.class, null), "Refresh");
        s.path("top", "north");

        // A timer of 1 lets the tree refresh by itself, so south shows up without a click; the
        // finally sets it back to 0 so later tests get a tree that does not change under them.
        GuiSession.guiProperty("resourceRefreshTimer", "1");
        try
        {
            makeOu("south");
            s.path("top", "south");
        }
        finally
        {
            GuiSession.guiProperty("resourceRefreshTimer", "0");
        }
    }

    @Test
    public void contextMenuHoldsTheClassTasksAndWhatIsShowsItsHelp() throws Exception
    {
        final JPopupMenu menu = s.popup("top", "gw1");
        List<String> items = GuiSession.onEdt(new Callable<List<String>>() {
            public List<String> call()
            {
                List<String> items = new ArrayList<String>();
                for (MenuElement e : menu.getSubElements())
                    items.add(((JMenuItem) e).getText());
                return items;
            }
        });
        // The popup of gw1 lists its class task, then the general tasks, then What is this?, in
        // that order.
        assertEquals(Arrays.asList("Message to its devices", "Properties", "Delete", "What is this?"), items);
        final JMenuItem whatIs = GuiSession.item(menu, "What is this?");
        // The popup is hidden before the item is clicked, and both steps are queued on the event
        // thread rather than run on the test thread.
        GuiSession.later(new Runnable() { public void run() { menu.setVisible(false); whatIs.doClick(); } });
        // Waits for a showing JHelp viewer in any window whose current page ends in
        // whatis_gateway.htm.
        GuiSession.waitFor(new Callable<Boolean>() {
            public Boolean call()
            {
                for (Window w : Window.getWindows())
                {
                    javax.help.JHelp viewer = w.isShowing() ? GuiSession.find(w, javax.help.JHelp.class, null) : null;
                    if (viewer != null && viewer.getModel().getCurrentURL() != null
                        && viewer.getModel().getCurrentURL().toString().endsWith("/whatis_gateway.htm"))
                        return true;
                }
                return false;
            }
        });
    }

    @Test
    public void doubleClickOpensAnObjectsPropertiesOrAGroupsList() throws Exception
    {
        // Top folds and unfolds; the group of its administrators does not list top again.
        s.clickNode(s.path("top"), false, 2);
        // The second double click on top undoes the first; the Administrator group under top then
        // has no child nodes, so top does not appear in it again.
        s.clickNode(s.path("top"), false, 2);
        assertEquals(0, ((DefaultMutableTreeNode) s.path("top", "Administrator").getLastPathComponent()).getChildCount());
        // Double-clicking an object opens its properties frame, titled with the class and the
        // name.
        s.clickNode(s.path("top", "gw1"), false, 2);
        final WGSingleChangeFrame properties = s.internalFrame(WGSingleChangeFrame.class, "Gateway - gw1");
        final WGListFrame list = openList("top", "east", "Device");
        // New internal frames get their size when first shown.
        GuiSession.waitFor(new Callable<Boolean>() {
            public Boolean call() { return properties.getHeight() > 100 && list.getHeight() > 100; }
        });

        // With only the WAP features shown, the object still has its change task and screen.
        GuiSession.guiProperty("showOnlyWap", "1");
        try
        {
            // config is opened with showOnlyWap set to 1, and finding its hostname widget shows
            // that its change screen still opens.
            s.clickNode(s.path("top", "config"), false, 2);
            GuiSession.widget(s.internalFrame(WGSingleChangeFrame.class, "Gateway configuration - config"), "hostname");
        }
        finally
        {
            GuiSession.guiProperty("showOnlyWap", "0");
        }
    }

    @Test
    public void listShowsTheLsColumnsSortsRunsTasksAndRefreshes() throws Exception
    {
        final WGListFrame list = openList("top", "east", "Device");
        final JTable table = GuiSession.selectRows(list);
        // The column headings come from the class's ls screen and are read on the event thread.
        assertEquals("[Name, Description, Device type, IP address, Status]", GuiSession.onEdt(new Callable<String>() {
            public String call()
            {
                List<String> columns = new ArrayList<String>();
                for (int c = 0; c < table.getColumnCount(); c++)
                    columns.add(table.getColumnName(c));
                return columns.toString();
            }
        }));
        assertEquals(Arrays.asList("handheld1", "modem1", "router1"), GuiSession.rows(list));
        // Row 2, column 2 is router1's device type.
        assertEquals("Router", table.getValueAt(2, 2));

        GuiSession.onEdt(new Callable<Object>() {
            public Object call()
            {
                JTableHeader header = table.getTableHeader();
                Rectangle r = header.getHeaderRect(0);
                // A synthetic click on the first header cell sorts by Name; from the ascending
                // order above, one click gives the reversed order checked next.
                header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
                return null;
            }
        });
        assertEquals(Arrays.asList("router1", "modem1", "handheld1"), GuiSession.rows(list));

        GuiSession.selectRows(list, "modem1");
        // With modem1 selected, every button of the list is enabled for root.
        assertEquals("[Send a message true, Restart true, Properties true, Delete true, Refresh true]",
            GuiSession.onEdt(new Callable<String>() {
                public String call()
                {
                    List<String> buttons = new ArrayList<String>();
                    for (Object b : list.buttonVector)
                        buttons.add(((AbstractButton) b).getText() + " " + ((AbstractButton) b).isEnabled());
                    return buttons.toString();
                }
            }));
        GuiSession.onEdt(new Callable<Object>() {
            public Object call()
            {
                Rectangle r = table.getCellRect(table.getSelectedRow(), 0, true);
                // A double click (click count 2) on the first cell of the selected row opens that
                // device's properties frame.
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + 5, 2, false, MouseEvent.BUTTON1));
                return null;
            }
        });
        WGSingleChangeFrame modem1 = s.internalFrame(WGSingleChangeFrame.class, "Device - modem1");
        // Tab 3 holds the days widget, whose value joins the chosen days with commas.
        GuiSession.tab(modem1, 3);
        assertEquals("mon,tue,wed", GuiSession.widget(modem1, "days").getValue());

        // A device made directly on the gateway shows in the already open list only after its
        // Refresh button is pressed.
        CmdReqFactory mk = new CmdReqFactory();
        mk.createMakeReq("wlDevice", "wlDevice", "ou=east,o=top");
        mk.addElementAndText("cn", "listed1");
        assertEquals(0, s.send(mk).getRc());
        GuiSession.click(list, "Refresh");
        GuiSession.selectRows(list, "listed1");

        // Escape closes the list as its close button does, so the same list opens again.
        GuiSession.onEdt(new Callable<Object>() {
            public Object call()
            {
                // KEY_PRESSED with VK_ESCAPE is sent to the table, and the frame closes just as
                // its close button would close it.
                table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
                return null;
            }
        });
        GuiSession.waitFor(new Callable<Boolean>() {
            public Boolean call() { return list.isClosed(); }
        });
        // After the close, opening the same group again must yield a new east-Device frame.
        openList("top", "east", "Device");
    }

    /**
     * Adds an OU under o=top directly on the gateway and requires rc 0; the tree learns of it only
     * when it refreshes.
     */
    private static void makeOu(String name) throws Exception
    {
        CmdReqFactory mk = new CmdReqFactory();
        mk.createMakeReq("wlOu", "wlOu", "o=top");
        mk.addElementAndText("ou", name);
        assertEquals(0, s.send(mk).getRc());
    }
}
