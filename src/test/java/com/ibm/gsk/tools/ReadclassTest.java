/*
 * Tests the readclass command-line tool. It compiles a small class into a temporary folder, runs
 * the tool on it as a separate java process whose working folder is that folder, and checks the
 * printed dump. The class files are made once for all tests, and run returns the tool's output
 * with its errors merged in.
 */
package com.ibm.gsk.tools;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

/** Runs the readclass tool as a user does, in a fresh working folder. */
public class ReadclassTest {

    private static Path work;
    private static File probeClass;

    @BeforeClass
    public static void makeClassFiles() throws Exception {
        work = Files.createTempDirectory("readclass");
        Path src = work.resolve("src/com/ibm/wgcfgsslight");
        Files.createDirectories(src);
        Files.write(src.resolve("SSLightKeyRing.java"),
            "package com.ibm.wgcfgsslight; public interface SSLightKeyRing { }".getBytes(StandardCharsets.UTF_8));
        // Probe holds its own name as a dotted string constant, a method whose descriptor names
        // SSLightKeyRing twice, and a lambda. This lets the rename test check each form of the
        // class name and that references to the other class stay unchanged.
        Files.write(src.resolve("Probe.java"), ("package com.ibm.wgcfgsslight;\n"
            + "public class Probe {\n"
            + "  public String name = \"com.ibm.wgcfgsslight.Probe\";\n"
            + "  public void both(SSLightKeyRing a, SSLightKeyRing b) { }\n"
            + "  public Runnable later = () -> both(null, null);\n"
            + "}\n").getBytes(StandardCharsets.UTF_8));
        Path classes = work.resolve("in");
        Files.createDirectories(classes);
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        // --release 8 gives class file version 52.0, the value the dump test expects; the test
        // requires javac to return 0.
        int rc = javac.run(null, null, null, "--release", "8", "-d", classes.toString(),
            src.resolve("SSLightKeyRing.java").toString(), src.resolve("Probe.java").toString());
        assertEquals(0, rc);
        probeClass = classes.resolve("com/ibm/wgcfgsslight/Probe.class").toFile();
    }

    private static String run(String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add("com.ibm.gsk.tools.readclass");
        for (String a : args) cmd.add(a);
        // The rename test looks for the written class under changed/ in this working folder.
        Process p = new ProcessBuilder(cmd).directory(work.toFile()).redirectErrorStream(true).start();
        // The output is read to its end before waitFor so the child never blocks on a full pipe;
        // the exit code is not checked.
        String out = new String(readAll(p), StandardCharsets.UTF_8);
        p.waitFor();
        return out;
    }

    private static byte[] readAll(Process p) throws Exception {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = p.getInputStream().read(buf)) > 0) b.write(buf, 0, n);
        return b.toByteArray();
    }

    @Test
    public void renamesPackageButKeepsEveryKeyRingReference() throws Exception {
        run("-to", "mine", probeClass.getPath());
        // The test expects -to mine to put mine in place of wgcfgsslight in Probe's package, so
        // the class is written at com/ibm/mine/Probe.class under changed/.
        File written = new File(work.toFile(), "changed/com/ibm/mine/Probe.class");
        assertTrue(written.isFile());
        String dump = run("-do", written.getPath());
        assertTrue(dump, dump.contains("com/ibm/mine/Probe"));
        assertTrue(dump, dump.contains("com.ibm.mine.Probe"));
        assertTrue(dump, dump.contains("(Lcom/ibm/wgcfgsslight/SSLightKeyRing;Lcom/ibm/wgcfgsslight/SSLightKeyRing;)V"));
        assertFalse(dump, dump.contains("com/ibm/wgcfgsslight/Probe"));
    }

    @Test
    public void dumpPrintsMajorThenMinorVersion() throws Exception {
        String dump = run("-do", probeClass.getPath());
        assertTrue(dump, dump.contains("JVM Version: 52.0"));
    }

    @Test
    public void noArgumentsPrintsUsage() throws Exception {
        assertTrue(run().startsWith("Usage:"));
    }
}
