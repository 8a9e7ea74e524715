/*
 * Tests the client's logging end to end: each test starts main below as its own java process with
 * a scenario word, then reads the files left in the .wgcfg folder of the temporary home. The
 * settings test runs two processes against the same home, so the second one sees only what the
 * first one saved.
 */
package com.ibm.gatekeeper.wgRasMgr;

import static org.junit.Assert.*;

import com.ibm.gatekeeper.comm.CommTrace;
import com.ibm.gatekeeper.connMgr.ConnMgrTrace;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Each run of the client is a JVM of its own (WGRASMgr sets itself up once per JVM and sends
 * System.err to a file) with user.home in a fresh temporary folder; main below is that client.
 */
public class WGRASMgrTest {

    /**
     * A new folder for each test, so no test sees another's files; both processes of the settings
     * test share this one.
     */
    private File home;

    @Before
    public void makeHome() throws Exception {
        home = Files.createTempDirectory("wgrasmgr").toFile();
    }

    /** Starts the client's logging as the GUI does, then does what the test names. */
    public static void main(String[] args) {
        new WGRASMgr();
        String what = args[0];
        if (what.equals("message")) {
            WGRASMgr.setMessageLogLoggerOnOff(true);
            WGRASMgr.message("WGCFG_0010I", "<root o1>", "<cn=gw1>");
        } else if (what.equals("trace")) {
            // Only the comm logger is switched on and ConnMgrTrace stays off, so the test expects
            // just the first of the two lines in MainTrace1.txt.
            WGRASMgr.setTraceLoggerOnOff(WGRASMgr.CommTraceName, true);
            CommTrace.trace("traced while on");
            ConnMgrTrace.trace("traced while off");
        } else if (what.equals("save")) {
            WGRASMgr.setTraceLoggerOnOff(WGRASMgr.CommTraceName, true);
            WGRASMgr.setMessageLogLoggerOnOff(true);
            // Tab-separated with a trailing tab; the test expects wgRasMgr.xml to hold the names
            // separated by one blank.
            WGRASMgr.setMessageLogMessageEventMask("TYPE_WARN\tTYPE_ERR\t");
            WGRASMgr.saveSettings();
        } else if (what.equals("restarted")) {
            // Switches nothing on, so anything logged here comes from the settings the save
            // scenario stored; their warn and error mask is expected to keep WGCFG_0003E and drop
            // WGCFG_0008I.
            CommTrace.trace("traced after restart");
            WGRASMgr.message("WGCFG_0008I", "<root o1>");
            WGRASMgr.message("WGCFG_0003E");
        } else if (what.equals("backup")) {
            WGRASMgr.setMessageLogLoggerOnOff(true);
            WGRASMgr.message("WGCFG_0003E");
            // Placed between two messages, so the test can expect the first only in the backup and
            // the second only in the new log.
            WGRASMgr.backupAllMessageLogFiles();
            WGRASMgr.message("WGCFG_0013W");
        }
    }

    private void runClient(String what) throws Exception {
        List<String> cmd = new ArrayList<String>(Arrays.asList(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"),
            WGRASMgrTest.class.getName(), what));
        // Output goes to a file so the child cannot stall on a pipe nobody reads; a nonzero exit
        // fails the test.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
            .redirectOutput(new File(home, "console.txt")).start();
        assertEquals(0, p.waitFor());
    }

    private String read(String name) throws Exception {
        File f = new File(new File(home, ".wgcfg"), name);
        // An absent file reads as empty, so the assertion fails with its message instead of
        // throwing an exception.
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void messageLandsInMessageLogWithTextAndInserts() throws Exception {
        runClient("message");
        assertTrue(read("MessageLog1.txt"),
            read("MessageLog1.txt").contains("WGCFG_0010I Administrator <root o1> added the object <cn=gw1>."));
    }

    @Test
    public void traceOfLoggerThatIsOnLandsInTraceFileAndOfOneThatIsOffDoesNot() throws Exception {
        runClient("trace");
        String trace = read("MainTrace1.txt");
        assertTrue(trace, trace.contains("traced while on"));
        assertFalse(trace, trace.contains("traced while off"));
    }

    @Test
    public void savedSettingsAndMessageMaskAreReadBackByNextStart() throws Exception {
        runClient("save");
        assertTrue(read("wgRasMgr.xml"), read("wgRasMgr.xml").contains("TYPE_WARN TYPE_ERR"));
        runClient("restarted");
        assertTrue(read("MainTrace1.txt").contains("traced after restart"));
        String log = read("MessageLog1.txt");
        assertTrue(log, log.contains("WGCFG_0003E"));
        assertFalse(log, log.contains("WGCFG_0008I"));
    }

    @Test
    public void backupNowRenamesTheLogAndTheNextMessageStartsAFreshOne() throws Exception {
        runClient("backup");
        // The backup name's suffix is not fixed, so the test matches on the prefix and expects
        // exactly one such file.
        String[] backups = new File(home, ".wgcfg").list((dir, name) -> name.startsWith("MessageLog1.txt.bak."));
        assertEquals(1, backups.length);
        assertTrue(read(backups[0]).contains("WGCFG_0003E"));
        assertTrue(read("MessageLog1.txt").contains("WGCFG_0013W"));
        assertFalse(read("MessageLog1.txt").contains("WGCFG_0003E"));
    }
}
