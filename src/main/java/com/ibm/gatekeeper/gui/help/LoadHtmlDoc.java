package com.ibm.gatekeeper.gui.help;

import com.ibm.gatekeeper.gui.common.GuiTrace;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * This class loads an html file from an InputStream and sets it in to an
 *    editor pane so everything displays properly
 **/

public class LoadHtmlDoc
{
   public static final String META = "<meta";

   public static final String DEFAULT_CONTENT = "text/html";

   public static final String CONTENT = "content=";

   public static final String CHARSET = "charset=";


/**
 * Class initializer
 *
 * @param    htmlFileStream      The opened html input stream
 */

   public LoadHtmlDoc(InputStream htmlFileStream)
   {
      // A null stream leaves streamText null, and loadTextIntoEditorPane then leaves the pane
      // unchanged.
      if (htmlFileStream != null) {
         byte[] htmlBytes = new byte[1];
         ByteArrayOutputStream bufAdaptor = new ByteArrayOutputStream();
         BufferedInputStream bufIn = 
            new BufferedInputStream(htmlFileStream);
   
         int bytesRead = 0;
         byte[] buffer = new byte[4096];
   
         try {
            while ((bytesRead = bufIn.read(buffer, 0, buffer.length)) != -1) {
               bufAdaptor.write(buffer, 0, bytesRead);
            }
            // Closing the buffered stream also closes the stream it wraps.
            bufIn.close();
   
            htmlBytes = bufAdaptor.toByteArray();
         } catch (IOException ex) {
            // ignored
         }
   
         // cache the character encoding as well as the document
   
         String streamString = new String(htmlBytes);
   
         String translation = getEncoding(streamString);
   
         try {
            // The text is already decoded here, so removeMetaTag strips the declaration before the
            // text is handed to the HTML kit.
            streamText = new String(htmlBytes, translation);
         } catch (UnsupportedEncodingException e) {
            System.err.println("The encoding " + translation + " is not supported.");
   
            // use the default encoding, as it is not supported.
   
            streamText = new String(htmlBytes);
         }
   
         // remove the meta tag from the text
         removeMetaTag();
      }
   }


/**
 * Reads the text from a URL and sets it as the document for the
 *    specified JEditorPane.  Any text that had been in the old 
 *    document is removed.
 *
 * @param    editPane      The JEditorPane object to load the document
 * @param    loadURL       The URL that points to the Html document
 *
 * @return   Was it able to load the url into the JEditorPane.
 */

   public static boolean loadTextIntoEditorPane(JEditorPane editPane,
                                                URL         loadURL)
   {
      boolean loadSucceeded = false;

      InputStream latestStream;

      HTMLDocument doc;
      LoadHtmlDoc latestPage;

      try {
         // do not reload the same document, so that the navigation
         // within a single page is ok.

         // We are using this loaded variable to decide whether the
         // document is scrolled right away or later.

         boolean loaded = false;

         Document currentDoc = editPane.getDocument();

         String currentFile = new String("");

         if (currentDoc instanceof HTMLDocument && ((HTMLDocument)currentDoc).getBase() != null) {

            currentFile = ((HTMLDocument)currentDoc).getBase().getFile();

            if (currentFile == null) {
               currentFile = new String("");
            }
         }

         // Only the path part of the URL is compared, and getFile excludes the "#ref". So
         // "a.html#x" on a pane showing a.html is not reloaded; it only scrolls.
         if (!loadURL.getFile().equals(currentFile)) {

            // make sure that you can open a stream to the document

            latestStream = loadURL.openStream();

            latestPage = new LoadHtmlDoc(latestStream);

            String data = latestPage.getStreamText();
            if (data != null) {
               HTMLEditorKit kit = new HTMLEditorKit();
               // Setting the kit comes first; the new document is then created from that same kit.
               editPane.setEditorKit(kit);
   
               // create an empty document to load the styles and para attributes into
               doc = (HTMLDocument)kit.createDefaultDocument();
               // The base URL lets relative links and images resolve against the page. It is also
               // what the next call compares with in getFile.
               doc.setBase(loadURL);
               Reader r = new StringReader(data);
               kit.read(r, doc, 0);
               editPane.setDocument(doc);
               loadSucceeded = true;
            }
         }
         else {

            // so scrolling will occur no matter what...

            loaded = true;
         }

         // check for a #<string> at the end of the url.
         // if we find the text, we scroll to it.

         String ref = loadURL.getRef();

         if (ref != null) {
            // A reused document is already laid out, so it can scroll now. A new document's scroll
            // is queued so it runs after layout; modelToView can return null before then.
            if (loaded) {
               ScrollToRef.scrollToReference(ref, editPane);
            }
            else {
               SwingUtilities.invokeLater(new ScrollToRef(ref, editPane));
            }
         }
      } catch(IOException ioe) {
         // ignored
      } catch(BadLocationException ble) {
         // A BadLocationException from reading the text only causes a beep, and false is returned.
         editPane.getToolkit().beep();
      }
      return(loadSucceeded);
   }


/**
 * Returns the document from the stream.
 *
 * @return   The Html document read in from the stream
 */

