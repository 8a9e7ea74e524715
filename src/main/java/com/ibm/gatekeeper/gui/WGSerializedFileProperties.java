/*
 * Records selected JVM system properties plus a fixed product version string in an XML settings
 * file, and on later launches reports whether the current runtime still matches that record. The
 * constructor fills the list of property names, reads the saved table from lastRun.xml under the
 * PROP key, and builds a matching table from the live JVM. matchCurrentRuntimeVersion compares the
 * two tables, version first, and writeProperties saves the live table so it becomes the baseline
 * for the next launch. A value absent on either side is read as DEFAULT_VALUE, "0".
 */
package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.common.CurrentUserSystem;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.xml.DataToFromXMLStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * 
 * Administration GUI :\n
 * Purpose -  Saves JAVA "context/state" related properties to a serialized file.
 * The GATEKEEPER version is also used for identifying changes for changes in context.\n
 * 
 */

public class WGSerializedFileProperties
{
      /**
      * The name of the  file.
      */      
      public static final String PROP_FILE = "lastRun.xml";
   
      /**
      * Name of the hashtable properties stored in the file.
      */
      public static final String PROP = "comparison.purposes.last.runtime.properties";
  
      /**
      * Name of the hashtable of JVM properties stored in the settings dir.
      */      
      public static final String DEBUG_PROP = "debug.purposes.all.jvm.properties";      
      
      /**
      * The DEFAULT value returned and set if a property is not found.
      */
      public static final String DEFAULT_VALUE = "0";

      /**
      * Name property used to establish the "context".
      */      
      public static final String JAVA_VERSION = "java.version";                  
      public static final String JAVA_HOME = "java.home";                  
      public static final String JAVA_CLASS_PATH = "java.class.path";                  
      public static final String JAVA_VM_INFO = "java.vm.info";                  
      public static final String JAVA_VM_VENDOR = "java.vm.vendor";                  
      public static final String JAVA_FULLVERSION = "java.fullversion";                                                          
      /**
       * Unlike the names above, this key is never read from system properties;
       * loadPropertiesFromRuntime stores a fixed string under it.
       */
      public static final String GATEKEEPER_VERSION = "gatekeeper.version";  
      
 /**
  * The name list must be filled before loadPropertiesFromRuntime loops over it, so this order
  * matters. The field initializers at the end of the class (the Vector, settingsDir) run before
  * this body.
  */
 public WGSerializedFileProperties(){

	addRequiredStringsToSystemsPropertiesVector();	 	
	loadPropertiesFromFile();
	loadPropertiesFromRuntime();
	
 } // WGSerializedFileProperties
 
