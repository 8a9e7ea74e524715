/*
 * Finds directory objects below an organizational unit. showDlg picks between this dialog and
 * WGEnhancedFindResDlg according to the gateway version, and keeps one static instance of each
 * that is cleared when its window closes. The constructor fills the resource drop-down from the
 * admin profile, sets the start state of the checkboxes, wires the Find button, lays out the
 * screen and adds help, then asks for the OU list. The answer arrives through listFromWG, the
 * WGIListQuery callback, which queues UpdateTree on the event thread to fill the tree and only
 * then enable Find. Find opens a WGFindResultsIFrame with the chosen scope, class and text, then
 * disposes the dialog.
 */
package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.connMgr.AdminProfile;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.connMgr.ThinConnMgr;
import com.ibm.gatekeeper.gui.common.CommonGui;
import com.ibm.gatekeeper.gui.common.GenericListItemData;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.IGuiAction;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGMessageBox;
import com.ibm.gatekeeper.gui.common.WGScrollPane;
import com.ibm.gatekeeper.gui.help.ContextHelp;
import com.ibm.gatekeeper.gui.widgets.ObjListQuery;
import com.ibm.gatekeeper.gui.widgets.WGButton;
import com.ibm.gatekeeper.gui.widgets.WGCheckBox;
import com.ibm.gatekeeper.gui.widgets.WGDropDownList;
import com.ibm.gatekeeper.gui.widgets.WGIListQuery;
import com.ibm.gatekeeper.gui.widgets.WGLabel;
import com.ibm.gatekeeper.gui.widgets.WGOrgUnitTree;
import com.ibm.gatekeeper.gui.widgets.WGTextField;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lets users search under a specified OU in the OU tree for
 * an object of the specified resource type matching a specified filter.
 * 
 */
public class WGFindResourceDlg extends JDialog implements WGIListQuery
{

    // public interface

    public static void showDlg(IGuiAction guiAction, ConnMgr connMgr, WGListFrame lsFrame) 
    {
        // The version is a long, so the test against 1.2 passes only for values of 1 or less: a
        // version of 1 gets this dialog, while 2 gets the enhanced one.
        long version = connMgr.getGatewayVersion();
        GuiTrace.trace("WGFindResourceDlg::showDlg(): Gateway Version " + version);
        if (version < 1.2) {
            // A dialog that is still open is reused. The windowClosed listener resets the static
            // field, so the next call after a close builds a fresh dialog.
            if (findResourceDlg == null) {
			    findResourceDlg = new WGFindResourceDlg((JFrame)guiAction, connMgr);
                findResourceDlg.addWindowListener(new WindowAdapter() {
                    public void windowClosed(WindowEvent e) {
                        findResourceDlg = null;
                }});
            }
        	findResourceDlg.show();
        } else {
        	final boolean RES_ONLY = false;
        	if (enhancedfindResDlg == null) {
        		enhancedfindResDlg = new WGEnhancedFindResDlg((JFrame)guiAction, connMgr, lsFrame, RES_ONLY);
        		enhancedfindResDlg.addWindowListener(new WindowAdapter() {
        		    public void windowClosed(WindowEvent e) {
        		    	enhancedfindResDlg = null;
        		    }});
        	} else {
                // A reused enhanced dialog is pointed at the caller's current list frame; this
                // dialog takes no list frame, so it has nothing to update.
                enhancedfindResDlg.setLsFrame(lsFrame);
        	}
        	enhancedfindResDlg.show();
        }
    }



// Constructors ----------------------------------------------------------------