   public String getStreamText()
   {
      return(streamText);
   }

/**
 * Returns the content type from the html file
 *
 * @return   The content type
 */

   public String getContentType()
   {
      if (content == null) {

         // just in case there is no meta tag in the html page,
         // assume the default value.

         return(DEFAULT_CONTENT);
      }
      else {
         return(content);
      }
   }


   private void removeMetaTag()
   {
      if (streamText != null) {
         String lowerCaseStreamText =
            streamText.toLowerCase();

         // Only the "<meta" holding the charset, else the first one, is removed, up to its first
         // ">". The search uses the lower-case copy, but the cut is applied to the original text.
         int headIndex = lowerCaseStreamText.lastIndexOf(META, lowerCaseStreamText.indexOf(CHARSET));
         if (headIndex == -1) headIndex = lowerCaseStreamText.indexOf(META);

         if (headIndex != -1) {

            // find the first occurrence of the right chevron '>'

            int closeIndex = lowerCaseStreamText.indexOf(">", headIndex);

            if (closeIndex != -1) {
               String firstPart = 
                  streamText.substring(0, headIndex);

               String lastPart = 
                  streamText.substring(closeIndex + 1);

               streamText = firstPart + lastPart;
            }
         }
      }
   }


   private String getContentType(String streamText)
   {
      // The value is computed once per instance; later calls return the cached content.
      if (content == null) {

         content = DEFAULT_CONTENT;

         // searches for the first occurrence of the content attribute,
         // and uses its quoted value
   
         if (streamText != null) {
            String lowerCaseStreamText =
               streamText.toLowerCase();
   
            // Finds the first "content=" of the meta tag holding the charset, else anywhere in the
            // text, and takes the value between the next two double quotes. For example,
            // content="text/html; charset=UTF-8" gives "text/html; charset=UTF-8". A value without
            // double quotes leaves the default "text/html".
            int headIndex = lowerCaseStreamText.indexOf(CONTENT,
               lowerCaseStreamText.lastIndexOf(META, lowerCaseStreamText.indexOf(CHARSET)));

            if (headIndex != -1){
               headIndex = headIndex + CONTENT.length();

               // find the opening and closing quotes of the value
               int closeIndex = -1;
               int quoteIndex = streamText.indexOf("\"", headIndex);

               if (quoteIndex != -1) {
                  closeIndex = streamText.indexOf("\"", quoteIndex + 1);
               }
         
               if (quoteIndex != -1 && closeIndex != -1) {
                  content = 
                        streamText.substring(quoteIndex + 1, closeIndex);
               }
            }
         }
      }
      if (GuiTrace.isLogging()) {
         GuiTrace.trace(traceclass +
            "getContentType(): " +
            "The content type for the tips help is " +
            content + ".");
      }

      return(content);
   }


   private String getEncoding(String streamText)
   {
      // Called for its side effect: it sets content, which is read below.
      getContentType(streamText);

      int charsetIndex = 
         content.toLowerCase().indexOf(CHARSET);

      String charsetTemp   = null;

      if (charsetIndex != -1) {
         // Everything after "charset=" is taken, trimmed. For example, "text/html; charset=UTF-8"
         // gives "UTF-8". Any value containing "big5" becomes "BIG5", and an empty or missing
         // value falls back to "ISO8859_1".
         charsetTemp = content.substring(charsetIndex + CHARSET.length()).trim();

         if (charsetTemp.toLowerCase().indexOf("big5") != -1) {
            charsetTemp   = "BIG5";
         }
         if (charsetTemp.equals("")) {
            charsetTemp = "ISO8859_1";
         }
      }
      else {
         charsetTemp = "ISO8859_1";
      }

      return(charsetTemp);
   }


// private member variables 

   private String    content           = null;
   private String    streamText        = null;   


// Trace variables

   private static final String traceclass = "LoadHtmlDoc::";
}
