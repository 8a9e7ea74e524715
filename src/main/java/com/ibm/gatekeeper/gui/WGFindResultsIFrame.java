/*
 * Runs a case-insensitive text search over org-unit listings and shows each matching item as a row
 * in a sortable table inside an internal frame. The constructor builds the frame and starts one or
 * two WGQueryOrgUnit queries through startSearch; each query hands its result to listReceived,
 * which tests every list item with searchItemsForString, adds new rows keyed by DN and, in
 * recursive mode, starts further queries under each wlOu item. The outStandingQueries table holds
 * pending queries so the status label can switch to the completion message once it empties; the
 * stop button only sets a flag that listReceived checks. updateResource refreshes or drops rows
 * when resources change elsewhere, and the key and mouse adapters open a row's default task or
 * context menu through the TableSorter view-to-model mapping.
 */
package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.connMgr.PreDefManager;
import com.ibm.gatekeeper.gui.common.GenericTable;
import com.ibm.gatekeeper.gui.common.GenericTableModel;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.IGuiAction;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;
import com.ibm.gatekeeper.gui.common.TableSorter;
import com.ibm.gatekeeper.gui.common.WGIResourceUpdate;
import com.ibm.gatekeeper.gui.common.WGResourceUpdate;
import com.ibm.gatekeeper.gui.common.WGScrollPane;
import com.ibm.gatekeeper.gui.help.ContextHelp;
import com.ibm.gatekeeper.gui.menu.WGMenuItem;
import com.ibm.gatekeeper.gui.menu.WGPopupMenu;
import com.ibm.gatekeeper.gui.widgets.WGButton;
import com.ibm.gatekeeper.gui.widgets.WGLabel;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WGFindResultsIFrame extends JInternalFrame implements WGIOrgUnitItemList, WGIResourceUpdate {

  /**
   * Key under which each row's ResourcePaneNodeData is stored as hidden row data; updateResource,
   * displayContextMenu and displayObject read the node back with it.
   */
  public static final String nodeDataKey = "nodeDataKey";

  /**
   * Constructors WGFindResultsIFrame
   */
  public WGFindResultsIFrame(JFrame pOwner, ConnMgr pConnMgr, Hashtable pOUHashtable, boolean pIsTopLevelSearch, boolean pIsRecursive, String pOc, String pTopLevelOu, String pSearchString) {
    super(ResourceManager.getString("findResultsTitle"), false);
    setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
    setResizable(true);
    setClosable(true);
    setMaximizable(true);
    setIconifiable(true);

    connMgr = pConnMgr;
    preDefs = connMgr.getPreDef();

    ouHashtable = pOUHashtable;
    isTopLevelSearch = pIsTopLevelSearch;
    isRecursive      = pIsRecursive;
    oc          = pOc;
    topLevelOu  = pTopLevelOu;
    // The search text is lower-cased once here so searchItemsForString can compare it against
    // lower-cased element text, while displaySearchText keeps the user's spelling for the status
    // messages.
    searchText  = pSearchString.toLowerCase();
    displaySearchText = pSearchString;
    owner       = pOwner;

    getContentPane().setLayout(new BorderLayout());
    setupTable();
    getContentPane().add("Center", tableScrollPane);

    labelPanel.setLayout(new BorderLayout());
    String[] parms = new String[] {pSearchString};
    label.setValue(ResourceManager.getString("queryInProgress", parms));
    labelPanel.add("Center", label);
    getContentPane().add("North", labelPanel);

    FlowLayout buttonPanelLayout = new FlowLayout(FlowLayout.RIGHT);
    buttonPanel.setLayout(buttonPanelLayout);
    buttonPanel.add(stopButton);
    getContentPane().add("South", buttonPanel);

    // A top-level search passes a null starting OU to the query, otherwise the search begins at
    // the given OU.
    if (isTopLevelSearch) {
      startSearch(null);
    } else {
      startSearch(topLevelOu);
    }

    stopButton.addActionListener(
      new ActionListener(){
        public void actionPerformed(ActionEvent pAe) {
          // Only a flag: queries already sent still report back, but listReceived stops starting
          // new sub-queries and shows the stop message once it sees this set.
          stopButtonPressed = true;
        }
      }
    );

    // The owner (the main frame) is no internal frame listener, and an internal frame starts
    // hidden: it is shown here at its preferred size.
    ((IGuiAction) owner).addIFrame(this); // register with main GUI for GUI processing
    pack();
    setVisible(true);

    // Register this object as a listener for WGIResourceUpdate notifications
    WGResourceUpdate.addListener(this);

    addInternalFrameListener(
      new InternalFrameAdapter() {
        public void internalFrameClosed(InternalFrameEvent e) {
            // Removes this frame from the WGResourceUpdate listener list on close, so updates no
            // longer reach a disposed frame; getThis supplies the outer instance from inside the
            // adapter.
            WGResourceUpdate.removeListener(getThis());
            ContextHelp.removeHelp(stopButton);
        }
      }
    );

    //Initialize the icon
    WGInternalFrameIcons.initIcon(this, "Find");

    stopButton.setHelp("#H2035");
    WGWidgetFactory.addHelp(stopButton);
  }


  /**
   * getThis
   *
   * @return  WGFindResultsIFrame
   */
  public WGFindResultsIFrame getThis() {
    // Returns the frame itself so anonymous inner classes, such as the close listener, can pass
    // the outer instance along.
    return this;
  }


  /**
   * updateResource
   *
   * @param pType
   * @param pNode
   * @param pOldNodes
   * @param pNewNodes
   */
  public void updateResource(int pType, Element pNode, Hashtable pOldNodes, Hashtable pNewNodes) {
    // Type 0 rewrites the row whose DN matches in place, and type 1 removes it; any other type
    // only re-sorts a matching row.
    if (pNode != null && dataModel != null) {
      ResourcePaneNodeData rpnd = new ResourcePaneNodeData(pNode);
      ResourcePaneNodeData tempRPND = null;

      // Loop through the existing table rows and compare DNs, then either refresh
      // or remove the matching row
      for (int rowIndex = 0; rowIndex < dataModel.getRowCount(); rowIndex++) {
        // rowIndex is a model index, so the hidden data lines up with model rows, not with the
        // sorted view.
        tempRPND = (ResourcePaneNodeData)dataModel.getHiddenRowData(nodeDataKey, rowIndex);
        if (tempRPND.getDN().equals(rpnd.getDN())) {
          // This is your guy, do the business
          if (pType == 0) {
            // The new node data is built from the element alone, so the parent OU display name is
            // carried over from the row being replaced.
            rpnd.setParentOuDisplayName(tempRPND.getParentOuDisplayName());
            // Writing at the existing rowIndex overwrites the row, leaving the row count
            // unchanged.
            addRowToTableModel( dataModel, rowIndex, rpnd );
            getChildObjects(rpnd);
          } else if (pType == 1) {
            dataModel.removeRowAt(rowIndex);
          }

          // Refresh the table view
          TableSorter dm      = (TableSorter)table.getModel();
          // After the model changes, the sorter's view-to-model index array is rebuilt and then
          // sorted again by the current column and direction, so the view keeps the order the user
          // chose.
          dm.reallocateIndexes();
          dm.sortByColumn(dm.getSortColumn(), dm.isSortAscending());
          table.updateUI();
        }
      }
    }
    System.gc();
  }


  /**
   * listReceived
   *
   * @param pListRoot
   * @param pOUNode
   * @param pNotifier
   */
  public void listReceived(Element pListRoot, DefaultMutableTreeNode pOUNode, Object pNotifier) {
    // The notifying query is removed first, so the completion check at the end counts this query
    // as finished.
    outStandingQueries.remove( (WGQueryOrgUnit)pNotifier );

    if ( pListRoot != null ) {
      // Only direct wlListItem children of the list root are examined; each one is matched against
      // the search text as a whole.
      NodeList listItems = XMLDoc.getChildElements(pListRoot, "wlListItem");
      if (listItems != null) {
        Element listItem;
        boolean foundMatch;
        for ( int i = 0; i < listItems.getLength(); i++ ) {
          listItem = (Element) listItems.item(i);
          foundMatch = searchItemsForString(listItem);

          Object itemObj = null;
          ResourcePaneNodeData tempnd = null;

          DefaultMutableTreeNode node = (DefaultMutableTreeNode)ouHashtable.get( (new ResourcePaneNodeData( listItem )).getPrimaryOu());

          if (node != null) {
            tempnd = (ResourcePaneNodeData) node.getUserObject();
          }

          tempnd = new ResourcePaneNodeData(listItem);

          // A null or empty class filter accepts every item; otherwise the item's class name must
          // equal oc, ignoring case.
          if ((oc == null || oc.equals("")) ||
              (tempnd.getClassName().equalsIgnoreCase(oc))) { 

            if (foundMatch) {
              if (GuiTrace.isLogging()) {
                GuiTrace.trace(traceclass + "listReceived(): A match was found for the item " + tempnd.getDN() + ".");
              }
              // Add item to table
              if (objsFound.isEmpty() || (objsFound.get(tempnd.getDN()) == null) ) {
                // New rows are appended at the end of the model; the sorter then places them in
                // view order.
                addRowToTableModel( dataModel, dataModel.getRowCount(), tempnd );
                objsFound.put(tempnd.getDN(), tempnd);
                getChildObjects(tempnd);
              }

              // Refresh the table view
              TableSorter dm      = (TableSorter)table.getModel();
              dm.reallocateIndexes();
              dm.sortByColumn(dm.getSortColumn(), dm.isSortAscending());
              table.updateUI();
            } else {
              if (GuiTrace.isLogging()) {
                GuiTrace.trace(traceclass + "listReceived(): A match not was found for the item " + tempnd.getDN() + ".");
              }
            }
          }

          // Each wlOu item, matched or not, starts a query under its own DN while recursion is on
          // and the search is not stopped, so the search walks down the OU tree one callback at a
          // time.
          if (tempnd.getClassName().equalsIgnoreCase("wlOu") && isRecursive && !stopButtonPressed) {
            // Send another query for the next level down
            startSearch(tempnd.getDN());
          } else if(stopButtonPressed) {
            String[] parms = new String[] {displaySearchText};
            label.setValue(ResourceManager.getString("stopSearchMsg", parms));
            stopButton.setEnabled(false);
          }
        }
      }
    }

    // A stopped search shows the stop message instead of the completion message.
    if ( outStandingQueries.isEmpty() && !stopButtonPressed ) {
      // Completion is shown only when no query is pending; for example, a start that sent two
      // queries still shows the progress text after the first reply, and shows the completion
      // message after the second.
      String[] parms = new String[] {displaySearchText};
      label.setValue(ResourceManager.getString("queryComplete", parms));
      stopButton.setEnabled(false);
    } else if ( stopButtonPressed ) {
      String[] parms = new String[] {displaySearchText};
      label.setValue(ResourceManager.getString("stopSearchMsg", parms));
      stopButton.setEnabled(false);
    }
  }


  /**
   * getChildObjects
   *
   * @param pResource
   */
  private void getChildObjects(ResourcePaneNodeData pResource) {
    // Only wlAdmin rows load child objects; the table is disabled with a wait cursor until every
    // pending load has reported back.
    if (pResource.getClassName().equalsIgnoreCase("wlAdmin")) {
      Cursor waitingCursor = new Cursor (Cursor.WAIT_CURSOR);
      table.setCursor(waitingCursor);
      table.setEnabled(false);

      // Add entry to childrenToWaitForTable
      childrenToWaitForTable.put(pResource.getDN(), pResource.getDN());

      pResource.getChildObjects( connMgr, false, new ActionListener(){
          public void actionPerformed( ActionEvent e ){
            // The callback's source is the ResourcePaneNodeData whose children have been loaded.
            ResourcePaneNodeData rpnd = (ResourcePaneNodeData)e.getSource();

            if(!childrenToWaitForTable.isEmpty()) {
              // Remove entry from childrenToWaitForTable
              childrenToWaitForTable.remove(rpnd.getDN());
            }

            // The table is released only when the last awaited DN is removed; with two admin rows
            // loading, it stays disabled until both callbacks have arrived.
            if (childrenToWaitForTable.isEmpty()) {
              Cursor normalCursor = new Cursor (Cursor.DEFAULT_CURSOR);
              table.setCursor(normalCursor);
              table.setEnabled(true);
              table.setRowSelectionAllowed(true);
            }
          }
        }
      );

    }

  }


  /**
   * searchItemsForString
   *
   * @param pXmlNode
   * @return  boolean
   */
  private boolean searchItemsForString(Node pXmlNode) {
    // Searches depth first and stops at the first match: an element's own text is tested before
    // any of its children, and non-element nodes are tested only through their children.
    boolean resultFound = false;
    Node currentNode = pXmlNode;
    String tagText = null;

    if (currentNode.getNodeType() == Node.ELEMENT_NODE) {
      tagText = XMLDoc.getElementText((Element)currentNode);
    }

    if (tagText != null) {
      String lowerCaseTagText = tagText.toLowerCase();
      // Substring match on lower-cased text against the lower-cased search text, so "Ab" matches
      // an element whose text is "xaby".
      if (lowerCaseTagText.indexOf(searchText) != -1) {
        resultFound = true;
      }
    }

    // Children are visited only when the node's own text did not match; the loop ends as soon as
    // one child subtree matches.
    if (!resultFound) {
      if (currentNode.hasChildNodes()) {
        Node childNode = currentNode.getFirstChild();
        while (childNode != null && !resultFound) {
          resultFound = searchItemsForString(childNode);
          childNode = childNode.getNextSibling();
        }
      }
    }

    return resultFound;
  }


  /**
   * startSearch
   *
   * @param pStartingOU
   */
  private void startSearch(String pStartingOU) {
    // The query receives this frame and reports its result to listReceived, passing itself as the
    // notifier, which is how it is removed from outStandingQueries.
    WGQueryOrgUnit temp = new WGQueryOrgUnit(this, pStartingOU, connMgr);
    if ( oc != null && !oc.equals("") ) {
      temp.setItemClassToSearchFor( oc );
    }
    // Registered before doQuery runs, so the reply always finds its entry to remove.
    outStandingQueries.put(temp, temp);
    temp.doQuery();

    // If we are not searching only for OUs
    if (oc != null && !oc.equalsIgnoreCase("wlOu") && isRecursive) {
      temp = new WGQueryOrgUnit(this, pStartingOU, connMgr);
      temp.setItemClassToSearchFor( "wlOu" );
      outStandingQueries.put(temp, temp);
      temp.doQuery();
    }
  }



  /**
   * setupTable
   */
  private void setupTable() {
    // The second argument is the column ID, used by addRowToTableModel as the XML tag to read;
    // "keyValue" is replaced per row by the class's key field and "oc" by the class description.
    dataModel.addColumn(ResourceManager.getString("device"), "keyValue");
    dataModel.addColumn(ResourceManager.getString("oc"), "oc");
    dataModel.addColumn(ResourceManager.getString("primaryOu"), "primaryou");
    dataModel.addColumn(ResourceManager.getString("cn"), "cn");
    dataModel.addColumn(ResourceManager.getString("description"), "description");

    // The table shows the sorter, while dataModel keeps rows in arrival order; view rows map to
    // model rows through sorter.indexes.
    TableSorter sorter = new TableSorter(dataModel);
    table.setModel(sorter);
    ((TableSorter)table.getModel()).addMouseListenerToHeaderInTable(table);

    sorter.sortByColumn(0);

    // Add keyListener to the table so that Enter opens the row and Shift-F10 triggers its context menu
    table.addKeyListener(keyAdapter);

    table.addMouseListener(mouseAdapter);

    // Single selection, so the Enter and Shift-F10 handlers always act on one row.
    table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }



  /**
   * addRowToTableModel
   *
   * @param pDataModel
   * @param pRowIndex
   * @param pRPND
   */
  private void addRowToTableModel(GenericTableModel pDataModel, int pRowIndex, ResourcePaneNodeData pRPND) {
    // An item without a list item element adds nothing, not even hidden data.
    Element listItem = pRPND.wlListItem;

    if (listItem != null) {
      for(int column = 0; column < pDataModel.getColumnCount(); column++) {
        String tag = pDataModel.getColumnID( column );

        if ( tag.equalsIgnoreCase("keyValue") ) {
          // The key column reads a different tag for each class and type, as given by the
          // predefined definitions.
          tag = preDefs.getKeyField( pRPND.getClassName(), pRPND.getTypeName() );
        }
        if (GuiTrace.isLogging()) {
          GuiTrace.trace(traceclass + "addRowToTableModel(): the tag is " + tag + ".");
        }

        // A missing element or null element text leaves an empty string in the cell, so no cell is
        // left unset.
        if ( !tag.equalsIgnoreCase("oc") ) {
          Element node = XMLDoc.getFirstChildElement(listItem, tag);
          String value = null;

          if (node != null) {
            value = (String)XMLDoc.getElementText(node);

            if(value != null) {
              if (GuiTrace.isLogging()) {
                GuiTrace.trace(traceclass + "addRowToTableModel(): adding the value " + value + ".");
              }
              pDataModel.setValueAt(value, pRowIndex, column);
            } else {
              pDataModel.setValueAt("", pRowIndex, column);
            }
          } else {
            pDataModel.setValueAt("", pRowIndex, column);
          }
        } else {
          pDataModel.setValueAt(preDefs.getDescription( pRPND.getClassName(), pRPND.getTypeName() ), pRowIndex, column);
        }
      }
      // Stores the node data with the row so later lookups by row index can recover the item.
      pDataModel.setHiddenRowData(nodeDataKey, pRPND, pRowIndex);
    }
  }


  /**
   * PopupMenu
   *
   * @param pRow   view row to show the menu for
   * @param pPoint position of the menu, relative to the table
   */
  final void displayContextMenu(int pRow, Point pPoint) {
    // pRow is a view row; rows outside the table, such as -1 from rowAtPoint, are ignored.
    if (dataModel != null && (pRow >= 0) && (pRow < dataModel.getRowCount())) {
      if (preDefs != null) {
        Element menu, clonedMenuNode;
        TableSorter sorter = (TableSorter)table.getModel();
        // Translates the view row to its model row before reading the hidden node data.
        ResourcePaneNodeData rpnd = (ResourcePaneNodeData)dataModel.getHiddenRowData(nodeDataKey, sorter.indexes[pRow]);
        menu = preDefs.getTaskMenu(rpnd.getClassName(), rpnd.getTypeName());

        if (menu != null) {
          // DOM requires us to clone an element before embedding in another doc.
          clonedMenuNode = XMLDoc.cloneElement(menu);

          // The popup is built from the cloned task menu defined for the item's class and type,
          // with the item's OU table.
          WGPopupMenu popup = new WGPopupMenu(connMgr, rpnd, clonedMenuNode, (IGuiAction)owner,
                                              WGResourceUpdate.getOuTableFromWlListItem(connMgr, rpnd.wlListItem));
          // Shows the menu at the given point, in table coordinates.
          popup.show(table, pPoint.x, pPoint.y); // x and y is relative to the table
        }
      }
    }
  }


  /**
   * displayObject
   *
   * @param pRow
   */
  final void displayObject(int pRow) {
    // Same view-row check and lookup as displayContextMenu.
    if (dataModel != null && (pRow >= 0) && (pRow < dataModel.getRowCount())) {
      if (preDefs != null) {
        Element menu, clonedMenuNode;
        TableSorter sorter = (TableSorter)table.getModel();
        ResourcePaneNodeData rpnd = (ResourcePaneNodeData)dataModel.getHiddenRowData(nodeDataKey, sorter.indexes[pRow]);
        menu = preDefs.getTaskMenu(rpnd.getClassName(), rpnd.getTypeName());

        if (menu != null) {
          // DOM requires us to clone an element before embedding in another doc.
          clonedMenuNode = XMLDoc.cloneElement(menu);

          // The popup is built only to obtain the item getChMenuItem returns; it is never shown.
          WGMenuItem item = new WGPopupMenu(connMgr, rpnd, clonedMenuNode, (IGuiAction)owner,
                                            WGResourceUpdate.getOuTableFromWlListItem(connMgr, rpnd.wlListItem)).getChMenuItem();

          if ((item != null) && item.isEnabled()) {
            // Fire the default action
            item.doTask();
          }
        }
      }
    }
  }

  //{{DECLARE_CONTROLS
  private WGLabel label = new WGLabel();
  private JPanel labelPanel = new JPanel();
  private GenericTableModel dataModel = new GenericTableModel();
  GenericTable table = new GenericTable();
  private WGScrollPane tableScrollPane = new WGScrollPane(table);
  WGButton stopButton = new WGButton(ResourceManager.getString("stopSearch"));
  private JPanel buttonPanel = new JPanel();
  //}}

  private boolean stopButtonPressed = false;
  private boolean isTopLevelSearch;
  private boolean isRecursive;
  private String topLevelOu = null;
  private String oc;

  private String searchText;
  private String displaySearchText;
  private ConnMgr connMgr;
  /**
   * DN to node data of every row added by listReceived, used to skip duplicates.
   */
  private Hashtable objsFound = new Hashtable();

  private PreDefManager preDefs;
  private JFrame owner;

  /**
   * Queries sent but not yet answered, each stored as both key and value.
   */
  private Hashtable outStandingQueries = new Hashtable();
  /**
   * Tree nodes looked up in listReceived by an item's primary OU.
   */
  private Hashtable ouHashtable = null;
  /**
   * DNs of wlAdmin rows whose child objects are still loading.
   */
  private Hashtable childrenToWaitForTable = new Hashtable();

  /**
   * Enter runs the selected row's default task; with no selection, -1 is rejected by
   * displayObject. Shift-F10 opens the context menu at the top-left corner of the selected row's
   * first cell.
   */
  private KeyAdapter keyAdapter = new KeyAdapter() {
    public void keyPressed(KeyEvent pKeyEvent) {
      if (pKeyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
        displayObject(table.getSelectedRow());
        pKeyEvent.consume();
      } else if ( pKeyEvent.getKeyCode() == KeyEvent.VK_F10 && pKeyEvent.isShiftDown() ) {
        int row = table.getSelectedRow(); // selected object to act on
        if ( row != -1 ) {
          displayContextMenu(row, table.getCellRect(row, 0, true).getLocation());
          pKeyEvent.consume();
        }
      }
    }
  };

  /**
   * A single right click opens the context menu and a double click runs the default task; other
   * click counts do nothing.
   */
  private MouseAdapter mouseAdapter = new MouseAdapter(){
    public void mouseClicked(MouseEvent pMouseEvent) {
      int selectedRow = table.rowAtPoint(pMouseEvent.getPoint());

      switch ( pMouseEvent.getClickCount() ) {
        case 1:
          if(SwingUtilities.isRightMouseButton(pMouseEvent)) {
            displayContextMenu(selectedRow, pMouseEvent.getPoint());
          }
          break;

        case 2: // double-click
          displayObject(selectedRow);
          break;
      }
    }
  };

  /**
   * Prefix for trace messages from this class.
   */
  private static final String traceclass = "WGFindResultsIFrame::";


  /** Static field containing IBM copyright. */
  public static final String copyright =
  "\n" +
  "\n" +
  "(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n" +
  "\n";

}
