package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.comm.SocketInfo;
import com.ibm.gatekeeper.gui.common.CommonGui;
import com.ibm.gatekeeper.gui.common.GenericTable;
import com.ibm.gatekeeper.gui.common.GenericTableModel;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.TableSorter;
import com.ibm.gatekeeper.gui.common.WGMessageBox;
import com.ibm.gatekeeper.gui.common.WGScrollPane;
import com.ibm.gatekeeper.gui.help.ContextHelp;
import com.ibm.gatekeeper.gui.widgets.WGButton;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

// --------------------------------------------------------------------------------------------
// Dialog to allow users to view, add and remove login profiles. The login profile record
// is a grouping of host name, port number, SSL usage and SSL certificate file. On opening the
// dialog all the existing login profiles are displayed in a tabular format. The following
// functions can then be performed:
//
// 1) Add a new login profile (plain or SSL)
// 2) Change a login profile i.e. the profile name (unique key) and its connection details
// 3) Remove a login profile
//
// Changes are saved when OK option is selected.
// --------------------------------------------------------------------------------------------

public class LoginProfileDlg extends JDialog
{
  // Constants
  public static final String copyright =
    "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
  /**
   * Prefix for trace output; nothing in this class reads it.
   */
  private static final String traceclass = "LoginProfileDlg::";

  // Attributes
  public static final int CANCEL    = 0;
  /**
   * OK and CANCEL end the retry loop in showCfgProfDlg. INVALID makes it show the configure dialog
   * again.
   */
  public static final int OK        = 1;
  public static final int INVALID   = 2;

  /*****************************************************************************
   Create the login profile dialog
  *****************************************************************************/
  public LoginProfileDlg( JFrame _theFrame )
  {
    // Call the super class constructor, for modal dialog
    super( _theFrame, ResourceManager.getString( "loginProfileTitle" ), true );
    // Kept so each nested CfgLoginProfileDlg gets the same frame as its parent.
    owner = _theFrame;

    // Disable default close handling of the window
    setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );

    // Create the button panel
    layoutButtonPanels();

    // Setup the look and feel of the table representing the host infor table
    setupTableModel();

    // Create the look and feel of the dialog
    layoutDlg();

    // Load all the existing profiles
    loginProfMgr.loadProfiles();

    // Populate the tables with profiles
    if( loginProfMgr.profilesTable != null && !loginProfMgr.profilesTable.isEmpty() )
    {
      // The keys come in no set order. Each addRow re-sorts the table, so the rows still end up in
      // the current sort order.
      Enumeration enumeration = loginProfMgr.profilesTable.keys();
      while( enumeration.hasMoreElements() )
      {
        String profileName = enumeration.nextElement().toString();
        addRow( profileName, loginProfMgr.getProfile( profileName ) );
      }
      table.invalidate();
    }

    // Add the context sensitive help object to all components
    addHelp();

