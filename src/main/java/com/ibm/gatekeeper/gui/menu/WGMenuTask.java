package com.ibm.gatekeeper.gui.menu;

import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.connMgr.CmdReqFactory;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.connMgr.ThinConnMgr;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.IGuiAction;
import com.ibm.gatekeeper.gui.common.IReceiveCmdMessage;
import com.ibm.gatekeeper.gui.common.LoginConnInfo;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;
import com.ibm.gatekeeper.gui.common.SendCmdMsg;
import com.ibm.gatekeeper.gui.common.WGGuiProperties;
import com.ibm.gatekeeper.gui.common.WGITask;
import com.ibm.gatekeeper.gui.common.WGMessageBox;
import com.ibm.gatekeeper.gui.common.WGResourceUpdate;
import com.ibm.gatekeeper.gui.common.WGTaskManager;
import com.ibm.gatekeeper.wgRasMgr.WGRASMgr;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Runs the child <action> elements of a menu task one at a time, using actionIndex as a cursor.
 * Each action either goes to the gui action or is sent to the gateway as a command. An action that
 * has its own child actions runs them in a child WGMenuTask, which reports back through
 * subActionComplete. The mpRetVal values mean 0 = canceled (move on), 1 = completed (continue), 2
 * = stop this level.
 */
public class WGMenuTask implements IReceiveCmdMessage, WGITask
{
    /**
     * Only executeNonGuiCmd reads this. doContinue shows its confirmation dialog no matter how
     * this is set.
     */
    private boolean confirm = true;
       private boolean actionInProgress;
    private int taskID = -1;
    private boolean requiresConn = false;
    private LoginConnInfo loginConnInfo = null;
    private ThinConnMgr thinConnMgr;

    /**
     * Resource data collected so far, oldest first. The last element is the most recent result.
     */
    private Vector rpnDataVector = null;
    private Element task;
    /**
     * Set by createCmd from the action's "op" attribute. result() reads it to decide whether the
     * reply belongs to a remove.
     */
    private String op = "";
    private IGuiAction guiAction;
    private WGMenuTask parentMenuTask = null;
    private WGMenuTask childMenuTask = null;
    private SendCmdMsg sendCmdMsg;
    private NodeList actionNodeList = null;
    private int actionIndex;
    private static Integer genTaskId = new Integer(0);
    /**
     * Holds one entry per outstanding reply for a group command. While it is non-null, result()
     * does not report the action complete.
     */
    private Hashtable multiObjMsgIDToRpndTable = null; // message ID to ResourcePaneNodeData
    private static final String traceclass = "WGMenuTask::";

    /**
     * WGMenuTask
     *
     * If this constructor is called, the menu item selected already
     * has the data necessary.  This allows the action to be
     * executed.  The rpnData may not be required in some cases, so
     * null can be passed in.
     */
    public WGMenuTask(ThinConnMgr connMgr, ResourcePaneNodeData rpnData,
                      Element task, IGuiAction guiAction)
    {
        // This constructor does not start any action. menuItemClicked does that.
        actionInProgress = true;
        this.thinConnMgr = connMgr;
        this.guiAction = guiAction;
        this.task = XMLDoc.cloneElement(task);
        rpnDataVector = new Vector();
        if (rpnData != null) rpnDataVector.addElement(rpnData);
        init();
    }

    /**
     * WGMenuTask
     *
     * Same as the constructor above, but lets the caller decide
     * whether commands sent without a gui action ask the user for
     * confirmation.  The rpnData may not be required in some cases,
     * so null can be passed in.
     */
    public WGMenuTask(ThinConnMgr connMgr, ResourcePaneNodeData rpnData,
                      Element task, IGuiAction guiAction, boolean confirm)
    {
        actionInProgress = true;
        this.thinConnMgr = connMgr;
        this.guiAction = guiAction;
        this.task = XMLDoc.cloneElement(task);
        this.confirm = confirm;
        rpnDataVector = new Vector();
        if (rpnData != null) rpnDataVector.addElement(rpnData);
        init();
    }

