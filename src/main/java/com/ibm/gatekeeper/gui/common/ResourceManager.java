/*
 * Serves localized strings and objects from one ResBundle held in a static field shared by all
 * callers. Each lookup first calls makeSureLocalesMatch, which loads the bundle on first use and
 * reloads it after the default locale changes. The lookups then turn a missing key, or a bundle
 * that failed to load, into a marker string or null instead of an exception.
 */
package com.ibm.gatekeeper.gui.common;

import java.io.IOException;
import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceManager{

   public static final String copyright =
           "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";

   private static ResBundle resources = null;

   /**
    * A missing key or a missing bundle gives failLable plus failMsg; for example, an absent key
    * with failMsg "Save" returns "KEY:Save".
    */
   public static String getString(String key, String failMsg) {
      String result;
      makeSureLocalesMatch();
      try{
         result = resources.getString(key);
      } catch (MissingResourceException | NullPointerException ex){
         result=failLable+failMsg;
      }
      return(result) ;
   }


   public static String getString(String key){
      String result = "";
      makeSureLocalesMatch();
      try{
         result = resources.getString(key);
      }catch (MissingResourceException | NullPointerException ex){
         result = failLable+key;
      }
      return(result);
   }

   /**
    * The inserts fill the pattern's placeholders using the default locale, so the pattern "Found
    * {0} files" with {"3"} gives "Found 3 files". Null inserts return the raw text. One static
    * formatter is reused by every call.
    */
   public static String getString(String key,String[] inserts){
      String result = "";
      makeSureLocalesMatch();
      try{
         result = resources.getString(key);
         if (inserts != null){
            msgFormatter.setLocale(Locale.getDefault());
            msgFormatter.applyPattern(result);
            StringBuffer buffer = new StringBuffer();
            result = msgFormatter.format(inserts, buffer, (FieldPosition) null).toString();
         }
      }catch (MissingResourceException | NullPointerException ex){
         result = failLable+key;
      }
      return(result);
   }

   public static String[] getStringArray(String key){
      String[] result = null;
      makeSureLocalesMatch();
      try{
         result = resources.getStringArray(key);
      }catch (MissingResourceException | NullPointerException ex){
         result = null;
      }
      return(result);
   }

   public static Object getObject(String key){
      Object object = null;
      makeSureLocalesMatch();
      try{
         object = resources.getObject(key);
      }catch (MissingResourceException | NullPointerException ex){
         object = null;
      }

      return(object);
   }

   public static ResourceBundle getBundle(String baseName){
      ResourceBundle bundle = null;
      makeSureLocalesMatch();
      try{
         bundle = ResourceBundle.getBundle(baseName);
      }catch (MissingResourceException | NullPointerException ex){
         bundle=null;
      }

      return(bundle);
   }

   /**
    * Unlike the one-argument form, a missing bundle here throws MissingResourceException to the
    * caller.
    */
   public static ResourceBundle getBundle(String baseName, Locale locale){
      makeSureLocalesMatch();
      return(ResourceBundle.getBundle(baseName, locale));
   }

   // Reload the bundle when the default locale has changed
   private static void makeSureLocalesMatch(){
      // The reload tries the default locale, which ResBundle may switch to Locale.US, and then
      // Locale.US explicitly. If both throw, resources stays null and each later call retries the
      // load.
      if(resources==null||(!resources.getLocale().equals(Locale.getDefault()))){
         try{
            resources = new ResBundle();
         }catch (IOException ex0){
            try{
               resources = new ResBundle(Locale.US);
            }catch (IOException ex1){
               resources= null;
            }
         }
      }
   }


   private static final String         failLable = "KEY:";

   private static MessageFormat msgFormatter = new MessageFormat("");


}
