/*
 * Limits a text field to integer input, negatives included, with an optional inclusive long range
 * plus one extra accepted value. isControlValid applies the range only after the inherited checks
 * pass and builds a localized message naming the field, the bounds and any extra value.
 * getInvalidText prefers that message over the inherited one. Float ranges are refused with false.
 */
package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.gui.common.ResourceManager;

import javax.swing.text.Document;

import org.w3c.dom.Element;

public class WGIntTextField extends WGTextField implements WGISetRange {
	//==========================================================================
	//  constructors
	//==========================================================================
  public WGIntTextField()
  {
    super();
  }

  public WGIntTextField(Document doc, String txt, int columns)
  {
    super(doc, txt, columns);
  }

  public WGIntTextField(int columns)
  {
    super(columns);
  }

  public WGIntTextField(String text)
  {
    super(text);
  }

  public WGIntTextField(String text, int columns)
  {
    super(text, columns);
  }

  protected void init()
  {
  	super.init();
    doc.setIntOnlyCheck(true);
    doc.setAllowNegative(true);
  }

  public boolean isControlValid()
  {
  	boolean valid = super.isControlValid();
  	// Reset on every check so a stale range message is not returned once the value is valid again.
  	invalidText = null;
  	if (valid) {
    	if (rangeSet) {
        // Blank text skips the range check. The text is parsed untrimmed, so surrounding spaces
        // fail the parse and count as out of range.
        if(textField.getText() != null && !textField.getText().trim().equals("") ){
          nodeElement = super.getElement();
          long myValue=0;
          boolean parsed = true;
          try {
            myValue = Long.parseLong(textField.getText());
          }
          catch (NumberFormatException nfe){ parsed = false; }
          // With range 1 to 100 and disable value 0, "0" and "50" pass, while "101" or "abc"
          // produce valueOutOfRangeWithDisable with descr, 1, 100 and 0.
          if(!parsed || ((myValue < rangeLow || myValue > rangeHigh) && !(disableValue != null && disableValue != null && myValue == disableValue.longValue()))) {
          	valid = false;
            String myString = "";
            if (nodeElement != null) {
              myString = nodeElement.getAttribute("descr");
            }
            String low_String  = rangeLow+"";
            String high_String = rangeHigh+"";
            if (disableValue != null) {
              String disable_String = disableValue.toString();
              invalidText = ResourceManager.getString("valueOutOfRangeWithDisable", new String[] {myString, low_String, high_String, disable_String});
            } else {
              invalidText = ResourceManager.getString("valueOutOfRange", new String[] {myString, low_String, high_String});
            }
          }
        }
      }
    }
    return(valid);
  }

  public String getInvalidText()
  {
    if(invalidText == null){
      return(super.getInvalidText());
    }
    return(invalidText);
  }

  public boolean setRange(float Low, float High, Integer disable)
  {
    return (false);
  }

  public boolean setRange(float Low, float High)
  {
    return (false);
  }

  public boolean setRange(long Low, long High, Integer disable)
  {
    // Stored even when the bounds below are rejected.
    disableValue = disable;
    return(setRange(Low, High));
  }

  public boolean setRange(long Low, long High)
  {
    // When High is below Low the earlier range is kept, and the return still reports whether any
    // range is set.
    if(High >= Low ){
      rangeLow = Low;
      rangeHigh = High;
      rangeSet = true;
    }
    return(rangeSet);
  }

  private long rangeLow  = 0;
  private long rangeHigh = 0;
  private Integer disableValue = null;
  private boolean rangeSet = false;
  private String invalidText = null;
  private Element nodeElement = null;

  public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Vendor Ltd. All rights reserved.\n\n";
}
