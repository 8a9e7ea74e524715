package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.common.LocaleInfo;
import com.ibm.gatekeeper.common.StringOperations;
import com.ibm.gatekeeper.connMgr.ThinConnMgr;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;
import com.ibm.gatekeeper.gui.common.WGScrollPane;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** 
 * WGOrgUnitControl widget allows a mechanism for selection of multiple
 * organizational units from an organizational unit hierarchy.
 *
 */
public class WGOrgUnitControl extends WGWidget implements WGIListQuery, ILayoutWidget 
{

    public static final int SEL_OUS = 1;
    public static final int SEL_PRIMARY_OUS = 0;
    public static final int NUM_COLS = 15;

    public int getFillMethod()
    {
	return 2;
    }
    
    public WGLabel addToPanel(JPanel panel, GridBagLayout mgr, GridBagConstraints c, JComponent requestor, int startingRow)
    {
	return null;
    }

    
    public WGOrgUnitControl(int selection)
    {
      super();

      this.selection = selection;
      mainPanel.setLayout(new BorderLayout());
      //scroll pane must be added to mainpanel
      tree = new WGOrgUnitTree(this.selection);
      // The tree and its scroll pane must exist before setTreeSize runs, because setTreeSize sizes
      // treeScrollPane.
      treeScrollPane = new WGScrollPane(tree);

      setTreeSize();
      mainPanel.add(BorderLayout.CENTER,treeScrollPane);

      mnemonicCtrl = tree;
   }

	/**
	 * updateUI is a method in JComponent that updates the look and feel defaults 
	 * for this component if a value has changed.
	 *
	 */
	public void updateUI() 
	{
        // The null check covers calls made before the constructor has created the tree.
        if (tree != null)
            setTreeSize();
        super.updateUI();
	}








	/*
	 * Validate the users input to the field.
	 * WGIWidget interface method.
	 * 
	 * @return boolean  status
	 */
	public boolean isControlValid() 
	{
		boolean result = super.isControlValid();
		// The read-only check runs only when the value changed and the base validation passed. The
		// first selected OU whose item has mode "ro" fails validation, and its name goes into the
		// message.
		if (hasChanged() && result) 
		{
			Vector selected = new Vector();
			tree.getSelectedOuData( selected );
			int x = 0;
			while (x < selected.size()) 
			{
				ResourcePaneNodeData nodeData = (OrgUnitNodeData)selected.elementAt(x);
				String mode = nodeData.wlListItem.getAttribute("mode");
				if (mode != null && mode.trim().equals("ro")) 
				{
					result = false;
					String []params = new String[1];
					params[0] = nodeData.toString();
					m_ouErrString = ResourceManager.getString("roNotValidOu", params);
					break;
				}
				x++;
			}
			selected.removeAllElements();
		}
		return result;
	}

	public String getInvalidText() 
	{
		// Holds the message from the last failing isControlValid call, and is null until one fails.
		return m_ouErrString;
	}


	/**
	 *
	 * Determine is the value of the field has changed
	 *
	 * @return boolean  status
	 */
	public boolean hasChanged()
	{
		// This also refreshes ouVector from the tree. The result is unchanged only when both
		// vectors are the same size and each new OU matches, by string, one not-yet-matched
		// original. Order does not matter, and duplicates are counted.
		int mainX = 0; //init value
		int xx = 0;
		boolean changed = true; //init value
		Vector tempOriginalOuVector = new Vector();

		//Set the new ou Vector to the one from the tree
		ouVector = tree.getNewOus();

	if ((parentChangedToSelected) ||
		(ouVector.size() != originalOuVector.size()))
	{
		return changed;
	}
	else
	{
		tempOriginalOuVector = (Vector) originalOuVector.clone();

		if (GuiTrace.isLogging())
			for (int y=0; y < tempOriginalOuVector.size(); y++)
				GuiTrace.trace(traceclass+"hasChanged(): "+ tempOriginalOuVector.elementAt(y).toString());


		for (xx=0; xx < ouVector.size(); xx++)
		{
			boolean thereCheck = false;
			for (mainX = 0; mainX < tempOriginalOuVector.size(); mainX++)
			{
				//compare the original ou with the new ous
				if (ouVector.elementAt(xx).toString().equals(tempOriginalOuVector.elementAt(mainX).toString()))
				{
					thereCheck=true;
					tempOriginalOuVector.removeElementAt(mainX);
					// Setting mainX to the size ends the inner loop, so each new OU consumes at
					// most one original entry.
					mainX = tempOriginalOuVector.size();  //this cancels further looping
				}
			}
			if (!thereCheck)
			{
				changed = true;
				break;
			}
		}   
	}
		// With equal sizes, the copy ends up empty only when every new OU found a match.
		if (tempOriginalOuVector.isEmpty())
			changed = false;
		return changed;
	}




	/*
	 * Get the contents of the widget.
	 * WGIWidget interface method.
	 * 
	 * @return String
	 */
	public String getValue() 
	{
		ouVector = tree.getNewOus();

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ouVector.size(); i++) 
		{
			// Entries must be Strings. They are joined without a trailing separator; for example,
			// "ou=a" and "ou=b" with the default " " give "ou=a ou=b".
			sb.append((String) ouVector.elementAt(i));

			if ( ouVector.size() != i + 1)
				sb.append(separator);          
		}