    public WGFindResourceDlg(JFrame owner, ConnMgr connMgr)
    {
        // The dialog is non-modal, so the owner frame stays usable. DISPOSE_ON_CLOSE makes closing
        // fire windowClosed, which the help cleanup and the static reset in showDlg both depend
        // on.
        super(owner, ResourceManager.getString("findResourceTitle"), false);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        this.owner = owner;
        this.connMgr = connMgr;
        // Ticking top level disables the tree, its label and the recursive box, and forces
        // recursive on; unticking re-enables all three but leaves recursive as it was.
        topLevelCheckBox.checkBox.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent ae) {
		        JCheckBox cb = (JCheckBox)ae.getSource();
		        boolean enable = !cb.isSelected();
		        tree.setEnabled(enable);
		        treeLabel.setEnabled(enable);
		        recursiveCheckBox.setEnabled(enable);
		        if (cb.isSelected())
		        	recursiveCheckBox.checkBox.setSelected(true);
		}});

        AdminProfile currAdminProfile = connMgr.getAdminProfile();

        getThis().connMgr.getGatewayVersion();

        resourceList = new WGDropDownList();
        // 'all resources' entry, which carries no resource class
    	GenericListItemData allobjectsItem = new GenericListItemData(ResourceManager.getString("allResources"), null);
    	// The first entry has a null data value, which the Find handler turns into a null class
    	// meaning all resources.
    	resourceList.comboBox.addItem(allobjectsItem);
        if (currAdminProfile != null) {
			Vector<String> accessibleClasses_spanningAllOU = currAdminProfile.getAccessibleOCsSpanningAllOUs();
			
			if (accessibleClasses_spanningAllOU != null) {
				for (int i = 0; i < accessibleClasses_spanningAllOU.size(); i++) {
					String rclass = (String) accessibleClasses_spanningAllOU.elementAt(i);
					// If no display name is found for a class, the raw class name is shown
					// instead.
					String displayName = WGEnhancedFindResDlg.getDisplayNameFromClass(rclass, this.connMgr);
					if (displayName == null || displayName.equals(""))
						displayName = (String)accessibleClasses_spanningAllOU.elementAt(i);
					GenericListItemData Item = new GenericListItemData(displayName, (String)accessibleClasses_spanningAllOU.elementAt(i));
        			resourceList.comboBox.addItem(Item);
				}
        	}
        }

        // doClick toggles the box to selected and fires the listener above, which setSelected
        // alone would not do. The box therefore ends up ticked, with the tree disabled and
        // recursive forced on.
        resourceList.comboBox.setSelectedItem(allobjectsItem);
        topLevelCheckBox.checkBox.setSelected(false);
        topLevelCheckBox.checkBox.doClick();  
        
        // The same toggle-by-click is used on the recursive box, which becomes selected.
        recursiveCheckBox.checkBox.setSelected(false);
        recursiveCheckBox.checkBox.doClick();
       
        // With Find as the default button, Enter anywhere in the dialog presses it.
        getRootPane().setDefaultButton(findButton); 

        // Find stays disabled until UpdateTree has loaded the OU tree. The recursive box is left
        // ticked and disabled, matching the top-level state set above.
        findButton.setEnabled(false); 
        recursiveCheckBox.setEnabled(false);
        recursiveCheckBox.checkBox.setSelected(true); 

        findButton.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent ae) {
		        boolean isTopLevel = topLevelCheckBox.checkBox.isSelected();
                boolean isRecursive = recursiveCheckBox.checkBox.isSelected();
                String textToFind = findTextField.getValue().trim();
                // When the search starts below an OU, the tree must report valid; otherwise a
                // message box asks the user to select a node and nothing is searched.
                if (!isTopLevel && !tree.isValid())
                    WGMessageBox.show(owner, ResourceManager.getString("productTitle"), ResourceManager.getString("selectTreeNode"), 0);
                else {
                    // Empty search text is rejected only for gateway versions of 1 or less; newer
                    // gateways accept it.
                    if (textToFind.equals("") && getThis().connMgr.getGatewayVersion() < 1.2)
                        WGMessageBox.show(owner, ResourceManager.getString("productTitle"), ResourceManager.getString("noSearchText"), 0);        
                    else {
	                    // Get selected OU from tree. If topLevelCheckBox is checked, then the selected node has no meaning, and the ou must be set to null.
                        String ou = null;
                        // Only the first entry of getNewOus is used. If the list is null or empty,
                        // ou stays null, the same value sent for a top-level search.
                        if (tree.isValid() && !isTopLevel) {
                            Vector newOUs = tree.getNewOus();
                            if (newOUs != null && newOUs.size() > 0)
                                ou = (String)newOUs.elementAt(0);
                        }
                        
                        //get selected resource class
                        String selClass = null;

                        // A null selection or the all-resources entry both leave selClass null.
                        GenericListItemData selectedClass = (GenericListItemData) resourceList.comboBox.getSelectedItem();
                        // if passed object is null, i.e. user has selected allobjects, then the selectedclass is null 
                        if (selectedClass != null && selectedClass.getDataValue() != null)
                        	selClass = selectedClass.getDataValue().toString();
                                        
                        // The results frame gets the tree's OU table as well as the scope flags,
                        // class, OU and trimmed text.
                        new WGFindResultsIFrame(owner, getThis().connMgr, tree.getOuHashtable(), isTopLevel, isRecursive, selClass, ou, textToFind);

                        // Disposing fires windowClosed, which removes the help and clears the
                        // static reference in showDlg.
                        dispose();
                    }
                }
        }});

        layoutScreen();
        addHelp();

        addKeyListener(textFieldKeyAdapter);
        
    	// The OU request is made last, after layout, so the tree whose cursor it changes is
    	// already in place.
    	getListFromWG(null, this.connMgr, null);
    }

    public void getListFromWG(NodeList objectSpec, ThinConnMgr connMgr, Element errorList)
    {
        // The request is an 'ls' of objects of class wlOu, returned in the key-value format named
        // here.
        Element root = (new MsgProcessor("cmdToList", null)).getRootElement();
        root.setAttribute("format", "keyValue:dn:cn:primaryou:nametodisplay");
        root.setAttribute("oc", "wlOu");
        root.setAttribute("op", "ls");

        // The wait cursor stays on the tree until UpdateTree restores the default one.
        Cursor waitCursor = Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR);
        tree.setCursor(waitCursor);
        new ObjListQuery(this, root, connMgr, errorList);
    }

    /**
     * The tree and the Find button are Swing components, so the update is handed to the event
     * thread through invokeLater.
     */
    public void listFromWG(Element list, int height)
    {
        SwingUtilities.invokeLater(new UpdateTree(list));
    }


    /**
     * The anonymous listeners call this to reach the dialog, because inside them this would mean
     * the listener.
     */
    public WGFindResourceDlg getThis()
    {
        return this;
    }

    /**
     * The grid has resource label, list and Find in row 0; find label and text in row 1; the
     * top-level box across row 2; the tree label in row 4; the tree over rows 5 to 7; and the
     * recursive box in row 8.
     */
    private void layoutScreen()
    {
        Container contentPane = getContentPane();
        GridBagLayout layout = new GridBagLayout();
        contentPane.setLayout(layout);
        GridBagConstraints constraints = new GridBagConstraints();
        //set the constraints
        constraints.insets = new Insets(5,5,5,5);        
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridwidth = 1;        
        constraints.gridheight = 1;        
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.gridx = 0;
        constraints.gridy = 0;
        layout.setConstraints(resourceLabel, constraints);
        contentPane.add(resourceLabel);
        constraints.gridwidth = 1;        
        constraints.gridheight = 1;        
        constraints.gridx = 1;
        constraints.gridy = 0;
        // setLabelFor ties the label's mnemonic to the drop-down's focusable control.
        resourceLabel.label.setLabelFor(resourceList.getMnemonicCtrl());
        layout.setConstraints(resourceList, constraints);
        contentPane.add(resourceList);
        constraints.gridx = 2;
        constraints.gridy = 0;
        layout.setConstraints(findButton, constraints);
        contentPane.add(findButton);
        constraints.gridx = 0;
        constraints.gridy = 1;        
        constraints.gridwidth = 1;        
        constraints.gridheight = 1;        
        findLabel.label.setLabelFor(findTextField.getMnemonicCtrl());
        layout.setConstraints(findLabel, constraints);
        contentPane.add(findLabel);
        constraints.gridx = 1;
        constraints.gridy = 1;              
        // The key adapter sits on the inner text field so that Enter and Escape work while typing;
        // it is also added to the dialog itself in the constructor.
        findTextField.textField.addKeyListener(textFieldKeyAdapter);
        findTextField.setMinimumSize(findTextField.getPreferredSize());
        layout.setConstraints(findTextField, constraints);
        contentPane.add(findTextField);
        constraints.gridx = 0;
        constraints.gridy = 2;       
        constraints.gridwidth = 3;        
        constraints.gridheight = 1;         
        topLevelCheckBox.setCheckBoxText(ResourceManager.getString("startAtTopLevel"));
        layout.setConstraints(topLevelCheckBox, constraints);
        contentPane.add(topLevelCheckBox);
        constraints.gridx = 0;
        constraints.gridy = 4;      
        constraints.gridwidth = 3;        
        constraints.gridheight = 1;     
        constraints.anchor = GridBagConstraints.NORTHWEST;
        // The 40-pixel left inset indents the tree label, and the items below it, under the
        // top-level box; the constraints object carries this forward.
        constraints.insets = new Insets(5,40,5,5); 
        treeLabel.label.setLabelFor(tree);
        layout.setConstraints(treeLabel, constraints);
        contentPane.add(treeLabel);
        constraints.gridx = 0;
        constraints.gridy = 5;      
        constraints.gridwidth = 4;        
        constraints.gridheight = 3;     
        // The tree and its scroll pane are both pinned to 400 by 150.
        tree.setMinimumSize(new Dimension(400, 150));
        tree.setMaximumSize(new Dimension(400, 150));
        tree.setPreferredSize(new Dimension(400, 150));
        treeScrollPane.setMinimumSize(new Dimension(400, 150));
        treeScrollPane.setPreferredSize(new Dimension(400, 150));
        constraints.anchor = GridBagConstraints.NORTHWEST;
        layout.setConstraints(treeScrollPane, constraints);
		contentPane.add(treeScrollPane);
        constraints.gridx = 0;
        constraints.gridy = 8;      
        constraints.gridwidth = 2;        
        constraints.gridheight = 1;  
        constraints.insets = new Insets(5,40,5,5); 
        constraints.anchor = GridBagConstraints.NORTHWEST;
		// The recursive box gets its text from the descr attribute of a throwaway XML element.
		XMLDoc doc = new XMLDoc("dummy", null);
		Element rootElement = doc.getRootElement();
		rootElement.setAttribute("descr", ResourceManager.getString("recursive"));
		recursiveCheckBox.setElement(rootElement);
		layout.setConstraints(recursiveCheckBox, constraints);
        contentPane.add(recursiveCheckBox);
        // pack runs before centering so that the window is centered using its final size.
        pack();
		//center the dlg
        CommonGui.centerWindow(getThis());
    }

    /**
     * Each widget's help id is registered here, and the close listener undoes it through
     * removeHelp.
     */
    private void addHelp()
    {
        //Context Sensitive Help
		addWindowListener(new WindowAdapter() {
									public void windowClosed(WindowEvent e) {
											removeHelp();
									}
        });
        resourceList.setHelp("#H2030");
        resourceList.addWidgetHelp();
        findTextField.setHelp("#H2031");
        findTextField.addWidgetHelp();
        topLevelCheckBox.setHelp("#H2032");
        topLevelCheckBox.addWidgetHelp();
        recursiveCheckBox.setHelp("#H2033");
        recursiveCheckBox.addWidgetHelp();
        findButton.setHelp("#H2034");
		WGWidgetFactory.addHelp(findButton);
    }

    /**
     * This undoes, widget by widget, the registrations made in addHelp.
     */
    final void removeHelp()
    {
        ContextHelp.removeHelp(resourceList);
        ContextHelp.removeHelp(findTextField);
        ContextHelp.removeHelp(topLevelCheckBox);
        ContextHelp.removeHelp(recursiveCheckBox);
        ContextHelp.removeHelp(findButton);
    }


