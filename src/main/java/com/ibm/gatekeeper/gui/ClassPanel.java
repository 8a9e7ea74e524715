package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.gui.common.GenericListItemData;
import com.ibm.gatekeeper.gui.common.GenericListModel;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.ListSorter;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGGuiProperties;
import com.ibm.gatekeeper.gui.common.WGScrollPane;
import com.ibm.gatekeeper.gui.help.ContextHelp;
import com.ibm.gatekeeper.gui.help.WGList;
import com.ibm.gatekeeper.gui.widgets.WGCheckBox;
import com.ibm.gatekeeper.gui.widgets.WGInfoField;
import com.ibm.gatekeeper.gui.widgets.WGLabel;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Element;

/**
  * Class panel to gather filter attributes for a class.  Includes a list box with all
  * type values for the class.  When one item in the list is selected, the search panel
  * for that type is displayed.
  *
  *
  */
class ClassPanel extends JPanel
{
  //This routine gets the searchable Types for a class. If the class has more than one type,
  //unsearchable types and the type named like the class itself are removed.
  //If it has exactly one type, that type is removed when the class itself is not searchable.
  public static Vector getClassTypePairsToDisplay(ConnMgr connMgr, String className)
  {
       // This returns null when connMgr or className is null or PreDef has no types. Elements are
       // removed from the Vector that getAllTypesForClass returned.
       Vector  typeVector = null;
       if(connMgr != null && className != null)
       {
		  typeVector = connMgr.getPreDef().getAllTypesForClass(className);
		  if (typeVector != null && typeVector.size() > 1)
          {
      		// The index advances only when nothing is removed, because removal shifts later
      		// elements down. With [A,B,C] and A removed, B is next at index 0.
      		for(int i = 0; i < typeVector.size();)
      		{
      		  String currType = typeVector.elementAt(i).toString();
      		  // The type-equals-class comparison ignores case and surrounding blanks.
      		  if (!isSearchableClass(className, currType, connMgr) || currType.trim().equalsIgnoreCase(className.trim()))
      		  {
      		     typeVector.removeElementAt(i);
      		  }
      		  else
      		  {
      		    i++;
      		  }
      		}
          }
          else
          {
              if(typeVector != null && typeVector.size() == 1)
              {
                // With a single type, searchability is checked with the class name as the type.
                // The result can be an empty Vector.
                if (!isSearchableClass(className, className, connMgr))
      		    {
          		    typeVector.removeElementAt(0);
          		}
              }
          }
      }
      return typeVector;
  }

