package com.ibm.gatekeeper.gui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.ibm.gatekeeper.comm.MsgListener;
import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.comm.SocketInfo;
import com.ibm.gatekeeper.connMgr.CmdReqFactory;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;
import com.ibm.gatekeeper.gui.common.WGGuiProperties;
import com.ibm.gatekeeper.xml.XMLDoc;

import gatewaystub.GatewayServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The client as a user runs it, for the window tests: the stand-in gateway started on a free port,
 * a login profile for it, and gui.main started with -p -u -w so that the main window logs on. Each
 * test class runs in a JVM of its own (the client keeps its settings folder in static state), so
 * the test class calls {@link #home()} in a static block before any client class loads.
 */
class GuiSession
{
    static final long WAIT = 20000;

    final GatewayServer gateway;
    final WGFrame frame;

    private GuiSession(GatewayServer gateway, WGFrame frame)
    {
        this.gateway = gateway;
        this.frame = frame;
    }

    private static File home;

    /**
     * Points user.home at a fresh folder; call before any class of the client loads. Later calls
     * in the same JVM keep that folder, where the client's settings already are.
     */
    static synchronized File home()
    {
        try
        {
            if (home == null)
            {
                home = Files.createTempDirectory("wgcfg-gui").toFile();
                System.setProperty("user.home", home.getPath());
            }
            return home;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts the stand-in with these arguments (plus -port 0) and the client logged on to it as
     * uid; data, when not null, is the stand-in's data file with each pair of strings replaced.
     */
    static GuiSession start(String uid, String pw, String[] replace, String... gatewayArgs) throws Exception
    {
        List<String> args = new ArrayList<String>();
        args.add("-port");
        args.add("0");
        if (replace != null)
        {
            InputStream in = GatewayServer.class.getResourceAsStream("gateway.xml");
            String data = new String(readAll(in), "UTF-8");
            for (int i = 0; i < replace.length; i += 2)
                data = data.replace(replace[i], replace[i + 1]);
            File f = File.createTempFile("gateway", ".xml");
            FileOutputStream out = new FileOutputStream(f);
            out.write(data.getBytes("UTF-8"));
            out.close();
            args.add("-data");
            args.add(f.getPath());
        }
        for (String a : gatewayArgs)
            args.add(a);
        GatewayServer gateway = GatewayServer.start(args.toArray(new String[0]));

        LoginProfileMgr profiles = new LoginProfileMgr();
        SocketInfo si = new SocketInfo();
        si.host = "127.0.0.1";
        si.port = gateway.getPort(0);
        si.SSLpw = "";
        si.performHostLookup = true;
        profiles.addProfile("stand-in", si);
        profiles.saveProfiles();
        // The first start asks whether to show only the WAP features; answered as No.
        WGGuiProperties.loadGuiProperties();
        WGGuiProperties.setGuiProperty("showOnlyWap", "0");
        WGGuiProperties.saveGuiProperties();

        final List<Frame> before = java.util.Arrays.asList(Frame.getFrames());
        main.main(new String[] {"-p", "stand-in", "-u", uid, "-w", pw});
        final WGFrame frame = waitFor(new Callable<WGFrame>()
        {
            public WGFrame call()
            {
                for (Frame f : Frame.getFrames())
                    if (f instanceof WGFrame && !before.contains(f) && ((WGFrame) f).connMgr.isConnected()
                        && ((WGFrame) f).connMgr.getAdminProfile() != null)
                        return (WGFrame) f;
                return null;
            }
        });
        final GuiSession session = new GuiSession(gateway, frame);
        onEdt(new Callable<Object>()
        {
            public Object call()
            {
                find(frame, javax.swing.JTabbedPane.class, null).setSelectedIndex(LeftPane.RESOURCE_PANE);
                return null;
            }
        });
        // Logged on when the tree has its top OUs.
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return session.tree().getRowCount() > 0 ? Boolean.TRUE : null;
            }
        });
        return session;
    }

    /** Closes the windows a test left open inside and beside the main window. */
    void closeWindows() throws Exception
    {
        onEdt(new Callable<Object>()
        {
            public Object call() throws Exception
            {
                for (javax.swing.JInternalFrame f : findAll(frame.getContentPane(), javax.swing.JInternalFrame.class))
                    f.setClosed(true);
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing())
                        w.dispose();
                return null;
            }
        });
    }

    /** Logs off, closes the main window and stops the stand-in. */
    void close() throws Exception
    {
        closeWindows();
        onEdt(new Callable<Object>()
        {
            public Object call()
            {
                for (Window w : Window.getWindows())
                    if (w != frame && w.getOwner() == frame)
                        w.dispose();
                frame.connMgr.disconnect();
                frame.dispose();
                return null;
            }
        });
        gateway.close();
    }

    /** The text of the client's message log (Options > Message log), once it holds the text. */
    static String messageLog(final String containing) throws Exception
    {
        return waitFor(new Callable<String>()
        {
            public String call() throws Exception
            {
                File f = new File(new File(home(), ".wgcfg"), "MessageLog1.txt");
                String log = f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
                return log.contains(containing) ? log : null;
            }
        });
    }

    static byte[] readAll(InputStream in) throws Exception
    {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;)
            b.write(buf, 0, n);
        in.close();
        return b.toByteArray();
    }

    /** Polls until the call gives something other than null (or false). */
    static <T> T waitFor(Callable<T> c) throws Exception
    {
        long end = System.currentTimeMillis() + WAIT;
        while (System.currentTimeMillis() < end)
        {
            T t = onEdt(c);
            if (t != null && !Boolean.FALSE.equals(t))
                return t;
            Thread.sleep(50);
        }
        fail("waited in vain; dialogs shown: " + onEdt(new Callable<String>()
        {
            public String call()
            {
                StringBuilder sb = new StringBuilder();
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing())
                        sb.append("\n[").append(((JDialog) w).getTitle()).append("]\n").append(allText((JDialog) w));
                return sb.toString();
            }
        }));
        return null;
    }

    /** Runs the call on the event thread and returns its result. */
    static <T> T onEdt(final Callable<T> c) throws Exception
    {
        if (SwingUtilities.isEventDispatchThread())
            return c.call();
        final AtomicReference<T> r = new AtomicReference<T>();
        final AtomicReference<Exception> e = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                try
                {
                    r.set(c.call());
                }
                catch (Exception x)
                {
                    e.set(x);
                }
            }
        });
        if (e.get() != null)
            throw e.get();
        return r.get();
    }

    /** Sets a GUI property (the refresh timer in seconds, show only WAP), as Options > GUI properties does. */
    static void guiProperty(final String key, final String value) throws Exception
    {
        onEdt(new Callable<Object>()
        {
            public Object call()
            {
                WGGuiProperties.setGuiProperty(key, value);
                return null;
            }
        });
    }

    /** Runs r later on the event thread, for steps that open modal dialogs. */
    static void later(Runnable r)
    {
        SwingUtilities.invokeLater(r);
    }

    WGResourcePane tree()
    {
        return find(frame, WGResourcePane.class, null);
    }

    /** The first component of the type (and text, when given) in c, or null. */
    static <T> T find(Container c, Class<T> type, String text)
    {
        for (Component child : children(c))
        {
            if (type.isInstance(child) && (text == null || text.equals(textOf(child))))
                return type.cast(child);
            if (child instanceof Container)
            {
                T t = find((Container) child, type, text);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    /** Every component of the type in c. */
    static <T> List<T> findAll(Container c, Class<T> type)
    {
        List<T> all = new ArrayList<T>();
        for (Component child : children(c))
        {
            if (type.isInstance(child))
                all.add(type.cast(child));
            if (child instanceof Container)
                all.addAll(findAll((Container) child, type));
        }
        return all;
    }

    private static Component[] children(Container c)
    {
        if (c instanceof JMenuItem && !(c instanceof MenuElement && ((MenuElement) c).getSubElements().length > 0))
            return c.getComponents();
        if (c instanceof MenuElement)
        {
            MenuElement[] sub = ((MenuElement) c).getSubElements();
            List<Component> l = new ArrayList<Component>();
            for (MenuElement m : sub)
                l.add(m.getComponent());
            if (!(c instanceof JPopupMenu))
                for (Component x : c.getComponents())
                    l.add(x);
            return l.toArray(new Component[0]);
        }
        return c.getComponents();
    }

    static String textOf(Component c)
    {
        if (c instanceof AbstractButton)
            return ((AbstractButton) c).getText();
        if (c instanceof JLabel)
            return ((JLabel) c).getText();
        if (c instanceof JTextComponent)
            return ((JTextComponent) c).getText();
        return null;
    }

    /** All label, text and button texts in c, one line each. */
    static String allText(Container c)
    {
        StringBuilder sb = new StringBuilder();
        for (Component child : findAll(c, JComponent.class))
        {
            String t = textOf(child);
            if (t != null && t.trim().length() > 0)
                sb.append(t.trim()).append('\n');
        }
        return sb.toString();
    }

    /** Waits for a showing dialog whose texts contain the given text; returns it. */
    static JDialog dialog(final String containing) throws Exception
    {
        return waitFor(new Callable<JDialog>()
        {
            public JDialog call()
            {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && (containing == null || allText((JDialog) w).contains(containing)
                        || String.valueOf(((JDialog) w).getTitle()).contains(containing)))
                        return (JDialog) w;
                return null;
            }
        });
    }

    /** True once the dialog is closed. */
    static Callable<Boolean> closed(final JDialog dialog)
    {
        return new Callable<Boolean>()
        {
            public Boolean call()
            {
                return !dialog.isDisplayable();
            }
        };
    }

    /** Clicks the button with the text in the window, later on the event thread (it may block). */
    static void click(Container c, String button) throws Exception
    {
        final AbstractButton b = onEdt(new Callable<AbstractButton>()
        {
            public AbstractButton call()
            {
                return find(c, AbstractButton.class, button);
            }
        });
        assertNotNull("button " + button, b);
        later(new Runnable()
        {
            public void run()
            {
                b.doClick();
            }
        });
    }

    /** The tree path whose nodes show these names, expanding on the way. */
    TreePath path(final String... names) throws Exception
    {
        final JTree tree = tree();
        return waitFor(new Callable<TreePath>()
        {
            public TreePath call()
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
                TreePath p = new TreePath(node);
                for (String name : names)
                {
                    DefaultMutableTreeNode next = null;
                    for (int i = 0; i < node.getChildCount(); i++)
                        if (node.getChildAt(i).toString().equals(name))
                            next = (DefaultMutableTreeNode) node.getChildAt(i);
                    if (next == null)
                        return null;
                    tree.expandPath(p);
                    node = next;
                    p = p.pathByAddingChild(node);
                }
                tree.scrollPathToVisible(p);
                return p;
            }
        });
    }

    ResourcePaneNodeData node(String... names) throws Exception
    {
        return (ResourcePaneNodeData) ((DefaultMutableTreeNode) path(names).getLastPathComponent()).getUserObject();
    }

    /** Clicks the node with the mouse: button 1 count times, or the right button once. */
    void clickNode(TreePath p, final boolean right, final int count) throws Exception
    {
        final JTree tree = tree();
        final Rectangle r = onEdt(new Callable<Rectangle>()
        {
            public Rectangle call()
            {
                tree.setSelectionPath(p);
                return tree.getPathBounds(p);
            }
        });
        later(new Runnable()
        {
            public void run()
            {
                int x = r.x + r.width / 2, y = r.y + r.height / 2;
                int mods = right ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
                int button = right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
                long now = System.currentTimeMillis();
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, now, mods, x, y, count, right, button));
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, now, mods, x, y, count, false, button));
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, now, mods, x, y, count, false, button));
            }
        });
    }

    /** Right-clicks the node and returns the popup menu that opens. */
    JPopupMenu popup(String... names) throws Exception
    {
        clickNode(path(names), true, 1);
        return waitFor(new Callable<JPopupMenu>()
        {
            public JPopupMenu call()
            {
                for (Window w : Window.getWindows())
                {
                    JPopupMenu m = w.isShowing() ? find(w, JPopupMenu.class, null) : null;
                    if (m != null && m.isShowing())
                        return m;
                }
                for (JPopupMenu m : findAll(frame.getLayeredPane(), JPopupMenu.class))
                    if (m.isShowing())
                        return m;
                return null;
            }
        });
    }

    /** The item of the menu found by its labels, through submenus. */
    static JMenuItem item(final MenuElement menu, final String... labels) throws Exception
    {
        return onEdt(new Callable<JMenuItem>()
        {
            public JMenuItem call()
            {
                MenuElement m = menu;
                JMenuItem found = null;
                for (String label : labels)
                {
                    found = null;
                    for (MenuElement e : m.getSubElements())
                        for (MenuElement x : e instanceof JPopupMenu ? e.getSubElements() : new MenuElement[] {e})
                            if (x instanceof JMenuItem && label.equals(((JMenuItem) x).getText()))
                                found = (JMenuItem) x;
                    if (found == null)
                        return null;
                    m = found;
                }
                return found;
            }
        });
    }

    /** The control of the attribute in the shown panel of the window (a wizard or a change frame). */
    static com.ibm.gatekeeper.gui.widgets.WGWidget widget(final Container window, final String tag) throws Exception
    {
        return waitFor(new Callable<com.ibm.gatekeeper.gui.widgets.WGWidget>()
        {
            public com.ibm.gatekeeper.gui.widgets.WGWidget call()
            {
                for (WGPanel p : findAll(window, WGPanel.class))
                    if (p.isShowing() && p.getCtrlTable() != null && p.getCtrlTable().get(tag) instanceof com.ibm.gatekeeper.gui.widgets.WGWidget)
                        return (com.ibm.gatekeeper.gui.widgets.WGWidget) p.getCtrlTable().get(tag);
                return null;
            }
        });
    }

    /** The shown control of the attribute anywhere in the window (search fields, screens). */
    static com.ibm.gatekeeper.gui.widgets.WGWidget control(final Container window, final String tag) throws Exception
    {
        return waitFor(new Callable<com.ibm.gatekeeper.gui.widgets.WGWidget>()
        {
            public com.ibm.gatekeeper.gui.widgets.WGWidget call()
            {
                for (com.ibm.gatekeeper.gui.widgets.WGWidget w : findAll(window, com.ibm.gatekeeper.gui.widgets.WGWidget.class))
                    if (w.isShowing() && w.getElement() != null && tag.equals(w.getElement().getNodeName()))
                        return w;
                return null;
            }
        });
    }

    /** Selects the node that shows this name in the tree (an OU picker), as a click does. */
    static void select(final JTree tree, final String name) throws Exception
    {
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                for (int i = 0; i < tree.getRowCount(); i++)
                    tree.expandRow(i);
                for (int i = 0; i < tree.getRowCount(); i++)
                    if (tree.getPathForRow(i).getLastPathComponent().toString().equals(name))
                    {
                        tree.setSelectionRow(i);
                        return Boolean.TRUE;
                    }
                return null;
            }
        });
    }

    /** Ticks or clears the node with this name in a tree of checkboxes (several OUs): select, space. */
    static void toggle(final JTree tree, final String name) throws Exception
    {
        select(tree, name);
        onEdt(new Callable<Object>()
        {
            public Object call()
            {
                tree.dispatchEvent(new java.awt.event.KeyEvent(tree, java.awt.event.KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    java.awt.event.KeyEvent.VK_SPACE, ' '));
                return null;
            }
        });
    }

    /** Types the text into every text field of the control, as a user does. */
    static void type(final Container control, final String text) throws Exception
    {
        retype(control, null, text);
    }

    /** Types the text into the text fields of the control that show the old text (all when null). */
    static void retype(final Container control, final String old, final String text) throws Exception
    {
        onEdt(new Callable<Object>()
        {
            public Object call()
            {
                for (JTextComponent field : findAll(control, JTextComponent.class))
                    if (old == null || old.equals(field.getText()))
                    {
                        field.requestFocusInWindow();
                        field.setText(text);
                        field.dispatchEvent(new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_RELEASED,
                            System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_END, java.awt.event.KeyEvent.CHAR_UNDEFINED));
                    }
                return null;
            }
        });
    }

    /** Chooses the entry with this text in the drop-down list of the control. */
    static void choose(final Container control, final String entry) throws Exception
    {
        onEdt(new Callable<Object>()
        {
            public Object call()
            {
                javax.swing.JComboBox box = find(control, javax.swing.JComboBox.class, null);
                for (int i = 0; i < box.getItemCount(); i++)
                    if (String.valueOf(box.getItemAt(i)).equals(entry))
                        box.setSelectedIndex(i);
                return null;
            }
        });
    }

    /** Selects the entries of the list of the control that start with these texts. */
    static void pick(final Container control, final String... entries) throws Exception
    {
        onEdt(new Callable<Object>()
        {
            public Object call()
            {
                javax.swing.JList list = find(control, javax.swing.JList.class, null);
                List<Integer> rows = new ArrayList<Integer>();
                for (int i = 0; i < list.getModel().getSize(); i++)
                    for (String e : entries)
                        if (String.valueOf(list.getModel().getElementAt(i)).startsWith(e))
                            rows.add(i);
                int[] r = new int[rows.size()];
                for (int i = 0; i < r.length; i++)
                    r[i] = rows.get(i);
                list.setSelectedIndices(r);
                return null;
            }
        });
    }

    /** Moves the slider of the control to the position. */
    static void slide(final Container control, final int position) throws Exception
    {
        onEdt(new Callable<Object>()
        {
            public Object call()
            {
                find(control, javax.swing.JSlider.class, null).setValue(position);
                return null;
            }
        });
    }

    /** Opens the menu of the menu bar with this text (its items are built as it opens) and clicks the item. */
    void menu(final String menu, final String item) throws Exception
    {
        final javax.swing.JMenu m = onEdt(new Callable<javax.swing.JMenu>()
        {
            public javax.swing.JMenu call()
            {
                javax.swing.JMenuBar bar = frame.getJMenuBar();
                for (int i = 0; i < bar.getMenuCount(); i++)
                    if (menu.equals(bar.getMenu(i).getText()))
                    {
                        bar.getMenu(i).doClick(0);
                        return bar.getMenu(i);
                    }
                return null;
            }
        });
        assertNotNull("menu " + menu, m);
        final JMenuItem i = waitFor(new Callable<JMenuItem>()
        {
            public JMenuItem call()
            {
                for (Component c : m.getMenuComponents())
                    if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText()))
                        return (JMenuItem) c;
                return null;
            }
        });
        later(new Runnable()
        {
            public void run()
            {
                javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
                i.doClick(0);
            }
        });
    }

    /** Waits for the internal frame of the type whose title starts so. */
    <T extends javax.swing.JInternalFrame> T internalFrame(final Class<T> type, final String title) throws Exception
    {
        return waitFor(new Callable<T>()
        {
            public T call()
            {
                for (T f : findAll(frame.getContentPane(), type))
                    if (f.isVisible() && f.getTitle().startsWith(title))
                        return f;
                return null;
            }
        });
    }

    /** Waits until the table of the window lists these names (first column), then selects those rows. */
    static javax.swing.JTable selectRows(final Container window, final String... names) throws Exception
    {
        return waitFor(new Callable<javax.swing.JTable>()
        {
            public javax.swing.JTable call()
            {
                javax.swing.JTable t = find(window, javax.swing.JTable.class, null);
                if (t == null || !t.isEnabled())
                    return null;
                t.clearSelection();
                int found = 0;
                for (int r = 0; r < t.getRowCount(); r++)
                    for (String n : names)
                        if (n.equals(t.getValueAt(r, 0)))
                        {
                            t.addRowSelectionInterval(r, r);
                            found++;
                        }
                return found == names.length ? t : null;
            }
        });
    }

    /** The first-column texts of the table of the window, top to bottom. */
    static List<String> rows(final Container window) throws Exception
    {
        return onEdt(new Callable<List<String>>()
        {
            public List<String> call()
            {
                javax.swing.JTable t = find(window, javax.swing.JTable.class, null);
                List<String> rows = new ArrayList<String>();
                for (int r = 0; r < t.getRowCount(); r++)
                    rows.add(String.valueOf(t.getValueAt(r, 0)));
                return rows;
            }
        });
    }

    /** Shows the tab of the window's tabbed pane. */
    static void tab(final Container window, final int index) throws Exception
    {
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                javax.swing.JTabbedPane tabs = find(window, javax.swing.JTabbedPane.class, null);
                if (tabs == null || tabs.getTabCount() <= index)
                    return null;
                tabs.setSelectedIndex(index);
                return Boolean.TRUE;
            }
        });
    }

    /** Sends a request on the client's connection and returns the reply. */
    MsgProcessor send(CmdReqFactory request) throws Exception
    {
        final BlockingQueue<MsgProcessor> replies = new LinkedBlockingQueue<MsgProcessor>();
        frame.connMgr.sendData(request, new MsgListener()
        {
            public void msgReceived(MsgProcessor reply)
            {
                replies.add(reply);
            }
        });
        MsgProcessor reply = replies.poll(WAIT, TimeUnit.MILLISECONDS);
        assertNotNull(reply);
        return reply;
    }

    /** The stored values of one attribute of the object, as the server lists them. */
    List<String> values(String oc, String dn, String attr) throws Exception
    {
        CmdReqFactory ls = new CmdReqFactory();
        ls.createDeviceListReq(oc, oc, dn, "dn:" + attr);
        List<String> values = new ArrayList<String>();
        Element list = XMLDoc.getFirstChildElement(send(ls).getRootElement(), "wlList");
        Element item = list == null ? null : XMLDoc.getFirstChildElement(list, "wlListItem");
        if (item == null)
            return null;
        NodeList nodes = XMLDoc.getChildElements(item, attr);
        for (int i = 0; i < nodes.getLength(); i++)
            values.add(XMLDoc.getElementText((Element) nodes.item(i)));
        return values;
    }
}
