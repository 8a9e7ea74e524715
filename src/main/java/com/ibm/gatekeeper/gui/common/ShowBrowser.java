/*
 * Opens a URL in an external browser from a background thread and tells the user when that fails.
 * The first run picks a launch command from the lowercased os.name, executes it, drains the
 * process streams and waits; a failing exit code or an IOException sets showError and posts this
 * same object to the Swing event thread. That second run takes the else branch, shows a message
 * naming Internet Explorer or Netscape, and clears showError.
 */
package com.ibm.gatekeeper.gui.common;

import java.io.IOException;
import java.io.InputStream;

import javax.swing.SwingUtilities;

public class ShowBrowser extends Thread {

      public ShowBrowser(String url)
      {

        this.url = url;

      }

  public void run() {



   if(!showError) {

   String os1 = "";


   String os = System.getProperties().getProperty("os.name");

          os1 = os.toLowerCase();

  Runtime rt = Runtime.getRuntime();

           try   {
	Process proc = null;
	String tmp;  // tmp var for calls to runtime.exec
	String[] cmdArray = null;  // argument list when no command shell is involved
         if( (os1.indexOf("95") != -1) ||
           	  (os1.indexOf("98") != -1) )
         {

            probablyInternetExplorer = true;
	    tmp = new String("start "+url);
         }
        else if( (os1.indexOf("NT") != -1) ||
        	 (os1.indexOf("win") != -1) ||
        	 (os1.indexOf("2000") != -1) )
        {
	    probablyInternetExplorer = true;
	    // escapeForCmd puts a caret before each cmd metacharacter, so a URL like a?x=1&y=2 reaches
	    // start as a?x=1^&y=2 instead of ending the command at the ampersand.
	    tmp = new String("cmd /c start "+escapeForCmd(url));
	 } else if( os1.indexOf("OS2") != -1) {
            probablyNetscape= true;
	    tmp = new String("cmd /c start netscape "+escapeForCmd(url));
	 } else {
            probablyUnixNetscape = true;
	    tmp = new String("netscape "+url);
	    // An argument array makes exec pass the URL to netscape as one argument without whitespace
	    // splitting; tmp is then used only for the trace.
	    cmdArray = new String[] { "netscape", url };
	 }
	 if(GuiTrace.isLogging())
    	  GuiTrace.trace(traceclass+"run(): "+ tmp);
	  if (cmdArray != null)
	    proc = rt.exec(cmdArray);
	  else
	    proc = rt.exec(tmp);
	  // Done before waitFor because a child whose output pipe fills up would block, and waitFor
	  // would never return.
	  releaseStreams(proc);

 	       proc.waitFor();


   rc = proc.exitValue();

   // an exit value of 256 retries with netscape directly
   if (proc.exitValue()==256)
   {
	    // The retry replaces proc and rc, so the error test below judges the direct netscape
	    // launch.
	    tmp = new String("netscape "+url);
         probablyNetscape = true;
   	         proc = rt.exec(new String[] { "netscape", url });
   	         releaseStreams(proc);
   	       	 proc.waitFor();

           rc = proc.exitValue();


   }


   GuiTrace.trace(traceclass+"run():"
        +" probIE="+probablyInternetExplorer
        +" probUN="+probablyUnixNetscape
        +" probN="+probablyNetscape
        +" rc="+rc+".");






    // Internet Explorer and Unix launches count only 0 as success, the Netscape launch only 1; the
    // flags are combined with or, so any set flag whose test fails shows the error.
    if( ((proc.exitValue() != 0)&& (probablyInternetExplorer)) ||
        ((proc.exitValue() != 0)&& (probablyUnixNetscape))||
        ((proc.exitValue() != 1)&& (probablyNetscape)) )
   {


     showError = true;
     SwingUtilities.invokeLater( this );



   }


  } catch(InterruptedException e) {
         if(GuiTrace.isLogging())
          GuiTrace.trace(traceclass+"run(): InterruptedException occured");
   }
       catch(IOException e) {
         if(GuiTrace.isLogging())
          GuiTrace.trace(traceclass+"run(): ioException occured");
         showError = true;
         SwingUtilities.invokeLater( this );
   }



    } else {

  String os1 = "";


  String os = System.getProperties().getProperty("os.name");

          os1 = os.toLowerCase();

      if(GuiTrace.isLogging())
      GuiTrace.trace(traceclass+"run(): The rc from the cmd was "+rc);

  // Only the Internet Explorer flag is checked; every other failure shows the Netscape message.
  if(probablyInternetExplorer)
    WGMessageBox.show(null,
      ResourceManager.getString("productTitle"),
       ResourceManager.getString("InternetExplorerNotFound"));
  else
    WGMessageBox.show(null,
      ResourceManager.getString("productTitle"),
       ResourceManager.getString("NetscapeNotFound"));

     showError = false;

    }

    return;
  }

  // escapes characters that the command interpreter treats specially
  private static String escapeForCmd(String s)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if ("^&|<>()%!\"".indexOf(c) != -1)
        sb.append('^');
      sb.append(c);
    }
    return sb.toString();
  }

  // closes the process input and reads its output streams so the process cannot block on them
  private static void releaseStreams(Process p) throws IOException
  {
    // Closing stdin tells the child no input will come; each output stream is read on its own
    // daemon thread so neither pipe blocks the other and the readers cannot keep the JVM alive.
    p.getOutputStream().close();
    consume(p.getInputStream());
    consume(p.getErrorStream());
  }

  private static void consume(final InputStream in)
  {
    Thread t = new Thread() {
      public void run() {
        try {
          byte[] buf = new byte[512];
          while (in.read(buf) != -1) { }
        } catch (IOException e) {
        } finally {
          try { in.close(); } catch (IOException e) { }
        }
      }
    };
    t.setDaemon(true);
    t.start();
  }

  private boolean probablyInternetExplorer = false;
  private boolean probablyUnixNetscape = false;
  private boolean probablyNetscape = false;
  private String url;
  private boolean showError = false;
  private int rc = 0;
  private static final String traceclass = "ShowBrowser::";

}
