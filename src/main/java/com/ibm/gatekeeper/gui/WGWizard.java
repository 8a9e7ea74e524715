/*
 * Runs a non-modal dialog that steps the user through a chain of panels described by a screen
 * element from the predefined-data manager, then sends one request that creates an object and
 * handles the reply. setUpPanels keeps the panel elements whose component id, "wap" and "wes"
 * attributes pass, builds panel 0 at once and the rest on demand, and links them through
 * panelOrderArray, where each entry holds the next panel index and -1 ends the chain. The Back and
 * Next listeners walk that chain and move values between panels through defaultValTable, and a
 * selector panel can rewrite the chain. On the final Next, createNewObject merges the results of
 * every built panel into a request sent by SendCmdMsg. result then either reopens the buttons on
 * failure or disposes the dialog, and windowClosed reports completion and cleans up the panels.
 */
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
import com.ibm.gatekeeper.gui.common.WGResourceUpdate;
import com.ibm.gatekeeper.gui.common.WGScrollPane;
import com.ibm.gatekeeper.gui.common.WGTaskManager;
import com.ibm.gatekeeper.gui.help.ContextHelp;
import com.ibm.gatekeeper.gui.widgets.WGButton;
import com.ibm.gatekeeper.wgRasMgr.WGRASMgr;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Receives the reply to its own create request through IReceiveCmdMessage: result on a parsed
 * reply, parserBarfed when the reply cannot be parsed.
 */
public class WGWizard extends JDialog implements IReceiveCmdMessage {

