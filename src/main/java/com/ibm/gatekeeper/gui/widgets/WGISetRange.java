package com.ibm.gatekeeper.gui.widgets;

/**
 This class represents an interface that every widget setting range of values should implement with the methods defined below.
 */
public interface WGISetRange
{
 /**
  * Set the range of the field.
  *
  * @param low The low long number
  * @param high The high long number
  */
  public boolean setRange(long low, long high);

 /**
  * Set the range of the field.
  *
  * @param low The low long number
  * @param high The high long number
  * @param disable Disable value
  */
  public boolean setRange(long low, long high, Integer disable);

 /**
  * Set the range of the field.
  *
  * @param low The low float number
  * @param high The high float number
  */
  public boolean setRange(float low, float high);

 /**
  * Set the range of the field.
  *
  * @param low The low float number
  * @param high The high float number
  * @param disable Disable value
  */
  public boolean setRange(float low, float high, Integer disable);

  /**
   * The setRange result says whether a range is in effect. WGIntTextField returns false from both
   * float forms, and also when low exceeds high and no earlier range was set.
   */
  public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Vendor Ltd. All rights reserved.\n\n";
}
