package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.connMgr.CmdReqFactory;
import com.ibm.gatekeeper.connMgr.ConnListener;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.connMgr.PreDefManager;
import com.ibm.gatekeeper.gui.common.CommonGui;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.IReceiveCmdMessage;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;
import com.ibm.gatekeeper.gui.common.SendCmdMsg;
import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;
import com.ibm.gatekeeper.gui.common.WGGuiProperties;
import com.ibm.gatekeeper.gui.common.WGMessageBox;
import com.ibm.gatekeeper.gui.common.WGScrollPane;
import com.ibm.gatekeeper.gui.common.WGTaskManager;
import com.ibm.gatekeeper.gui.widgets.WGButton;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * <p>This is the possible generic Command frame. This frame will parse the given components and create a wap pane
 * with the components of the action's screen.</p>
 */
public class WGGenericCmdIFrame extends JDialog implements IReceiveCmdMessage {

  /**
   * Builds the dialog and shows it before returning. Field initializers run before this body, so
   * the defaults table, buttons, key adapter and connection listener already exist when the setup
   * calls below use them.
   */
  public WGGenericCmdIFrame(JFrame frame, Element action, ResourcePaneNodeData objectActionWasOn, ConnMgr cm) {
    super(frame, "", false);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    this.action  = action;
    this.objectActionWasOn = objectActionWasOn;
    this.connMgr = cm;

    // This must run before "primaryou" is set below, so that the value taken from the selected
    // object replaces any "primaryou" attribute on the action.
    setDefaultValuesFromAction();

    objectClass  = this.action.getAttribute("oc");
    objectType   = this.action.getAttribute("ot");

    if ((objectClass == null) || (objectClass.trim().equals(""))) {
      /*
       * If the class is not 
       * defined it needs to get grabbed from
       * the object we right clicked on
       */
        objectClass = objectActionWasOn.getClassName();
        if (objectClass == null || objectClass.trim().equals("")) {
            objectClass = new String("");
        }

    }

    if ((objectType == null) || (objectType.trim().equals(""))) {
      objectType = objectClass;
      if (objectType == null) {
        objectType = new String("");
      }
    }

    // Get the screen id of the generic command
    screenID = this.action.getAttribute("screenid");
    if (screenID == null)
      screenID = new String("");

    // Get the OP of the generic command
    op = this.action.getAttribute("op");
    if (op == null)
      op = new String("");

    if (GuiTrace.isLogging()) {
      GuiTrace.trace(traceclass + "WGGenericCmdIFrame(): settings in GenericCmdIFrame");
      GuiTrace.trace(traceclass + "WGGenericCmdIFrame(): The oc is " + objectClass + ".");
      GuiTrace.trace(traceclass + "WGGenericCmdIFrame(): The ot is " + objectType + ".");
      GuiTrace.trace(traceclass + "WGGenericCmdIFrame(): The screenid is " + screenID + ".");
      GuiTrace.trace(traceclass + "WGGenericCmdIFrame(): The op is " + op + ".");
    }

    if (this.objectActionWasOn != null) {
      // For an object of class wlOu, its own DN is the suffix. Any other object supplies its
      // primary OU instead.
      if (this.objectActionWasOn.getClassName().equalsIgnoreCase("wlOu")) {
        defaultValTable.put("primaryou", this.objectActionWasOn.getDN());
      } else {
        defaultValTable.put("primaryou", this.objectActionWasOn.getPrimaryOu());
      }

    }

    setUpPanels();

    // Set up a listener for the window being activated and closed
    this.addWindowListener(new WindowAdapter() {

        @Override
        public void windowActivated(WindowEvent evt) {
          // The first field gets focus only on the first activation, so later activations keep the
          // field the user was in.
          if (firstTime) {
            if (panelVector != null && panelVector.size() > 0)
              ((WGPanel) panelVector.elementAt(0)).setFocusToFirstField();
            firstTime = false;
          }
        }

        @Override
        public void windowClosed(WindowEvent e) {
          if (GuiTrace.isLogging())
            GuiTrace.trace(traceclass + "WGGenericCmdIFrame(): Got to Window closed in generic cmd frame.");

            // On a cancel, the Escape key or a dropped connection, wayCompleted is still 0. It is
            // 1 only after a successful reply or a selector screen. The same path runs for every
            // close.
            WGTaskManager.actionComplete(getThis().action, actionReturnObj, wayCompleted);

          if (panelVector != null) {
            for (int i = 0; i < panelVector.size(); i++) {
              WGPanel tPanel = (WGPanel)panelVector.elementAt(i);
              tPanel.cleanUp();
            }
          }

          // Without this, the connection manager would keep a reference to this dialog and could
          // dispose it again after it is gone.
          removeConnListener();
        }
    });

    okButton.addActionListener(new ActionListener() {

          @Override
        public void actionPerformed(ActionEvent evt) {
          okButtonClicked();
        }
    });

    cancelButton.addActionListener(new ActionListener() {
          @Override
      public void actionPerformed(ActionEvent evt) {
        dispose();
      }
    });

    // add the conn listener
    connMgr.addConnListener(connListener);

    // The window gets 170 pixels of width and 100 of height beyond the content's preferred size.
    setSize(getContentPane().getPreferredSize().width + 170, getContentPane().getPreferredSize().height + 100);
    CommonGui.centerWindow(this);
    setVisible(true);
  }

