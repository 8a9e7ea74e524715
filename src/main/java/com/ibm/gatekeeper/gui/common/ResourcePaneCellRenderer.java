/*
 * Renders each resource tree node as a label whose text comes from the node's ResourcePaneNodeData
 * and whose icon is picked from WGCellRendererIcons. The icon is chosen by object class, type name
 * and the trimmed "useencryption" text, and is drawn in mode 0 when usable and mode 2 when grayed.
 * getTreeCellRendererComponent sets the text and icon and copies the tree, selection, expansion
 * and focus flags into fields. The overridden paint then reads those fields to fill the
 * background, draw the icon and text, and outline a focused cell, so paint depends on a prior
 * getTreeCellRendererComponent call.
 */
package com.ibm.gatekeeper.gui.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 *  Renderer holds icons used for tree nodes.
 **/
public class ResourcePaneCellRenderer extends JLabel implements TreeCellRenderer {


    /**
     * Captured once when the class loads; both the width calculation and paint read the Tree.*
     * colors and font from this table rather than from the component's own properties.
     */
    public static final UIDefaults uiDefaults = UIManager.getDefaults();
    /**
     * Left inset in pixels where paint draws the icon; the text then starts one pixel after the
     * icon's right edge.
     */
    public static final int pad = 1;

    /**
     * Set from the node data on every render call; when true, or when the tree is disabled, paint
     * uses the plain background and gray text.
     */
    private boolean isGrayed = false;
    private boolean selected = false;
    private boolean expanded = false;
    private boolean leaf = false;
    private boolean hasFocus = false;
    /**
     * Kept only so paint can check whether the tree is enabled; it stays null until the first
     * getTreeCellRendererComponent call.
     */
    private JTree tree;
    
    /**
     * Asks WGCellRendererIcons for the mode-0 icon of each listed class name, passing this label
     * as the component, and ignores every return value, so only the effect of those calls inside
     * WGCellRendererIcons matters here.
     */
    public ResourcePaneCellRenderer() {
        //Dynamic icons that depends on ou state (open - closed)
        WGCellRendererIcons.getIcon(this,"wlOu" , 0);
        //Static icons that depends on class name
        WGCellRendererIcons.getIcon(this,"wlUser" , 0);
        WGCellRendererIcons.getIcon(this,"wlGateway" , 0);
	WGCellRendererIcons.getIcon(this,"ibm-wlGateway" , 0);
	WGCellRendererIcons.getIcon(this,"ibm-wlWlpServer" , 0);
        WGCellRendererIcons.getIcon(this,"wlDevice" , 0);
        WGCellRendererIcons.getIcon(this,"ibm-ldapServerPtr" , 0);
        WGCellRendererIcons.getIcon(this,"wlGroup" , 0);
        WGCellRendererIcons.getIcon(this,"wlFilter" , 0);
        WGCellRendererIcons.getIcon(this,"ePasswordPolicy" , 0);
        WGCellRendererIcons.getIcon(this,"ibm-wlPasswordPolicy" , 0);
        WGCellRendererIcons.getIcon(this,"wlModemProfile" , 0);
        WGCellRendererIcons.getIcon(this,"wlAdmin" , 0);
        WGCellRendererIcons.getIcon(this,"ibm-wlNat" , 0);    
        WGCellRendererIcons.getIcon(this,"ibm-wlAuthMethod" , 0); 
        WGCellRendererIcons.getIcon(this,"ibm-wlAuthRadius" , 0); 
        WGCellRendererIcons.getIcon(this,"ibm-wlAuthCert" , 0); 
        WGCellRendererIcons.getIcon(this,"ibm-wlAuthLdap" , 0); 
        WGCellRendererIcons.getIcon(this,"ibm-wlDataProfile" , 0); 
        WGCellRendererIcons.getIcon(this,"ibm-wlHttpService" , 0);    
        WGCellRendererIcons.getIcon(this,"wlPktmap" , 0);
        WGCellRendererIcons.getIcon(this,"wlwapidclient" , 0);
        WGCellRendererIcons.getIcon(this,"wlMni" , 0);
        WGCellRendererIcons.getIcon(this,"wlMnc" , 0);
        WGCellRendererIcons.getIcon(this,"wlCfg" , 0);
    }


