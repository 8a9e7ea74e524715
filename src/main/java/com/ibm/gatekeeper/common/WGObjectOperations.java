package com.ibm.gatekeeper.common;

import java.util.Vector;

/**
 * The <code>WGObjectOperations</code> class is a java bean which<br>
 * provides methods to manipulate a bitmap allowing type of operation<br>
 * on an LDAP object (i.e. Computer, Controller, Cluster...)<br>
 *
 * Constructor and Methods Summary: <br>
 * public WGObjectOperations();<br>
 * public WGObjectOperations(String tag); // tag must be a Gateway USER_TASK tag<br>
 * public long getMask();<br>
 * public String getSliderMaxValue();<br>
 * public void addOp(String tag); // must be a Gateway USER_TASK tag<br>
 * public boolean isOn(String tag); // must be a Gateway USER_TASK tag<br>
 * public static long authorityStringToSingleBitMask(String tag);<br>
 * public String toString();<br>
 * public Vector getVectorOfLookupStrings();<br>
 */
public class WGObjectOperations implements WGIObjectOperations
{
  /**
   * Index where the generic tag loops start, so None, ls, ch and mk are recognised only by their
   * explicit branches. Reordering keyToXMLTagDefs changes which tags the loops reach.
   */
  private static final int MAX_NUMBER_OF_ACCESS_OPTIONS = 4;
  private   long op =  0;

  public  static final String copyright =
      "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";

  /** default contructor */
  public WGObjectOperations() {
    op = TYPE_ACCESS_NONE;
  }

  /**
   * Initializes the bitmap from a Gateway tag.
   * @param tag : tag to initialize, one of the GW tags like 'rm'.
   */
  public WGObjectOperations(String tag) {
    // see if we can convert the tag into a long
    if (tag != null) {
      // Branches are tried in order. "0" and "rm" give TYPE_ACCESS_ALL, which also sets every
      // other bit. ch gives 0x3 and mk gives 0x7 because each includes the lower levels. An
      // unknown tag leaves the mask empty instead of failing.
      if (tag.equalsIgnoreCase(sNumberFromGW_TYPE_ACCESS_ALL)) { // all
        op = TYPE_ACCESS_ALL;
      }
      else if (tag.equalsIgnoreCase(sXMLTagFromGW_TYPE_ACCESS_RM)) { // rm grants all
        op = TYPE_ACCESS_ALL;
      }
      else if (tag.equalsIgnoreCase(sXMLTagFromGW_TYPE_ACCESS_NONE)) { // none
        op = TYPE_ACCESS_NONE;
      } else if (tag.equalsIgnoreCase(sXMLTagFromGW_TYPE_ACCESS_LS)) { // ls
        op = TYPE_ACCESS_LS;
      } else if (tag.equalsIgnoreCase(sXMLTagFromGW_TYPE_ACCESS_CH)) { // ch implies ls
        op = TYPE_ACCESS_CH | TYPE_ACCESS_LS;
      } else if (tag.equalsIgnoreCase(sXMLTagFromGW_TYPE_ACCESS_MK)) { // mk implies ch
        op = TYPE_ACCESS_MK | TYPE_ACCESS_CH | TYPE_ACCESS_LS;
      } else {
        op = TYPE_ACCESS_NONE;
        for (int i = MAX_NUMBER_OF_ACCESS_OPTIONS
             ; i < keyToXMLTagDefs.length
             ; i++) {
          if (tag.equalsIgnoreCase(keyToXMLTagDefs[i])) {
            op = singleBitLongMask[i];
            break;
          }
        }
      }
    }
    else {
      op = TYPE_ACCESS_NONE;
    }
    return;
  }

  /**
   * Adds an operation to the current bitmap.
   * @param tag : a Gateway USER_TASK tag like 'status'.
   */
  public void addOp(String tag) {
    // see if we can convert the tag into a long
    if (tag != null) {
      // "0" and "rm" replace the mask with ALL, and "None" or null clear it, so order matters:
      // adding ls then None leaves 0. Other tags are OR-ed in; for example, status 0x10 plus ch
      // gives 0x13.
      if (tag.equalsIgnoreCase(sNumberFromGW_TYPE_ACCESS_ALL)) { // all
        op = TYPE_ACCESS_ALL;
      }
      else if (tag.equalsIgnoreCase(sXMLTagFromGW_TYPE_ACCESS_RM)) { // rm grants all
        op = TYPE_ACCESS_ALL;
      }
      else if (tag.equalsIgnoreCase(sXMLTagFromGW_TYPE_ACCESS_NONE)) {
        op = TYPE_ACCESS_NONE;
      } else if (tag.equalsIgnoreCase(sXMLTagFromGW_TYPE_ACCESS_LS)) {
        op |= TYPE_ACCESS_LS;
      } else if (tag.equalsIgnoreCase(sXMLTagFromGW_TYPE_ACCESS_CH)) {
        op |= TYPE_ACCESS_CH | TYPE_ACCESS_LS;
      } else if (tag.equalsIgnoreCase(sXMLTagFromGW_TYPE_ACCESS_MK)) {
        op |= TYPE_ACCESS_MK | TYPE_ACCESS_CH | TYPE_ACCESS_LS;
      } else {
        // An unknown tag leaves the mask unchanged.
        for (int i = MAX_NUMBER_OF_ACCESS_OPTIONS
             ; i < keyToXMLTagDefs.length
             ; i++) {
          if (tag.equalsIgnoreCase(keyToXMLTagDefs[i])) {
            op |= singleBitLongMask[i];
            break;
          }
        }
      }
    }
    else {
      op = TYPE_ACCESS_NONE;
    }
    return;
  }

