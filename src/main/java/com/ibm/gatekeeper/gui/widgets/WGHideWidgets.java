package com.ibm.gatekeeper.gui.widgets;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.w3c.dom.Element;

/**
 * Implements the conditional grouping
 */
public class WGHideWidgets extends WGLayoutWidget
{
/**
 constructor 
 
 @param names The vector of names
 @param compList The vector of components to layout
*/
public WGHideWidgets(Vector names, Vector compList)
{
   super(1);
   layoutPanels(names, compList);
}

/**
 checks to see if the component is in the currently visible panel of its
 WGHideWidgets parents, i.e. whether it is truly being displayed
 (doesn't mean it is visible on screen)

 @param comp The component to be checked

 @return true if not inside a WGHideWidgets or in its visible panel
*/
public static boolean isCompVisible(Component comp)
{
   // A component outside any WGHideWidgets counts as visible.
   boolean isVisible = true;

   WGHideWidgets parent = getParentHideWidgetsCtrl(comp);
   if (parent != null)
   {
      isVisible = isCompVisible(parent, comp);
   }
           
   return isVisible;
}

/**
 Find the first HideWidgetCtrl in the comp's parent hierarchy

 @param comp The component
 @return The parent HideWidgetCtrl or null if not found
*/
public static WGHideWidgets getParentHideWidgetsCtrl(Component comp)
{
   WGHideWidgets widget = null;

   if (comp != null)
   {
      // Only containers are walked. Every Swing JComponent is one, while a plain AWT non-container
      // gives null. The nearest enclosing WGHideWidgets is returned.
      if (comp instanceof Container)
      {
         Container parent = comp.getParent();
         if (parent == null)
         {
            return widget;  //done 
         }
         else if (parent instanceof WGHideWidgets)
         {
            widget = (WGHideWidgets)parent;
         }
         else
         {
            widget = getParentHideWidgetsCtrl(parent);
         }
      }
   }

   return widget;
}


/**
 checks to see if the component is in the currently visible panel of the
 given WGHideWidgets and of all its WGHideWidgets parents
 (doesn't mean it is visible on screen)

 @param wg The WGHideWidget parent control of this component
 @param comp The component to be checked

 @return true if in the visible panel
*/
public static boolean isCompVisible(WGHideWidgets wg, 
                                    Component comp)
{
   boolean isVisible = false;

   if ( (wg != null) && (comp != null))
   {
      Container panel = wg.getVisiblePanel();
      // Visible only if inside the shown card here and, recursively, inside the shown card of
      // every enclosing WGHideWidgets.
      if (panel != null && panel.isAncestorOf(comp))
      {
         WGHideWidgets parent = getParentHideWidgetsCtrl(wg);
         if (parent == null)
            isVisible = true;
         else
            isVisible = isCompVisible(parent, wg);
      }
   }

   return isVisible;
}



/**
 gets the JPanel which is currently visible

 @return The visible JPanel
*/
public JPanel getVisiblePanel()
{
   // Null when the current value names no card, as with the initial "0" unless a card has that
   // name.
   return (JPanel)panelTable.get(getValue());
}




/**
 checks to see if data entered has changed 
 
 @return True if the data entered has changed - always false here
*/
public boolean hasChanged()
{
 // Switching cards is not reported as a change.
 return false;
}


/**
 gets the value of the field
 
 @return The value in the field
*/
public String getValue()
{
   return m_value;
}


/**
 gets the value of the field
 
 @return The value in the field
*/
public String getXMLValue()
{
   return getValue();
}


/**
 sets the value for the field

 @param value The value to set for the field
*/
public void setValue(String value)
{
   if (value != null)
   {
      m_value = value.trim();
      // The trimmed value should equal a card name. CardLayout ignores an unknown name, but
      // m_value still takes it.
      m_cardLayout.show(mainPanel, m_value);
   }
}


/**
 sets the DOM element for the widget on the screen
 
 @param element The DOM element for the widget on the screen
*/
public void setElement(Element element)
{
   
}

/**
 indicates the parent selection has changed and passes it on to the
 widgets of the visible panel
*/
public void setParentChangedToSelected(boolean tf) 
{
    super.setParentChangedToSelected(tf);

    // Only direct children of the shown card are notified; widgets on hidden cards keep their
    // previous flag.
    Container visiblePanel = getVisiblePanel();
    if (visiblePanel != null && visiblePanel.getComponentCount() != 0)
    {
       Component[] comps = visiblePanel.getComponents();
       for (int ii =0; ii < comps.length; ii++)
       {
          if (comps[ii] instanceof WGWidget)
             ((WGWidget)comps[ii]).setParentChangedToSelected(tf);
       }
    }
}

/**
 Layout the panels for the conditional widget
*/
public void layoutPanels(Vector names, Vector compList)
{
   GridBagLayout      layout;
   GridBagConstraints c; 
   JPanel layoutPanel;

   // now apply the chosen layout manager which will give the impression that 
   // only one card is displayed at each time (the other cards are hidden 
   // behind the current one)
   mainPanel.setLayout(m_cardLayout);
   layout = new GridBagLayout();
   c = new GridBagConstraints();
   c.insets  = new Insets(5,0,5,2);
   c.anchor  = GridBagConstraints.NORTHWEST;
   c.weightx = 5;
   c.weighty = 5;
 
   c.gridx = 0;
   c.gridy = 0;
   c.gridwidth  = 1;
   c.gridheight = 1;
    
   // names and compList are parallel: the card named names[i] is built from compList[i].
   for (int ii=0; ii<names.size(); ii++)
   {
      String currentName = names.elementAt(ii).toString();


      // create a new card panel with its own layout and add it to the card
      // layout under its name
      layoutPanel = new JPanel();
      layoutPanel.setLayout(layout);

      Hashtable hashtable = (Hashtable)compList.elementAt(ii);
      // Rows restart at 0 for each card.
      int row2 = 0;
      // Each table maps an Integer position to a component ID and that ID to the component, so it
      // holds two entries per component. For example, 3 components give 6 entries and positions 0
      // to 2.
      for (int kk = 0; kk < (hashtable.size()/2); kk++)
      {
         String currentID = (String)hashtable.get(new Integer(kk));
         if (currentID != null)
         {
            JComponent comp = (JComponent)hashtable.get(currentID);
            if (comp != null)
            {
               addToPanel(layoutPanel, layout, c, comp, row2);
               row2++;
            }
         }
      }
      mainPanel.add(currentName, layoutPanel);
      panelTable.put(currentName, layoutPanel);
   }
}

private String m_value = "0";
private Hashtable panelTable = new Hashtable();
private CardLayout m_cardLayout = new CardLayout();

}
