package com.ibm.gatekeeper.gui.widgets;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.TitledBorder;

import org.w3c.dom.Element;

/**
 * Widget on the GUI screen for a group of widgets together
 *
 */
public class WGGroupWidget extends WGLayoutWidget
{
/**
 constructor
 
 @param compVector The vector of components for the widget
 
  
*/
public WGGroupWidget(Vector compVector )
{
   super(1);

   this.compVector = compVector;
   layoutPanel();
}


/**
 checks to see if data entered has changed 
 
 @return True if the data entered has changed, always return false here
*/
public boolean hasChanged()
{
   // A group holds no value of its own; its member widgets track their own changes.
   return false;
}


/**
 gets the value of the field
 
 @return The value in the field
*/
public String getValue()
{
   return "";
}

/**
 gets the value of the field
 
 @return The value in the field
*/
public String getXMLValue()
{
   return "";
}


/**
 Empty method, a group has no value to set

 @param value The value for the widget
*/
public void setValue(String value)
{
}


/**
 sets the DOM element for the widget on the screen
 
 @param element The DOM element for the widget on the screen
*/
public void setElement(Element element)
{
   super.setElement(element);

   // The titled border shows the element's description, trimmed.
   TitledBorder tb = 
               BorderFactory.createTitledBorder(this.getDescription().trim());
   mainPanel.setBorder(tb);
}




/**
 indicates the parent selection has changed and passes it on to the
 widgets in the group
*/
public void setParentChangedToSelected(boolean tf) 
{
    // Passed down to every member that is a WGWidget; other components are skipped.
    super.setParentChangedToSelected(tf);
    if (compVector != null  && compVector.size() != 0)
    {
       JComponent comp;

       for (int jj = 0; jj < compVector.size(); jj++)
       {
          comp = (JComponent)compVector.elementAt(jj);
          if (comp!= null && comp instanceof WGWidget)
             ((WGWidget)comp).setParentChangedToSelected(tf);
       }
    }
}

/**
 layout the panel for the group of widgets
*/
public void layoutPanel()
{
   GridBagLayout      layout;
   GridBagConstraints c; 
   int row = 0;

   layout = new GridBagLayout();
   mainPanel.setLayout(layout);
   c = new GridBagConstraints();
   c.insets  = new Insets(5,0,5,2);
   c.anchor  = GridBagConstraints.NORTHWEST;
   c.weightx = 5;
   c.weighty = 5;
 
   c.gridx = 0;
   c.gridy = row;
   c.gridwidth  = 1;
   c.gridheight = 1;

   // Each non-null component gets its own row in vector order, and null entries leave no gap.
   // Elements must be JComponents or the cast fails.
   if (compVector != null  && compVector.size() != 0)
   {
      JComponent comp;

      for (int jj = 0; jj < compVector.size(); jj++)
      {
         comp = (JComponent)compVector.elementAt(jj);
         if (comp!= null)
         {
            addToPanel(mainPanel, layout, c, comp, row);
            row++;
         }
      }
   }

}




private String value = "0";
private Vector compVector = null;

}
