package com.ibm.gatekeeper.gui;

import org.junit.After;
import org.junit.AfterClass;

/**
 * A test class with a client session of its own: the subclass logs on in its @BeforeClass
 * (s = GuiSession.start(...)); the windows a test opened are closed after it, the session after the
 * class.
 */
abstract class SessionTest
{
    static { GuiSession.home(); }

    static GuiSession s;

    /** Opens the list of a group of the tree by a double click: top, east, Device gives "east-Device". */
    static WGListFrame openList(String... path) throws Exception
    {
        s.clickNode(s.path(path), false, 2);
        return s.internalFrame(WGListFrame.class, path[path.length - 2] + "-" + path[path.length - 1]);
    }

    @After
    public void closeWindows() throws Exception
    {
        s.closeWindows();
    }

    @AfterClass
    public static void logOff() throws Exception
    {
        s.close();
    }
}