    /**
     * WGMenuTask
     *
     *  This constructor should be called for child menus.  The
     *  task element should be the child of a menu item action.  The
     *  data vector is specific to that new menu item's manipulation.
     *  The first action is started right away.
     */
    public WGMenuTask(ThinConnMgr connMgr, Vector vData, Element task,
                      IGuiAction guiAction, WGMenuTask parent)
    {
        // Unlike the other constructors, the caller's vector is stored directly rather than
        // copied.
        actionInProgress = true;
        this.thinConnMgr = connMgr;
        this.guiAction = guiAction;
        this.task = XMLDoc.cloneElement(task);
        parentMenuTask = parent;
        rpnDataVector = vData;

        // init must run before doAction because it fills actionNodeList and registers this task's
        // ID.
        init();
        doAction(1);
    }

    /**
     * getAccess
     *
     * Returns the access of the task being executed.
     */
    public Element getAccess()
    {
        Element a = null;
        if (task != null)
        {
            a = (Element) XMLDoc.getFirstChildElement(task, "access");
        }
        return (a);
    }

    /**
     *
     * requiresConn
     *
     * Returns true if the resourceAction requires a connection.
     *
     * @return boolean
     */
    public boolean requiresConn()
    {
        return (requiresConn);
    }

    // IReceiveCmdMessage interface
    /**
     * parserBarfed
     *
     * The parser barfed on the xml doc received from the gw.  This
     * method will send a message to the user that there is a problem
     * processing the command.  Then it resumes the execution of the
     * task after canceling the current action.
     *
     */
    public void parserBarfed()
    {
        // Tell user that the gateway returned an unparseable XML
        // doc.
        WGMessageBox.show(null, ResourceManager.getString("productTitle"),
                          ResourceManager.getString("resultsUnknown"),
                          0);

        // Cancel the current action.
        WGTaskManager.actionComplete((Element)actionNodeList.item(actionIndex), null,
                                     0);
    }

