package com.ibm.gatekeeper.newjvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gatewaystub.GatewayServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The download client run as wgcfgnewjvm runs it: a JVM of its own (its logging writes to
 * ~/.wgcfg and takes System.err) with user.home in a temporary folder.
 */
public class NewJvmMainTest {

    @Test
    public void logOfTheGatewayIsWrittenToTheDownloadFile() throws Exception {
        GatewayServer gateway = GatewayServer.start(new String[] {"-port", "0"});
        File home = Files.createTempDirectory("newjvm").toFile();
        File download = new File(home, "gateway.log");
        try {
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), main.class.getName(),
                "-host", "127.0.0.1", "-port", "" + gateway.getPort(0), "-adm", "root", "-pw", "secret",
                "-c", "wglog", "-download", download.getPath())
                .redirectErrorStream(true).redirectOutput(new File(home, "console.txt")).start();
            assertEquals(0, p.waitFor());
        } finally {
            gateway.close();
        }
        String log = new String(Files.readAllBytes(download.toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("root authreq"));
    }

    @Test
    public void helpSwitchPrintsTheUsage() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            main.main(new String[] {"-?"});
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().startsWith("wgcfgnewjvm [options]"));
        assertTrue(printed.toString(), printed.toString().contains("-epw <encrypted password>"));
    }
}
