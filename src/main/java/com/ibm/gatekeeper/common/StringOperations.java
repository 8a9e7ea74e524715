package com.ibm.gatekeeper.common;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The StringOperations class holds common string handling code.
 */
public class StringOperations
{
   public static final String SPACE_ENCODED = "*";
   public static final String SPACE = " ";
   public static final String DOUBLEQUOTES = "\"";
   public static final String copyright              = "\n\n" +
                                                       "(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n";

   public static String EncryptString(String strToEncrypt)
   {
      String strEncrypted = null;

      if (  (strToEncrypt != null)
         && (strToEncrypt.length() <= 32)
         )
      {
         int      ii, endOfString;
         short    nextUShort;
         short [] encrypt;
         byte  [] encryptBytes;
         String strHex;
         StringBuffer sb;
         String sbPadded;

         encrypt = new short[100];        // only the first 32 values are encrypted
         encryptBytes = strToEncrypt.getBytes();

         for (ii = 0; ii < encryptBytes.length; ii++)
         {
            encrypt[ii] = encryptBytes[ii];
         }

         endOfString = encryptBytes.length;

         for (ii = endOfString; ii < 100; ii++)
         {
            encrypt[ii] = 0;
         }

         // add different value (3 * ii) to each location starting at
         // encrypt[0] using a different value each time
         for (ii = 0; ii < 32; ii++)
         {
            if ((encrypt[ii] + ((short) (3 * ii))) > 255)
             { encrypt[ii] = (short)(encrypt[ii] + ((short) (3 * ii)) - 256); }
            else encrypt[ii] = (short)(encrypt[ii] + ((short) (3 * ii)));
         }

         // XOR each value in encrypt against nextUShort (the value of
         // encrypt from the last pass thru the loop), and replace
         // encrypt[ii] with the result; again, this operation varies
         // with every pass thru the loop.

         nextUShort = 0xAA;

         for (ii = 0; ii < 32; ii++)
         {
            nextUShort = (short) (nextUShort ^ encrypt[ii]);
            encrypt[ii] = nextUShort;
         }

         sb = new StringBuffer();

         for (ii = 0; ii < 32; ii++)
         {
            // keep the last two hex digits of each value, padded to two characters
            strHex = Long.toHexString((long)encrypt[ii]);
            if (strHex.length() == 1)
             { sbPadded = "0" + strHex; }
            else
             {sbPadded = strHex.substring( strHex.length()>=2 ? strHex.length()-2 : 0); }
            sb.append(sbPadded);
         }

         strEncrypted = sb.toString();      // output
      }
      return strEncrypted;
   }   // end of EncryptString method

   public static String DecryptString(String strToDecrypt)
   {
      String strDecrypted = null;

      // EncryptString produces a 64 character hex string.

      if (  (strToDecrypt != null)
         && (strToDecrypt.length() == 64)
         )
      {
         int      ii, jj;
         short    nextUShort, previousUShort;
         short [] decrypt;
         byte  [] strBytes = new byte[32];

         decrypt = new short[32];

         // convert each hex string of two characters to the
         // equivalent short, placing the resulting 32 shorts
         // into the decrypt array.

         String workingStr;
         for (ii = 0; ii < 32; ii++)
         {
            workingStr = strToDecrypt.substring(ii * 2,
                                                (ii * 2) + 2).toUpperCase();

            decrypt[ii] = (short)0;

            if (  (workingStr.charAt(0) >= 'A')
                  && (workingStr.charAt(0) <= 'F')
               )
            {
               decrypt[ii] = (short) (decrypt[ii]
                   + ((short) (10 + ((byte)workingStr.charAt(0)) - 65) * 16));
            }

            else if (  (workingStr.charAt(0) >= '0')
                      && (workingStr.charAt(0) <= '9')
                    )
            {
               decrypt[ii] = (short) (decrypt[ii]
                   + (((short) ((byte)workingStr.charAt(0)) - '0') * 16));
            }
            if (  (workingStr.charAt(1) >= 'A')
                  && (workingStr.charAt(1) <= 'F')
               )
            {
               decrypt[ii] = (short) (decrypt[ii]
                  + ((short) (10 + ((byte)workingStr.charAt(1)) - 65)));
            }

            else if (  (workingStr.charAt(1) >= '0')
                      && (workingStr.charAt(1) <= '9')
                    )
            {
               decrypt[ii] = (short) (decrypt[ii]
                   + (((short) ((byte)workingStr.charAt(1)) - '0')));
            }
         }

         // XOR each value in decrypt against nextUShort (which should be
         // the prior encrypted value), and replace decrypt[ii]
         // with the result; again, this operation will vary with every
         // pass thru the loop.

         nextUShort = 0xAA;

         for (ii = 0; ii < 32; ii++)
         {
            previousUShort = nextUShort;
            nextUShort = (short)decrypt[ii];
            decrypt[ii] = (short) (previousUShort ^ nextUShort);
         }

         // subtract incremental value (3 * ii) from each location
         // starting at decrypt[0], wrapping results below zero by 256.

         for (ii = 0; ii < 32; ii++)
         {
            if ((decrypt[ii]) - (3 * ii) < 0)
             { decrypt[ii] = (short)((decrypt[ii]) - (3 * ii) + 256); }
            else (decrypt[ii]) = (short)((decrypt[ii]) - (3 * ii));
         }
         jj = 0;
         for (ii = 0; ii < 32 && ((byte)decrypt[ii]) != 0; ii++)
            { strBytes[jj++] = (byte)decrypt[ii]; }

         strDecrypted = new String(strBytes, 0, jj);

      }

      return strDecrypted;

   }   // end of DecryptString

   

