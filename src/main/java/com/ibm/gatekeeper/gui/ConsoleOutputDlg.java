/*
 * Modeless dialog with four check boxes that route error, warning and informational log messages,
 * and trace output, to the console. The constructor sets up the controls, wires the listeners and
 * calls arrangeControls, which reads the current WGRASMgr masks into the check boxes and packs the
 * dialog. The constructor then centers and shows the dialog. OK turns console trace on or off,
 * rebuilds the message mask from the checked boxes, saves the settings and disposes the dialog;
 * Cancel only disposes it. The key and window listeners handle Escape, set the first focus through
 * isFirstActivation, and remove help when the dialog closes.
 */
package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.gui.common.CommonGui;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGScrollPane;
import com.ibm.gatekeeper.gui.help.ContextHelp;
import com.ibm.gatekeeper.gui.widgets.WGButton;
import com.ibm.gatekeeper.gui.widgets.WGCheckBox;
import com.ibm.gatekeeper.gui.widgets.WGLabel;
import com.ibm.gatekeeper.wgRasMgr.WGRASMgr;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;


/**
 * Dialog for user to turn trace and log messages to the console on or off.
 *
 *
 */

public class ConsoleOutputDlg extends JDialog
{
  public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";


  /** ------------------------- constructor ------------------------------ */

  public ConsoleOutputDlg(JFrame consoleOptionsMenuParentFrame)
  {
    // The false argument makes the dialog modeless, and the title comes from the resource bundle.
    super(consoleOptionsMenuParentFrame, ResourceManager.getString("consoleOutputPanelTitle"), false);


    // Closing from the window frame disposes the dialog, which fires windowClosed, so the window
    // listener still calls removeHelp.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    // To be able to call WGDoRequestFocus, we have to keep track
    // of the initial call to 'windowActive' (done below) and then
    // give the cancel button the focus so that the first tab goes
    // to the OK button

    initCtrls();

    // There are four rows and one column with a 5 pixel vertical gap, one row for each check box
    // in the order they are added.
    checkBoxPanel.setLayout(new GridLayout(4, 1, 0, 5));  // rows, cols, hgap, vgap

    checkBoxPanel.add(errMessageToConsoleCheckBox);
    checkBoxPanel.add(warnMessageToConsoleCheckBox);
    checkBoxPanel.add(infoMessageToConsoleCheckBox);
    checkBoxPanel.add(traceToConsoleCheckBox);

    // -- button panel

    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    Vector vctCtrls = new Vector();

    vctCtrls.addElement(okButton);
    vctCtrls.addElement(cancelButton);

    // Both buttons are sized to the width of the wider one so they match.
    CommonGui.setCompSize(vctCtrls, CommonGui.getWidestComponentWidth(vctCtrls));

    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);


    okButton.setDefaultCapable(true);
    // Pressing Enter anywhere in the dialog triggers OK.
    getRootPane().setDefaultButton(okButton);


    addWindowListener(new ConsoleOutputDlgWindowListener(this));

    okButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        final String KWHERE = "okButton.addActionListener.actionPerformed";
        final String DELIM = " ";

        // The mask starts empty, and each checked box appends its token and a space. For example,
        // with info and error checked the mask is "TYPE_INFO TYPE_ERR ", and with none checked it
        // is an empty string.
        StringBuffer mask = new StringBuffer("");

        WGRASMgr.trace("TestGUITrace", "3E", this, KWHERE, "--user just clicked OK--");

        // Trace is switched on or off directly rather than through the message mask.
        if (traceToConsoleCheckBox.checkBox.isSelected())
        {
          WGRASMgr.trace("TestGUITrace", "3", this, KWHERE, "--user turning trace to console ON--");
          WGRASMgr.turnTraceToConsoleOutputOn();
        }
        else
        {
          WGRASMgr.trace("TestGUITrace", "3", this, KWHERE, "--user turning trace to console OFF--");
          WGRASMgr.turnTraceToConsoleOutputOff();
        }


        if (infoMessageToConsoleCheckBox.checkBox.isSelected())
        {
          WGRASMgr.trace("TestGUITrace", "3", this, KWHERE, "--user turning informational messages to console ON--");
          mask.append("TYPE_INFO");
          mask.append(DELIM);
        }
        else
        {
          WGRASMgr.trace("TestGUITrace", "3", this, KWHERE, "--user turning informational messages to console OFF--");
        }


        if (warnMessageToConsoleCheckBox.checkBox.isSelected())
        {
          WGRASMgr.trace("TestGUITrace", "3", this, KWHERE, "--user turning warning messages to console ON--");
          mask.append("TYPE_WARN");
          mask.append(DELIM);
        }
        else
        {
          WGRASMgr.trace("TestGUITrace", "3", this, KWHERE, "--user turning warning messages to console OFF--");
        }


