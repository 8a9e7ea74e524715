package com.ibm.gatekeeper.gui.widgets;

import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.text.Document;

/**
 * Widget on the GUI screen for a Hex Text Field
 */
public class WGHexTextField extends WGTextField
{


/**
 the string of underlying Hex display
*/
public static final String hexString = "0x";

/**
 the Hex label for the text field
*/
private JLabel hexLabel;


/**
 constructor 
 
*/
public WGHexTextField()
{
   super();
}


/**
 constructor 
 
 @param document The document from which this object contains the text for
 @param text The text for the hex field
 @param columns The number of columns for the field
*/
public WGHexTextField(Document document, String text, int columns)
{
   super(document, text, columns);
}



/**
 constructor 
 
 @param columns The numbers of columns for the field
*/
public WGHexTextField(int columns)
{
   super(columns);
}


/**
 constructor 
 
 @param text The text for the hex field
*/
public WGHexTextField(String text)
{
   super(text);
}



/**
 constructor 
 
 @param text The text for the hex field
 @param columns The number of columns for the field
*/
public WGHexTextField(String text, int columns)
{
   super(text, columns);
}


/**
 updates the font UI for the hex label
*/
public void updateUI()
{
   // hexLabel is null until init() runs, so the font update skips it before then.
   if (hexLabel != null)
      hexLabel.setFont(UIManager.getDefaults().getFont("Label.font"));

   super.updateUI();
}




/**
 initializes the components for the WGHexTextField class

*/
protected void init()
{
   hexLabel = new JLabel(hexString);
   hexLabel.setForeground(UIManager.getDefaults().getColor("Button.foreground"));
   // Added before super.init() so the "0x" label comes ahead of the components added there to
   // mainPanel.
   mainPanel.add(hexLabel);

   super.init(); 

   // Hex checking on doc is turned on only after super.init() has run.
   doc.setHexCheck(true);
}


public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002" +
                                       ". Example Vendor. All rights reserved." + "\n\n";

}