 /**
  * Returns true only when the file was loaded, its stored version equals the runtime one, and
  * every listed property is equal; every other path leaves false. Because missing values become
  * "0" on both sides, a property unset in the JVM and absent from the file counts as a match ("0"
  * equals "0").
  */
 public boolean matchCurrentRuntimeVersion(){
 
 	boolean answer = false;
 	
 	if (fileExists)
 	{
 		GuiTrace.trace( "in WGSerializedFileProperties matchCurrentRuntimeVersion() file "+ settingsDir + PROP_FILE + " exists" );
 	 
	 	String runVer = getPropertyInRuntime( GATEKEEPER_VERSION , DEFAULT_VALUE ) ;	
	 	String fileVer = getPropertyInFile( GATEKEEPER_VERSION , DEFAULT_VALUE ) ;		
	 	
	 	// A differing version skips the per-property loop entirely, so answer stays false.
	 	if ( runVer.equals( fileVer ) )	
	 	{
	 		GuiTrace.trace( "in WGSerializedFileProperties matchCurrentRuntimeVersion() same GK version ("+runVer+")" );
	 	
 			String propertyName = null;
 			String runPropertyValue = null;
 			String filePropertyValue = null;

			boolean allMatches = true;  	 	
	 		// The loop stops at the first mismatch, so only that property is traced and later ones
	 		// are not checked; allMatches ends false exactly when the break was taken.
	 		for (int i = 0; i < systemPropertiesThatMustMatch.size(); i++)
	 		{
	 			propertyName = systemPropertiesThatMustMatch.elementAt(i).toString();
	 			runPropertyValue = getPropertyInRuntime( propertyName , DEFAULT_VALUE ) ;	
	 			filePropertyValue = getPropertyInFile( propertyName , DEFAULT_VALUE ) ;		
	 			
	 			if ( ! runPropertyValue.equals( filePropertyValue ) )
	 			{
					GuiTrace.trace( "in WGSerializedFileProperties matchCurrentRuntimeVersion()"+ 
					" runtime and file values do NOT match for variable("+propertyName+")" +
					" runtime=("+runPropertyValue+")"+
					" file=("+filePropertyValue+")"
					); 	 			
	 				allMatches = false;
	 				break;
	 			}
	 			else
	 			{
					GuiTrace.trace( "in WGSerializedFileProperties matchCurrentRuntimeVersion()"+ 
					" runtime and file values match for variable("+propertyName+")=("+runPropertyValue+")" ); 	 			
	 				allMatches = true;	 				
	 			}
	 		}	
	 		
	 		answer = allMatches;
	 		
	 		if ( answer )
	 			GuiTrace.trace( "in WGSerializedFileProperties matchCurrentRuntimeVersion() all match" );
	 		else
				GuiTrace.trace( "in WGSerializedFileProperties matchCurrentRuntimeVersion() all do NOT match" ); 	 			
	 	}
	 	else
	 	{
	 		GuiTrace.trace( "in WGSerializedFileProperties matchCurrentRuntimeVersion() NOT the same GK version --"+
	 			" runtime=("+runVer+") file=("+fileVer+")" ); 	 		
	 	}
 	}
 	else
 	{
 		GuiTrace.trace( "in WGSerializedFileProperties matchCurrentRuntimeVersion() file "+ settingsDir + PROP_FILE + " does not exist" );
 	} 	
 	
 	return answer;
 }
 
/**
*   eraseSerializedFile
* 
* Remove the file.
*/ 
 public void eraseSerializedFile( String pathAndFileName ) 
 {
      // A null path makes the File constructor throw NullPointerException, caught below. A missing
      // or undeletable file makes delete return false, which is only traced.
      try
      {
      	File file = new File(pathAndFileName);

	    	if ( file.delete() )
    			GuiTrace.trace( "in WGSerializedFileProperties eraseSerializedFile("+pathAndFileName+") file deleted" ); 	    		
	    	else
				GuiTrace.trace( "in WGSerializedFileProperties eraseSerializedFile("+pathAndFileName+") file NOT deleted" );     		    		
      	
      }	        
      catch ( NullPointerException e2 )
      {
      	GuiTrace.trace( "in WGSerializedFileProperties eraseSerializedFile("+pathAndFileName+") NullPointerException" );     		
      }
 }
/**
*   loadPropertiesFromRuntime
*
* This will be done everytime the GUI is started. If the GK version of the file matches
* then we know that the JVM *could* be the same.
* We grab the RUN TIME values to compare later.
*/              
  private void loadPropertiesFromRuntime()
  {  
 	String propertyName = null;	
 
 	setRuntimeHashProperty(GATEKEEPER_VERSION , "70102317");
 	
	Properties localProp;
	localProp = System.getProperties(); //on the command line: -DmyProperty=someValue
	
 	for (int i = 0; i < systemPropertiesThatMustMatch.size(); i++)
 	{ 		
 		propertyName = systemPropertiesThatMustMatch.elementAt(i).toString();
 		String propertyValue = localProp.getProperty( propertyName );
 		if ( propertyValue != null )
 			setRuntimeHashProperty( propertyName , propertyValue );
 		else
 		{
 			setRuntimeHashProperty( propertyName , DEFAULT_VALUE );
			GuiTrace.trace( "in WGSerializedFileProperties loadPropertiesFromRuntime()"+
 			" and variableThatMustMatch=[" + propertyName + "] is null"); 			
 		}
 	}	
 }
 
 /**
  * fileExists ends true only if the file opened and held a Hashtable under PROP. A missing file
  * (FileNotFoundException is an IOException) or a value of another type leaves the table null,
  * since a failed cast never assigns.
  */
 private void loadPropertiesFromFile()
 {
 	fileExists = false;
	try 
	{
        FileInputStream xmlfis = new FileInputStream(settingsDir + PROP_FILE);
        try
        {
        DataToFromXMLStream xmlstream = new DataToFromXMLStream(xmlfis); 
        propertiesHashtableInFile = (Hashtable)xmlstream.getValue(PROP);        
        }
        finally
        {
        // The stream is closed in the finally block even when reading or the cast throws.
        xmlfis.close();
        }
   } 
	catch (ClassCastException e) {}
   catch (java.io.IOException e) {}      

	if ( propertiesHashtableInFile == null )
	{
	 	GuiTrace.trace( "in WGSerializedFileProperties loadPropertiesFromFile() file "+ settingsDir + PROP_FILE + " was not loaded" );
	 	fileExists = false;
	}	
	else
		fileExists = true;

   // System.gc only requests a collection; nothing here depends on it running.
   System.gc();
 }

 /**
  * Reached only when no file table was loaded. It fills each listed name and the version with "0",
  * so later lookups return "0". fileExists is not changed, so matchCurrentRuntimeVersion still
  * treats the file as absent.
  */
 private Hashtable getDefaultPropertiesInFile()
 {
 	if ( propertiesHashtableInFile == null)
 	{
 		propertiesHashtableInFile = new Hashtable();
 		
 		String propertyName = null;
 		for (int i = 0; i < systemPropertiesThatMustMatch.size(); i++)
 		{
 			propertyName = systemPropertiesThatMustMatch.elementAt(i).toString();
	 		propertiesHashtableInFile.put( propertyName , DEFAULT_VALUE );
	 	}
	 	
	 	propertiesHashtableInFile.put( GATEKEEPER_VERSION , DEFAULT_VALUE );	
 	}
 	return propertiesHashtableInFile;
 } 

