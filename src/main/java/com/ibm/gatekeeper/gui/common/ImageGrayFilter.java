/*
 * Produces a dimmed copy of an image. Pixels matching the color of pixel (0,0) become the window
 * color, and every other remaining pixel is replaced by grayColor, so a gray pattern lies over the
 * picture.
 */
package com.ibm.gatekeeper.gui.common;

import java.awt.image.RGBImageFilter;

public class ImageGrayFilter extends RGBImageFilter{

   public static final String copyright =
      "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";

   private int          winBackColor;
   private int          grayColor;

   public ImageGrayFilter(int winBackColor, int grayColor){
      super();
      this.winBackColor = winBackColor;
      this.grayColor    = grayColor;
   }

   // Background pixels take the window color; other pixels alternate with the gray color
   public int filterRGB(int x, int y, int rgb) {

      if (x == 0 && y == 0){
         this.imageBackColor = rgb;
      }

      if (imageBackColor != -1 && rgb == imageBackColor){
         rgb = winBackColor;
      }else{
         // grayPixel toggles between 0 and 1: at 0 the pixel turns gray, and at 1 it keeps its
         // color. For example, three non-background pixels come out gray, original, gray. The
         // toggle carries across rows, and reset leaves it unchanged.
         if (grayPixel > 0)
         {
            grayPixel = 0;
         }
         else
         {
            ++grayPixel;
            rgb = grayColor;
         }
      }

      return(rgb);
   }

   public void reset(){
      imageBackColor = -1;
   }

   private int          imageBackColor = -1;
   private int          grayPixel      = 0;
}
