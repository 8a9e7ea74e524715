package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.connMgr.CmdReqFactory;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.connMgr.PreDefManager;
import com.ibm.gatekeeper.gui.common.CommonGui2;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.IGuiAction;
import com.ibm.gatekeeper.gui.common.IReceiveCmdMessage;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.ResourcePaneCellRenderer;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;
import com.ibm.gatekeeper.gui.common.SendCmdMsg;
import com.ibm.gatekeeper.gui.common.WGGuiProperties;
import com.ibm.gatekeeper.gui.common.WGIResourceUpdate;
import com.ibm.gatekeeper.gui.common.WGMessageBox;
import com.ibm.gatekeeper.gui.common.WGResourceUpdate;
import com.ibm.gatekeeper.gui.menu.WGMenuItem;
import com.ibm.gatekeeper.gui.menu.WGPopupMenu;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**  ResourcePane is primary area of action when working with GateKeeper.  The
     ResourcePane is a JTree that contains all of the objects the administrator
     can administer.  This class allows the administrator to expand objects of
     the tree which are Organizational Units, double click an object to bring
     up its administration GUI, or right click to bring up a popup menu.
*/
public class WGResourcePane extends JTree implements WGIResourceUpdate, IReceiveCmdMessage
{
   /** Construct the ResourcePane.
   */
   public WGResourcePane(ConnMgr connMgr, IGuiAction guiAction)
   {
      this.guiAction = guiAction;
      this.connMgr = connMgr;
      // With single selection, the lead selection row used by the key handler is the only selected
      // row.
      getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      treeModel = new DefaultTreeModel(topTreeNode);
      setModel(treeModel);
      // The root node is hidden, so its children appear as top-level entries. setShowsRootHandles
      // gives those entries expand handles.
      setRootVisible(false);
      setCellRenderer(new ResourcePaneCellRenderer());
      setShowsRootHandles(true);
      WGResourceUpdate.addListener(this);
      addKeyListener(keyAdapter);
      addMouseListener(mouseAdapter);
      // Classes listed here are shown as individual nodes under their own name. Only presence is
      // tested, so the value simply repeats the key.
      objsWithNoLSViewTable.put("wlOu", "wlOu");
      objsWithNoLSViewTable.put("wlGateway", "wlGateway");
      objsWithNoLSViewTable.put("ibm-wlGateway", "ibm-wlGateway");
      objsWithNoLSViewTable.put("wlCfg", "wlCfg");
      objsWithNoLSViewTable.put("wlMnc", "wlMnc");
      objsWithNoLSViewTable.put("wlMni", "wlMni");
      objsWithNoLSViewTable.put("wlWapService", "wlWapService");
      objsWithNoLSViewTable.put("ibm-wlWapService", "ibm-wlWapService");
      objsWithNoLSViewTable.put("wlxwapapp", "wlxwapapp");
      objsWithNoLSViewTable.put("ibm-wlApplService", "ibm-wlApplService");
      objsWithNoLSViewTable.put("ibm-wlPassthruService", "ibm-wlPassthruService");
      objsWithNoLSViewTable.put("ibm-wlIdClient", "ibm-wlIdClient");
      objsWithNoLSViewTable.put("ibm-wlHttpService", "ibm-wlHttpService");
      // Objects in this table will be done seperatly because ls does not include users
      objsQueriedSepTable.put("wlUser", "wlUser");
      // Request the children of dirty nodes when a node is expanded
      addTreeExpansionListener(new TreeExpansionListener()
      {
         public void treeExpanded(TreeExpansionEvent evt)
         {
            // This lets a collapsed subtree be loaded lazily: nodes are marked dirty instead of
            // being queried, and are queried when their parent is expanded.
            expandTreeEvent(evt.getPath());
         }

         public void treeCollapsed(TreeExpansionEvent evt)
         {
            // Nothing todo
         }
      });
   }

   /**  Overridened update of UI in order to make the row height at least 18
        pixels or the height of the tree font, whichever is larger.
        @see javax.swing.JComponent
   */
   public void updateUI()
   {
      super.updateUI();
      // Example: a font height of 15 gives rows of 18, and a height of 20 gives rows of 20.
      int height = getFontMetrics(UIManager.getDefaults().getFont("Tree.font")).getHeight();
      setRowHeight(height > 18 ? height : 18);
   }



   /** Update the GUI if more information for an objects has arrived or a
       delete or update was done.  Meaning we have to update the TASK GUI with
       more data.  TASK GUI data is different than the data displayed in the
       tree because more fields are in the WLObject than WLListItem.  Also you
       can tell if data in the TASK GUI is dirty and need to be refreshed.
       @param action - 0 to add or update, 1 to remove
       @param newObj  - New object
       @param addToDn - New wlOu objects could have been added to this OU
       @param removeFromDn - Removed wlOu objects could have been removed from
         this OU
       @see WGIResourceUpdate
   */
   public void updateResource(int action, Element newObj, Hashtable addToDn, Hashtable removeFromDn)
   {
      ResourcePaneNodeData newRpnd = new ResourcePaneNodeData(newObj);
      // wlCfg entries are only refreshed in place among the top-level children. They are never
      // added or removed here.
      if (newRpnd.getClassName().equals("wlCfg") == true)
      {
         Hashtable nodesTable = (Hashtable)treeNodeTable.get(topTreeNode);
         if (nodesTable != null)
         {
            DefaultMutableTreeNode nodeToChg = (DefaultMutableTreeNode)nodesTable.get(newRpnd.getDN());
            if (nodeToChg != null)
            {
               nodeToChg.setUserObject(newRpnd);
            }
         }
      }
      else
      {
         if (addToDn != null && addToDn.isEmpty() == false)
         {
            Enumeration keys = addToDn.keys();
            while (keys.hasMoreElements() == true)
            {
               String addDN = keys.nextElement().toString();
               updateObjUnderOu(action, newRpnd, addDN);
            }
         }
         if (removeFromDn != null && removeFromDn.isEmpty() == false)
         {
            Enumeration keys = removeFromDn.keys();
            while (keys.hasMoreElements() == true)
            {
               String removeDN = keys.nextElement().toString();
               // 1 = remove
               updateObjUnderOu(1, newRpnd, removeDN);
            }
         }
         String parentDN = newRpnd.getParent();
         if (parentDN != null && parentDN.equals("") == false)
         {
            updateObjUnderOu(action, newRpnd, parentDN);
         }
      }
      invalidate();
      updateUI();
   }

