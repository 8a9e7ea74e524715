/*
 * Loads the GUI's message properties for the JVM default locale into a PropertyResourceBundle.
 * getPropFile picks the file and falls back to Locale.US when none exists. readAndClose buffers
 * and closes the stream before the bundle parses it. Because the choice works through
 * Locale.setDefault, building a bundle can change the default locale of the whole JVM, and
 * getLocale reports the default as it stood after loading.
 */
package com.ibm.gatekeeper.gui.common;

import com.ibm.gatekeeper.common.LocaleInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.PropertyResourceBundle;

public class ResBundle extends PropertyResourceBundle{

   public static final String WGCFG_PROP_PATH =
      "/com/ibm/gatekeeper/gui/common/";

   public static final String PROD_SHORT_NAME = "wgcfg";
   public static final String PROPERTIES      = "properties";

   private Locale currLocale = null;

   public ResBundle() throws IOException{
      super(readAndClose(getPropFile()));
      // Set the locale
      currLocale = Locale.getDefault();
      if( GuiTrace.isLogging() ) GuiTrace.trace(traceclass + "ResBundle(): " +
                                                "The local has been set to " + currLocale + ".");
   }

   /**
    * The given locale becomes the JVM default before loading, and null keeps the current default.
    * Either way, currLocale records the default afterwards, which is Locale.US if the fallback
    * ran.
    */
   public ResBundle(Locale locale) throws IOException {
      super(readAndClose(getPropFile(locale)));
      // Set the locale
      currLocale = Locale.getDefault();
      if( GuiTrace.isLogging() ) GuiTrace.trace(traceclass + "ResBundle(): The local has been set to " + currLocale + ".");
   }

   public Locale getLocale(){
      return(currLocale);
   }

   private static InputStream getPropFile(){

      // Set the locale from the environment
      LocaleInfo.setLocale();

      if( GuiTrace.isLogging() ) GuiTrace.trace(traceclass + "getPropFile(): " +
                                                "The file name of the property file is " +
                                                getFileName());

      // Load the Property File
      InputStream returnStream = ResBundle.class.getResourceAsStream(getFileName());
      // With no file for the default locale, the default is switched to Locale.US, so the retry
      // and later getFileName calls use wgcfg_en_US.properties. A second miss returns null, which
      // readAndClose turns into an IOException.
      if( returnStream == null ){
         if( GuiTrace.isLogging() ) GuiTrace.trace(traceclass + "getPropFile(): " +
                                                   "OOPS did not find the file" +
                                                   getFileName());
         // Fall back to US
         Locale.setDefault(Locale.US);
         returnStream = ResBundle.class.getResourceAsStream(getFileName());
         if( returnStream == null &&
             GuiTrace.isLogging() )
            GuiTrace.trace(traceclass + "getPropFile(): " +
                           "OOPS did not find the file" +
                           getFileName());
      }
      return(returnStream);
   }

   private static InputStream getPropFile(Locale locale) {

      // If they passed a locale set it in the system
      if( locale != null)
         Locale.setDefault(locale);

      return( getPropFile() );
   }

   /**
    * Builds the resource path from the default locale. For example, Locale.FRANCE gives
    * /com/ibm/gatekeeper/gui/common/wgcfg_fr_FR.properties, and the language-only Locale.FRENCH
    * gives wgcfg_fr.properties.
    */
   private static String getFileName() {
      Locale loclocale = Locale.getDefault();
      return(WGCFG_PROP_PATH +
             PROD_SHORT_NAME +
             "_" +
             loclocale.toString()+
             "." +
             PROPERTIES);
   }

   private static final String traceclass = "ResBundle::";

   private static InputStream readAndClose(InputStream in) throws IOException {
      // No property file: the IOException lets ResourceManager fall back as it does for a bad read.
      if( in == null ) throw new IOException("No property file " + getFileName());
      // Copies the whole stream into memory and closes the source in finally, even when a read
      // fails, so the bundle parses a byte array with no open stream behind it.
      try {
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         byte[] buf = new byte[4096];
         int n;
         while( (n = in.read(buf)) != -1 ) out.write(buf, 0, n);
         return(new ByteArrayInputStream(out.toByteArray()));
      } finally {
         in.close();
      }
   }

}