  public WGWizard(JFrame owner, Node action, String title,
                  ConnMgr connMgr,  ResourcePaneNodeData parentObject, String oc, String ot) {

    super(owner, title, false);

    this.owner = owner;

    this.connMgr=connMgr;

    this.action = (Element)action;
    
    this.parentObject = parentObject;

    // A parent whose class is not "wlOu" supplies its DN as the default value of the "parent"
    // field.
    if((parentObject!=null)&&(!(parentObject.getClassName()).equalsIgnoreCase("wlOu"))) {

      defaultValTable.put("parent", parentObject.getDN());

      if (GuiTrace.isLogging()) {
        GuiTrace.trace (traceclass + "WGWizard(): Setting the parent to be "+
                                      parentObject.toString() + ".");
        GuiTrace.trace (traceclass + "WGWizard(): Setting the parent to be "+
                                      parentObject.getDN() + ".");
      }
    }

    // The "primaryou" default is the parent's primary ou, or the parent's own DN when the parent
    // is a "wlOu". With no parent, no entry is made.
    if ((parentObject!=null)&&(!(parentObject.getClassName()).equalsIgnoreCase("wlOu"))) {

      defaultValTable.put("primaryou", parentObject.getPrimaryOu());

    } else {

      /* If the parent is an organizational unit, its own DN is used
         as the primary ou. */
      if (parentObject!=null) defaultValTable.put("primaryou", parentObject.getDN()); 
    }

    this.objectClass = oc;
    this.objectType = ot;
    // oc must be assigned first and must not be null, because setDefaultValuesFromAction calls
    // equalsIgnoreCase on it. The defaults must also be filled before setUpPanels, since panel 0
    // reads defaultValTable when it is built.
    setDefaultValuesFromAction();

    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    // The CardLayout is set before setUpPanels so that the panel cards it adds, each named by its
    // index, can be switched with show().
    rightPane.setLayout(rightPaneLayout);    
    setUpPanels();

    getContentPane().setLayout(new java.awt.BorderLayout());

    FlowLayout layout = new FlowLayout(FlowLayout.RIGHT);

    buttonPanel.setBorder(BorderFactory.createEtchedBorder());
    buttonPanel.setLayout(layout);

    ///////////////////////////////////////////////////////////////////////////
    // Give the four buttons at the bottom of the wizard the same width.

    Vector buttonVec=new Vector();
    buttonVec.addElement(tipButton);
    buttonVec.addElement(cancelButton);
    buttonVec.addElement(backButton);
    buttonVec.addElement(nextButton);
    // The width of the widest of the four buttons is measured and then applied to all of them.
    Dimension widestLength =CommonGui.getWidestComponentWidth(buttonVec);
    CommonGui.setCompSize(buttonVec,widestLength) ;
    ///////////////////////////////////////////////////////////////////////////

    // The order of the buttons for this wizard is Help, Back, Next, Cancel
    buttonPanel.add(tipButton);
    buttonPanel.add(backButton);
    buttonPanel.add(nextButton);
    buttonPanel.add(cancelButton);

    getContentPane().add(BorderLayout.SOUTH, buttonPanel);    
    getContentPane().add(BorderLayout.WEST, graphicPanel);
    getContentPane().add(BorderLayout.CENTER, rightPane);

    // The window is sized from the font rather than fixed pixels. Its height is the button panel
    // plus 40 plus 35 text lines, and its width is the graphic plus 10 plus 65 widths of "M". With
    // a 10-pixel "M" and 15-pixel lines, that adds 650 wide and 525 high.
    Dimension windowDim =  new Dimension();
    windowDim.height = buttonPanel.getPreferredSize().height+40;
    windowDim.width = graphicPanel.getPreferredSize().width+10;
    FontMetrics fontMetrics = getFontMetrics(tipButton.getFont());
    windowDim.width += (fontMetrics.stringWidth("M")*65);
    windowDim.height += (fontMetrics.getHeight()*35);

    setSize(windowDim);

    // The window is first shrunk to fit the screen and then centered using that fitted size.
    CommonGui.makeWindowFitOnScreen(this);
    CommonGui.centerWindow(this);
    // The dialog was created non-modal (false in the super call), so setVisible returns at once
    // and the constructor goes on to attach the listeners.
    setVisible(true);

    backButton.addActionListener( new ActionListener () {
      public void actionPerformed (ActionEvent e) {

        // Back does nothing when no panel was set up.
        if (currPanelIndex!=-1) {

          WGPanel currPanel = wizardPanelArray[currPanelIndex];

          // Back follows the chain in reverse: it finds the panel whose order entry points at the
          // current one.
          currPanelIndex = getPreviousIndex(currPanelIndex);

          nextButton.setText(ResourceManager.getString("next"));

          // The Back button is disabled once the wizard returns to panel 0.
          if (currPanelIndex == 0)  backButton.setEnabled(false);

          // Ordinary panels push their values into defaultValTable, so the panel being shown gets
          // them through updateValues. Selector and attribute panels do not contribute here.
          if ((!currPanel.isSelectorPanel()) && (!currPanel.isAttributePanel())) {

            currPanel.addMkResults(defaultValTable);
          }

          wizardPanelArray[currPanelIndex].updateValues(defaultValTable);

          // The card name is the index as a string, matching the name createNewPanel used when it
          // added the card.
          rightPaneLayout.show(rightPane, Integer.toString(currPanelIndex));

          wizardPanelArray[currPanelIndex].setFocusToFirstField();
        }
      }
    });

    nextButton.addActionListener(new ActionListener () {
      public void actionPerformed (ActionEvent e) {

        // nextPressed validates the current panel. A false return leaves the wizard where it is.
        WGPanel currPanel = wizardPanelArray[currPanelIndex];

        if (currPanel.nextPressed()) {

          // A -1 entry means the current panel ends the chain, so Next acts as Finish.
          if (panelOrderArray[currPanelIndex]==-1) {

             createNewObject();

          } else if (currPanelIndex!=-1) {

            // A selector panel rewrites panelOrderArray before the next index is read, so the
            // choice made on it decides which panels follow.
            if (currPanel.isSelectorPanel()){

              adjustPanelOrderArray(currPanel);
            }

            int prevPanelIndex = currPanelIndex;

            currPanelIndex = getNextIndex(currPanelIndex);

            // Panels are built only when first reached.
            if (wizardPanelArray[currPanelIndex]==null) {

              createNewPanel(currPanelIndex);
            }

            // createNewPanel leaves the slot null when the WGPanel constructor throws
            // AWTException. In that case the wizard stays on the previous panel.
            if (wizardPanelArray[currPanelIndex]==null) {

              currPanelIndex = prevPanelIndex;
              return;
            }

            if ((!currPanel.isSelectorPanel())&&(!currPanel.isAttributePanel())){

              currPanel.addMkResults(defaultValTable);
            }

            wizardPanelArray[currPanelIndex].updateValues(defaultValTable);

            backButton.setEnabled(true);

            // The label changes to Finish when the panel just shown is the last in the chain.
            if (panelOrderArray[currPanelIndex]==-1) {

              nextButton.setText(ResourceManager.getString("finish"));
            }

            rightPaneLayout.show(rightPane, Integer.toString(currPanelIndex));

            wizardPanelArray[currPanelIndex].setFocusToFirstField();
          }

        } else if (currPanel.getInvalidComponent()!=null) {

          // When validation names an offending field, the dialog is brought forward and focus is
          // requested on that field later on the event thread.
          getThis().show();

          SwingUtilities.invokeLater(new WGDoRequestFocus(currPanel.getInvalidComponent()));

        }
      }
    });

    cancelButton.addActionListener( new ActionListener () {

      public void actionPerformed (ActionEvent e) {

        // Cancel leaves wayCompleted at 0. dispose fires windowClosed, which reports the outcome
        // and detaches the connection listener.
        dispose();
      }
    });

    tipButton.addActionListener( new ActionListener () {

      public void actionPerformed (ActionEvent e) {

        ContextHelp.showHelpWindow();
      }
    });

    // Escape and Enter are handled the same way on every button, and also on every panel through
    // createNewPanel.
    nextButton.addKeyListener(escEnterKeyAdapter);
    backButton.addKeyListener(escEnterKeyAdapter);
    cancelButton.addKeyListener(escEnterKeyAdapter);
    tipButton.addKeyListener(escEnterKeyAdapter);

    this.addWindowListener(new WindowAdapter() {

      public void windowActivated(WindowEvent e) {

        // Only the first activation moves focus to panel 0. Later activations leave focus where
        // the user put it.
        if(firstTime) {

          if ((wizardPanelArray!=null)&&(wizardPanelArray.length>0)&&
              (wizardPanelArray[0]!=null)) wizardPanelArray[0].setFocusToFirstField();

          firstTime=false;
        }
      }

      public void windowClosed(WindowEvent e) {

        // The task manager receives wayCompleted (1 only after a successful result) and rpnd,
        // which stays null unless an object was created.
        WGTaskManager.actionComplete(getThis().action, getThis().rpnd, wayCompleted);

        if (wizardPanelArray!=null) {

          for(int i=0;i<wizardPanelArray.length;i++) {

            if (wizardPanelArray[i]!=null) wizardPanelArray[i].cleanUp();
          }
        }
        
        // Stop listening for connection events once the wizard is closed.

	removeConnListener();
      }
    });
    // The listener is registered last. A dropped connection disposes the wizard, and that removes
    // the listener again.
    connMgr.addConnListener(connListener);
  }

