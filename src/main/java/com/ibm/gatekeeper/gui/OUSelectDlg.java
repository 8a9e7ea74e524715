/*
 * A modal dialog that lets the user pick one organizational unit from a tree filled by a listing
 * request to the gateway. The constructor lays out the tree and buttons, then sends the request
 * through getListFromWG. The reply arrives at listFromWG, which queues UpdateTree on the event
 * thread to fill the tree, restore the cursor and enable OK. OK stores the selected unit's DN and
 * display name for getResult and disposes; Cancel disposes and leaves the result null. The caller
 * shows the dialog itself and reads getResult after the modal show returns.
 */
package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.gui.common.CommonGui;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGScrollPane;
import com.ibm.gatekeeper.gui.widgets.OrgUnitNodeData;
import com.ibm.gatekeeper.gui.widgets.WGButton;
import com.ibm.gatekeeper.gui.widgets.WGOrgUnitTree;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class OUSelectDlg extends javax.swing.JDialog implements com.ibm.gatekeeper.gui.widgets.WGIListQuery {
   public OUSelectDlg(JFrame owner, com.ibm.gatekeeper.connMgr.ConnMgr connMgr) {
      // Passing true makes the dialog modal, so a caller's show() blocks until OK or Cancel
      // disposes it.
      super(owner, ResourceManager.getString("selectTreeNode"), true);

      setDefaultCloseOperation(DISPOSE_ON_CLOSE);

      this.connMgr = connMgr;

      Container contentPane = getContentPane();
      contentPane.setLayout(new BorderLayout(10,10));

      //---------------------------------------
      // Build the south panel of buttons.
      //---------------------------------------
      JPanel southPanel = new JPanel();
      southPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

      // Both buttons are sized to the wider of the two, so the button row looks uniform.
      Vector checkThese = new Vector();
      checkThese.addElement(cancelButton);
      checkThese.addElement(okButton);
      Dimension newButtonWidth = CommonGui.getWidestComponentWidth(checkThese);
      CommonGui.setCompSize(checkThese, newButtonWidth);

      southPanel.add(okButton); 
      southPanel.add(cancelButton); 

      // OK stays disabled until UpdateTree has filled the tree, so it cannot be pressed against an
      // empty tree.
      okButton.setEnabled(false);
      getRootPane().setDefaultButton(okButton);
      contentPane.add("South", southPanel);

      //----------------------------------
      // Add the tree in a scroll pane.
      //----------------------------------
      tree.setMinimumSize(new Dimension(400, 150));
      tree.setPreferredSize(new Dimension(400, 150));
      treeScrollPane.setPreferredSize(new Dimension(400, 150));
      contentPane.add("Center", treeScrollPane);

      //-----------------------------------------------------------
      // Get a list of the WG org units via the connection manager
      // and when the message arrives, update the tree component.
      //-----------------------------------------------------------
      getListFromWG(null /*vtIDsAsWLAppender*/, connMgr, null /*vtIDsToEventDistribution*/);

      addButtonListeners();
      this.pack();

      CommonGui.centerWindow(this);
   }

   /**
    * Returns null after Cancel, after a window close, or after OK with nothing selected; otherwise
    * a two-element array of DN and display name.
    */
   public String[] getResult() {
      return resultsArray;
   }

   //--------------------------------------
   // Methods dictated by WGIListQuery
   //--------------------------------------
   public void getListFromWG(NodeList vtIDsAsWLAppender, 
                             com.ibm.gatekeeper.connMgr.ThinConnMgr connMgr,
                             Element parent) {
      // Builds a list request for class wlOu with the ls operation, asking for the key value, dn,
      // cn, primaryou and nametodisplay fields. It then hands the request to ObjListQuery with
      // this dialog as the WGIListQuery callback. The wait cursor set here is cleared only in
      // UpdateTree.
      MsgProcessor msgProcessor = new MsgProcessor("cmdToList", null);
      Element root = ((XMLDoc) msgProcessor).getRootElement();

      root.setAttribute("format", "keyValue:dn:cn:primaryou:nametodisplay"); // For the key value name
      root.setAttribute("oc",     "wlOu");
      root.setAttribute("op",     "ls");

      // Set the cursor to busy and listen for the response.
      Cursor hourGlass = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
      tree.setCursor(hourGlass);
      new com.ibm.gatekeeper.gui.widgets.ObjListQuery(this, root, connMgr, parent);
   }

   //----------------------------------------------------
   // listFromWG ==> instantiate the UpdateTree object.
   //----------------------------------------------------
   public void listFromWG(Element gwListing, int op) {
      // invokeLater keeps the tree update on the Swing event thread, whichever thread delivers the
      // listing; op is not consulted.
      SwingUtilities.invokeLater(new UpdateTree(gwListing));
   }

   //-------------------------------------------
   // Add listeners to the GUI widgets.
   //-------------------------------------------
   private void addButtonListeners() {

      // Support the keys ENTER and ESCAPE.
      this.addKeyListener(textFieldKeyAdapter);
      // Enter clicks Cancel when Cancel has focus, otherwise it clicks OK if OK is enabled; Escape
      // always clicks Cancel.
      okButton.addKeyListener(textFieldKeyAdapter);
      cancelButton.addKeyListener(textFieldKeyAdapter);

      // Add action listeners for the buttons.
      okButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent e) {
            TreePath selPath = tree.getSelectionPath();
            // With no selection the result stays null, yet the dialog is still disposed, so the
            // caller sees the same outcome as Cancel.
            if (selPath != null) {
               DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
               Object obj = node.getUserObject();
               // The tree's user objects are cast to OrgUnitNodeData; the DN goes to index 0 and
               // the toString display text to index 1.
               OrgUnitNodeData ouNodeData = (OrgUnitNodeData) obj;
               resultsArray = new String[2];
               resultsArray[0] = ouNodeData.getDN();
               resultsArray[1] = ouNodeData.toString();
            }
            dispose();
         }
      });

      cancelButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent e) {
            dispose();
         }
      });
   }

   //--------------------
   // GUI objects.
   //--------------------
   WGButton         cancelButton = new WGButton(ResourceManager.getString("cancel"));
   /**
    * The buttons are package-private so that TextFieldKeyAdapter can check their focus and click
    * them.
    */
   WGButton         okButton     = new WGButton(ResourceManager.getString("ok"));
   private WGOrgUnitTree  tree         = new WGOrgUnitTree(0);
   private WGScrollPane   treeScrollPane = new WGScrollPane(tree);

   //---------
   // Misc
   //---------
   private com.ibm.gatekeeper.connMgr.ConnMgr connMgr;
   private String[] resultsArray = null;  // [0] == DN, [1] == OU display name. Set null if
                                          // the Cancel button is chosen.

   //-----------------
   // Inner classes
   //-----------------

   private class UpdateTree implements Runnable {
      public UpdateTree(Element gwListing) {
         this.gwListing = gwListing;
      }

      public void run() {
         // Only the first wlList child of the reply is loaded. If it is missing the tree is left
         // unchanged, but the cursor is still restored and OK is still enabled.
         Element organization = 
            com.ibm.gatekeeper.xml.XMLDoc.getFirstChildElement(gwListing, "wlList");

         if (organization != null) {
            Vector errorList = new Vector();
            tree.addTreeNodes(organization, errorList);
         }

         // Reset the cursor back to the standard arrow.
         Cursor normalCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
         tree.setCursor(normalCursor);
         // Preselects the first valid node, so OK or Enter works without the user clicking in the
         // tree.
         tree.setFirstValidItemSelected();

         okButton.setEnabled(true);
      }

      private Element gwListing;
   }

   //------------------------------------------------------------
   // Capture ENTER AND ESCAPE actions from particular widgets.
   //------------------------------------------------------------
   private KeyAdapter textFieldKeyAdapter = new TextFieldKeyAdapter(this);

}
