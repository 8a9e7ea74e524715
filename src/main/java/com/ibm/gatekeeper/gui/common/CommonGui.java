package com.ibm.gatekeeper.gui.common;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JComponent;

/**
 <P>This class provides common functions for GUI and Swing
 features.</P>
 @see         java.lang.Object
 */
public class CommonGui{

   public static final String copyright =
      "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";

   /**
    <P>This procedure takes a window and makes sure that the window is not too
    big for the screen.</P>
    <P>The window.setSize() needs to be invoked before calling this function.</P>
    @param window - The window we need to change it's size.
    */
   static public void makeWindowFitOnScreen(Window window) {
      // Caps each side at the screen size minus 30 pixels, separately, and leaves the position
      // alone; e.g. a 1200x500 window on a 1024x768 screen becomes 994x500.
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension currentSize = window.getSize();

      // Make sure the window is not too large
      if (currentSize.width > (screenSize.width-30))
         currentSize.width = (screenSize.width-30);

      if (currentSize.height > (screenSize.height-30))
         currentSize.height = (screenSize.height-30);

      // The clamped size takes effect only through this call.
      window.setSize(currentSize);
   }

   /**
    <P>This procedure takes a window and makes sure that the
    window height is to a certain percentage of the screen height.</P>
    <P>The window.setSize() needs to be invoked before calling this function.</P>
    @param window - The window we need to change its size.
    @param percentageScreenHeight - The scren height percentage. If the
                    number passed isnt between 1 and 99 it defaults to 75%
    */
   static public void makeWindowHeightPercentageOfScreenHeight(Window window,
                                                               int percentageScreenHeight) {

      if (percentageScreenHeight <= 0 || percentageScreenHeight >= 100)
         percentageScreenHeight = 75;

      // Only the height changes and the width is kept. E.g. 50 on a 768-pixel screen gives 38400 /
      // 100 = 384; the integer division truncates.
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension currentSize = window.getSize();

      // Set the height to the requested share of the screen height
      currentSize.height = (int) ((float) screenSize.height * percentageScreenHeight) / 100;

      window.setSize(currentSize);
   }

   /**
    <P>This procedure positions the window to the location requested.
    If the window would extend past the screen it is moved back onto the screen.</P>
    @param window - The window we need to position.
    @param size - The size we want the window to be. If null center the window
    @param location - The location we want the window to be. If null or (-1,-1) center the window
    */
   static public void positionWindow(Window window, Dimension size, Point location) {
      // When centering, the current window size is used and the size argument is ignored.
      if (size == null || location == null || (location.x == -1 && location.y == -1))
         centerWindow(window);
      else {
         Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

         // The passed location is changed in place. E.g. width 800 at x=600 on a 1024 screen moves
         // to x=224; a window wider than the screen ends at x=0.
         if ((size.width + location.x) > screenSize.width)
            location.x = (screenSize.width - size.width);
         if (location.x < 0)
            location.x = 0;

         if ((size.height + location.y) > screenSize.height)
            location.y = (screenSize.height - size.height);
         if (location.y < 0)
            location.y = 0;

         window.setSize(size);
         window.setLocation(location);
      }
   }

   /**
    <P>This procedure centers the window on the screen.</P>
    @param window - The window we need to center.
    */
   static public void centerWindow(Window window) {
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension currentSize = window.getSize();

      // A window larger than the screen gets negative coordinates, which still keeps its middle at
      // the screen center.
      window.setLocation((screenSize.width - currentSize.width) / 2,
                         (screenSize.height - currentSize.height) / 2);
   }

   /**
    <P>This function returns a dimension of the widest component in the vector passed.</P>
    @param components - The components.
    @return Dimension - This is the dimension of the widest component in the vector
    */
   static public Dimension getWidestComponentWidth(Vector components) {
      // Returns (0,0) for a null vector or when no element is a JComponent; other elements are
      // skipped. On equal widths the first one found is kept.
      Dimension widestSize = new Dimension(0, 0);
      if (components != null) {

         Dimension currentSize = null;
         for (int i = 0; i < components.size(); i++) {
            if (components.elementAt(i) instanceof JComponent) {
               currentSize = ((JComponent) components.elementAt(i)).getPreferredSize();
               if (currentSize.width > widestSize.width)
                  widestSize = currentSize;
            }
         }
      }
      return(widestSize);
   }

   /**
    <P>This procedure sets all the components in the vector to the passed dimension.</P>
    @param components - The components.
    @param size - This is the size we set all the components to
    */
   static public void  setCompSize(Vector components, Dimension size) {

      // A null vector or size does nothing. Every component receives the same Dimension instance,
      // and the maximum size is not touched.
      if (components != null && size != null) {
         for (int i = 0; i < components.size(); i++) {
            if (components.elementAt(i) instanceof JComponent) {
               JComponent jComp = (JComponent) components.elementAt(i);
               jComp.setPreferredSize(size);
               jComp.setMinimumSize(size);
            }
         }
      }
   }
}