		return sb.toString();
	}



	/**
	 * WGIWidget interface method
	 *
	 */
	public void setValue(String dns) 
	{
		ouVector = StringOperations.getDNVectorFromString(dns);
		// The baseline is a separate clone, so later reassignment or changes to ouVector do not
		// move it.
		originalOuVector = (Vector) ouVector.clone();

		// When the tree is disabled nothing is selected now. originalOuVector is still passed to
		// addTreeNodes when query data arrives.
		if (tree.isEnabled()) 
		{
			tree.selectNodes(ouVector);
		}        
	}	



	public void setElement(Element element) 
	{
		super.setElement(element);
		String abc = element.getAttribute("separator");
		if ((abc != null) && !abc.equals("")) 
		{
		separator = abc;
		}
		//Create the label if there is a label
		String labelText = getDescription();
		if( (labelText != null ) && !labelText.trim().equals("") ) 
		{
			String updatedText = null;
			String afterLabel = ResourceManager.getString ("colonAfterLabel");
			// The localized colon string is appended, with a space before it only for locales that
			// use one.
			if (LocaleInfo.useSpaceBeforeColon)            
			{
					updatedText = labelText.trim()+" "+afterLabel;      
			}
			else
			{
					updatedText = labelText.trim()+afterLabel;      
			}    
			WGLabel newLabel = new WGLabel(updatedText);
			mainPanel.add (BorderLayout.NORTH, newLabel);
		}
	}
	




   /**
    * Get the query to populate the list from the workstation.
    *
    * @param wlList list element
    * @param connMgr workstation connection manager
    * @param panelAttr the panel attributes (widget input data)
    */
   public void getListFromWG( NodeList wlList, ThinConnMgr connMgr, Element panelAttr )
   {
      //if the list is not empty then make the query
      if (wlList != null) 
      {
         if (wlList.getLength() > 0) 
         {
            //turn on the wait cursor
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // One query object per wlList element. The wait cursor stays on until UpdateScreen has
            // counted totalListCount responses.
            objListQueryArray = new ObjListQuery[wlList.getLength()];
            totalListCount = wlList.getLength();
            listCount = 0;

            for (int x=0; x < totalListCount; x++) 
            {
               Element list = (Element) wlList.item(x);
               objListQueryArray[x] = new ObjListQuery(this, list, connMgr, panelAttr);
            }
         }
      } 
   }

   /**
    * 
    * Invoke later allows any of the Swing methods 
    * to minimize "illegal access to swing thread"
    * exceptions
    * 
    * @param listData  Element containing the query result
    * @param changeState int  On change,
    *                              selected, or
    *                              changed to selected
    *                              
    *                   changeState is not used here.
    */
   public void listFromWG(Element listData, int changeState)
   {
      UpdateScreen newUpdateScreen = new UpdateScreen(listData);
      SwingUtilities.invokeLater(newUpdateScreen);
   }



   public class UpdateScreen implements Runnable
   {
      private Element listData;
      private final String traceclass = "UpdateScreen::";

      public UpdateScreen( Element setListData)
      {
         listData = setListData;
      }



      public void run()
      {
         //Count this query response
         listCount= listCount + 1;

         // When listData is null, the wlList field keeps its previous value, and that value is
         // what gets passed to the tree.
         if (listData != null) 
         {
            wlList = XMLDoc.getFirstChildElement(listData, "wlList");

         }
      
         //Process the XML doc to populate the tree
         tree.addTreeNodes(wlList, originalOuVector);
         // The not-selectable OU is applied again after each batch, because the new nodes may
         // include it.
         tree.setItemNotSelectable(notSelectableOu);

         //when listCount is equal to total list count
         //we have received and have added the all of
         //the new items.  
         if (totalListCount == listCount)
         {
            //remove all references to the query
            objListQueryArray = null;
         
            //Garbage collect to minimize memory issues
            System.gc();
            Cursor newCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
            setCursor(newCursor);
         }
      }
   }


   /**
    * setItemNotSelectable method.  Mark a tree node
    * as not selectable.  Null means none are not-selectable.
    *
    * @param selected - Tree items to disable in selection.
    */
   public void setItemNotSelectable(String selected)
   {
      // The value is stored so it can be applied to nodes that arrive later in UpdateScreen. It is
      // applied to the tree now only when it is non-null and the tree is enabled.
      notSelectableOu = selected;
      if (selected != null && tree.isEnabled())
         tree.setItemNotSelectable(selected);
   }
   

        
   /**
    * setTreeSize method
    * Set the preferred size for the tree
    */
   private void setTreeSize() 
   {
      Font treeFontType = UIManager.getDefaults().getFont("Tree.font");
      FontMetrics lf = getFontMetrics(treeFontType);
      // The tree area is 35 "M" widths wide and 12 rows of Tree.font tall. For example, a 10 px
      // "M" and a 15 px height give 350 x 180 px.
      int widthDiff = 35 * (SwingUtilities.computeStringWidth(lf, "M"));
      Dimension listSize = new Dimension(widthDiff, lf.getHeight() * 12);
      treeScrollPane.setMinimumSize(listSize);
      treeScrollPane.setPreferredSize(listSize);      
   }

    
   /**
    * Separator that separates each of the ou paths in the getValue method
    */
   private String separator = " ";
   private int length = -1;
   private Vector ouVector = new Vector();
   private Vector originalOuVector = new Vector();
   private String notSelectableOu = null;
   private WGOrgUnitTree tree = null;
   private WGScrollPane treeScrollPane = null;
   private ObjListQuery[] objListQueryArray = null;
   private int listCount = 0;
   private int totalListCount = 0;
   private String m_ouErrString = null;
   private Element wlList = null;
   private int selection;

   private static final String traceclass = "WGOrgUnitControl::";

   public static final String copyright =
   "\n\n" +
   "(C) Copyright (c) 1998, 2002. Example Vendor. All rights reserved.\n\n";

}
