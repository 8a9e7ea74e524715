package com.ibm.gatekeeper.gui.help;

import com.ibm.gatekeeper.gui.common.CommonGui;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGScrollPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 *  This class is used to implement the "What's This?" popup help text used to describe GUI components.
 *
 */

public class ContextHelpWindow extends JDialog implements HyperlinkListener {

   /**
    *  This constructor will be called when a parent frame is unknown.
    */
   public ContextHelpWindow() {
      super();
      init();
   }

   /**
    *  This constructor will be called when a parent frame is known.
    */
   public ContextHelpWindow( JFrame parentFrame ) {
      super( parentFrame );
      this.parentFrame = parentFrame;
      init();
   }

   /**
    *  This method is used when the host frame is closed, and simply returns
    *  the current size and position of this window.  This is used to keep track
    *  of the window geometry from one session to the next.
    */
   public static Rectangle getRect() {
      // If no window has been opened, this returns the stored defaults (-1,-1,300,200) or whatever
      // setRect last stored.
      if ( currInstance != null ) {
         prevPt = currInstance.getLocation();
         prevDim = currInstance.getSize();
      }

      return new Rectangle( prevPt, prevDim );
   }

   /**
    *  This method is used when the host loads the display (size and position)
    *  information.
    */
   public static void setRect( Rectangle rectangle ) {
      prevPt = rectangle.getLocation();
      prevDim = rectangle.getSize();
   }

   /**
    *  Load the input string (HTML formatted) into the text display.
    */
   public void setText( String text ) {
      try {
         HTMLEditorKit kit = (HTMLEditorKit)htmlTextPane.getEditorKit();
         HTMLDocument doc = (HTMLDocument)kit.createDefaultDocument();
         // Parsing into a fresh document and swapping it in replaces all content. IO and parse
         // errors are ignored, which leaves the previous text on show.
         kit.read( new StringReader( text ), doc, 0 );
         htmlTextPane.setDocument( doc );
      }
      catch ( IOException exIO ) {}
      catch ( BadLocationException exBadLoc ) {}
   }

   /**
    *  Set the document's mime type.
    */
   public void setContentType( String contentType ) {
      htmlTextPane.setContentType( contentType );
   }

   /**
    *  Gets called when a hyper link event occurs.
    */
   public void hyperlinkUpdate( HyperlinkEvent hpe ) {
      // Only activated links open help. A link with no resolvable URL passes its href text to
      // Help.showHelp instead.
      if ( hpe.getEventType() == HyperlinkEvent.EventType.ACTIVATED ) {
         if ( hpe.getURL() != null )
            Help.showHelp( hpe.getURL() );
         else
            Help.showHelp( hpe.getDescription() );
      }
   }

   /**
    *  Initialise the components and position the window.
    */
   protected void init() {
      // Only the most recently built window is tracked, so getRect reports that one's geometry
      // even after it has been disposed.
      currInstance = this;

      setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );

      setTitle( ResourceManager.getString( "contextHelpWinTitle" ) );

      getContentPane().setLayout( new BorderLayout() );
      getContentPane().add( "Center", scrollPane );

      htmlTextPane.setEditable( false );
      htmlTextPane.addHyperlinkListener( this );
      htmlTextPane.setContentType( "text/html" );

      // The size is set before positioning because both placement branches work from prevDim.
      setSize( prevDim );

      // The point (-1,-1) means no position has been saved yet. Only then, and only with a known
      // parent, is the window placed so its bottom-right corner meets the parent's bottom-right
      // corner, or the screen edge if the parent runs past it. For example, a parent at x=100 that
      // is 800 wide on a 1280-wide screen gives x = 100 + 800 - 300 = 600.
      if ( parentFrame != null && prevPt.x == -1 && prevPt.y == -1 ) {
         Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
         Dimension sA = parentFrame.getSize();
         Point sALoc = parentFrame.getLocation();
         int dX = 0, dY = 0;
         int x = 0, y = 0;

         if ( ( sALoc.x + sA.width ) < screen.width )
            x = sALoc.x + sA.width - prevDim.width;
         else
            x = screen.width - prevDim.width;

         if ( ( sALoc.y + sA.height ) < screen.height )
            y = sALoc.y + sA.height - prevDim.height;
         else
            y = screen.height - prevDim.height;

         setLocation( x, y );
      }
      else
         CommonGui.positionWindow( this, prevDim, prevPt );

      // Key events go to the focused component, which is mostly the text pane, so the Escape
      // handler is attached to it as well as to the dialog.
      KeyAdapter escKeyAdapter = new KeyAdapter() {
         public void keyPressed( KeyEvent evt ) {
            if ( GuiTrace.isLogging() )
               GuiTrace.trace( traceclass + "init(): Got the key event for the dlg" );

            // The Escape key's char and VK_ESCAPE share the value 27, so this matches Escape.
            if ( evt.getKeyChar() == KeyEvent.VK_ESCAPE ) {
               ContextHelpWindow.this.getThis().dispose();
            }
         }
      };
      addKeyListener( escKeyAdapter );
      htmlTextPane.addKeyListener( escKeyAdapter );

      addWindowListener( new java.awt.event.WindowAdapter() {
         // Saved on close so the next window opens with the same size and position.
         public void windowClosed( java.awt.event.WindowEvent evt ) {
            ContextHelpWindow contextHelpWin = (ContextHelpWindow)evt.getSource();
            prevDim = contextHelpWin.getSize();
            prevPt = contextHelpWin.getLocation();
         }
      } );
   }

   public ContextHelpWindow getThis() {
      return this;
   }

   private JEditorPane htmlTextPane = new JEditorPane();
   private WGScrollPane scrollPane = new WGScrollPane( htmlTextPane );
   private JFrame parentFrame = null;
   /**
    * These are static, so the geometry is shared by every window in the session.
    */
   static Dimension prevDim = new Dimension( 300, 200 );
   static Point prevPt = new Point( -1, -1 );
   private static ContextHelpWindow currInstance = null;
   private static final String traceclass = "ContextHelpWindow::";

   public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";

}
