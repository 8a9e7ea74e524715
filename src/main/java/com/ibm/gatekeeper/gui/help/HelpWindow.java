package com.ibm.gatekeeper.gui.help;

import com.ibm.gatekeeper.gui.common.CommonGui;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.ImageBackgroundFilter;
import com.ibm.gatekeeper.gui.common.ImageFromJar;
import com.ibm.gatekeeper.gui.common.ImageGrayFilter;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;
import com.ibm.gatekeeper.gui.common.WGScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.FilteredImageSource;
import java.net.URL;
import java.util.Locale;
import java.util.Stack;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * This class is used to display the online help.  This class will
 * show a browser type window with a button bar with the following buttons:
 * forward and back.  The class will also display the help window
 * at the same location and same (width, height) size as the previous window
 * for the life of the JVM.
 **/

public class HelpWindow extends JDialog 
   implements HyperlinkListener
{
   private JEditorPane               htmlTextPane 
                                        = new JEditorPane();

   private WGScrollPane              scrollPane 
                                        = new WGScrollPane(htmlTextPane);

   public static final int           pad 
                                        = 10;

   private static ImageFromJar       backImage 
                                        = new ImageFromJar("/com/ibm/gatekeeper/images/back.gif");

   private static ImageFromJar       forwardImage 
                                        = new ImageFromJar("/com/ibm/gatekeeper/images/forward.gif");

   private JButton                   backButton
                                        = new JButton(
                                             ResourceManager.getString(
                                                      "browserBack"));

   private JButton                   forwardButton
                                        = new JButton(
                                             ResourceManager.getString(
                                                      "browserForward"));


   private JPanel                    buttonPanel
                                        = new JPanel(); 


   private static final UIDefaults  uiDefaults = UIManager.getDefaults();

   public static final  String       helpPath   = "/com/ibm/gatekeeper/help/";

   private Stack                     pageBackStack 
                                        = new Stack();

   private Stack                     pageForwardStack 
                                        = new Stack();

   private URL                       currPage   = null;


   static Dimension                  prevDim    = new Dimension(500,500);
   static Point                      prevPt     = new Point(-1,-1);

   private static HelpWindow  currInstance;

/**
 * Initializes the online help window and sets it's parent to owner.
 * @param owner - parent window for the help window.  This parameter may
 *    be null.
 * @param title - title of the help window
 **/

   public HelpWindow(JFrame owner, String title)
   {
      // title is a resource key resolved here. The last argument makes the dialog modeless, so the
      // owner frame stays usable.
      super(owner, ResourceManager.getString(title), false);
      // getRect reads the live bounds from the most recently constructed window.
      currInstance = this;

      // Closing must dispose the window so windowClosed fires; Help and the bounds-saving listener
      // below both depend on it.
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);

      // setup the button panel

      getContentPane().setLayout(new BorderLayout());

      buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

      // The three icon states are built from one image each, filtered with the look-and-feel
      // colors: "control" for normal, "controlShadow" for pressed, and "control" with
      // "Label.background" for disabled.
      ImageBackgroundFilter buttonFilt =
         new ImageBackgroundFilter(uiDefaults.getColor(
                           "control").getRGB());

      ImageBackgroundFilter shadowFilt =
         new ImageBackgroundFilter(uiDefaults.getColor(
                           "controlShadow").getRGB());

      ImageGrayFilter backGrayFilt =  
         new ImageGrayFilter(uiDefaults.getColor(
                           "control").getRGB(),
                  uiDefaults.getColor(
                           "Label.background").getRGB());
                

      backButton.setIcon(
         new ImageIcon(createImage(new FilteredImageSource(
                                          backImage.getImage().getSource(),
                                          buttonFilt))));

      backButton.setPressedIcon(
         new ImageIcon(createImage(new FilteredImageSource(
                                          backImage.getImage().getSource(),
                                          shadowFilt))));

      backButton.setDisabledIcon(
         new ImageIcon(createImage(new FilteredImageSource(
                                           backImage.getImage().getSource(),
                                           backGrayFilt))));

      forwardButton.setIcon(
         new ImageIcon(createImage(new FilteredImageSource(
                                          forwardImage.getImage().getSource(),
                                          buttonFilt))));

      forwardButton.setPressedIcon(
         new ImageIcon(createImage(new FilteredImageSource(
                                          forwardImage.getImage().getSource(),
                                          shadowFilt))));

      forwardButton.setDisabledIcon(
         new ImageIcon(createImage(new FilteredImageSource(
                                          forwardImage.getImage().getSource(),
                                          backGrayFilt))));

      // Forward puts its text left of the icon, mirroring the back button.
      forwardButton.setHorizontalTextPosition(SwingConstants.LEFT);

      // Both buttons get the larger preferred size so they are the same width under FlowLayout,
      // whichever label is longer.
      if (forwardButton.getPreferredSize().width > 
          backButton.getPreferredSize().width) {

         backButton.setPreferredSize(
            forwardButton.getPreferredSize());

         backButton.setMinimumSize(
            forwardButton.getPreferredSize());

      }
      else {

         forwardButton.setPreferredSize(
            backButton.getPreferredSize());

         forwardButton.setMinimumSize(
            backButton.getPreferredSize());
      }
      buttonPanel.add(backButton);
      buttonPanel.add(forwardButton);

      getContentPane().add("North", buttonPanel);


      // setup the html show area

      htmlTextPane.setEditable(false);
      htmlTextPane.addHyperlinkListener(this);
      // pad pixels on each side; with pad = 10 the text sits 10 pixels in from every edge.
      htmlTextPane.setMargin(new Insets(pad, pad, pad, pad));

      scrollPane.getViewport();

      getContentPane().add("Center", scrollPane);

      // prevDim starts at 500x500 and is replaced when a window closes or setRect is called, so
      // the size carries over for the life of the JVM.
      setSize(prevDim);

      // prevPt is (-1,-1) until a window has closed or setRect has been called.
      CommonGui.positionWindow(this, prevDim, prevPt);

      // disable the proper buttons

      setButtonEnabledState();


      //-------------------
      // Setup the listeners for the windows and buttons

      backButton.addActionListener(
         new ActionListener() {
             public void actionPerformed(ActionEvent evt) {
                // Back moves the current page onto the forward stack and shows the popped page. It
                // passes true so setPage does not push the page onto the back stack a second time.
                if (currPage != null) {
                   if(!pageBackStack.isEmpty()) {
                      pageForwardStack.push(currPage);

                      currPage = (URL)pageBackStack.pop();

                      setPage(currPage, true);

                      setButtonEnabledState();
                   }
                }
             }
         });

      forwardButton.addActionListener(
         new ActionListener() {
             public void actionPerformed(ActionEvent evt) {
                // Mirror of back: the current page goes onto the back stack, and the forward page
                // is shown without being recorded again.
                if (currPage != null) {
                   if(!pageForwardStack.isEmpty()) {
                      pageBackStack.push(currPage);

                      currPage = (URL)pageForwardStack.pop();

                      setPage(currPage, true);

                      setButtonEnabledState();
                   }
                }
             }
         });

      // The focus request is queued with invokeLater so it runs after the window has been shown.
      setVisible(true);

      // make sure that the focus is given to the help window

      SwingUtilities.invokeLater(
          new WGDoRequestFocus(htmlTextPane));


      // Saves the closing window's bounds so the next help window opens at the same place and
      // size.
      addWindowListener(
         new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
               Component win = (Component)e.getSource();

               prevDim = win.getSize();
               prevPt = win.getLocation();
            }
         });

      // Key events go to the focused component, so the Esc handler is attached to each component
      // that can hold focus, not only the dialog.
      addKeyListener(escKeyAdapter);
      backButton.addKeyListener(escKeyAdapter);
      forwardButton.addKeyListener(escKeyAdapter);
      htmlTextPane.addKeyListener(escKeyAdapter);
   }


