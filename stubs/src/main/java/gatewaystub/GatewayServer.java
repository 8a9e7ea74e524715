// Stands in for the gateway's configuration server, which cannot be had here: a small server on
// 127.0.0.1 that speaks the client's protocol (shared/PROTOCOL.md), plain and optionally over TLS,
// and answers from the data file it is given (by default the gateway.xml beside this class).
package gatewaystub;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * <pre>
 * java gatewaystub.GatewayServer [-port N] [-sslport N -keystore file -storepass pw] [-data file]
 *                                [-rc 15|46|100] [-version N] [-timeout seconds]
 * </pre>
 * Listens on 127.0.0.1 (plain port 9555 unless given; 0 picks a free one), one thread per
 * connection. The client's stream is one never-ending XML document: each complete element in
 * it is a request, and its end tag ends the connection. -timeout sends the client a timeout
 * message and closes the connection after that many idle seconds. Lines typed on its standard
 * input act on every open connection: "drop" resets them, "info|warning|error text" sends the
 * text as an unsolicited message.
 */
public class GatewayServer {

    private final Gateway gateway;
    private final int timeout;
    private final List<ServerSocket> listeners = new ArrayList<ServerSocket>();
    private final List<Socket> connections = new ArrayList<Socket>();

    public static void main(String[] args) throws Exception {
        GatewayServer server = start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;) {
            String[] w = line.trim().split("\\s+", 2);
            if (w[0].equals("drop")) server.drop();
            else if (w.length == 2) server.unsolicited(w[0], w[1]);
        }
    }

    /** Starts the listeners the arguments ask for and returns at once. */
    public static GatewayServer start(String[] args) throws Exception {
        String port = "9555", sslPort = null, keyStore = null, storePass = "", data = null, rc = null, version = null, timeout = "0";
        for (int i = 0; i + 1 < args.length; i += 2) {
            String a = args[i], v = args[i + 1];
            if (a.equals("-port")) port = v;
            else if (a.equals("-sslport")) sslPort = v;
            else if (a.equals("-keystore")) keyStore = v;
            else if (a.equals("-storepass")) storePass = v;
            else if (a.equals("-data")) data = v;
            else if (a.equals("-rc")) rc = v;
            else if (a.equals("-version")) version = v;
            else if (a.equals("-timeout")) timeout = v;
            else throw new IllegalArgumentException("unknown option " + a);
        }
        InputStream in = data != null ? new FileInputStream(data) : GatewayServer.class.getResourceAsStream("gateway.xml");
        GatewayServer server;
        try {
            server = new GatewayServer(new Gateway(in, rc, version), Integer.parseInt(timeout));
        } finally {
            in.close();
        }
        InetAddress local = InetAddress.getByName("127.0.0.1");
        server.listen(new ServerSocket(Integer.parseInt(port), 50, local), "plain");
        if (sslPort != null) {
            KeyStore ks = KeyStore.getInstance(keyStore.toLowerCase().endsWith(".jks") ? "JKS" : "PKCS12");
            InputStream ksIn = new FileInputStream(keyStore);
            try {
                ks.load(ksIn, storePass.toCharArray());
            } finally {
                ksIn.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, storePass.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            server.listen(ctx.getServerSocketFactory().createServerSocket(Integer.parseInt(sslPort), 50, local), "TLS");
        }
        return server;
    }

    private GatewayServer(Gateway gateway, int timeout) {
        this.gateway = gateway;
        this.timeout = timeout;
    }

    /** The port of the n-th listener (0 plain, 1 TLS). */
    public int getPort(int n) {
        return listeners.get(n).getLocalPort();
    }

    /** Writes an unsolicited message (type info, warning or error) to every open connection. */
    public void unsolicited(String type, String text) throws IOException {
        for (Socket s : openConnections())
            send(s.getOutputStream(), "<unsolicitedmsg type=\"" + Gateway.esc(type) + "\">" + Gateway.esc(text) + "</unsolicitedmsg>");
    }

    /** Drops every open connection with a reset, as a failing network does. */
    public void drop() throws IOException {
        for (Socket s : openConnections()) {
            s.setSoLinger(true, 0);
            s.close();
        }
    }

    private Socket[] openConnections() {
        synchronized (connections) {
            return connections.toArray(new Socket[0]);
        }
    }

    /** Stops listening; open connections run to their end. */
    public void close() throws IOException {
        for (ServerSocket ss : listeners) ss.close();
    }

    private void listen(final ServerSocket ss, String kind) {
        listeners.add(ss);
        System.out.println("Gateway stand-in listening on 127.0.0.1:" + ss.getLocalPort() + " (" + kind + ")");
        new Thread("gateway-" + kind) {
            public void run() {
                try {
                    while (true) {
                        final Socket s = ss.accept();
                        Thread t = new Thread("gateway-connection") {
                            public void run() {
                                serve(s);
                            }
                        };
                        t.setDaemon(true);
                        t.start();
                    }
                } catch (IOException e) {
                    // closed
                }
            }
        }.start();
    }

    /** Reads the client's stream, answers each complete element, until its end or the session's. */
    private void serve(Socket socket) {
        Gateway.Session session = new Gateway.Session();
        session.remote = socket.getInetAddress().getHostAddress();
        synchronized (connections) {
            connections.add(socket);
        }
        StringBuilder buf = new StringBuilder();
        try {
            if (timeout > 0) socket.setSoTimeout(timeout * 1000);
            DocumentBuilder db = Gateway.parser();
            Reader in = new InputStreamReader(socket.getInputStream(), "UTF-8");
            OutputStream out = socket.getOutputStream();
            char[] chars = new char[4096];
            int n;
            while (!session.close && (n = in.read(chars)) > 0) {
                buf.append(chars, 0, n);
                int pos = 0;
                while (!session.close) {
                    int lt = buf.indexOf("<", pos);
                    int end = lt < 0 ? -1 : pieceEnd(buf, lt);
                    if (end < 0) {
                        pos = lt < 0 ? buf.length() : lt;
                        break;
                    }
                    String piece = buf.substring(lt, end);
                    pos = end;
                    if (piece.startsWith("<?") || piece.startsWith("<!")) continue;
                    if (isTag(piece, "</session")) session.close = true;
                    else if (isTag(piece, "<session")) send(out, gateway.sessionTag());
                    else if (!piece.startsWith("</")) send(out, answer(db, session, piece));
                }
                buf.delete(0, pos);
            }
        } catch (SocketTimeoutException e) {
            try {
                send(socket.getOutputStream(), "<timeout></timeout>");
            } catch (IOException e2) {
                // gone already
            }
        } catch (Exception e) {
            System.out.println("Gateway stand-in: connection from " + session.remote + " ended: " + e);
        } finally {
            synchronized (connections) {
                connections.remove(socket);
            }
            try {
                socket.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private String answer(DocumentBuilder db, Gateway.Session session, String piece) {
        Element req;
        try {
            req = db.parse(new InputSource(new StringReader(piece))).getDocumentElement();
        } catch (Exception e) {
            String id = piece.replaceFirst("(?s).*?\\b(?i:msgid)=\"(\\d*)\".*", "$1");
            return "<cmdrsp msgid=\"" + (id.equals(piece) ? "" : id) + "\" rc=\"22\">The request could not be read: "
                + Gateway.esc(e.getMessage()) + "</cmdrsp>";
        }
        return gateway.answer(session, req, piece);
    }

    /** Each reply ends with a newline in the same write, so the client's parser sees its end at once. */
    private static void send(OutputStream out, String reply) throws IOException {
        synchronized (out) {
            out.write((reply + "\n").getBytes("UTF-8"));
            out.flush();
        }
    }

    private static boolean isTag(String piece, String start) {
        return piece.regionMatches(true, 0, start, 0, start.length())
            && (piece.length() == start.length() || !Character.isLetterOrDigit(piece.charAt(start.length())));
    }

    /**
     * Index just past the piece starting at lt: a declaration or comment, an end tag, the session
     * start tag (which stays open), or a whole element; -1 while it has not all arrived.
     */
    private static int pieceEnd(StringBuilder b, int lt) {
        int depth = 0, p = lt;
        do {
            int t = b.indexOf("<", p);
            if (t < 0) return -1;
            String close = b.indexOf("<!--", t) == t ? "-->" : b.indexOf("<![CDATA[", t) == t ? "]]>" : b.indexOf("<?", t) == t ? "?>" : null;
            if (close != null) {
                int e = b.indexOf(close, t);
                if (e < 0) return -1;
                p = e + close.length();
                continue;
            }
            int e = b.indexOf(">", t); // the client escapes '>' in values
            if (e < 0) return -1;
            p = e + 1;
            if (b.charAt(t + 1) == '/') depth--;
            else if (b.charAt(e - 1) != '/' && b.charAt(t + 1) != '!' && !(depth == 0 && isTag(b.substring(t, e), "<session"))) depth++;
        } while (depth > 0);
        return p;
    }
}