  /**
   * The cursor is pushed to each child as well, so the wait cursor set by createNewObject also
   * shows over the buttons and the panel in view.
   */
  public void setCursor(Cursor c) {

    super.setCursor(c);
    nextButton.setCursor(c);
    backButton.setCursor(c);
    cancelButton.setCursor(c);
    tipButton.setCursor(c);
    buttonPanel.setCursor(c);
    graphicPanel.setCursor(c);
    // Also set the cursor on the panel currently shown.
    if (wizardPanelArray!=null&&currPanelIndex!=-1&&wizardPanelArray[currPanelIndex]!=null)
      wizardPanelArray[currPanelIndex].setCursor(c);
  }

  public WGWizard getThis() {

    return this;
  }

  /**
   * This undoes what createNewObject did before sending: it restores the cursor and enables the
   * buttons again. Back stays disabled when there is only one panel.
   */
  public void parserBarfed() {

    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    WGMessageBox.show(owner, ResourceManager.getString("productTitle"),
               ResourceManager.getString("makeResultsUnknown"),
               0);

    if (wizardPanelArray.length > 1) {
      backButton.setEnabled(true);

    }
    nextButton.setEnabled(true);
  }

  public void result(MsgProcessor msg) {

     // Return codes 0 and 254 both count as success. With 254, any non-blank text in the root
     // element is also shown to the user as a type-2 message box.
     if ((msg.getRc()==0)||(msg.getRc()==254)) {

       if (msg.getRc()==254) {

         String errorText = XMLDoc.getElementText(((XMLDoc)msg).getRootElement());

         errorText=(errorText==null) ? "" : errorText.trim();

         if (errorText.length()>0){

           WGMessageBox.show(null, ResourceManager.getString("productTitle"),
                      errorText, 2);
         }
       }

       Element virtList=XMLDoc.getFirstChildElement(((XMLDoc)msg).getRootElement(),"wlList");

       if (virtList!=null) {

         Element newObjectItem=XMLDoc.getFirstChildElement(virtList,"wlListItem");

         // When the list has no item, the wlListItem kept from before is used.
         if (newObjectItem!=null) this.wlListItem=newObjectItem;

         if (connMgr!=null) {

           /* Log a message indicating which object was added. */

           String keyValue = wlListItem.getAttribute("keyValue");
           // The administrator is logged as "<uid orgUnit>" from the current login.
           String adminID=new StringBuffer("<").append(connMgr.getLoginInfo().uid).append(" ").append(connMgr.getLoginInfo().orgUnit).append(">").toString();
           Element dnElement = XMLDoc.getFirstChildElement(wlListItem, "dn");
           String objectDN=XMLDoc.getElementText(dnElement);

           // The object's DN, when present, is logged in place of its keyValue attribute.
           if (objectDN!=null) {

             keyValue = new StringBuffer("<").append(objectDN).append(">").toString();
           } else {

             keyValue = new StringBuffer("<").append(keyValue).append(">").toString();
           }

           WGRASMgr.message("WGCFG_0010I", adminID, keyValue);
         }
       }

       // The new item is passed to WGResourceUpdate. It also becomes rpnd, which windowClosed
       // hands to the task manager.
       WGResourceUpdate.updateResource(connMgr, 0, this.wlListItem, null);

       rpnd =new ResourcePaneNodeData(this.wlListItem);

       // Setting 1 here is the only way the outcome reported on close is marked as completed.
       wayCompleted=1;

       // Creating a "wlAcl" object also refreshes the parent, because the parent's list item is
       // passed to updateResource as well.
       if ((rpnd.getClassName()).equalsIgnoreCase("wlAcl")){

         WGResourceUpdate.updateResource(connMgr, 0, parentObject.wlListItem, null);
       }
    } else {

      // On any other return code the wizard stays open so the user can correct input. When the
      // reply carries no text, the message is "unknownGatewayError" with the code as its
      // parameter.
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

       String errorText = XMLDoc.getElementText(((XMLDoc)msg).getRootElement());

       if((errorText==null)||(errorText.trim().length()==0)) {
          
         String [] params = new String[1];
         params[0] = Integer.toString(msg.getRc());

         errorText = ResourceManager.getString("unknownGatewayError", params);
       }

       WGMessageBox.show(owner, ResourceManager.getString("productTitle"),
                              errorText, 0);

       if (wizardPanelArray.length > 1) {
         backButton.setEnabled(true);
       }
       nextButton.setEnabled(true);

       return;
    }
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    dispose();
  }