// instance fields --------------------------------------------------------------
    private WGLabel resourceLabel = new WGLabel(ResourceManager.getString("resource"));
    /**
     * This field is created in the constructor, not here, just before it is filled.
     */
    private WGDropDownList resourceList;
    private WGLabel treeLabel = new WGLabel(ResourceManager.getString("treeLabel"));
    private WGOrgUnitTree tree = new WGOrgUnitTree(0);
    private WGScrollPane treeScrollPane = new WGScrollPane(tree);   
    private WGLabel findLabel = new WGLabel(ResourceManager.getString("textToFindLabel"));
    private WGTextField findTextField = new WGTextField(10);
    WGButton findButton = new WGButton(ResourceManager.getString("findButtonLabel"));
    /**
     * Both checkboxes start from an empty vector; their text is set during layout.
     */
    private WGCheckBox recursiveCheckBox = new WGCheckBox(new Vector());
    private WGCheckBox topLevelCheckBox = new WGCheckBox(new Vector());
    private ConnMgr connMgr;
    private JFrame owner;


// private classes ---------------------------------------------------------------
    private KeyAdapter textFieldKeyAdapter = new KeyAdapter() {
        public void keyPressed(KeyEvent ke) {
            // Enter presses Find only when it is enabled, so no search can start before the tree
            // has loaded. Escape closes the dialog.
            if (ke.getKeyCode() == KeyEvent.VK_ENTER && findButton.isEnabled()) {
                findButton.doClick();
            } else if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
            	dispose();	
        }
    };

    /**
     * Invoked when the browse request has completed.
     */
    private class UpdateTree implements Runnable
    {
        Element list;
        public UpdateTree(Element list)
        {
            this.list = list;
        }

        public void run()
        {
            // Nodes are added only when the reply has a wlList child. The cursor reset and the
            // enabling of Find happen either way, so a top-level search is still possible.
            Element wlList = XMLDoc.getFirstChildElement(list, "wlList");
            if (wlList != null)
            {
                tree.addTreeNodes(wlList, new Vector());
            }
            Cursor freeCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
            tree.setCursor(freeCursor);
            findButton.setEnabled(true); 
        }
    	private final String traceclass = "UpdateTree::";
    }
 

    /**
     * These static references are shared by every caller of showDlg and reset by the windowClosed
     * listeners added there.
     */
    private static WGFindResourceDlg findResourceDlg = null;
    private static WGEnhancedFindResDlg enhancedfindResDlg = null;
// static variables -------------------------------------------------------------
    private static final String traceclass = "WGFindResourceDlg::";
    public static final String copyright =
		"\n\n(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n";
}
// End of file
