/*
 * JScrollPane that remembers its view component and, after construction, scrolls back to the
 * top-left corner. Each constructor runs init, and setViewportView keeps component current so
 * repaintListener repaints the right view on a scrollbar adjustment.
 */
package com.ibm.gatekeeper.gui.common;

import com.ibm.gatekeeper.common.LocaleInfo;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class WGScrollPane extends JScrollPane{

   public static final String copyright =
           "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
   private Component component;

   public WGScrollPane(){
      super();
      init();
   }

   public WGScrollPane(Component view){
      super(view);
      component = view;
      init();
   }

   public WGScrollPane(Component view, int vsbPolicy, int hsbPolicy){
      super(view, vsbPolicy, hsbPolicy);
      component = view;
      init();
   }

   public WGScrollPane(int vsbPolicy, int hsbPolicy){
      super(vsbPolicy, hsbPolicy);
      init();
   }

   @Override
   public void setViewportView(Component view){
      component = view;
      super.setViewportView(view);
   }

   private void init(){

      // When the locale flag is set, simple scroll mode redraws the whole viewport on each scroll
      // instead of copying pixels.
      if(LocaleInfo.repaintScrollPaneOnAdjustment){
         if (viewport!=null)
            viewport.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
      }
      // The reset is posted twice so it runs after any events queued before or during the first
      // pass. getViewport is checked again because it may be null by then.
      SwingUtilities.invokeLater(new Runnable(){
         @Override
         public void run(){
            SwingUtilities.invokeLater(new Runnable(){
               @Override
               public void run(){
                  if(getViewport()!=null){
                     getViewport().setViewPosition(new Point(0,0));
                  }//if getViewport
               }// runnable.run...
            });// runnable...
         }// run
      });//runnable..
   }//init


   AdjustmentListener repaintListener = new AdjustmentListener() {

      @Override
      public void adjustmentValueChanged(AdjustmentEvent e) {
         if (component != null)
            component.repaint();
      }
   };

}//class
