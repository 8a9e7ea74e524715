/*
 * Drives Comm against a one-connection server on the loopback address, run on a single-thread
 * executor. The server accepts, writes an opening session element, and the test checks that this
 * reaches the session listener while a reply reaches the listener given with its request. Listener
 * callbacks put messages and drop reasons into blocking queues, which the test thread polls with
 * timeouts. SSL tests use a PKCS#12 ring made once per class with keytool, and the server's
 * certificate is offered to the client by writing it into a static field of the class named
 * trusted. Each test must assign listening before tearDown runs.
 */
package com.ibm.gatekeeper.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Comm against a loopback server made here, over a plain socket and over SSL.
 */
public class CommTest
{
    /**
     * Password of both the key store and the key inside it; it is also given to Comm as SSLpw.
     */
    private static final String RING_PW = "trusted";
    private static byte[] ring; // PKCS#12 key store holding the SSL server's key and certificate

    /**
     * One thread, so a test's accept task runs alone; tearDown stops it and then closes listening,
     * which ends an accept that is still blocked.
     */
    private final ExecutorService server = Executors.newSingleThreadExecutor();
    /**
     * Messages the session listener gets; exchange expects exactly one, the opening session
     * element.
     */
    private final BlockingQueue<Object> sessionMsgs = new LinkedBlockingQueue<Object>();
    private final BlockingQueue<Object> replyMsgs = new LinkedBlockingQueue<Object>();
    /**
     * Reasons passed to connDropped, in the order they came.
     */
    private final BlockingQueue<Integer> drops = new LinkedBlockingQueue<Integer>();
    private final Comm comm = new Comm();
    /**
     * Set by each test before connecting; info reads its port and tearDown closes it.
     */
    private ServerSocket listening;

    @BeforeClass
    public static void makeKeyRing() throws Exception
    {
        // A new temporary directory, so keytool never finds an existing store at this path.
        File p12 = new File(Files.createTempDirectory("ring").toFile(), "server.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
            "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1", "-validity", "2",
            "-storetype", "PKCS12", "-keystore", p12.getPath(), "-storepass", RING_PW, "-keypass", RING_PW)
            .inheritIO().start();
        // The store is read only after keytool has exited with code 0.
        assertEquals(0, keytool.waitFor());
        ring = Files.readAllBytes(p12.toPath());
    }

    @After
    public void tearDown() throws Exception
    {
        // Clears the ring first, so a ring set by the SSL test does not carry over into the next
        // test.
        setTrustedRing("");
        comm.disconnect();
        server.shutdownNow();
        listening.close();
    }

    @Test
    public void sessionAndReplyReachTheirListeners() throws Exception
    {
        // Port 0 lets the system pick a free port; a backlog of 1 is enough for the single client.
        listening = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        exchange(info(false));
    }

    @Test
    public void brokenXmlDropsWithParserError() throws Exception
    {
        listening = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Socket s = exchange(info(false));
        // The end tag closes session while cmdrsp is still open, so the stream is no longer
        // well-formed XML; the drop must be reported as PARSER_ERROR and the connection must be
        // gone.
        write(s, "<cmdrsp msgid=\"8\"></session>\n");
        assertEquals(Integer.valueOf(CommListener.PARSER_ERROR), drops.poll(5, TimeUnit.SECONDS));
        assertFalse(comm.isConnected());
    }

    @Test
    public void sslWithTheServersCertificateInTheKeyRing() throws Exception
    {
        // The ring's bytes are written in Base64, the form keyRingData holds here.
        setTrustedRing(Base64.getEncoder().encodeToString(ring));
        listening = sslServer();
        exchange(info(true));
        // the 1 s timeout GkSSLSocket sets never bounds reads: an idle session stays up
        Thread.sleep(1500);
        // After 1.5 s of idling the connection must still be up, with no drop reported.
        assertTrue(comm.isConnected());
        assertTrue(drops.isEmpty());
    }

    @Test
    public void sslWithoutTheServersCertificateFindsNoConnection() throws Exception
    {
        // Unlike the test above, the server's certificate is not put into the trusted ring, so
        // connect is expected to throw IOException.
        listening = sslServer();
        serve();
        try {
            comm.connect(info(true));
            fail("the handshake should fail");
        } catch (IOException e) {
        }
        assertFalse(comm.isConnected());
    }