  ///////////////////////////////////////////////////////////////////////////
  // PRIVATE FUNCTIONS
  ///////////////////////////////////////////////////////////////////////////

  private void setUpPanels() {

    // Leaves wizardPanelArray null and currPanelIndex at -1 when there is no predef data, no
    // matching screen, or no panel elements.
    String traceMethod = traceclass + "setUpPanels(): ";
    PreDefManager preDef = connMgr.getPreDef();

    if (preDef!=null) {

      if (GuiTrace.isLogging()) {

        GuiTrace.trace(traceMethod + "This is the predef info for the class object pair");

        Element classTypePairInfo = preDef.getClassTypeInfo(objectClass, objectType);

        GuiTrace.trace(traceMethod + XMLDoc.toFormatedString(classTypePairInfo));
      }

      // The screen is chosen by class, type and the action's "screenid" attribute.
      Element windowElement = preDef.getScreenByScreenID(objectClass, objectType, action.getAttribute("screenid"));

      if (windowElement!=null) {

        NodeList panelList= XMLDoc.getChildElements(windowElement,"panel");

        if ((panelList!=null)&&(panelList.getLength()>0)) {

          panelElementVector = new Vector();

          boolean showOnlyWap = WGGuiProperties.getGuiPropertyAsBool("showOnlyWap", false);

          for(int i=0;i<panelList.getLength();i++) {

            Element panelElement = (Element)panelList.item(i);

            // Check to see if the component is installed before adding a panel.

            String compIDStr=panelElement.getAttribute("cid");
            // A missing or blank cid counts as 0 and is still checked with isComponentInstalled.
            // An unparseable cid, such as "abc", becomes -1 and its panel is dropped.
            long componentID=0;
            if (compIDStr!=null&&!compIDStr.trim().equals("")) {

              compIDStr=compIDStr.trim();

              try {

                componentID=Long.parseLong(compIDStr);

              } catch (Exception e) {

                if (GuiTrace.isLogging())  GuiTrace.trace(traceMethod + "Exception parsing cid '"+compIDStr+"'");
                componentID=-1;
              }
            }

            // Only add the screen if the cid is >= 0 
            // and the component is installed.
            if ((componentID>=0) && connMgr.isComponentInstalled(componentID)) {

              // With the "showOnlyWap" GUI property on, only panels with wap="1" are kept.
              if ((!showOnlyWap)||(hasWapAttr(panelElement))) {

                // On a gateway where isWesGateway is true, panels whose "wes" value trims to "1"
                // or "2" are dropped. All other panels are kept.
                if (connMgr.isWesGateway()) {

                    String isWesStr=panelElement.getAttribute("wes");

                    if ((isWesStr==null)||
                        (!(isWesStr.trim().equals("1"))&&(!isWesStr.trim().equals("2")))) { 

                        // Only add the panel if the attribute is not set or if 
                        // it is set and the "wes" attribute is set to false
                        // (not 1 or 2).

                        panelElementVector.addElement(panelElement);


                    }
                }
                else    // add it since it is not a wes
                    panelElementVector.addElement(panelElement);
              }
            }
          }


          // Create the array to hold all of the wizard panels (Note that we may not create all
          // of this panel depending on what panel is selected).

          wizardPanelArray = new WGPanel[panelElementVector.size()];

          // Slots are filled lazily. Index i in this array always matches element i in
          // panelElementVector and card name i.
          for(int i=0;i < wizardPanelArray.length; i++) wizardPanelArray[i]=null;

          // Create a panel with index "0" and add it to the right pane and show it.

          createNewPanel(0);

          rightPaneLayout.show(rightPane,Integer.toString(0));

          currPanelIndex = 0;

          // Set some GUI elements and create the array which will hold the order that the panels
          // will appear.

          backButton.setEnabled(false);

          // A one-panel wizard shows Finish from the start.
          if (wizardPanelArray.length==1) nextButton.setText(ResourceManager.getString("finish"));

          // The default chain is strictly sequential. With three panels it is {1, 2, -1}.
          panelOrderArray = new int[wizardPanelArray.length];

          // Initialize the panelOrderArray such that each panel points to the next panel and
          // the last panel points to a "-1"

          for(int i=0; i<wizardPanelArray.length; i++) {

            if (i < wizardPanelArray.length - 1) {

              panelOrderArray[i]=i+1;

            } else {

              panelOrderArray[i]=-1;
            }
          }
        }
      }
    }
  }

