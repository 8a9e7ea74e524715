package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.connMgr.CmdReqFactory;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.connMgr.PreDefManager;
import com.ibm.gatekeeper.gui.common.GenericTable;
import com.ibm.gatekeeper.gui.common.GenericTableModel;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.IFocusControl;
import com.ibm.gatekeeper.gui.common.IGuiAction;
import com.ibm.gatekeeper.gui.common.IReceiveCmdMessage;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;
import com.ibm.gatekeeper.gui.common.SendCmdMsg;
import com.ibm.gatekeeper.gui.common.TableSorter;
import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;
import com.ibm.gatekeeper.gui.common.WGGuiProperties;
import com.ibm.gatekeeper.gui.common.WGIResourceUpdate;
import com.ibm.gatekeeper.gui.common.WGMessageBox;
import com.ibm.gatekeeper.gui.common.WGResourceUpdate;
import com.ibm.gatekeeper.gui.common.WGScrollPane;
import com.ibm.gatekeeper.gui.common.WGTaskManager;
import com.ibm.gatekeeper.gui.help.ContextHelp;
import com.ibm.gatekeeper.gui.menu.WGPopupMenu;
import com.ibm.gatekeeper.gui.widgets.WGButton;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WGListFrame extends WGInternalFrame implements WGIResourceUpdate,
IReceiveCmdMessage {

   /**
    * Updates the look of the frame and of all task buttons and lays the buttons out again.
    **/
   public void updateUI(){
      super.updateUI();
      if(buttonVector!=null){
         for(int i=0;i<buttonVector.size();i++){
            WGButton button = (WGButton)buttonVector.elementAt(i);
            button.updateUI();
         }
         layoutActionButtons();
      }
   }

   /**
    * Passes the focus on to the table.
    **/
   public void requestFocus(){
      // Focus is requested later on the event thread so that it lands after any pending layout.
      SwingUtilities.invokeLater(new WGDoRequestFocus(table));
   }

   /**
    * See WGIResourceUpdate
    * @param changeType a flag indicating what type of change has occurred
    *   0 = the resource was changed
    *   1 = the resource was deleted
    * @param changedResource the resource that was modified
    * @param ousAdded the Ous that had an object added to them
    * @param ousRemoved ou that had an object removed from them
    *
    * @see com.ibm.gatekeeper.gui.common.WGResourceUpdate
    **/
   public void updateResource(int changeType,Element changedResource,Hashtable ousAdded,Hashtable ousRemoved){
      if( (changedResource!=null)&&(dataModel!=null) ){
         int resourceFoundInList = 0;
         int modelSize = 0;
         ResourcePaneNodeData modNode = new ResourcePaneNodeData(changedResource);
         //
         // loop through the current data model and look for the changed resource
         for(modelSize=0;modelSize<dataModel.getRowCount();modelSize++){
            ResourcePaneNodeData node = (ResourcePaneNodeData)dataModel.getHiddenRowData(nodeDataKey,modelSize);
            if(node.getDN().equals(modNode.getDN())){
               if(changeType==0){
                  // first we need to check if the table is dependant on one
                  // or more Ous and the Ou of the resource that was changed is
                  // no longer in the scope of the table or the resource was
                  // moved out of this ou
                  if( (ousRemoved!=null) && (!ousRemoved.isEmpty()) && (ou!=null) && (ousRemoved.get(ou)!=null) ){
                     // The resource's row is dropped when this list's ou is among the ous it was
                     // removed from, because the resource no longer belongs in this list's scope.
                     dataModel.removeRowAt(modelSize);
                  }else{
                     modNode.setParentOuDisplayName(node.getParentOuDisplayName());
                     addRowToTableModel(dataModel,modelSize,modNode);
                     // there are rows for child objects to be created in the
                     // table pane. We must make sure that the table is not
                     // updated until each of the children objects are done
                     getChildObjects(modNode);
                  }
               }else if(changeType==1){
                  // if the resource has been deleted
                  dataModel.removeRowAt(modelSize);
               }
               resourceFoundInList = 1;
            }
         }
         if( (changeType==0) &&
             ( className.equalsIgnoreCase(modNode.getClassName()) ) &&
             (ou!=null) &&
             (ousAdded!=null) &&
             (ousAdded.get(ou)!=null) && (resourceFoundInList==0) ){
            // After the search loop, modelSize equals the row count, so a resource that newly
            // entered this ou is appended as a new last row. The resourceFoundInList flag keeps a
            // row that was already updated above from being added a second time.
            addRowToTableModel(dataModel,modelSize,modNode);
            getChildObjects(modNode);
         }
         // had to remove the mapping so we need to sort the table
         // so that the selected rows are displayed correctly
         TableSorter sorter = (TableSorter)table.getModel();
         // Rows were added or removed behind the sorter, so its index map is rebuilt and the
         // current sort column and direction are applied again. Without this, view rows would
         // point at stale or missing model rows.
         sorter.reallocateIndexes();
         sorter.sortByColumn(sorter.getSortColumn(),sorter.isSortAscending());
         table.updateUI();
         setButtonStates();
      }
   }

   /**
    * Called when the parser fails; nothing is done here.
    *
    * @see com.ibm.gatekeeper.xml.XMLDoc
    **/
   public void parserBarfed(){
   }

   /**
    *  see IReceiveCmdMessage
    *  @see com.ibm.gatekeeper.xml.XMLDoc
    *  @see com.ibm.gatekeeper.comm.MsgProcessor
    **/
   public void result(MsgProcessor msgProcessor){
      Element doc = ( (XMLDoc)msgProcessor ).getRootElement();
      int rc = msgProcessor.getRc();
      // Return codes 0 and 115 are both handled as a successful answer, and the list items are
      // loaded for either. Any other code goes to the error branch.
      if( (rc==0)||(rc==115) ){

         // first we need to look for the element called wlList
         NodeList wlList=XMLDoc.getChildElements(doc,"wlList");
         if( (wlList!=null)&&(wlList.getLength()>0) ){
            // if we have found some wlList elements then we want to see if it
            // contains any wlListItem elements
            for(int nodeIndex=0;nodeIndex<wlList.getLength();nodeIndex++){
               NodeList wlListItemList=XMLDoc.getChildElements((Element)wlList.item(nodeIndex),"wlListItem");
               if( (wlListItemList!=null)&&(wlListItemList.getLength()>0) ){
                  // there is at least one wlListItem element
                  for(int listItemIndex=0;listItemIndex<wlListItemList.getLength();listItemIndex++){
                     // here is where the real processing happens
                     // setting the node to what will turn into a row in the table model
                     Element htIndex = (Element)wlListItemList.item(listItemIndex);
                     ResourcePaneNodeData modNode = new ResourcePaneNodeData(htIndex);
                     getChildObjects(modNode);
                     addRowToTableModel(dataModel,dataModel.getRowCount(),modNode);
                     // had to remove the mapping so we need to sort the table
                     // so that the selected rows are displayed correctly
                     TableSorter sorter = (TableSorter)table.getModel();
                     sorter.reallocateIndexes();
                     sorter.sortByColumn(sorter.getSortColumn(),sorter.isSortAscending());
                     table.updateUI();
                  }
               }
            }
         }
         // The too-many-hits notice and the narrowing dialog appear only for a list ("ls") request
         // whose answer carries a hit count other than -1.
         if(msgProcessor.getNHits()!=-1 && cmdReqArray!=null && cmdReqArray.length>0 && ((XMLDoc)cmdReqArray[0]).getRootElement().getAttribute("op").equals("ls")){
            String[] replaceStrings = new String[1];
            replaceStrings[0] = Integer.toString(msgProcessor.getNHits());
            String errMsgNHits = ResourceManager.getString("toManySearchHits",replaceStrings);
            WGMessageBox.show(null,ResourceManager.getString("productTitle"),errMsgNHits,JOptionPane.INFORMATION_MESSAGE);
            // let the user narrow down the search
            WGEnhancedFindResDlg.showLsPastMaxDlg((JFrame)guiAction,connMgr,className,ou,null,this);
         }
         // this query has been answered
         if(!outStandingQueries.isEmpty()){
            // Queries are keyed by message ID when they are sent in refresh(). Removing the ID
            // here marks this answer as received, and the frame counts as finished only when this
            // table and the child table are both empty.
            outStandingQueries.remove(new Integer(msgProcessor.getMsgID()));
         } // end if(!outStandingQueries.isEmpty())
         // only re-enable the refresh button and reset the cursor when we are finished with the queries
         if(outStandingQueries.isEmpty() && childrenToWaitForTable.isEmpty()){
            refreshButton.setEnabled(true);
            // since we are now done with all the requests and event notification
            // try to set the button states
            setButtonStates();
            changeCursor(new Cursor(Cursor.DEFAULT_CURSOR));
         }
         // once the table is completely displayed select the first item in it on
         // and give the focus there
         if ( (outStandingQueries.isEmpty()) && (dataModel.getRowCount()>0) ) {
            table.setRowSelectionInterval(0, 0);
            SwingUtilities.invokeLater(new WGDoRequestFocus(table));
         }
      }else{
         // bad news we have to display the error message from here
         String error = XMLDoc.getElementText(((XMLDoc)msgProcessor).getRootElement());
         // When the error answer has no text, a generic message that includes the numeric return
         // code is shown instead.
         if( (error==null)||(error.trim().length()==0) ){
            String[] rep = {Integer.toString(msgProcessor.getRc())};
            error = ResourceManager.getString("unknownGatewayError",rep);
         }
         error = error.trim();
         changeCursor(new Cursor(Cursor.DEFAULT_CURSOR));
         WGMessageBox.show(null,
         ResourceManager.getString("productTitle"),error,JOptionPane.OK_OPTION);
      }
   }

   public WGListFrame(IGuiAction guiAction,CmdReqFactory cmdList,
                      ConnMgr connMgr,String title,Element m_action){
      super(guiAction);
      CmdReqFactory tempArray[] = new CmdReqFactory[1];
      tempArray[0] = cmdList;
      init(guiAction,tempArray,connMgr,title,m_action);
   }

   public WGListFrame(IGuiAction guiAction,CmdReqFactory[] cmdList,
                      ConnMgr connMgr,String title){
      super(guiAction);
      init(guiAction,cmdList,connMgr,title,null);
   }

   /**
    * Builds the lookup index of this list from its ou and class, or null if there is no ou.
    */
   public String createLookupIndex(){
      if(ou!=null){
         // The ou and class name are joined with no separator. For example, "ou=sales" and
         // "wlUser" give "ou=saleswlUser".
         return new StringBuffer().append(ou).append(className).toString();
      }
      return null;
   }

   /**
    * Performs all the operations necessary every time the list is re-executed
    */
   public void refresh(){
      // set the tables cursor to the wait cursor until we are done with the
      // queries and add the data to the model and disable the refresh button
      changeCursor(new Cursor(Cursor.WAIT_CURSOR));
      disableButtons();
      refreshButton.setEnabled(false);
      // clear the main table model
      int size = dataModel.getRowCount();
      // Row 0 is removed once for each row counted before the loop. Each removal shifts the
      // remaining rows up, so the count must be taken first.
      for(int i=0;i<size;i++){
         dataModel.removeRowAt(0);
      }
      // had to remove the mapping so we need to sort the table
      // so that the selected rows are displayed correctly
      TableSorter sorter = (TableSorter)table.getModel();
      sorter.reallocateIndexes();
      sorter.sortByColumn(sorter.getSortColumn(),sorter.isSortAscending());
      table.updateUI();
      //
      // send all the requests to get the data that we need
      if( (cmdReqArray!=null) && (connMgr!=null) ){
         Integer i = null;
         for(int commandIndex=0;commandIndex<cmdReqArray.length;commandIndex++){
            i = new Integer(((MsgProcessor)cmdReqArray[commandIndex]).getMsgID());
            // Every request is recorded before it is sent, so result() can tell when the last one
            // has come back.
            outStandingQueries.put(i,i);
            (new SendCmdMsg(connMgr,cmdReqArray[commandIndex],this)).sendMsg();
         }
      }
   }

   /**
    * Builds the colon separated list of attributes requested for a list of the given class and type.
    **/
   public static String buildFormatStringForList(String className,String typeName,ConnMgr connMgr){

      PreDefManager predef = connMgr.getPreDef();
      String format = null;

      // Example: className "wlGateway" on a non-WES gateway below 6010000, with ls panel tags "cn"
      // and "description", gives "primaryou:dn:hostname:ou:cn:description". Tags that are empty or
      // blank are skipped.
      format = "primaryou:dn";
      if( (className.equalsIgnoreCase("ibm-wlGateway"))||(className.equalsIgnoreCase("wlGateway")) ){
         format = format+":"+"hostname";
      }

      if( ((className.equalsIgnoreCase("wlUser"))||className.equalsIgnoreCase("ibm-SdpUser")) && (connMgr.isWesGateway()) ){
         // users on a WES gateway get no ou attribute
      }else{
         // Gateways that report a version below 6010000 are asked for ou. Newer ones are asked for
         // ibm-wlOtherOu. WES gateways listing users get neither.
         if( connMgr.getGatewayVersion() < 6010000L ){
            format = format+":"+"ou";
         }else{
            format = format+":"+"ibm-wlOtherOu";
         }
      }

      if(predef!=null){
         Element listScreen = predef.getScreenByOp(className,typeName,"ls");
         Element panel = XMLDoc.getFirstChildElement(listScreen,"panel");
         if( (panel!=null) ){
            // first we need to look for the element called attr
            NodeList attrList = XMLDoc.getChildElements(panel,"attr");
            if( (attrList!=null)&&(attrList.getLength()>0) ){
               for(int nodeIndex=0;nodeIndex<attrList.getLength();nodeIndex++){
                  Element temp = (Element)attrList.item(nodeIndex);
                  String tagAttr = temp.getAttribute("tag");
                  if( (tagAttr!=null)&&(!tagAttr.trim().equals("")) ){
                     format = format+":"+tagAttr;
                  }
               }
            }
         }
         if(GuiTrace.isLogging()){
            GuiTrace.trace(new StringBuffer().append("WGListFrame::buildFormatStringForList(): This is the format ").append(format).append(".").toString());
         }
      }
      return format;
   }

   public void changeCursor(Cursor cursor){
      tableScrollPane.setCursor(cursor);
      table.setCursor(cursor);
      if(buttonVector!=null){
        for(int i=0;i<buttonVector.size();i++){
          ((WGButton)buttonVector.elementAt(i)).setCursor(cursor);
        }
      }
      refreshButton.setCursor(cursor);
      buttonPanel.setCursor(cursor);
   }

   public WGListFrame getThis(){
      return this;
   }

   public void setCmdReqArray(CmdReqFactory[] modMsgArray){
      if(modMsgArray!=null){
         cmdReqArray=modMsgArray;
         // the class, type and ou are taken from the first request
         getClassAndType();
         WGInternalFrameIcons.initIcon(this,className);
         getOu();
         // push all that into the table
         setupTable();
         setupButtonLayout();
         layoutActionButtons();
         getContentPane().doLayout();
      }
   }

   protected void displayContextMenu(int selection,Point point){
      if( (dataModel!=null) && (selection>=0) && (selection<dataModel.getRowCount())){
         PreDefManager pdm = connMgr.getPreDef();
         if(pdm!=null){
            // we need to get the node of the selected object
            ResourcePaneNodeData node = getRPNDFromRow(selection);
            if(GuiTrace.isLogging()){
               GuiTrace.trace(new StringBuffer().append("WGListFrame::displayContextMenu(): The oc is ").append(node.getClassName()).append(".").toString());
               GuiTrace.trace(new StringBuffer().append("WGListFrame::displayContextMenu(): The ot is ").append(node.getTypeName()).append(".").toString());
            }
            Element menu = pdm.getTaskMenu(node.getClassName(),node.getTypeName());
            if(menu!=null){
               Element realMenu = XMLDoc.cloneElement(menu);
               if(GuiTrace.isLogging()){
                  GuiTrace.trace(new StringBuffer().append("WGListFrame::displayContextMenu(): ").append(XMLDoc.toFormatedString(realMenu)).toString());
               }
               WGPopupMenu popMenu = new WGPopupMenu(connMgr,node,realMenu,guiAction,null);
               popMenu.show(table,point.x,point.y);
            }
         }
      }
   }

   protected void displayContextMenu(int []selectionArray,Point point){
      if( (dataModel!=null) &&
          (selectionArray!=null) &&
          (selectionArray.length>0) ){
         PreDefManager pdm = connMgr.getPreDef();
         if(pdm!=null){
            ResourcePaneNodeData node = null;
            Hashtable ous = new Hashtable();
            String ot = "";
            String oc = "";
            if(ou!=null){
               ous.put(ou,ou);
            }
            // got to find out all the types of the selected items to see if
            // we can/should build a menu for them
            if(selectionArray.length>1){
                  for(int i=0;i<selectionArray.length;i++){
                     ResourcePaneNodeData selected = getRPNDFromRow(selectionArray[i]);
                     if(selected!=null){
                        if(ot.equals("")){
                           ot = selected.getTypeName();
                        }
                        if(oc.equals("")){
                           oc = selected.getClassName();
                        }
                        if(node==null){
                           // For a multiple selection, a single placeholder node takes its class
                           // and type from the first selected object and holds all the selected
                           // objects as children for the menu.
                           node = new ResourcePaneNodeData(oc,"");
                           node.setTypeName(ot);
                        }
                        node.addObject(selected);
                        String primaryOu = node.getPrimaryOu();
                        // The menu receives the list's ou together with the primary ou of the
                        // grouped node.
                        ous.put(primaryOu,primaryOu);
                        // One mismatched class or type among the selected objects means no shared
                        // task menu is shown.
                        if( (!ot.equals(selected.getTypeName())) || (!oc.equals(selected.getClassName())) ){
                           GuiTrace.trace("WGListFrame::displayContextMenu(): Not creating the menu becausethe selected objects are not of the same oc ot");
                           ous.clear();
                           return;
                        }
                     }
                  }
            }else{
               node = getRPNDFromRow(selectionArray[0]);
            }
            if( (node.getObjectCount()>0) ){
               if(ou!=null){
                  node.setParentOu(ou);
               }
               Element menu = pdm.getTaskMenu(oc,ot);
               if(menu!=null){
                  Element realMenu = XMLDoc.cloneElement(menu);
                  if(GuiTrace.isLogging()){
                     GuiTrace.trace(new StringBuffer().append("WGListFrame::displayContextMenu(): ").append(XMLDoc.toFormatedString(realMenu)).toString());
                  }
                  WGPopupMenu popMenu = new WGPopupMenu(connMgr,node,realMenu,guiAction,ous);
                  popMenu.show(table,point.x,point.y);
               }
            }
         }
      }
   }

   protected void displayObject(int row){
      if( (dataModel!=null) &&
          (row>=0) &&
          (row<dataModel.getRowCount()) &&
          (propertiesButton!=null) ){
         propertiesButton.doClick();
      }
   }

   protected ResourcePaneNodeData getRPNDFromRow(int row){
      ResourcePaneNodeData temp = null;
      if( (dataModel!=null) &&
          (row>=0) &&
          (row<dataModel.getRowCount()) ){
         TableSorter sorter = (TableSorter)table.getModel();
         // The row is a view index from the sorted table, so it is mapped through the sorter's
         // index array to the model row that holds the node. Callers must pass view rows, and any
         // row outside 0..rowCount-1 returns null.
         temp = (ResourcePaneNodeData)dataModel.getHiddenRowData(nodeDataKey,sorter.indexes[row]);
      }
      return temp;
   }

   private void init(IGuiAction guiAction,CmdReqFactory[] cmdList,
                     ConnMgr connMgr,String title,Element action){
      this.connMgr=connMgr;
      this.guiAction=guiAction;
      m_action = action;
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add("South",buttonPanel);
      // The table and buttons must exist before refresh() at the end of init sends the queries.
      setCmdReqArray(cmdList);
      // set the title to the value passed in if there is one
      if(title!=null){
         this.setTitle(title);
      }
      // configure the refresh button
      refreshButton.addKeyListener(keyAdapter);
      // Refresh stays disabled until the first set of queries has been answered.
      refreshButton.setEnabled(false);
      refreshButton.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent event){
            refresh();
         }
      });
      // register with the resource update dispatcher
      WGResourceUpdate.addListener(this);
      addInternalFrameListener(new InternalFrameAdapter(){
         // clean up once the frame has been closed
         public void internalFrameClosed(InternalFrameEvent event){
            // remove us from the change listeners
            WGResourceUpdate.removeListener(getThis());
            if ( (getThis().m_action!=null)){
               WGTaskManager.actionComplete(getThis().m_action,null,1);
               getThis().m_action=null;
            }
            // update the dataModel that we still have here and remove all the rows that it may still have
            if(dataModel!=null){
               dataModel.removeAllRows();
            }
            // remove all the buttons that we still have around if there are any
            if(buttonVector!=null){
               removeButtonHelp();
               buttonVector.removeAllElements();
               buttonVector=null;
               buttonPanel.removeAll();
            }
            propertiesButton=null;
         }
      });
      // execute the query so that we can start displaying stuff
      refresh();
   }

   /**
    * Sets className and typeName from the oc and ot attributes of the first
    * request. If there is more than one request or no ot is given then
    * typeName is set to className.
    */
   private void getClassAndType(){
      if(cmdReqArray!=null && cmdReqArray.length>0){
         Element top = ((XMLDoc)cmdReqArray[0]).getRootElement();
         className=top.getAttribute("oc");
         if(cmdReqArray.length==1){
            typeName=top.getAttribute("ot");
            if( (typeName==null)||(typeName.trim().equals("")) ){
               typeName=className;
            }
         }else{
            typeName=className;
         }
      }
   }

   /**
    * this will see if there is a suffix attribute or an ou element in the ls message and assign
    * it to the ou data member
    */
   private void getOu(){
      if(cmdReqArray!=null && cmdReqArray.length>0){
         Element top = ((XMLDoc)cmdReqArray[0]).getRootElement();
         ou=top.getAttribute("suffix");
         // A suffix that is empty or starts with "*" does not name one ou. In that case the text
         // of an "ou" child element is used, and ou stays null if there is none.
         if( (ou==null) || ou.equals("")||(ou.startsWith("*")) ){
            ou=null;
            // no usable suffix attribute so look for the element called ou
            Element suffixElement = XMLDoc.getFirstChildElement(top,"ou");
            if(suffixElement!=null){
               ou=XMLDoc.getElementText(suffixElement);
               if(ou!=null){
                  ou=ou.trim();
               }
            }
         }
      }
   }

   private void setupTable(){
      PreDefManager pre = connMgr.getPreDef();
      // get the info element
      Element info = pre.getFieldAttributeInfo(className,typeName);
      // get the list panel
      Element listScreen = pre.getScreenByOp(className,typeName,"ls");
      Element panel = XMLDoc.getFirstChildElement(listScreen,"panel");
      // get the generic model
      GenericTableModel model = new GenericTableModel();
      if(panel!=null){
         NodeList attrs = XMLDoc.getChildElements(panel,"attr");
         if( (attrs!=null)&&(attrs.getLength()>0) ){
            for(int i=0;i<attrs.getLength();i++){
               //loop through the attr elements and get their tag=""
               // and add that to the data model.
               Element attr = (Element)attrs.item(i);
               String tag = attr.getAttribute("tag");
               // check if we have the descr attribute as a label
               String colName = attr.getAttribute("descr");
               // if we don't have a label then go get one from the info section
               if( (colName==null) || (colName.trim().equals("")) ) {
                  Element element = XMLDoc.getFirstChildElement(info,tag);
                  if(element!=null){
                     colName = element.getAttribute("descr");
                  }
               }
               model.addColumn(colName,tag);
            }
         }
      }
      // replace the table if one has already been set up
      if(dataModel!=null){
         getContentPane().remove(tableScrollPane);
         table = new GenericTable();
         tableScrollPane = new WGScrollPane(table);
      }
      dataModel=model;
      TableSorter sortModel = new TableSorter(dataModel);
      table.setModel(sortModel);
      sortModel.addMouseListenerToHeaderInTable(table);
      // The table starts sorted on its first column.
      sortModel.sortByColumn(0);
      table.addKeyListener(keyAdapter);
      table.addMouseListener(mouseAdapter);
      table.addListSelectionListener(new ListSelectionListener(){
         public void valueChanged(ListSelectionEvent event){
            setButtonStates();
         }
      });
      getContentPane().add("Center",tableScrollPane);
   }

   /**
    * Puts the attribute values from the wlListItem element into the given row of the table model
    *
    * @see javax.swing.table.TableModel
    **/
   private void addRowToTableModel(GenericTableModel model,int row,ResourcePaneNodeData node){
      PreDefManager preDef = connMgr.getPreDef();
      // get the wlListItem that this node contains
      Element listItemNode = node.wlListItem;
      //
      if(listItemNode!=null){
         int modelColcount=model.getColumnCount();
         for(int columnIndex=0;columnIndex<modelColcount;columnIndex++){
            String tag = model.getColumnID(columnIndex);
            // if tag is keyValue then we need to get the key field instead
            // this will tell the code to look for the key field value while adding the rows.
            if(tag.equalsIgnoreCase("keyValue")){
               // A "keyValue" column shows whatever attribute the predef names as the key field
               // for this object's class and type.
               tag = preDef.getKeyField(node.getClassName(),node.getTypeName());
            }
            if(GuiTrace.isLogging()){
               GuiTrace.trace(new StringBuffer().append("WGListFrame::addRowToTableModel(): the tag is ").append(tag).append(".").toString());
            }
            // see if there is a ring element with the selected tag value
            Hashtable ringHash = preDef.getRingTable(node.getClassName(),node.getTypeName(),tag);
            // When the predef defines a ring for this tag, the raw value is replaced by the ring's
            // display text if the ring has an entry for it. A value with no entry is shown as
            // received. When the element is absent in this branch, the cell is left unset.
            if(ringHash!=null){
               // found a ring with the specified tag value
               // so get the value of the element that matches this tag
               Element valueElement = XMLDoc.getFirstChildElement(listItemNode,tag);
               if(valueElement!=null){
                  String value = XMLDoc.getElementText(valueElement);
                  if(value==null){
                     value="";
                  }
                  value = value.trim();
                  String ringValue = (String)ringHash.get(value);
                  if(ringValue!=null){
                     value=ringValue;
                  }
                  // set the model to that value
                  model.setValueAt(value,row,columnIndex);
               }
            }else{
               // first consider the case where the ring doesn't exist and the requested tag is oc
               // if it is then we need to lookup the description for the type in the predef
               if(tag.equalsIgnoreCase("oc")){
                  model.setValueAt(preDef.getDescription(node.getClassName(),node.getTypeName()).trim(),row,columnIndex);
               }else{
                  Element valueElement = XMLDoc.getFirstChildElement(listItemNode,tag);
                  if(valueElement!=null){
                     // found the element
                     String value = XMLDoc.getElementText(valueElement);
                     if(value!=null){
                        value = value.trim();
                        if(GuiTrace.isLogging()){
                           GuiTrace.trace(new StringBuffer().append("WGListFrame::addRowToTableModel(): adding the value ").append(value).append(".").toString());
                        }
                        model.setValueAt(value,row,columnIndex);
                     }else{
                        model.setValueAt("",row,columnIndex);
                     }
                  }else{
                     model.setValueAt("",row,columnIndex);
                  }
               }
            }
         }
         // The node is stored as hidden row data under nodeDataKey. getRPNDFromRow and
         // updateResource read it back, so every row added here must have this set.
         model.setHiddenRowData(nodeDataKey,node,row);
      }
   }

   private void getChildObjects(ResourcePaneNodeData modNode){
      // Only wlAdmin objects wait for child objects. Until every child answer arrives, the table
      // is disabled and keeps the wait cursor.
      if(modNode.getClassName().equalsIgnoreCase("wlAdmin")){
         // show the wait cursor until the child thread gets back to us
         Cursor oldCursor = new Cursor(Cursor.WAIT_CURSOR);
         table.setCursor(oldCursor);
         table.setEnabled(false);
         // add the child object to the hashtable of requests that we have
         childrenToWaitForTable.put(modNode.getDN(),modNode.getDN());
         modNode.getChildObjects(connMgr,false,new ActionListener(){
            public void actionPerformed(ActionEvent event){
               ResourcePaneNodeData node = (ResourcePaneNodeData)event.getSource();
               // remove this node from the hashtable
               if(!childrenToWaitForTable.isEmpty()){
                  childrenToWaitForTable.remove(node.getDN());
               } // end if(!childrenToWaitForTable.isEmpty())
               // Only the last child answer re-enables the table.
               if(childrenToWaitForTable.isEmpty()){
                  Cursor newCursor = new Cursor(Cursor.DEFAULT_CURSOR);
                  table.setCursor(newCursor);
                  // reset the cursor to the default cursor
                  table.setEnabled(true);
                  table.setRowSelectionAllowed(true);
                  refreshButton.setEnabled(true);
                  setButtonStates();
               }
               if(outStandingQueries.isEmpty() && childrenToWaitForTable.isEmpty()){
                  // let them get back to work
                  refreshButton.setEnabled(true);
                  // since we are now done with all the requests and event notification
                  // try to set the button states
                  setButtonStates();
                  Cursor newCursor = new Cursor(Cursor.DEFAULT_CURSOR);
                  changeCursor(newCursor);
               }
            }
         });
      }
   }

   private void disableButtons(){
      if(buttonVector!=null){
         for(int i=0;i<buttonVector.size();i++){
            WGButton tempButton = (WGButton)buttonVector.elementAt(i);
            // The refresh button stays enabled so that it is controlled only by the query
            // bookkeeping.
            if(!tempButton.equals(refreshButton)){
               tempButton.setEnabled(false);
            }
         }
      }
   }

   private void setButtonStates(){
      if( (table!=null) && (buttonVector!=null) && (buttonVector.size()>0) ){
         int []selectionArray = table.getSelectedRows();
         // if there is no selection disable them all
         // when we are still waiting for another request to come back
         // disable all buttons and then when the last one comes back renabled
         // them
         if( (selectionArray==null) || (selectionArray.length==0) ||
            (dataModel.getRowCount()==0)||(!childrenToWaitForTable.isEmpty()) ){
            if( (buttonVector!=null) && (buttonVector.size()>0) ){
               for(int i=0;i<buttonVector.size();i++){
                  WGButton tempButton = (WGButton)buttonVector.elementAt(i);
                  if(!tempButton.equals(refreshButton)){
                     tempButton.setEnabled(false);
                  }
               }
            }
         }else{
            // if the len is 1 then we are dealing with a normal selection
            if(selectionArray.length==1){
               // gather the proper oc and ot pairs to see if the buttons
               // should be enabled or not
               ResourcePaneNodeData search = null;
               Hashtable typeTable = new Hashtable();
               // get the node to work on
               search=getRPNDFromRow(selectionArray[0]);
               if(search!=null){
                  // A single selection passes its own node so that the buttons can check that
                  // object's class and type.
                  typeTable.put(search,search);
               }else{
                  // we have nothing to do here so just go home
                  return;
               }
               for(int i=0;i<buttonVector.size();i++){
                  WGButton tempButton = (WGButton)buttonVector.elementAt(i);
                  if(!tempButton.equals(refreshButton)){
                     tempButton.determineAndSetEnabledState(typeTable);
                  }
               }
            }else{
               if( (buttonVector!=null) && (buttonVector.size()>0) ){
                  // this may require a bit more processing and gathering of data
                  // get all the selected data and store it in a hash for later processing
                  ResourcePaneNodeData search = null;
                  Hashtable typeTable = new Hashtable();
                  PreDefManager pre = connMgr.getPreDef();
                  // When the class has more than one type, placeholder nodes of this list's class
                  // carry the types of the selected objects. With only one type, one placeholder
                  // of the class stands for the whole selection.
                  if(pre.getNumOfTypesForClass(className)!=1){
                     // check the hashtable to see if it has already been gathered and stored
                     // if it has than we don't want to bother adding it again
                     for(int i=0;i<selectionArray.length;i++){
                        // get the object that needs to be added
                        search=getRPNDFromRow(selectionArray[i]);
                        if( (search!=null) &&
                            ( (typeTable.isEmpty()) ||
                              (typeTable.get(search.getTypeName())==null) ) ){
                           // construct the ResourcePaneNodeData class
                           // so that I can make make an all options menu later
                           ResourcePaneNodeData tempSearch = new ResourcePaneNodeData(className,"");
                           tempSearch.setTypeName(search.getTypeName());
                           typeTable.put(tempSearch,tempSearch);
                        }
                     }
                  }else{
                     // if there is only one type for the class then a single node
                     // of that class stands for all the selected objects
                     ResourcePaneNodeData tempSearch = new ResourcePaneNodeData(className,"");
                     if(tempSearch!=null){
                        typeTable.put(tempSearch,tempSearch);
                     }
                  }
                  // now that we are done with the hash ask all the task buttons to determine
                  // if they can be enabled given the object that the caller passed in.
                  for(int i=0;i<buttonVector.size();i++){
                     WGButton tempButton = (WGButton)buttonVector.elementAt(i);
                     if(!tempButton.equals(refreshButton)){
                        tempButton.determineAndSetEnabledState(typeTable);
                     }
                  }
               }
            }
         }
      }
   }

   private void setupButtonLayout(){
      // the whole button panel is rebuilt every time this method is called
      if( (buttonVector!=null) && (buttonVector.size()>0) ){
         removeButtonHelp();
         buttonPanel.removeAll();
         buttonVector.removeAllElements();
         buttonVector=null;
      }
      PreDefManager pre = connMgr.getPreDef();
      // Task buttons are built only when the list has an ou. Without one, refresh is the only
      // button.
      if( (pre!=null) && (ou!=null) ){
         // this has to be a left justied flow
         buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
         Element taskMenu = pre.getTaskMenu(className,typeName);
         if(taskMenu!=null){
            // get a list of buttons to add to the button panel
            NodeList buttonList = XMLDoc.getChildElements(taskMenu,"task");
            if(buttonList!=null){
               buttonVector = new Vector();
               boolean onlyWap = WGGuiProperties.getGuiPropertyAsBool("showOnlyWap",false);
               // we have all the button definitions from the predef
               // so now we will loop adding a new button to the screen
               for(int buttonIndex=0;buttonIndex<buttonList.getLength();buttonIndex++){
                  Element button = (Element)buttonList.item(buttonIndex);
                  // when showOnlyWap is set only tasks with wap="1" are shown
                  if( (onlyWap==false) || (hasWapAttr(button)) ){
                     String taskName=XMLDoc.getElementText(button);
                     if(taskName!=null){
                        taskName=taskName.trim();
                        WGButton guiButton = new WGButton(taskName);
                        guiButton.setEnabled(false);
                        guiButton.setTask(connMgr,button,guiAction,ou);
                        addButtonHelp(guiButton);
                        // The task with op "ch" becomes the properties button, which Enter and a
                        // double click trigger.
                        if(guiButton.getTaskOp().equalsIgnoreCase("ch")){
                           propertiesButton=guiButton;
                        }
                        // now we need to add the listener
                        guiButton.addActionListener(new ActionListener(){
                           public void actionPerformed(ActionEvent event){
                              buttonClicked(event);
                           }
                        });
                        // add the short cut monitor
                        guiButton.addKeyListener(keyAdapter);
                        // add the button
                        buttonVector.addElement(guiButton);
                        buttonPanel.add(guiButton);
                     }
                  }
               }
               // Refresh is added last in both buttonVector and the panel. The disable loops skip
               // it because it is compared by reference.
               buttonVector.addElement(refreshButton);
               // make sure that anytime the frame gets resized the button panel gets layed out nice and pretty
               this.addComponentListener(new ComponentAdapter(){
                  public void componentResized(ComponentEvent event){
                     layoutActionButtons();
                     getContentPane().doLayout();
                  }
               });
            }
         }
      }else{
         // the refresh button will be the only button so it goes on the right
         buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      }
      buttonPanel.add(refreshButton);
   }

   private void addButtonHelp(WGButton button)
   {
     Element op = button.getAccess();
     if (op != null)
     {
       String opStr = op.getAttribute("op");
       // Button help is looked up by the class name joined with the task's op.
       button.setHelp(ContextHelp.getButtonHelp(className + opStr));
       WGWidgetFactory.addHelp(button);
     }
   }
   final void removeButtonHelp()
   {
     if (buttonVector != null)
     {
       for(int ns=0; ns<buttonVector.size(); ns++)
       {
         WGButton button = (WGButton)buttonVector.elementAt(ns);
         ContextHelp.removeHelp(button);
       }
     }
   }


   final void layoutActionButtons(){
      // Only a FlowLayout panel is sized here. The preferred height is set so that wrapped rows of
      // buttons stay visible, because FlowLayout does not grow the panel's height by itself.
      if( (buttonVector!=null) && (buttonPanel!=null) &&
          (buttonPanel.getLayout() instanceof FlowLayout) ){
         JComponent dummy = null;
         // number of default spaces in the flow layout
         int pixels = 5;
         // this needs to be at least 1 since we will always have 1 line
         // that we need to draw. even if it is just the refresh button
         int lines = 1;
         // current position in the line and the width of the button panel
         int currentPos = 0;
         int maxPos = buttonPanel.getSize().width;
         // main loop to get the height of the panel based on the width
         for(int i=0;i<buttonVector.size();i++){
            // get the button
            dummy = (JComponent)buttonVector.elementAt(i);
            // add the size of the button and also take into account the
            // pixels added in the construction layout
            currentPos += dummy.getPreferredSize().width+5;
            // check to see if we are pushing the limit for the width
            if(currentPos>maxPos){
               // The button that overflowed starts the next line, so the running width restarts at
               // that button's width plus the 5 pixel gap.
               currentPos = dummy.getPreferredSize().width+5;
               lines++;
            }
         }
         // we have our height of the buttons in pixels so now
         // set the size of the pane based on the numberof preferred
         // rows + pixels
         if(buttonVector.size()>0){
            // Every line is assumed to be as tall as the first button, with a 5 pixel gap per line
            // plus one more. Example: a panel 200 wide with buttons 80, 90 and 100 wide reaches
            // 85, then 180, then 285, which wraps to 105 on a second line. With a 25 pixel button
            // height that gives (25+5)*2+5 = 65.
            int height = ((JComponent)buttonVector.elementAt(0)).getPreferredSize().height;
            height+=pixels;
            height*=lines;
            height+=pixels;
            buttonPanel.setPreferredSize(new Dimension(maxPos,height));
         }
      }
   }

   private void buttonClicked(ActionEvent event){
      // the button that was clicked is the source of the event
      WGButton temp = (WGButton)event.getSource();
      // get all the selected items in the table
      int []selectionArray = table.getSelectedRows();
      if( (selectionArray!=null)&&(selectionArray.length>0) ){
         // if there is only one selected row then we will just set the rootnode
         // for the button to look at.
         // otherwise we will construct a parent node and set that on
         if(selectionArray.length>1){
            // need to construct that node and it will be the parent
            ResourcePaneNodeData rootNode = new ResourcePaneNodeData(className,"");
            if(ou!=null){
               rootNode.setParentOu(ou);
            }
            for(int i=0;i<selectionArray.length;i++){
               rootNode.addObject(getRPNDFromRow(selectionArray[i]));
            }
            temp.doTask(rootNode);
         }else{
            temp.doTask(getRPNDFromRow(selectionArray[0]));
         }
      }
   }

   private boolean hasWapAttr(Element element){
      boolean ret = false;
      if(element!=null){
         String wap = element.getAttribute("wap");
         // Only the value "1" counts, after trimming.
         if( (wap!=null)&&(wap.trim().equals("1")) ){
            ret = true;
         }
      }
      return ret;
   }

   protected CmdReqFactory[] cmdReqArray=null;
   protected ConnMgr connMgr = null;
   protected String className = null;
   protected String typeName = null;
   protected String ou = null;
   // a hastable of all the outstanding queries that we still have to complete
   // so that we can re-enable the gui once it is updated
   protected Hashtable outStandingQueries = new Hashtable();
   protected Hashtable childrenToWaitForTable = new Hashtable();
   // our standard refresh button
   protected WGButton refreshButton = new WGButton(ResourceManager.getString("refresh"));
   // this will be the table model and should have all the info displayed in the table
   // and also the hidden info
   protected GenericTableModel dataModel = null;
   // the default gui table
   protected GenericTable table = new GenericTable();
   protected WGScrollPane tableScrollPane = new WGScrollPane(table);
   protected JPanel buttonPanel = new JPanel();
   // save so that we can pass focus to next control if required
   protected IGuiAction guiAction = null;
   protected Vector buttonVector = null;
   protected WGButton propertiesButton = null;
   protected Element m_action = null;

   // used by the logger
   private static final String traceclass="WGListFrame::";

   //handle key listener
   private KeyAdapter keyAdapter = new KeyAdapter(){
      /**
       * Enter displays the properties of the selected object, Shift+F10 its
       * context menu, F6 passes the focus on and Escape closes the frame.
       */
      public void keyPressed(KeyEvent event){
        // Key code 10 is KeyEvent.VK_ENTER. Enter on a button is left to the button's own action.
        if(event.getKeyCode()==10){
           // we need to check if it was one of our buttons
           if(!(event.getSource() instanceof JButton)){
              displayObject(table.getSelectedRow());
              event.consume();
           }
        }else if( (event.getKeyCode()==KeyEvent.VK_F10) &&
                  (event.isShiftDown())){
           // we need to check if it was one of our buttons
           if(!(event.getSource() instanceof JButton)){
              // make sure there is a selected item
              int selection = table.getSelectedRow();
              if(selection!=-1){
                 table.getSelectedRows();
                 displayContextMenu(selection,table.getCellRect(selection,0,true).getLocation());
                 event.consume();
              }
           }
        }else if(event.getKeyCode()==KeyEvent.VK_F6){
           if( (guiAction!=null) && (guiAction instanceof IFocusControl) ){
              // Shift+F6 passes 0 and plain F6 passes 1 as the second argument to
              // passFocusToNextControl.
              boolean hasMod = (event.isShiftDown())?false:true;
              ((IFocusControl)guiAction).passFocusToNextControl(1,(hasMod==true)?1:0);
              event.consume();
           }
        }else if(event.getKeyCode()==KeyEvent.VK_ESCAPE){
           // Escape closes the frame as its close button does: internalFrameClosing
           // takes it out of the open frames and internalFrameClosed runs the cleanup.
           doDefaultCloseAction();
        }
      }
   };

   // MouseEventListener to handle the menu popup
   MouseAdapter mouseAdapter = new MouseAdapter(){
      public void mouseClicked(MouseEvent e){
         // get the row that was clicked on
         int selectedRow = table.rowAtPoint(e.getPoint());
         // check to see if they want a menu or a properties window
         switch(e.getClickCount()){
            case 1:
               if(SwingUtilities.isRightMouseButton(e)){
                  // a popup menu was requested for the clicked row
                  if(GuiTrace.isLogging()){
                     GuiTrace.trace(this,"WGListFrame::mouseClicked(): need to show a menu for the item that was right clicked on");
                     GuiTrace.trace(new StringBuffer().append("WGListFrame::mouseClicked(): The row is ").append(selectedRow).append(".").toString());
                  }
                  if(selectedRow!=-1){
                     // A right click adds the clicked row to the current selection rather than
                     // replacing it. This lets the menu act on several rows at once.
                     table.addRowSelectionInterval(selectedRow,selectedRow);
                  }
                  int []selectedRows = table.getSelectedRows();
                  // Several selected rows get the grouped menu. Otherwise the menu is for the
                  // clicked row, which may be -1 when the click is off the rows; the menu method
                  // ignores that case.
                  if(selectedRows.length>1){
                     displayContextMenu(selectedRows,e.getPoint());
                  }else{
                     displayContextMenu(selectedRow,e.getPoint());
                  }
               }
               break;
            case 2:
               if(SwingUtilities.isLeftMouseButton(e)){
                  displayObject(selectedRow);
               }
               break;
         }
      }
   };

   // key of the node data stored as hidden row data in the table model
   public static final String nodeDataKey = "nodeDataKey";

   // copyright notice
   public static final String copyright =
   "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
}
