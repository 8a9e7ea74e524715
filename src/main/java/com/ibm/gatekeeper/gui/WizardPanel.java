/*
 * Abstract base for one wizard page. Subclasses supply the page identifier, the attributes it adds
 * to a table and the key listener wiring. This class keeps the value table given at construction
 * and the next and previous links that chain pages together. Validation passes by default with
 * empty text, and destroy tears down the widgets in the page's component tree.
 */
package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.gui.common.IWizardPanel;
import com.ibm.gatekeeper.gui.widgets.WGWidget;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyListener;
import java.util.Hashtable;

import javax.swing.JPanel;

abstract class WizardPanel extends JPanel implements IWizardPanel
{
	public WizardPanel( Hashtable initialRegRecord )
	{
		m_valTable = initialRegRecord;
	}

	public abstract String 	getPanelIdentifier();
	public abstract void 	addAttrs( Hashtable attrTable );


	/**
	 * The links are set by the caller; nothing here keeps next and previous consistent with each
	 * other.
	 */
	public IWizardPanel getNextPanel() { return m_nextPanel; }
	public void setNextPanel( IWizardPanel nextPanel )
	{
		m_nextPanel = nextPanel;
	}

	public IWizardPanel getPrevPanel() { return m_prevPanel; }
	public void setPrevPanel( IWizardPanel prevPanel )
	{
		m_prevPanel = prevPanel;
	}


	public abstract void addKeyListener( KeyListener listener );

    public 
		void setInitialFocus() {};


	public void destroy()
	{
		destroy(this);
	}


	public boolean isPanelValid()
	{
		return true;
	}

    public 
		String  getInvalidText()
	{
		return "";
	}

    public 
		void setFocusToInvalidField()
	{
		return;
	}


	// Destroys every widget in the container tree.
	private void destroy(Container container)
	{
		// A WGWidget is destroyed but its children are not searched; any other container is
		// searched recursively at any depth.
		if (container == null || container.getComponentCount() == 0)
		{
			return;
		}

		Component[] comps = container.getComponents();

		for (int i = 0; i < comps.length; i++)
		{
			if (comps[i] instanceof WGWidget)
			{
				((WGWidget)comps[i]).destroy();
			}
			else
			{
				if (comps[i] instanceof Container)
				{
					destroy((Container)comps[i]);
				}
			}
		}
	}



	protected Hashtable 	m_valTable = null;
	protected IWizardPanel 	m_nextPanel = null;
	protected IWizardPanel 	m_prevPanel = null;

	private static final String traceclass = "WizardPanel::";
}