 /**
  * getPropertyInRuntime ignores this method's return value and reads the field. Because the
  * constructor always creates the runtime table through setRuntimeHashProperty, the body runs only
  * if that table was never created.
  */
 private Hashtable getDefaultPropertiesInRuntime()
 {
 	if ( propertiesHashtableInRuntime == null )
 	{
   	propertiesHashtableInRuntime = new Hashtable();
   	
  		String propertyName = null;	
   
  		Properties localProp;
  		localProp = System.getProperties(); //on the command line: -DmyProperty=someValue   	
   
	 	for (int i = 0; i < systemPropertiesThatMustMatch.size(); i++)
	 	{ 		
	 		propertyName = systemPropertiesThatMustMatch.elementAt(i).toString();
	 		String propertyValue = localProp.getProperty( propertyName );
			propertiesHashtableInRuntime.put( propertyName , propertyValue );
	 	}

		propertiesHashtableInRuntime.put( GATEKEEPER_VERSION , "70102317" );	   
	}
	
	return propertiesHashtableInFile;
 } 

 /**
  * A null name returns defaultValue without touching the table; a name missing from the table also
  * yields defaultValue.
  */
 private String getPropertyInFile(  String propertyName , String defaultValue )
 {
 	String answer = defaultValue;//returned when propertyName is not on file
 	
 	if ( propertyName != null )
 	{
 		if ( propertiesHashtableInFile == null )
 			getDefaultPropertiesInFile();
 			
 		answer = (String) propertiesHashtableInFile.get( propertyName );
 		if ( answer == null )
 			answer = defaultValue;
			 
  	}

	return answer;
 }
  
 /**
  * Same lookup rules as getPropertyInFile, applied to the live-JVM table.
  */
 private String getPropertyInRuntime(  String propertyName , String defaultValue )
 {
 	String answer = defaultValue;//returned when propertyName is not present  
 	
 	if ( propertyName != null )
 	{
 		if ( propertiesHashtableInRuntime == null )
 			getDefaultPropertiesInRuntime();
 			 			
 		answer = (String) propertiesHashtableInRuntime.get( propertyName );
 		if ( answer == null )
 			answer = defaultValue;
  	}
 
 	return answer;
 }
 
 /**
  * Saves the runtime table, not the file table, so the next launch compares against this run's
  * values. It does nothing when the runtime table is null, and write errors, including an
  * unsupported encoding, are swallowed without signalling the caller.
  */
 public void writeProperties()
 {  
 	if ( propertiesHashtableInRuntime != null )
 	{
       try
       {
          // Uses the same concatenated path as loadPropertiesFromFile, so a later load reads
          // exactly what was written here.
          FileOutputStream fileStream = new FileOutputStream( settingsDir + PROP_FILE );
          try
          {
          DataToFromXMLStream xmlStream = new DataToFromXMLStream();
          xmlStream.putValue(PROP, propertiesHashtableInRuntime);
          try
          {
             OutputStreamWriter  outputStreamWriter = new OutputStreamWriter( fileStream,"UTF8" );
             xmlStream.writeDoc( outputStreamWriter );
          }
          catch(java.io.UnsupportedEncodingException e) // Unlikely exception
          { } 
          }
          finally
          {
          fileStream.close();
          }
       }   
       catch (java.io.IOException e) {}
 	}
 }
 
 /**
  * Creates the table on first use. Callers must pass non-null values, since Hashtable rejects null
  * keys and values.
  */
 private void setRuntimeHashProperty( String propertyName , String propertyValue )
 {  
 	if ( propertiesHashtableInRuntime == null )
 		propertiesHashtableInRuntime = new Hashtable();

	propertiesHashtableInRuntime.put( propertyName , propertyValue );
 }
 
  /**
   * Six names in this order; the order decides which mismatch matchCurrentRuntimeVersion finds and
   * traces first. GATEKEEPER_VERSION is not in this list and is compared separately.
   */
  private void addRequiredStringsToSystemsPropertiesVector()
  {
  	systemPropertiesThatMustMatch.addElement(JAVA_VERSION);
  	systemPropertiesThatMustMatch.addElement(JAVA_HOME);
  	systemPropertiesThatMustMatch.addElement(JAVA_CLASS_PATH);
  	systemPropertiesThatMustMatch.addElement(JAVA_VM_VENDOR);
  	systemPropertiesThatMustMatch.addElement(JAVA_VM_INFO);
  	systemPropertiesThatMustMatch.addElement(JAVA_FULLVERSION);    	  	
  }
  
  /**
   * Shared by both loaders, the default builders and the comparison; filled once by the
   * constructor.
   */
  private Vector systemPropertiesThatMustMatch = new Vector();
  private Hashtable propertiesHashtableInFile = null;
  private Hashtable propertiesHashtableInRuntime = null; 
  /**
   * Joined directly with PROP_FILE, so the file lands inside the directory only if this string
   * ends with a path separator.
   */
  private String settingsDir = CurrentUserSystem.getSettingsDir();
  
  /**
   * Set only by loadPropertiesFromFile; matchCurrentRuntimeVersion returns false without comparing
   * while it is false.
   */
  private boolean fileExists = false; 	
   public static final String copyright =
         "\n\n(C) Copyright (c) 1998, 2002. Sample Works. All rights reserved.\n\n";


   
}
