/*
 * Runs the download client's main in a JVM of its own against a local gateway server on a free
 * port. It then compares the downloaded file with what the gateway sends when the same root logon
 * makes the same wglog request over a raw socket. exchange logs on, skips the logon reply and
 * returns the rest. A second test checks that -? and a run with no arguments print the same usage.
 */
package com.ibm.gatekeeper.newjvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.gatekeeper.gui.common.WGNewJvmCommandToSend;

import gatewaystub.GatewayServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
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
        // Port 0 lets the server pick a free port, which is read back with getPort(0).
        GatewayServer gateway = GatewayServer.start(new String[] {"-port", "0"});
        int port = gateway.getPort(0);
        File home = Files.createTempDirectory("newjvm").toFile();
        File download = new File(home, "gateway.log");
        File args = new File(home, "args");
        String sent;
        try {
            // more than 2 KB of east's requests in the log, which the root's downloads below filter on
            StringBuilder requests = new StringBuilder();
            // Message IDs start at 2 because the logon request in exchange uses 1.
            for (int i = 0; i < 60; i++) requests.append("<cmdreq msgid=\"" + (i + 2) + "\" op=\"ls\"><ou>ou=east,o=top</ou></cmdreq>");
            exchange(port, "east", "east", requests + "</session>");
            // This reply, read straight from the socket, is what the downloaded file must contain.
            sent = exchange(port, "root", "secret", "<cmdreq msgid=\"2\" op=\"wglog\" u=\"east\" />");
            WGNewJvmCommandToSend command = new WGNewJvmCommandToSend("wglog");
            command.addArgument("u", "east");
            // The command's arguments reach the client through the file named by -cf, not on its
            // command line.
            command.writeArgumentsToFile(args.getPath());
            // user.home points at the temporary folder so the client's ~/.wgcfg files stay there;
            // all its output goes to console.txt, and it must exit with 0.
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), main.class.getName(),
                "-host", "127.0.0.1", "-port", "" + port, "-adm", "root", "-pw", "secret",
                "-c", "wglog", "-cf", args.getPath(), "-download", download.getPath())
                .redirectErrorStream(true).redirectOutput(new File(home, "console.txt")).start();
            assertEquals(0, p.waitFor());
        } finally {
            // Closed in finally so the server does not outlive a failing client run.
            gateway.close();
        }
        // The root's log must exceed 2048 bytes and hold east's ls entries, so the comparison
        // covers more than 2 KB.
        assertTrue(sent, sent.length() > 2048 && sent.contains(" east ls "));
        // The download must match, decoded as UTF-8, what the gateway sent directly.
        assertEquals(sent, new String(Files.readAllBytes(download.toPath()), StandardCharsets.UTF_8));
    }

    /** Logs on over the stand-in's protocol, writes the requests and returns all it sends after the logon reply. */
    private static String exchange(int port, String uid, String pw, String requests) throws Exception {
        Socket socket = new Socket("127.0.0.1", port);
        try {
            OutputStream out = socket.getOutputStream();
            InputStream in = socket.getInputStream();
            // The session header and the authreq go out together.
            out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><session encoding=\"en_US\" version=\"70102317\">"
                + "<authreq msgid=\"1\"><admid>" + uid + "</admid><password>" + pw + "</password></authreq>")
                .getBytes(StandardCharsets.UTF_8));
            // A 20-second read timeout turns a silent gateway into an exception instead of a hang.
            socket.setSoTimeout(20000);
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            int b;
            while (!read.toString("UTF-8").contains("</authrsp>\n") && (b = in.read()) != -1) read.write(b);
            out.write(requests.getBytes(StandardCharsets.UTF_8));
            // Clearing the logon reply leaves only what follows the requests, read until the
            // gateway closes the stream.
            read.reset();
            while ((b = in.read()) != -1) read.write(b);
            return read.toString("UTF-8");
        } finally {
            socket.close();
        }
    }

    @Test
    public void helpSwitchPrintsTheUsage() {
        // System.out is swapped to capture each run and restored in finally so later output prints
        // normally.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        ByteArrayOutputStream noArguments = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(noArguments));
            main.main(new String[0]);
            System.setOut(new PrintStream(printed));
            main.main(new String[] {"-?"});
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().startsWith("wgcfgnewjvm [options]"));
        assertTrue(printed.toString(), printed.toString().contains("-epw <encrypted password>"));
        // A run with no arguments must print exactly the usage that -? prints.
        assertEquals(printed.toString(), noArguments.toString());
    }
}
