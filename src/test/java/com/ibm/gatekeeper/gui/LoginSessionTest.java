/*
 * Logs on through the main window's Connect action and login dialog to gateway servers, each
 * chosen by profile name, and checks what follows. The checks cover SSL in the title, a
 * password-change screen, licence and wizard dialogs, and how the window reacts to a dropped
 * connection, a server timeout and messages the gateway pushes. One GuiSession, started in
 * startGateways, is shared by every test, so logOn disconnects first if a connection is still
 * open. The profiles are written once before any test runs; startGateways loads the existing file
 * first, so the profiles already in it are kept.
 */
package com.ibm.gatekeeper.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.gatekeeper.comm.SocketInfo;
import com.ibm.gatekeeper.connMgr.CmdReqFactory;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGMessageBox;
import com.ibm.gatekeeper.wgRasMgr.WGRASMgr;

import gatewaystub.GatewayServer;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Logging on as a user does (File > Connect, the login dialog) to stand-in gateways that answer
 * with SSL, an expired password, a needed configuration or a licence agreement, and what the
 * main window does when the gateway drops the connection, times it out or sends a message (needs
 * a display).
 */
public class LoginSessionTest
{
    static final File home = GuiSession.home();

    private static GuiSession s;

    @BeforeClass
    public static void startGateways() throws Exception
    {
        // The stand-in's TLS key store is also the client's key ring: it holds the certificate.
        File p12 = new File(home, "gateway.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
            "-alias", "gateway", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1", "-validity", "2",
            "-storetype", "PKCS12", "-keystore", p12.getPath(), "-storepass", "trusted", "-keypass", "trusted")
            .inheritIO().start();
        // A non-zero exit code means keytool failed and no key store exists for the SSL gateway.
        assertEquals(0, keytool.waitFor());
        // The store's bytes are Base64-encoded and set by reflection into the public static
        // keyRingData field of the class named trusted.
        Class.forName("trusted").getField("keyRingData").set(null, Base64.getEncoder().encodeToString(Files.readAllBytes(p12.toPath())));

        // Port 0 lets the system choose a free SSL port, which is read back later with getPort(1).
        s = GuiSession.start("root", "secret", null, "-sslport", "0", "-keystore", p12.getPath(), "-storepass", "trusted");
        // The message log is switched on so that ends() can count its entries in MessageLog1.txt.
        WGRASMgr.setMessageLogLoggerOnOff(true);
        LoginProfileMgr profiles = new LoginProfileMgr();
        profiles.loadProfiles();
        SocketInfo ssl = profile(profiles, "ssl", s.gateway.getPort(1));
        ssl.usingSSL = true;
        ssl.SSLightClassFile = "trusted.class";
        ssl.SSLpw = "trusted";
        // Each -rc value gets its own gateway on a free port and a profile named rc plus the
        // value.
        for (String rc : new String[] {"15", "46", "100"})
            profile(profiles, "rc" + rc, GatewayServer.start(new String[] {"-port", "0", "-rc", rc}).getPort(0));
        // The idle profile's gateway is started with -timeout 1 for the reconnect test.
        profile(profiles, "idle", GatewayServer.start(new String[] {"-port", "0", "-timeout", "1"}).getPort(0));
        profiles.saveProfiles();
    }

    /**
     * Returns the SocketInfo it added, so the caller can still change it before saveProfiles
     * writes it out.
     */
    private static SocketInfo profile(LoginProfileMgr profiles, String name, int port)
    {
        SocketInfo si = new SocketInfo();
        si.host = "127.0.0.1";
        si.port = port;
        si.SSLpw = "";
        profiles.addProfile(name, si);
        return si;
    }

    @Test
    public void sslProfileLogsOnOverSsl() throws Exception
    {
        logOn("ssl", "root", "secret");
        waitConnected("root");
        // The title has to show the SSL port followed by the SSL acronym; the title itself is the
        // failure message.
        assertTrue(s.frame.getTitle(), s.frame.getTitle().contains(s.gateway.getPort(1) + " " + ResourceManager.getString("sslAcronym")));
    }