  /**
   * Out-of-range indexes are ignored. When construction fails, the slot stays null, and the Next
   * listener uses that null to stay put.
   */
  private void createNewPanel(int panelIndex) {

    if((panelIndex>=0)&&(panelIndex<wizardPanelArray.length)) {

      Element panelElement = (Element)panelElementVector.elementAt(panelIndex);

      try {

        wizardPanelArray[panelIndex] = new WGPanel(panelElement, connMgr,
                                                objectClass, objectType,
                                                action, parentObject);

        // A new panel starts from the current defaults, including values that earlier panels
        // pushed into defaultValTable.
        wizardPanelArray[panelIndex].updateValues(defaultValTable);
        wizardPanelArray[panelIndex].addKeyListener(escEnterKeyAdapter);
        rightPane.add(Integer.toString(panelIndex),new WGScrollPane(wizardPanelArray[panelIndex]));

      } catch(AWTException e) {

        if (GuiTrace.isLogging()) GuiTrace.trace(traceclass + "createNewPanel(): " + e);
      }
    }
  }

  private void createNewObject() {

    // If there is no predef data or no field-attribute info, nothing is sent and the buttons stay
    // as they were.
    PreDefManager preDef = connMgr.getPreDef();

    if (preDef!=null) {

      Node fieldAttrInfo = preDef.getFieldAttributeInfo(objectClass, objectType);

      if (fieldAttrInfo!=null) {

        // The buttons stay disabled until result or parserBarfed re-enables them.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        nextButton.setEnabled(false);
        backButton.setEnabled(false);

        Hashtable allPanelResults = new Hashtable();

        // For "mk" requests, fields marked required="1" that have default text are seeded into the
        // results. A required value that is not numeric counts as 0, so that field is skipped.
        if (action.getAttribute("screenid").equalsIgnoreCase("mk")) {

          for(Node fieldNode=fieldAttrInfo.getFirstChild(); fieldNode!=null;
              fieldNode=fieldNode.getNextSibling()){

            if(fieldNode.getNodeType() == Node.ELEMENT_NODE) {

              Element fieldElement = (Element)fieldNode;

              String reqField = fieldElement.getAttribute("required");

              if (reqField == null) {
                reqField = new String("0");
              }
              int isReq = 0;

              try  {
                isReq = Integer.parseInt(reqField);
              } catch (NumberFormatException e){}

              String fieldValue = XMLDoc.getElementText(fieldElement);

              if (isReq == 1 && fieldValue != null) {

                fieldValue = fieldValue.trim();
                allPanelResults.put(fieldElement.getNodeName(), fieldValue);
              }
            }
          }
        }

        // Only panels the user actually reached were built, so panels skipped by a selector add
        // nothing to the request.
        for(int i=0;i<wizardPanelArray.length;i++) {

          if(wizardPanelArray[i]!=null) {

             if (action.getAttribute("screenid").equalsIgnoreCase("mk"))
               wizardPanelArray[i].removeDisabledRequiredValues(allPanelResults);

             wizardPanelArray[i].addMkResults(allPanelResults);
          }
        }

        // "primaryou" may hold one string or a Vector. In the Vector case its first element
        // becomes the request's "suffix".
        String primaryOu = "";

        Object primaryOuObj = allPanelResults.get("primaryou");

        if (primaryOuObj instanceof String) {

          primaryOu = (String)primaryOuObj;

        } else if (primaryOuObj instanceof Vector) {

          Vector primaryVec = (Vector)primaryOuObj;

          if (primaryVec.size()>0) primaryOu = (String)primaryVec.elementAt(0);
        }

        //Remove the objectclass container because it is set by oc="....".

        if(!allPanelResults.isEmpty()) {

          allPanelResults.remove("objectclass");
        }

        //Remove the objecttype container because it is set by ot="....".
	if(!allPanelResults.isEmpty()) {
          allPanelResults.remove("objecttype");
        }          

        CmdReqFactory cmdRequest = new CmdReqFactory();

        Element request = cmdRequest.getRootElement();

        request.setAttribute("op", action.getAttribute("screenid"));

        if (objectClass!=null&&!objectClass.equals("")) {

          request.setAttribute("oc",objectClass);
        }

        if (objectType!=null&&!objectType.equals("")) {

          request.setAttribute("ot",objectType);
        }

        if (primaryOu!=null&&!primaryOu.equals("")) {

          request.setAttribute("suffix",primaryOu);
        }

        // Place the elements from the panel into the XMLDoc

        Enumeration allPanelResultIds = allPanelResults.keys();

        // A Vector value produces one element per entry, all with the same name. Hashtable key
        // order is unspecified, so the element order is not fixed.
        while(allPanelResultIds.hasMoreElements()) {

          String propID = (String)allPanelResultIds.nextElement();

          Object retVal = allPanelResults.get(propID);

          if (retVal instanceof String) {

            cmdRequest.addElementAndText(propID,(String)retVal);

          } else if (retVal instanceof Vector) {

            Vector retValVector = (Vector)retVal;

            String traceString = traceclass + "createNewObject(): ";

            if (GuiTrace.isLogging()) GuiTrace.trace (traceString + "There are multiple values to add for "+propID+".");

            for(int i=0;i<retValVector.size();i++) {

              String value=(String)retValVector.elementAt(i);

              if (GuiTrace.isLogging()) GuiTrace.trace (traceString + "Adding the value "+ value + ".");

              cmdRequest.addElementAndText(propID,value);
            }
          }
        }

        if (GuiTrace.isLogging()) {

          String traceMethod = traceclass + "createNewObject(): ";

          GuiTrace.trace (traceMethod + cmdRequest.toFormatedString());
          GuiTrace.trace (traceMethod + XMLDoc.toFormatedString(wlListItem));
        }

        // This wizard is the receiver, so the reply comes back through result or parserBarfed.
        SendCmdMsg sender = new SendCmdMsg(connMgr, cmdRequest, this, action);
        sender.sendMsg();
      }
    }
  }