    /**
     * result
     *
     * This method is called from SendCmdMsg when a result is recieved
     * from the gateway.  This is implemented because this clas is
     * registered to be notified when a result is received from the
     * gateway.
     */
    public void result(MsgProcessor mp)
    {
        final Element curAction = (Element)actionNodeList.item(actionIndex);
        // 254 counts as success too. Any text it carries is shown to the user as information
        // first.
        if ((mp.getRc() == 0) || (mp.getRc() == 254))
        {
            if (mp.getRc() == 254)
            {
                String infoMsg = XMLDoc.getElementText(((XMLDoc)mp).getRootElement());
                infoMsg = (infoMsg == null) ? "" : infoMsg.trim();
                if (infoMsg.length() > 0)
                {
                    WGMessageBox.show(null, ResourceManager.getString("productTitle"),
                            infoMsg, 2);
                }
            }
            // 0 is passed to updateResource for a normal update, and 1 for a remove.
            int action = 0;
            ResourcePaneNodeData rpnData = null;

            if (rpnDataVector.size() > 0)
            {
                // The most recent data is the object the command acted on.
                rpnData = (ResourcePaneNodeData)rpnDataVector.elementAt(rpnDataVector.size() - 1);
            }

            // This is a special case since asynchronous responses may
            // occur after the action has completed. Code that updates
            // the pane items for results of commands other than rm's
            // must be added as the need arises.
            if (op.equalsIgnoreCase("rm"))
            {
                action = 1;

                //remove all multi objects from the pane
                if ((rpnData != null) && (rpnData.childWlList != null))
                {
                    NodeList wlItemList =
                        XMLDoc.getChildElements(rpnData.childWlList, "wlListItem");

                    if ((wlItemList != null) && (wlItemList.getLength() > 0))
                    {
                        Element wlListItem;

                        for (int i = 0; i < wlItemList.getLength(); i++)
                        {
                            wlListItem = (Element)wlItemList.item(i);
                            WGResourceUpdate.updateResource(thinConnMgr, 1, wlListItem, null);
                        }
                    }
                }
            }

            if (multiObjMsgIDToRpndTable != null)
            {
                if (multiObjMsgIDToRpndTable.isEmpty())
                {
                    multiObjMsgIDToRpndTable = null; // for gc
                }
                else
                {
                    // Each group reply is matched back to its own object by the message ID
                    // that was put in the table when the command was sent.
                    rpnData =
                        (ResourcePaneNodeData)multiObjMsgIDToRpndTable.remove(
                            new Integer(mp.getMsgID()));

                    // Setting the table to null once the last reply arrives is what allows
                    // actionComplete below to run exactly once for the whole group.
                    if (multiObjMsgIDToRpndTable.isEmpty())
                    {
                        multiObjMsgIDToRpndTable = null; // for gc
                    }
                }
            }

            if (rpnData != null)
            {
                //================================
                // update resource pane if needed
                Element rootElement = ((XMLDoc)mp).getRootElement();

                if (rootElement != null)
                {
                    // if the result contains a wlListItem, then
                    // it's used to update the resource pane
                    Element wlList =
                        (Element)XMLDoc.getFirstChildElement(rootElement, "wlList");

                    if (wlList != null)
                    {
                        Element wlListItem =
                            (Element)XMLDoc.getFirstChildElement(wlList, "wlListItem");
                        if (wlListItem != null)
                        {
                            // A list item in the reply replaces the cached one before the pane is
                            // updated.
                            rpnData.wlListItem = wlListItem;
                        }
                    }
                }

                WGResourceUpdate.updateResource(thinConnMgr, action, rpnData.wlListItem, null);
            }

            // Group replies that are still outstanding hold back completion.
            if (multiObjMsgIDToRpndTable == null)
            {
                WGTaskManager.actionComplete(curAction, rpnData, 1);
            }
            //====================
            // Change Log
            //====================
            if (op != null && op.equalsIgnoreCase("rm") && rpnData != null && thinConnMgr != null && thinConnMgr instanceof ConnMgr)
            {
                ConnMgr connMgr = (ConnMgr)thinConnMgr;
                if (connMgr != null)
                {
                    String bindDN = "<" + connMgr.getLoginInfo().uid + " " + connMgr.getLoginInfo().orgUnit + ">";
                    String keyStr = rpnData.toString();
                    if (keyStr != null)
                    {
                        keyStr = "<" + keyStr + ">";
                    }
                    else
                    {
                        keyStr = "<>";
                    }
                    WGRASMgr.message("WGCFG_0012I", bindDN /* operator */, keyStr);
                }
            }
        }
        else
        {
            String errorString = XMLDoc.getElementText(((XMLDoc)mp).getRootElement());
            if (errorString == null || errorString.trim().length() == 0)
            {
                // If the reply has no text, a generic message with the return code is shown, for
                // example rc 12 becomes "unknownGatewayError" with "12".
                errorString = ResourceManager.getString("unknownGatewayError", new String[]{Integer.toString(mp.getRc())});
            }
            WGMessageBox.show(null, ResourceManager.getString("productTitle"),
                              errorString, 0);
            // A failed command counts as canceled (0), so the task moves on to the next action.
            WGTaskManager.actionComplete(curAction, null, 0);
        }
    }

    /**
     * menuItemClicked
     * This method is called when the user selects a menu item for a
     * resource pane menu.  The behavior is the same as having the
     * task.doAction() method called.
     */
    public void menuItemClicked()
    {
        doAction(1);

        // This is a call to clean up any tasks that may have been
        // comleted without the task manager knowing about it.
        WGTaskManager.clearOldTasks();
    }

