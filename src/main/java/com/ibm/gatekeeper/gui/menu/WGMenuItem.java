package com.ibm.gatekeeper.gui.menu;

import com.ibm.gatekeeper.common.StringOperations;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.connMgr.ThinConnMgr;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.IGuiAction;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JMenuItem;

import org.w3c.dom.Element;

/**
 * A menu item bound to one task element. Whether it is enabled is decided once, in addMenuAction,
 * from the admin profile.
 */
public class WGMenuItem extends JMenuItem implements WGITaskItem {

    private Element                 m_taskElement   = null;
    private ResourcePaneNodeData    m_rpnd          = null;
    private ConnMgr                 m_connMgr       = null;
    private IGuiAction              m_guiAction     = null;
    private boolean                 m_confirm       = false;

    private static final String traceclass = "WGMenuItem::";

    // *****************************************************************
    //
    //      Ctors
    //
    // *****************************************************************

    /**
     * CTOR for WGMenuItem that extends JMenuItem class.
     * 
     * Trace role:         no tracing is performed in this method
     * 
     * @param   icon        image associated with this menuItem
     * 
     * @see                 JMenuItem
     */
    public WGMenuItem(Icon icon) {
        super(icon);
    }

    /**
     * CTOR for WGMenuItem that extends JMenuItem class.
     * 
     * Trace role:         no tracing is performed in this method
     * 
     * @param   item        label to use for this menuItem
     * 
     * @see                 JMenuItem
     * @see                 String
     * @see                 #setText
     * @see                 #setMnemonic
     */
    public WGMenuItem(String item) {
        // A null label passes through; any other label is trimmed. The text reaches the overriding
        // setText, which strips the mnemonic marker.
        super(item == null ? null : item.trim());
    }

    /**
     * CTOR for WGMenuItem that extends JMenuItem class.
     * 
     * Trace role:         no tracing is performed in this method
     * 
     * @param   item        label to use for this menuItem
     * 
     * @see                 JMenuItem
     */
    public WGMenuItem(String item, Icon icon) {
        super(item, icon);
    }

    // *****************************************************************
    //
    //      Public methods:
    //
    // *****************************************************************

    /**
     * Set the menu item text without the mnemonic marker and apply its mnemonic.
     * 
     * Trace role:         no tracing is performed in this method
     * 
     * @param   text        text string for the menuItem
     * 
     * @see                 JMenuItem
     */
    public void setText(String text) {
        // The mnemonic is taken from the unstripped text, since stripping removes the marker.
        super.setText(StringOperations.removeMnemonicFromString(text));
        setMnemonic(text);
    }

    // *****************************************************************
    //
    //      Private methods:
    //
    // *****************************************************************

    /**
     * set the menu item mnemonic character
     * 
     * Trace role:         no tracing is performed in this method
     * 
     * @param   text          text string for the menu item
     */
    private void setMnemonic(String text) {
        char c = StringOperations.getMnemonicFromString(text);
        if (c != '\0')
            setMnemonic(c);

    }

    public void setTaskElement(Element taskElement) {
        m_taskElement = taskElement;
    }

    public Element getTaskElement() {
        return m_taskElement;
    }

    /**
     * Returns the first "access" child of the task element. It is null until a task element is
     * set, or when there is no such child.
     */
    public Element getAccess() {
        Element access = null;
        if (m_taskElement != null) {
            access = XMLDoc.getFirstChildElement(m_taskElement, "access");
        }
        return access;
    }

    public ResourcePaneNodeData getRpnd() {
        return m_rpnd;
    }

    public ConnMgr getConnMgr() {
        return m_connMgr;
    }