  //Shows that the results are unknown and re-enables the ok button
  public void parserBarfed() {
    WGMessageBox.show(null,ResourceManager.getString("productTitle"), ResourceManager.getString("resultsUnknown"),0);
    okButton.setEnabled(true);

  }

  //When the gateway responds, the processor sends this command to its owner
  public void result(MsgProcessor processor) {
    // A return code of 0 is success and 254 is success with a warning. Any other code is an error:
    // the dialog stays open and OK is enabled again so the user can retry.
    if (processor.getRc() != 0 && processor.getRc() != 254) {
      String errtext = XMLDoc.getElementText(((XMLDoc)processor).getRootElement());
      if (errtext == null || errtext.trim().length() == 0) {
        // If the gateway sends no text, the message is built from the return code.
        errtext = ResourceManager.getString("unknownGatewayError",new String[] {Integer.toString(processor.getRc())});
      }
      WGMessageBox.show(null,ResourceManager.getString("productTitle"),errtext,0);
      okButton.setEnabled(true);

    } else {
      if (processor.getRc() == 254) {
        String warning = XMLDoc.getElementText(((XMLDoc)processor).getRootElement());
        if (warning != null && (warning = warning.trim()).length() > 0){
          WGMessageBox.show(null,ResourceManager.getString("productTitle"),warning,2);
        }
      }
      // if this is a change password action, update password in loginInfo
      if (screenID != null && screenID.equals("admchgpwd") && userPassword != null) {
        // The login password changes only after the gateway accepts the change. The value was
        // captured when the request was sent.
        connMgr.getLoginInfo().pw = userPassword;
      }

      wayCompleted = 1;
      dispose();
    }
  }