    public Component getTreeCellRendererComponent(JTree tree, 
                                                 Object value, 
                                                 boolean selected, 
                                                 boolean expanded, 
                                                 boolean leaf, 
                                                 int row, 
                                                 boolean hasFocus) {

	// The node must be a DefaultMutableTreeNode whose user object is a ResourcePaneNodeData; any
	// other node or user object fails with a ClassCastException.
	ResourcePaneNodeData data = (ResourcePaneNodeData)((DefaultMutableTreeNode)value).getUserObject(); 

	setText(data.toString());
        
        // Both branches below run the same icon selection, but the usable branch asks for mode 0
        // and the grayed or disabled branch asks for mode 2.
        isGrayed = data.isGrayed();
        // Need to figure out a better way to figure out if not enabled  ..
        if(tree.isEnabled() && !isGrayed) {
            //Figure out images based on condition in dialog and wl_ListItem
            if( data.getClassName().equals("wlOu")) {
                // Force ou container
                // Adjust icon based on expanded/collapsed
                if(expanded) {
                    // The wlOu test is case-sensitive. The key gains a suffix from the expansion
                    // state, so an expanded wlOu node asks for "wlOuopen" and a collapsed one asks
                    // for "wlOuclosed".
                    setIcon(WGCellRendererIcons.getIcon(tree, data.getClassName()+ "open",0));
                } else {
                    setIcon(WGCellRendererIcons.getIcon(tree, data.getClassName()+ "closed",0));    
                }
            } else {
                //class name and icon map are not synch for application service.
                // Here we handle the mapping
                boolean doSetIcon = true;
                //For now to support secure access we check ...
                if((data.getClassName().equalsIgnoreCase("ibm-wlWapService") || data.getClassName().equalsIgnoreCase("wlWapService")) && data.getTypeName().equalsIgnoreCase("browse")) {
                   // Applies only to WAP services whose type is "browse". When the trimmed
                   // useencryption text is "1", the icon key gets the "secureBrowse" suffix and
                   // the plain class-name icon is skipped.
                   String useEncryption = data.getElementText("useencryption");
                   if(useEncryption != null && useEncryption.trim().equals("1")) {
                       setIcon(WGCellRendererIcons.getIcon(tree, data.getClassName()+ "secureBrowse",0));
                       doSetIcon = false;
                   }
                }
                // Any class other than wlOu falls through to an icon keyed by its class name. The
                // checks below may replace that icon, because each later setIcon overwrites the
                // earlier one.
                if(doSetIcon) {
                    setIcon(WGCellRendererIcons.getIcon(tree, data.getClassName(),0));
                }
                // Secure access
                //Figure out if ssl set 
                if((data.getClassName().equalsIgnoreCase("ibm-wlWapService") || data.getClassName().equalsIgnoreCase("wlWapService")) && data.getTypeName().equalsIgnoreCase("wap-tcp")) {
                   // For WAP services of type "wap-tcp", this replaces the class-name icon. The
                   // key gets the "securewaptcpApplication" suffix when useencryption is "1" and
                   // the "waptcpApplication" suffix otherwise.
                   String useEncryption = data.getElementText("useencryption");
                   if(useEncryption != null && useEncryption.trim().equals("1")) {
                       //ssl
                       setIcon(WGCellRendererIcons.getIcon(tree, data.getClassName()+ "securewaptcpApplication",0));     
                   } else {
                       //non-ssl
                        setIcon(WGCellRendererIcons.getIcon(tree, data.getClassName()+ "waptcpApplication",0));
                   }
                }
                
                // Because the class test ignores case, a node whose class is spelled with
                // different casing still gets the icon stored under this exact literal key.
                if(data.getClassName().equalsIgnoreCase("ibm-wlApplService")) {
                     setIcon(WGCellRendererIcons.getIcon(tree, "ibm-wlApplService",0));
                 }
                 if(data.getClassName().equalsIgnoreCase("ibm-wlPassthruService")) {
                     setIcon(WGCellRendererIcons.getIcon(tree, "ibm-wlPassthruService",0));
                 }
            }
            
        } else {
            // Render greyed out icons
            // Force ou container
            if( data.getClassName().equals("wlOu")) {
                // Force ou container
                // Adjust icon based on expanded/collapsed
                if(expanded) {
                    // Grayed rendering uses the same open/closed keys for wlOu as the enabled
                    // branch, but requests icon mode 2.
                    setIcon(WGCellRendererIcons.getIcon(tree, data.getClassName()+ "open",2));
                } else {
                    setIcon(WGCellRendererIcons.getIcon(tree, data.getClassName()+ "closed",2));    
                }
            } else {
                //class name and icon map are not synch for application service.
                //here we handle the mapping
                boolean doSetIcon = true;
                //Figure out if browse set
                if((data.getClassName().equalsIgnoreCase("ibm-wlWapService") || data.getClassName().equalsIgnoreCase("wlWapService")) && data.getTypeName().equalsIgnoreCase("browse")) {
                   String useEncryption = data.getElementText("useencryption");
                   if(useEncryption != null && useEncryption.trim().equals("1")) {
                       setIcon(WGCellRendererIcons.getIcon(tree, data.getClassName()+ "secureBrowse",2));
                       doSetIcon = false;
                   }
                }
                if(doSetIcon) {
                    setIcon(WGCellRendererIcons.getIcon(tree, data.getClassName(),2));
                }
                //Secure access
                //Figure out if ssl set
                if((data.getClassName().equalsIgnoreCase("ibm-wlWapService") || data.getClassName().equalsIgnoreCase("wlWapService")) && data.getTypeName().equalsIgnoreCase("wap-tcp")) {
                   String useEncryption = data.getElementText("useencryption");
                   if(useEncryption != null && useEncryption.trim().equals("1")) {
                       //ssl
                       setIcon(WGCellRendererIcons.getIcon(tree, data.getClassName()+ "securewaptcpApplication",2));
                   } else {
                       //non ssl
                       setIcon(WGCellRendererIcons.getIcon(tree, data.getClassName()+ "waptcpApplication",2));
                   }
                }
                if(data.getClassName().equalsIgnoreCase("ibm-wlApplService")) {
                     setIcon(WGCellRendererIcons.getIcon(tree, "ibm-wlApplService",2));
                 }
                if(data.getClassName().equalsIgnoreCase("ibm-wlPassthruService")) {
                     setIcon(WGCellRendererIcons.getIcon(tree, "ibm-wlPassthruService",2));
                }
            }
        }

        // paint has no parameters of its own for these states, so it reads the values saved here
        // from the most recent render call.
        this.tree = tree;
        this.selected = selected;
        this.expanded = expanded;
        this.leaf = leaf;
        this.hasFocus = hasFocus;
        
        //Need to figure out the width
        int labelLen = SwingUtilities.computeStringWidth(this.getFontMetrics(this.uiDefaults.getFont("Tree.font")), this.getText());
        
        // Only the width is recomputed, and the height stays as the label's preferred height. For
        // example, a text 60 pixels wide in the Tree.font gives a width of 60 + 16 + 8 = 84.
        Dimension size = this.getPreferredSize();
        size.width = labelLen+16+8;
        this.setPreferredSize(size);
        
        return this;
    }  //getTreeCellRendererComponent


