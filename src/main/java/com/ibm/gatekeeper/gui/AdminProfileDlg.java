package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.connMgr.AdminProfile;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.gui.common.CommonGui;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.ResourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/*
 * Description:
 *
 * Class that implements a modeless dialog that displays the admin profile
 * information for the current admin.
 * 
 */

public class AdminProfileDlg extends JDialog {

// Public Members.
    public static final String copyright  = "\n\n(C) Copyright (c) 1998, 2002. Sample Company. All rights reserved.\n\n";

// Private Members.
    private ConnMgr connMgr = null;
    private WGACLChangePanel aclChangePanel = null;
    private AdminProfile admProfile = null;
    private static final String traceclass = "AdminProfileDlg::";  // For trace msgs.

    public AdminProfileDlg(JFrame parent, ConnMgr c)
    {

        // The false argument makes the dialog modeless, so the parent frame stays usable while it
        // is open.
        super (parent, ResourceManager.getString("adminProfilePanelTitle"), false);
        
        connMgr = c;
        
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        
        // Escape disposes the dialog, like the close button, whichever control holds the focus.
        getRootPane().registerKeyboardAction(new ActionListener()
                    {   public void actionPerformed(ActionEvent evt)
                        {
                            dispose();
                        }
                    }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        admProfile = connMgr.getAdminProfile();
        // With no profile, or a root profile, no panel is added and the dialog is never made
        // visible.
        if (admProfile!=null && !admProfile.isRoot()) {
            //Gather up all the acls in our profile.
            Hashtable h = admProfile.getAclHashtableForAdminProfileDlg();
            
            if ( GuiTrace.isLogging() )
                GuiTrace.trace( traceclass + "AdminProfileDlg(): hashtable h=" + 
                                h.toString() + "." );
            
            //Create and show the panel
            aclChangePanel = new WGACLChangePanel(connMgr,h);
            getContentPane().add( aclChangePanel );
            setSize(640,480);
            CommonGui.centerWindow(this);
            // Because the dialog is modeless, this returns at once and the constructor finishes.
            setVisible(true);
        }
    }
}
