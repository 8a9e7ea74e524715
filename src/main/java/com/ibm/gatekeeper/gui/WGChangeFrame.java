package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.connMgr.PreDefManager;
import com.ibm.gatekeeper.gui.common.CommonGui;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.IFocusControl;
import com.ibm.gatekeeper.gui.common.IGuiAction;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;
import com.ibm.gatekeeper.gui.common.WGGuiProperties;
import com.ibm.gatekeeper.gui.common.WGScrollPane;
import com.ibm.gatekeeper.gui.common.WGTaskManager;
import com.ibm.gatekeeper.gui.widgets.WGButton;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Abstract base for internal frames that change an object: OK, Cancel and Apply buttons along the
 * bottom, with the change panels above them. Subclasses override the three button stubs.
 */
public abstract class WGChangeFrame extends WGInternalFrame
{
	/**
	 * Constructor for WGChangeFrame
	 *
	 */
	public WGChangeFrame(IGuiAction guiAction, ResourcePaneNodeData rpnd, ConnMgr connMgr, Element action)
	{
		super(guiAction);
		m_guiAction = guiAction;
		m_rpnd = rpnd;
		m_action = action;
		m_connMgr = connMgr;
		// The class and type names select the screen and panel definitions in buildPanel, so they
		// must be set before buildPanel runs.
		m_oc = m_rpnd.getClassName();
		m_ot = m_rpnd.getTypeName();

		//content pane setup
		Container pane = getContentPane();
		pane.setLayout(new BorderLayout());

		//buttonPanel
		pane.add("South",m_buttonPanel);
		FlowLayout fl = new FlowLayout(FlowLayout.RIGHT);
		m_buttonPanel.setLayout(fl);
		Vector buttons = new Vector();
		buttons.addElement(m_okButton);
		buttons.addElement(m_cancelButton);
		buttons.addElement(m_applyButton);
		// All three buttons get the width of the widest one, so translated labels do not produce
		// buttons of different sizes.
		CommonGui.setCompSize(buttons, CommonGui.getWidestComponentWidth(buttons));

		m_buttonPanel.add(m_okButton);
		m_buttonPanel.add(m_cancelButton);
		m_buttonPanel.add(m_applyButton);
		m_okButton.setDefaultCapable(true);
		getRootPane().setDefaultButton(m_okButton);

		// Add the actionListeners
		m_okButton.addActionListener( new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
				okButtonPushed(e);
			}});

 		m_cancelButton.addActionListener( new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
				cancelButtonPushed(e);
			}});
		
	    m_applyButton.addActionListener( new ActionListener() {
	    		public void actionPerformed(ActionEvent e) {
				applyButtonPushed(e);
		    }});
			
		// add key listeners
		m_okButton.addKeyListener(escEnterKeyAdapter);
		m_cancelButton.addKeyListener(escEnterKeyAdapter);
		m_applyButton.addKeyListener(escEnterKeyAdapter);
		
			
		// add a listener that wil call the task completed when the internal frame is closed
		addInternalFrameListener(
		new InternalFrameAdapter()
		{
			public void internalFrameClosed(InternalFrameEvent e)
			{
				// Panels are cleaned up before the task is reported complete.
				windowClosed();
				// m_action is cleared so the completion is only reported once
				if (getThis().m_action != null)
				{
					WGTaskManager.actionComplete(getThis().m_action, null, 1);
					getThis().m_action = null;
				}
			}
		});
		
		// This is called last because buildPanel reads m_connMgr, m_oc and m_ot, which are
		// assigned above.
		buildPanel();
		WGInternalFrameIcons.initIcon(this, m_rpnd.getClassName());
	}
	/**
	 * This method overrides the update ui so we can update the font
	 * in the tabbed pane if we need to
	 */
	public void updateUI()
	{
		// The JInternalFrame constructor already calls updateUI, before this class's fields are
		// initialized, so the tabbed pane can still be null here.
		if (m_tabbedPane != null)
			m_tabbedPane.setFont(UIManager.getDefaults().getFont("TabbedPane.font"));
		super.updateUI();
	}
	/**
	 * refresh method comment.
	 */
	public void refresh()
	{};
	public void requestFocus()
	{
		// Index -1 means no tab is selected. Without a tabbed pane the single panel, if any, is
		// used. A slot stays null if its panel could not be created.
		int i = m_tabbedPane != null ? m_tabbedPane.getSelectedIndex() : (m_wgPanelArray != null && m_wgPanelArray.length > 0 ? 0 : -1);
		if(i != -1 && m_wgPanelArray[i] != null)
			m_wgPanelArray[i].setFocusToFirstField();
	};
	/**
	 * changeCursor method comment.
	 * method to change the cursor for all of our panels
	 */
	public void changeCursor(Cursor cursor)
	{
		// Entries stay null until their tab is first selected, so each one is checked.
		if(m_wgPanelArray != null && m_wgPanelArray.length > 0)
		{
			for(int i = 0; i < m_wgPanelArray.length; i++)
				if (m_wgPanelArray[i] != null)
					m_wgPanelArray[i].setCursor(cursor);
		}
		m_buttonPanel.setCursor(cursor);
		m_okButton.setCursor(cursor);
		m_cancelButton.setCursor(cursor);
		m_applyButton.setCursor(cursor);
	};

	public WGChangeFrame getThis()
	{
		return this;
	}

	/**
	 * Computes the preferred size from the panels; if a panel has not been
	 * created yet, three times the button panel height is used as a base.
	 * @return Dimension
	 */
	public Dimension getPreferredSize()
	{
		Dimension actionsize=null;
		if(m_wgPanelArray == null || m_wgPanelArray.length == 0)
			return super.getPreferredSize();
		else
		{
			boolean recalc = false;
			Dimension maxSize = null;
			// The scan stops at the first uncreated panel, so only panels before it count toward
			// maxSize. Since panels are created lazily, recalc stays true until every tab has been
			// visited.
			for (int i=0;i<m_wgPanelArray.length;i++)  
			{
				if (m_wgPanelArray[i] == null)
				{
					recalc = true;
					break;
				}
				if (maxSize == null)
					maxSize = m_wgPanelArray[i].getPreferredSize();
				else
				{
					Dimension tmpsize = m_wgPanelArray[i].getPreferredSize();
					if (tmpsize.width > maxSize.width)
						maxSize.width = tmpsize.width;
					if (tmpsize.height > maxSize.height)
						maxSize.height = tmpsize.height;
				}
			}
			// if one of the panels isn't created to get the size do this
			if (recalc)
			{
				Dimension btnsize = m_buttonPanel.getPreferredSize();
				// The base is three button-panel heights. For example, a 240x30 button panel with
				// a largest created panel of 300x200 gives 300 wide by 90+200=290 high, before the
				// minimum-size height and the 40-pixel width margin are added.
				actionsize = new Dimension(btnsize.width,(btnsize.height * 3));  
				if (maxSize != null)
				{
					if (maxSize.width > actionsize.width)
						actionsize.width = maxSize.width;
					actionsize.height += maxSize.height;
				}
			}
			else
			{
				actionsize = super.getPreferredSize();
			}
		}
		Dimension actualsize = getMinimumSize();
		actionsize.height += actualsize.height;
			actionsize.width += 40;
		return actionsize;
	}
	/**
	 * okButtonPushed method comment.
	 * stub to be overridden by subclasses.  this is called when the ok button is pushed.
	 */
	protected void okButtonPushed(ActionEvent e)
	{;}
	/**
	 * cancelButtonPushed method comment.
	 * stub to be overridden by subclasses.  this is called when the cancel button is pushed.
	 */
	protected void cancelButtonPushed(ActionEvent e)
	{;}
	/**
	 * applyButtonPushed method comment.
	 * stub to be overridden by subclasses.  this is called when the apply button is pushed.
	 */
	protected void applyButtonPushed(ActionEvent e)
	{;}

	protected IGuiAction m_guiAction = null;
	protected Vector m_panelElementVector = null;
	protected JTabbedPane m_tabbedPane=null;
	protected Element m_action;
	protected ResourcePaneNodeData m_rpnd = null;
	protected String m_oc = "";
	protected String m_ot = "";
	protected ConnMgr m_connMgr;
	protected 	JPanel m_buttonPanel = new JPanel();
  
	protected WGButton m_okButton = new WGButton(ResourceManager.getString("ok"));
	protected WGButton m_cancelButton = new WGButton(ResourceManager.getString("cancel"));
	protected WGButton m_applyButton = new WGButton(ResourceManager.getString("apply"));
	protected WGPanel m_wgPanelArray[] = null;
	public final static String traceclass = "WGChangeFrame::";
	public static final String m_copyright = "\n\n(C) Copyright (c) 1998, 2002. Acme Software. All rights reserved.\n\n";

	/**
	 * Builds the content of the frame: a tabbed pane with one tab per panel
	 * of the change screen, or a single panel if there is no screen definition.
	 */
	protected void buildPanel()
	{
		// Without predefs or field attribute info, nothing is built, and m_wgPanelArray stays
		// null.
		PreDefManager predef = m_connMgr.getPreDef();
		Container ctrHost = this.getContentPane();
		if (predef == null ||
			predef.getFieldAttributeInfo(this.m_oc, this.m_ot) == null)
		{
			return;
		}
		// here make sure a the correct screen element exist
		Element screen = predef.getScreenByScreenID(m_oc, m_ot, "ch");
		if (screen == null)
		{
			// if we don't have a screen def use the old 1 panel code.
			m_wgPanelArray = new WGPanel[1];
			m_wgPanelArray[0] = new WGPanel(m_connMgr, m_oc, m_ot);
			WGScrollPane sp = new WGScrollPane(m_wgPanelArray[0]);
			ctrHost.add("Center",sp);
		}
		else
		{
			// here we put a tabbed pane up and for each panel in the screen create
			// a tab on that tabbedpane
			NodeList pNL = predef.getPanelsByScreenID(m_oc, m_ot, "ch");
			// add a tab for each panel
			if(pNL != null)
			{
				m_tabbedPane = new JTabbedPane();
				// add a key listener that will let us do some lookup stuff
				m_tabbedPane.addKeyListener(escEnterKeyAdapter);
				ctrHost.add("Center",m_tabbedPane);
				m_panelElementVector = new Vector();
				// when set, only the tabs that contain the wap='1' attr are shown
				boolean showOnlyWAP = WGGuiProperties.getGuiPropertyAsBool("showOnlyWap", false);  

      	// we have to make sure we only add the on components installed
				for (int i=0; i< pNL.getLength(); i++ )
				{
					Element panel = (Element)pNL.item(i);
					String cidStr = panel.getAttribute("cid");
					// A missing or blank cid leaves 0, and the panel is shown only if component 0
					// is reported installed.
					long cid = 0;
					if(cidStr != null && !cidStr.trim().equals(""))
					{
						cidStr = cidStr.trim();
						try
						{
							cid = Long.parseLong(cidStr);
						}
						catch(Exception e)
						{
							if (GuiTrace.isLogging())
								GuiTrace.trace(traceclass +"buildPanel(): Exception parsing cid '"+ cidStr + "'");
							// 0xffffffff is the int -1, which widens to long -1, so the cid >= 0
							// test below rejects the panel.
							cid = 0xffffffff;
						}
					}
					// 0xffffffff or -1 was returned there is an invaid cid
					if (cid >= 0 && m_connMgr.isComponentInstalled(cid))
					{
			         // if the boolean property was true and the elment does not have wap attr set
			         // skip over this element
			         if ((showOnlyWAP) && (!hasWapAttr(panel)))
							continue;		
						// check to see is this is a wes gateway and is the panel is
						// not wes supported skip it
						if (m_connMgr.isWesGateway())
						{
							String wes = panel.getAttribute("wes");
							// On a wes gateway, panels marked wes 1 or 2 are left out.
							if (wes != null && (wes.trim().equals("1") || wes.trim().equals("2")))
								continue;
						}
						// Kept panels are stored in order. Vector index, tab index and
						// m_wgPanelArray index all refer to the same panel.
						m_panelElementVector.addElement(panel);
					}
				}
				// size the array
				this.m_wgPanelArray = new WGPanel[m_panelElementVector.size()];
				for(int i = 0; i < m_panelElementVector.size(); i++)
				{
					this.m_wgPanelArray[i] = null;
					String s = XMLDoc.getElementText((Element)m_panelElementVector.elementAt(i));
					// make sure the name can't be null
					if (s == null)
						s = new String("");
					else
						s = s.trim();
					// Each tab starts with an empty placeholder. createNewPanel swaps in the real
					// scroll pane the first time the tab is selected.
					m_tabbedPane.addTab(s, new JPanel());
				}
				// add a listener so we can change tabs
				m_tabbedPane.addChangeListener(new ChangeListener()
				{
		   		public void stateChanged(ChangeEvent e)
					{
						int index = m_tabbedPane.getSelectedIndex();
						if(index != -1 && (index < m_wgPanelArray.length))
							if(m_wgPanelArray[index] == null)
								// need to create a new panel and add it
								createNewPanel(index);
						// This is checked again because createNewPanel leaves the slot null if it
						// fails.
						if(index != -1 && (index < m_wgPanelArray.length))
            {
							if (m_wgPanelArray[index] != null)
              {
								m_wgPanelArray[index].setFocusToFirstField();
			        }
            }
						
					}
				});
			}
		}
		// Adding the first tab selects it before the change listener is registered, so no event
		// creates panel 0. It is therefore built here.
		if (m_panelElementVector != null && m_wgPanelArray != null && m_wgPanelArray.length > 0)
		{
			// this will create the first panel
			createNewPanel(0);
		}
	}

	/**
	 * creats a new WGPanel and and adds it to the array and if there is an update
	 * table it set the values in the panel
	 * created from method in buildPanel
	 */
	protected boolean createNewPanel(int index)
	{
		boolean created = false;
		// An out-of-range index returns false and changes nothing.
		if(index >= 0 && index < (m_wgPanelArray.length))
		{
			Element panel = (Element)m_panelElementVector.elementAt(index);
			try
			{
				m_wgPanelArray[index] = new WGPanel(panel, m_connMgr, m_oc, m_ot, m_action, m_rpnd);
				m_wgPanelArray[index].addKeyListener(escEnterKeyAdapter);
				m_tabbedPane.setComponentAt(index, new WGScrollPane(m_wgPanelArray[index]));
				created = true;
			}
			catch(AWTException ex)
			{
				if (GuiTrace.isLogging())
					GuiTrace.trace(traceclass + "createNewPanel(): Exception creating panel " + index + ": " + ex);
			};
		}
		return created;
	}

  /**
	 * This method will check the attributes of the element passed in to see if the wap
	 * attribute is set to 1
	 */
	private boolean hasWapAttr(Element panel)
	{
		boolean wap = false;
		if (panel != null)
		{
			String wapStr = panel.getAttribute("wap");
			if (wapStr != null && wapStr.trim().equals("1"))
				wap = true;
		}	
		return wap;
	}

	/**
	 * This method will clean up all the created panels to free the memory
	 * used by this frame
	 */
	final void windowClosed()
	{
		if(m_wgPanelArray != null && m_wgPanelArray.length > 0)
		{
			for(int i = 0; i < m_wgPanelArray.length; i++)
			{
				if (m_wgPanelArray[i] != null)
					m_wgPanelArray[i].cleanUp();
			}
		}
		// Components are removed after every created panel has run cleanUp.
		removeAll();
		System.gc();
	}

   protected KeyAdapter escEnterKeyAdapter = new KeyAdapter()
    {
    	public void keyPressed(KeyEvent event)
      {
      	Object src = event.getSource();
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
          m_cancelButton.doClick();
          event.consume();
        }
        else if (event.getKeyCode() == KeyEvent.VK_ENTER && !(src instanceof WGButton))
        {
        	m_okButton.doClick();
          event.consume();
        }
        // check to see if it is an F6
        else if(event.getKeyCode() == KeyEvent.VK_F6 && (m_guiAction != null && m_guiAction instanceof IFocusControl))
        {
        	((IFocusControl)m_guiAction).passFocusToNextControl(1, event.isShiftDown() ? 0 : 1);
			event.consume();
		}
      }
    };
}