   /** Update the tree nodes with new information for an obj.
       @param action - 0 to add or update, 1 to remove
       @param newRpnd - Obj to add, remove or update.
       @param ouDN - This is the OU we are changing this object for.
   */
   private void updateObjUnderOu(int action, ResourcePaneNodeData newRpnd,
      String ouDN)
   {
      if (ouDN == null || newRpnd == null)
      {
         return;
      }
      // The same OU can be shown by several tree nodes, and each one is updated. Null means the OU
      // is not currently displayed, so there is nothing to change.
      DefaultMutableTreeNode[] refreshNodes = getTreeNodesFromOu(ouDN);
      if (refreshNodes == null || refreshNodes.length <= 0)
      {
         return;
      }
      String newRpndDN = newRpnd.getDN();
      String newRpndClassName = newRpnd.getClassName();
      for (int refreshNodesIdx = 0; refreshNodesIdx < refreshNodes.length;
           refreshNodesIdx++)
      {
         // Get the node's children
         boolean updateIsUnderAnOu = ((ResourcePaneNodeData)refreshNodes[
            refreshNodesIdx].getUserObject()).getClassName().equals("wlOu");
         Hashtable nodesChildren = (Hashtable)treeNodeTable.get(refreshNodes[
            refreshNodesIdx]);
         if (nodesChildren != null)
         {
            // Get the node we are looking for.
            DefaultMutableTreeNode nodeToChange = (DefaultMutableTreeNode)
               nodesChildren.get(newRpndDN);
            // Children are keyed by DN for single objects and by class name for group nodes, so a
            // miss on the DN falls back to the class name.
            if (nodeToChange == null)
            {
               // The think we did find was a group of objects with ClassName
               nodeToChange = (DefaultMutableTreeNode)nodesChildren.get(
                  newRpndClassName);
            }
            // A remove for an object that is not in the tree is ignored. An add is only done when
            // nothing matched.
            if (nodeToChange == null && action == 0)
            {
               // Add a node to the tree
               DefaultMutableTreeNode newNode = null;
               // Under an OU, classes not in objsWithNoLSViewTable are shown as one group node
               // keyed by class name rather than by DN. The key must match the one
               // createNewItemRpndTable and removeTreeNode use.
               if (updateIsUnderAnOu == true && objsWithNoLSViewTable.get(
                  newRpnd.getClassName()) == null)
               {
                  // The node is under an Ou and can't be displayed well as an
                  // object
                  ResourcePaneNodeData rpndGroup = new ResourcePaneNodeData(
                     newRpndClassName, getDisplayNameFromClass(
                     newRpndClassName));
                  rpndGroup.addObject(newRpnd.wlListItem);
                  newNode = new DefaultMutableTreeNode(rpndGroup);
                  nodesChildren.put(newRpndClassName, newNode);
               }
               else
               {
                  if (objsWithNoLSViewTable.get(newRpnd.getClassName()) == null)
                  {
                     // Need to add a description if this object is not show in
                     // ls view
                     newRpnd.setDisplayString(getDisplayNameFromClass(
                        newRpnd.getClassName()));
                  }
                  newNode = new DefaultMutableTreeNode(newRpnd);
                  nodesChildren.put(newRpndDN, newNode);
               }
               CommonGui2.addANodeToATreeWithResourcePaneNodeData(
                  refreshNodes[refreshNodesIdx], newNode);
               // New containers are registered so later updates can find them. Their children are
               // requested, or they are marked dirty if the parent is collapsed.
               if (objCanHaveChildren(newRpnd) == true)
               {
                  addOuToOuTable(newRpnd.getDN(), newNode);
                  reqChildObjects(newNode, newRpnd);
               }
            }
            else if (nodeToChange != null)
            {
               // We found the node but does it represent a group of objects?
               ResourcePaneNodeData tempRpnd = ((ResourcePaneNodeData)
                  nodeToChange.getUserObject());
               if (tempRpnd.isGroupOfObjects() == true)
               {
                  // The are dealing with a group of objects
                  if (action == 0)
                  {
                     // Add obj to group
                     tempRpnd.addObject(newRpnd.wlListItem);
                  }
                  else if (action == 1)
                  {
                     // Remove an obj from a group, we might have to remove
                     // the group too
                     tempRpnd.removeObject(newRpnd.wlListItem);
                     // We need to check nhit;  Ldap can tell us if more objs
                     // are in the directory thus it needs to be queried.
                     if (tempRpnd.getObjects().isEmpty() == true &&
                        tempRpnd.nhits == -1)
                     {
                        removeTreeNode(nodeToChange, nodesChildren);
                     }
                  }
               }
               else
               {
                  // We are deaing with a single obj
                  if (action == 0)
                  {
                     if (objsWithNoLSViewTable.get(newRpnd.getClassName()) ==
                        null)
                     {
                        newRpnd.setDisplayString(getDisplayNameFromClass(
                           newRpnd.getClassName()));
                     }
                     nodeToChange.setUserObject(newRpnd);
                     // An updated wlOu keeps its children and sends no new query. Other container
                     // classes are re-registered and their children are queried again. The put is
                     // harmless for an existing node because the node is both key and value.
                     if (newRpnd.getClassName().equals("wlOu") == false &&
                        objCanHaveChildren(newRpnd) == true)
                     {
                        addOuToOuTable(newRpnd.getDN(), nodeToChange);
                        reqChildObjects(nodeToChange, newRpnd);
                     }
                  }
                  else if (action == 1)
                  {
                     removeTreeNode(nodeToChange, nodesChildren);
                  }
               }
            }
         }
      }
   }

   public void parserBarfed()
   {
   }