/**
 * Returns the current location and size value for the help window.
 * @return rect - The location and size of the window in a Rectangle object
 **/

   public static Rectangle getRect() {
      if (currInstance != null) {
         prevPt = currInstance.getLocation();
         prevDim = currInstance.getSize();
      }
      return(new Rectangle(prevPt, prevDim));
   }


/**
 * Sets the location and size of the help window.
 * @param rect - The location and size of the window as a Rectangle object
 **/
        
   public static void setRect(Rectangle rect) {
      prevPt = rect.getLocation();
      prevDim = rect.getSize();
   }


/**
 * Sets the contents of the help browser to the specified page.
 *
 * @param page - Page to show
 **/

   public void setPage(String page)
   {
      URL temp = null;

      // Lookup order, with a default locale of fr_CA: helpPath + "fr_CA/" + page, then "fr/", then
      // "en/". The first resource that exists wins.
      Locale loc = Locale.getDefault();

      String localizedPage = helpPath 
                             + Locale.getDefault().toString()
                             + "/" 
                             + page;          

      temp = this.getClass().getResource(localizedPage);

      if (temp == null) {

         // if no page found, change the locale to just language
         // and try again

         localizedPage = helpPath + loc.getLanguage() + "/" + page;

         temp = this.getClass().getResource(localizedPage);

         if (temp == null) {

            // if the Locale Language file does not exist, try to open 
            // the English version of the file

            localizedPage = helpPath + Locale.ENGLISH.getLanguage() + "/" + page;

            temp = this.getClass().getResource(localizedPage);
            
            // If nothing is found, only a trace line is written, and the displayed page and
            // history stay unchanged.
            if (temp == null) {
               if (GuiTrace.isLogging()) {
                  GuiTrace.trace(traceclass +
                     "setPage(): " +
                     "Could not find file " +
                     page + ".");
               }
            }
         }
      }

      if (temp != null) {
         // false records the resolved page in history.
         setPage(temp, false);
      }
   }

