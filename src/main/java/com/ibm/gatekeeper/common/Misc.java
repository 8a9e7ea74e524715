package com.ibm.gatekeeper.common;

import java.net.InetAddress;

/**
 * Miscellaneous methods.
 *
 * Note that DNS lookups via the InetAddress Java SDK classes within this class use threads in order to
 * prevent the caller from hanging in methods for long periods of time, due to down DNS servers.  The
 * methods within this class still block until completion or until the timeout period passed in occurs.
 */
public class Misc
{
   public static String getFullHostName(String host, int timeoutInMillis)
   {
      GetFullHostName gfhn = new GetFullHostName(host);

      try
      {
         // wait at most for timeoutInMillis milliseconds for the full host name to be retrieved

         gfhn.join(timeoutInMillis);
      }
      catch (InterruptedException e) {
         // nothing to do here - the name retrieved so far is returned
      }

      return gfhn.getFullName();
   }



   public static InetAddress getInetAddress(String host, int timeoutInMillis)
   {
      GetFullHostName gfhn = new GetFullHostName(host);

      try
      {
         // wait at most for timeoutInMillis milliseconds for the address to be retrieved

         gfhn.join(timeoutInMillis);
      }
      catch (InterruptedException e) {
         // nothing to do here - the address retrieved so far is returned
      }

      return gfhn.getAddress();
   }



   public static boolean addressesAreEqual(String host1, String host2, int timeoutInMillis)
   {
      boolean bAreEqual = false;

      //---------------------------------------------------------------------
      // obtain an InetAddress object for each server name so that
      // they can be compared
      //---------------------------------------------------------------------

      GetFullHostName gfhn1 = new GetFullHostName(host1);
      GetFullHostName gfhn2 = new GetFullHostName(host2);

      try
      {
         gfhn1.join(timeoutInMillis);
         gfhn2.join(timeoutInMillis);

         if ((gfhn1.getAddress() != null) &&
             (gfhn2.getAddress() != null))
         {
            bAreEqual = gfhn1.getAddress().equals(gfhn2.getAddress());
         }
      }
      catch (InterruptedException e1)
      {
         // nothing to do here - the addresses are reported as not equal
      }

      return bAreEqual;
   }




   public static boolean addressesAreEqual(InetAddress targetInetAddress, String host, int timeoutInMillis)
   {
      boolean bAreEqual = false;

      //---------------------------------------------------------------------
      // obtain an InetAddress object for the server name so that
      // it can be compared
      //---------------------------------------------------------------------

      if (targetInetAddress == null)
      {
         return bAreEqual;
      }

      GetFullHostName gfhn = new GetFullHostName(host);

      try
      {
         gfhn.join(timeoutInMillis);

         if (gfhn.getAddress() != null)
         {
            bAreEqual = targetInetAddress.equals(gfhn.getAddress());
         }
      }
      catch (InterruptedException e1)
      {
         // nothing to do here - the addresses are reported as not equal
      }

      return bAreEqual;
   }
}
