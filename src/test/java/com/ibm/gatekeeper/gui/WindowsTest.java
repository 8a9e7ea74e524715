package com.ibm.gatekeeper.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.gatekeeper.comm.SocketInfo;
import com.ibm.gatekeeper.gui.common.IGuiAction;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGGuiProperties;

import java.awt.Frame;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.MenuSelectionManager;

import org.junit.Test;

/**
 * The main window's Window menu, and what an exit keeps for the next start (window positions,
 * the last tab, the GUI properties). Each start of the client for the exit test is a JVM of its
 * own, as File > Exit ends the JVM; main below is that client (needs a display).
 */
public class WindowsTest
{
    /** An internal frame of the main window, as the list and change frames are, without their server work. */
    static class Pane extends WGInternalFrame
    {
        Pane(IGuiAction gui, String title)
        {
            super(gui);
            setTitle(title);
        }

        public String createLookupIndex()
        {
            return getTitle();
        }

        public void refresh()
        {
        }
    }

    /** First run: moves the windows, picks a tab and GUI properties, exits. Second run: tells where things are. */
    public static void main(String[] args) throws Exception
    {
        boolean first = args[0].equals("first");
        final WGFrame frame = open(first);
        final Pane pane = GuiSession.onEdt(() -> new Pane(frame, "kept"));
        GuiSession.waitFor(() -> pane.isShowing() && pane.getHeight() > 0);
        if (first)
        {
            GuiSession.onEdt(() -> {
                frame.setBounds(60, 40, 900, 700);
                pane.setBounds(30, 20, 300, 200);
                GuiSession.find(frame, JTabbedPane.class, null).setSelectedIndex(LeftPane.RESOURCE_PANE);
                return null;
            });
            final JDialog props = GuiSession.onEdt(() -> new WGGuiPropertiesDlg(frame));
            GuiSession.later(props::show);
            GuiSession.waitFor(props::isShowing);
            GuiSession.click(props, LoginProfileDlgTest.label("toManyObjWarningCheck"));
            GuiSession.click(props, LoginProfileDlgTest.label("ok"));
            LoginProfileDlgTest.waitClosed(props);
            menu(frame, 0, LoginProfileDlgTest.label("exit"));
            Thread.sleep(WAIT_FOR_EXIT);
            System.exit(1);
        }
        System.out.println("frame=" + frame.getBounds());
        System.out.println("pane=" + pane.getBounds());
        System.out.println("tab=" + GuiSession.find(frame, JTabbedPane.class, null).getSelectedIndex());
        System.out.println("warn=" + WGGuiProperties.getGuiProperty("manyResCheckBox", ""));
        System.exit(0);
    }

    private static final long WAIT_FOR_EXIT = 20000;

    /**
     * Starts the client with a login profile saved and cancels the login; on a first start it
     * answers the question about WAP features.
     */
    static WGFrame open(boolean first) throws Exception
    {
        LoginProfileMgr profiles = new LoginProfileMgr();
        SocketInfo si = new SocketInfo();
        si.host = "127.0.0.1";
        profiles.addProfile("p", si);
        profiles.saveProfiles();
        main.main(new String[0]);
        if (first)
            GuiSession.click(GuiSession.dialog(ResourceManager.getString("wapDisplayOnlyMsg")), LoginProfileDlgTest.label("no"));
        JDialog login = GuiSession.dialog(ResourceManager.getString("loginPanelTitle"));
        GuiSession.click(login, LoginProfileDlgTest.label("cancel"));
        LoginProfileDlgTest.waitClosed(login);
        return GuiSession.waitFor(() -> {
            for (Frame f : Frame.getFrames())
                if (f instanceof WGFrame && f.isShowing())
                    return (WGFrame) f;
            return null;
        });
    }

    /** Opens the menu (0 File ... 2 Window) and clicks the item whose text starts so; returns that text. */
    static String menu(WGFrame frame, int index, final String item) throws Exception
    {
        final JMenu menu = frame.getJMenuBar().getMenu(index);
        final JMenuItem found = GuiSession.onEdt(() -> {
            menu.doClick(0);
            for (JMenuItem i : GuiSession.findAll(menu.getPopupMenu(), JMenuItem.class))
                if (i.getText().startsWith(item))
                    return i;
            return null;
        });
        GuiSession.later(() -> {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            found.doClick(0);
        });
        return found.getText();
    }