    /**
     * doAction
     */
    public void doAction(int mpRetVal)
    {
        // Ends this level when there are no actions left, or when mpRetVal is 2.
        if ((actionNodeList != null) && (actionNodeList.getLength() > 0) && (actionIndex < actionNodeList.getLength()) && (mpRetVal != 2))
        {
            actionInProgress = true;
            final Element curAction = (Element)actionNodeList.item(actionIndex);

            // skip this action if only WAP related actions should
            // be displayed.
            boolean showDynMenu = WGGuiProperties.getGuiPropertyAsBool(
                "showOnlyWap", false);
            // Each skipped action adds another recursive call before the next real action runs.
            if ((curAction != null) && showDynMenu && !hasWapAttr(curAction))
            {
                actionIndex++;
                doAction(1);
                return;
            }

            // The "wap" attribute is removed only after hasWapAttr has already checked it.
            curAction.removeAttribute("wes");   // clean up old action cache
            curAction.removeAttribute("wap"); // clean up old action cache

            final String op = curAction.getAttribute("op");
            curAction.getAttribute("screenid");

            if (GuiTrace.isLogging())
            {
                final String traceString = traceclass + "doAction(): ";
                GuiTrace.trace(traceString + XMLDoc.toFormatedString(curAction));
            }

            //
            // Both continue ops and guiAction ops execute in here.
            // The continue could happend instead of the guiAction.
            // The continue does not call guiAction, the guiAction
            // gets executed after the exit ops in the menu item
            // is done (when the subAction is complete).
            if ((op != null) && (op.equalsIgnoreCase("continue")))
            {
                doContinue();
            }
            else
            {
                // Tags the action with this task's ID.
                curAction.setAttribute("uniqueTaskID", Integer.toString(taskID));

                if (GuiTrace.isLogging())
                {
                    final String traceString = traceclass + "doAction(): ";
                    GuiTrace.trace(traceString + "Got the item action");
                    GuiTrace.trace(traceString + "The action " + XMLDoc.toFormatedString(curAction) +
                                   " \n is about to start.");
                }

                ResourcePaneNodeData rpND = getData();
                   if (rpND != null)
                   {
                       if (GuiTrace.isLogging())
                       {
                           final String traceString = traceclass + "doAction(): ";
                           GuiTrace.trace(traceString + "The data being passed to the guiAction is " + rpND.toString() + ".");
                       }
                   }

                // A false result means no gui action handled this, so it goes to the gateway as a
                // command.
                if (!guiAction.guiAction(rpND, curAction))
                {
                       // Not handled by a gui action, send it as a command
                    executeNonGuiCmd(rpND, curAction);
                }
            }
        }
        else
        {
            actionInProgress = false;
            if (GuiTrace.isLogging())
            {
                final String traceString = traceclass + "doAction(): ";
                GuiTrace.trace(traceString + "This level of actions is complete.");
            }

            // With mpRetVal 2 the task stays registered, and only the connection cleanup and
            // parent notice run.
            if (mpRetVal != 2)
            {
                WGTaskManager.deregisterTask(taskID);
            }

            // Remove connection info if any
            if (loginConnInfo != null)
            {
                if (loginConnInfo.m_thinConnMgr != null)
                {
                    // Disconnects the connection that was stored by a "connect" screen at this
                    // level.
                    loginConnInfo.m_thinConnMgr.disconnect();
                }
                loginConnInfo = null;
            }

            if (parentMenuTask != null)
            {
                   parentMenuTask.subActionComplete(mpRetVal);
            }
        }
    }

    /**
     * getData
     *
     * This method looks throught the ordered items on the vector
     * rpnDataVector.
     */
    private ResourcePaneNodeData getData()
    {
        ResourcePaneNodeData rpND = null;
        final Element curAction = (Element) actionNodeList.item(actionIndex);
        final String op = curAction.getAttribute("oc");

        if (GuiTrace.isLogging())
        {
            GuiTrace.trace(traceclass + "getData(): About to get the data");
        }

        for (int i = rpnDataVector.size() - 1; i >= 0; i--)
        {
            rpND = (ResourcePaneNodeData)rpnDataVector.elementAt(i);

            if (GuiTrace.isLogging())
            {
                final String traceString = traceclass + "getData(): ";
                GuiTrace.trace(traceString + "Current item is " + rpND.toString() + ".");
            }

            if (!op.equalsIgnoreCase(rpND.getClassName()))
            {
                break;
            }
        }
        return (rpND);
    }

