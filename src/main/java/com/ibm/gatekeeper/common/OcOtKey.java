/*
 * Holds a pair of strings, oc and ot, for use as a value key. equals compares both fields exactly,
 * with null matching only null, and hashCode hashes the toString text, so keys that compare equal
 * always hash alike. setOc clears ot, so callers that set both must call setOc before setOt.
 * Either setter ignores a null argument, but the constructors store null as given.
 */
package com.ibm.gatekeeper.common;

public class OcOtKey implements WGIObjectOperations
{
   private String oc = "";
   private String ot = "";
   
public static final String  copyright                  = "\n\n" +
                                                     "(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n";
   
   //---------------------------------------------------------
   // Default constructor
   //---------------------------------------------------------
   
   public OcOtKey()
   {
      oc = "";
      ot = "";
   }
   
   
   
   //---------------------------------------------------------
   // constructor that takes oc and ot Strings
   //---------------------------------------------------------
   
   public OcOtKey(String oc, String ot)
   {
      this.oc = oc;
      this.ot = ot;
   }
   
   
   
   //---------------------------------------------------------
   // constructor that takes a oc String and a blank ot String
   //---------------------------------------------------------
   
   public OcOtKey(String oc)
   {
      this.oc = oc;
      this.ot = "";
   }
   
   
   
   //---------------------------------------------------------
   // setOc method
   //---------------------------------------------------------
   public void setOc(String oc)
   {
      // A null argument leaves both fields untouched. Any non-null one blanks ot, even if it
      // equals the current oc.
      if (oc == null) {}
      else
      {
         this.oc = oc;
         this.ot = "";    // reset ot to be blank
      }
   }
   
   
   
   //---------------------------------------------------------
   // setOt method
   //---------------------------------------------------------
   public void setOt(String ot)
   {
      // Null is ignored here, so ot can become null only through the two-argument constructor.
      if (ot == null) {}
      else
      {
         this.ot = ot;
      }
   }
   
   
   //---------------------------------------------------------
   // getOc method
   //---------------------------------------------------------
   public String getOc()
   {
      return oc;
   }
   
   
   
   //---------------------------------------------------------
   // isOcEmpty
   //---------------------------------------------------------
   public boolean isOcEmpty()
   {
      // Null and empty both count as empty, but whitespace-only oc does not. Comparing with
      // equalsIgnoreCase against an empty string is just a length test.
      if (oc == null) { return true; }
      
      if (oc.equalsIgnoreCase("")) { return true; }
      
      return false;
   }
   
   
   
   //---------------------------------------------------------
   // getOt method
   //---------------------------------------------------------
   public String getOt()
   {
      return ot;
   }
   
   
   
   //------------------------------------
   // method used for debug purposes only
   //------------------------------------
   public String dumpInfo()
   {
      StringBuffer displayStuff = new StringBuffer();
      
      displayStuff.append("[oc=");
      // Null prints as <null> and empty prints as <doublequote>, which toString cannot tell apart.
      // For example, new OcOtKey(null, "") gives [oc=<null>][ot=<doublequote>][toString()=oc=null
      // ot=]...
      if (oc == null) { displayStuff.append("<null>"); }
      else
         if (oc.equalsIgnoreCase("")) { displayStuff.append("<doublequote>"); }
         else { displayStuff.append(oc); }
         displayStuff.append("][ot=");
         
         if (ot == null) { displayStuff.append("<null>"); }
         else
            if (ot.equalsIgnoreCase("")) { displayStuff.append("<doublequote>"); }
            else { displayStuff.append(ot); }
            
            displayStuff.append("][toString()=");
            displayStuff.append(toString());
            displayStuff.append("][hashCode()=");
            displayStuff.append(new Integer(hashCode()).toString());
            displayStuff.append("]");
            
            return displayStuff.toString().trim();
   }
   
   
   
   //---------------------------------------------------------------------
   // equals method - compares two OcOtKey objects by their oc and ot values
   //---------------------------------------------------------------------
   public boolean equals(OcOtKey ocOtKey)
   {
      // Reads ocOtKey.oc directly, so a null argument throws NullPointerException; the Object
      // overload screens out null through instanceof.
      if (sameString(oc, ocOtKey.oc) && sameString(ot, ocOtKey.ot))
      {
         return true;
      }
      
      return false;
   }
   
   public boolean equals(Object obj)
   {
      // This override is the one hash-based collections call; the typed overload above is not
      // picked by them.
      return (obj instanceof OcOtKey) && equals((OcOtKey) obj);
   }
   
   private static boolean sameString(String a, String b)
   {
      return (a == null) ? (b == null) : a.equals(b);
   }
   
   
   
   //---------------------------------------------------------------------
   // method used by equals method (used for Hashtable lookup)
   //---------------------------------------------------------------------
   public int hashCode()
   {
      // Unequal keys can collide. oc "a" with ot " " and oc "a" with ot "" both trim to "oc=a
      // ot=", and so do oc null and oc "null". That is allowed, since only equal keys must share a
      // hash.
      return this.toString().hashCode();
   }
   
   
   
   //---------------------------------------------------------------------
   // method used to get a string "oc=Mail ot=foo"
   //---------------------------------------------------------------------
   public String toString()
   {
      StringBuffer xyz = new StringBuffer();
      
      xyz.append("oc=");
      xyz.append(oc);
      xyz.append(" ot=");
      xyz.append(ot);
      
      // trim removes only outer whitespace, so trailing spaces in ot are lost while inner spaces
      // are kept.
      return xyz.toString().trim();
   }
}