  /**
   * Every attribute of the action element, screenid included, becomes a default. For gateway
   * classes, an "ls" of wlCfg then adds configuration values on top, which may replace action
   * values that have the same name.
   */
  private void setDefaultValuesFromAction() {

    NamedNodeMap attributes = action.getAttributes();

    if ((attributes!=null)&&(attributes.getLength()>0)) {

      for (int i=0;i<attributes.getLength();i++){

        Attr att = (Attr)attributes.item(i);

        String attName = att.getNodeName();

        String attValue = att.getNodeValue();

        if ((attName!=null)&&(attValue!=null)) {

          defaultValTable.put(attName, attValue);
        }
      }
    }

    //Does a ls of the wlconfig to get the default info if the objectClass is gateway.

    if (objectClass.equalsIgnoreCase("ibm-wlGateway")||
        objectClass.equalsIgnoreCase("wlGateway")){

      // Next stays disabled until the configuration reply arrives. Both callbacks re-enable it,
      // whatever the return code.
      nextButton.setEnabled(false);

      CmdReqFactory cmdRequest = new CmdReqFactory();
      Element request = cmdRequest.getRootElement();
      request.setAttribute("op", "ls");
      request.setAttribute("oc", "wlCfg");
      request.setAttribute("ot", "wlCfg");

      if (GuiTrace.isLogging()) {

        GuiTrace.trace(traceclass+"setDefaultValuesFromAction(): " + cmdRequest.toFormatedString());
      }

      SendCmdMsg sender = new SendCmdMsg(connMgr, cmdRequest,
        new IReceiveCmdMessage(){

          public void parserBarfed() {

            nextButton.setEnabled(true);
          }

          public void result(MsgProcessor msg) {

            if (msg.getRc() == 0 ) {

              Element virtList=XMLDoc.getFirstChildElement(((XMLDoc)msg).getRootElement(),"wlList");

              if (virtList!=null) {

                Node wlConfig=XMLDoc.getFirstChildElement(virtList,"wlListItem");

                if (wlConfig.hasChildNodes()) {

                  for (Node currChild=wlConfig.getFirstChild();currChild!=null;
                       currChild = currChild.getNextSibling()) {

                    if (currChild.getNodeType() == Node.ELEMENT_NODE) {

                      Element childEle = (Element)currChild;

                      String cNodeName = childEle.getNodeName();

                      String cValue = XMLDoc.getElementText(childEle);

                      // Blank values and "ldappasswd" are not copied into the defaults. Values
                      // that arrive after panel 0 is built reach the panels only through later
                      // updateValues calls.
                      if (!((cValue==null)||(cValue.trim().equals(""))||(cNodeName.equalsIgnoreCase("ldappasswd")))) {

                        defaultValTable.put(cNodeName, cValue.trim());
                      }
                    }
                  }
                }
              }
            }

            nextButton.setEnabled(true);
          }
        }, action);

        sender.sendMsg();
    }
  }