    @Test
    public void expiredPasswordIsChangedThenTheAdministratorLogsOn() throws Exception
    {
        // Logging on to the rc15 gateway brings up a password-change screen, which setPassword
        // fills before the logon completes.
        logOn("rc15", "east", "east");
        setPassword("fresh");
        waitConnected("east");
        // The user east is not root, so this shows Change password is enabled for a non-root
        // administrator.
        assertFalse(s.frame.connMgr.getAdminProfile().isRoot());

        // File > Change password, which a non-root administrator may use.
        JMenu file = s.frame.getJMenuBar().getMenu(0);
        GuiSession.onEdt(() -> {
            // doClick(0) opens the File menu at once, so its popup can be searched.
            file.doClick(0);
            return null;
        });
        JMenuItem change = GuiSession.waitFor(() -> GuiSession.find(file.getPopupMenu(), JMenuItem.class, LoginProfileDlgTest.label("changePW")));
        assertTrue(change.isEnabled());
        GuiSession.later(change::doClick);
        setPassword("again");
        GuiSession.waitFor(() -> "again".equals(s.frame.connMgr.getLoginInfo().pw));
    }

    @Test
    public void neededConfigurationShowsTheLicenceThenTheWizardOrDisconnects() throws Exception
    {
        // The wizard's panels and fields are there also with only the WAP features shown.
        GuiSession.guiProperty("showOnlyWap", "1");
        // The finally block resets showOnlyWap so later tests see all features again.
        try
        {
            declineThenAcceptLicence("rc46");
            WGWizard wizard = showing(WGWizard.class);
            // A width above zero means the field was laid out, not only created.
            assertTrue(GuiSession.find(GuiSession.widget(wizard, "cn"), JTextField.class, null).getWidth() > 0);
            GuiSession.click(wizard, LoginProfileDlgTest.label("cancel"));
        }
        finally
        {
            GuiSession.guiProperty("showOnlyWap", "0");
        }
        // After the wizard is cancelled, the configuration-failed message appears; after its OK
        // the client is expected to disconnect.
        GuiSession.click(GuiSession.dialog(ResourceManager.getString("wlCfgConfigFailed")), LoginProfileDlgTest.label("ok"));
        GuiSession.waitFor(() -> !s.frame.connMgr.isConnected());
    }

    @Test
    public void licenceAgreementDeclinedDisconnectsAcceptedConnects() throws Exception
    {
        declineThenAcceptLicence("rc100");
        // Accepting the licence completes the logon as root.
        waitConnected("root");
    }

    @Test
    public void droppedConnectionIsToldWindowsCloseAndTheEndIsLogged() throws Exception
    {
        logOn("stand-in", "root", "secret");
        waitConnected("root");
        // Opening the Administrator node puts an internal frame on the desktop, which the drop is
        // expected to close.
        s.clickNode(s.path("top", "Administrator"), false, 2);
        final JDesktopPane desktop = GuiSession.find(s.frame, JDesktopPane.class, null);
        GuiSession.waitFor(() -> desktop.getAllFrames().length > 0);

        // The number of end entries before the drop; the drop has to add exactly one.
        int ended = ends();
        s.gateway.drop();
        // The message box that reports the drop is confirmed, and the internal frames are then
        // expected to close.
        GuiSession.click(showing(WGMessageBox.class), LoginProfileDlgTest.label("ok"));
        GuiSession.waitFor(() -> desktop.getAllFrames().length == 0);
        // Without a connection the title is just the product title.
        assertEquals(ResourceManager.getString("productTitle"), s.frame.getTitle());
        assertEquals(ended + 1, ends());
    }

    /** How often the message log tells of an ended connection. */
    private static int ends() throws Exception
    {
        // The whole log is read again, as UTF-8, on each call.
        String log = new String(Files.readAllBytes(new File(home, ".wgcfg/MessageLog1.txt").toPath()), "UTF-8");
        // Limit -1 keeps trailing empty parts, so the count equals the occurrences: a log ending
        // in the code after one earlier entry splits into 3 parts and gives 2, whereas limit 0
        // would drop the final empty part and give 1.
        return log.split("WGCFG_0009I", -1).length - 1;
    }

    @Test
    public void afterTheServerTimesOutTheNextRequestReconnects() throws Exception
    {
        logOn("idle", "root", "secret");
        waitConnected("root");
        Thread.sleep(2000); // the stand-in times the session out after 1 s
        // The first request after the timeout is a refresh sent directly; a return code of 0 and
        // an open connection show that the client reconnected by itself.
        CmdReqFactory refresh = new CmdReqFactory();
        refresh.getRootElement().setAttribute("op", "refresh");
        assertEquals(0, s.send(refresh).getRc());
        assertTrue(s.frame.connMgr.isConnected());
    }