    /**
     * Runs a "continue" action by starting a child task on the current action's child actions.
     * This happens after an optional confirmation.
     */
    public void doContinue()
    {
        // 20 is the value WGMessageBox.show returns to go ahead. It is also the default, so there
        // is no prompt when no confirmation is set.
        int buttons = WGMessageBox.YES;

        // Get the confirmation settings of the current action.
        final Element curAction = (Element) actionNodeList.item(actionIndex);
        String confirm = curAction.getAttribute("confirm");
        String confirmTxt = curAction.getAttribute("confirmtxt");

        if ((confirm != null) && (confirm.equals("1")) && (confirmTxt != null))
        {
            buttons = WGMessageBox.show(null, ResourceManager.getString("productTitle"), confirmTxt, 3, 1);
        }

        if (buttons == WGMessageBox.YES)
        {
            // The child gets a shallow copy of the vector, so data it adds does not change this
            // level's vector.
            childMenuTask = new WGMenuTask(thinConnMgr, (Vector)rpnDataVector.clone(), curAction, guiAction, this);
        }
        else
        {
            // Any other button skips this action and moves on.
            actionIndex++;
            doAction(1);
        }
    }

    /**
     * generateTaskID.  This generates an identifier to help in
     * registering tasks in the task manager.
     */
    public static int generateTaskID()
    {
        synchronized(WGMenuTask.class)
        {
            // get the current ID and increment the genTaskId
            // preparing for the next registration.
            int genID = genTaskId.intValue();

            if (genID < Integer.MAX_VALUE)
            {
                genTaskId = new Integer(genID + 1);
            }
            else
            {
                genTaskId = new Integer(0);
            }

            return(genTaskId.intValue());
        }
    }

    /**
     * subActionComplete.
     *
     * This is called by the child menutask when it is completed.  it
     * can complete because there were no more actions or because it
     * was canceled.
     */
    public void subActionComplete(int mpRetVal)
    {
        requiresConn = false;
        childMenuTask = null;
          System.gc();

        if (GuiTrace.isLogging())
        {
            GuiTrace.trace(traceclass + "subActionComplete(): The subAction of the MenuTask is complete.");
        }

        // Do the rest of the actions from this action parser.  Unless
        // the action repeats, move to the next action.
        if (mpRetVal != 2)
        {
        final Element curAction = (Element)actionNodeList.item(actionIndex);
        final String repeatStr = curAction.getAttribute("repeat");

            // An action with repeat="1" runs again after its child actions finish, unless it was
            // canceled (0).
            if ((repeatStr == null) || (! repeatStr.equals("1")) || (mpRetVal == 0))
        {
            actionIndex++;
        }

            doAction(mpRetVal);
        }
    }

