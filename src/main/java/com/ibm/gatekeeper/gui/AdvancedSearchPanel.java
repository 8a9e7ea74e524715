package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.widgets.WGRadioButton;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import org.w3c.dom.Element;

/*
 * Description:
 *
 * Panel consisting of a radio button for And or Or, and a card
 * panel holding the search fields of each object Class type.
 * 
 */

class AdvancedSearchPanel extends JPanel {

// Private Members.
    private WGRadioButton orAndRadio             = null;
    private CardLayout mainLayout = new CardLayout();
    private JPanel mainPanel = new JPanel();
    private Hashtable classPanelTable = new Hashtable();
    //  Need a connection manger.
    private ConnMgr connMgr = null;
    private ClassPanel currClassPanel = null;
    private KeyListener keyLsner = null;
    private Hashtable classesTable = null;
    private boolean allowAllTypes = true;

    public AdvancedSearchPanel(Hashtable classesTable,
            ConnMgr conn, KeyListener ky,boolean allowAllTypes)
    {
        connMgr = conn;
        keyLsner = ky;
        this.classesTable = classesTable;
        this.allowAllTypes = allowAllTypes;

        Vector descVector = new Vector();
        Vector valueVector = new Vector();
        Vector helpTableVector = new Vector();
        
        //Remember as we localize, we need to keep options and help in the same order
        descVector.addElement(ResourceManager.getString("orSearch"));
        descVector.addElement(ResourceManager.getString("andSearch"));
        // "0" is OR and "1" is AND, in the same order as descVector and helpTableVector. isAnd
        // depends on "0" meaning OR.
        valueVector.addElement("0");
        valueVector.addElement("1");
        helpTableVector.addElement(new Hashtable());
        helpTableVector.addElement(new Hashtable());
		orAndRadio = new WGRadioButton(descVector, valueVector, helpTableVector);
		orAndRadio.addKeyListener(keyLsner);

		// The throwaway element only carries the "descr" label the radio button shows.
		XMLDoc dummy = new XMLDoc("dummy", null);
        Element e = dummy.getRootElement();
        e.setAttribute("descr", ResourceManager.getString("searchType"));
        
        //Default value is AND (1)
        orAndRadio.setElement(e);
        orAndRadio.setValue("1");
        
        setLayout(new BorderLayout());
        add("North", orAndRadio);
        mainPanel.setLayout(mainLayout);
        add("Center", mainPanel);
        
        orAndRadio.setHelp("#H2137");
        orAndRadio.addWidgetHelp();
    }
    
    public void selectedClassChanged(String newClass) {
        //We need to know if the Class selected changed so we can change
        //the displayed panel of class data
        if(classPanelTable.isEmpty()|| classPanelTable.get(newClass)==null) {
            currClassPanel = new ClassPanel(connMgr,newClass, classesTable,keyLsner,allowAllTypes);
            classPanelTable.put(newClass,currClassPanel);
            mainPanel.add(newClass,currClassPanel);
        } else {
            currClassPanel = (ClassPanel) classPanelTable.get(newClass);
        }

        if (classesTable!=null) {
            ClassInfo curClassDesc = (ClassInfo) classesTable.get(newClass);
            if (curClassDesc!=null) {
                // Unsearchable classes make the AND/OR choice read-only. A class missing from
                // classesTable leaves the previous read-only state.
                orAndRadio.setReadOnly(!(curClassDesc.isSearchable()));
            }
        }
        mainLayout.show(mainPanel,newClass);
    }
    
    public boolean isAnd() {
        // Any value other than "0" counts as AND.
        if (orAndRadio.getValue().equals("0"))
            return false;
        return true;
    }
    
    public Hashtable buildQueryTable() {
        //We need our current ClassPanel so we can update it's fields into a filter
        Hashtable table=null;
        // Returns null until a class has been selected.
        if (currClassPanel!=null)
            table = currClassPanel.buildQueryTable();
        return table;
    }
    
    /**
     * Clears help on every cached class panel, including those not currently shown.
     */
    public void removeHelp() {
        orAndRadio.destroy();

        Enumeration e = classPanelTable.elements();
        while (e.hasMoreElements()) {
            ClassPanel panel=(ClassPanel)e.nextElement();
            panel.removeHelp();
        }
    }
}