    /**
     * Draws the cell by hand instead of calling the JLabel painting. It needs a non-null icon and
     * the tree saved by getTreeCellRendererComponent.
     */
    public void paint(Graphics g) {
        Icon icon = getIcon();

        int top = 0;
        int left = pad; //Get position

        // fill background  
        if(tree.isEnabled() && !isGrayed) {
            if( selected ) {
                g.setColor(uiDefaults.getColor("Tree.selectionBackground"));
            } else {
                g.setColor(uiDefaults.getColor("Tree.background"));
            }
        } else {
            g.setColor(uiDefaults.getColor("Tree.background"));
        }
        // The fill starts 2 pixels past the icon's width, so the selection color covers only the
        // text area and not the icon.
        int bkgStart = icon.getIconWidth()+2; // icon rendering offset
        g.fillRect(bkgStart,0,this.getSize().width, this.getSize().height);

        //Render Icon
        icon.paintIcon(this,g,left,(this.getSize().height-icon.getIconHeight())/2);
        // Moves the text origin to the pixel right after the icon. With pad 1 and a 16-pixel icon,
        // the text starts at x = 18.
        left = left +(icon.getIconWidth()+1);

        //Prepare to write text.
        int alignment = this.getVerticalAlignment();

        // set text color
        if(tree.isEnabled() && !isGrayed) {
            if( selected ) {
                g.setColor(this.uiDefaults.getColor("Tree.selectionForeground"));
            } else {
                g.setColor(this.uiDefaults.getColor("Tree.foreground"));
            }
        } else {
            g.setColor(Color.gray);
        }

        // Get Font Metrics

        Font font = uiDefaults.getFont("Tree.font");
        g.setFont(font);
        FontMetrics fm =g.getFontMetrics(font);
        int dis = fm.getLeading()+fm.getAscent();
        // Places the baseline at leading plus ascent, pushed down when the font is shorter than 18
        // pixels. For example, leading 0, ascent 12 and height 15 give a baseline at 12 + 3 = 15.
        if((18-fm.getHeight()) > 0) {
            dis = dis+ 18-fm.getHeight();
        }
        g.drawString(this.getText(),left,dis);  //plus or more on center
        // The focus outline starts where the background fill starts and stops one pixel inside the
        // right and bottom edges, so it stays fully visible.
        if(hasFocus) {
            Color borderCol = uiDefaults.getColor("Tree.selectionBorderColor");
            g.setColor(borderCol);
            // Render border
            g.drawRect(bkgStart,top,this.getSize().width-(bkgStart+1),this.getSize().height-1);
        }
    } //paint


    public static final String copyright = 
           "\n\n(C) Copyright (c) 1998, 2002. Sample Vendor. All rights reserved.\n\n";
}
