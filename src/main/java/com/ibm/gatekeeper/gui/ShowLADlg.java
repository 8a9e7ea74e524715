/*
 * A modal dialog that shows the license agreement text and blocks the caller until the user
 * accepts or declines it. Accepting sends a licenseagreementreq message with accept set to 1
 * through SendCmdMsg, passing this dialog as the IReceiveCmdMessage receiver. result then records
 * acceptance when the return code is 0, shows any error text otherwise, and disposes. Declining,
 * by the button or by closing the window, disposes only after confirmLADecline gets the user's
 * confirmation. Callers read laAccepted once the constructor returns, because the constructor
 * itself shows the dialog.
 */
package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.comm.Comm;
import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.connMgr.ThinConnMgr;
import com.ibm.gatekeeper.gui.common.CommonGui;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.SendCmdMsg;
import com.ibm.gatekeeper.gui.common.WGMessageBox;
import com.ibm.gatekeeper.gui.common.WGScrollPane;
import com.ibm.gatekeeper.gui.widgets.WGButton;
import com.ibm.gatekeeper.gui.widgets.WGWidget;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.w3c.dom.Element;

public class ShowLADlg extends JDialog implements com.ibm.gatekeeper.gui.common.IReceiveCmdMessage
{
   public ShowLADlg(JFrame owner,  ThinConnMgr thinConnMgr, String laText) 
   {  
      super(owner, ResourceManager.getString("wgLATitle"), true);
      // Window closing is left to LAWindowListener, which asks for confirmation before disposing.
      setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

      m_owner = owner;

      m_thinConnMgr = thinConnMgr;

   
      // Layout stuff.
      Container contentPane = getContentPane();
      contentPane.setLayout(new BorderLayout());

      //---------------------------------------
      // Build the north panel.
      //---------------------------------------
      JPanel northPanel = new JPanel();
      northPanel.setLayout(new BorderLayout());

      m_ibmTradeMark.addIcon("icon","/com/ibm/gatekeeper/images/ibm.gif");
      northPanel.add("East", m_ibmTradeMark);

      // The overview area is disabled and uses the Button.foreground color as its disabled text
      // color, so it reads like a plain label rather than greyed-out text.
      JTextArea bkgTextArea = new JTextArea(m_overviewText);
      bkgTextArea.setFont(m_defaultFont);
      bkgTextArea.setLineWrap(true);
      bkgTextArea.setWrapStyleWord(true);
      bkgTextArea.setEditable(false);
      bkgTextArea.setEnabled(false);
      bkgTextArea.setBackground(UIManager.getDefaults().getColor("Label.background"));
      bkgTextArea.setDisabledTextColor(UIManager.getDefaults().getColor("Button.foreground"));
      bkgTextArea.setColumns(20);
      bkgTextArea.setRows(1);
      northPanel.add("Center", bkgTextArea);

      // These empty panels, and the ones beside the scroll pane, only add spacing at the edges.
      northPanel.add("North", new JPanel());
      northPanel.add("West", new JPanel());

      getContentPane().add("North", northPanel);



      //-----------------------
      // Build the text area.
      //-----------------------
      JTextArea laTextArea = new JTextArea();
      // The custom caret stops caret-driven scrolling, so the view is not moved to follow the
      // caret when the text is loaded.
      NoAutoScrollCaret noAutoScrollCaret = new NoAutoScrollCaret(this);
      laTextArea.setCaret(noAutoScrollCaret);
      laTextArea.setText(laText);
      laTextArea.setWrapStyleWord(true);
      laTextArea.setLineWrap(true);
      laTextArea.setMargin(new Insets(10, 10, 10, 10));
      laTextArea.setFont(m_defaultFont);
      laTextArea.setBackground(UIManager.getDefaults().getColor("Label.background"));
      laTextArea.setEditable(false);

      m_scrollPane = new WGScrollPane();
      m_scrollPane.setViewportView(laTextArea);
      getContentPane().add("Center", m_scrollPane);
      getContentPane().add("East", new JPanel());
      getContentPane().add("West", new JPanel());

      //---------------------------------------
      // Build the south panel of buttons.
      //---------------------------------------
      JPanel southPanel = new JPanel();
      southPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

      Vector checkThese = new Vector();
      checkThese.addElement(m_acceptButton);
      checkThese.addElement(m_declineButton);
      Dimension newButtonWidth = CommonGui.getWidestComponentWidth(checkThese);
      CommonGui.setCompSize(checkThese, newButtonWidth);

      southPanel.add(m_acceptButton); 
      southPanel.add(m_declineButton); 

      getContentPane().add("South", southPanel);


      //-----------------------------------
      // Add button listener to Accept or 
      // decline the license agreement.
      //-----------------------------------
      m_acceptButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
 
            // Disable the accept button and change the 
            // cursor on all components to "wait" cursor
            m_acceptButton.setEnabled(false);
            Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
            changeCursor(waitCursor);

            // Create and send the message.
            MsgProcessor msg = new MsgProcessor("licenseagreementreq", null);
            Element laReqElement = ((XMLDoc)msg).getRootElement();
            laReqElement.setAttribute("accept", "1");
            String msgID = Integer.toString(Comm.generateUniqueMsgID());
            laReqElement.setAttribute("msgid", msgID);
            new SendCmdMsg(m_thinConnMgr, msg, getThis()).sendMsg();
         }
      });

      m_declineButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {

            if (confirmLADecline() == true) 
            {
               dispose();
            }
         }
      });

      // Routes the close box through the same confirmation as the Decline button.
      addWindowListener(new LAWindowListener(this));

      // The dialog takes 60% of the screen width and 75% of its height; a 1920 by 1080 screen
      // gives 1152 by 810, truncated to whole pixels.
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      screenSize.width = (int)(screenSize.width * 0.6);
      screenSize.height = (int)(screenSize.height * 0.75);
      this.setSize(screenSize);

      CommonGui.centerWindow(this);

      // The agreement is shown only when the gateway version is at least 70100000. For lower
      // versions, acceptance is recorded without showing anything and the constructor returns at
      // once.
      if (m_thinConnMgr.getGatewayVersion() >= 70100000L)
      {
         this.show();                  // Gets control until the dialog is dispose()d
      }
      else
      {
         m_LAAccepted = true;
         dispose();
      }
   }

   /**
    * Lets the anonymous Accept listener hand the dialog itself to SendCmdMsg, since this there
    * refers to the listener.
    */
   public ShowLADlg getThis()
   {
      return this;
   }

   /**
    * Resets the dialog's cursor and shows the makeResultsUnknown message. Unlike result, it does
    * not dispose, so the dialog stays open and acceptance stays false.
    */
   public void parserBarfed() {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      WGMessageBox.show(m_owner, ResourceManager.getString("productTitle"),
         ResourceManager.getString("makeResultsUnknown"), 0);
   }

   public void result(MsgProcessor msgProcessor) 
   {
      // Return code 0 means accepted. Any other code shows the reply's root element text; if that
      // text is missing or blank, it shows unknownGatewayError with the code as its one argument
      // (for example, 5). The dialog is disposed either way, so a failure ends with laAccepted
      // false.
      if (msgProcessor.getRc() == 0)
      {
         m_LAAccepted = true;
      }
      else
      {
         String message = XMLDoc.getElementText(((XMLDoc)msgProcessor).getRootElement());

         if ((message == null) || (message.trim().length() == 0))
         {
            final String args[] = {Integer.toString(msgProcessor.getRc())};
            message = ResourceManager.getString("unknownGatewayError", args);
         }
         
         message = message.trim();

         WGMessageBox.show(m_owner, ResourceManager.getString("wgLATitle"), message, 0);

      }
      dispose();
   }

   /**
    * False after a decline, a failed request or a confirmed close; true after a successful accept
    * or when the gateway version skips the dialog.
    */
   public boolean laAccepted()
   {
      return m_LAAccepted;
   }


   //---------------------------
   // Utility Methods
   //---------------------------
   protected void changeCursor(Cursor cursor) {
      // Collects every nested child of the content pane through WGWidget.getAllChildComponents and
      // sets the cursor on each.
      Vector allComponents = new Vector();
      WGWidget.getAllChildComponents(getContentPane(), allComponents);

      for (int i = 0; i < allComponents.size(); i++) {
         ((Component) allComponents.elementAt(i)).setCursor(cursor);
      }
   }

   /**
    * Shows a confirmation box with the declineLAMsgText prompt and returns true only when
    * WGMessageBox.show returns 20; any other answer keeps the dialog open.
    */
   final boolean confirmLADecline() 
   {
      boolean confirmedDecline = false;

      String prompt = ResourceManager.getString("declineLAMsgText");
      int result = WGMessageBox.show(m_owner, ResourceManager.getString("wgLATitle"), 
                                     prompt, 3,
                                     1);
      if (result == 20)
      {
         confirmedDecline = true;
      }
      return confirmedDecline;
   }


   //-------------------------
   // Instance Vars
   //-------------------------

   boolean m_LAAccepted = false;                                              

   private JFrame m_owner = null;
   private com.ibm.gatekeeper.gui.common.IconComponent m_ibmTradeMark =
      new com.ibm.gatekeeper.gui.common.IconComponent(
         UIManager.getDefaults().getColor("Label.background"));
   private String m_overviewText = ResourceManager.getString("LAOverviewText");

   private WGButton m_acceptButton = new WGButton(ResourceManager.getString("acceptLA"));
   private WGButton m_declineButton = new WGButton(ResourceManager.getString("declineLA"));

   private WGScrollPane m_scrollPane;

   public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Sample Vendor. All rights reserved.\n\n";

   private static Font m_defaultFont = UIManager.getDefaults().getFont("TextField.font");
   private ThinConnMgr m_thinConnMgr;
}
