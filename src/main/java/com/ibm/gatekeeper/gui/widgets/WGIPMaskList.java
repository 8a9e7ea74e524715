/*
 * Lets the user edit a list of address and mask pairs in place of typing the whole value text. The
 * two address fields, the three buttons and the list all work on one DefaultListModel. getValue
 * builds the value text from that model and setValue fills it. Selecting a single entry copies it
 * back into the fields. Each selection change also calls the shared key listener, and the Remove
 * button is enabled only while something is selected. setValue records the loaded text, so
 * hasChanged compares against the list as it was last set.
 */
package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.common.StringOperations;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGScrollPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Edits a list of address and mask pairs. An address and a mask are entered
 * in two address fields and added to the list, or put in place of the one
 * entry selected; selecting an entry puts it back in the fields.
 * The value is one text: the entries, each "address/mask", separated by a
 * space, e.g. "10.0.0.0/255.0.0.0 192.168.1.0/255.255.255.0".
 */
public class WGIPMaskList extends WGWidget
{
  public WGIPMaskList()
  {
    // The widget's mnemonic goes to the address field, the first input of the row.
    mnemonicCtrl = ipAddress.getMnemonicCtrl();

    JPanel inputPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
    inputPanel.add( ipAddress );
    inputPanel.add( new JLabel( MASK_SEPARATOR ) );
    inputPanel.add( subnetMask );

    JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
    buttonPanel.add( addButton );
    buttonPanel.add( replaceButton );
    buttonPanel.add( removeButton );

    JPanel editPanel = new JPanel( new BorderLayout() );
    editPanel.add( "North", inputPanel );
    editPanel.add( "South", buttonPanel );

    // With a visible row count of 4, the scroll pane asks for four rows of height whatever the
    // list holds.
    IPList.setModel( listModel );
    IPList.setVisibleRowCount( 4 );
    mainPanel.setLayout( new BorderLayout() );
    mainPanel.add( "North", editPanel );
    mainPanel.add( "Center", new WGScrollPane( IPList ) );

    // One listener instance is shared by both fields and is also called directly by the selection
    // listener below.
    final WGIPMaskListKeyListener keyListener = new WGIPMaskListKeyListener( this );
    ipAddress.addKeyListener( keyListener );
    subnetMask.addKeyListener( keyListener );

    // All three buttons start disabled; only the selection listener here re-enables Remove.
    addButton.setEnabled( false );
    replaceButton.setEnabled( false );
    removeButton.setEnabled( false );

    addButton.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e )
      {
        listModel.addElement( getEntry() );
        // Selecting the new last entry fires the selection listener, which copies that entry back
        // into the fields.
        IPList.setSelectedIndex( listModel.getSize() - 1 );
      }
    } );

    replaceButton.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e )
      {
        // The entry replaced is the lowest selected index.
        listModel.setElementAt( getEntry(), IPList.getMinSelectionIndex() );
      }
    } );

    removeButton.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e )
      {
        int[] selected = IPList.getSelectedIndices();

        // Indices are removed from highest to lowest so earlier ones stay valid; with {1, 3}
        // selected, index 3 goes first, then 1, whereas removing 1 first would shift the old index
        // 3 to 2.
        for (int i = selected.length - 1; i >= 0; i--)
          listModel.removeElementAt( selected[i] );
      }
    } );

    // One entry selected goes back into the fields to be changed.
    IPList.addListSelectionListener( new ListSelectionListener() {
      public void valueChanged( ListSelectionEvent e )
      {
        // The fields are filled only when exactly one index is selected (lowest equals highest); a
        // multiple selection leaves them as they were.
        if (!IPList.isSelectionEmpty() &&
            IPList.getMinSelectionIndex() == IPList.getMaxSelectionIndex())
        {
          String entry = (String)IPList.getSelectedValue();
          // The entry text is split around the first "/" by StringOperations into address and
          // mask.
          ipAddress.setValue( StringOperations.getFirstSepText( entry, MASK_SEPARATOR ) );
          subnetMask.setValue( StringOperations.removeFirstSepText( entry, MASK_SEPARATOR ) );
        }
        // The key listener is called with a null event, so its keyReleased must not use the event.
        keyListener.keyReleased( null );
        removeButton.setEnabled( !IPList.isSelectionEmpty() );
      }
    } );
  }

  public void setValue( String value )
  {
    listModel.removeAllElements();

    // The value text is split on spaces, and each piece becomes one list entry, stored unchanged.
    Vector entries = StringOperations.stringVectorFromSepList( value, ENTRY_SEPARATOR );
    for (int i = 0; i < entries.size(); i++)
      listModel.addElement( entries.elementAt(i) );

    // The original value is taken from the rebuilt list, not from the text passed in, so
    // hasChanged compares like with like.
    originalValue = getValue();
  }

  public String getValue()
  {
    StringBuffer value = new StringBuffer();

    for (int i = 0; i < listModel.getSize(); i++)
    {
      // Entries are joined with one space, so the entries "a/m" and "b/n" give "a/m b/n"; an empty
      // list gives "".
      if (i > 0)
        value.append( ENTRY_SEPARATOR );
      value.append( listModel.getElementAt(i) );
    }
    return value.toString();
  }

  /**
   * When parentChangedToSelected is set, a change is always reported.
   */
  public boolean hasChanged()
  {
    return parentChangedToSelected || !originalValue.equals( getValue() );
  }

  private String getEntry()
  {
    // Builds "address/mask" from whatever the two fields hold, even when either field is empty.
    return ipAddress.getValue() + MASK_SEPARATOR + subnetMask.getValue();
  }

  private static final String MASK_SEPARATOR = "/";
  private static final String ENTRY_SEPARATOR = " ";

  WGIPAddrField ipAddress = new WGIPAddrField();
  WGIPAddrField subnetMask = new WGIPAddrField();
  WGButton addButton = new WGButton( ResourceManager.getString( "ipmlAdd" ) );
  WGButton replaceButton = new WGButton( ResourceManager.getString( "ipmlReplace" ) );
  JList IPList = new JList();

  private WGButton removeButton = new WGButton( ResourceManager.getString( "delete" ) );
  private DefaultListModel listModel = new DefaultListModel();
  private String originalValue = "";
}
