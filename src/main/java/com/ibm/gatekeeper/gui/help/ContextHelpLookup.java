/*
 * Loads a field-help HTML resource on a low-priority background thread, splits it into sections
 * keyed by tags such as H2002, and returns those sections on request. The constructor starts the
 * thread, run parses the file into the table, and each public query first joins the thread so it
 * reads the finished table and content type. ContextHelp holds one instance and strips the leading
 * "#" from its indexes before calling helpExists or getHelp.
 */
package com.ibm.gatekeeper.gui.help;

import com.ibm.gatekeeper.common.LocaleInfo;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.ResourceManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Locale;

//
// Helper class to get the html text based on a tag (ie H1024)
//
//------------------------------
public class ContextHelpLookup extends Thread
//------------------------------
{

    /**
     * Kept when no file is found; replaced by the loaded document's content type.
     */
    private String content = "text/html";
    private String fileName;
    private String helpPath;
    /**
     * Maps a tag such as "H2002" to the HTML between its begin and end markers; filled only by the
     * loader thread and read after join.
     */
    private Hashtable helpHashtable = new Hashtable();
    private static final String traceclass = "ContextHelpLookup::";
    public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
    public static final String beginComment = "<!-- beginH";
    public static final String endComment = "<!-- end";
    public static final String commentEndChars = "-->";

    public ContextHelpLookup(String helpPath, String filename ) {
	this.helpPath = helpPath;
	fileName = filename;
	setPriority( Thread.MIN_PRIORITY );
	// Started last, so helpPath and fileName are set before run reads them.
	start();
    }

    public boolean helpExists( String index) {
        try {
	    // Blocks until loading has finished; once the thread has ended, join returns at once.
	    join();
	}
	catch( InterruptedException ex) {
	}
	String htmlText = (String)helpHashtable.get(index);
	if (htmlText == null) {
	    return false;
	}
	return true;
    }
    
    public String getHelp(String index) {
	try {
	    join();
	}
	catch( InterruptedException ex) {
	}
	String htmlText = (String)helpHashtable.get(index);
	if (htmlText == null) {
	    // An unknown tag gets a localized fallback paragraph instead of null, so callers always
	    // receive a page.
	    htmlText = new String("<p>" + ResourceManager.getString("noHelpAvailable") + "</p>");
	}
        // With the large-font option the body text is wrapped in a font size of +1.
        if (LocaleInfo.useLargeFontSizeInTips) 
          return "<html><body><font size=+1>" + htmlText + "</font></body></html>" ;
        else
	  return "<html><body>" + htmlText + "</body></html>" ;
    }
	
    public String getContentType() {
	try {
	    join();
	}
	catch( InterruptedException ex) {
	}
	return content;
    }
    public void run() {
	try {
	    loadAndParseFile();
	}
	catch (IOException ex) {
	   // A read failure leaves the table empty, so every later lookup reports no help.
	   if (GuiTrace.isLogging()) {
	      GuiTrace.trace(traceclass + "run(): " +
		    "IOException reading " + fileName + ".");
	   }

	}
    }

    private void loadAndParseFile() throws IOException {
  	java.util.Locale defaultLocale = Locale.getDefault();
  	InputStream in;
  	String pathFileName;
  	// append the Locale path onto the  help path
  	  pathFileName = helpPath + Locale.getDefault().toString() + "/" + fileName;
  	  in = getClass().getResourceAsStream(pathFileName);
  	// if not found in path specified try partial locale
  	  if (in == null) {
  		// Locale fallback: for fr_CA the loader tries helpPath + "fr_CA/", then "fr/", then "en/".
  		pathFileName = helpPath + defaultLocale.getLanguage() + "/" + fileName;
  		in = getClass().getResourceAsStream(pathFileName);
  		if (in == null) {
  		//	if not found in path specified try english
  			pathFileName = helpPath + Locale.ENGLISH.getLanguage() + "/" + fileName;
  			in = getClass().getResourceAsStream(pathFileName);
  		}
  	  }

	if (in != null) {
	    LoadHtmlDoc loadHtmlDoc = new LoadHtmlDoc(in);
	    String helpText = loadHtmlDoc.getStreamText();
	    content = loadHtmlDoc.getContentType();

	    String key = "";
	    String value = "";
	    int beginIndx = helpText.indexOf(beginComment);
	    while ( (helpText.length() > 0) && (beginIndx != -1) ) {
		int endBegIndex = helpText.indexOf(beginComment);
		if ( endBegIndex != -1 ) {
       		if (GuiTrace.isLogging()) {
	        GuiTrace.trace(traceclass + "loadAndParseFile(): " +
		    helpText.substring(0, endBegIndex + beginComment.length() ));
       		}
		// For "<!-- beginH2002-->text<!-- endH2002-->", cutting after the begin marker leaves
		// "2002-->text<!-- endH2002-->".
		helpText = helpText.substring(endBegIndex + beginComment.length() );

		key = getKey( helpText );
		// The key "H2002" is 5 characters, so skipping 5 + 3 - 1 = 7 drops "2002-->"; the minus
		// one accounts for the H, which was part of the begin marker.
		value = helpText.substring(key.length() + commentEndChars.length() -1 );
		int endoffset = value.indexOf( endComment + key + commentEndChars );

		if ( endoffset != -1 ) {
		    helpHashtable.put(key, value.substring(0, endoffset) );
		    // Resumes after the end marker "<!-- endH2002-->", which is 8 + 5 + 3 = 16 characters
		    // long.
		    helpText = value.substring(endoffset + endComment.length() + key.length() + commentEndChars.length());
		    beginIndx = helpText.indexOf(beginComment);
		} else {
		    // Without a matching end marker, parsing stops and later sections are not loaded.
		    beginIndx = -1;
		}
		} else {
		    beginIndx = -1;
		}
	    }
	} else {
	    if (GuiTrace.isLogging()) {
		GuiTrace.trace(traceclass + "loadAndParseFile(): " + "OOPs no file loaded");
	    }
	}
    }
    /**
     * Takes the text before the first "-" and prefixes "H"; returns an empty key if there is no
     * dash.
     */
    private String getKey(String aString) {
        String key = "";
	int index;
	if ((index = aString.indexOf("-")) != -1 ) {
	    aString = aString.substring(0, index);
      	    if (GuiTrace.isLogging()) { 
	        GuiTrace.trace(traceclass + "getKey(): " + aString);
	    }
	    key = new String("H" + aString);
	}
	return key;
    }
}
