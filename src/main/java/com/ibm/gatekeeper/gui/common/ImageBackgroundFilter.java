/*
 * Swaps an image's background for a window color. filterRGB takes the color of pixel (0,0) as the
 * background and returns winBackColor for each pixel of that color, leaving other pixels
 * unchanged. reset sets the remembered color back to -1 so the filter can be reused on another
 * image.
 */
package com.ibm.gatekeeper.gui.common;

import java.awt.image.RGBImageFilter;

public class ImageBackgroundFilter extends RGBImageFilter{

   public static final String copyright =
      "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";

   private int          winBackColor;

   public ImageBackgroundFilter(int winBackColor){
      super();
      this.winBackColor = winBackColor;
   }

   // The top-left pixel defines the image background color
   public int filterRGB(int x, int y, int rgb) {
      if (x == 0 && y == 0){
         this.imageBackColor = rgb;
      }

      if (rgb == imageBackColor){
         rgb = winBackColor;
      }

      return(rgb);
   }

   public void reset(){
      imageBackColor = -1;
   }

   private int          imageBackColor = -1;
}
