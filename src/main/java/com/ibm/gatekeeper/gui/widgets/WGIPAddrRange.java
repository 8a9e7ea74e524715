package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.common.StringOperations;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Edits a range of addresses as two address fields, the start and the end.
 * The value is one text: "start-end", e.g. "10.0.0.1-10.0.0.20". When only one
 * address is entered the value is that address alone, and when none is, "".
 */
public class WGIPAddrRange extends WGWidget
{
  public WGIPAddrRange()
  {
    mnemonicCtrl = startAddr.getMnemonicCtrl();

    // The fields sit in an inner panel, so that addWidgetHelp gives them the range's own help.
    JPanel inputPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
    inputPanel.add( startAddr );
    inputPanel.add( new JLabel( SEPARATOR ) );
    inputPanel.add( endAddr );

    mainPanel.setLayout( new BorderLayout() );
    mainPanel.add( "Center", inputPanel );
  }

  public void setValue( String value )
  {
    if (value == null)
      value = "";

    startAddr.setValue( StringOperations.getFirstSepText( value, SEPARATOR ).trim() );
    endAddr.setValue( StringOperations.removeFirstSepText( value, SEPARATOR ).trim() );

    originalValue = getValue();
  }

  public String getValue()
  {
    String start = startAddr.getValue();
    String end = endAddr.getValue();

    if (start.equals( "" ))
      return end;
    if (end.equals( "" ))
      return start;
    return start + SEPARATOR + end;
  }

  /**
   * When parentChangedToSelected is set, a change is always reported.
   */
  public boolean hasChanged()
  {
    return parentChangedToSelected || !originalValue.equals( getValue() );
  }

  private static final String SEPARATOR = "-";

  WGIPAddrField startAddr = new WGIPAddrField();
  WGIPAddrField endAddr = new WGIPAddrField();

  private String originalValue = "";
}
