package com.ibm.gatekeeper.gui;

import static org.junit.Assert.assertEquals;

import com.ibm.gatekeeper.common.UserTaskNodeData;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The task pane of an administrator who is not root (needs a display): its tasks from
 * UserTasks.xml and from the gateway's task menus are enabled by the admin's rights, and a double-click
 * on the log task opens the log wizard.
 */
public class WGTaskPaneTest
{
    static { GuiSession.home(); }

    @Test
    public void tasksFollowTheRightsAndTheLogTaskOpensItsWizard() throws Exception
    {
        GuiSession s = GuiSession.start("east", "east", null);
        final WGTaskPane pane = GuiSession.find(s.frame, WGTaskPane.class, null);
        // east may add devices and read gateways, but neither add gateways nor administrators
        String enabled = GuiSession.waitFor(() -> pane.isEnabled() ? enabled(pane, "utLog", "utAddDevice", "Device", "Gateway", "Administrator") : null);
        assertEquals("utLog utAddDevice Device ", enabled);

        final Rectangle log = GuiSession.onEdt(() -> {
            GuiSession.find(s.frame, JTabbedPane.class, null).setSelectedIndex(LeftPane.TASK_PANE);
            return pane.getPathBounds(path(pane, "utLog"));
        });
        GuiSession.later(() -> pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
            InputEvent.BUTTON1_DOWN_MASK, log.x + 5, log.y + 5, 2, false, MouseEvent.BUTTON1)));
        GuiSession.dialog("Copy the gateway log to a file");
    }

    /** Those of the tasks (by resource tag, the label for the gateway's) that are enabled, or null before all are there. */
    private static String enabled(WGTaskPane pane, String... tasks)
    {
        String enabled = "";
        for (String task : tasks)
        {
            TreePath p = path(pane, task);
            if (p == null)
                return null;
            if (((UserTaskNodeData) ((DefaultMutableTreeNode) p.getLastPathComponent()).getUserObject()).isEnabled)
                enabled += task + " ";
        }
        return enabled;
    }

    private static TreePath path(WGTaskPane pane, String task)
    {
        for (Enumeration<?> e = pane.getTopTreeNode().depthFirstEnumeration(); e.hasMoreElements();)
        {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            if (n.getUserObject() instanceof UserTaskNodeData && task.equals(((UserTaskNodeData) n.getUserObject()).getResourceTag()))
                return new TreePath(n.getPath());
        }
        return null;
    }
}
