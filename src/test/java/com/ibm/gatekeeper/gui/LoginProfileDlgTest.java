/*
 * Drives the login profile dialogs as a user would, through GuiSession helpers. Each test opens
 * real dialogs owned by a JFrame that is never made visible, fills text fields by their position,
 * presses buttons by their resource label, and then reads back what LoginProfileMgr wrote to the
 * profile file in the test home. The @Before step deletes that file, so every test starts with no
 * saved profiles whatever order the tests run in. The static helpers field, type, label and
 * waitClosed are also used by LoginSessionTest. Because fields are found by index, the order of
 * the text fields in each dialog is something these tests depend on.
 */
package com.ibm.gatekeeper.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.gatekeeper.comm.SocketInfo;
import com.ibm.gatekeeper.common.StringOperations;
import com.ibm.gatekeeper.gui.common.ResourceManager;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Test;

/**
 * Login profiles: the profile list (File > Login profiles, or Details in the login dialog), the
 * dialog of one profile, and the choices the login dialog offers at the next start (needs a
 * display).
 */
public class LoginProfileDlgTest
{
    /**
     * The test home from GuiSession.home(); the profile file is looked for in its .wgcfg
     * directory.
     */
    static final File home = GuiSession.home();

    private final JFrame owner = new JFrame();

    @Before
    public void noProfiles()
    {
        // A missing file is fine here, since File.delete just returns false.
        new File(home, ".wgcfg/" + LoginProfileMgr.PROP_FILE).delete();
    }

    @Test
    public void addChangeAndRemoveAreSavedByOk() throws Exception
    {
        JDialog list = showProfiles();
        // Packed with its table's columns, the dialog shows all of its content.
        assertTrue(list.getContentPane().getHeight() >= list.getContentPane().getPreferredSize().height);
        // Two profiles are added: a is changed and b removed below, so exactly one is left to
        // save.
        addProfile(list, "a");
        addProfile(list, "b");
        // The test relies on a, the first profile added, being in row 0; b is looked up by name
        // instead.
        table(list).setRowSelectionInterval(0, 0);
        GuiSession.click(list, label("loginProfChange"));
        JDialog cfg = GuiSession.dialog(label("cfgLoginProfileTitle"));
        // Field 2 of the profile dialog is the port; 9600 replaces the default that addProfile
        // left there.
        type(field(cfg, 2), "9600");
        GuiSession.click(cfg, label("ok"));
        waitClosed(cfg);
        selectRow(list, "b");
        GuiSession.click(list, label("loginProfRemove"));
        GuiSession.click(list, label("ok"));
        waitClosed(list);

        // A fresh manager reads the file again, so the asserts see what was written to disk and
        // not what the dialog holds in memory.
        LoginProfileMgr saved = new LoginProfileMgr();
        saved.loadProfiles();
        assertEquals(1, saved.profilesTable.size());
        assertEquals(9600, saved.getProfile("a").port);
        // The host is still localhost because the change touched only the port field.
        assertEquals("localhost", saved.getProfile("a").host);
    }

    @Test
    public void cancelAfterChangesAsksBeforeDroppingThem() throws Exception
    {
        JDialog list = showProfiles();
        addProfile(list, "unsaved");
        GuiSession.click(list, label("cancel"));
        // Answering no to the unsaved-changes question keeps the list open with its changes.
        GuiSession.click(GuiSession.dialog(ResourceManager.getString("unsavedProfChanges")), label("no"));
        assertTrue(list.isShowing());
        GuiSession.click(list, label("cancel"));
        // Answering yes closes the list and drops the changes.
        GuiSession.click(GuiSession.dialog(ResourceManager.getString("unsavedProfChanges")), label("yes"));
        waitClosed(list);
        LoginProfileMgr saved = new LoginProfileMgr();
        saved.loadProfiles();
        // profilesTable may be null when nothing at all was saved, because noProfiles deleted the
        // file.
        assertTrue(saved.profilesTable == null || saved.getProfile("unsaved") == null);
    }