    // Connects comm to the server, which opens the session; sends a request with msgid 7 and
    // answers it. Returns the server's end of the connection.
    private Socket exchange(SocketInfo info) throws Exception
    {
        // The accept task is queued before connect; the backlog holds the client's connection
        // until accept takes it.
        Future<Socket> accepted = serve();
        comm.connect(info);
        // The drop listener is added only after connect returns, so a drop before this point would
        // not be recorded.
        comm.addCommListener(new CommListener() {
            public void connDropped(int reason)
            {
                drops.add(reason);
            }
        });
        // The server writes the session element right after accept, so it must be the first
        // message the session listener set in serve receives.
        assertEquals("session", ((MsgProcessor) sessionMsgs.poll(5, TimeUnit.SECONDS)).getRootElement().getNodeName());

        AttributesImpl attrs = new AttributesImpl();
        // The reply below carries the same msgid, and the test expects Comm to deliver it to this
        // request's listener, not the session listener.
        attrs.addAttribute("", "msgid", "msgid", "CDATA", "7");
        MsgProcessor request = new MsgProcessor("cmdreq", attrs);
        assertTrue(comm.sendData(request, new Listener(replyMsgs)));

        Socket s = accepted.get(5, TimeUnit.SECONDS);
        String got = "";
        InputStream in = s.getInputStream();
        byte[] b = new byte[256];
        // Reads until the text so far ends with '>', which covers at least the request's opening
        // tag.
        while (!got.endsWith(">")) {
            got += new String(b, 0, in.read(b), "UTF-8");
        }
        // The received text is the assertion's message, so a failure shows what arrived.
        assertTrue(got, got.startsWith("<cmdreq msgid=\"7\""));
        write(s, "<cmdrsp msgid=\"7\" rc=\"0\">done</cmdrsp>\n");
        MsgProcessor reply = (MsgProcessor) replyMsgs.poll(5, TimeUnit.SECONDS);
        assertEquals(0, reply.getRc());
        // The reply must not also have gone to the session listener.
        assertTrue(sessionMsgs.isEmpty());
        // The server's end is returned so a test can send more on the same connection.
        return s;
    }

    private Future<Socket> serve()
    {
        // The response tag and the session listener are registered before connect is called.
        comm.addTopLevelResponseTag("cmdrsp");
        comm.setSessionListener(new Listener(sessionMsgs));
        return server.submit(new Callable<Socket>() {
            public Socket call() throws IOException
            {
                Socket s = listening.accept();
                // The XML declaration and an unclosed session element open one document, which the
                // later messages of the connection continue as children of session.
                write(s, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><session version=\"70102317\" encoding=\"en_US\" wes=\"0\">\n");
                return s;
            }
        });
    }

    private ServerSocket sslServer() throws Exception
    {
        // Server side of SSL: key managers built from the generated ring; null trust managers and
        // a null random source select the defaults.
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new ByteArrayInputStream(ring), RING_PW.toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, RING_PW.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
    }

    // The shipped key-ring class "trusted" sits in the unnamed package.
    private static void setTrustedRing(String data) throws Exception
    {
        // Reflection is needed because a class in the unnamed package cannot be imported from a
        // named package; the null target works because keyRingData is static.
        Class.forName("trusted").getField("keyRingData").set(null, data);
    }

    private SocketInfo info(boolean ssl)
    {
        SocketInfo info = new SocketInfo();
        info.host = "127.0.0.1";
        info.port = listening.getLocalPort();
        info.usingSSL = ssl;
        info.SSLightClassFile = "trusted.class";
        info.SSLpw = RING_PW;
        return info;
    }

    private static void write(Socket s, String text) throws IOException
    {
        OutputStream out = s.getOutputStream();
        out.write(text.getBytes("UTF-8"));
        out.flush();
    }

    /**
     * Queues every received message; sent notifications and bad sequence numbers are ignored.
     */
    private static class Listener implements IMsgListener
    {
        private final BlockingQueue<Object> received;

        Listener(BlockingQueue<Object> received)
        {
            this.received = received;
        }

        public void msgSent(MsgProcessor mp)
        {
        }

        public void msgReceived(MsgProcessor mp)
        {
            received.add(mp);
        }

        public void badMsgReceived(int nSeqNo)
        {
        }
    }
}