    public void addMenuAction(ConnMgr connMgr, ResourcePaneNodeData rpnd, Element taskElement, IGuiAction guiAction, Hashtable ous, boolean confirm) {
        //Add the task element to this WGMenuItem instance.

        m_rpnd = rpnd;
        m_connMgr = connMgr;
        m_taskElement = taskElement;
        m_guiAction = guiAction;
        m_confirm = confirm;


        boolean enabled = checkAccess(this, ous);


        setEnabled(enabled);

        // A disabled item gets no listener. The enabled state is not recomputed after this point.
        if (enabled) {
            //If enable, add listener to do the task.
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doTask();
                }
            });
        }
    }

    /**
     * The op value is compared ignoring case. With no access element, or no "ch" op, the result is
     * false.
     */
    public boolean isChMenuItem() {
        boolean answer = false;
        Element access = getAccess();
        if (access != null) {
            String attrValue = access.getAttribute("op");
            if (attrValue != null) {
                if (attrValue.equalsIgnoreCase("ch")) {
                    answer = true;
                }
            }
        }
        return answer;
    }

    public boolean isLsMenuItem() {
        boolean answer = false;
        Element access = getAccess();
        if (access != null) {
            String attrValue = access.getAttribute("op");
            if (attrValue != null) {
                if (attrValue.equalsIgnoreCase("ls")) {
                    answer = true;
                }
            }
        }
        return answer;
    }


    public void doTask() {
        Element access = getAccess();
        // A click does nothing unless an access element, node data and a connection manager are
        // all present.
        if (access != null && m_rpnd != null && m_connMgr != null) {

            WGMenuTask task = new WGMenuTask(m_connMgr, m_rpnd, m_taskElement, m_guiAction, m_confirm);

            // on older gateways, removing a gateway first reloads the child objects of the node
            if (m_connMgr.getGatewayVersion() < 6010000l) {
                String op = access.getAttribute("op");
                String oc = access.getAttribute("oc");
                if (op.equalsIgnoreCase("rm")) {
                    if (oc.equalsIgnoreCase("wlGateway")) {
                        m_rpnd.getChildObjects(m_connMgr, true, null);
                    }
                }
            }

            // run the task
            task.menuItemClicked();
        }

    }

    // Decides whether the task item is enabled.  ouDNwhereWeAre holds the ous of the
    // selected objects; when null, the parent ou of the node is used.  The item is
    // enabled if any of these ous allows the operation.
    public static boolean checkAccess(WGITaskItem taskItem, Hashtable ouDNwhereWeAre) {

        // Starts as enabled. A missing node, connection manager, task element or access element
        // returns true at once, so such items stay enabled.
        boolean rc = true; // set enabled flag defaulting to enable it.
        ResourcePaneNodeData rpnd = taskItem.getRpnd();
        ConnMgr connMgr = taskItem.getConnMgr();
        Element taskElement = taskItem.getTaskElement();
        Element access = taskItem.getAccess();
        if (rpnd == null || connMgr == null || taskElement == null || access == null) {
            return true;
        }
        // With no set of ous given, the node's parent ou is used alone, stored as both key and
        // value.
        if (ouDNwhereWeAre == null) {
            ouDNwhereWeAre = new Hashtable();
            if (rpnd != null) {
                ouDNwhereWeAre.put(rpnd.getParentOu(), rpnd.getParentOu()); // this ou is the ou we are at for this gateway.
            }
        }

        if (connMgr == null || taskElement == null) {
            // no access check is possible without a connection and a task
            rc = false;
        } else if (rpnd == null) {
            rc = false; // disable it by default in this case
        } else if (isChOrRmForRootOu(taskItem)) {
            rc = false;
        } else if (isMultiObjAndActionNotMultiObj(taskItem)) {
            rc = false;
        } else if (isMultiObjAndOcIsGateway(taskItem)) {
            rc = false;
        } else if (access == null || ouDNwhereWeAre == null) {
            //
            //	Leave enabled as is since we can't determine what access this operation would require
            //
        } else {

            // oc defaults to the node's class name. A non-empty oc attribute on the access element
            // overrides it.
            String oc = rpnd.getClassName();    // the tree obj may not be the actual that is being manipulated
            String ocWhereWeAre = rpnd.getClassName();
            String attrValue = access.getAttribute("oc");

            // obtain the oc from the access element
            if (attrValue != null && !attrValue.equals("")) {
                oc = attrValue;
            }

            // obtain the type name of the current node
            String ot = rpnd.getTypeName();
            // A type name equal to the class name becomes "", so no object type is passed on
            // unless the access element gives one.
            if (ot.equalsIgnoreCase(rpnd.getClassName()))
                ot = "";

            // obtain the ot from the access element
            attrValue = access.getAttribute("ot");
            if (attrValue != null && !attrValue.equals("")) {
                ot = attrValue;
            }

            // obtain the op from the access element
            String op = access.getAttribute("op");
            // An empty set of ous, an oc of "wlCfg", or a missing op keeps the item enabled.
            if (ouDNwhereWeAre == null || ouDNwhereWeAre.isEmpty() || oc == null || oc.equalsIgnoreCase("wlCfg") || op == null) {
                // no authorization check applies; keep the default
            } else {
                // listing is always allowed
                if (op.equalsIgnoreCase("ls")) {
                    // The "ls" check comes first, so listing stays enabled even on a read-only WES
                    // ou.
                    return true;
                }
                // WES read-only authorization feature
                if (connMgr.isWesGateway() && ocWhereWeAre != null) {
                    if (ocWhereWeAre.equalsIgnoreCase("wlOu") && rpnd.modeIsReadOnly()) {
                        GuiTrace.trace(traceclass + "checkAccess(): The ocWhereWeAre=[" + ocWhereWeAre + "] and isWesGateway and is wlOu and modeIsReadOnly for rpnd.getDN=[" + rpnd.getDN() + "]");
                        return false;
                    }
                }

                // check every ou in hashtable for access to perform the task;
                // if any ou returns true for an isMenuItemEnabled, than set rc = true;
                Enumeration e = ouDNwhereWeAre.keys();
                // The item is enabled if any one ou allows the operation. Example: with three ous
                // where the second allows it, the result is true and the third is never asked. If
                // every ou denies it, the result is false.
                while (e.hasMoreElements()) {
                    String ou = (String)e.nextElement();

                    if (GuiTrace.isLogging()) {
                        GuiTrace.trace(traceclass + "checkAccess(): Testing the current ou to see if the menu item should be enabled -- ou=[" + ou + "] oc=[" + oc + "] ot=[" + ot + "] op=[" + op + "]");
                    }

                    boolean enabled = connMgr.getAdminProfile().isMenuItemEnabled(ou, oc, ot, op);

                    if (enabled) {
                        //	 enable this
                        rc = true;
                        if (GuiTrace.isLogging()) {
                            GuiTrace.trace(traceclass + "checkAccess(): enabled=[true] for the current ou -- ou=[" + ou + "] oc=[" + oc + "] ot=[" + ot + "] op=[" + op + "]");
                        }
                        break;
                    } else {
                        rc = false;
                    }
                }
            }
        }
        return rc;
    }

    /**
     * Blocks "ch" and "rm" on a wlOu whose identifier is exactly top, toplevel, root, EWG or WES.
     * The identifier match is case-sensitive; the op match is not.
     */
    private static boolean isChOrRmForRootOu(WGITaskItem taskItem) {

        boolean rc = false;
        Element access = taskItem.getAccess();
        ResourcePaneNodeData rpnd = taskItem.getRpnd();

        if (access != null && rpnd.getClassName().equalsIgnoreCase("wlOu") && (rpnd.getOuIdentifier().equals("top") ||
                                                                                         rpnd.getOuIdentifier().equals("toplevel") ||
                                                                                         rpnd.getOuIdentifier().equals("root") || 
                                                                                         rpnd.getOuIdentifier().equals("EWG") ||
                                                                                         rpnd.getOuIdentifier().equals("WES"))) {
            // for a top-level Ou, disable change or remove.
            if (access.getAttribute("op").equalsIgnoreCase("ch") || access.getAttribute("op").equalsIgnoreCase("rm")) {
                rc = true;  // disable it
            }
        }
        return rc;
    }

    /**
     * For a group of objects, only rm, resetfl, lock, reset, ls and help are allowed. ch is
     * allowed too, but only on gateway version 6010000 or later. Any other op disables the item.
     */
    private static boolean isMultiObjAndActionNotMultiObj(WGITaskItem taskItem) {

        boolean isMulti = false;
        ResourcePaneNodeData rpnd = taskItem.getRpnd();

        if (rpnd.isGroupOfObjects()) {
            Element access = taskItem.getAccess();
            ThinConnMgr connMgr = taskItem.getConnMgr();
            String op = access.getAttribute("op");
            if (!op.equalsIgnoreCase("rm") && !op.equalsIgnoreCase("resetfl") && !op.equalsIgnoreCase("lock")
                && !op.equalsIgnoreCase("reset") && !op.equalsIgnoreCase("ls") && !op.equalsIgnoreCase("help")
                && (connMgr.getGatewayVersion() < 6010000l || !op.equalsIgnoreCase("ch"))) {
                isMulti = true;
            }
        }
        return isMulti;
    }

    /**
     * For a group of objects, any task whose oc is wlGateway or ibm-wlGateway is disabled,
     * whatever its op.
     */
    private static boolean isMultiObjAndOcIsGateway(WGITaskItem taskItem) {

        boolean isMultiObjAndOcIsGateway = false;
        ResourcePaneNodeData rpnd = taskItem.getRpnd();

        // only do this if the rpnd is a group object so that a single node will
        // follow all other business rules for operation parameters.
        if (rpnd.isGroupOfObjects()) {
            Element access = taskItem.getAccess();
            String oc = access.getAttribute("oc");
            if (oc != null) {
                if (oc.equalsIgnoreCase("ibm-wlGateway") || oc.equalsIgnoreCase("wlGateway")) {
                    isMultiObjAndOcIsGateway = true;  // disable it
                }
            }
        }
        return isMultiObjAndOcIsGateway;
    }

    public static final String copyright =
        "\n\n(C) Copyright (c) 1998, 2002. Sample Vendor. All rights reserved.\n\n";
}
