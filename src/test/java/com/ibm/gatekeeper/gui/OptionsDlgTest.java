package com.ibm.gatekeeper.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.gatekeeper.comm.CommTrace;
import com.ibm.gatekeeper.connMgr.ConnMgrTrace;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGGuiProperties;
import com.ibm.gatekeeper.wgRasMgr.WGRASMgr;

import java.awt.Container;
import java.awt.Font;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * Options > Trace, Message log, Console output and GUI properties. The logging dialogs run in a
 * client JVM of their own (WGRASMgr sets itself up once per JVM), twice, so that the second run
 * shows what the first one saved; main below is that client (needs a display).
 */
public class OptionsDlgTest
{
    private File home;

    /** One run of the client: sets a dialog up (first run), then traces, logs and backs up. */
    public static void main(String[] args) throws Exception
    {
        new WGRASMgr();
        JFrame owner = new JFrame();
        boolean first = args[1].equals("first");
        if (args[0].equals("trace"))
        {
            if (first)
            {
                Container dlg = GuiSession.onEdt(() -> new TraceConfigDlg(owner));
                press(dlg, "writeTrace", "ConnMgrTrace", "backupOldTraceFileAtStartup", "ok");
            }
            ConnMgrTrace.trace("traced by the " + args[1] + " run");
            CommTrace.trace("communication is not traced");
            if (!first)
            {
                Thread.sleep(1100); // a backup's name holds the time in seconds
                press(GuiSession.onEdt(() -> new TraceConfigDlg(owner)), "backupButtonLabel");
            }
        }
        else if (args[0].equals("messages"))
        {
            if (first)
            {
                Container dlg = GuiSession.onEdt(() -> new MessageLogConfigDlg(owner));
                press(dlg, "messageLogConfigurationInstructions", "infoLogMessages", "useNewMessageLogFileAtStartup", "ok");
            }
            WGRASMgr.message("WGCFG_0008I", "<root o1>");
            WGRASMgr.message("WGCFG_0003E");
            if (!first)
                press(GuiSession.onEdt(() -> new MessageLogConfigDlg(owner)), "backupButtonLabel");
        }
        else
        {
            // The console shows warnings and errors but no information or trace unless chosen.
            if (first)
                press(GuiSession.onEdt(() -> new ConsoleOutputDlg(owner)), "infoLogMessages", "errLogMessages", "traceStatements", "ok");
            WGRASMgr.setMessageLogLoggerOnOff(true);
            WGRASMgr.setTraceLoggerOnOff(WGRASMgr.ConnMgrTraceName, true);
            ConnMgrTrace.trace("traced to the console too");
            WGRASMgr.message("WGCFG_0008I", "<root o1>");
            WGRASMgr.message("WGCFG_0003E");
        }
        System.exit(0);
    }

    /** Clicks the controls with these labels (resource keys) in turn. */
    private static void press(final Container dlg, final String... keys) throws Exception
    {
        GuiSession.onEdt(() -> {
            for (String key : keys)
                GuiSession.find(dlg, AbstractButton.class, LoginProfileDlgTest.label(key)).doClick();
            return null;
        });
    }

