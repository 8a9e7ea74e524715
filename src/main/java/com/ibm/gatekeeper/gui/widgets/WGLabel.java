/*
 * Shows fixed text as a widget that is never required, always valid and never changed. setValue
 * first swaps the text for its entry in an optional lookup table. By default it then strips the
 * mnemonic marker and sets that mnemonic on the label. getValue returns the shown text.
 */
package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.common.StringOperations;

import java.awt.FlowLayout;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.UIManager;

import org.w3c.dom.Element;

public class WGLabel extends WGWidget {

  public WGLabel(String labelTxt)
  {
    // The label has to exist before setValue, which writes to it.
    label = new JLabel();
    setValue(labelTxt);
    init();
  }

  public WGLabel()
  {
    label = new JLabel();
    init();
  }

  public WGLabel(boolean passInUseAmpersandAsMnemonic)
  {
    label = new JLabel();
    useAmpersandAsMnemonic = passInUseAmpersandAsMnemonic;
    init();
  }

  public void updateUI()
  {
    // label is assigned only in the constructor body, so it can still be null if updateUI runs
    // during superclass construction.
    if (label != null)
    {
      label.setFont(UIManager.getDefaults().getFont("Label.font"));
    }
    super.updateUI();
  }

  /* This routine initializes the Ring definitions for the table */
  public void setRingTable(Hashtable curRingTable)
  {
    ringTable = curRingTable;
  }
  public boolean isRequired()
  {
    return(false);
  }

  public boolean isControlValid()
  {
    return(true);
  }

  public boolean hasChanged()
  {
    return(false);
  }

  public String getValue()
  {
    return(label.getText());
  }

  public String getXMLValue()
  {
    String selectValue = getValue();
    return(selectValue);
  }

  // If we are using a RingTable, try to insert the translated value
  public void setValue(String value)
  {
    if (ringTable != null)
    {
      // Hashtable rejects null keys, so a null value skips the lookup; a value with no entry is
      // shown as given.
      if (!ringTable.isEmpty() && value != null)
      {
        String checkString = (String)ringTable.get(value);
        if (checkString != null)
        {
          value = checkString;
        }
      }
    }

    if (useAmpersandAsMnemonic)
    {
      label.setText(StringOperations.removeMnemonicFromString(value));
      label.setDisplayedMnemonic(StringOperations.getMnemonicFromString(value));
    }
    else
    {
      label.setText(value);
    }
  }

  private void init()
  {
    FlowLayout myFlowLayout = new FlowLayout();
    myFlowLayout.setAlignment(FlowLayout.LEFT);

    mainPanel.setLayout(myFlowLayout);
    mainPanel.add(label);
  }

  /**
   * Only the boolean constructor can turn mnemonic extraction off.
   */
  private boolean useAmpersandAsMnemonic = true;
  private Element nodeElement = null;
  private boolean readOnly = false;
  private Hashtable ringTable = null;

  public JLabel label;

  public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Vendor Ltd. All rights reserved.\n\n";
}