  /**
   * Searches the chain for the entry that points at currIndex and returns its position, or 0 when
   * none does. With the order {2, -1, 4, -1, -1}, index 4 gives 2.
   */
  private int getPreviousIndex(int currIndex) {

    int retVal = 0;

    if ((currIndex>=0)&&(panelOrderArray!=null)&&(panelOrderArray.length>0)) {

      boolean found = false;

      for(int i=0;((i<panelOrderArray.length)&&(!found));i++) {

        if (panelOrderArray[i] == currIndex) {

          found=true;
          retVal = i;
        }
      }
    }

    return retVal;
  }

  /**
   * Returns the order entry for currIndex, or 0 when the index is out of range or there is no
   * chain.
   */
  private int getNextIndex(int currIndex) {

    int retVal = 0;

    if ((currIndex>=0)&&(panelOrderArray!=null)&&(panelOrderArray.length>currIndex)) {

      retVal = panelOrderArray[currIndex];
    }

    return retVal;
  }

  /**
   * Traced with five panels, the selector at 0, range {1,4} and selection {2,4}. The range entries
   * are first cleared to give {1,-1,-1,-1,-1}. The links then become 0→2 and 2→4. Because the
   * range ends at the last index, the last selected panel gets -1. The result {2,-1,4,-1,-1} runs
   * 0→2→4→end. With range {1,3} instead, the last selected panel would link to 4.
   */
  private void adjustPanelOrderArray(WGPanel currPanel) {

    // This method will be called if the current panel is a selector panel and it
    // will add the new panels to the panelOrder array and adjust the array accordingly.

    int [] selArray = currPanel.getSelectedPanels();

    if (selArray!=null) {

      int[] selRangeArray = currPanel.getSelectedPanelRange();

      if (GuiTrace.isLogging()) {

        GuiTrace.trace (traceclass+"adjustPanelOrderArray(): The selArray is not null.");
        GuiTrace.trace (traceclass+"adjustPanelOrderArray(): The values for the range are "+
                                      selRangeArray[0]+" "+selRangeArray[1]+".");
      }

      // The chain is rewritten only when both range ends are set, the range lies after the current
      // panel, and it fits inside the array.
      if ((selRangeArray[0]!=-1)&&(selRangeArray[1]!=-1)&&(selRangeArray[0]>currPanelIndex)&&
            (selRangeArray[1]<panelOrderArray.length)) {

        // Replace all the entries between the range values with -1.

        for(int k=selRangeArray[0];k<=selRangeArray[1];k++) {

          panelOrderArray[k]=-1;
        }

        int insertAt = currPanelIndex;

        int insertTo = currPanelIndex;

        if (GuiTrace.isLogging())
          GuiTrace.trace (traceclass+"adjustPanelOrderArray(): There are "+
                                        selArray.length+"elements in the selArray");

        for (int i=0;i<selArray.length;i++) {

          int nextToInsert=selArray[i];

          panelOrderArray[insertAt]=nextToInsert;

          insertAt=nextToInsert;
        }

        int lastEntry;

        if (selRangeArray[1]==panelOrderArray.length-1) {

          lastEntry=-1;

        } else {

          lastEntry=selRangeArray[1]+1;
        }

        if ((insertAt>=selRangeArray[0])&&(insertAt<=selRangeArray[1])) {

          panelOrderArray[insertAt]=lastEntry;
        }

        for(int i=0;i<panelOrderArray.length;i++) {

          if (GuiTrace.isLogging()) {
            GuiTrace.trace(traceclass+"adjustPanelOrderArray(): "+
               "This is the value of index "+i+" "+panelOrderArray[i]+".");
          }
        }
      }
    }
  }