   public static char getMnemonicFromString(String inStr)
   {
      char ch = 0x00;
      
      if (inStr != null)
      {
         int mPlacemnt = inStr.indexOf('&');
         if ((mPlacemnt != -1) && (mPlacemnt < (inStr.length()-1)))
         {
            ch = inStr.charAt(mPlacemnt+1);
         }
      }
      return ch;
   }
   
   
   public static String removeMnemonicFromString(String inStr)
   {
      String resultStr = "";
      
      int mPlacemnt = inStr.indexOf('&');
      if (mPlacemnt != -1)
      {
         resultStr = resultStr.concat(inStr.substring(0,mPlacemnt));
      
         if (mPlacemnt < (inStr.length()-1))
            resultStr = resultStr.concat(inStr.substring(mPlacemnt+1));
      }
      else
         resultStr = inStr;
            
      return resultStr;
   }
   
   
   
   
   //---------------------------------------------------------
   // getFirstSepText
   //---------------------------------------------------------
   
   public static String getFirstSepText(String theStringtoSep,
                                        String sepChar)
   {
      String sepText = "";
      
      if (theStringtoSep != null)
      {
         int sepStart = 0;
         
         sepStart = theStringtoSep.indexOf(sepChar);
         
         if (sepStart != -1)
         {
            sepText = theStringtoSep.substring(0,sepStart);
         }
         
         else
            sepText = theStringtoSep;
      }
      
      return sepText;
   }
   
   
   
   
   //---------------------------------------------------------
   // removeFirstSepText
   //---------------------------------------------------------
   
   public static String removeFirstSepText(String theStringtoSep,
                                                   String sepChar)
   {
      String retString = "";
      
      if (theStringtoSep != null)
      {
         int sepStart = 0;
         
         sepStart = theStringtoSep.indexOf(sepChar);
         
         if (sepStart != -1)
         {
            retString = theStringtoSep.substring(sepStart+1);
         }
      }
      
      return retString;
   }
   
   
   
   
   //---------------------------------------------------------
   // stringVectorFromSepList
   //---------------------------------------------------------
   
   public static Vector stringVectorFromSepList(String smacro,String sep)
   {
      String oneSym;
      Vector vec = new Vector();
      
      if (smacro != null)
      {
         smacro = smacro.trim();
         
         while (smacro.length() > 0)
         {
            oneSym = getFirstSepText( smacro, sep);
            smacro = removeFirstSepText( smacro, sep).trim();
            vec.addElement(oneSym.trim());
         }
      }
      
      return vec;
   }
   
   



   //---------------------------------------------------------
   // normalizeDN
   //---------------------------------------------------------
   // The purpose of the method is to change a user's entered DN into a format
   // that can be used in locating other DNs.  The DN is split into its
   // "name=value" parts working from the right, each part is trimmed, and the
   // parts are joined again with commas.
   // The return string is fully lower case.
   //---------------------------------------------------------

   public static String normalizeDN(String dn)
   {
      if (dn == null)
      {
         return "";
      }
      
      String s2 = dn.trim();
      
      StringBuffer sb = new StringBuffer();
      
      int nextEquals = 0;    // the beginning of next equals character
      int comma = 0;
      int n = s2.length();    // length of string
      nextEquals = s2.length();
      int end = s2.length() - 1;    // end of string of interest

      // we'll process pieces of string finding left "=" pieces and everything to left of comma
      while((nextEquals = s2.lastIndexOf('=', nextEquals - 1)) != -1) {

         // move comma to left of found equals
         comma = s2.lastIndexOf(',', nextEquals);

         // if 1st comma to left of equals was not found
         if(comma == -1) {
            String trimmedpart = s2.substring(0, end + 1).trim();
            sb.insert(0, trimmedpart);
            break;
         }

         // found comma
         // trim string from there to right end
         int partStart = comma + 1;    // start right of the comma
         while((partStart < n) && Character.isSpaceChar(s2.charAt(partStart)))
            partStart++;    // move right to 1st non-space character or end of string
         String trimmedpart2 = s2.substring(partStart, end + 1).trim();

         // store reversed piece
         if(trimmedpart2.length() > 0) {
            sb.insert(0, trimmedpart2);
            sb.insert(0, ',');
         }
         end = comma - 1;    // find next comma before the one found now
      }

      return sb.toString().toLowerCase();
   }
   
   
   
   
   //---------------------------------------------------------
   // getDNVectorFromString
   //---------------------------------------------------------
   // splits a string holding one or more DNs at the spaces that
   // come before an attribute name, returning the DNs in a vector
   
