/*
 * Logs ConnMgr on to a GatewayServer that is started once for the class on a system-chosen port.
 * The tests check the fetched predefinitions and administrator profile, a rejected password, and a
 * device that is made, listed, searched, changed and removed with requests built by CmdReqFactory.
 * connect returns CONNECTION_IN_PROGRESS at once, and the outcome arrives through ConnListener
 * callbacks that queue a line of text for the test to poll. Replies to requests come back the same
 * way through a MsgListener. Before each test user.home points at a new empty directory, and it is
 * restored after the test.
 */
package com.ibm.gatekeeper.connMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.gatekeeper.comm.MsgListener;
import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.xml.XMLDoc;

import gatewaystub.GatewayServer;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * ConnMgr logging on to the stand-in gateway server and working on its objects.
 */
public class ConnMgrTest
{
    /**
     * Shared by all tests; started in startGateway and closed in stopGateway.
     */
    private static GatewayServer gateway;
    /**
     * The real user.home, kept so that disconnect can restore it after each test's temporary one.
     */
    private static String home;

    private final ConnMgr connMgr = new ConnMgr();
    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

    @BeforeClass
    public static void startGateway() throws Exception
    {
        // Port 0 lets the system pick a free port; logOn reads the bound port back with
        // getPort(0).
        gateway = GatewayServer.start(new String[] {"-port", "0"});
        home = System.getProperty("user.home");
    }

    @AfterClass
    public static void stopGateway() throws Exception
    {
        gateway.close();
    }

    @Before
    public void emptyPredefCache() throws Exception
    {
        // A fresh home, so the predefs come from the gateway and not from an earlier run's cache.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
    }

    @After
    public void disconnect()
    {
        // Disconnects before user.home is restored.
        connMgr.disconnect();
        System.setProperty("user.home", home);
    }

    @Test
    public void connectedWithPredefsAndProfile() throws Exception
    {
        // The expected text is built in logOn from the event name, the rc and the server's text.
        assertEquals("connected 0 Administrator root logged on.", logOn("root", "secret"));
        assertEquals("admid", connMgr.getPreDef().getKeyField("wlAdmin", "wlAdmin"));
        assertNotNull(connMgr.getPreDef().getScreenByScreenID("wlAdmin", "wlAdmin", "admchgpwd"));
        assertTrue(connMgr.getAdminProfile().isRoot());
        assertEquals("wlDevice", connMgr.getPreDef().getAncestorThatIsChildOfOu("wlDevice"));
        assertEquals("wlOu", connMgr.getPreDef().getImmediateParentObjectClass("wlDevice"));
    }

    @Test
    public void wrongPasswordFiresAuthFailedWithTheServersText() throws Exception
    {
        // A wrong password must arrive through authFailed with rc 2 and the server's message, not
        // through connected.
        assertEquals("authFailed 2 Wrong administrator ID or password.", logOn("root", "guess"));
    }

    @Test
    public void objectIsMadeFoundChangedAndRemoved() throws Exception
    {
        logOn("root", "secret");
        CmdReqFactory mk = new CmdReqFactory();
        // Makes a device under ou=west,o=top; its dn is built from cn and that parent, giving
        // cn=d1,ou=west,o=top as the later lists show.
        mk.createMakeReq("wlDevice", "wlDevice", "ou=west,o=top");
        mk.addElementAndText("cn", "d1");
        mk.addElementAndText("description", "first");
        assertEquals(0, send(mk).getRc());

        CmdReqFactory ls = new CmdReqFactory();
        // The colon-separated list names the attributes each listed device reports, among them dn
        // and description, which items reads.
        ls.createDeviceListReq("wlDevice", "wlDevice", "primaryou:dn:cn:description");
        ls.createOrgUnitListReq("ou=west,o=top");
        assertTrue(items(send(ls)).contains("cn=d1,ou=west,o=top first"));

        CmdReqFactory search = new CmdReqFactory();
        search.createSearchReq("wlDevice", null, "o=top", true);
        // The pattern d* is expected to match d1 alone, since the exact list is asserted.
        search.addElementAndText("cn", "d*");
        assertEquals("[cn=d1,ou=west,o=top first]", items(send(search)).toString());

        CmdReqFactory ch = new CmdReqFactory();
        ch.createChangeReq("wlDevice", "wlDevice", "cn=d1,ou=west,o=top", "ou=west,o=top");
        ch.addElementAndText("description", "second");
        // The change reply is not checked; the list that follows shows its effect.
        send(ch);
        CmdReqFactory one = new CmdReqFactory();
        // Lists the one device by its dn, asking only for dn and description.
        one.createDeviceListReq("wlDevice", "wlDevice", "cn=d1,ou=west,o=top", "dn:description");
        assertEquals("[cn=d1,ou=west,o=top second]", items(send(one)).toString());

        CmdReqFactory rm = new CmdReqFactory();
        // The remove request is built by setting op, oc and keyValue directly on the root element.
        rm.getRootElement().setAttribute("op", "rm");
        rm.getRootElement().setAttribute("oc", "wlDevice");
        rm.getRootElement().setAttribute("keyValue", "cn=d1,ou=west,o=top");
        assertEquals(0, send(rm).getRc());
        // Once the device is removed, listing it by dn gives no items.
        assertEquals("[]", items(send(one)).toString());
    }

    /** Connects and returns the first event the listeners get: its name, rc and text. */
    private String logOn(String uid, String pw) throws InterruptedException
    {
        // A new listener is added on each call; each test calls logOn at most once, on its own
        // ConnMgr.
        connMgr.addConnListener(new ConnListener()
        {
            public void connected(String connText, int connRc)
            {
                events.add("connected " + connRc + " " + connText);
            }

            public void authFailed(String connText, int connRc)
            {
                events.add("authFailed " + connRc + " " + connText);
            }
        });
        LoginInfo login = new LoginInfo();
        login.host = "127.0.0.1";
        login.port = gateway.getPort(0);
        login.uid = uid;
        login.pw = pw;
        assertEquals(ConnMgr.CONNECTION_IN_PROGRESS, connMgr.connect(login));
        // Returns null if no event comes within 20 s, which then fails the caller's assertion.
        return events.poll(20, TimeUnit.SECONDS);
    }

    private MsgProcessor send(CmdReqFactory request) throws InterruptedException
    {
        final BlockingQueue<MsgProcessor> replies = new LinkedBlockingQueue<MsgProcessor>();
        // The reply arrives on another thread, and the queue hands it over to this one.
        connMgr.sendData(request, new MsgListener()
        {
            public void msgReceived(MsgProcessor reply)
            {
                replies.add(reply);
            }
        });
        MsgProcessor reply = replies.poll(20, TimeUnit.SECONDS);
        assertNotNull(reply);
        return reply;
    }

    /** "dn description" of each listed item. */
    private static List<String> items(MsgProcessor reply)
    {
        List<String> items = new ArrayList<String>();
        // The reply's root must hold a wlList element, whose wlListItem children are the items.
        NodeList list = XMLDoc.getChildElements(XMLDoc.getFirstChildElement(reply.getRootElement(), "wlList"), "wlListItem");
        for (int i = 0; i < list.getLength(); i++)
        {
            Element item = (Element) list.item(i);
            String description = XMLDoc.getElementText(XMLDoc.getFirstChildElement(item, "description"));
            // An item without a description gives an empty text, so it reads as its dn followed by
            // one space.
            items.add(XMLDoc.getElementText(XMLDoc.getFirstChildElement(item, "dn")) + " " + (description == null ? "" : description));
        }
        return items;
    }
}