  /** returns access flags solely */
  public long getMask() {
    return op;
  }

  /**
   * Returns the highest of the rm, mk, ch and ls bits that is set.
   * @return a string representation of the highest bit in the authority, in the case of null returns none.
   */
  public String getSliderMaxValue() {
    // Checked from the highest level down, so a mask built from "rm" reports rm. A mask with only
    // status (0x10) reports None.
    if ((op & TYPE_ACCESS_RM) != 0)  return sXMLTagFromGW_TYPE_ACCESS_RM;
    if ((op & TYPE_ACCESS_MK) != 0)  return sXMLTagFromGW_TYPE_ACCESS_MK;
    if ((op & TYPE_ACCESS_CH) != 0)  return sXMLTagFromGW_TYPE_ACCESS_CH;
    if ((op & TYPE_ACCESS_LS) != 0)  return sXMLTagFromGW_TYPE_ACCESS_LS;

    return sXMLTagFromGW_TYPE_ACCESS_NONE; // if none of these bits are set return None
  }

  /**
   * checks whether operation is on or off
   * @param tag : allowed access level in Gateway USER_TASK tag format as specified in DTD
   * @return boolean: true if the tag is known and its bit is set
   */
  public boolean isOn(String tag) {
    // "None" maps to the zero mask, so isOn("None") is always false, even on an empty mask. "0"
    // and unknown tags are also false.
    boolean found = false;
    int index = -1;
    if (tag != null) {
      for (int j = 0; j < keyToXMLTagDefs.length; j++) {
        if (tag.equalsIgnoreCase(keyToXMLTagDefs[j])) {
          index = j;
          break;
        }
      }
      if (index >= 0) {
        if ((op & singleBitLongMask[index]) != 0) {
          found = true;
        }
      }
    }
    else {
      found = false;
    }
    return found;
  }

  /**
   * Converts a Gateway tag into its single bit mask.
   * @param tag : String represents type of access, e.g. ls, ch, mk, rm
   * @return long: bit mask representing the requested access
   */
  public static long authorityStringToSingleBitMask(String tag) {
    // The tag must not be null. Unlike the constructor, "rm" yields only its own bit 0x8, not ALL;
    // None and unknown tags yield 0.
    long mask = 0;
    if (!tag.equalsIgnoreCase(sNumberFromGW_TYPE_ACCESS_ALL)) { // "0" means ALL
      for (int i = 0; i < keyToXMLTagDefs.length; i++) {
        if (tag.equalsIgnoreCase(keyToXMLTagDefs[i])) {
          mask = singleBitLongMask[i];
          return mask;
        }
      }
    }
    else {
      mask = TYPE_ACCESS_ALL;
    }
    return mask;
  }

  /**
   * @return the resource bundle keys of all set bits
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    // NONE is zero, so this is true whenever any bit is set. Only the 13 defined bits are named,
    // so an ALL mask lists every key rather than TYPE_ACCESS_ALL.
    if ((op | TYPE_ACCESS_NONE) != 0) {
      for (int i = 0; i < keyToXMLTagDefs.length; i++) {
        if ((op & singleBitLongMask[i]) != 0) {
          buffer.append(keyToResBundle[i]).append(" ");
        }
      }
    }
    else {
      buffer.append(sTYPE_ACCESS_NONE);
    }
    return buffer.toString().trim();
  }

  /** used to get strings for setting selected objects */
  public Vector getVectorOfLookupStrings() {
    Vector vector = new Vector();
    // Since NONE is zero, this tests for an empty mask.
    if ((op | TYPE_ACCESS_NONE) == 0) // if NONE, nothing set
    {
      vector.addElement(sTYPE_ACCESS_NONE);
    }
    else if ((op & TYPE_ACCESS_ALL) != TYPE_ACCESS_ALL) // not every bit within the ALL mask is set
    {
      for (int i = 0; i < keyToXMLTagDefs.length; i++) {
        if ((op & singleBitLongMask[i]) != 0) {
          vector.addElement(keyToResBundle[i]);
        }
      }
    }
    else { // ALL rights !
      vector.addElement(sTYPE_ACCESS_ALL);
    }
    return vector;
  }
}