    // Add the key adapters listeners for the Esc key maybe put in all components.
    addEscListeners();
  }

  /*****************************************************************************
   Return if the user has selected the OK button or not to close the dialog
  *****************************************************************************/
  public boolean okButtonEndedDlg()
  {
    // Set only by the OK button. Cancel, Esc and closing the window leave it false.
    return okPressed;
  }

  /*****************************************************************************
   Return the selected profile from the table
  *****************************************************************************/
  public String getSelectedProfile()
  {
    // An empty string, never null, means no profile is selected.
    return selectedProfile;
  }

  /*******************************************************************************
   Setup the GUI table of profiles
  ******************************************************************************/
  private void setupTableModel()
  {
    // Add colums and column headers to the model
    tableModel.addColumn( ResourceManager.getString( "profNameTableHeader" ), null );
    tableModel.addColumn( ResourceManager.getString( "hostTableHeader" ), null );
    tableModel.addColumn( ResourceManager.getString( "portTableHeader" ), null );
    tableModel.addColumn( ResourceManager.getString( "SSLTableHeader" ), null );
    tableModel.addColumn( ResourceManager.getString( "SSLCertificateFileTableHeader" ), null );

    // Setup the table sorter for auto column click sorting.
    TableSorter tableSorter = new TableSorter( tableModel );
    // The table shows the sorter, not the raw model. View row numbers must go through
    // tableSorter.indexes before they are used on tableModel.
    table.setModel( tableSorter );
    tableSorter.addMouseListenerToHeaderInTable( table );
    // Sets the initial sort column. addRow and remove reuse it through getSortColumn.
    tableSorter.sortByColumn( 0 );

    // Add mouse and key listener to the table
    table.addKeyListener( tableKeyAdapter );
    table.addMouseListener( tableMouseAdapter );

    // Setup the fixed width for each of the columns
    TableColumnModel columnModel = table.getColumnModel();
    FontMetrics metrix = null;
    metrix = getFontMetrics(table.getFont());
    int total = 0;
    // Name and host columns are the header text width plus 18 pixels. For example, a 60 px header
    // gives an 78 px column.
    TableColumn column = columnModel.getColumn( 0 );
    int width =
         SwingUtilities.computeStringWidth( metrix, ResourceManager.getString( "profNameTableHeader" ) ) + 18;
    column.setWidth( width );
    total += width;

    column = columnModel.getColumn( 1 );
    width =
         SwingUtilities.computeStringWidth( metrix, ResourceManager.getString( "hostTableHeader" ) ) + 18;
    column.setWidth( width );
    total += width;

    // Port and SSL columns are only capped, at 2x and 3x their header width. For example, a 30 px
    // "Port" header caps the column at 60 px.
    column = columnModel.getColumn( 2 );
    width =
         SwingUtilities.computeStringWidth( metrix, ResourceManager.getString( "portTableHeader" ) ) * 2;
    column.setMaxWidth( width );
    total += width;

    column = columnModel.getColumn( 3 );
    width =
         SwingUtilities.computeStringWidth( metrix, ResourceManager.getString( "SSLTableHeader" ) ) * 3;
    column.setMaxWidth( width );
    total += width;

    column = columnModel.getColumn( 4 );
    // The certificate column takes the viewport width left over. This relies on layoutDlg having
    // already set the viewport size, which is why the constructor calls it first.
    width = table.getPreferredScrollableViewportSize().width - total;
    column.setWidth( width );

    // Listen for row selection and trigger change/remove button to be enabled/disabled
    table.addListSelectionListener( new ListSelectionListener()
    {
      public void valueChanged( ListSelectionEvent arg )
      {
        // Check if a row is selected to enable user to change information about host
        int[] selectedRowArray = table.getSelectedRows();
        if( selectedRowArray != null && selectedRowArray.length > 0 )
        {
          // Enable the remove button and also enable change button only if
          // one row is selected

          removeButton.setEnabled( true );
          if( selectedRowArray.length == 1 )
            changeButton.setEnabled( true );
          else
            changeButton.setEnabled( false );

          // With several rows selected, the last selected row's profile becomes selectedProfile.
          TableSorter tableSorter = ( TableSorter )table.getModel();
          selectedProfile = ( String )tableModel.getValueAt
            ( tableSorter.indexes[ selectedRowArray[ selectedRowArray.length - 1 ] ], 0 );
        }
        else
        {
          changeButton.setEnabled( false );
          removeButton.setEnabled( false );
          // Reset to empty, not null, because the OK handler calls equals on it.
          selectedProfile = "";
        }
      }
    } );

    // Keep change and remove disabled until a profile is selected
    changeButton.setEnabled( false );
    // Both buttons start disabled. The listener only runs once the selection changes.
    removeButton.setEnabled( false );
  }

  /*************************************************************************************
   Create the both the OK, Cancel and Tip button panel, and the management of profiles panel
  **************************************************************************************/
  private void layoutButtonPanels()
  {
    // Set all buttons to be same size
    Vector buttons = new Vector();
    buttons.addElement( addSSLButton );
    buttons.addElement( addButton );
    buttons.addElement( removeButton );
    buttons.addElement( changeButton );
    buttons.addElement( okButton );
    buttons.addElement( cancelButton );
    buttons.addElement( tipButton );

    // Every button is given the width of the widest label, including buttons placed in different
    // panels.
    Dimension width = CommonGui.getWidestComponentWidth( buttons );
    CommonGui.setCompSize( buttons, width );

    // Setup the main button panel with OK and cancel buttons
    mainButtonPanel.setLayout( new FlowLayout( FlowLayout.RIGHT ) );
    mainButtonPanel.add( okButton );
    mainButtonPanel.add( cancelButton );
    mainButtonPanel.add( tipButton );

    // Setup the management of profiles panel, to add, remove and change profiles
    profButtonPanel.setLayout( new GridLayout( 4, 1, 5, 5 ) );
    profButtonPanel.add( addButton );
    profButtonPanel.add( addSSLButton );
    profButtonPanel.add( changeButton );
    profButtonPanel.add( removeButton );

    // Add listener to the add button
    addButton.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent evt )
      {
        // A plain profile: not a change, no old name, SSL off by default.
        showCfgProfDlg( true, null, false );
      }
    } );

    // Add listener to the add SSL button
    addSSLButton.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent evt )
      {
        showCfgProfDlg( true, null, true );
      }
    } );

    // Add remove profile listener
    removeButton.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent evt )
      {
        // Check if any rows are selected for removal
        int[] selectedRowArray = table.getSelectedRows();
        if( selectedRowArray.length == 0 )
          return;

        // Remove in reverse since row numbers change when rows are removed
        TableSorter tableSorter = ( TableSorter )table.getModel();
        // Rows are handled from the last selected view row down. After each removal and re-sort,
        // the lower selected rows keep their view positions.
        for( int i = selectedRowArray.length - 1; i >= 0; i-- )
        {
          String profileName = ( String )tableModel.getValueAt
            ( tableSorter.indexes[ selectedRowArray[ i ] ], 0 );

          // Remove the profile and then from the table
          loginProfMgr.removeProfile( profileName );
          // The indexes must be rebuilt and re-sorted after every removal, before the next view
          // row is mapped. Otherwise they point at shifted model rows.
          tableModel.removeRowAt( tableSorter.indexes[ selectedRowArray[ i ] ] );
          tableSorter.reallocateIndexes();
          tableSorter.sortByColumn( tableSorter.getSortColumn(), tableSorter.isSortAscending() );
        }
        table.clearSelection();
        selectedProfile = "";
        // Makes Cancel and window close ask before throwing away the removal.
        changesMade = true;
      }
    } );

    // Add change profile listener
    changeButton.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent evt )
      {
        // Check if a row is selected to enable user to change information about host
        int selectedRow = table.getSelectedRow();
        if( selectedRow == -1 ) return;

        TableSorter tableSorter = ( TableSorter )table.getModel();
        // The sorter's getValueAt takes the view row directly, so no indexes lookup is needed
        // here.
        String oldProfileName = ( String )tableSorter.getValueAt( selectedRow, 0 );
        // The true SSL default is ignored for a change. showCfgProfDlg takes SSL from the stored
        // profile.
        showCfgProfDlg( false, oldProfileName, true );
      }
    } );

    // Add OK button listener
    okButton.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent evt )
      {
        // The only place profiles are saved. Cancel and window close never call saveProfiles.
        loginProfMgr.saveProfiles();
        okPressed = true;
        // After a removal, or after the selection was cleared, fall back to the last row still
        // selected in the table.
        if( selectedProfile.equals( "" ) )
        {
          int[] selectedRowArray = table.getSelectedRows();
          if( selectedRowArray != null && selectedRowArray.length > 0 )
          {
            TableSorter tableSorter = ( TableSorter )table.getModel();
            selectedProfile = ( String )tableModel.getValueAt
              ( tableSorter.indexes[ selectedRowArray[ selectedRowArray.length - 1 ] ], 0 );
          }
        }
        // Cleared so a later close does not prompt about edits that were already saved.
        changesMade = false;

        // Get rid of ourself
        dispose();
      }
    } );

    // Add cancel button listener
    cancelButton.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent evt )
      {
        // 20 is the message box result that lets the dialog close. It is preset so that with no
        // changes the dialog closes without a prompt.
        int result = WGMessageBox.YES;

        if( changesMade )
        {
          // warn user unsaved changes will be lost
          result = WGMessageBox.show
            ( null,
              ResourceManager.getString( "productTitle" ),
              ResourceManager.getString( "unsavedProfChanges" ),
              3,
              1 );
        }

        if( result == WGMessageBox.YES )
        {
          changesMade = false;
          // Get rid of ourself
          dispose();
        }
      }
    } );

    // Add tip listener ... bring up separate help dialog
    tipButton.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent evt )
      {
        ContextHelp.showHelpWindow();
      }
    } );

    // Make the OK button default so Enter key activates it.
    getRootPane().setDefaultButton( okButton );
  }

  /**************************************************************************************
   Create the layout for the dialog, with main top panel for all information and bottom panel
   for the main set of buttons
  **************************************************************************************/
  private void layoutDlg()
  {
    Container contentPane = getContentPane();
    contentPane.setLayout( new BorderLayout() );

    // Create the panel to hold all the main information on the left hand side
    // and buttons on the right side.
    JPanel tableAndButtonPanel = new JPanel();

    // Set the main button panel
    Container dlgButtonPanel = new JPanel();
    dlgButtonPanel.setLayout( new BorderLayout() );
    // OK, Cancel and Tip sit at the bottom. The table and profile buttons are added to Center
    // later, at the end of this method.
    dlgButtonPanel.add( "South", mainButtonPanel );

    // Make the scrollpane out of the dlgButtonPanel and then add to main panel
    WGScrollPane scrollPane = new WGScrollPane( dlgButtonPanel );
    contentPane.add( "Center", scrollPane );

    // Use the GridBagLayout to make things easy
    GridBagLayout gridBag = new GridBagLayout();
    tableAndButtonPanel.setLayout( gridBag );

    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.WEST;
    c.insets.left = 5;
    c.insets.right = 5;
    c.insets.top = 5;
    c.insets.bottom = 5;

    // Add dialog box for table of profiles information
    c.gridheight = 4;
    c.gridwidth = 3;
    c.gridx = 0;
    c.gridy = 0;
    // The table viewport is three times as wide as the profile button panel and 20 px shorter. The
    // buttons must already be sized by layoutButtonPanels for these numbers to mean anything.
    Dimension dimen = new Dimension( profButtonPanel.getPreferredSize().width * 3,
                                     profButtonPanel.getPreferredSize().height - 20 );
    table.setPreferredScrollableViewportSize( dimen );
    gridBag.setConstraints( tablePane, c );
    tableAndButtonPanel.add( tablePane );

    // Add button panel
    c.gridheight = 4;
    c.gridwidth = 1;
    c.gridx = 3;
    c.gridy = 0;
    gridBag.setConstraints( profButtonPanel, c );
    tableAndButtonPanel.add( profButtonPanel );

    // Add this main panel above the main button panel
    dlgButtonPanel.add( "Center", tableAndButtonPanel );

    // Pack the dialog, set its size, and center it in the graphics device.
    pack();
    CommonGui.centerWindow( this );

    // Now add a window close handler to this window
    addWindowListener( new WindowCloseAdapter( this ) );
  }

  /*************************************************************************************
   Add a new row to the table view of existing or newly added profiles
   @param profileName - name of the added profile
   @param details - details about the profile
  **************************************************************************************/
  private void addRow( String profileName, SocketInfo details )
  {
    // Writing at index getRowCount() is how a new row is appended to the end of the model.
    int rowNumber = tableModel.getRowCount();
    tableModel.setValueAt( profileName, rowNumber, 0 );
    tableModel.setValueAt( details.host, rowNumber, 1 );
    tableModel.setValueAt( new Integer( details.port ), rowNumber, 2 );
    String SSLMapping = details.usingSSL ? yesText : noText;
    tableModel.setValueAt( SSLMapping, rowNumber, 3 );
    tableModel.setValueAt( details.SSLightClassFile, rowNumber, 4 );

    // Reallocate the sort order for the new row
    TableSorter tableSorter = ( TableSorter )table.getModel();
    // The sorter's index array must grow with the model before re-sorting. The current column and
    // direction are kept.
    tableSorter.reallocateIndexes();
    tableSorter.sortByColumn( tableSorter.getSortColumn(), tableSorter.isSortAscending() );

    table.invalidate();
  }

  /**************************************************************************************
   Show/Load the Configure Login Profile dialog, which is used for both adding and change pieces
   of profile information, since the dialog fields are same. The dialog is shown again until
   the entered details are accepted or the user cancels.
   @param isAdd - if row needs to be added
   @param oldProfileName - name of profile being changed
   @param defSSL - default SSL value for add option
  ***************************************************************************************/
  final void showCfgProfDlg( boolean isAdd, String oldProfileName, boolean defSSL )
  {
    // Starts as INVALID so the loop body runs at least once.
    int rval = INVALID;
    boolean usingSSL = defSSL;
    CfgLoginProfileDlg cfgDlg = null;
    SocketInfo profileDetails = null;
    String title = null;
    String profileName = null;

    // For the change option, load the existing profile and use its SSL setting
    if( !isAdd )
    {
      profileName = oldProfileName;
      profileDetails = loginProfMgr.getProfile( profileName );
      // On a change, SSL comes from the stored profile and defSSL is ignored.
      usingSSL = profileDetails.usingSSL;
      if( usingSSL )
        title = ResourceManager.getString( "cfgSSLLoginProfileTitle" );
      else
        title = ResourceManager.getString( "cfgLoginProfileTitle" );
    }
    else
    {
      if( usingSSL )
        title = ResourceManager.getString( "addSSLLoginProfileTitle" );
      else
        title = ResourceManager.getString( "addLoginProfileTitle" );
    }

    // The loop repeats while processCfgProfDlgComplete returns INVALID, that is, when a duplicate
    // name was rejected.
    while( rval != OK && rval != CANCEL )
    {
      // A new dialog is built on each pass. The previous entries are carried over through
      // setValues.
      cfgDlg = new CfgLoginProfileDlg( owner, title, usingSSL, isAdd );

      // For change options, preload the dialog value options
      if( profileDetails != null && profileName != null )
      {
        cfgDlg.setValues( profileName, profileDetails );
      }

      cfgDlg.show();

      // Process when dialog ends
      rval = processCfgProfDlgComplete( cfgDlg, isAdd, oldProfileName );
      if( rval == INVALID )
      {
        // Grab the existing user entries from the dialog
        profileName = cfgDlg.getProfileName().trim();
        profileDetails = cfgDlg.getProfileInfo();
      }
    } // while (!ok)

    if( rval == OK )
    {
      // The selection must be cleared first. Clearing fires the selection listener, which resets
      // selectedProfile to "" and would overwrite the assignment below.
      table.clearSelection();

      String profName = cfgDlg.getProfileName().trim();
      if( profName != null && !profName.equals( "" ) )
        selectedProfile = profName;

      // Only edits the dialog reports as changes trigger the unsaved-changes prompt.
      if( cfgDlg.hasChanged() )
        changesMade = true;
    }
  }

  /*************************************************************************************
   Process the user change host profile configuration dialog. Method returns back if there
   is a user error or not, so can retry again. If user entered information is valid we
   update the JTable to reflect it so can be seen by the user immediately.
   @param cfgDlg - dialog box used for configuring the profile
   @param isAdd - if add/change option
   @param oldProfileName - name of profile being changed
  **************************************************************************************/
  private int processCfgProfDlgComplete( CfgLoginProfileDlg cfgDlg, boolean isAdd,
                                         String oldProfileName )
  {
    // Process when ok button is pressed
    int rval = cfgDlg.okButtonEndedDlg() ? INVALID : CANCEL;
    if( cfgDlg.okButtonEndedDlg() )
    {
      // Grab the existing user entries from the dialog
      String profileName = cfgDlg.getProfileName().trim();
      SocketInfo info = cfgDlg.getProfileInfo();

      if( isAdd )
      {

        // For addition of a new profile, we must check if profile name to be added already exists or not
        if( loginProfMgr.addProfile( profileName, info ) )
        {
          addRow( profileName, info );
          rval = OK;
        }
        else
        {
          WGMessageBox.show
            ( null,
              ResourceManager.getString( "productTitle" ),
              ResourceManager.getString( "newProfAlreadyExists" ),
              0, 4, null, null );
        }
      }
      else
      {
        // Profile name unchanged, so just replace its details
        if( oldProfileName.trim().equals( profileName ) )
        {
          // Replaced with put, not addProfile, because the name already exists and addProfile
          // would refuse it.
          loginProfMgr.profilesTable.put( profileName, info );

          // Update the record that has changed in the table to reflect it
          int row = tableModel.getRow( profileName, 0 );
          // The old row is dropped and a fresh one added so the sort order is applied again. If
          // the row is not found (-1), the row is only added.
          if( row != -1 ) tableModel.removeRowAt( row );
          addRow( profileName, info );
          rval = OK;
        }
        else
        {
          // If a change of the profile name requested, then check if its not already defined
          if( !loginProfMgr.addProfile( profileName, info ) )
          {
            WGMessageBox.show
              ( null,
                ResourceManager.getString( "productTitle" ),
                ResourceManager.getString( "newProfAlreadyExists" ),
                0, 4, null, null );
          }
          else
          {
            // Profile name has been changed so remove from table before adding the new entry
            int row = tableModel.getRow( oldProfileName.trim(), 0 );
            if( row != -1 ) tableModel.removeRowAt( row );

            // Make sure the old profile is removed as well
            loginProfMgr.removeProfile( oldProfileName.trim() );
            addRow( profileName, info );
            rval = OK;
          }
        }
      }
    }

    // If the result of the process, is INVALID, then the calling routine will
    // redisplay the dialog and ask the user to re-enter the details.
    return rval;
  }

  /**************************************************************************************
   Add key adapters for Esc key to all of the buttons and the table
  **************************************************************************************/
  private void addEscListeners()
  {
    // Key events go to the focused component, so Esc must be caught on every focusable control.
    addSSLButton.addKeyListener( escKeyAdapter );
    addButton.addKeyListener( escKeyAdapter );
    changeButton.addKeyListener( escKeyAdapter );
    removeButton.addKeyListener( escKeyAdapter );
    okButton.addKeyListener( escKeyAdapter );
    cancelButton.addKeyListener( escKeyAdapter );
    tipButton.addKeyListener( escKeyAdapter );
    // The table also has tableKeyAdapter, for Enter.
    table.addKeyListener( escKeyAdapter );
  }

  /**************************************************************************************
   Add the help structure
  **************************************************************************************/
  private void addHelp()
  {
    // The tip button gets no help ID. removeHelp undoes exactly these six buttons.
    addSSLButton.setHelp( "#H2146" );
    WGWidgetFactory.addHelp( addSSLButton );

    addButton.setHelp( "#H2147" );
    WGWidgetFactory.addHelp( addButton );

    changeButton.setHelp( "#H2028" );
    WGWidgetFactory.addHelp( changeButton );

    removeButton.setHelp( "#H2029" );
    WGWidgetFactory.addHelp( removeButton );

    okButton.setHelp( "#H2024" );
    WGWidgetFactory.addHelp( okButton );

    cancelButton.setHelp( "#H2025" );
    WGWidgetFactory.addHelp( cancelButton );
  }

  /**
   * Called from WindowCloseAdapter.windowClosed after dispose. It mirrors addHelp.
   */
  final void removeHelp()
  {
    ContextHelp.removeHelp( addSSLButton );
    ContextHelp.removeHelp( addButton );
    ContextHelp.removeHelp( removeButton );
    ContextHelp.removeHelp( changeButton );
    ContextHelp.removeHelp( okButton );
    ContextHelp.removeHelp( cancelButton );
  }

  // Attributes
  private GenericTableModel tableModel = new GenericTableModel();
  /**
   * Left package-visible, as are changeButton, cancelButton, changesMade and tableMouseAdapter, so
   * the adapter classes can use them.
   */
  GenericTable    table = new GenericTable();
  private WGScrollPane  tablePane = new WGScrollPane( table );
  private WGButton      addSSLButton = new WGButton( ResourceManager.getString( "addSSLProfile" ) );
  private WGButton      addButton = new WGButton( ResourceManager.getString( "addProfile" ) );
  private WGButton      removeButton = new WGButton( ResourceManager.getString( "loginProfRemove" ) );
  WGButton              changeButton = new WGButton( ResourceManager.getString( "loginProfChange" ) );
  private WGButton      okButton = new WGButton( ResourceManager.getString( "ok" ) );
  WGButton              cancelButton = new WGButton( ResourceManager.getString( "cancel" ) );
  private WGButton      tipButton = new WGButton( ResourceManager.getString( "tip" ) );
  private JPanel        profButtonPanel = new JPanel();
  private JPanel        mainButtonPanel = new JPanel();
  /**
   * The table and this manager's profilesTable must be kept in step by every add, change and
   * remove.
   */
  private LoginProfileMgr loginProfMgr = new LoginProfileMgr();
  private boolean       okPressed = false;
  private String        selectedProfile = "";
  boolean               changesMade = false;
  private JFrame        owner = null;
  private String        yesText = ResourceManager.getString( "yesSSL" );
  private String        noText = ResourceManager.getString( "noSSL" );
  /**
   * Field initializers run before the constructor body, so the adapters exist when setupTableModel
   * and addEscListeners attach them. They only store the reference.
   */
  private KeyAdapter    escKeyAdapter = new EscKeyAdapter( this );
  private KeyAdapter    tableKeyAdapter = new TableKeyAdapter( this );
  MouseAdapter          tableMouseAdapter = new TableMouseAdapter( this );
} // End of LoginProfileDlg
