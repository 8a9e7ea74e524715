/*
 * Edits a dotted address as four separate octet text fields, shown in one bordered row with three
 * separator labels between them. setValue splits a dotted string across the fields and records the
 * reassembled result as the baseline for hasChanged. getValue joins the fields with dots only when
 * all four are filled. Key presses and undoable edits from every field's IPDocument feed the
 * inherited edit tracking. A "previousField" action on fields two to four moves focus back one
 * field.
 */
package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

public class WGIPAddrField extends WGWidget
{
  private static final String traceclass = "WGIPAddrField::";
  public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Vendor Ltd. All rights reserved.\n\n";

  public WGIPAddrField()
  {
    // Field initializers have already run here, so the subfields exist, and label mnemonics are
    // aimed at the first octet.
    mnemonicCtrl = subField1;

    addrPanel = new JPanel();
    addrPanel.setBorder( UIManager.getDefaults().getBorder( "TextField.border" ) );

    addrPanel.setLayout( gridBagLayout );

    // One constraints object serves all seven components. GridBagLayout.setConstraints stores a
    // copy, and with gridx left at RELATIVE each component is placed to the right of the one added
    // before it.
    GridBagConstraints gbConstraints = new GridBagConstraints();
    gbConstraints.insets = new Insets( 0, 0, 0, 0 );

    gridBagLayout.setConstraints( subField1, gbConstraints );
    addrPanel.add( subField1 );

    gridBagLayout.setConstraints( sep1, gbConstraints );
    addrPanel.add( sep1 );

    gridBagLayout.setConstraints( subField2, gbConstraints );
    addrPanel.add( subField2 );

    gridBagLayout.setConstraints( sep2, gbConstraints );
    addrPanel.add( sep2 );

    gridBagLayout.setConstraints( subField3, gbConstraints );
    addrPanel.add( subField3 );

    gridBagLayout.setConstraints( sep3, gbConstraints );
    addrPanel.add( sep3 );

    gridBagLayout.setConstraints( subField4, gbConstraints );
    addrPanel.add( subField4 );

    mainPanel.setLayout( new FlowLayout( FlowLayout.LEFT ) );
    mainPanel.add( addrPanel );

    // This goes through the override below, so the key adapter is attached to each subfield rather
    // than to the widget itself.
    addKeyListener(pasteKeyAdapter);

    // Each subfield needs its own document, because fields that shared one Document would all show
    // the same text.
    IPDocument ipDocument = new IPDocument(this);
    ipDocument.addUndoableEditListener(pasteUndoableEditListener);
    subField1.setDocument( ipDocument );

    ipDocument = new IPDocument(this);
    ipDocument.addUndoableEditListener(pasteUndoableEditListener);
    subField2.setDocument( ipDocument );

    ipDocument = new IPDocument(this);
    ipDocument.addUndoableEditListener(pasteUndoableEditListener);
    subField3.setDocument( ipDocument );

    ipDocument = new IPDocument(this);
    ipDocument.addUndoableEditListener(pasteUndoableEditListener);
    subField4.setDocument( ipDocument );


    // The focus request is queued with invokeLater so it runs after the current event. This
    // listener is registered on subField2, and the two below work the same way one field further
    // along.
    ActionListener moveToPreviousOnBackspace = new ActionListener(){
      public void actionPerformed(ActionEvent e)
      {
        if(e.getActionCommand().equals("previousField"))
        {
          SwingUtilities.invokeLater(new WGDoRequestFocus(subField1));
        }
      }
    };

    ActionListener moveToPreviousOnBackspace2 = new ActionListener(){
      public void actionPerformed(ActionEvent e)
      {
        if(e.getActionCommand().equals("previousField"))
        {
          SwingUtilities.invokeLater(new WGDoRequestFocus(subField2));
        }
      }
    };
    ActionListener moveToPreviousOnBackspace3 = new ActionListener(){
      public void actionPerformed(ActionEvent e)
      {
        if(e.getActionCommand().equals("previousField"))
        {
          SwingUtilities.invokeLater(new WGDoRequestFocus(subField3));
        }
      }
    };

    subField2.addActionListener(moveToPreviousOnBackspace);
    subField3.addActionListener(moveToPreviousOnBackspace2);
    subField4.addActionListener(moveToPreviousOnBackspace3);
  }

  /**
   * Spreading the listener to all four subfields lets it see keys typed in any octet.
   */
  public synchronized void addKeyListener( KeyListener k )
  {
    subField1.addKeyListener( k );
    subField2.addKeyListener( k );
    subField3.addKeyListener( k );
    subField4.addKeyListener( k );
  }

  public boolean isControlValid()
  {
    return super.isControlValid();
    //super Call make sure that the required fields are against valid values.
  }