/**
 * Sets the contents of the help browser to the specified page.
 *
 * @param page - Page to show
 * @param fromHistory - Whether or not, the page is being set from the 
 * history list or not.
 **/

   public void setPage(URL page, boolean fromHistory)
   {
      if (page != null) {

         htmlTextPane.getDocument();

         // History below is updated whether or not the load succeeded, because the return value is
         // not checked.
         LoadHtmlDoc.loadTextIntoEditorPane(htmlTextPane, page);

         // Pages from the back and forward buttons skip this step; those handlers manage both
         // stacks and currPage themselves.
         if (!fromHistory) {

            if (currPage != null) {
               pageBackStack.push(currPage);
            }

            pageForwardStack.clear();

            currPage = page;

            setButtonEnabledState();
         }
      }   
   }


/**
 * Notification of a change relative to a
 * hyperlink.
 */

   public void hyperlinkUpdate(HyperlinkEvent evt) 
   {
      HyperlinkEvent.EventType type = evt.getEventType();

      // Only clicks load pages; ENTERED and EXITED events are ignored.
      if (type == HyperlinkEvent.EventType.ACTIVATED) {
          linkActivated(evt.getURL());
      }
   }

/*
 * Follows the reference in a link.  The given url is the requested
 * reference.  The wait cursor is shown until the page has been loaded
 * later on the event thread.
 *
 * @param url the URL to follow
 */

   private void linkActivated(URL url) 
   {
      // The current cursor is saved so PageLoader can restore it after the load.
      Cursor c = htmlTextPane.getCursor();
      Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

      htmlTextPane.setCursor(waitCursor);

      // The load is queued so the wait cursor can be painted before the event thread blocks on
      // loading.
      SwingUtilities.invokeLater(new PageLoader(url, c));
   }


   /*
    * Button enabled state control
    */
    
   private void setButtonEnabledState()
   {
      // Handle the back button status

      if(pageBackStack.isEmpty()) {
         backButton.setEnabled(false);
      }
      else {
         backButton.setEnabled(true);
      } 

      // Handle the forward button status

      if(pageForwardStack.isEmpty()) {
         forwardButton.setEnabled(false);
      }
      else {
         forwardButton.setEnabled(true);
      } 
   }


   //-------------------
   // Inner classes

   class PageLoader implements Runnable 
   {
      private URL url;
      private Cursor cursor;

      PageLoader(URL u, Cursor c) 
      {
         url = u;
         cursor = c;
      }

      public void run() 
      {
         // A followed link is recorded in history (fromHistory false).
         setPage(url, false);
         htmlTextPane.setCursor(cursor);
      }

      private String    traceclass = "PageLoader::";

   }


   private static final String traceclass = "HelpWindow::";

   public static final String copyright =
      "\n\n(C) Copyright (c) 1998, 2002. Example Company." +
      " All rights reserved.\n\n";

   // add a key listener to allow the esc key to close the window
   protected KeyAdapter escKeyAdapter = new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
         e.getSource();
         // dispose fires windowClosed, which saves the bounds and clears Help's reference. consume
         // stops other listeners from handling the same Esc.
         if( e.getKeyCode() == KeyEvent.VK_ESCAPE ) {
            dispose();
            e.consume();
         }
      }
   };

}
