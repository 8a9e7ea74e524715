package com.ibm.gatekeeper.gui.widgets;

import org.w3c.dom.Element;

/**
 This class represents an interface that every widget should implement with the methods defined below.
 */

public interface WGIControl
{
 /**
  * Is the required field.
  */
  public boolean isRequired();
 /**
  * Is the valid field. 
  */
  public boolean isControlValid();
 /**
  * Gets the invalid text.
  */
  public String getInvalidText();

 /**
  * Sets read only mode.
  */
  public void setReadOnly( boolean newreadOnly );

 /**
  * Is the field read only.
  */
  public boolean isReadOnly();

 /**
  * Has the field changed.
  */
  public boolean hasChanged();

 /**
  * Gets the value of the field.
  */
  public String getValue();
 /**
  * Sets the value of the field.
  */
  public void setValue( String value );
 /**
  * Sets the length of the field.
  */
  public void setLength( int length );
 /**
  * Sets true when a parent gets selected.
  */
  public void setParentChangedToSelected(boolean tf);


 /**
  * Element for the tag.
  */

  public void setElement( Element e );
  /**
   * The element is the XML tag this widget edits. WGLayoutWidget.addToPanel trims getDescription
   * without a null check, so it should return an empty string when there is no prompt; an empty
   * description adds no label.
   */
  public Element getElement();

 /**
  * Information about the tag for the part of the message.
  */

  public String getDescription();
  public String getElementName();

 /**
  * Removes the object.
  */
  public void destroy();

  /**
   * Interface fields are implicitly public, static and final, so every implementing class inherits
   * this string.
   */
  public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Vendor Ltd. All rights reserved.\n\n";
}