   public static Vector getDNVectorFromString(String DNString)
   { 
      Vector dnVec = new Vector();
      
      if ((DNString == null) ||
         (DNString.trim().equals("")) ||
         (DNString.trim().indexOf("=") == -1) ||
      (DNString.trim().length() <= 1) )
      { return dnVec; }
      
      DNString = DNString.trim();
      
      int equals2 = 0;
      int start = 0;    // start of the DN currently being collected
      int start2=0;
      int space2 = 0;
      int comma2 = 0;
      int aNextPlace = -1;
      int ii=0;
      int kk=0;
      int equals = 0;    // the beginning of next equals character
      
      do
      {
         equals = DNString.indexOf("=",equals2);
         
         if (equals == -1)
         {
            aNextPlace = DNString.length()+1;
            dnVec.addElement(DNString.substring(start));
            return dnVec;
         }
         else
         {
            space2 = DNString.lastIndexOf(" ", equals);
            if ((space2 != -1) && (space2 > equals2))
            {
               // a comma after the last space means the space is part of a value
               
               comma2 = DNString.lastIndexOf(",", equals);
               
               if (comma2 > equals2)
               {
                  if (comma2 > space2)
                  {
                     equals2 = equals + 1;
                     continue;
                  }
               }
               
               // keep looking backwards from the space, moving over any spaces
               
               ii = space2;
               while ((ii >= equals2) && (DNString.charAt(ii) == ' '))
               { ii--; }
               
               if ((ii >= equals2) && (DNString.charAt(ii) != ',')) {
                  start2 = ii + 1;
                  dnVec.addElement(DNString.substring(start,start2)); // reference added to master vector
               
                  for (kk=start2;
                     (kk < DNString.length()) &&
                     (DNString.charAt(kk) == ' '); kk++ )
                  { start2++; }
                  
                  start = start2;
                  equals2 = start2;
               }
               else
               { equals2 = equals + 1; }
            }
            
            else
            { equals2 = equals+1; }
         }
      } while (equals2 < DNString.length());
      
      return dnVec;
   }
   
   
   
   
   //---------------------------------------------------------------------
   // getEncodedFileNameParm
   //
   // Put quotation marks around a file name parm
   // and change any spaces to *
   //---------------------------------------------------------------------
   
   public static String getEncodedFileNameParm(String inputStr)
   {
      String outputStr = null;
      
      if (inputStr != null)
      { 
         if (inputStr.indexOf(SPACE) != -1)
         {
            outputStr = replaceAllString1WithString2(inputStr,SPACE,SPACE_ENCODED);
         }
         
         else
            outputStr = inputStr;
      }
      
      if (outputStr != null)
         outputStr = DOUBLEQUOTES + outputStr + DOUBLEQUOTES;
      return outputStr;
   }
   
   
   
   
   //---------------------------------------------------------------------
   // replaceAllString1WithString2
   //
   // method to replace all occurrences of string1 in inputStr
   // with string2
   //
   // NOTE: string1 must be a single character, and neither
   // string1 nor string2 may contain the other.
   //---------------------------------------------------------------------
   
   public static String replaceAllString1WithString2(String inputStr,
                                                     String string1,
                                                     String string2)
   {
   if ((inputStr == null) || (string1 == null) || (string2 == null))
   { return null; }
   
   if (inputStr.indexOf(string1) == -1)
   {
      return inputStr;
   }
   
   if (string1.indexOf(string2) != -1)
   {
      // bad bad bad in this loose method if string2 appears in string1
      
      return null;
   }
   
   if (string2.indexOf(string1) != -1)
   {
      // bad bad bad in this loose method if string1 appears in string2
      
      return null;
   }
   
   if (string1.length() == 1)
   {
      // looks ok to do the loop
      
      StringBuffer sb = new StringBuffer();
      String token;
      
      // separate the string by the character to replace,
      // ie. ":"

      final StringTokenizer st = new StringTokenizer(inputStr,string1,true);
      
      for (;st.hasMoreTokens();)
      {
         token=st.nextToken();
         
         if (token.equalsIgnoreCase(string1))
         {
            sb.append(string2);
         }
         
         else
            sb.append(token);
      }
      
      final String newString = sb.toString().trim();
      
      return newString;
   }
   
   return null;
}




//---------------------------------------------------------------------
// getDecodedFileNameParm
//
// * to space
//---------------------------------------------------------------------

public static String getDecodedFileNameParm(String inputStr)
{
   String outputStr = null;
   
   if (inputStr != null)
   { 
      if (inputStr.indexOf(SPACE_ENCODED) != -1)
      {
         outputStr = replaceAllString1WithString2(inputStr,SPACE_ENCODED,SPACE);
      }
      
      else
         outputStr = inputStr;
   }
   
   return outputStr;
}
}