    @Test
    public void unsolicitedMessageIsShown() throws Exception
    {
        logOn("stand-in", "root", "secret");
        waitConnected("root");
        // The gateway pushes a warning with no request from the client.
        s.gateway.unsolicited("warning", "The gateway restarts in 5 minutes.");
        // closed with the window's close button, the next message opens the dialog again
        final JDialog shown = GuiSession.dialog("The gateway restarts in 5 minutes.");
        // WINDOW_CLOSING imitates the title-bar close button instead of pressing OK.
        GuiSession.later(() -> shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)));
        GuiSession.waitFor(GuiSession.closed(shown));
        s.gateway.unsolicited("info", "The gateway restart is canceled.");
        GuiSession.click(GuiSession.dialog("The gateway restart is canceled."), LoginProfileDlgTest.label("ok"));
    }

    /** File > Connect (after Disconnect if needed), then the login dialog with this profile. */
    private static void logOn(final String profile, String uid, String pw) throws Exception
    {
        // Disconnecting first on the event thread means the connDisconn call below always opens
        // the login dialog.
        GuiSession.onEdt(() -> {
            if (s.frame.connMgr.isConnected())
                s.frame.connDisconn();
            return null;
        });
        // later is used because the login dialog that connDisconn opens is then driven from this
        // thread.
        GuiSession.later(s.frame::connDisconn);
        final JDialog login = GuiSession.dialog(ResourceManager.getString("loginPanelTitle"));
        GuiSession.onEdt(() -> {
            JComboBox<?> profiles = GuiSession.find(login, JComboBox.class, null);
            // The profile is chosen by name; if no entry matches, the current selection stays.
            for (int i = 0; i < profiles.getItemCount(); i++)
                if (profiles.getItemAt(i).toString().equals(profile))
                    profiles.setSelectedIndex(i);
            return null;
        });
        // Fields 1 and 2 of the login dialog take the user ID and password; field 0 is left as it
        // is.
        LoginProfileDlgTest.type(LoginProfileDlgTest.field(login, 1), uid);
        LoginProfileDlgTest.type(LoginProfileDlgTest.field(login, 2), pw);
        GuiSession.click(login, LoginProfileDlgTest.label("connect"));
    }

    private static void waitConnected(final String uid) throws Exception
    {
        // Connected means an administrator profile is known and the title ends with the user ID,
        // for example " - root".
        GuiSession.waitFor(() -> s.frame.connMgr.getAdminProfile() != null && s.frame.getTitle().endsWith(" - " + uid));
    }

    /** Fills the change-password screen and confirms it. */
    private static void setPassword(String pw) throws Exception
    {
        // Every password field on the screen gets the same value, so the new password and its
        // confirmation match.
        JDialog screen = showing(WGGenericCmdIFrame.class);
        for (JPasswordField f : GuiSession.findAll(screen, JPasswordField.class))
            LoginProfileDlgTest.type(f, pw);
        GuiSession.click(screen, LoginProfileDlgTest.label("ok"));
        LoginProfileDlgTest.waitClosed(screen);
    }

    /** Waits for a showing window of the type. */
    private static <T extends Window> T showing(final Class<T> type) throws Exception
    {
        // This polls the window list until a showing instance of the type appears; the first match
        // wins.
        return GuiSession.waitFor(() -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return type.cast(w);
            return null;
        });
    }

    /** Logs on and declines the licence, which disconnects; logs on again and accepts it. */
    private static void declineThenAcceptLicence(String profile) throws Exception
    {
        logOn(profile, "root", "secret");
        JDialog licence = GuiSession.dialog(ResourceManager.getString("wgLATitle"));
        // The licence text has to come from the gateway.
        assertTrue(GuiSession.allText(licence).contains("Licence agreement of the stand-in gateway."));
        GuiSession.click(licence, LoginProfileDlgTest.label("declineLA"));
        // Declining is confirmed with Yes in a second dialog.
        GuiSession.click(GuiSession.dialog(ResourceManager.getString("declineLAMsgText")), LoginProfileDlgTest.label("yes"));
        GuiSession.waitFor(() -> !s.frame.connMgr.isConnected());
        logOn(profile, "root", "secret");
        // On the second logon the licence is accepted; the caller waits for what follows.
        GuiSession.click(GuiSession.dialog(ResourceManager.getString("wgLATitle")), LoginProfileDlgTest.label("acceptLA"));
    }
}
