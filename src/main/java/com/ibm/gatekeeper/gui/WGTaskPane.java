package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.common.UserTaskNodeData;
import com.ibm.gatekeeper.connMgr.AdminProfile;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.connMgr.PreDefManager;
import com.ibm.gatekeeper.connMgr.UserTaskManager;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.IGuiAction;
import com.ibm.gatekeeper.gui.common.UserTaskPaneCellRenderer;
import com.ibm.gatekeeper.gui.common.WGGuiProperties;
import com.ibm.gatekeeper.gui.common.WGIGuiPropertyChangeListener;
import com.ibm.gatekeeper.gui.help.JHelp;
import com.ibm.gatekeeper.gui.menu.WGMenuTask;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Tree of user tasks under a hidden root. It fills itself on a low-priority background thread and
 * refills through clearTree() and refreshTree() when the connection or the "showOnlyWap" GUI
 * property changes.
 */
public class WGTaskPane extends JTree implements Runnable, WGIGuiPropertyChangeListener {

  private AdminProfile adminProfile;
  private IGuiAction guiAction;
  private ConnMgr connMgr;
  private UserTaskManager userTaskMgr;

  /**
   * WGTaskPane constructor comment.
   */
  public WGTaskPane(ConnMgr connMgr, IGuiAction   iGuiAction) {

    super();
    this.guiAction = iGuiAction;
    this.connMgr = connMgr;

    // ask to be notified if this gui property changes
    // normally guiAction class instance is notified directly when gui props change
    // but in this case we are leveraging info from gui properties to compute what to display in this class
    // dynamically when the property is changed.
    // implement WGIGuiPropertyChangeListener interface
    WGGuiProperties.addListener(this);

    if (connMgr != null) {
      adminProfile = connMgr.getAdminProfile();
    }

    // Field initializers have already run by this point, so topTreeNode is the hidden root built
    // below and is never null here.
    treeModel = new DefaultTreeModel(topTreeNode);
    setModel(treeModel);

    setRootVisible(false);

    // find out what the current state of the guiPropertyICareAbout is
    userWantsWapOnly = WGGuiProperties.getGuiPropertyAsBool("showOnlyWap",false);

    addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          // Only a left double-click over a row opens a task. Clicks on empty space give a null
          // path and are ignored.
          switch (e.getClickCount()) {
            case 2 : // double-click
              if (SwingUtilities.isLeftMouseButton(e) == true) {
                TreePath path = getPathForLocation(e.getPoint().x, e.getPoint().y);
                if (path != null) {
                   displayUserTask(path);
                }
              }
              break;
          }
        }
    });

    addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent e) {

          if (e.getKeyCode() == KeyEvent.VK_ENTER) {

            // Enter opens the task at the lead selection row. It does nothing when no row is
            // selected, which gives -1.
            int selectedRow = getLeadSelectionRow();

            if (selectedRow == -1) {
              return;
            }

            TreePath tp = getPathForRow(selectedRow);

            if (tp == null) {
              return;
            }

            displayUserTask(tp);
          }
        }
    });

    addTreeExpansionListener(new TreeExpansionListener() {
        public void treeCollapsed(TreeExpansionEvent e) {
        }
        public void treeExpanded(TreeExpansionEvent e) {
        }
    });

    setCellRenderer(new UserTaskPaneCellRenderer());
    setShowsRootHandles(true);

    // load the tree in a low priority background thread instead of the event thread
    // so the event thread assures decent responsiveness during repaints etc.
    loadThread = new Thread(this);

    // do this with low priority
    loadThread.setPriority(Thread.MIN_PRIORITY);
    // run() is the entry point for this thread and does its first pass. The tree fills in after
    // the constructor returns, so callers must not expect nodes yet.
    loadThread.start();
  }

  /**
   * Keeps the row height at least 18 pixels, growing it to fit
   * the height of the current tree font.
   */
  public void updateUI() {

    super.updateUI();

    // prevent a large tree font from messing up the row height in the task tree
    Font f = UIManager.getDefaults().getFont("Tree.font");
    FontMetrics fm = getFontMetrics(f);
    int iTmp = fm.getHeight();

    int rowHeight = 18;
    if (iTmp > rowHeight) {
      rowHeight = iTmp;
    }

    setRowHeight(rowHeight);
  }

  public WGTaskPane getThis() {
    return this;
  }

  /**
   * Returns the hidden root node of the task tree.
   * @return javax.swing.tree.DefaultMutableTreeNode
   */
  public DefaultMutableTreeNode getTopTreeNode() {
    return topTreeNode;
  }

  /**
   * guiPropertyChanged
   */
  public void guiPropertyChanged(String sProperNameValue, String gps) {

    final String mname="guiPropertyChanged";

    // if the property we care about has been changed
    if (sProperNameValue.equals("showOnlyWap")) {

      // reset our state that tells us what to add based on containment of nodeData in wap
      userWantsWapOnly = gps.equals("1");

      if (GuiTrace.isLogging()) {
        GuiTrace.trace(traceclass+mname+"(): -- setting the wap mode to"+userWantsWapOnly+" and calling clearTree() and refreshTree()");
      }

      // now just invoke same code we call when connecting to gateway
      clearTree();
      if (connMgr != null && connMgr.isConnected()) {
        refreshTree();
      }

    }
  }

  /**
   * displayUserTask -- called to display a user task in taskpane (left pane)
   * @param treePath javax.swing.tree.TreePath
   */
  final void displayUserTask(TreePath treePath) {

    UserTaskNodeData nodeData;

    try {
      DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
      nodeData = (UserTaskNodeData) defaultMutableTreeNode.getUserObject();      

    // do not display a usertask for a category, only for nodes
    if (nodeData.isCategory()) {
      return;
    }

    // nodeData is not a category check if it is not enabled
    if (!nodeData.isEnabled) {

      //nodeData may not be enabled because:
      // 1. not logged on -- so it is never enabled until logon succeeds
      // 2. logged on -- but it is not enabled because of user's ACL

      if (GuiTrace.isLogging()) {
        GuiTrace.trace(traceclass+"displayUserTask(): the usertask is not enabled -- either not logged on -- or logged on but without ACL that allows user to run usertask -- utnd "+nodeData.toString()+" to be of type ="+nodeData.getTaskType());
      }

      return;
    }

    if (nodeData.isBigHtmlWindow()) {
       JHelp.showJavaHelp(connMgr, "utSetup");
    }
    else {

      if (nodeData.isNewJvm()) {
        // usertask is a non-gatekeeper menu -- start another jvm

        WGLogTrcAcctDlg wgLogTrcAcctDlg = new WGLogTrcAcctDlg((javax.swing.JFrame)guiAction, nodeData.getParm(), connMgr);
      } else {
        if (nodeData.isFindGui()){
           WGFindResourceDlg.showDlg(getThis().guiAction, getThis().connMgr, null);
        }
        else {

          if (nodeData.isStatusGui()){


          }
          else {

            if (nodeData.isUserTaskFromGateway()) {
              Element xmlElementMenuFromGateway = nodeData.getParm3Element();
              WGMenuTask menuTask = new WGMenuTask(connMgr, null, xmlElementMenuFromGateway, getThis().guiAction);
              menuTask.menuItemClicked();

            } else {
              if (nodeData.isAddResource()) {
                String oc = nodeData.getParm();
                String ot = nodeData.getParm2();
                // Add-resource tasks for these two classes do nothing here.
                if (oc.equalsIgnoreCase("wlMni") || oc.equalsIgnoreCase("wlMnc")) {
                }
                else {
                  //nodeData is usertasknode for adding various catalog resources
                  XMLDoc configXmlDoc  = new XMLDoc("task", null);

                  //get task element
                  Element vocabElement = configXmlDoc.getRootElement();

                  //set attribute for operation
                  vocabElement.setAttribute("screenid", "mk");
                  vocabElement.setAttribute("oc", oc);
                  if (ot != null) {
                    vocabElement.setAttribute("ot", ot);
                  }

                  if (getThis().guiAction.guiAction(null, vocabElement) == false) {

                    if (GuiTrace.isLogging()) {
                      GuiTrace.trace(traceclass+"displayUserTask(): error -- gui action could not perform mk operation for oc="+oc+" ot="+ot);
                    }
                  }
                }
              }
              else {
                if (GuiTrace.isLogging()) {
                  GuiTrace.trace(traceclass+"displayUserTask(): error -- programmer didn't account for utnd "+nodeData.toString()+" to be of type ="+nodeData.getTaskType());
                }
              }
            }
          }
        }
      }
    }
    } catch (NullPointerException npe) {
      // ignore missing node data or parameters
      if (GuiTrace.isLogging()) {
        GuiTrace.trace(traceclass+"displayUserTask(): could not display usertask -- "+npe);
      }
    }
  }

  /**
   * run
   */
  public void run() {

    if (treeLoadComplete == false) {
      //create a userTaskMngr
      userTaskMgr = new UserTaskManager(connMgr);

      // assumes connectionManager exists before this
      if (connMgr != null) {
        // store the ease access flag for later use
        // do not call connMgr.isWesGateway() every time
        accessMgrSaysWesGateway = connMgr.isWesGateway();

        // first add the gatekeeper tasks
        addGatekeeperTasks();

        // Set before invokeLater so the queued call to this same run() takes the else branch.
        treeLoadComplete = true;

        // run again on the event thread to update the UI
        SwingUtilities.invokeLater(this);
      }
    }
    else {

      // second pass, on the event thread
      updateUI();
    }
  }

  /**
   * add the gatekeeper tasks and expand the first top level node
   */
  private void addGatekeeperTasks() {

    userTaskMgr.addChildren(topTreeNode, userWantsWapOnly, accessMgrSaysWesGateway);

    if (topTreeNode.isLeaf() == false) {
      DefaultMutableTreeNode firstChildTreeNode = (DefaultMutableTreeNode) topTreeNode.getFirstChild();

      if (firstChildTreeNode.isLeaf() == false) {
        TreePath treePath = new TreePath(firstChildTreeNode.getPath());

        // now expand the childern of top most node before returning
        expandPath(treePath);
      }
    }
  }

  /**
   * addPreDefsFromGatewayToWGTaskPane gets task menus for object and object AND attribute combo
   */
  private void addPreDefsFromGatewayToWGTaskPane(String classname, String typename, boolean addTasksToo) {

    final String mname="addPreDefsFromGatewayToWGTaskPane";

    if (GuiTrace.isLogging()) {
      GuiTrace.trace(traceclass+mname+"(): inside WGTaskPane -- "+mname+" -- gonna try to add the predef tasks");
    }

    if (connMgr != null) {
      // store the ease access flag for later use
      // do not call connMgr.isWesGateway() every time
      accessMgrSaysWesGateway = connMgr.isWesGateway();
    }
    else {
      accessMgrSaysWesGateway = false;
    }


    PreDefManager preDefManager = connMgr != null ? connMgr.getPreDef() : null;

    if (preDefManager == null) {
      return;
    }

    if (GuiTrace.isLogging()) {
      GuiTrace.trace(traceclass+mname+"(): inside WGTaskPane -- "+mname+" -- for classname="+classname+" typename="+typename);
    }

    Element topMenu = preDefManager.getTaskMenu(classname, typename);

    if (topMenu != null) {

      Node xmlDocMenuTopNodeClone = XMLDoc.cloneElement(topMenu);

      // do not modify preDef topMenu from PreDefManager
      if (GuiTrace.isLogging()) {
      }

      if (xmlDocMenuTopNodeClone.hasChildNodes()) {

        // nodeData is application data in the parent node
        UserTaskNodeData nodeDataParent = null;
        // nodeData is application data in the child node
        UserTaskNodeData nodeDataChild = null;

        DefaultMutableTreeNode parentTreeNode = getTopTreeNode();

        for (Node vocabChildNode = xmlDocMenuTopNodeClone.getFirstChild(); vocabChildNode != null; vocabChildNode = vocabChildNode.getNextSibling()) {

          if (vocabChildNode instanceof Element) {

            Element element  = (Element)vocabChildNode;
            String  menuItem = XMLDoc.getElementText(element);

            if (element.getNodeName().equalsIgnoreCase("taskMenu")) {

              // Without a UserTaskManager, no gateway nodes are added.
              if (userTaskMgr != null) {
                nodeDataParent = new UserTaskNodeData(menuItem.trim());
                nodeDataParent.setFromGateway(true);
                nodeDataParent.setTaskType("usertaskfromgateway");

                DefaultMutableTreeNode childTreeNode = new DefaultMutableTreeNode(nodeDataParent);

                parentTreeNode.add(childTreeNode);

                // add the entries of this menu below the new node
                if (element.hasChildNodes()) {
                  userTaskMgr.addChildrenFromGateway(childTreeNode, element, userWantsWapOnly, accessMgrSaysWesGateway);
                }
              }
            } else {

              if (addTasksToo==true) {
                if (element.getNodeName().equalsIgnoreCase("task") && userTaskMgr != null) {
                  nodeDataChild = new UserTaskNodeData(menuItem.trim());
                  nodeDataChild.setFromGateway(true);
                  nodeDataChild.setCategory(false);
                  nodeDataChild.setTaskType("usertaskfromgateway");

                  // save all the parms for now
                  nodeDataChild.setParm3Element(element);
                  if (nodeDataChild.showItem(userWantsWapOnly,accessMgrSaysWesGateway)==true) {

                    // the item may not be allowed on this operating system
                    if (nodeDataChild.allowedToShowInThisOpSys()==true) {

                      DefaultMutableTreeNode childTreeNode = new DefaultMutableTreeNode(nodeDataChild);

                      parentTreeNode.add(childTreeNode);

                      // add the entries of this task below the new node
                      if (element.hasChildNodes()) {
                        userTaskMgr.addChildrenFromGateway(childTreeNode, element, userWantsWapOnly, accessMgrSaysWesGateway);
                      }
                    }
                  }
                }
              } else {

                if (GuiTrace.isLogging()) {
                  GuiTrace.trace(traceclass+mname+"(): inside WGTaskPane -- "+mname+" -- for classname="+classname+" typename="+typename+" child is not taskMenu so do not add it");
                }

              }
            }
          }
        }
      }
      else {

        if (GuiTrace.isLogging()) {
          GuiTrace.trace(traceclass+mname+"(): inside WGTaskPane -- "+mname+" -- for classname="+classname+" typename="+typename+" taskMenu has no child nodes");
        }
      }
    }
    else {

      if (GuiTrace.isLogging()) {
        GuiTrace.trace(traceclass+mname+"(): inside WGTaskPane -- "+mname+" -- for classname="+classname+" typename="+typename+" taskMenu is null");
      }
    }

    return;
  }

  /**
   * Walks the subtree depth-first and only ever sets isEnabled to true, never back to false. Nodes
   * that do not need a logon are left as they are. A node needing root is enabled only when the
   * profile reports root. Otherwise an empty or null access table enables it outright.
   */
  private void cycleThroughTreeAndSetEnabledBasedOnAccessLevel(DefaultMutableTreeNode defaultMutableTreeNode) {

    java.util.Hashtable hashtableAccessNeededToDisplay;

    if (GuiTrace.isLogging()) {
      GuiTrace.trace(traceclass+"cycleThroughTreeAndSetEnabledBasedOnAccessLevel():  -- BEGIN");
    }

    if (defaultMutableTreeNode != null && defaultMutableTreeNode.getChildCount() != 0) {

      DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) defaultMutableTreeNode.getFirstChild();

      for ( ; childTreeNode != null;
           childTreeNode = (DefaultMutableTreeNode) defaultMutableTreeNode.getChildAfter(childTreeNode)) {

        // Every user object below the root must be a UserTaskNodeData, or this cast throws.
        UserTaskNodeData nodeData  = (UserTaskNodeData) childTreeNode.getUserObject();

        if (nodeData.mustBeLoggedOn) {

          if (nodeData.mustBeRoot) {
            GuiTrace.trace(traceclass+"cycleThroughTreeAndSetEnabledBasedOnAccessLevel():  -- YUP1 nodeData says must be root to see this node -- so ask adminProfile -- "+nodeData.toString());

            if (adminProfile != null && adminProfile.isRootNow() == true) {

              GuiTrace.trace(traceclass+"cycleThroughTreeAndSetEnabledBasedOnAccessLevel():  -- YUP2 -- adminProfile says it is root -- nodeData says must be root to see this node -- so ask adminProfile -- "+nodeData.toString());

              GuiTrace.trace(traceclass+"cycleThroughTreeAndSetEnabledBasedOnAccessLevel():  -- just called isRootNow()="+nodeData.toString()+" TRUE enabling this nodeData");

              nodeData.isEnabled = true;
            } else {

              GuiTrace.trace(traceclass+"cycleThroughTreeAndSetEnabledBasedOnAccessLevel():  -- just called isRootNow()="+nodeData.toString()+" FALSE not enabling this nodeData");
            }
          } else {

            GuiTrace.trace(traceclass+"cycleThroughTreeAndSetEnabledBasedOnAccessLevel():  -- just called nodeData.mustBeRoot for="+nodeData.toString()+" and does NOT have to be root");

            // get access table
            hashtableAccessNeededToDisplay = nodeData.getAccessTableNeededToDisplay();

            if (hashtableAccessNeededToDisplay != null && hashtableAccessNeededToDisplay.size() > 0) {

              if (adminProfile != null) {
                if (adminProfile.checkUserTaskAccessHashtable(hashtableAccessNeededToDisplay) == true) {

                  if (GuiTrace.isLogging()) {
                    GuiTrace.trace(traceclass+"cycleThroughTreeAndSetEnabledBasedOnAccessLevel():  -- just called  checkUserTaskAccessHashtable()="+nodeData.toString()+" TRUE enabling this nodeData");
                  }

                  nodeData.isEnabled = true;
                } else {

                  if (GuiTrace.isLogging()) {
                    GuiTrace.trace(traceclass+"cycleThroughTreeAndSetEnabledBasedOnAccessLevel():  -- just called  checkUserTaskAccessHashtable()="+nodeData.toString()+" FALSE not enabling this nodeData");
                  }

                }
              }
            }
            else {
              nodeData.isEnabled = true;
              if (nodeData.isEnabled == true) {
              }
            }
          }
        }

        // cycle through the children of this node
        if (childTreeNode.getChildCount() != 0) {

          cycleThroughTreeAndSetEnabledBasedOnAccessLevel(childTreeNode);
        }
      }
    }

    if (GuiTrace.isLogging()) {
      GuiTrace.trace(traceclass+"cycleThroughTreeAndSetEnabledBasedOnAccessLevel():  -- END");
    }

    return;
  }

  /**
   * Waits for the initial load so nodes are not added by two threads at once. It then re-reads the
   * admin profile and starts RefreshTreeThread, which disables the tree until the gateway menus
   * are added.
   */
  public void refreshTree() {

    if (GuiTrace.isLogging()) {
      GuiTrace.trace(traceclass+"refreshTree():  -- refreshTree -- called");
    }

    //
    // check if the loadThread is running and wait for completion
    //
    if (loadThread != null && loadThread.isAlive()) {
      try {
        loadThread.join();
      } catch (InterruptedException ie) {

        if (GuiTrace.isLogging()) {
          GuiTrace.trace(traceclass+"refreshTree():  -- InterruptedException");
        }
      }
      // Cleared even after an interrupted join, so a later call will not wait on that thread
      // again.
      loadThread = null;
    }

    if (GuiTrace.isLogging()) {
      GuiTrace.trace(traceclass+"refreshTree():  -- getting new adminProfile");
    }

    //
    // get a new admin profile just in case it changed
    // especially in the case where the user is root switching to another user
    //
    adminProfile = null;
    if (connMgr != null) {
      adminProfile = connMgr.getAdminProfile();
    }

    waitForRefreshTreeThread();
    refreshTreeThread = new RefreshTreeThread(this);
  }

  /**
   * Waits for the first pass of a running RefreshTreeThread to complete.
   */
  private void waitForRefreshTreeThread() {
    Thread t = refreshTreeThread;
    if (t != null && t.isAlive()) {
      try {
        t.join();
      } catch (InterruptedException ie) {
        if (GuiTrace.isLogging()) {
          GuiTrace.trace(traceclass+"waitForRefreshTreeThread():  -- InterruptedException");
        }
      }
    }
  }

  /**
   * clearTree - forget everything except gatekeeper basic stuff
   */
  public void clearTree() {

    final String mname="clearTree";

    if (GuiTrace.isLogging()) {
      GuiTrace.trace(traceclass+mname+"():  -- called");
    }

    //
    // check if the loadThread is running and wait for completion
    //
    if (loadThread != null && loadThread.isAlive()) {
      try {
        loadThread.join();
      } catch (InterruptedException ie) {

        if (GuiTrace.isLogging()) {
          GuiTrace.trace(traceclass+mname+"():  -- InterruptedException");
        }
      }
      loadThread = null;
    }

    if (GuiTrace.isLogging()) {
      GuiTrace.trace(traceclass+mname+"(): inside WGTaskPane -- "+mname);
    }

    waitForRefreshTreeThread();

    // first clear all the tree nodes
    topTreeNode.removeAllChildren();
    // removeAllChildren() fires no model events, so reload() is needed for the view to drop the
    // old rows.
    treeModel.reload();
    invalidate();

    if (GuiTrace.isLogging()) {
      GuiTrace.trace(traceclass+mname+"():  -- getting new adminProfile");
    }

    // get a new admin profile just in case it changed
    adminProfile = null;
    if (connMgr != null) {
      adminProfile = connMgr.getAdminProfile();
    }

    // refresh the ease access flag
    if (connMgr != null) {
      accessMgrSaysWesGateway = connMgr.isWesGateway();
    }
    else {
      accessMgrSaysWesGateway = false;
    }

    // add the gatekeeper pre-defined usertasks again
    addGatekeeperTasks();

    // The row height is recomputed on the event thread after the rebuild.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        updateUI();
      }
    });

    System.gc();
  }

  /**
   * method to add listener for something changing in the doc
   */
  public void addLeftPaneListener(LeftPaneListener listener) {
    listeners.addElement(listener);
  }

  /**
   * sendSizeChange
   */
  private void sendSizeChange() {
    // Listeners are notified in the order they were added.
    for (int i=0; i<listeners.size(); i++) {
      LeftPaneListener listener = (LeftPaneListener)listeners.elementAt(i);
      listener.leftPaneSizeChanged();
    }
  }


  private Vector listeners = new Vector();

  private DefaultMutableTreeNode topTreeNode = new DefaultMutableTreeNode(new UserTaskNodeData());

  /**
   * Adds the gateway menus on a low-priority thread, then runs again on the event thread to
   * re-enable and redraw the tree. The constructor disables the tree and starts the thread itself,
   * so creating one is enough.
   */
  public static class RefreshTreeThread extends Thread {

    private boolean updateUI;
    private final String traceclass;
    private final WGTaskPane taskPane;  // our creator

    public RefreshTreeThread(WGTaskPane creator) {
      super();
      this.taskPane = creator;
      this.updateUI = false;
      this.traceclass = "RefreshTreeThread::";

      //
      // don't allow the creating tree pane to be modified until the refresh occurs
      //
      creator.setEnabled(false);

      setPriority(MIN_PRIORITY);
      start();
    }

    public void run() {
      // Second pass, queued through invokeLater at the end of the first pass.
      if (updateUI) {
        //
        // re-enable the tree
        //
        taskPane.setEnabled(true);
        taskPane.updateUI();
        if (taskPane.refreshTreeThread == this) {
          taskPane.refreshTreeThread = null;
        }

      } else { // was the first interation of run method

        // obtain the adminProfile if it was null now
        if (taskPane.adminProfile == null) {
          if (GuiTrace.isLogging()) {
            GuiTrace.trace(traceclass+"run():  -- adminprofile is NULL -- getting it");
          }

          // get a new admin profile just in case it changed
          if (taskPane.connMgr != null) {
            taskPane.adminProfile = taskPane.connMgr.getAdminProfile();
          }
        } else {
          if (GuiTrace.isLogging()) {
            GuiTrace.trace(traceclass+"run():  -- adminprofile is available");
          }

        }

        GuiTrace.trace(traceclass+"run(): calling addPreDefsFromGatewayToWGTaskPane(wlOu,wlOu, false)");

        // wlOu contributes only its taskMenu entries, and wlGk contributes its taskMenu entries
        // and its plain tasks. Both are appended under the root in this order.
        taskPane.addPreDefsFromGatewayToWGTaskPane("wlOu", "wlOu", false);

        GuiTrace.trace(traceclass+"run(): calling addPreDefsFromGatewayToWGTaskPane(wlGk,wlGk, true)");

        taskPane.addPreDefsFromGatewayToWGTaskPane("wlGk","wlGk", true);

        //
        // recompute the enabled status
        //
        taskPane.cycleThroughTreeAndSetEnabledBasedOnAccessLevel(taskPane.topTreeNode);
        updateUI = true;
        // The only place updateUI is set. It sends the second pass to the event thread.
        SwingUtilities.invokeLater(this); // now make the changes 
      }
    }

  } // end of refresh tree thread

  public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Software Co. All rights reserved.\n\n";

  // used in run()
  private boolean treeLoadComplete = false;
  private Thread loadThread = null;
  private RefreshTreeThread refreshTreeThread = null;

  private DefaultTreeModel treeModel = null;

  private static final String traceclass = "WGTaskPane::";

  // WAP tweaks.
  private boolean userWantsWapOnly = WGGuiProperties.getGuiPropertyAsBool("showOnlyWap",false);

  private boolean accessMgrSaysWesGateway = false;
}
