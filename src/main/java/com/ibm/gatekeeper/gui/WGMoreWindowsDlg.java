package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.gui.common.CommonGui;
import com.ibm.gatekeeper.gui.common.GenericListModel;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;
import com.ibm.gatekeeper.gui.common.WGMessageBox;
import com.ibm.gatekeeper.gui.common.WGScrollPane;
import com.ibm.gatekeeper.gui.widgets.WGButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * This class implments the "More Windows" dialog box.  It will list all of
 * the open windows, and allow the user to click on them.
 */
public class WGMoreWindowsDlg extends JDialog
{
 JList         listBox = new JList();
 private WGScrollPane  listBoxScrollPane = new WGScrollPane(listBox);
 GenericListModel listDataModel = new GenericListModel();
 private Component[] iFrameArray;
 private JPanel  buttonPanel = new JPanel();
 private WGButton  okButton =new WGButton(ResourceManager.getString("ok"));
 WGButton    cancelButton =new WGButton(ResourceManager.getString("cancel"));
 private boolean isMaximized;
 JDesktopPane layeredPane;
 boolean     isFirstActivation = true;

 public static final String copyright =
"\n\n(C) Copyright (c) 1998, 2002. Example Company. All rights reserved.\n\n";


 /**
  * This method is the constructor for this class.  It will set up the initial
  * panel for them and then call the layoutPanel() method to actually create the
  * dialog.
  *
  * @param    frame is the JFrame parent
  * @param    isMaximized is TRUE if the childWindows should be maximized
  * @param    layeredPane is the desktop pane
  */
 public WGMoreWindowsDlg(JFrame frame, boolean isMaximized,
        JDesktopPane layeredPane)
 {
  // Modal, so the caller blocks until OK or Cancel disposes the dialog.
  super (frame, ResourceManager.getString("moreWindowsDlgTitle"), true);

  setDefaultCloseOperation(DISPOSE_ON_CLOSE);

  getRootPane().setDefaultButton(okButton);

  this.layeredPane = layeredPane;

  this.isMaximized = isMaximized;

  listBox.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

  listBox.setVisibleRowCount(10);

  Dimension dim1 = listBox.getPreferredSize();

  Dimension dim2 = listBoxScrollPane.getPreferredSize();

  // Minimum size is the list's preferred size plus the scroll pane's. This keeps about 10 rows
  // visible when the dialog is shrunk.
  dim1.width += dim2.width;

  dim1.height += dim2.height;

  listBoxScrollPane.setMinimumSize(dim1);

  // Must run before layoutPanel(), so pack() sizes the dialog with the list already filled.
  populateListBox();

  layoutPanel();

  // Add the listeners to the widgets

  okButton.addActionListener(new ActionListener()
  {
   public void actionPerformed(ActionEvent evt)
   { // User wants OK
    okButtonClicked();
   }
  });

  cancelButton.addActionListener(new ActionListener()
  {
   public void actionPerformed(ActionEvent evt)
   { // User wants Cancel
    dispose();
   }
  });

  // A double click on an entry in the list box activates that window.

  listBox.addMouseListener(new MouseAdapter()
  {
   public void mouseClicked(MouseEvent evt)
   {
    if (evt.getClickCount() == 2)
    {
     okButtonClicked();
    }
   }
  });

  // To react to user pressing the return key on a line.

  listBox.addKeyListener(new KeyAdapter()
                         {
                          public void keyPressed(KeyEvent evt)
                          {
                             // Handled on the list itself, so Enter and Escape work while the list
                             // has focus. Escape goes through the Cancel button, which disposes
                             // the dialog.
                             if ( evt.getKeyCode() == KeyEvent.VK_ENTER )
                                okButtonClicked();
                             else if ( evt.getKeyCode() == KeyEvent.VK_ESCAPE )
                                cancelButton.doClick();
                          }
                         }
                        );

 }


 /**
  * This method is called when the user clicks on the Ok button or double
  * clicks on an entry in the list box.  It will transfer the focus to the
  * selected frame.
  */
 final void okButtonClicked()
 {
  int selectedIndex;

  // getSelectedIndex() returns -1 when nothing is selected. That gives a message and leaves the
  // dialog open.
  if ( (selectedIndex = listBox.getSelectedIndex()) == -1)
   WGMessageBox.show(null, ResourceManager.getString("productTitle"),
        ResourceManager.getString("noWinSelected"),
          JOptionPane.INFORMATION_MESSAGE);
  else
  {
   // Restore the selected window if it was iconified, then select it.
   try
   {
    ((JInternalFrame)iFrameArray[selectedIndex]).setIcon(false);

    ((JInternalFrame)iFrameArray[selectedIndex]).setSelected(true);

    ((JInternalFrame)iFrameArray[selectedIndex]).setMaximum(isMaximized);
   }
   catch(PropertyVetoException excep)
   {
   }
   // Now show them
   dispose();
  }
 }


 /**
  * This method provides some basic layout for the panel.  Called by the
  * constructor.
  */
 private void layoutPanel()
 {
  Container contentPane = getContentPane();

  contentPane.setLayout(new BorderLayout());

  contentPane.add(BorderLayout.CENTER, listBoxScrollPane);

  JPanel filler = new JPanel();

  // Make the two buttons the same SIZE

  if (okButton.getPreferredSize().width > cancelButton.getPreferredSize().width)
   cancelButton.setPreferredSize(okButton.getPreferredSize());
  else
   okButton.setPreferredSize(cancelButton.getPreferredSize());

  // Show the buttons right justified
  FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT);

  buttonPanel.setLayout(flowLayout);

  buttonPanel.add(okButton);

  buttonPanel.add(cancelButton);

  contentPane.add(BorderLayout.SOUTH, buttonPanel);

  pack();

  CommonGui.centerWindow(this);

  addWindowListener(new WindowAdapter()
  {
   public void windowOpened(WindowEvent evt)
   {
   }
   public void windowActivated(WindowEvent evt)
   {
    // windowActivated fires every time the dialog regains focus. The flag limits the focus and
    // selection reset to the first activation.
    if (isFirstActivation)
    {
     SwingUtilities.invokeLater(new WGDoRequestFocus(listBox));
     // Guarded because setSelectedIndex(0) cannot select anything in an empty list.
     if (listDataModel.getSize() != 0) listBox.setSelectedIndex(0);
     isFirstActivation = false;
    }
   }
  });
 }


 /**
  * This method will put all of the frames (with a title) into the list
  * box.
  */
 private void populateListBox()
 {
  // Captured once at construction. Frames opened or closed later are not reflected in the list.
  iFrameArray = layeredPane.getAllFrames();

  for (int i=0; i<iFrameArray.length; i++)
  { // These can be internal frames, we want the title
   JInternalFrame iFrame = (JInternalFrame) iFrameArray[i];

   // Each list entry is paired with its frame's index as a string.
   listDataModel.add(iFrame.getTitle(), Integer.toString(i));
  }
  listBox.setModel(listDataModel);
 }
}