  public void updateUI(){
  // This needs to include changes to all component fields that use the UIManager params or fonts.
    if(subField1 != null){
      subField1.setFont(UIManager.getDefaults().getFont("TextField.font"));
      subField2.setFont(UIManager.getDefaults().getFont("TextField.font"));
      subField3.setFont(UIManager.getDefaults().getFont("TextField.font"));
      subField4.setFont(UIManager.getDefaults().getFont("TextField.font"));
      sep1.setFont(UIManager.getDefaults().getFont("Label.font"));
      sep2.setFont(UIManager.getDefaults().getFont("Label.font"));
      sep3.setFont(UIManager.getDefaults().getFont("Label.font"));
    }

    super.updateUI();
  }

  public void setValue( String value )
  {
    String ipValue = "";
    String myIp = value == null ? null : value.trim();
    if (myIp == null || myIp.equals(""))
    {
      subField1.setText( "" );
      subField2.setText( "" );
      subField3.setText( "" );
      subField4.setText( "" );
    }
    else
    {
      // Clearing first means a short value leaves the later octets empty instead of keeping old
      // text.
      subField1.setText( "" );
      subField2.setText( "" );
      subField3.setText( "" );
      subField4.setText( "" );
      int sepIndex = 0;
      for(int i=0;i<4;i++){
        sepIndex = myIp.indexOf(".");
        if(sepIndex != -1){
          ipValue = myIp.substring(0, sepIndex);
          switch(i){
            case 0:
              subField1.setText(ipValue);
              break;
            case 1:
              subField2.setText(ipValue);
              break;
            case 2:
              subField3.setText(ipValue);
              break;
          }
          if(myIp.length() < sepIndex+1){
            break;
          } else {
            myIp = myIp.substring(sepIndex+1);
          }
        } else {
          if(i == 3){
            subField4.setText(myIp);
        } else {
          break;
        }

        }
      }
    }
    // The baseline is the reassembled value, so a partial address records "" and hasChanged
    // compares in getValue's format.
    originalValue = getValue();
  }

  public boolean isEnabled()
  {
    return subField1.isEditable();
  }

  public boolean hasChanged()
  {
    boolean myRetval = true;
    // Any change reported by the parent selection counts as a change; otherwise only a difference
    // from the setValue baseline does.
    if( ! parentChangedToSelected  &&  originalValue.equals( getValue() ) )
      myRetval = false;
	return myRetval;
  }

  public String getValue()
  {
    String myRetval="";
    if( !subField1.getText().equals( "" )
      && !subField2.getText().equals( "" )
      && !subField3.getText().equals( "" )
      && !subField4.getText().equals( "" ))
    {
      myRetval = subField1.getText() +"." + subField2.getText()+"." + subField3.getText()+"." + subField4.getText();
    }
    return myRetval;
  }
  public String getXMLValue()
  {
    return getValue();
  }

  public String getOctet(int locOct){
    String retOct = "";
    // Indexes outside 0 to 3 return "", and index 3 falls to the default branch.
    if(locOct >= 0 && locOct <= 3){
      switch(locOct){
            case 0:
              retOct = subField1.getText();
              break;
            case 1:
              retOct = subField2.getText();
              break;
            case 2:
              retOct = subField3.getText();
              break;
            default:
              retOct = subField4.getText();
              break;
        }
      }
    return retOct;
  }

  public final static int dotSize = 5;
  public final static int dotCenter = 3;


  public IPSubField subField1 = new IPSubField();
  public IPSubField subField2 = new IPSubField();
  public IPSubField subField3 = new IPSubField();
  public IPSubField subField4 = new IPSubField();

  private IPSeparator sep1 = new IPSeparator(subField1);
  private IPSeparator sep2 = new IPSeparator(subField1);
  private IPSeparator sep3 = new IPSeparator(subField1);
  private GridBagLayout gridBagLayout = new GridBagLayout();
  private FlowLayout flowLayout = new FlowLayout();

  private JPanel addrPanel;

  /**
   * Starts as "" so hasChanged works before setValue, matching what getValue returns for blank
   * fields.
   */
  private String originalValue = "";

  /**
   * Each key press in any subfield calls startNewEdit, and the listener below passes every
   * undoable edit from the four documents to addNewEdit.
   */
  private KeyAdapter pasteKeyAdapter = new KeyAdapter()
  {
    public void keyPressed(KeyEvent ev)
    {
      startNewEdit();
    }
  };
  private UndoableEditListener pasteUndoableEditListener = new UndoableEditListener()
  {
    public void undoableEditHappened(UndoableEditEvent undoEvent)
    {
      addNewEdit(undoEvent.getEdit());
    }
  };
}