  /**
   * Checks every panel, then either sends a command built from the action defaults and the panel
   * fields, or, for the "selector" screen, returns the fields to the caller without sending
   * anything.
   */
  private void okButtonClicked() {
    Hashtable mkCmd = new Hashtable();
    boolean invalid = false;

    // Make sure the panel is ok
    for (int i = 0; i < panelVector.size(); i++) {
      WGPanel tPanel = (WGPanel)panelVector.elementAt(i);
      if (tPanel.nextPressed()) {
        // Add in any command options to send
        tPanel.addMkResults(mkCmd);
      } else {
        // error editing panel
        invalid = true;

        if (tabbedPane != null) {
          // Tab indexes follow panelVector order, because the tabs were added in that order.
          tabbedPane.setSelectedIndex(i);
        }

        // Move the focus to the invalid field later on the event thread
        Component curComp = tPanel.getInvalidComponent();
        // Only the first invalid panel that reports a component gets focus. When no component is
        // reported, the loop goes on, but invalid stays true and nothing is sent.
        if (curComp != null) {
          SwingUtilities.invokeLater(new WGDoRequestFocus(curComp));
          show();
          break;
        }
      }
    }

    // If the panel is valid, then send the comand
    if (!invalid) {
      // If the screenID does NOT equal to selector
      if (!screenID.equalsIgnoreCase("selector")) {
        CmdReqFactory cmd = new CmdReqFactory();
        // The request's op attribute is the screen id, not the action's op attribute.
        cmd.getRootElement().setAttribute("op", screenID);
        cmd.getRootElement().setAttribute("oc", objectClass);
        cmd.getRootElement().setAttribute("ot", objectType);
        String primaryOu = null;
        if (!defaultValTable.isEmpty()) {
          primaryOu = (String) defaultValTable.get("primaryou");
        }
        if (primaryOu != null) {
          cmd.getRootElement().setAttribute("suffix", primaryOu);
        }
        // if this is an admin reset password request, remember the
        // password; the loginInfo object gets updated when the response
        // to the change password is received.
        if (screenID != null && screenID.equals("admchgpwd")) {
            userPassword = (String) mkCmd.get("userPassword");
        }

        // Every action attribute is copied into the defaults table, so keys already sent as
        // attributes, or used only for control, are skipped here. Hashtable order is unspecified,
        // so the order of the added elements can vary.
        Enumeration defaults = defaultValTable.keys();
        while (defaults.hasMoreElements()) {
          String curElem = (String)defaults.nextElement();
          if (curElem.equals("tag") || 
            curElem.equals("oc") ||
            curElem.equals("ot") ||
            curElem.equals("primaryou") ||
            curElem.equals("uniqueTaskID") || 
            curElem.equals("screenid")) {
              continue;
            }
            cmd.addElementAndText(curElem, (String) defaultValTable.get(curElem));
        }

        if (getThis().objectActionWasOn != null) {
          cmd.getRootElement().setAttribute("keyValue", objectActionWasOn.getKeyValue());
        }

        // Action defaults alone never cause a send. At least one panel field must be present.
        if (!mkCmd.isEmpty()) {
          Enumeration names = mkCmd.keys();
          while (names.hasMoreElements()) {
            String curElem = (String)names.nextElement();
            cmd.addElementAndText(curElem, (String)mkCmd.get(curElem));
          }

          new SendCmdMsg(connMgr,cmd,this,action).sendMsg();

          // Only result() on an error or parserBarfed() enables OK again, which stops duplicate
          // sends while a reply is pending.
          okButton.setEnabled(false);   //re-enabled if the command fails

        } else {
          String msg = ResourceManager.getString("nothingToDo");
          WGMessageBox.show(null,ResourceManager.getString("productTitle"),msg,1);
        }
      } else {
        // Return the fields data to the caller.
        wayCompleted = 1;
        if (!mkCmd.isEmpty()) {
          // When the panels yield no fields, actionReturnObj stays null.
          actionReturnObj = mkCmd;
        }
        dispose(); // close frame
      }
    }
  }

  /**
   * Lets the anonymous listeners refer to the dialog itself.
   */
  final WGGenericCmdIFrame getThis() {
    return this;
  }

