package com.ibm.gatekeeper.gui.help;

import java.awt.Rectangle;

import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * A Runnable so a scroll can be queued on the event thread until a newly set document has been
 * laid out.
 */
class ScrollToRef implements Runnable
{
   public ScrollToRef(String initRef, JEditorPane initPane)
   {
      htmlPane = initPane;
      ref = initRef;
   }

   public void run()
   {
      if (ref != null && htmlPane != null){
         scrollToReference(ref, htmlPane);
      }
   }


/**
 * Scrolls to the reference specified in the given
 * JEditorPane.  This is called after a page gets displayed
 * so the bookmark in the URL can get followed
 *
 * @param    name          The String value of the bookmarked URL
 * @param    editor        The JEditorPane to scroll
 */

   public static void scrollToReference(String name, JEditorPane editor)
   {
      Document doc = editor.getDocument();
      
      if (doc instanceof HTMLDocument) {
         HTMLDocument htmlDoc = (HTMLDocument)doc;
         // Only <a name="..."> anchors are matched; id attributes are not. If several anchors
         // match, each one scrolls in turn, so the last one wins.
         HTMLDocument.Iterator iter = htmlDoc.getIterator(HTML.Tag.A);		


         for (; iter.isValid(); iter.next()) {

            AttributeSet a = iter.getAttributes();
            String nameattr = 
               (String)a.getAttribute(HTML.Attribute.NAME);

            if ((nameattr != null) &&
                (nameattr.equals(name))) {

               int pos = iter.getStartOffset();			

               try {
                  Rectangle r = editor.modelToView(pos);
			
                  // modelToView returns null before layout; in that case nothing scrolls.
                  if (r != null) {
                     Rectangle vis = editor.getVisibleRect();
				
                     // Centers the anchor vertically. With a visible height of 400 and the anchor
                     // at y=1000, the rectangle becomes y=800 to 1200.
                     r.y -= (vis.height / 2);
                     r.height = vis.height;
                     editor.scrollRectToVisible(r);
                  }
               } catch (BadLocationException ble) {
                  editor.getToolkit().beep();
               }
            }
         }
      }
   }


// member variables

   private JEditorPane htmlPane = null;
   private String ref = null;


// Trace variables

   private static final String traceclass = "ScrollToRef::";
}