    /**
     * Called when the current action finishes. The data is the resource data, login info or
     * selection it produced, or null.
     */
    public void actionComplete(Object data, int mpRetVal)
    {
        Element curAction = (Element)actionNodeList.item(actionIndex);
        if (GuiTrace.isLogging())
        {
            GuiTrace.trace(traceclass + "actionComplete(): The action " +
                           XMLDoc.toFormatedString(curAction) +
                           " \njust completed.");
	}
	
        requiresConn = false;
        if (0 == mpRetVal)
        {
            if (GuiTrace.isLogging())
            {
                GuiTrace.trace(traceclass + "actionComplete(): The action is complete, but was canceled.");
            }

            actionIndex++;
            doAction(mpRetVal);
        }
        else if (mpRetVal == 1)
        {
            // Here the guiAction has completed notifying a next action.
            if (data != null && data instanceof ResourcePaneNodeData)
            {
                if (GuiTrace.isLogging())
                {
                    final String traceString = traceclass + "actionComplete(): ";
                    GuiTrace.trace(traceString + "The data is rpnd " + data.toString() + ".");
                }

                rpnDataVector.addElement((ResourcePaneNodeData)data);
            }

            NodeList childActions = XMLDoc.getChildElements(curAction, "action");
            // Child actions run in a child task. Any data added above is passed to that task in
            // the copied vector.
            if ((childActions != null) && (childActions.getLength() > 0))
            {
                //create the sub action from the shadowed element
                String screenid = curAction.getAttribute("screenid");

                // Performs a prepared connection or uses the already
                // existing connection;
                if ((screenid != null) && screenid.equalsIgnoreCase("connect")
                        && data instanceof LoginConnInfo)
                {
                    // From here on, isConnRequired and getLoginConnInfo answer from this level for
                    // the tasks below it.
                    requiresConn = true;
                    loginConnInfo = (LoginConnInfo)data;
                }
                // For a selection dialog, we need to get the selected info from
                // the dialog (data) and append it to the child action.
                else if ((screenid != null) && screenid.equalsIgnoreCase("selector")
                        && data instanceof Hashtable)
                {
                    Hashtable dataHash = (Hashtable)data;
                    if (!dataHash.isEmpty())
                    {
                        // Only the first key returned by the enumeration is copied onto the first
                        // child action as an attribute. Hashtable order is not defined, so this
                        // only makes sense for a single-entry selection.
                        Element firstElement = (Element)childActions.item(0);
                        Enumeration keys = dataHash.keys();
                        String key = (String)keys.nextElement();
                        String value = (String)dataHash.get(key);

                        firstElement.setAttribute(key, value);
                    }
                }

                childMenuTask = new WGMenuTask(thinConnMgr, (Vector)rpnDataVector.clone(), curAction, guiAction, this);
            }
            else
            {
                String repeatStr = curAction.getAttribute("repeat");

                // Without repeat="1" the cursor moves to the next action. With it, the same action
                // runs again.
                if ((repeatStr == null) || (! repeatStr.equals("1")))
                {
                    actionIndex++;
                }

                doAction(mpRetVal);
            }

        }
        else
        {
            // Any value other than 0 or 1 ends this level.
            doAction(2);
        }
    }

    /**
     * isConnRequired
     */
    public boolean isConnRequired()
    {
           if ((requiresConn == false) && (parentMenuTask != null))
           {
               return(parentMenuTask.isConnRequired());
           }

        return(requiresConn);
    }

    /**
     * getLoginConnInfo
     */
    public LoginConnInfo getLoginConnInfo()
    {
           if ((requiresConn == false) && (parentMenuTask != null))
           {
               return(parentMenuTask.getLoginConnInfo());
           }

        return(loginConnInfo);
    }

    /**
     * isActive.
     *
     * This method returns the current state of the task.
     *
     */
    public boolean isActive()
    {
        return(actionInProgress);
    }