    /** Runs the client twice in a fresh home; returns what each run wrote to the console. */
    private String[] runTwice(String dialog) throws Exception
    {
        home = Files.createTempDirectory("options").toFile();
        String[] console = new String[2];
        for (int i = 0; i < 2; i++)
        {
            List<String> cmd = new ArrayList<String>(Arrays.asList(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"),
                OptionsDlgTest.class.getName(), dialog, i == 0 ? "first" : "second"));
            File out = new File(home, "console" + i + ".txt");
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out).start();
            assertEquals(0, p.waitFor());
            console[i] = read(out);
        }
        return console;
    }

    private static String read(File f) throws Exception
    {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** The contents of the settings files whose names start so. */
    private List<String> files(final String prefix) throws Exception
    {
        String[] names = new File(home, ".wgcfg").list((dir, name) -> name.startsWith(prefix));
        List<String> contents = new ArrayList<String>();
        for (String name : names)
            contents.add(read(new File(new File(home, ".wgcfg"), name)));
        return contents;
    }

    @Test
    public void traceSettingsWriteTheChosenLoggerSurviveARestartAndBackUp() throws Exception
    {
        runTwice("trace");
        // The second start backed the first run's file up, as chosen; Back up now did the same.
        List<String> backups = files("MainTrace1.txt.bak.");
        assertEquals(2, backups.size());
        assertEquals(1, backups.stream().filter(b -> b.contains("traced by the first run")).count());
        assertEquals(1, backups.stream().filter(b -> b.contains("traced by the second run")).count());
        assertFalse(backups.toString().contains("communication is not traced"));
    }

    @Test
    public void messageLogSettingsChooseTheTypesAndTheFileSurviveARestartAndBackUp() throws Exception
    {
        runTwice("messages");
        List<String> backups = files("MessageLog1.txt.bak.");
        assertEquals(1, backups.size());
        // Both runs wrote to the same file (no new file at start) and left out information.
        assertEquals(2, backups.get(0).split("WGCFG_0003E", -1).length - 1);
        assertFalse(backups.get(0).contains("WGCFG_0008I"));
    }

    @Test
    public void consoleSettingsChooseMessagesAndTraceAndSurviveARestart() throws Exception
    {
        String[] console = runTwice("console");
        for (String run : console)
        {
            assertTrue(run, run.contains("WGCFG_0008I"));
            assertFalse(run, run.contains("WGCFG_0003E"));
            assertTrue(run, run.contains("traced to the console too"));
        }
    }

    @Test
    public void guiPropertiesAreCheckedAndApplied() throws Exception
    {
        GuiSession.home();
        WGGuiProperties.loadGuiProperties();
        WGGuiProperties.setGuiProperty("showOnlyWap", "0"); // as answered at the first start
        final JDialog dlg = GuiSession.onEdt(() -> new WGGuiPropertiesDlg(new JFrame()));
        GuiSession.later(dlg::show);
        GuiSession.waitFor(dlg::isShowing);
        Font label = UIManager.getFont("Label.font");
        press(dlg, "onOffRefreshCheck");
        LoginProfileDlgTest.type(LoginProfileDlgTest.field(dlg, 0), "30");
        GuiSession.click(dlg, LoginProfileDlgTest.label("ok"));
        JDialog tooShort = GuiSession.dialog(ResourceManager.getString("invalidRefreshRate"));
        GuiSession.click(tooShort, LoginProfileDlgTest.label("ok"));
        LoginProfileDlgTest.waitClosed(tooShort);
        assertEquals("0", WGGuiProperties.getGuiProperty("resourceRefreshTimer", ""));

        LoginProfileDlgTest.type(LoginProfileDlgTest.field(dlg, 0), "60");
        press(dlg, "toManyObjWarningCheck", "wapDisplayOnly", "infoCenterenableURLCeck");
        LoginProfileDlgTest.type(LoginProfileDlgTest.field(dlg, 1), "http://127.0.0.1/infocenter");
        final JSlider font = GuiSession.find(dlg, JSlider.class, null);
        GuiSession.onEdt(() -> {
            font.setValue(2);
            return null;
        });
        press(dlg, "apply");
        assertEquals("60", WGGuiProperties.getGuiProperty("resourceRefreshTimer", ""));
        assertEquals("0", WGGuiProperties.getGuiProperty("manyResCheckBox", ""));
        assertEquals("1", WGGuiProperties.getGuiProperty("showOnlyWap", ""));
        assertEquals("1", WGGuiProperties.getGuiProperty("infoCenterURLCheck", ""));
        assertEquals("http://127.0.0.1/infocenter", WGGuiProperties.getGuiProperty("infoCenterURL", ""));
        assertEquals(label.getSize() + 2, UIManager.getFont("Label.font").getSize());

        // Cancel keeps what was applied.
        GuiSession.onEdt(() -> {
            font.setValue(0);
            GuiSession.find(dlg, JCheckBox.class, LoginProfileDlgTest.label("wapDisplayOnly")).doClick();
            return null;
        });
        GuiSession.click(dlg, LoginProfileDlgTest.label("cancel"));
        LoginProfileDlgTest.waitClosed(dlg);
        assertEquals("1", WGGuiProperties.getGuiProperty("showOnlyWap", ""));
        assertEquals(2, WGGuiProperties.getRelativeFontSize());
    }
}