  /**
   * True only when the "wap" attribute trims to "1".
   */
  private boolean hasWapAttr(Element panelElement) {

    boolean hasWapAttr=false;

    if (panelElement!=null) {

      String value = panelElement.getAttribute("wap");

      if (value!=null&&value.trim().equals("1")) hasWapAttr=true;
    }

    return hasWapAttr;
  }

  protected void removeConnListener() {

     connMgr.removeConnListener(connListener);
  }

  /**
   * Only a dropped connection acts: it closes the wizard. Connect and auth-failure events are
   * ignored.
   */
  protected ConnListener connListener = new ConnListener() {

    public void connected(String host, int port) {}

    public void authFailed(String host, int port) {}

    public void connDropped(int status) {

      getThis().dispose();
    }
  };


  ///////////////////////////////////////////////////////////////////////////
  // Fields.
  ///////////////////////////////////////////////////////////////////////////

  boolean firstTime = true;

  /**
   * 0 means closed without creating anything. result sets it to 1 after a successful reply.
   */
  int wayCompleted=0;

  /**
   * Set in result from the created list item and reported to the task manager on close.
   */
  ResourcePaneNodeData rpnd=null;

  WGButton nextButton = new WGButton(ResourceManager.getString("next"));

  private WGButton backButton = new WGButton(ResourceManager.getString("back"));

  WGButton cancelButton = new WGButton(ResourceManager.getString("cancel"));

  private WGButton tipButton = new WGButton(ResourceManager.getString("tip"));

  private JPanel buttonPanel = new JPanel();

  private JPanel mainPanel = new JPanel();

  private JPanel rightPane = new JPanel();
  private CardLayout rightPaneLayout = new CardLayout();

  private WGWizardGraphic graphicPanel = new WGWizardGraphic();

  private ResourcePaneNodeData parentObject;

  Element action=null;

  private String objectClass="";

  private String objectType="";

  private ConnMgr connMgr=null;

  /**
   * Panel slots in panelElementVector order. Null until setUpPanels runs, and each slot stays null
   * until that panel is first reached.
   */
  WGPanel[] wizardPanelArray = null;

  private Vector  panelElementVector=null;

  /**
   * For each panel index, the index of the panel shown after it, or -1 when that panel is the last
   * in the chain.
   */
  private int [] panelOrderArray=null;

  /**
   * Values shared across panels. Constructor defaults, the gateway configuration reply and each
   * panel's addMkResults all write into it, and each panel reads it through updateValues.
   */
  private Hashtable defaultValTable = new Hashtable();

  /**
   * Index of the panel in view, or -1 when no panels were set up.
   */
  private int currPanelIndex=-1;

  /**
   * The item from the most recent successful reply. result writes it before it logs, updates and
   * builds rpnd.
   */
  private Element wlListItem=null;

  private JFrame owner;

  private static final String traceclass="WGWizard::";

  public static final String copyright = 
  "\n\n(C) Copyright (c) 1998, 2002. Sample Vendor. All rights reserved.\n\n";

  /**
   * Escape clicks Cancel. Enter clicks Next unless the key came from a WGButton, in which case it
   * is left alone.
   */
  private KeyAdapter escEnterKeyAdapter = new KeyAdapter() {

    public void keyPressed(KeyEvent e) {

      Object source = e.getSource();
      if (e.getKeyCode()==KeyEvent.VK_ESCAPE) {

        cancelButton.doClick();
        e.consume();

      } else if ((e.getKeyCode()==KeyEvent.VK_ENTER) && !(source instanceof WGButton)) {

        nextButton.doClick();
        e.consume();
      }
    }

  };
}