    @Test
    public void windowMenuArrangesTheWindowsAndBringsOneForward() throws Exception
    {
        GuiSession.home();
        final WGFrame frame = open(true);
        final JDesktopPane desktop = GuiSession.find(frame, JDesktopPane.class, null);
        GuiSession.onEdt(() -> {
            for (int i = 1; i <= 10; i++)
                new Pane(frame, "window " + i);
            return null;
        });
        GuiSession.waitFor(() -> desktop.getAllFrames().length == 10 && desktop.getAllFrames()[0].isShowing());

        menu(frame, 2, LoginProfileDlgTest.label("tile"));
        GuiSession.waitFor(() -> desktop.getAllFrames()[9].getBounds().equals(
            new Rectangle(desktop.getWidth() / 10 * 9, 0, desktop.getWidth() / 10, desktop.getHeight())));
        menu(frame, 2, LoginProfileDlgTest.label("tileHorizontal"));
        GuiSession.waitFor(() -> desktop.getAllFrames()[9].getBounds().equals(
            new Rectangle(0, desktop.getHeight() / 10 * 9, desktop.getWidth(), desktop.getHeight() / 10)));
        menu(frame, 2, LoginProfileDlgTest.label("cascade"));
        GuiSession.waitFor(() -> desktop.getAllFrames()[9].getLocation().x == 0
            && desktop.getAllFrames()[8].getLocation().x > 0
            && desktop.getAllFrames()[8].getWidth() == (int) (desktop.getWidth() * 0.6));

        // Window > 3 brings the third window of the menu forward.
        final String third = menu(frame, 2, "3").replaceFirst("^3\\s+", "");
        GuiSession.waitFor(() -> desktop.getSelectedFrame() != null && desktop.getSelectedFrame().getTitle().equals(third));

        // More windows lists all ten; the one chosen there comes forward.
        menu(frame, 2, LoginProfileDlgTest.label("moreWindows"));
        final JDialog more = GuiSession.dialog(ResourceManager.getString("moreWindowsDlgTitle"));
        final JList<?> list = GuiSession.find(more, JList.class, null);
        GuiSession.waitFor(() -> list.getSelectedIndex() == 0); // the first window, once the dialog is up
        final String chosen = GuiSession.onEdt(() -> {
            assertEquals(10, list.getModel().getSize());
            list.setSelectedIndex(9);
            return list.getSelectedValue().toString();
        });
        GuiSession.click(more, LoginProfileDlgTest.label("ok"));
        GuiSession.waitFor(() -> desktop.getSelectedFrame() != null && desktop.getSelectedFrame().getTitle().equals(chosen));
    }

    @Test
    public void exitKeepsWindowPositionsTheTabAndTheGuiPropertiesForTheNextStart() throws Exception
    {
        File home = Files.createTempDirectory("windows").toFile();
        run(home, "first");
        assertTrue(new File(home, ".wgcfg/" + WGFrame.dispInfoFile).exists());
        assertTrue(new File(home, ".wgcfg/" + WGSerializedFileProperties.PROP_FILE).exists());
        assertTrue(new File(home, ".wgcfg/" + WGGuiProperties.PROP_FILE).exists());
        Map<String, String> seen = run(home, "second");
        assertEquals(new Rectangle(60, 40, 900, 700).toString(), seen.get("frame"));
        assertEquals(new Rectangle(30, 20, 300, 200).toString(), seen.get("pane"));
        assertEquals(Integer.toString(LeftPane.RESOURCE_PANE), seen.get("tab"));
        assertEquals("0", seen.get("warn"));
    }

    /** Runs the client in the home; returns the name=value lines it printed. */
    private static Map<String, String> run(File home, String which) throws Exception
    {
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), WindowsTest.class.getName(), which)
            .redirectErrorStream(true).start();
        Map<String, String> seen = new HashMap<String, String>();
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
        for (String line; (line = out.readLine()) != null;)
            if (line.indexOf('=') > 0)
                seen.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
        assertEquals(0, p.waitFor());
        return seen;
    }
}