  private void setUpPanels() {

    // Extract screen information from predef
    PreDefManager tmpPreDefMgr = connMgr.getPreDef();
    if (tmpPreDefMgr != null) {

      if (GuiTrace.isLogging()) {
        GuiTrace.trace(traceclass + "setUpPanels(): This is the predef info for the class object pair");
        Element tmsge = tmpPreDefMgr.getClassTypeInfo(objectClass, objectType);
        GuiTrace.trace(traceclass + "setUpPanels(): " + XMLDoc.toFormatedString(tmsge));
      }

      // Get the screen information out of predef
      Element screen = tmpPreDefMgr.getScreenByScreenID(objectClass, objectType, screenID);
      if (screen != null) {
        // Get all of the panels
        NodeList nl = XMLDoc.getChildElements(screen, "panel");
        if (nl != null && nl.getLength() > 0) {
          // This is used to see if this is wap
          boolean wapQuery = WGGuiProperties.getGuiPropertyAsBool("showOnlyWap", false);
          // The panel elements kept, in the same order as panelVector
          Vector panelElems = new Vector();

          // For all of the panels' get what needs to be created.
          for (int i = 0; i < nl.getLength(); i++) {
            // A panel without a cid attribute is checked as component 0. A cid that cannot be
            // parsed becomes -1, and the panel is skipped.
            long cid = 0;
            // Get the panel node (it will have all of the other info)
            Element panel = (Element)nl.item(i);
            // Only show the panel if it is installed in the gateway.
            // This means its in the cid list
            String tmpCid = panel.getAttribute("cid");
            if (tmpCid != null && !tmpCid.trim().equals("")) {
              tmpCid = tmpCid.trim();
              try {
                cid = Long.parseLong(tmpCid);
              } catch (Exception e) {
                if (GuiTrace.isLogging())
                  GuiTrace.trace(traceclass + "setUpPanels(): Exception parsing cid '" + tmpCid + "'");
                cid = -1;
              }
            }
            if (cid >= 0 && connMgr.isComponentInstalled(cid)) {
              // If we are only showing wap enabled objects make sure this is one.
              if (!wapQuery || (wapQuery && hasWapAttr(panel))) {
                // Panels marked wes 1 or 2 are not shown on a wes gateway
                if (connMgr.isWesGateway()) {
                  // Only the values "1" and "2" hide a panel on a wes gateway. Any other value, or
                  // no value, leaves it shown.
                  String wesAdmin = panel.getAttribute("wes");
                  if (wesAdmin != null && (wesAdmin.trim().equals("1") || wesAdmin.trim().equals("2"))) {
                    continue;
                  }
                }
                // A panel whose construction throws AWTException is left out, and the screen shows
                // the remaining panels.
                try {
                  // Create the wap panel
                  WGPanel wp = new WGPanel(panel, connMgr, objectClass, objectType, this.action, objectActionWasOn);
                  // Add the key listener before updating values
                  wp.addKeyListener(escEnterKeyAdapter);
                  // update the defaults
                  wp.updateValues(defaultValTable);
                  // add to the wap vector
                  panelVector.addElement(wp);
                  panelElems.addElement(panel);
                } catch (AWTException awt) {
                  // for now ignore error
                }
              }
            }
          }
          // Ok add the buttons at the end.
          getContentPane().setLayout(new BorderLayout());
            ((FlowLayout)buttonPanel.getLayout()).setAlignment(FlowLayout.RIGHT);
          java.util.Vector buttonVec = new java.util.Vector();
          buttonVec.addElement(okButton);
          buttonVec.addElement(cancelButton);
          // Both buttons are given the width of the wider one.
          CommonGui.setCompSize((java.util.Vector)buttonVec, CommonGui.getWidestComponentWidth((java.util.Vector)buttonVec));
          buttonPanel.add(okButton);
          buttonPanel.add(cancelButton);

          okButton.setDefaultCapable(true);
          // Enter in a plain field presses OK through the default button, in addition to the key
          // adapter.
          getRootPane().setDefaultButton(okButton);

          okButton.addKeyListener(this.escEnterKeyAdapter);
          cancelButton.addKeyListener(this.escEnterKeyAdapter);

          getContentPane().add("South",buttonPanel);

              // create tabbed pane if we have multiple panel objects
          if (nl.getLength() != 1) {
            tabbedPane = new JTabbedPane();
            // add each panel to tabbed pane
            for (int i = 0; i < panelVector.size(); i++) {
              JPanel curPanel = (JPanel)panelVector.elementAt(i);
              Element panel = (Element)panelElems.elementAt(i);

              WGScrollPane scrollPane = new WGScrollPane(curPanel);

              // Get the name of the panel
              String paneName = XMLDoc.getElementText(panel);
              if (paneName == null) {
                paneName = new String("");
              } else {
                paneName = paneName.trim();
              }
              tabbedPane.addTab(paneName, scrollPane);
            }
            getContentPane().add("Center",tabbedPane);
          } else if (panelVector.size() > 0) {
            WGScrollPane scrollPane = new WGScrollPane((JComponent)panelVector.elementAt(0));
            getContentPane().add("Center",scrollPane);
          }

          // The title comes from the screen text. If that is blank, the first panel's text is
          // used, and if that is missing too, the title is empty.
          String panelLabel = XMLDoc.getElementText(screen); // uses the screen text as title

          if (panelLabel == null || panelLabel.trim().equals("")) {
            panelLabel = XMLDoc.getElementText((Element)nl.item(0)); // falls back to the label of the first panel
            if (panelLabel != null) {
              panelLabel = panelLabel.trim();
            }
          } else {
            panelLabel = panelLabel.trim();
          }

          if (panelLabel == null) {
            panelLabel = new String("");
          }

          this.setTitle(panelLabel);
        }
      }
    }
  }

  /**
   * Copies every attribute of the action, including oc, ot and screenid, into the defaults table.
   * Hashtable rejects null keys and values, so null names or values are skipped.
   */
  private void setDefaultValuesFromAction() {

    // Get the attributes of the current action
    NamedNodeMap attrs = this.action.getAttributes();
    if (attrs != null && attrs.getLength() > 0) {
      Attr curAttr;

      for (int i = 0; i < attrs.getLength(); i++) {
        curAttr = (Attr)attrs.item(i);
        String attrName = curAttr.getNodeName();
        String attrVal  = curAttr.getNodeValue();
        if (attrName != null && attrVal != null)
          defaultValTable.put(attrName, attrVal);
      }
    }
  }