    /**
     * executeNonGuiCmd
     *
     * This is called to send the action as a command to the gateway
     * when no gui action handled it.
     */
    private void executeNonGuiCmd(ResourcePaneNodeData rpnData, Element action)
    {
        String confirm = action.getAttribute("confirm");
        String confirmTxt = action.getAttribute("confirmtxt");
        int buttons = WGMessageBox.YES;

        // The prompt appears only when the action asks for it and this task was built with confirm
        // set.
        if ((confirm != null) && (confirm.equals("1")) && (confirmTxt != null) && (this.confirm == true))
        {
            buttons = WGMessageBox.show(null, ResourceManager.getString("productTitle"), confirmTxt, 3, 1);
        }
        if (buttons == WGMessageBox.YES)
        {
            // For group of objects, the command is sent one by one for
            // each individual object.  Each command has a unique
            // message ID that allows the processor to distinguish the
            // object in the reply.
            if (rpnData == null)
            {
                // createCmd builds no command without an object; count it as canceled.
                WGTaskManager.actionComplete(action, null, 0);
            }
            else if (rpnData.isGroupOfObjects())
            {
                final Hashtable selectedObjs = rpnData.getObjects();

                if ((selectedObjs != null) && (!selectedObjs.isEmpty()))
                {
                    ResourcePaneNodeData curRpnData = null;
                    Object o;
                    Enumeration enumeration = selectedObjs.elements();
                    MsgProcessor curMP;

                    while (enumeration.hasMoreElements())
                    {
                        o = enumeration.nextElement();
                        if (o instanceof ResourcePaneNodeData)
                        {
                            if (multiObjMsgIDToRpndTable == null)
                            {
                                multiObjMsgIDToRpndTable = new Hashtable();
                            }

                            curRpnData = (ResourcePaneNodeData)o;
                            curMP = createCmd(action, curRpnData);

                            multiObjMsgIDToRpndTable.put(
                                new Integer(curMP.getMsgID()), curRpnData);
                            sendCmdMsg = new SendCmdMsg(thinConnMgr, curMP, this, action);
                            sendCmdMsg.sendMsg();
                        }
                    }
                }
            }
            else
            {
                CmdReqFactory cmdReqFactory = createCmd(action, rpnData);
                sendCmdMsg = new SendCmdMsg(thinConnMgr, cmdReqFactory, this, action);
                sendCmdMsg.sendMsg();
            }
        }
        else
        {
            // Declining the confirmation counts as canceled (0).
            WGTaskManager.actionComplete(action, null, 0);
        }
    }

    /**
     * Builds the command request from the action and the object. It returns null when rpnData or
     * task is null.
     */
    private CmdReqFactory createCmd(Element action, ResourcePaneNodeData rpnData)
    {
        CmdReqFactory cmdReqFactory = null;

        if (rpnData != null && task != null)
        {
            cmdReqFactory = new CmdReqFactory();
            final Element rootElement = cmdReqFactory.getRootElement();

            // Try to get the operation from the action.
            op = action.getAttribute("op");

            if (op != null)
            {
                rootElement.setAttribute("op", op);
            }
            else
            {
                // Keeps op non-null for the equalsIgnoreCase calls in result().
                op = new String(""); // for null check later.
            }

            rootElement.setAttribute("oc", rpnData.getClassName());
            rootElement.setAttribute("ot", rpnData.getTypeName());
            rootElement.setAttribute("keyValue", rpnData.getKeyValue());
            rootElement.setAttribute("suffix", rpnData.getPrimaryOu());

            // The action's unix_value is appended as text of the
            // command element.
            final String defaults = action.getAttribute("unix_value");

            if (defaults != null)
            {
                // The cast requires the CmdReqFactory instance to be a DocumentImpl.
                rootElement.appendChild(((DocumentImpl)cmdReqFactory).createTextNode(defaults));
            }
        }

        return(cmdReqFactory);
    }

    private void init()
    {
        actionIndex = 0;
        // Only the direct <action> children of the task are walked.
        actionNodeList = XMLDoc.getChildElements(task, "action");
        taskID = generateTaskID();
        // Registers the task before any action runs, so it can be found by its ID.
        WGTaskManager.registerTask(taskID, this);
    }

    /**
     * hasWapAttr
     *
     * This method returns true if the supplied menu item has the 'wap'
     * attribute set to "1" and false if not.
     *
     * @return   boolean
     */
    private boolean hasWapAttr(final Element item)
    {
        boolean wap = false;

        if (item != null)
        {
            String wapStr = item.getAttribute("wap");

            // Surrounding whitespace is ignored, so " 1 " counts as set.
            if ((wapStr != null) && wapStr.trim().equals("1"))
            {
                wap = true;
            }
        }

        return (wap);
    }

    public final static String copyright =
        "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
}