  public ClassPanel(ConnMgr connMgr, String className, Hashtable classesTable, KeyListener keyLsner, boolean hideList)
  {
    this.connMgr = connMgr;
    this.className = className;
    this.keyLsner = keyLsner;
    this.classesTable = classesTable;

    //check to see whether we should be allowed to list this class
    if (classesTable != null)
    {
  	  ClassInfo classInfo= (ClassInfo)classesTable.get(className);
  	  if (classInfo != null)
  	  {
  	    classIsSearchable = classInfo.isSearchable();
  	  }
    }
    setLayout(new BorderLayout());

    boolean assumedType = false;  //whether the types were taken from the classes table

    // Types from the classes table take precedence and skip the searchability filtering in
    // getClassTypePairsToDisplay.
    Vector supportedClassTypes = getTypesFromClassTable(className, classesTable);
    if(supportedClassTypes == null)
    {
        supportedClassTypes = getClassTypePairsToDisplay(connMgr, className);
    }
    else
    {
      assumedType = true;
    }

    // An empty Vector from PreDef falls to the single-type branch and still builds a panel keyed
    // by the class name.
    if (supportedClassTypes != null && supportedClassTypes.size() > 1)
    {
      JPanel listPanel = new JPanel();
      listPanel.setLayout(new BorderLayout());

      mainPanel = new JPanel();
      mainLayout = new CardLayout();
      mainPanel.setLayout(mainLayout);


      JPanel allTypesPanel = new JPanel();
      allTypesPanel.setLayout(new BorderLayout());

      // In hideList mode the all-types box starts checked and shows the card keyed by the class
      // name. The list is disabled further down.
      if (hideList)
      {
         // create XML definition for the all types checkbox
        XMLDoc xmlDoc = new XMLDoc("dummy", null);
        Element checkBoxElement =xmlDoc.getRootElement();

         checkBoxElement.setAttribute("descr", ResourceManager.getString("searchAllTypes"));
         allTypesCheckBox.setElement(checkBoxElement);
         allTypesCheckBox.checkBox.setSelected(true);

        //add action listener to check box
        allTypesCheckBox.checkBox.addActionListener(
            new ActionListener()
            {
              public void actionPerformed(ActionEvent e)
              {
                if(typeList != null)
                {
                    if(allTypesCheckBox.checkBox.isSelected())
                    {
                      typeList.setEnabled(false);
                      String typeKey=getThis().className;

                      // Type panels are cached in typeTable by key. Each card is added to
                      // mainPanel only once, and later selections just show it.
                      currTypePanel = (TypePanel)typeTable.get(typeKey);

                      if(currTypePanel == null)
                      {
                         currTypePanel = new TypePanel(getThis().connMgr, typeKey, typeKey,keyLsner, classIsSearchable);
                         //add the current class panel to the class table
                         typeTable.put(typeKey, currTypePanel);
                         mainPanel.add(typeKey, new WGScrollPane(currTypePanel));
                      }
                      // now make this particular panel visible
                      mainLayout.show(mainPanel, typeKey);
                    }
                    else
                    {
                      typeList.setEnabled(true);

                      int listIndex = typeList.getSelectedIndex();
                      GenericListItemData item = null;
                      String typeKey = null;
                      // When nothing is selected, this falls back to the first sorted entry.
                      if(listIndex == -1)
                      {
                         item=(GenericListItemData)listSorter.getElementAt(0);
                      }
                      else
                      {
                        item = (GenericListItemData)listSorter.getElementAt(listIndex);
                      }
                      //get the type value
                      if(item != null)
                      {
                        typeKey = item.getDataValue().toString();
                        if(typeTable.isEmpty() || typeTable.get(typeKey) == null)
                        {
                          currTypePanel = new TypePanel(getThis().connMgr, getThis().className, typeKey,keyLsner, classIsSearchable);
                          //add the current class panel to the class table
                          typeTable.put(typeKey, currTypePanel);
                          mainPanel.add(typeKey,  new WGScrollPane(currTypePanel));
                        }
                        currTypePanel = (TypePanel)typeTable.get(typeKey);
                        // now make this particular panel visible
                        mainLayout.show(mainPanel, typeKey);
                      }
                    }
                 }
                }
              }
          );

          //CREATE ONE JPANEL AND ADD TO card layout
          currTypePanel = new TypePanel(connMgr, className, className, keyLsner, classIsSearchable);
          //add the current class panel to the class table
          typeTable.put(className, currTypePanel);
          // The class-name key also serves as the card for searching all types.
          mainPanel.add(className, new WGScrollPane(currTypePanel));
          // now make this particular panel visible
          mainLayout.show(mainPanel, className);
          allTypesCheckBox.setHelp("#H2168");
          WGWidgetFactory.addHelp(allTypesCheckBox);
          allTypesPanel.add("Center", allTypesCheckBox);
      }

      if(hideList)
      {
        multiTypeInfoField = new WGInfoField(ResourceManager.getString("manyTypesText"));
      }
      else
      {
        multiTypeInfoField = new WGInfoField(ResourceManager.getString("manyTypesText2"));
      }
      allTypesPanel.add("North", multiTypeInfoField);
      this.add("North", allTypesPanel);


      //need to build ListPanel data model first
      listModel = new GenericListModel();
      for(int j=0; j < supportedClassTypes.size(); j++)
      {
         String displayField=null;
         displayField=connMgr.getPreDef().getDescription(this.className,supportedClassTypes.elementAt(j).toString());
         if(displayField == null || displayField.trim().equals(""))
         {
           displayField = supportedClassTypes.elementAt(j).toString();
         }
         listModel.add(displayField, supportedClassTypes.elementAt(j).toString());
      }
      listSorter= new ListSorter(listModel);
      listSorter.sort();

      typeList = new WGList(listSorter);

      //make the first the default selection
      typeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // The selection is set before the selection listener is added, so no event fires. That is
      // why the first panel is built explicitly below.
      typeList.setSelectedIndex(0);
      typeList.addKeyListener(keyLsner);

      // this ensures that the 1st item shows up, if hideList is false
      if(!hideList)
      {
         GenericListItemData item = (GenericListItemData)listSorter.getElementAt(0);
         if(item != null)
         {
           String typeKey = item.getDataValue().toString();
           currTypePanel = new TypePanel(connMgr, className, typeKey, keyLsner, classIsSearchable);
           //add the current class panel to the class table
           typeTable.put(typeKey, currTypePanel);
           mainPanel.add(typeKey,  new WGScrollPane(currTypePanel));
           mainLayout.show(mainPanel, typeKey);
         }
      }

      // The list shows at most four rows. For example, 2 types gives 2 rows and 7 types gives 4
      // rows with scrolling.
      int numRows = 4;
      if(listSorter.getSize() < 4)
      {
        numRows = (int)listSorter.getSize();
      }
      // show only 4 rows in the Jpanel
      typeList.setVisibleRowCount(numRows);
      typeList.setHelp("#H2138");
      WGWidgetFactory.addHelp(typeList);

      listPanel.add("North", new WGScrollPane(typeList));
      //add the card layout
      listPanel.add("Center", mainPanel);
      this.add("Center", listPanel);

      typeList.addListSelectionListener(
      new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent e)
        {
          int listIndex = typeList.getSelectedIndex();
          // A value of -1 arrives when the selection is cleared.
          if(listIndex == -1) return;

          //get the data for the selected item
          GenericListItemData item = (GenericListItemData)listSorter.getElementAt(listIndex);
          if(item != null)
          {
            //get the type value
            String typeKey = item.getDataValue().toString();

            if(typeTable.isEmpty() || typeTable.get(typeKey) == null)
            {
               currTypePanel = new TypePanel(getThis().connMgr, getThis().className, typeKey,keyLsner, classIsSearchable);
               //add the current class panel to the class table
               typeTable.put(typeKey, currTypePanel);
               mainPanel.add(typeKey,  new WGScrollPane(currTypePanel));
            }

            currTypePanel = (TypePanel)typeTable.get(typeKey);
            //now make this particular panel visible
            mainLayout.show(mainPanel, typeKey);
          }
        }
      }
      );
      if(hideList)
      {
        typeList.setEnabled(false);
      }
    }
    else // support for only one type
    {
      if (supportedClassTypes != null)
      {
        String typeKey;
        //when the types came from the classes table, use the first one
        if (assumedType)
        {
          typeKey = (String) supportedClassTypes.elementAt(0);
          // The type label is shown only when the type differs from the class name.
          if (!typeKey.equals(className))
          {
            String displayString=connMgr.getPreDef().getDescription(this.className,supportedClassTypes.elementAt(0).toString());
            if(displayString == null || displayString.trim().equals(""))
            {
              displayString = supportedClassTypes.elementAt(0).toString();
            }
            this.add("North", new WGLabel(displayString));
          }
        }
        else
        {
          typeKey = className;
        }
        // The panel is stored under the class name even when typeKey differs, so removeHelp still
        // reaches it.
        currTypePanel = new TypePanel(connMgr, className, typeKey,keyLsner, classIsSearchable);
        //add the current class panel to the class table
        typeTable.put(className, currTypePanel);
        this.add("Center", new WGScrollPane(currTypePanel));
      }
    }
  }

  public ClassPanel getThis() {
    return this;
  }

  /** Builds a Hashtable containing data used to perform an LDAP search with the
    * user-entered filter fields from this ClassPanel.
    */
  public Hashtable buildQueryTable()
  {
    Hashtable queryTable = new Hashtable();

    if(currTypePanel != null)
    {
      // Only the currently shown type panel contributes fields. With no panel, the table stays
      // empty.
      currTypePanel.buildTypeTable(queryTable);
    }

    return queryTable;
  }

  /** Removes context-sensitive help added to this ClassPanel.
    * Remove all help components of the Typepanels as well.*/
  public void removeHelp()
  {
    ContextHelp.removeHelp(typeList);
    ContextHelp.removeHelp(allTypesCheckBox);

    //Also need to remove help from all the previously constructed Type
    //panels.
    Enumeration pnlEnum = typeTable.elements();
    while(pnlEnum.hasMoreElements())
    {
      ((TypePanel)pnlEnum.nextElement()).removeHelp();
    }
  }

  //There are 2 types of tests that are performed on a class and type
  //1. The class should be a wap object if the GUI is being run in wap mode.
  //2. If the gateway is not a wes gateway, only classes which are not in the
  //   wes class table below are displayed.
  private static boolean isSearchableClass(String pdqClassName, String pdqTypeName, ConnMgr connMgr)
  {

      boolean isSearchableClass = false;
      String matchingClassName = pdqClassName.trim().toLowerCase();


      // The setting defaults to false, so all objects are shown unless the property says
      // otherwise.
      boolean showOnlyWapObjects = WGGuiProperties.getGuiPropertyAsBool("showOnlyWap", false);


      {
        //Table of classes that exist only on wes gateways
        if(wesClassTable == null)
        {
          // Both tables are filled once and shared by all panels. Keys are lowercased so they
          // match matchingClassName without regard to case.
          wesClassTable = new Hashtable();

          //note wes component only
          wesClassTable.put("ibm-SdpUser".toLowerCase(), "ibm-SdpUser");
        }

        // Only the keys are looked up. The values, including the one that differs from its key,
        // are never read.
        if(doNotSearchTable == null)
        {
          //This table has classes that should not be searched by the LDAP server
          doNotSearchTable = new Hashtable();
          doNotSearchTable.put("wlCfg".toLowerCase(), "wlCfg");
          doNotSearchTable.put("wlFilter".toLowerCase(), "wlFilter");
          doNotSearchTable.put("wlPktmap".toLowerCase(), "wlPktmap");
          doNotSearchTable.put("wlAcl".toLowerCase(), "wlAcl");
          doNotSearchTable.put("wlRoute".toLowerCase(), "wlRoute");

          // WG account session mapping table (wlGk) is not searchable
          doNotSearchTable.put("wlGk".toLowerCase(), "ibm-wlResource");
        }
      }

      // A class passes if it is not in doNotSearchTable, or if it is on gateway version 6010000 or
      // later and PreDef marks it searchable. In both cases the admin profile must reach the class
      // across all OUs.
      if(((connMgr.getGatewayVersion() >= 6010000L && connMgr.getPreDef().isObjSearchable(pdqClassName, pdqTypeName)) ||
         doNotSearchTable.get(matchingClassName) == null) &&  connMgr.getAdminProfile().isOcAccessibleSpanningAllOus(pdqClassName))
      {
		  String cidSt = connMgr.getPreDef().getCidAttribute(pdqClassName, pdqTypeName);
		  // A missing or blank cid stays 0 and is still checked with isComponentInstalled(0). An
		  // unparsable cid becomes -1, which counts as not installed.
		  long cid=0;
		  if ((cidSt !=null) && (!cidSt.trim().equals("")))
		  {
		     try
		     {
		       cid = Long.parseLong(cidSt);
		     }
		     catch(Exception e)
		     {
		       if(GuiTrace.isLogging())
		       {
		         GuiTrace.trace(traceclass + "isSearchableClass(): exception parsing cid '" + cidSt + "' : " + e.toString());
		       }
		       cid = -1L;
		     }
		  }

		  boolean isComponentInstalled = true;
		  if(cid <0 || !connMgr.isComponentInstalled(cid))
          {
              isComponentInstalled = false;
          }

        //If not wes GW, do not list wes objects
        if(isComponentInstalled)
        {
           boolean isWapObject = connMgr.getPreDef().isWapObject(pdqClassName, pdqTypeName);
           if(!showOnlyWapObjects ||  isWapObject )
           {
               boolean isWesGateway = connMgr.isWesGateway();
               // A wes gateway accepts every class. Other gateways reject classes listed in
               // wesClassTable.
               if( ( ( isWesGateway )                                                /*its a wesgw then any class is fair game*/
                  || (!( isWesGateway) && wesClassTable.get(matchingClassName) == null) /*strip out wes classes for non-wes gws*/
                 ))
                {
                  isSearchableClass = true;
                }
           }
        }
      }


      return isSearchableClass;
  }

  private Vector getTypesFromClassTable(String className, Hashtable classesTable)
  {
    Vector typesVector = null;

    if (classesTable != null)
    {
      ClassInfo classInfo = (ClassInfo) classesTable.get(className);
      if(classInfo != null)
      {
        // getAllTypes returns null for a class with no types, so the caller then falls back to
        // PreDef.
        typesVector = classInfo.getAllTypes();
      }
    }
    return typesVector;
  }

  private static Hashtable wesClassTable =null;
  private static Hashtable doNotSearchTable =null;
  private TypePanel currTypePanel = null;
  private ConnMgr connMgr = null;
  private String className = null;
  private WGList typeList = null;
  private GenericListModel listModel = null;
  private ListSorter listSorter = null;
  private WGInfoField multiTypeInfoField = null;
  private JPanel mainPanel = null;
  private CardLayout mainLayout = null;
  private Hashtable typeTable= new Hashtable();
  private WGCheckBox allTypesCheckBox = new WGCheckBox( new Vector() );
  private KeyListener keyLsner = null;
  private Hashtable classesTable = null;
  private boolean classIsSearchable = true;

  private static final String traceclass = "ClassPanel::";

}