  private boolean hasWapAttr(Element panel) {
    boolean hasAttr = false;

    if (panel != null ) {

        String wap = panel.getAttribute("wap");
        // Only the value "1", ignoring surrounding spaces, marks a panel as wap.
        if (wap != null && wap.trim().equals("1")) {
      hasAttr = true;
        }
    }

    return hasAttr;
  }

  /**
   * Removes the ConnListener from the connMgr
   */
  protected void removeConnListener() {
    connMgr.removeConnListener(connListener);
  }


  /**
   * This deals with the lost connection
   */
  protected ConnListener connListener = new ConnListener() {
      /**
       * No concern with this
       */
      public void connected(String serverIP, int serverPort) {
      }

      /**
       * No concern with this
       */
      public void authFailed(String serverIP, int serverPort) {
      }

      /**
       * This closes the window because the connection was dropped
       */
      public void connDropped(int howClosed) {
      // Disposing fires windowClosed, which reports the action as complete with wayCompleted still
      // 0 unless a reply already succeeded.
      getThis().dispose();
      }
  };

  /**
   * <b><font color="#33CC33">firstTime</font></b> is if this is the first time the window was opened.<br>
   */
  boolean firstTime = true;

  /**
   * This is the password the user has asked to be reset. we will store it
   * in the loginInfo object if the request was successful
   */
  private String userPassword = null;

  /**
   * <b><font color="#33CC33">tabbedPane</font></b> is tabbed pane created to display the information.<br>
   */
  private JTabbedPane tabbedPane = null;

    /**
     * <b><font color="#33CC33">finishedMsgSent</font></b> is a boolean value for whether
     * the message to tell the frame that it is finished is sent or not<br>
     */
    private boolean finishedMsgSent = false;

  /**
   * This is a return object if anything needing to be returned by this action.<br>
   */
  Object actionReturnObj = null;

  /**
   * The way this action was completed.<br>
   */
  int wayCompleted = 0;

  /**
   * <b><font color="#33CC33">action</font></b> is the element that indicates what action was
   * performed in the gui.<br>
   */
  Element action = null;

  /**
   * This stores the information of the object action was on if applicable.<br>
   */
  private ResourcePaneNodeData objectActionWasOn;

  /**
   * <b><font color="#33CC33">connMgr</font></b> is the connection manager.<br>
   */
  private ConnMgr connMgr = null;
  /**
   * <b><font color="#33CC33">objectClass</font></b> is the object class of the object.<br>
   */
  private String objectClass = null;
  /**
   * <b><font color="#33CC33">objectType</font></b> is the object type of the object.<br>
   */
  private String objectType = null;
  /**
   * <b><font color="#33CC33">screenID</font></b> is the screen id of the action.<br>
   */
  private String screenID = null;
  /**
   * <b><font color="#33CC33">op</font></b> is the op of the action.<br>
   */
  private String op = null;
  /**
   * <b><font color="#33CC33">defaultValTable</font></b> is a hashtable with all
   * of the default attribute values from the action.<br>
   */
  private Hashtable defaultValTable = new Hashtable();
  /**
   * <b><font color="#33CC33">panelVector</font></b> is a vector with all of the
   * WAPs that are going to be in this panel.<br>
   */
  Vector panelVector = new Vector();
  /**
   * <b><font color="#33CC33">okButton</font></b> is the ok button.<br>
   */
  WGButton okButton = new WGButton(ResourceManager.getString("ok"));
  /**
   * <b><font color="#33CC33">cancelButton</font></b> is the button that closes the window.<br>
   */
  WGButton cancelButton = new WGButton(ResourceManager.getString("cancel"));
  /**
   * <b><font color="#33CC33">buttonPanel</font></b> is a panel for the buttons.<br>
   */
  private JPanel buttonPanel = new JPanel();

  // Variables
  private static final String traceclass = "WGGenericCmdIFrame::";
  /** Copyright statement */
  public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Sample Vendor Inc. All rights reserved.\n\n";

  // Key adapter
  //used by the frame and the panels as well
  protected KeyAdapter escEnterKeyAdapter = new KeyAdapter()
  {
      @Override
    public void keyPressed(java.awt.event.KeyEvent e)
    {
      Object oc = e.getSource();
      if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
      {
        // Escape always closes through Cancel, whichever component has focus.
        cancelButton.doClick();
        e.consume();
      }
      else if (e.getKeyCode() == KeyEvent.VK_ENTER)
      {
        // Enter pressed on a button is left to that button, so Enter on Cancel is not turned into
        // OK.
        if (! (oc instanceof WGButton))
        {
          okButton.doClick();
          e.consume();
        }
      }
    }

  };


}
