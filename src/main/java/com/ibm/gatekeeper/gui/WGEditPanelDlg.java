/*
 * Modal dialog that lets a user edit one set of attribute/value pairs through a WGPanel built from
 * the ACL panel definition chosen by object class, type, cid, tid, dar and wap. The constructor
 * does all the work and returns only once the dialog has been disposed. After that, a caller reads
 * isItemChanged and getResult, then calls cleanUp. OK and Cancel both dispose the dialog, but only
 * OK sets the flag that isItemChanged reports.
 */
package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.connMgr.PreDefManager;
import com.ibm.gatekeeper.gui.common.CommonGui;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGScrollPane;
import com.ibm.gatekeeper.gui.help.ContextHelp;
import com.ibm.gatekeeper.gui.widgets.WGButton;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.w3c.dom.Element;

/**
 * This class will be used a a generic way
 * to edit wg panel table values.
 */
public class WGEditPanelDlg extends JDialog
{
	/**
	 * WGEditPanelDlg constructor comment.
	 * @param frame javax.swing.JFrame
	 * @param title java.lang.String
	 * @param currentValues Hashtable with current att/value pairs
	 */
	public WGEditPanelDlg(JFrame frame, String title, Hashtable currentValues, ConnMgr connMgr, String admouName, String objectClass, String objectType, String cid, String tid, String dar, String wap)
	{
		super(frame,title,true);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Without predefinitions or a matching ACL panel, no content and no buttons are added, and
		// the dialog is still packed and shown empty.
		PreDefManager predef = connMgr.getPreDef();
		if (predef != null)
		{
			if (GuiTrace.isLogging())
				GuiTrace.trace(traceclass +"WGEditPanelDlg(): Got the predefs");
			Element panel = predef.getACLPanel(objectClass, objectType, cid, tid, dar, wap);
			if (panel != null)
			{
				try
				{
					// here we need to set the admouID in the panel table
					// here we also want to make a copy of the input update list since we don't want to add things to it
					this.panel = new WGPanel(panel, connMgr, objectClass, objectType, null, null);
					// The caller's table is cloned so the added "admou" entry does not leak back
					// into it; Hashtable.put throws NullPointerException if admouName is null.
					Hashtable tempUpdate = (Hashtable)currentValues.clone();
					tempUpdate.put("admou", admouName);
					this.panel.updateValues(tempUpdate);
					this.panel.addKeyListener(escEnterKeyAdapter);
					this.getContentPane().setLayout(new BorderLayout());
					WGScrollPane sp = new WGScrollPane(this.panel);
					this.getContentPane().add("Center",sp);
					 
					((FlowLayout)buttonPanel.getLayout()).setAlignment(FlowLayout.RIGHT);
						// tip button widget
					Vector buttons = new Vector();
					buttons.addElement(tipButton);
					buttons.addElement(okButton);
					buttons.addElement(cancelButton);
					// All three buttons get the width of the widest one, so the right-aligned row
					// looks uniform.
					CommonGui.setCompSize(buttons, CommonGui.getWidestComponentWidth(buttons));
					buttonPanel.add(tipButton);
					buttonPanel.add(okButton);
					buttonPanel.add(cancelButton);
					okButton.setHelp("#H2024");
					WGWidgetFactory.addHelp(okButton);
					cancelButton.setHelp("#H2025");
					WGWidgetFactory.addHelp(cancelButton);
				}
				catch(AWTException ex)
				{}
					// Call the showHelpWindow method
				tipButton.addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent e) 
					{
						ContextHelp.showHelpWindow();
					}
				});
			 
					okButton.addActionListener(	new ActionListener() 
				{
					public void actionPerformed(ActionEvent e) 
					{
						// okPushed is the only sign of acceptance; Cancel, Escape and closing the
						// window all dispose without setting it.
						okPushed = true;
						dispose();
					}
				});
			 
				cancelButton.addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent e) 
					{
							dispose();
					}
				});
				// Enter on a component that lacks the key adapter still triggers OK through the
				// root pane's default button.
				this.getRootPane().setDefaultButton(okButton);
				tipButton.addKeyListener(escEnterKeyAdapter);
				okButton.addKeyListener(escEnterKeyAdapter);
				cancelButton.addKeyListener(escEnterKeyAdapter);
				this.getContentPane().add("South",buttonPanel);
				CommonGui.centerWindow(this);
			}
		}
		pack();
    Dimension d = getSize();
    // pack() gives the tight size, and 90 extra pixels of height are added afterwards.
    d.height += 90;
    setSize(d);
		// The dialog is modal, so this call blocks until dispose() runs in one of the button
		// listeners or the window is closed.
		setVisible(true);
		if(panel != null)
			panel.setFocusToFirstField();
	}
	
	/**
	 * @return boolean
	 */
	public boolean isItemChanged()
	{
		return okPushed;
	}
	
	/**
	 * Returns the changed values of the panel.
	 * @return java.util.Hashtable
	 */
	public Hashtable getResult()
	{
		// A fresh table is filled by the panel's addChResults; it stays empty when no panel was
		// built.
		Hashtable validLabels = new Hashtable();
		if(this.panel != null)
			this.panel.addChResults(validLabels);
		return validLabels;
	}

	/**
	 * cleanup 
	 */
	public void cleanUp()
	{
		if (this.panel != null)
			this.panel.cleanUp();
		// Removes the context help attached to the OK and Cancel buttons in the constructor.
		ContextHelp.removeHelp(okButton);
		ContextHelp.removeHelp(cancelButton);
	}
	protected KeyAdapter escEnterKeyAdapter = new KeyAdapter()
	{
		public void keyPressed(KeyEvent event)
		{
			Object src = event.getSource();
			// Escape always routes to Cancel; Enter routes to OK only when the source is not a
			// button, so an Enter pressed on a button is left unconsumed here.
			if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
			{
				cancelButton.doClick();
				event.consume();
			}
			else if (event.getKeyCode() == KeyEvent.VK_ENTER && !(src instanceof WGButton))
			{
				okButton.doClick();
				event.consume();
			}
		}
	};

	private boolean okPushed = false;
	private WGPanel panel = null;
	private WGButton tipButton = new WGButton(ResourceManager.getString("tip"));
	WGButton okButton = new WGButton(ResourceManager.getString("ok"));
	WGButton cancelButton = new WGButton(ResourceManager.getString("cancel"));
	private JPanel buttonPanel = new JPanel();
	private final static String traceclass = "WGEditPanelDlg::";

public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Acme Software. All rights reserved.\n\n";
}
