package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.common.StringOperations;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.gui.common.IGuiAction;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;
import com.ibm.gatekeeper.gui.help.WGIContextHelp;
import com.ibm.gatekeeper.gui.menu.WGITaskItem;
import com.ibm.gatekeeper.gui.menu.WGMenuItem;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Button that clicks on Enter when it has focus, strips mnemonic markers from its text, and
 * carries a task whose access rules decide whether it is enabled.
 */
public class WGButton extends JButton implements WGIContextHelp, WGITaskItem
{	
	/**
	* Constructor for WGButton. A KeyAdapter is added that looks 
	* for the enter key so that we can click this button if it has 
	* focus and the enter key is pressed.
	* @param text Text to place on the button.  
	*/
	public WGButton(String text)
	{
		super(text);
		// keyAdapter is an instance field, initialised after super(text) returns, so it is already
		// set here.
		addKeyListener(keyAdapter);
	}
	
	/**
	* updateUI() is overridden to set the font based on what is currently 
	* stored in in the UIManager.  Since WGButton is a JButton with a 
	* MetalButtonUI, there's no easy way to override setFont() or
	* do this in the constructor.
	*/
	public void updateUI()
	{
		super.updateUI();
		Font font = UIManager.getDefaults().getFont("Button.font");
		setFont(font);

		// override the preferred size
		FontMetrics fm = getFontMetrics(font);
		// The preferred size comes from the text when updateUI runs; a later setText does not
		// resize it. Example: font height 16 and text width 40 give 26 high by 75 wide.
		int height = fm.getHeight() + 10;
		int width = SwingUtilities.computeStringWidth(fm, getText()) + 35;
		setPreferredSize(new Dimension(width, height));
	}

	public void setText(String str) {
		// strip the mnemonic marker from the text and store the mnemonic in the underlying button
		super.setText(StringOperations.removeMnemonicFromString(str));
		// This uses the original string, because the marker has already been stripped from the
		// shown text.
		setMnemonic(str);
	}

	/**
	 * Parses the action element to set the current task.
	 * Also keeps a connection manager for the current connection.
	 * And an IGuiAction object to provide the calling application-specific
	 * pre and post processing.
	 * @param connMgr ConnMgr for the current connection
	 * @param taskNode the action element
	 * @param guiAction IGuiAction for the calling application.
	 * @param ou the ou for this server.  Can be null.
	 */
	public void setTask(ConnMgr connMgr, Node taskNode, IGuiAction guiAction, String ou)
	{
		m_connMgr = connMgr;
		m_task = (Element)taskNode;
		m_guiAction = guiAction;

		// A null ou leaves m_ouTable as it was, which is null until some call passes a non-null
		// ou.
		if(ou != null)
		{
			m_ouTable = new Hashtable();
			m_ouTable.put(ou, ou);
		}
	}

	/**
	* Looks at the state of hashtable that is passed in to determine 
	* what state we should set the button to. The hashtable should contain 
	* one or more ResourcePaneNodeData objects.
	* @param rpndHashtable Hashtable of one or more ResourcePaneNodeData objects
	*/
	public void determineAndSetEnabledState(Hashtable rpndHashtable)
	{
		// Returns without touching the enabled state, so the button keeps whatever state it had.
		if(m_connMgr == null || rpndHashtable == null || rpndHashtable.isEmpty() ||
		   m_task == null || m_guiAction == null)
		{
			// we don't have all the info we need to do this
			return;
		}
		
		boolean enableButton = true;
		String taskOp = getTaskOp();
		
		// getTaskOp never returns null. Only the "ch" operation is limited to one selection; any
		// other op with several selections goes through the access loop.
		if(rpndHashtable.size() > 1 && taskOp.trim().equals("ch"))
		{
			// this task can only be done one at a time.
			// we have multiple selections so just disable
			enableButton = false;
		}
		else
		{
			// check access on all the selected nodes
			for(Enumeration keys = rpndHashtable.keys(); keys.hasMoreElements();)
			{
				// The keys, not the values, are the node data. checkAccess receives only this and
				// the ou table, so the node under test is handed over through m_rpnd. After the
				// loop it holds the first refused node, or else the last one checked.
				m_rpnd = (ResourcePaneNodeData)keys.nextElement();
					
				if(!WGMenuItem.checkAccess(this, m_ouTable))
				{
					enableButton=false;
					break;
				}
			}
		}

		setEnabled(enableButton);
	}