        if (errMessageToConsoleCheckBox.checkBox.isSelected())
        {
          WGRASMgr.trace("TestGUITrace", "3", this, KWHERE, "--user turning error messages to console ON--");
          mask.append("TYPE_ERR");
          mask.append(DELIM);
        }
        else
        {
          WGRASMgr.trace("TestGUITrace", "3", this, KWHERE, "--user turning error messages to console OFF--");
        }

        WGRASMgr.trace("TestGUITrace", "2", this, KWHERE,
                          new StringBuffer().append("--about to call setConsoleMessageEventMask with mask=").append(mask.toString()).toString());

        // The mask is set before saveSettings so that the saved settings include the new choice.
        WGRASMgr.setConsoleMessageEventMask(mask.toString());

        // at this point, have all msg events that were noted by WGRASMgr and
        // now they have to be set

        WGRASMgr.saveSettings();
        // Disposing fires windowClosed, so the help entries are removed on OK as well as on
        // Cancel.
        dispose();
      }
    });

    cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        dispose();
      }
    });


    // Escape in the dialog is routed to a click on the cancel button.
    addKeyListener(new ConsoleOutputDlgKeyListener(this));


    // This has to run after initCtrls and the panel setup above, because it adds those panels to
    // mainPanel and then packs.
    arrangeControls();

    // The dialog is centered before it is made visible. Because the constructor itself shows the
    // dialog, callers only need to construct it.
    CommonGui.centerWindow(this);
    setVisible(true);
  }


  /** ================================
   * ----------- arrangeControls ---------------------
   */

  private void arrangeControls()
  {
    final String KWHERE = "arrangeControls()";

    GridBagLayout gbag;

    gbag = new GridBagLayout();
    GridBagConstraints gbc;


    getContentPane().setLayout(new BorderLayout());
    // The scroll pane wraps mainPanel, so every control is added to mainPanel rather than to the
    // content pane.
    getContentPane().add("Center", scrollPane);



    mainPanel.setLayout(gbag);

    gbc = new GridBagConstraints();
    gbc.insets = new Insets(5, 2, 2, 5);  // top, left, bottom, right
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;

    gbag.setConstraints(toConsoleLabel, gbc);
    mainPanel.add(toConsoleLabel);


    // This must run before the setSelected calls below. It replaces the field defaults with the
    // current WGRASMgr state.
    getValuesFromWGRASMgrAndSetCheckBoxValues();

    infoMessageToConsoleCheckBox.checkBox.setSelected(bInfoMessage);
    warnMessageToConsoleCheckBox.checkBox.setSelected(bWarnMessage);
    errMessageToConsoleCheckBox.checkBox.setSelected(bErrMessage);
    traceToConsoleCheckBox.checkBox.setSelected(bTrace);

    // The 40 pixel left inset indents the check boxes under the label. A gridheight of 4 spans
    // rows 1 to 4, and the WEST anchor carries over from the label.
    gbc.insets = new Insets(5, 40, 2, 5);  // top, left, bottom, right
    gbc.gridwidth = 2;
    gbc.gridheight = 4;
    gbc.gridx = 0;
    gbc.gridy = 1;

    gbag.setConstraints(checkBoxPanel, gbc);
    mainPanel.add(checkBoxPanel);



    gbc.insets = new Insets(5, 5, 5, 5);  // top, left, bottom, right
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.gridx = 0;
    // Row 5 holds no component, so it takes no height and the buttons sit directly below the check
    // boxes. The EAST anchor right-aligns them.
    gbc.gridy = 6;
    gbc.anchor = GridBagConstraints.EAST;

    gbag.setConstraints(buttonPanel, gbc);
    mainPanel.add(buttonPanel);



    // The dialog is sized to the preferred size of its contents, so no explicit size is set.
    pack();
  }


  /** ================================
   * ----------- getValuesFromWGRASMgrAndSetCheckBoxValues ---------------------
   */

  private void getValuesFromWGRASMgrAndSetCheckBoxValues()
  {
    final String KWHERE = "getValuesFromWGRASMgrAndSetCheckBoxValues()";


    WGRASMgr.trace("TestGUITrace", "3", this, KWHERE, "--just inside--");


    // how Masks work
    // Mask is a String and contains the tokens: e.g. TYPE_ERR, TYPE_INFO

    String msgMask = "";
    // The mask is a string of tokens, and each flag is set by a substring test. A mask of
    // "TYPE_ERR " sets only bErrMessage.
    msgMask = WGRASMgr.showCurrentConsoleMessageEventMask();

    if (msgMask.indexOf("TYPE_INFO") >= 0)
    {
      bInfoMessage = true;
    }
    else
    {
      bInfoMessage = false;
    }

    if (msgMask.indexOf("TYPE_WARN") >= 0)
    {
      bWarnMessage = true;
    }
    else
    {
      bWarnMessage = false;
    }

    if (msgMask.indexOf("TYPE_ERR") >= 0)
    {
      bErrMessage = true;
    }
    else
    {
      bErrMessage = false;
    }

    String traceMask = "";
    traceMask = WGRASMgr.showCurrentConsoleTraceEventMask();

    // Any "TYPE_" token at all in the trace mask counts as trace on, so even a single trace type
    // checks the box.
    if (traceMask.indexOf("TYPE_") >= 0)
    {
      bTrace = true;
    }
    else
    {
      bTrace = false;
    }
  }


  /** ================================
   * ----------- initCtrls ---------------------
   */

  private void initCtrls()
  {
    // Each widget gets a help id, and WGWidgetFactory.addHelp registers it for context help.
    // removeHelp undoes this for the same six widgets.
    traceToConsoleCheckBox.setCheckBoxText(ResourceManager.getString("traceStatements"));
    traceToConsoleCheckBox.setHelp("#H2021");
    WGWidgetFactory.addHelp(traceToConsoleCheckBox);


    infoMessageToConsoleCheckBox.setCheckBoxText(ResourceManager.getString("infoLogMessages"));
    infoMessageToConsoleCheckBox.setHelp("#H2020");
    WGWidgetFactory.addHelp(infoMessageToConsoleCheckBox);


    warnMessageToConsoleCheckBox.setCheckBoxText(ResourceManager.getString("warnLogMessages"));
    warnMessageToConsoleCheckBox.setHelp("#H2019");
    WGWidgetFactory.addHelp(warnMessageToConsoleCheckBox);

    errMessageToConsoleCheckBox.setCheckBoxText(ResourceManager.getString("errLogMessages"));
    errMessageToConsoleCheckBox.setHelp("#H2018");
    WGWidgetFactory.addHelp(errMessageToConsoleCheckBox);


    okButton.setHelp("#H2024");
    WGWidgetFactory.addHelp(okButton);


    cancelButton.setHelp("#H2025");
    WGWidgetFactory.addHelp(cancelButton);
  }



  /* ---------------------- removeHelp ---------------------------- */

  final void removeHelp()
  {
    // This is called from windowClosed, after OK, Cancel or a frame close has disposed the dialog.
    ContextHelp.removeHelp(traceToConsoleCheckBox);
    ContextHelp.removeHelp(infoMessageToConsoleCheckBox);
    ContextHelp.removeHelp(warnMessageToConsoleCheckBox);
    ContextHelp.removeHelp(errMessageToConsoleCheckBox);
    ContextHelp.removeHelp(okButton);
    ContextHelp.removeHelp(cancelButton);
  }

  /* ---------------------- toString ---------------------------- */

  public String toString()
  {
    StringBuffer sb = new StringBuffer("");
    sb.append("nothing");
    return sb.toString();
  }


  /**
   * These defaults never reach the check boxes, because getValuesFromWGRASMgrAndSetCheckBoxValues
   * overwrites all four before they are applied.
   */
  private boolean bTrace = false;
  private boolean bInfoMessage = false;
  private boolean bWarnMessage = true;
  private boolean bErrMessage = true;

  private JPanel mainPanel = new JPanel();
  private WGScrollPane scrollPane = new WGScrollPane(mainPanel);
  private JPanel buttonPanel = new JPanel();
  private JPanel checkBoxPanel = new JPanel();

  private WGLabel toConsoleLabel = new WGLabel(ResourceManager.getString("consoleOutputInstructions"));

  private WGCheckBox traceToConsoleCheckBox = new WGCheckBox(new Vector());
  private WGCheckBox infoMessageToConsoleCheckBox = new WGCheckBox(new Vector());
  private WGCheckBox warnMessageToConsoleCheckBox = new WGCheckBox(new Vector());
  private WGCheckBox errMessageToConsoleCheckBox = new WGCheckBox(new Vector());

  private WGButton okButton = new WGButton(ResourceManager.getString("ok"));
  /**
   * This field is package-private so the key and window listeners can click and focus it.
   */
  WGButton cancelButton = new WGButton(ResourceManager.getString("cancel"));

  /**
   * The window listener reads this flag and clears it, so the cancel button is given focus only on
   * the first activation.
   */
  boolean isFirstActivation = true;

} // end ConsoleOutputDlg
