/*
 * Opens the change-profile dialog when a profile table row is double-clicked with the left button;
 * other clicks are ignored.
 */
package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.gui.common.TableSorter;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

// --------------------------------------------------------------------------------------------

class TableMouseAdapter extends MouseAdapter
{
  // Attributes
  private final LoginProfileDlg dialog;

  TableMouseAdapter( LoginProfileDlg  _dialog )
  {
    super();
    dialog = _dialog;
  }

  public void mouseClicked( MouseEvent e )
  {
    Point point = null;
    int row;
    point = e.getPoint();
    // rowAtPoint gives a view row, or -1 when the click falls below the last row.
    row = dialog.table.rowAtPoint( point );

    switch( e.getClickCount() )
    {
    case 2 : // handle double clicks event
      // selected  row has value
      if( SwingUtilities.isLeftMouseButton( e ) && row != -1 )
      {
        String profileName;
        TableSorter tableSorter = ( TableSorter )dialog.table.getModel();
        // Reading through the sorter, not the base model, maps the view row to the right profile
        // after sorting.
        profileName = ( String )tableSorter.getValueAt( row, 0 );
        dialog.showCfgProfDlg( false, profileName, true );
      }
      break;
    }
  }
} // End of TableMouseAdapter