    @Test
    public void profileDialogChecksHostAndKeyRingFileAndFillsTheTrustedPassword() throws Exception
    {
        // A new profile dialog shows the default port for its kind: 9555 when the third argument
        // is false, 9559 when it is true.
        assertEquals("9555", field(new CfgLoginProfileDlg(owner, "plain", false, true), 2).getText());
        final CfgLoginProfileDlg cfg = new CfgLoginProfileDlg(owner, "ssl", true, true);
        GuiSession.later(cfg::show);
        assertEquals("9559", field(cfg, 2).getText());
        // Fields 0 to 4 are name, host, port, key ring file and password; each bad value is fixed
        // in turn so that OK reaches the next check.
        type(field(cfg, 0), "secure");
        // The .invalid top-level domain is reserved and never resolves, so the host check fails.
        type(field(cfg, 1), "no-such-host.invalid");
        type(field(cfg, 3), new File(home, "missing.class").getPath());
        type(field(cfg, 4), "pw");
        // With both the host and the file wrong, only the host message is expected, so the host is
        // checked first.
        expectMessage(cfg, "hostNameNotResolved");
        type(field(cfg, 1), "127.0.0.1");
        expectMessage(cfg, "SSLightClassFileNotFound");
        File notClass = new File(home, "ring.txt");
        // A single byte gives a file that exists but is not a class file, so the class-file check
        // fails.
        Files.write(notClass.toPath(), new byte[] {1});
        type(field(cfg, 3), notClass.getPath());
        expectMessage(cfg, "SSLightClassFileNotClassFile");

        // Browse to the shipped key ring: its password is filled in once the field is empty.
        File trusted = new File(home, CfgLoginProfileDlg.TRUSTED_CLASS);
        // The key ring class is copied from the class path into the home under TRUSTED_CLASS, so
        // the file chooser has a real file to pick.
        Files.write(trusted.toPath(), GuiSession.readAll(Class.forName("trusted").getResourceAsStream("trusted.class")));
        type(field(cfg, 4), "");
        GuiSession.click(cfg, label("browse"));
        // The chooser is shown in its own window, so every showing window is searched for it.
        final JFileChooser chooser = GuiSession.waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && GuiSession.find(w, JFileChooser.class, null) != null)
                    return GuiSession.find(w, JFileChooser.class, null);
            return null;
        });
        // The file is selected and approved on the event thread, where Swing components are meant
        // to be changed.
        GuiSession.onEdt(() -> {
            chooser.setSelectedFile(trusted);
            chooser.approveSelection();
            return null;
        });
        // The password is filled in only after the chooser is approved, so the test polls for it.
        GuiSession.waitFor(() -> field(cfg, 4).getText().equals(CfgLoginProfileDlg.TRUSTED_PW));
        GuiSession.click(cfg, label("ok"));
        waitClosed(cfg);
        SocketInfo info = cfg.getProfileInfo();
        // getProfileInfo is checked only after the dialog was closed with OK, which
        // okButtonEndedDlg confirms.
        assertTrue(cfg.okButtonEndedDlg());
        assertTrue(info.usingSSL);
        assertEquals(9559, info.port);
        // The stored key ring path is the absolute path of the chosen file.
        assertEquals(trusted.getAbsolutePath(), info.SSLightClassFile);
        assertEquals("trusted", info.SSLpw);
    }

    @Test
    public void lastProfileOuAndUidAreOfferedAtTheNextStart() throws Exception
    {
        // Two profiles are saved straight through the manager, with no dialog, so the login dialog
        // has two to choose from.
        LoginProfileMgr mgr = new LoginProfileMgr();
        for (String name : new String[] {"first", "second"})
        {
            SocketInfo si = new SocketInfo();
            si.host = "127.0.0.1";
            mgr.addProfile(name, si);
        }
        mgr.saveProfiles();
        final AuthDlg login = GuiSession.onEdt(() -> new AuthDlg(owner));
        GuiSession.later(login::show);
        GuiSession.waitFor(login::isShowing);
        GuiSession.onEdt(() -> {
            JComboBox<?> profiles = GuiSession.find(login, JComboBox.class, null);
            // Index 1 selects the profile named second; the next dialog has to show it again.
            profiles.setSelectedIndex(1);
            return null;
        });
        // Field 0 takes the OU, with spaces, an ampersand and a comma, so the test checks that it
        // comes back unchanged.
        type(field(login, 0), "ou=R & D,o=top");
        type(field(login, 1), "east");
        type(field(login, 2), "secret");
        GuiSession.click(login, label("connect"));
        waitClosed(login);

        // A new login dialog that is never shown is enough to read what it fills in.
        AuthDlg next = GuiSession.onEdt(() -> new AuthDlg(owner));
        assertEquals("second", GuiSession.find(next, JComboBox.class, null).getSelectedItem().toString());
        assertEquals("ou=R & D,o=top", field(next, 0).getText());
        assertEquals("east", field(next, 1).getText());
        // The password is not offered again: field 2 comes back empty.
        assertEquals("", field(next, 2).getText());
    }

    private JDialog showProfiles() throws Exception
    {
        // The dialog is built on the event thread and shown with later; the caller gets it only
        // once it is showing.
        final LoginProfileDlg list = GuiSession.onEdt(() -> new LoginProfileDlg(owner));
        GuiSession.later(list::show);
        GuiSession.waitFor(list::isShowing);
        return list;
    }

    /** Adds a plain profile for localhost with the default port. */
    private void addProfile(JDialog list, String name) throws Exception
    {
        GuiSession.click(list, label("addProfile"));
        // The dialog is found by its title: adding uses the add title, while Change opens one
        // titled cfgLoginProfileTitle.
        JDialog cfg = GuiSession.dialog(label("addLoginProfileTitle"));
        type(field(cfg, 0), name);
        type(field(cfg, 1), "localhost");
        // The port is left at the dialog's default.
        GuiSession.click(cfg, label("ok"));
        waitClosed(cfg);
    }

    /** OK in the dialog shows the message; its OK closes it again. */
    private void expectMessage(Container dlg, String key) throws Exception
    {
        GuiSession.click(dlg, label("ok"));
        // The message dialog is found by its text, which is the resource string for the key.
        JDialog message = GuiSession.dialog(ResourceManager.getString(key));
        GuiSession.click(message, label("ok"));
        waitClosed(message);
    }

    private static JTable table(JDialog list)
    {
        return GuiSession.find(list, JTable.class, null);
    }

    private static void selectRow(JDialog list, String profile) throws Exception
    {
        GuiSession.onEdt(() -> {
            JTable t = table(list);
            // Every row whose first column equals the name is selected; if names repeat, the last
            // one wins, because setRowSelectionInterval replaces the selection.
            for (int row = 0; row < t.getRowCount(); row++)
                if (profile.equals(t.getValueAt(row, 0)))
                    t.setRowSelectionInterval(row, row);
            return null;
        });
    }

    /** The n-th text field of the dialog, password fields included. */
    static JTextField field(Container dlg, int n)
    {
        // The order of findAll decides n; password fields count because JPasswordField extends
        // JTextField. get throws IndexOutOfBoundsException when the dialog has fewer than n + 1
        // fields.
        List<JTextField> fields = GuiSession.findAll(dlg, JTextField.class);
        return fields.get(n);
    }

    /** Puts the text in the field and releases a key there, as typing does. */
    static void type(final JTextComponent field, final String text) throws Exception
    {
        GuiSession.onEdt(() -> {
            field.setText(text);
            // setText fires no key events, so listeners that react to key releases would otherwise
            // miss the new text.
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
            return null;
        });
    }

    static String label(String key)
    {
        // Buttons are matched by the label text with the mnemonic marker removed from the resource
        // string.
        return StringOperations.removeMnemonicFromString(ResourceManager.getString(key));
    }

    static void waitClosed(final Window w) throws Exception
    {
        // This polls until the window is no longer showing; it does not check that the window was
        // disposed.
        GuiSession.waitFor(() -> !w.isShowing());
    }
}
