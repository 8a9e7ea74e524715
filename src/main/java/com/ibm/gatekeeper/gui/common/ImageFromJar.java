package com.ibm.gatekeeper.gui.common;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;

/**
 * <P>This class provides a mechanism to load images from a
 * jar file.</P>
 * <P>This data is extracted from a resource in the jar and returned.</P>
 * <P>The resource name must be an absolute resource path.</P>
 */
public class ImageFromJar extends ImageIcon{

   public static final int tempBuffSize = 4096;

   public static final String copyright =
      "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";

   /**
    * Creates a new image from a resourse.
    * @param resource - the image source name.
    */
   public ImageFromJar(String resource){
      // getByteArray must be static because it runs before the ImageIcon constructor.
      super(getByteArray(resource));

      // Force a garbage collect to reclaim our memory
      System.gc();
   }

   private static byte[] getByteArray(String resource){
      // A relative name would resolve against this package, so the path must be absolute. A null
      // resource throws here.
      InputStream imageInp =
         ImageFromJar.class.getResourceAsStream(resource);

      // A missing resource or an IOException leaves this one-byte array, so the icon gets unusable
      // data instead of an exception.
      byte[] outBuff = { 0 };

      if (imageInp != null){
         BufferedInputStream bufImageInp = new BufferedInputStream(imageInp);
         ByteArrayOutputStream buffImageOutArray = new ByteArrayOutputStream();
         int bytesRead = 0;

         byte tmpBuff[] = new byte[tempBuffSize];

         try{
            while((bytesRead = bufImageInp.read(tmpBuff, 0, tempBuffSize)) != -1)
               buffImageOutArray.write(tmpBuff, 0, bytesRead);
            bufImageInp.close();
            outBuff = buffImageOutArray.toByteArray();
         }catch (IOException ioE){
         }
      }

      return(outBuff);
   }

} // end ImageFromJar