   /** The result should be a list of objs.  Put the objs into an hashtable
       keyed by the dn, so we can do some comparissions.  Then walk the tree
       and update it.  Keeping in mind the two hashtables are in sych.
       @param msg - The result msg.
   */
   public void result(MsgProcessor msg)
   {
      if (msg.getRc() == 0)
      {
         DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)
            orgUnitQueriesTable.get(new Integer(msg.getMsgID()));
         // A reply whose id is no longer in the table is ignored. This happens when refreshTree or
         // clearTree cleared the table while the query was still outstanding.
         if (parentNode != null)
         {
            String sepQueryClassName = null;
            int nhits = -1;
            // On gateways below 70102000, a reply is identified as a per-class query by its id in
            // singleClassQueryTable. For the combined "or" query the remove returns null. nhits is
            // only taken from the reply here; otherwise it stays -1.
            if (connMgr.getGatewayVersion() < 70102000L &&
               objsQueriedSepTable.isEmpty() == false)
            {
               sepQueryClassName = (String)singleClassQueryTable.remove(
                  new Integer(msg.getMsgID()));
               nhits = msg.getNHits();
               if (GuiTrace.isLogging() == true)
               {
                  GuiTrace.trace(traceclass +
                     "result():  NOT objsQueriedSepTable isEmpty() and NHITS=" + nhits +
                     " for sepQueryClassName=" + sepQueryClassName + ".");
               }
            }
            else
            {
               if (GuiTrace.isLogging() == true)
               {
                  GuiTrace.trace(traceclass +
                     "result():  objsQueriedSepTable isEmpty()");
               }
            }

            // Put the objs into a list so we do not have to bang on the xml
            // doc over and over
            Element rootElement = ((XMLDoc)msg).getRootElement();
            Element wlListElement = XMLDoc.getFirstChildElement(rootElement,
               "wlList");
            ResourcePaneNodeData tempRpnd = (ResourcePaneNodeData)
               parentNode.getUserObject();
            boolean isOu = false;
            // Only an OU parent groups its children by class.
            if (tempRpnd.getClassName().equals("wlOu") == true)
            {
               isOu = true;
            }
            Hashtable newItemRNPDTable = createNewItemRpndTable(
               wlListElement, isOu, sepQueryClassName, nhits);

            Hashtable nodesChildren = null;
            if (treeNodeTable.isEmpty() == false)
            {
               nodesChildren = (Hashtable)treeNodeTable.get(parentNode);
            }
            // A parent gets its children table on its first reply.
            if (nodesChildren == null)
            {
               nodesChildren = new Hashtable();
               treeNodeTable.put(parentNode, nodesChildren);
            }
            addNewTreeNodes(parentNode, newItemRNPDTable, nodesChildren,
               sepQueryClassName);
            invalidate();
            updateUI();
         }
      }
      else
      {   
         // The server's text is shown if there is any. Otherwise a generic message quotes the
         // code, for example rc 12 gives args {"12"}.
         String elementText = XMLDoc.getElementText(((XMLDoc) msg).getRootElement()) ;
         String labelText;
         if((elementText == null) || (elementText.trim().length() == 0))
         {
            String[] args = new String[1];
            args[0] = Integer.toString(msg.getRc());
            labelText = ResourceManager.getString("unknownGatewayError", args);
         }
         else
         {
            labelText = elementText.trim();
         }
         
         WGMessageBox.show(null, ResourceManager.getString("productTitle"), labelText, JOptionPane.ERROR_MESSAGE);
      }
      // The id is dropped whatever the return code. Child queries that a reply triggers are
      // registered in addNewTreeNodes before this removal, so the table only empties once the
      // whole expanded subtree has answered. refreshComplete therefore fires exactly once, after
      // the last reply.
      if (orgUnitQueriesTable.isEmpty() == false)
      {
         // Remove this request now
         orgUnitQueriesTable.remove(new Integer(msg.getMsgID()));
      }
      // Collapsed nodes send no query (they are marked dirty instead), so a refresh can complete
      // without them having been reloaded.
      if (orgUnitQueriesTable.isEmpty() == true && refreshComplete != null)
      {
         // Re-enable menu items.
         refreshComplete.actionPerformed(null);
         refreshComplete = null;
      }
   }



   /** Refresh the tree.  The tree is up to date when the action event handlder
       is called.  If there is a java.null then the tree is up to date.
       @param refreshActionHandler - The action event handler that will be
         called when the tree has been refreshed.  If null represents the tree
         is up to date.
   */
   public void refreshTree(ActionListener refreshActionHandler)
   {
      refreshComplete = refreshActionHandler;
      if (connMgr.getGatewayVersion() < 70102000L)
      {
         Hashtable classList = connMgr.getPreDef().getAllClasses();
         if (classList != null && classList.size() > 0)
         {
            // Contains all classes with the exception of those that are
            // queried seperatly and a few that must not be searched for.
            // Every ou is queried for these classes with an "or" search.
            classesMinusSepVector = new Vector();
            Enumeration keys = classList.keys();
            while (keys.hasMoreElements() == true)
            {
               String temp = keys.nextElement().toString();
               // The vector is built only while objsQueriedSepTable is non-empty. It excludes the
               // separately queried classes and the three named classes. If getAllClasses()
               // returns nothing, the previous vector is kept.
               if (objsQueriedSepTable.isEmpty() == false &&
                  objsQueriedSepTable.get(temp) == null &&
                  temp.equals("ibm-wlResource") == false &&
                  temp.equals("ibm-SdpUser") == false &&
                  temp.equals("wlCfg") == false)
               {
                  // Add it to the table if its not in the objsQueriedSepTable
                  classesMinusSepVector.addElement(temp);
               }
            }
         }
      }
      // Blow away the old queries
      if (orgUnitQueriesTable.isEmpty() == false)
      {
         // Clearing both query tables makes replies to earlier requests fall through in result().
         orgUnitQueriesTable.clear();
      }
      if (singleClassQueryTable.isEmpty() == false)
      {
         singleClassQueryTable.clear();
      }
      CmdReqFactory cmdFactory = new CmdReqFactory();
      // The top-level query is keyed to the hidden root, so its reply fills the first visible
      // level.
      cmdFactory.createTopLevelOrgUnitListRefreshReq(null);
      orgUnitQueriesTable.put(new Integer(cmdFactory.getMsgID()), topTreeNode);
      new SendCmdMsg(connMgr, cmdFactory, this).sendMsg();
   }

   /** Clear the tree and preform clean up.
   */
   public void clearTree()
   {
      if (orgUnitQueriesTable.isEmpty() == false)
      {
         orgUnitQueriesTable.clear();
      }
      if (treeNodeTable.isEmpty() == false)
      {
         // Each tracked node loses its dynamic children before the tables are cleared.
         Enumeration keys = treeNodeTable.keys();
         while (keys.hasMoreElements() == true)
         {
            Object nodeToRemove = keys.nextElement();
            Hashtable nodesChildren = (Hashtable)treeNodeTable.get(
               nodeToRemove);
            Enumeration keys2 = nodesChildren.keys();
            // Lets remove the dyn nodes from the dyn tree node.
            while (keys2.hasMoreElements() == true)
            {
               DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                  nodesChildren.get(keys2.nextElement());
               node.removeAllChildren();
            }
            nodesChildren.clear();
         }
         treeNodeTable.clear();
      }
      if (orgUnitTreeNodetable.isEmpty() == false)
      {
         orgUnitTreeNodetable.clear();
      }
      if (singleClassQueryTable.isEmpty() == false)
      {
         singleClassQueryTable.clear();
      }
      topTreeNode.removeAllChildren();
      treeModel.reload();
      invalidate();
      updateUI();
      System.gc();
   }

   /** Allow other classes this one to be notified when the size of this pane
       changes and the MAIN WGGui pane when gk is force to show or hide the
       left pane.
       @param lpl - Class that will be notified with the lpl's size change
   */
   public void addLeftPaneListener(LeftPaneListener lpl)
   {
      listeners.addElement(lpl);
   }

   /** Send size change to all listeners.
   */
   private void sendSizeChange()
   {
      for(int i = 0; i < listeners.size(); i++)
      {
         ((LeftPaneListener)(listeners.elementAt(i))).leftPaneSizeChanged();
      }
   }

   /** Add new object to result list.  Create a group of objects if the class
       names are the same and the object is under and OU.  Keep each object if
       they are not.
       @param wlListItem - List of object from an ls cmd.
       @param isOu - The queried parent is an Org unit object.
       @param sepQueryClassName - Class we queried seperatly for these objects.
       @param nhits - The number of hits reported by the ou that is being ls.
       @return Hashtable that contains the new objs.  Key=DN obj=new object.
   */
   private Hashtable createNewItemRpndTable(Element wlListItem, boolean isOu,
      String sepQueryClassName, int nhits)
   {
      Hashtable newItemRNPDTable = new Hashtable();
      // Check to see if we are only to show Wap Objs
      boolean showOnlyWap = WGGuiProperties.getGuiPropertyAsBool("showOnlyWap",
         false);
      // Sort the wlList into objects we want
      if (wlListItem != null)
      {
         // Get the list of obj
         NodeList wlListItems = XMLDoc.getChildElements(wlListItem, "wlListItem");
         if (wlListItems != null && wlListItems.getLength() > 0)
         {
            // One holder is reused to read class, type and DN from each item. Stored entries are
            // always new instances or groups holding the element, so reusing it does not leak
            // between items.
            ResourcePaneNodeData tempRpnd = new ResourcePaneNodeData(null);
            String tempClassName = null;
            String tempDN = null;
            for (int i = 0; i < wlListItems.getLength(); i++)
            {
               tempRpnd.wlListItem = (Element)wlListItems.item(i);
               // Do we need to display then?
               if (showOnlyWap == false || (showOnlyWap == true &&
                  connMgr.getPreDef().isWapObject(tempRpnd.getClassName(),
                  tempRpnd.getTypeName()) == true))
               {
                  // We need to keep this obj regardless and show it or use it
                  // to update view/screen.
                  tempClassName = tempRpnd.getClassName().trim();
                  // Can the class be displayed using an ls view yada yada.
                  // Remember we did a or and Ldap can possible send us back
                  // other objs than the one we want.
                  if (objsWithNoLSViewTable.get(tempClassName) == null &&
                     isOu == true)
                  {
                     // Ok find represent the group of items and add this obj to
                     // it if we have a table entry for it.
                     ResourcePaneNodeData tempGroup = null;
                     if (newItemRNPDTable.isEmpty() == false)
                     {
                        tempGroup = (ResourcePaneNodeData)newItemRNPDTable.get(
                           tempClassName);
                     }
                     if (tempGroup == null)
                     {
                        tempGroup = new ResourcePaneNodeData(tempClassName,
                           getDisplayNameFromClass(tempClassName));
                        newItemRNPDTable.put(tempClassName, tempGroup);
                     }
                     tempGroup.addObject(tempRpnd.wlListItem);
                  }
                  else
                  {
                     tempDN = tempRpnd.getDN();
                     ResourcePaneNodeData objRpnd = new ResourcePaneNodeData(
                        tempRpnd.wlListItem);
                     if (objsWithNoLSViewTable.get(objRpnd.getClassName()) ==
                        null)
                     {
                        objRpnd.setDisplayString(getDisplayNameFromClass(
                           objRpnd.getClassName()));
                     }
                     newItemRNPDTable.put(tempDN, objRpnd);
                  }
               }
            }
         }
      }
      // nhits == 0 means the ou was empty yet Ldap searched the whole dap and
      // returned NN objects.  So a 0 means it was already found to be empty
      if (sepQueryClassName != null && nhits != -1 && nhits != 0 &&
         (showOnlyWap == false || (showOnlyWap == true &&
         connMgr.getPreDef().isWapObject(sepQueryClassName, sepQueryClassName)
         == true)))
      {
         // Create a dummy use obj so it fits nice and neat in the tree path.
          ResourcePaneNodeData objRpnd = new ResourcePaneNodeData(
            sepQueryClassName, getDisplayNameFromClass(sepQueryClassName));
         objRpnd.nhits = nhits;
         newItemRNPDTable.put(sepQueryClassName, objRpnd);
      }
      return newItemRNPDTable;
   }



   /** Add the new tree nodes to the parent node.  Adding and or updating and or
       removing nodes as need.
       @param parentNode - these yada yada are the children.
       @param newItemRNPD - The table with the new nodes
       @param nodesChildren - Nodes children
       @param sepNodeClassName - The class that was quired seperatly.
   */
   private void addNewTreeNodes(DefaultMutableTreeNode parentNode,
      Hashtable newItemRNPD, Hashtable nodesChildren, String sepNodeClassName)
   {
      if (parentNode == null || newItemRNPD == null || nodesChildren == null)
      {
         return;
      }
      String tempDN = null;
      if (nodesChildren.isEmpty() == false && sepNodeClassName == null)
      {
         // Not the one we are looking for.  Possible outcomes gone, changed
         Enumeration keys = nodesChildren.keys();
         while (keys.hasMoreElements() == true)
         {
            tempDN = keys.nextElement().toString();
            if (connMgr.getGatewayVersion() < 70102000L)
            {
               // On gateways from 6010000 up to 70102000, children keyed by a separately queried
               // class name are skipped. The combined query excluded that class, so missing from
               // this reply does not mean gone; its own per-class reply updates it.
               if (objsQueriedSepTable.get(tempDN) != null &&
                  connMgr.getGatewayVersion() >= 6010000L)
               {
                  // Don't touch the users object
                  continue;
               }
            }
            ResourcePaneNodeData tempRpndTree = (ResourcePaneNodeData)
               newItemRNPD.get(tempDN);
            DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)
               nodesChildren.get(tempDN);
            // Existing children absent from the new reply are removed. Children that are present
            // are updated in place and taken out of newItemRNPD, so the loop below adds only nodes
            // that are new.
            if (tempRpndTree == null)
            {
               // Gone
               // Remove this refresh node, it never came over as a new node
               removeTreeNode(tempNode, nodesChildren);
            }
            else
            {
               // Update the custom object and request all its children if needed
               tempNode.setUserObject(tempRpndTree);
               if (objCanHaveChildren(tempRpndTree) == true)
               {
                  reqChildObjects(tempNode, tempRpndTree);
               }
               // No need to need to add we are not searching this object now.
               newItemRNPD.remove(tempDN);
            }
         }
      }
      else
      {
         // Queryed for the class alone now just need to deal with it now.
         if (nodesChildren != null && sepNodeClassName != null)
         {
            // Try to add/updated/remove an obj on the SEP class we found now.
            tempDN = sepNodeClassName;
            ResourcePaneNodeData tempRpndTree = (ResourcePaneNodeData)
               newItemRNPD.get(tempDN);
            DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)
               nodesChildren.get(tempDN);
            if (tempNode != null && tempRpndTree != null)
            {
               // Update the custom object and request all its children if needed
               tempNode.setUserObject(tempRpndTree);
               if (objCanHaveChildren(tempRpndTree) == true)
               {
                  reqChildObjects(tempNode, tempRpndTree);
               }
               // No need to need to add we are not searching this object now.
               newItemRNPD.remove(tempDN);
            }
            else if (tempNode != null)
            {
               // It has dropped to zero so remove it
               removeTreeNode(tempNode, nodesChildren);
            }
         }
      }
      if (newItemRNPD.isEmpty() == false)
      {
         // New for sure.
         Enumeration keys = newItemRNPD.keys();
         while (keys.hasMoreElements() == true)
         {
            tempDN = keys.nextElement().toString();
            ResourcePaneNodeData tempRpndTree = (ResourcePaneNodeData)
               newItemRNPD.get(tempDN);
            DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(tempRpndTree);
            // Build custom objects
            CommonGui2.addANodeToATreeWithResourcePaneNodeData(parentNode, newNode);
            // Update child table
            nodesChildren.put(tempDN, newNode);
            // nodesChildren was just updated, so a size of 1 means this is the parent's first
            // child. A top-level OU (child of the hidden root) is then expanded automatically.
            if (nodesChildren.size() == 1 && parentNode.getParent() == topTreeNode)
            {
              expandPath(new TreePath(parentNode.getPath()));
            }
            // Does this new object have children ?
            if (objCanHaveChildren(tempRpndTree) == true)
            {
               addOuToOuTable(tempRpndTree.getDN(), newNode);
               reqChildObjects(newNode, tempRpndTree);
            }
         }
      }
   }

   /** Request an OUs children.
       @param dynamicNode - New dynamic node to add
       @param rpnd - Resource Pane Node data that we need to expand to populate
         this node.
   */
   private void reqChildObjects(DefaultMutableTreeNode dynamicNode,
      ResourcePaneNodeData rpnd)
   {
      if (rpnd == null || dynamicNode == null)
      {
         return;
      }
      boolean expandNode = false;
      DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)
         dynamicNode.getParent();
      // Queries are sent only for nodes whose parent is expanded or is the hidden root. Any other
      // node is marked dirty and is queried later by expandTreeEvent when its parent opens.
      if (parentNode != topTreeNode)
      {
         if (parentNode != null)
         {
            if (isExpanded(new TreePath(parentNode.getPath())) == true)
            {
               expandNode = true;
            }
         }
      }
      else
      {
         // Top tree node is not displayed so expand right away
         expandNode = true;
      }
      if (expandNode == true)
      {
         if (rpnd.getClassName().equalsIgnoreCase("wlOu") == true)
         {
            // On gateways from 6010000 up to 70102000, an OU gets one "or" query over
            // classesMinusSepVector. It also gets one query per separately queried class that the
            // admin profile allows "ls" on. Each per-class id is stored in singleClassQueryTable
            // so result() can tell the replies apart.
            if (connMgr.getGatewayVersion() >= 6010000L &&
               connMgr.getGatewayVersion() < 70102000L)
            {
               CmdReqFactory cmdFactory = new CmdReqFactory();
               cmdFactory.createOrgUnitListReq(rpnd.getDN());
               // If refreshTree has not built the vector, the OU query carries no objectclass
               // filter and no "or" search type.
               if (classesMinusSepVector != null)
               {
                   for (int i = 0; i < classesMinusSepVector.size(); i++)
                  {
                     cmdFactory.addElementAndText("objectclass",
                        classesMinusSepVector.elementAt(i).toString());
                  }
                  ((XMLDoc)cmdFactory).getRootElement().setAttribute("search_type", "or");
               }
               sendReqForChildObjs(dynamicNode, cmdFactory);
               if (objsQueriedSepTable.isEmpty() == false)
               {
                  Enumeration keys = objsQueriedSepTable.keys();
                  while (keys.hasMoreElements() == true)
                  {
                     String sepQueryClassName = keys.nextElement().toString();
                     if (connMgr.getAdminProfile().isMenuItemEnabled(rpnd.getDN(),
                        sepQueryClassName, sepQueryClassName, "ls"))
                     {
                        cmdFactory = new CmdReqFactory();
                        cmdFactory.createOrgUnitListReq(rpnd.getDN());
                        cmdFactory.addElementAndText("objectclass", sepQueryClassName);
                        Integer key = new Integer(cmdFactory.getMsgID());
                        // The class is recorded before sending so that the reply can never arrive
                        // before its id is known.
                        singleClassQueryTable.put(key, sepQueryClassName);
                        sendReqForChildObjs(dynamicNode, cmdFactory);
                     }
                  }
               }
            }
            else
            {
               CmdReqFactory cmdFactory = new CmdReqFactory();
               cmdFactory.createOrgUnitListReq(rpnd.getDN());
               sendReqForChildObjs(dynamicNode, cmdFactory);
            }
         }
         else
         {
            // Not an OU do an ls
            CmdReqFactory cmdFactory = new CmdReqFactory();
            ((XMLDoc)cmdFactory).getRootElement().setAttribute("op", "ls");
        
            cmdFactory.addElementAndText("parent", rpnd.getDN());
            sendReqForChildObjs(dynamicNode, cmdFactory);
         }
      }
      else
      {
         rpnd.setDirty(true);
      }
   }

   /** Send the command to the server and add this node to the query table so
       we know which node this is for.
       @param dynamicNode - Node to send this query for
       @param msg - The msg to send.
   */
   private void sendReqForChildObjs(DefaultMutableTreeNode dynamicNode,
      MsgProcessor msg)
   {
      if (dynamicNode == null || msg == null)
      {
         return;
      }
      Element rootElement = ((XMLDoc)msg).getRootElement();

      // Older gateways need an explicit format for the ls command
      if (connMgr.getGatewayVersion() < 70102000L)
      {
         // Provide default format so iti is short and sweet.
         String format = "keyValue:dn:nameToDisplay:primaryou:useencryption:hostname:parent:description";
          
         if (connMgr.getGatewayVersion() < 6010000L)
         {
            format += ":nametodisplay";
            format += ":ou";   
         }
         else
         {      
            format += ":ibm-wlOtherOu";
         }   
   
         rootElement.setAttribute("format", format);
      }

      // Remember which node this query is for.
      orgUnitQueriesTable.put(new Integer(msg.getMsgID()), dynamicNode);

      new SendCmdMsg(connMgr, msg, this).sendMsg();
   }

   /** Remove a tree node from the tree and make sure all sub data structures
       are walked and the needed entries are removed.
       @param nodeToRemove - Tree Node to remove
       @param nodesChildren - Hashtable that contains the table of Siblings.
   */
   private void removeTreeNode(DefaultMutableTreeNode nodeToRemove,
      Hashtable nodesChildren)
   {
      DefaultMutableTreeNode parentNode;
      if (nodeToRemove == null)
      {
         return;
      }
      // Should we walk the kids of this node?
      ResourcePaneNodeData tempRpnd = (ResourcePaneNodeData)
         nodeToRemove.getUserObject();
      if (objCanHaveChildren(tempRpnd))
      {
         if (nodeToRemove.getChildCount() > 0)
         {
            // Walk the child nodes of this node.
            Hashtable nodesChildren2 = (Hashtable)treeNodeTable.get(
               nodeToRemove);
            DefaultMutableTreeNode tempNode2 = (DefaultMutableTreeNode)
               nodeToRemove.getFirstChild();
            DefaultMutableTreeNode tempNode2Cpy = null;
            while (tempNode2 != null)
            {
               // Get the sibling before the child is detached from this node
               tempNode2Cpy = tempNode2;
               // Read the next sibling before recursing, because the recursive call detaches this
               // child from its parent and getNextSibling() would then return null and end the
               // walk early.
               tempNode2 = tempNode2.getNextSibling();
               removeTreeNode(tempNode2Cpy, nodesChildren2);
            }
            // Should be nothing hanging out here.
         }
         // Only this node is removed from the OU table. Other nodes showing the same DN stay
         // registered.
         removeOuFromOuTable(tempRpnd.getDN(), nodeToRemove);
      }
      // Remove this refresh node
      parentNode = (DefaultMutableTreeNode)nodeToRemove.getParent();
      if (parentNode != null)
      {
         parentNode.remove(nodeToRemove);
         if (nodesChildren != null)
         {
            // Remove the node from the tree
            if (tempRpnd.isGroupOfObjects() == true)
            {
               // The sibling table key must match how the node was added: class name for groups,
               // DN otherwise.
               nodesChildren.remove(tempRpnd.getClassName());
            }
            else
            {
               nodesChildren.remove(tempRpnd.getDN());
            }
         }
      }
   }


   /** Since there is no back pointer we have to some how find the
       TreeNode object in treeNodeTable.  This is what this routine
       does.  Save a few cycles and make this a one way only hash.
       @param ouDN - Ou we want the refresh nodes for
       @return DefaultMutableTreeNode[] give me the tree node of this RPND.
       If null this RPND is not currently in the tree.
   */
   private DefaultMutableTreeNode[] getTreeNodesFromOu(String ouDN)
   {
      DefaultMutableTreeNode[] treeNodes = null;
      Hashtable nodes = (Hashtable)orgUnitTreeNodetable.get(ouDN);
      if (nodes != null && nodes.isEmpty() == false)
      {
         treeNodes = new DefaultMutableTreeNode[nodes.size()];
         int i = 0;
         Enumeration keys = nodes.keys();
         while (keys.hasMoreElements() == true)
         {
            // The order of the returned nodes is not defined.
            treeNodes[i++] = (DefaultMutableTreeNode)keys.nextElement();
         }
      }
      return treeNodes;
   }
   
   /** Add the OU to the OU to OU table.  Remember this hash allows the same
       OU to be in the hashtable twice using this methoid.
   */
   private void addOuToOuTable(String ouDNToAdd, DefaultMutableTreeNode newNode)
   {
      if (newNode != null)
      {
         Hashtable treeNodes = (Hashtable)orgUnitTreeNodetable.get(ouDNToAdd);
         if (treeNodes == null)
         {
            treeNodes = new Hashtable();
            orgUnitTreeNodetable.put(ouDNToAdd, treeNodes);
         }
         // The node is both key and value, so one DN can map to several nodes while adding the
         // same node twice keeps a single entry.
         treeNodes.put(newNode, newNode);
      }
   }

   /** Remove the OU to the OU to OU table.
       @param ouDNToDelete - The DN of the OU that is being deleted.
       @param nodeToDelete - The node we are deleting.  The reason is we need
         to remove it and not all of its twin brothers from the
         orgUnitTreeNodetable.
   */
   private void removeOuFromOuTable(String ouDNToDelete,
      DefaultMutableTreeNode nodeToDelete)
   {
      if (orgUnitTreeNodetable != null && orgUnitTreeNodetable.isEmpty() == false)
      {
         if (nodeToDelete != null)
         {
            Hashtable treeNodes = (Hashtable)orgUnitTreeNodetable.get(
               ouDNToDelete);
            if (treeNodes != null && treeNodes.isEmpty() == false)
            {
               treeNodes.remove(nodeToDelete);
               // The DN entry is dropped once no node shows that OU, so getTreeNodesFromOu returns
               // null for it.
               if (treeNodes.isEmpty() == true)
               {
                  orgUnitTreeNodetable.remove(ouDNToDelete);
               }
            }
         }
      }
   }




   /** Get a generic description for this class off the xml doc.
       @param classToGetDesc - Class name
       @return String description of the class.
   */
   private String getDisplayNameFromClass(String classToGetDesc)
   {
      String tempString = classToGetDesc;
      PreDefManager pdm = connMgr.getPreDef();
      if (pdm != null)
      {
         // This falls back to the class name when there is no PreDefManager.
         tempString = pdm.getDescription(classToGetDesc, classToGetDesc);
      }
      return tempString;
   }

   /** Displays the prop for an object by clicking on an object item in the list.
       @param selPath - Path to the Object Action
   */
   final void displayObject(TreePath selPath)
   {
      DefaultMutableTreeNode prevTreeNode = (DefaultMutableTreeNode)
         selPath.getLastPathComponent();
      ResourcePaneNodeData prevClickData = (ResourcePaneNodeData)
         prevTreeNode.getUserObject();
      // A node without a list item is treated as an object type. It opens the default ls task,
      // with the parent as the OU to list in.
      if (prevClickData.wlListItem == null) 
      {
         // Object Type
         DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)
            prevTreeNode.getParent();
         if (parentNode != null)
         {
            ResourcePaneNodeData parentData = (ResourcePaneNodeData)
               parentNode.getUserObject();
            Element taskMenuTag = createDefaultMenu(prevClickData, parentData);
            Hashtable availableDN = new Hashtable();
            availableDN.put(prevClickData.getDN(), prevClickData.getDN());
            WGMenuItem tempMenuItem = new WGPopupMenu(connMgr,
               (ResourcePaneNodeData)prevClickData, taskMenuTag, guiAction,
               availableDN).getLsMenuItem();
            if (tempMenuItem != null)
            {
               tempMenuItem.doTask();
            }
         }
      }
      else
      {
         // Object Instance (entry)
         if (prevTreeNode.getChildCount() == 0)
         {
            PreDefManager pdm = connMgr.getPreDef();
            if (pdm != null)
            {
               Element menuTag = pdm.getTaskMenu(prevClickData.getClassName(),
                  prevClickData.getTypeName());
               Hashtable availableDN = new Hashtable();
               availableDN.put(prevClickData.getDN(), prevClickData.getDN());
               WGMenuItem tempMenuItem = new WGPopupMenu(connMgr, (ResourcePaneNodeData)
                  prevClickData, menuTag, guiAction, availableDN).getChMenuItem();
               // The change task runs only if the admin profile left the menu item enabled.
               if (tempMenuItem.isEnabled() == true)
               {
                  tempMenuItem.doTask();
               }
          }
         }
      }
   }
   /** Displays the popup menu for an object.
       @param selPath - Path to the Object Action
       @param clickPoint - Where to show the menu
   */
   final void displayObjectMenu(TreePath selPath, Point clickPoint)
   {
      if (selPath != null)
      {
        DefaultMutableTreeNode prevTreeNode = (DefaultMutableTreeNode)selPath.getLastPathComponent();
        ResourcePaneNodeData prevClickData = (ResourcePaneNodeData)prevTreeNode.getUserObject();
        Element taskMenuTag = null;
        if (prevClickData.wlListItem != null)
        {
           PreDefManager pdm = connMgr.getPreDef();
           if (pdm != null)
           {
              taskMenuTag = pdm.getTaskMenu(prevClickData.getClassName(),
                 prevClickData.getTypeName());
              if (taskMenuTag != null)
              {
                 // Clone it or we overwrite the predef file menues.
                 taskMenuTag = (Element)XMLDoc.cloneElement(taskMenuTag);
              }
           }
        }
        if (taskMenuTag == null)
        {
           // Just a generic menu since the object does not have one defined.
           // Pass in the parent of the selected object so we can find the OU
           DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)
              prevTreeNode.getParent();
           ResourcePaneNodeData parentData = null;   
           if (parentNode != null)
           {
              parentData = (ResourcePaneNodeData)parentNode.getUserObject();
           }
           taskMenuTag = createDefaultMenu(prevClickData, parentData);
        }
        // The popup is shown only when at least one left pane listener has been registered.
        if (listeners.size() != 0)
        {
          if (taskMenuTag != null)
          {
             addHelpMenu(prevClickData, taskMenuTag);
             if (GuiTrace.isLogging() == true)
             {
               GuiTrace.trace(traceclass + "displayObjectMenu(): " + XMLDoc.toFormatedString(taskMenuTag));
             }
             Hashtable availableDN = new Hashtable();
              availableDN.put(prevClickData.getDN(), prevClickData.getDN());
             new WGPopupMenu(connMgr, (ResourcePaneNodeData)prevClickData, taskMenuTag,
                guiAction, availableDN).show(this, clickPoint.x, clickPoint.y);
          }
        }
     }
   } 


   /** Is this object an OU or can it have children issue thats this object can
       have children.
       @param rpnd - The object to check
       @return boolean if yes this object can have children if not so other
       wise.
   */
   private boolean objCanHaveChildren(ResourcePaneNodeData rpnd)
   {
      boolean canHaveChildren = false;
      if (rpnd != null)
      {
         // wlOu always counts as a container, matched case-insensitively. Other classes are looked
         // up by class and type in the predefinitions.
         if (rpnd.getClassName().equalsIgnoreCase("wlOu") == true)
         {
            canHaveChildren = true;
         }
         else
         {
            canHaveChildren = connMgr.getPreDef().objHasChildren(
               rpnd.getClassName(), rpnd.getTypeName());
         }
      }
      return canHaveChildren;
   }

   /** Create a default ls menu
       @param rpnd        The object the menu is for
       @param parentRpnd  The parent object, may be null
       @return The generated menu element.
   */
   private Element createDefaultMenu(ResourcePaneNodeData rpnd,
      ResourcePaneNodeData parentRpnd)
   {
      XMLDoc cmdFactory = new XMLDoc("taskMenu", null);
      cmdFactory.getRootElement().setAttribute("wap", "1");
      cmdFactory.getRootElement().setAttribute("wes", "0");
    
      Element task = cmdFactory.newNode("task", null);
      task.setAttribute("wap", "1");
      task.setAttribute("wes", "0");

      Element access = cmdFactory.newNode("access", null);
      access.setAttribute("oc", rpnd.getClassName());
      access.setAttribute("op", "ls");
      cmdFactory.endNode("access");

      Element baseDefaultMenu = cmdFactory.newNode("action", null);
      baseDefaultMenu.setAttribute("op", "ls");
      baseDefaultMenu.setAttribute("screenid", "ls");
      baseDefaultMenu.setAttribute("oc", rpnd.getClassName());
      baseDefaultMenu.setAttribute("wap", "1");
      baseDefaultMenu.setAttribute("wes", "0");
      // nhits is passed to the ls screen. It is -1 when no count was reported.
      baseDefaultMenu.setAttribute("nhits", Integer.toString(
         rpnd.nhits));

      // ou and descr are set only when a parent is known, which happens when the node is not at
      // the top.
      if (parentRpnd != null)
      {
         baseDefaultMenu.setAttribute("ou", parentRpnd.getDN());
         baseDefaultMenu.setAttribute("descr", parentRpnd.toString());
      }
      cmdFactory.endNode("action");
      cmdFactory.nodeText(ResourceManager.getString("showMenuItem"));
      cmdFactory.endNode("task");
      cmdFactory.newNode("separator", null);
      cmdFactory.endNode("separator");
      cmdFactory.endNode("taskMenu");

      return cmdFactory.getRootElement();
   }

   /** Add a standard help menu item in the menu.
       @param rpnd - The object the help is for
       @param toElement - The menu element the help item will be added to.
   */
   private void addHelpMenu(ResourcePaneNodeData rpnd, Element toElement)
   {
      XMLDoc helpDoc = new XMLDoc("task", null);
      helpDoc.getRootElement().setAttribute("wap", "1");
      helpDoc.getRootElement().setAttribute("wes", "0");
  
      Element access = helpDoc.newNode("access", null);
      access.setAttribute("oc", rpnd.getClassName());
      access.setAttribute("op", "ls");
      helpDoc.endNode("access");

      // Add the help windows
      Element base = helpDoc.newNode("action", null);
      base.setAttribute("screenid", "help");
      base.setAttribute("wap", "1");
      base.setAttribute("wes", "0");
      String mapID;
      String rpndClassName = rpnd.getClassName();
      // Pick the help map id from the class
      if (rpndClassName.equalsIgnoreCase("wlUser") == true)
      {
         mapID = "whatis_user";
      }
      else if (rpndClassName.equalsIgnoreCase("wlAdmin") == true)
      {
         mapID = "whatis_admin";
      }
      else if (rpndClassName.equalsIgnoreCase("wlDevice") == true)
      {
         mapID = "whatis_device";
      }
      else if (rpndClassName.equalsIgnoreCase("ibm-wlGateway") == true)
      {
         mapID = "whatis_gateway";
      }
      else if (rpndClassName.equalsIgnoreCase("wlGateway") == true)
      {
         mapID = "whatis_gateway";
      }
      else if (rpndClassName.equalsIgnoreCase("wlGroup") == true)
      {
         mapID = "whatis_group";
      }
      else if (rpndClassName.equalsIgnoreCase("wlMnc") == true)
      {
         mapID = "whatis_mnc";
      }
      else if (rpndClassName.equalsIgnoreCase("wlMni") == true)
      {
         mapID = "whatis_mni";
      }
      else if (rpndClassName.equalsIgnoreCase("wlFilter") == true)
      {
         mapID = "whatis_mnifilt";
      }
      else if (rpndClassName.equalsIgnoreCase("ibm-wlNat") == true)
      {
         mapID = "whatis_ibmwlnat";
      }
      else if (rpndClassName.equalsIgnoreCase("ibm-wlAuthMethod") == true)
      {
         mapID = "whatis_authprof";
      }
      else if (rpndClassName.equalsIgnoreCase("ibm-wlAuthRadius") == true)
      {
         mapID = "whatis_authprof";
      }
      else if (rpndClassName.equalsIgnoreCase("ibm-wlAuthCert") == true)
      {
         mapID = "whatis_authprof";
      }
      else if (rpndClassName.equalsIgnoreCase("ibm-wlAuthLdap") == true)
      {
         mapID = "whatis_authprof";
      }
      else if (rpndClassName.equalsIgnoreCase("ibm-wlDataProfile") == true)
      {
         mapID = "whatis_dataprof";
      }
      else if (rpndClassName.equalsIgnoreCase("ibm-wlHttpService") == true)
      {
         mapID = "whatis_httpacc";
      }
      else if (rpndClassName.equalsIgnoreCase("wlModemProfile") == true)
      {
         mapID = "whatis_modpro";
      }
      else if (rpndClassName.equalsIgnoreCase("wlOu") == true)
      {
         mapID = "whatis_orgunits";
      }
      else if (rpndClassName.equalsIgnoreCase("ePasswordPolicy") == true)
      {
         mapID = "whatis_secpro";
      }
      else if (rpndClassName.equalsIgnoreCase("ibm-wlPasswordPolicy") == true)
      {
         mapID = "whatis_wsecpro";
      }
      else if (rpndClassName.equalsIgnoreCase("wlCfg") == true)
      {
         mapID = "whatis_accesman";
      }
      else if (rpndClassName.equalsIgnoreCase("wlRoute") == true)
      {
         mapID = "whatis_route";
      }
      else if (rpndClassName.equalsIgnoreCase("wlCm") == true)
      {
         mapID = "whatis_cluster";
      }
      else if (rpndClassName.equalsIgnoreCase("ibm-wlWapServer") == true)
      {
         mapID = "whatis_wserver";
      }
      else if (rpndClassName.equalsIgnoreCase("ibm-wlWlpServer") == true)
      {
         mapID = "whatis_mobacc";
      }
      else if (rpndClassName.equalsIgnoreCase("wlWapStack") == true)
      {
         mapID = "whatis_wserver";
      }
      else if (rpndClassName.equalsIgnoreCase("ibm-wlWapService") == true)
      {
         mapID = "whatis_wservice";
      }
      else if (rpndClassName.equalsIgnoreCase("wlWapService") == true)
      {
         mapID = "whatis_wservice";
      }
      else if (rpndClassName.equalsIgnoreCase("ibm-wlPushServer") == true)
      {
         mapID = "whatis_push";
      }
      else if (rpndClassName.equalsIgnoreCase("wlpushproxy") == true)
      {
         mapID = "whatis_push";
      }
      else if (rpndClassName.equalsIgnoreCase("wlxwapapp") == true)
      {
         mapID = "whatis_xwap";
      }
      else if (rpndClassName.equalsIgnoreCase("wlwapidclient") == true)
      {
         mapID = "whatis_wapdr";
      }
      else if (rpndClassName.equalsIgnoreCase("ibm-wlIdClient") == true)
      {
         mapID = "whatis_wapdr";
      }
      else if (rpndClassName.equalsIgnoreCase("ibm-wlApplService") == true)
      {
         mapID = "whatis_msgapp";
      }
      else if (rpndClassName.equalsIgnoreCase("ibm-wlPassthruService") == true)
      {
         mapID = "whatis_msgapp";
      }
      else
      {
         // Classes without a mapping get a fallback map id so the help item is always added.
         mapID = "whatis_mnipkt";  // Dummy map ID
      }
      // Some classes share one help page, for example all authentication method classes map to
      // whatis_authprof.
      base.setAttribute("mapid", mapID);
      helpDoc.endNode("action");
      helpDoc.nodeText(ResourceManager.getString("whatIsMenuItem"));

      helpDoc.endNode("task");
  
      // Add the help menus.
      DocumentImpl taskUtil = XMLDoc.getItemOwner(toElement); // PICK ANY DOC
      if (helpDoc != null)
      {
         // A DOM node cannot be appended to a different document, so the help task is
         // deep-imported into the menu's owner document first.
         toElement.appendChild(taskUtil.importNode(
            helpDoc.getRootElement(), true));
      }
   } 


   /** Expand the tree event and update the nodes that have become dirty
       because the parent nodes were no longer expanded.
       @param expandPath - Path that has been expanded.
   */
   private void expandTreeEvent(TreePath expandPath)
   {
      DefaultMutableTreeNode expandedNode = (DefaultMutableTreeNode)
         expandPath.getLastPathComponent();
      ResourcePaneNodeData tempRpnd = (ResourcePaneNodeData)
         expandedNode.getUserObject();
      // A dirty expanded node queries its own children. Otherwise only its immediate children are
      // checked: those marked dirty while this node was collapsed, and only if they can hold
      // children.
      if (tempRpnd.isDirty() == true)
      {
         // Good we really really know its dirty
         reqChildObjects(expandedNode, tempRpnd);
         // The flag is cleared after the request so that later expansions do not query again.
         tempRpnd.setDirty(false);
      }
      else
      {
         // Not even sure we are dirty child nodes could exsist that
         // are.
         if (expandedNode.getChildCount() == 0)
         {
            // No Children?  Then how could we be dirty?
            return;
         }
         DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)
            expandedNode.getFirstChild();
         while (childNode != null)
         {
            tempRpnd = (ResourcePaneNodeData)childNode.getUserObject();
            if (tempRpnd.isDirty() == true && objCanHaveChildren(tempRpnd) ==
               true)
            {
               reqChildObjects(childNode, tempRpnd);
               tempRpnd.setDirty(false);
            }
            childNode = (DefaultMutableTreeNode)expandedNode.getChildAfter(
               childNode);
         }
      }
   }


   /**
    * This stays null until refreshTree runs against a gateway below 70102000.
    */
   private Vector classesMinusSepVector = null;
   private IGuiAction guiAction;

   private ConnMgr connMgr;
   /**
    * This is a hidden root holding data built from a null element. It is the key for top-level
    * children in treeNodeTable.
    */
   private DefaultMutableTreeNode topTreeNode = new DefaultMutableTreeNode(
      new ResourcePaneNodeData(null));
   private  DefaultTreeModel treeModel = null;
   private Vector listeners = new Vector();
   /**
    * Maps a message id (Integer) to the tree node whose children that reply will fill.
    */
   private Hashtable orgUnitQueriesTable = new Hashtable();
   /**
    * Maps a message id to the class name of a per-class query. It is only filled on gateways from
    * 6010000 up to 70102000.
    */
   private Hashtable singleClassQueryTable = new Hashtable();
   private Hashtable objsQueriedSepTable = new Hashtable();
   /**
    * Maps a tree node to a Hashtable of its child nodes, keyed by DN or by class name for groups.
    */
   private Hashtable treeNodeTable = new Hashtable();
   /**
    * Maps an OU DN to a Hashtable of every tree node currently showing that OU.
    */
   private Hashtable orgUnitTreeNodetable = new Hashtable();
   private Hashtable objsWithNoLSViewTable = new Hashtable();
   private boolean firstTime = false;
   /**
    * This is called once, with a null event, when all outstanding queries have answered, and then
    * reset to null.
    */
   private ActionListener refreshComplete = null;

   private static final String traceclass = "WGResourcePane::";
   public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
    
   private MouseAdapter mouseAdapter = new MouseAdapter()
   {
      public void mouseClicked(MouseEvent e)
      {
         switch (e.getClickCount())
         {
            case 1: // Left or right button, single click
               // A right click on empty space gives a null path, which displayObjectMenu ignores.
               if (SwingUtilities.isRightMouseButton(e))
               {
                  TreePath selPath = getPathForLocation(e.getPoint().x,
                     e.getPoint().y);
                  displayObjectMenu(selPath, e.getPoint());
               }
               break;
            case 2: // Left button, double click
               TreePath selPath = getPathForLocation(e.getPoint().x, e.getPoint().y);
               if (selPath != null && SwingUtilities.isLeftMouseButton(e))
               {
                  // Only wlListItem that are not null can have task menus.
                  displayObject(selPath);
               }
               break;
         }
      }
   };


   private KeyAdapter keyAdapter = new KeyAdapter()
   {
      public void keyPressed(KeyEvent keyEvent)
      {
         if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER)
         {
            int rowNumber = getLeadSelectionRow();
            if (rowNumber != -1)
            {
               TreePath selectedNode = getPathForRow(rowNumber);
               if (selectedNode != null)
               {
                  displayObject(selectedNode);
               }
            }
         }
         else if (keyEvent.getKeyCode() == KeyEvent.VK_F10 &&
            keyEvent.isShiftDown() == true)
         {
            // Shift+F10 opens the popup menu from the keyboard
            int rowNumber = getLeadSelectionRow();
            if (rowNumber != -1)
            {
               TreePath selectedNode = getPathForRow(rowNumber);
               if (selectedNode != null)
               {
                  // The keyboard popup opens at the tree's top-left corner because there is no
                  // mouse point. The event is consumed only when a row is selected.
                  displayObjectMenu(selectedNode, new Point(0,0) );
               }
               keyEvent.consume();
            }
         }
      }
   };
}
