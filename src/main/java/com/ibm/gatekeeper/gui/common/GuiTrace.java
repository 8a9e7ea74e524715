package com.ibm.gatekeeper.gui.common;

/**
 <P> This class defines a few simple functions for tracing.
 Tracing is currently disabled.</P>
 @see         java.lang.Object
 */
public class GuiTrace{

   /**
     <P>Returns whether tracing is on.
     @return always false.
    */
   public static boolean isLogging(){
      // Callers test this before building trace text, so the string concatenation is skipped.
      return(false);
   }

   /**
    <P>Traces a string. Currently does nothing.</P>
    @param str - This is the string you wish to trace.
   */
   public static void trace(String str){
   }

   /**
    <P>Traces a string for an object. Currently does nothing.</P>
    @param obj - The object that traces.
    @param str - This is the string you wish to trace.
   */
   public static void trace(Object obj, String str){
   }
}