	/**
	* Gets the current task element for this button.
	* @return action element for this button
	*/
	public Element getTaskElement()
	{
		return m_task;
	}

	/**
	* Gets the access element from this button's action element
	* @return access element
	*/
	public Element getAccess()
	{
		Element access = null;
		if(m_task != null)
		{
			access = XMLDoc.getFirstChildElement(m_task, "access");
		}

		return access;
	}

	/**
	* Gets the current ResourcePaneNodeData for this button.
	* @return the current ResourcePaneNodeData
	* @see com.ibm.gatekeeper.gui.common.ResourcePaneNodeData
	*/
	public ResourcePaneNodeData getRpnd()
	{
		return m_rpnd;
	}
	
	/**
	* Gets the ConnMgr for this button.
	* @return the ConnMgr for this button
	* @see com.ibm.gatekeeper.connMgr.ConnMgr
	*/
	public ConnMgr getConnMgr()
	{
		return m_connMgr;
	}

	/**
	* Returns any task access operation attribute.
	* @return String of the operation value. Empty if none.
	*/
	public String getTaskOp()
	{
		String op = "";
		Element access = getAccess();
		if(access != null)
		{
			op = access.getAttribute("op");
			// With this check the method never returns null; "" means there is no access element
			// or no op attribute.
			if(op == null)
			{
				op = new String("");
			}
		}

		return op;
	}

	/**
	 * Gets the help id for this button
	 */
	public String getHelp() {
		return m_helpID;
	}

	/**
	 * Sets the help id for this button
	 */
	public void setHelp(String helpID) {
		m_helpID = helpID;
	}

	
	/**
	* Launches the current task specifed at object creation. This
	* method is provided for those applications that use WGButton to 
	* launch there own tasks. 
	* @param rpnd If the application is a typical instance that uses 
	* ResourcePaneNodeUserObject, then this is a ResourcePaneNodeData
	* object that will be the context or target of the action.
	* Because this a context-based task command and not associated with
	* a menu item selection, then rpnd may be null.
	*/
	public void doTask(ResourcePaneNodeData rpnd)
	{
		// A null rpnd launches nothing.
		if(rpnd != null)
		{
			// The action is queued on the event thread with the values current now, so a later
			// setTask does not change an action already queued.
			SwingUtilities.invokeLater(new DoAction(m_connMgr, rpnd, m_task, m_guiAction));
		}		
	}

// Private stuff

	// This is an inner class to perform the given task.
	// It is invoked from doTask().
	public class DoAction implements Runnable {
		private ConnMgr connMgr;
		private Element task;
		private IGuiAction guiAction;
		private ResourcePaneNodeData rpnd;
		public DoAction(ConnMgr connMgr, ResourcePaneNodeData rpnd, Element task, IGuiAction guiAction) {
			this.connMgr = connMgr;
			this.rpnd = rpnd;
			this.task = task;
			this.guiAction = guiAction;
		}
		public void run() {
			// A throwaway, untitled menu item carries out the task.
			WGMenuItem mi = new WGMenuItem("");
			mi.addMenuAction(connMgr, rpnd, task, guiAction, null, true);
			mi.doTask();
		}
	}


	/**
	* Sets mnemonic char from the given string
	* @param str String with mnemonic char
	*/
	private void setMnemonic(String str)
	{
		char key = StringOperations.getMnemonicFromString(str);
		if(key != NO_MNEMONIC)
		{
			setMnemonic(key);
		}
	}

	/**
	 * KeyAdapter looks for keyPressed events of the enter key and
	 * doClicks() the button when found.
	 */
	private KeyAdapter keyAdapter =
		new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					JButton button = (JButton)e.getSource();
					button.doClick();
					// Consumed so that no other listener handles the same Enter press.
					e.consume();
				}
			}
		};
		
	private String m_helpID = null;
	private ConnMgr m_connMgr;
	private Element m_task;
	private IGuiAction m_guiAction;
	private Hashtable m_ouTable;
	private ResourcePaneNodeData m_rpnd = null;

	// mnemonic class instance variables
	private static final char NO_MNEMONIC='\0';
	
	public static final String copyright="\n\n(C) Copyright (c) 1998, 2002. Example Vendor. All rights reserved.\n\n";
}
