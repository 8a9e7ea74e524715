package com.ibm.gatekeeper.gui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.gatekeeper.connMgr.LoginInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * WGNewJvm writes ~/.wgcfg/temp/wgcfgnewjvm.<host>.<type>.<date>, one line "$WGCFG/wgcfgnewjvm
 * <parms>" that wgcfgnewwin runs; the download client parses those parms back.
 */
public class WGNewJvmTest {

    private static File home;

    @BeforeClass
    public static void tempHome() throws Exception {
        // before the client's logging starts: it writes to ~/.wgcfg and takes System.err
        home = Files.createTempDirectory("wgnewjvm").toFile();
        System.setProperty("user.home", home.getPath());
    }

    @Test
    public void scriptLineParsesBackToTheSameLogonAndCommand() throws Exception {
        LoginInfo li = new LoginInfo();
        li.host = "127.0.0.1";
        li.port = 9600;
        li.uid = "root";
        li.pw = "secret";
        WGNewJvmCommandToSend cmd = new WGNewJvmCommandToSend("wgacct");
        cmd.addArgument("u", "root");
        new WGNewJvm(li, cmd, new File(home, "acct records.txt").getPath(), true);

        File[] scripts = new File(home, ".wgcfg/temp").listFiles((d, n) -> n.startsWith("wgcfgnewjvm.127.0.0.1.wgacct."));
        assertEquals(1, scripts.length);
        List<String> line = words(new String(Files.readAllBytes(scripts[0].toPath()), StandardCharsets.UTF_8));
        assertTrue(line.get(0), line.get(0).endsWith(File.separator + "wgcfgnewjvm"));

        new WGNewJvmParms(null, null, null, null, null); // forget what the writer left in the shared fields
        new WGNewJvmParms(line.subList(1, line.size()).toArray(new String[0]));
        assertEquals("127.0.0.1", WGNewJvmParms.loginInfo.host);
        assertEquals(9600, WGNewJvmParms.loginInfo.port);
        assertEquals("root", WGNewJvmParms.loginInfo.uid);
        assertEquals("secret", WGNewJvmParms.loginInfo.pw);
        assertEquals("wgacct", WGNewJvmParms.jvmCommandToSend.typeOfRequest);
        assertEquals("u=\"root\"", WGNewJvmParms.jvmCommandToSend.getArgsInXmlAttributeFormat());
        assertEquals(new File(home, "acct records.txt").getPath(), WGNewJvmParms.fileName);
        assertTrue(WGNewJvmParms.writeToWindow);
        assertEquals(scripts[0].getPath(), WGNewJvmParms.deletableFileNameContainingArgs);
    }

    /** The words of the line as sh splits them: at blanks, quotes taken off. */
    private static List<String> words(String line) {
        List<String> words = new ArrayList<String>();
        for (String w : line.trim().split("\\s+")) {
            words.add(w.replace("\"", ""));
        }
        return words;
    }
}
