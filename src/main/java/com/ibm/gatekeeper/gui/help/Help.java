package com.ibm.gatekeeper.gui.help;

import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;

import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * This class is used to display the online help and doesn't directly
 * extend the Dialog class.  It creates a new instance of the HelpWindow class
 * to do its work.<p>
 **/

public class Help {

/**
 * Sets the JFrame owner of the online help window.
 * @param helpWinOwner - JFrame owner of the help window that will be
 * opened.
 **/

   public static void setHelpWindowOwner(JFrame helpWinOwner) 
   {
      Help.helpWinOwner = helpWinOwner;
   }


/**
 * Returns the JFrame owner of the online help window.
 * @return JFrame owner of the help windows - This value may be null
 *    if the owner has not been set yet.
 **/   

   public static JFrame getHelpWindowOwner()
   {
      return(helpWinOwner);
   }


/**
 * Sets the starting location and size of the online help window.
 * This should be set before the help window is opened to get the expected
 * result.
 * @param rect - The location and size of the window.
 **/

   public static void setWindowRect(Rectangle rect)
   {
      // Only the stored bounds change. An open window is not moved; the next window created uses
      // these values.
      HelpWindow.setRect(rect);
   }


/**
 * Returns the location and size of the online help window.  If a help
 * window is open, its current location and size are returned, otherwise
 * the last known values are returned.
 * @return The location and size of the help window.  
 **/

   public static Rectangle getWindowRect()
   {
      return(HelpWindow.getRect());
   }


/**
 * This method shows the online help that is accessible from the help button.
 * @param page - page that should be shown in the help browser.  This should
 *    be a relative path that describes the help page.
 */

   public static void showHelp(String page)
   {
      // "helpBrowserTitle" is a resource key, not display text; HelpWindow looks it up through
      // ResourceManager.
      showHelp(page, "helpBrowserTitle");
   }


/**
 * This method shows the online help that is accessible from the help button.
 * @param page - page that should be shown in the help browser.  This should
 *    be a relative path that describes the help page.
 * @param title - title of the help window - The default value is used if 
 *    this parameter is not specified.
 */

   public static void showHelp(String page, String title)
   {
      // Only one help window exists at a time. The title is used only when a new window is built;
      // later calls reuse the open window and keep its title.
      if (helpWindow == null) {
         helpWindow = new HelpWindow(helpWinOwner, title);

         // HelpWindow disposes on close, so windowClosed always fires. Clearing the field there
         // makes the next showHelp build a fresh window.
         helpWindow.addWindowListener(
            new WindowAdapter() {
               public void windowClosed(WindowEvent e) {
                  helpWindow = null;
                  System.gc();
               }
            });
      }

      // The relative page is looked up under locale folders. If no file is found, the window keeps
      // showing its current page.
      helpWindow.setPage(page);
      helpWindow.toFront();

      // make sure the focus is in the help window 

      SwingUtilities.invokeLater(
         new WGDoRequestFocus(helpWindow));
   }


/**
 * This method shows the online help that is accessible from the help button.
 * @param url - a URL that should be displayed in the
 *    online help browser.
 */

   public static void showHelp(URL url)
   {
      showHelp(url, "helpBrowserTitle");
   }


/**
 * This method shows the online help that is accessible from the help button.
 * @param title - title of the help window - The default value is used if 
 *    this parameter is not specified.
 * @param url - a URL that should be displayed in the
 *    online help browser.
 */

   public static void showHelp(URL url, String title)
   {
      // Same single-window rule as showHelp(String, String): the title applies only when a new
      // window is created.
      if (helpWindow == null) {
         helpWindow = new HelpWindow(helpWinOwner, title);

         helpWindow.addWindowListener(
            new WindowAdapter() {
               public void windowClosed(WindowEvent e) {
                  helpWindow = null;
                  System.gc();
               }
            });
      }

      // false records the page in the back history, like a followed link.
      helpWindow.setPage(url, false);
      helpWindow.toFront();

      // make sure the focus is in the help window 

      SwingUtilities.invokeLater(
          new WGDoRequestFocus(helpWindow));
   }


/**
 * This method closes the online help window, if it is open.
 */

   public static void closeHelpWindow()
   {
      if (helpWindow != null) {
         // The field is not cleared here; dispose fires windowClosed, and the listener added in
         // showHelp sets helpWindow to null.
         helpWindow.dispose();
      }
   }


   private static HelpWindow       helpWindow    = null;
   private static JFrame           helpWinOwner  = null;


   // Begin Trace section

   public static final String copyright = "\n\n" +
   "(C) Copyright (c) 1998, 2002. Example Company." +
    " All rights reserved.\n\n";
   public static final String traceclass = "Help::";

   // End Trace Section

}
