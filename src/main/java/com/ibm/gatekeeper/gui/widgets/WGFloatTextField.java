package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.gui.common.ResourceManager;

import java.text.DecimalFormat;

import javax.swing.text.Document;

import org.w3c.dom.Element;

/**
 * Widget on the GUI screen for a float variable
 *
 */
public class WGFloatTextField extends WGTextField 
                              implements WGISetRange
{
/**
 constructor 
 
*/
public WGFloatTextField()
{
   super();
}


/**
 constructor 
 
 @param document The document for the object 
 @param text The text to add into the document
 @param columns The number of columns in the field
*/
public WGFloatTextField(Document document, String text, int columns)
{
   super(document, text, columns);
}



/**
 constructor 
 
 @param columns The number of columns in the field
*/
public WGFloatTextField(int columns)
{
   super(columns);
}


/**
 constructor 
 
 @param text The text to add into the document
*/
public WGFloatTextField(String text)
{
   super(text);
}



/**
 constructor 
 
 @param text The text to add into the document
 @param columns The number of columns in the field
*/
public WGFloatTextField(String text, int columns)
{
   super(text, columns);
}


/**
 initializes the object for a float field
*/
protected void init()
{
   super.init();  
   doc.setFloatCheck(true); 
}

/**
 gets the value of the field
 
 @return The value in the field
*/
public String getValue()
{
   String value = "";
   // The pattern keeps one to five fraction digits and drops a zero integer part: "3" gives "3.0",
   // "0.25" gives ".25", "1.1234567" gives "1.12346".
   DecimalFormat formatter = new DecimalFormat("#.0####") ; 
   if ( (textField.getText() != null) &&
        (textField.getText().trim().equals("") == false) )
   {
      try
      {
         // Parsing as a float first limits precision: "0.1" is stored as about 0.10000000149 and
         // formats back to ".1".
         Float floatValue  = new Float(textField.getText());
         value = formatter.format(floatValue.doubleValue());
      }
      catch (java.lang.NumberFormatException nfe) {  } //invalid number gives empty value
   }
   return value;
}




/**
 checks for valid entry from the user. 

 @return true if the entry is valid
*/
public boolean isControlValid()
{
   boolean valid = super.isControlValid();
   invalidText = null;
   // Refreshed on every call so that messages use the current element's descr.
   nodeElement   = super.getElement();
   Float value = null;
   if (valid && textField.getText() != null         && 
                textField.getText().trim().equals("") == false)
   {
      try
      {
         value = new Float(textField.getText());

      }
      catch (java.lang.NumberFormatException e2) 
      { 
         valid = false;
         String descr = "";
         if (nodeElement != null) 
            descr = nodeElement.getAttribute("descr");
         invalidText = ResourceManager.getString("invalidFloat", 
                                                  new String[] {descr});
      }
   }


   // value is non-null here, because the block above either parsed it or cleared valid.
   if (valid && rangeSet && textField.getText() != null  &&
                textField.getText().trim().equals("") == false)
   {
      float fvalue = value.floatValue();
      // The bounds are inclusive. A value outside them still passes when it equals the disable
      // value.
      if ( (fvalue < rangeLow || fvalue > rangeHigh) &&
           (disableValue == null || 
            (disableValue != null && fvalue != disableValue.floatValue()) ))
                                                            //if not valid
      {
         valid = false;
         String descr = "";
         if (nodeElement != null) 
            descr = nodeElement.getAttribute("descr");
         // Bounds print as floats, so a range of 1 to 10 shows as 1.0 and 10.0.
         String rangeLowStr  = new String("" + rangeLow);
         String rangeHighStr = new String("" + rangeHigh);

         if (disableValue != null)
         {
            String disableValStr  = new String(disableValue.toString()); 

            invalidText = ResourceManager.getString("valueOutOfRangeWithDisable", 
                                                    new String[] {descr, 
                                                                  rangeLowStr,
                                                                  rangeHighStr,
                                                                  disableValStr});
         }
         else
         {
            invalidText = ResourceManager.getString("valueOutOfRange", 
                                                    new String[] {descr, 
                                                                  rangeLowStr,
                                                                  rangeHighStr});
         }
      }
   }
   return valid;
}


/**
 gets the reason the entry is invalid 

 @return Reason for the invalid entry if set - otherwise the parent's reason
*/
public String getInvalidText()
{
   if (invalidText == null)
      return super.getInvalidText();
   else
      return invalidText;
}


/**
 sets the disable value for a range enabled field

 @param low The low value of the range
 @param high The high value of the range
 @param disable The value to allow if disabled

 @return true if the range is valid
*/
public boolean setRange(float low, float high, Integer disable)
{
   // Set before the range is checked, so it sticks even if the range is rejected.
   disableValue = disable;

   return setRange(low, high);
}
/**
 sets the disable value for a range enabled field

 @param low The low value of the range
 @param high The high value of the range
 @param disable The value to allow if disabled

 @return true if the range is valid
*/
public boolean setRange(long low, long high, Integer disable)
{
   disableValue = disable;

   return setRange(low, high);
}

 
/**
 sets the range for the field 

 @param low The low value of the range
 @param high The high value of the range

 @return true if the range is valid
*/
public boolean setRange(long low, long high)
{
   // Longs above 16777216 (2^24) lose precision as floats; for example, 16777217 becomes 16777216.
   return setRange((float)low, (float)high);
}
/**
 sets the range for the field 

 @param low The low value of the range
 @param high The high value of the range

 @return true if the range is valid
*/
public boolean setRange(float low, float high)
{
   // A pair with high below low is ignored and any earlier range stays. The return value reports
   // whether a range is in effect, so it can still be true.
   if (high >= low)
   {
      rangeLow  = low;
      rangeHigh = high;
      rangeSet = true;
   }

   return rangeSet;
}

private float rangeLow = 0;
private float rangeHigh = 0;
private Integer disableValue = null; 
private boolean rangeSet = false;
private Element nodeElement = null;
private String invalidText = null;


public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002" +
                                       ". Example Vendor. All rights reserved." + "\n\n";


}
